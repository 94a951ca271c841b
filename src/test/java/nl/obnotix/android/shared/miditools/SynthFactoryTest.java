/*
 * Checks which output SynthFactory builds for a list of instrument numbers, with a single note and
 * a fresh addon manager fixed for every case. One kind of number gives the native sampler output,
 * another gives the native synth output, and mixing the two gives a channel-split output. The mute
 * test drives a sampler output through note on, mute and note off, then reads the sounding pairs
 * of the shared SamplerEngine. Bad argument lists must throw, while the safe variant returns null
 * instead.
 */
package nl.obnotix.android.shared.miditools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import nativesampler.SamplerEngine;
import nl.obnotix.android.shared.miditools.addons.AddonManager;
import nl.obnotix.android.shared.miditools.output.ChannelSplitOutput;
import nl.obnotix.android.shared.miditools.output.MidiOutput;
import nl.obnotix.android.shared.miditools.output.NativeSamplerOutput;
import nl.obnotix.android.shared.miditools.output.NativeSynthOutput;
import obnotix.apollo.base.Note;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SynthFactoryTest {
    private final Context context = new ContextWrapper(null);
    /**
     * Every synth is built for the same one-note list, MIDI number 60.
     */
    private final ArrayList<Note> notes = new ArrayList<>(Collections.singletonList(new Note(60)));
    private final AddonManager addons = new AddonManager();

    /**
     * Varargs so each case lists only its instrument numbers; the return is Object, so callers
     * cast or test with instanceof.
     */
    private Object synth(int... instruments) {
        return SynthFactory.createSynth(context, notes, instruments, addons);
    }

    @Test
    public void picksOutputByInstrumentNumbers() {
        assertTrue(synth(5, 7) instanceof NativeSamplerOutput);
        // The engine's program for slot 1 must be 7, so the second number of the pair lands in the
        // second slot.
        assertEquals(Integer.valueOf(7), SamplerEngine.getInstance(context).getProgram(1));
        assertTrue(synth(1001) instanceof NativeSynthOutput);
        // Combining a sampler number with the synth number must give the splitting output rather
        // than either single output.
        assertTrue(synth(5, 1001) instanceof ChannelSplitOutput);
    }

    @Test
    public void mutedSamplerOutputStillStopsNotes() {
        MidiOutput output = (MidiOutput) synth(5, 7);
        output.noteOn(0, 60, 1f, true);
        // Muting comes between the note on and the note off, so the note off must still reach the
        // engine for the (0, 60) pair to disappear from the sounding set.
        output.setMuted(true);
        output.noteOff(0, 60);
        assertFalse(SamplerEngine.getInstance(context).getNotesOn().contains(Arrays.asList(0, 60)));
    }

    @Test
    public void refusesBadArguments() {
        assertThrows(IllegalArgumentException.class, () -> synth(1, 2, 3));
        // Three numbers and a negative number must both throw IllegalArgumentException from
        // createSynth.
        assertThrows(IllegalArgumentException.class, () -> synth(-1));
        // For an empty array the safe variant must return null instead of throwing.
        assertNull(SynthFactory.createSynthSafely(context, notes, new int[0], addons));
    }
}
