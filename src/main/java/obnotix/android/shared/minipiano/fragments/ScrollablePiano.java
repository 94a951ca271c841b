/*
 * Contract for setting a piano's zoom as a count of visible white keys.
 */
package obnotix.android.shared.minipiano.fragments;

/**
 * A piano wider than its view, zoomed by the number of white keys that fit in the view.
 */
public interface ScrollablePiano {
    void setNumberOfWhiteKeysVisible(int count);
}
