/*
 * Base activity for the reverse-lookup screens. onCreate builds the layout, limits the
 * note-selection piano to PianoRange, scrolls it to the C4–C5 span and creates a synth for the
 * same range. The piano's listener forwards every selection change to the subclass's
 * onNotesChanged. On a single key click, and depending on the reverse mode, it writes a one-note
 * MIDI file and loads it into the synth so that the note sounds.
 */
package obnotix.android.shared.keychord.modes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import nl.obnotix.android.shared.miditools.MidiWriter;
import nl.obnotix.android.shared.miditools.SynthFactory;
import nl.obnotix.android.shared.miditools.addons.AddonManager;
import nl.obnotix.android.shared.miditools.output.MidiOutput;
import nl.obnotix.android.shared.miditools.player.MidiFileLoader;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.keychord.InfoDialogs;
import obnotix.android.shared.keychord.GlobalData;
import obnotix.android.shared.keychord.R;
import obnotix.android.shared.keychord.labels.ChordLabelBuilder;
import obnotix.android.shared.keychord.reverse_dictionary.visualisation.NoteSelectionPiano;
import obnotix.android.shared.minipiano.PianoRange;
import obnotix.apollo.base.Note;
import obnotix.apollo.util.NoteRange;

public abstract class ReverseDictionary extends Dictionary
{
	private NoteSelectionPiano piano;
    /**
     * Created at the end of onCreate. The click listener feeds single-note MIDI files into it.
     */
    MidiOutput midi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.d);

        // Replaces the shared label builder each time a reverse screen is created.
        GlobalData.labelBuilder = new ChordLabelBuilder();
		
		this.piano = (NoteSelectionPiano)findViewById(R.id.k);
		
		this.piano.setRange(PianoRange.low, PianoRange.high);
		// The listener holds this activity so that it can call onNotesChanged, open private files
		// and reach midi.
		this.piano.setOnNoteSelectionChangedListener(new PianoSelectionListener(this));

        HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.m);
		this.piano.scrollToRange(Note.parse("C4"), Note.parse("C5"), scrollView);
		
		InfoDialogs.showInfoDialog(this, true);
		
		findViewById(R.id.d).setVisibility(View.INVISIBLE);
		findViewById(R.id.c).setVisibility(View.VISIBLE);

        AddonManager addonManager = KoinJavaComponent.get(AddonManager.class);
        midi = SynthFactory.createSynthSafely(this, NoteRange.between(PianoRange.low, PianoRange.high), new int[] {1001}, addonManager);
	}

	@Override
	protected final void clearChord()
	{
		// Clears the selection and also stops any playback still running.
		this.piano.clearSelection();
		this.player.stop();
	}

	protected abstract void onNotesChanged(ArrayList<Note> selectedNotes);

	/**
	 * Reverse mode values kept as int constants 1 to 3. values() returns a copy, so callers cannot
	 * alter the shared array.
	 */
	public static final class ReverseMode
	{
		public static final int
			Never = 1,
			Selection = 2,
			Always = 3;

		private static final int[] VALUES = new int[] {
			Never, Selection, Always };

		public static int[] values()
		{
			return VALUES.clone();
		}

		protected ReverseMode()
		{
		}
	}

	private static final class PianoSelectionListener implements NoteSelectionPiano.SelectionListener
	{
		private ReverseDictionary dictionary;

		PianoSelectionListener(ReverseDictionary dictionary)
		{
			this.dictionary = dictionary;
		}

		@Override
		public final void onNotesChanged(ArrayList<Note> selectedNotes)
		{
			this.dictionary.onNotesChanged(selectedNotes);
		}

		@Override
		public final void onNoteClicked(Note note, boolean selected)
		{
			// Always plays on every click. Selection plays only when the click selects the note.
			// Never, or any other value, plays nothing.
			int reverseMode = GlobalData.getReverseMode();
			if (reverseMode == ReverseDictionary.ReverseMode.Always ||
				reverseMode == ReverseDictionary.ReverseMode.Selection && selected)
			{
				MidiWriter writer = new MidiWriter();
				writer.setMaxVelocity();
				writer.programChange(GlobalData.getInstrument());
				writer.playNote(note.getMidiNumber());
				FileOutputStream out = null;
				try
				{
					// The note is written to a private file named after its MIDI number, for
					// example 60.mid, and read back after the stream is closed. Any failure is
					// printed, and no note sounds.
					out = this.dictionary.openFileOutput(note.getMidiNumber() + ".mid", Context.MODE_PRIVATE);
					writer.writeTo(out);
					out.close();
					FileInputStream in = this.dictionary.openFileInput(note.getMidiNumber() + ".mid");
					new MidiFileLoader(in, this.dictionary.midi).load();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
