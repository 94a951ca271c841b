/*
 * Piano.drawKey rounds Classic keys with a corner radius of one eighth of the key width.
 */
package obnotix.android.shared.visualpiano;

/**
 * The look of the keys: Classic keys have rounded ends.
 */
public enum KeyType {
    Classic
}
