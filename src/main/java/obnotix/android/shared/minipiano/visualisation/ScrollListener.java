/*
 * A callback with no arguments. ScrollPiano calls it after each scroll change, and listeners read
 * the new position from the piano.
 */
package obnotix.android.shared.minipiano.visualisation;

/**
 * Told when a ScrollPiano has scrolled.
 */
public interface ScrollListener {
    void onScrollChanged();
}
