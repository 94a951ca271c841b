/*
 * Keeps the zoom and practice-mode state and routes the screen's calls into abstract hooks that
 * subclasses implement. setInstrument forwards to setChannelInstruments, setKeyPressed to
 * onKeyStateChanged, applyZoom to onSizeChanged, and pause and resume to onPianoReleased and
 * onPianoReady. setZoom only stores the value; applyZoom asks the subclass to lay out again
 * through onSizeChanged. channelFor is the hook a subclass overrides to split keys between
 * channels.
 */
package obnotix.android.shared.minipiano.fragments.pianos;

import androidx.fragment.app.Fragment;

import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.pianos.PianoView;
import obnotix.android.shared.visualpiano.implementations.pianos.VisualPiano;

/**
 * What the piano screen drives on its piano fragment: the instrument pair, zoom (white keys in
 * view), practice mode, pause and resume, and keys lit by playback.
 */
public abstract class BasePianoFragment extends Fragment {

    /**
     * Fourteen white keys, two octaves, in view at the start.
     */
    public static final int DEFAULT_ZOOM = 14;

    private int zoom = DEFAULT_ZOOM;
    private boolean practiceMode;

    public abstract VisualPiano getPiano();

    /** The two instrument numbers the synth plays on channels 0 and 1. */
    public abstract void setChannelInstruments(int instrument, int instrumentBank);

    public abstract void onPianoReady();

    public abstract void onPianoReleased();

    public abstract void onKeyStateChanged(int channel, int note, boolean isDown);

    public abstract int getKeyCount();

    public abstract void onSizeChanged();

    public abstract String getPianoName();

    /** The instrument goes to channel 0, the bank's instrument to channel 1. */
    public void setInstrument(int instrument, int instrumentBank) {
        setChannelInstruments(instrument, instrumentBank);
    }

    /**
     * A null piano casts to null, which pause checks for; a VisualPiano that is not a PianoView
     * throws ClassCastException.
     */
    public PianoView getPianoView() {
        return (PianoView) getPiano();
    }

    /** Every key sounds on both channels unless a subclass splits the keyboard. */
    public KeyChannel channelFor(PianoKey key) {
        return KeyChannel.BOTH;
    }

    /** A key lit or released from outside (playback) is reported like a touched one. */
    public void setKeyPressed(int channel, int note, boolean pressed) {
        onKeyStateChanged(channel, note, pressed);
    }

    public void setPracticeMode(boolean practiceMode) {
        this.practiceMode = practiceMode;
    }

    public boolean isPracticeMode() {
        return practiceMode;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    /** All white keys of the piano in view. */
    public int getMaxZoom() {
        // Reads the keyboard of getPiano(), so the piano must already be attached; unlike pause,
        // there is no null check.
        return getPiano().getKeyboard().getWhiteKeyCount();
    }

    public void applyZoom() {
        onSizeChanged();
    }

    /** The number of white keys in view. */
    public int getWhiteKeyCount() {
        // Returns the zoom, not the keyboard's white-key total; getMaxZoom gives that total.
        return zoom;
    }

    /** Releases every lit key while the screen is away. */
    public void pause() {
        PianoView view = getPianoView();
        if (view != null) {
            view.releaseAllKeys();
            view.postInvalidate();
        }
        // Runs even when no piano view exists yet.
        onPianoReleased();
    }

    public void resume() {
        onPianoReady();
    }
}
