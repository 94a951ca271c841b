/*
 * A plain two-value enum with no data or behaviour.
 */
package obnotix.android.shared.visualpiano;

/**
 * Which part of the player's keyboard a piano view plays: the right hand or both.
 */
public enum PianoPart {
    Right, Both
}
