package obnotix.android.shared.visualpiano;

/**
 * The look of the keys: Classic keys have rounded ends, Flat keys are plain rectangles.
 */
public enum KeyType {
    Classic, Flat
}
