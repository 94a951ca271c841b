/*
 * Splits the multi-octave keyboard by MIDI number, so each half sounds on a single channel.
 */
package obnotix.android.shared.minipiano.fragments.pianos;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;

/**
 * Two instruments on one keyboard split at middle C: the keys below it play channel 1 (the bank's
 * instrument), middle C and above play channel 0.
 */
public class DualPianoFragment extends MultiOctavePianoFragment {

    /**
     * A key whose note is at or above 60 goes to UPPER.
     */
    public static final int SPLIT_NOTE = 60;

    /**
     * Shared instances, so channelFor creates nothing per key.
     */
    private static final KeyChannel LOWER = new KeyChannel.Single(1);
    private static final KeyChannel UPPER = new KeyChannel.Single(0);

    @Override
    public String getPianoName() {
        return "DualPiano";
    }

    @Override
    protected int getLayout() {
        return R.layout.piano_scroll;
    }

    @Override
    public KeyChannel channelFor(PianoKey key) {
        // Example: note 59 returns LOWER, channel 1; note 60 returns UPPER, channel 0.
        return key.getNote().getMidiNumber() < SPLIT_NOTE ? LOWER : UPPER;
    }
}
