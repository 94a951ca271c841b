/*
 * Key down carries a strength and where the note came from; key up carries only the key.
 */
package obnotix.android.shared.visualpiano.abstracts;

/**
 * Key events of a TouchPiano. strength is 0..1; isInternal is true for touches on the view and
 * false for notes that came in from a MIDI device.
 */
public interface PianoKeyListener {
    void onKeyDown(PianoKey key, float strength, boolean isInternal);

    void onKeyUp(PianoKey key);

    void onSustainChanged(boolean isEnabled);
}
