/*
 * An empty marker interface; implementing it adds no methods or behavior.
 */
package obnotix.android.minipiano.marker;

public interface PianoMarker{ }
