package obnotix.android.shared.keychord.modes;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import nl.obnotix.android.shared.miditools.MidiWriter;
import nl.obnotix.android.shared.miditools.player.MidiFileLoader;

import obnotix.android.shared.keychord.GlobalData;
import obnotix.android.shared.keychord.reverse_dictionary.visualisation.NoteSelectionPiano;
import obnotix.apollo.base.Note;

/**
 * Sends selection changes to the dictionary and plays a note when it is clicked.
 */
final class ReverseDictionary$1 implements NoteSelectionPiano.SelectionListener
{
	private ReverseDictionary dictionary;

	ReverseDictionary$1(ReverseDictionary dictionary)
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
        int reverseMode = GlobalData.getReverseMode();
		// && binds tighter than ||: Always, or (Selection and the note was just selected).
		if (reverseMode == ReverseDictionary.ReverseMode.Always ||
			reverseMode == ReverseDictionary.ReverseMode.Selection && selected)
		{
            MidiWriter writer = new MidiWriter();
			writer.setMaxVelocity();
            int imn = GlobalData.getImn();
            writer.programChange(imn);
			writer.playNote(note.getMidiNumber());
			FileOutputStream out = null;
			try
			{
				// A one-note MIDI file named after the MIDI number, for example "60.mid". It is
				// rewritten on each click.
				out = this.dictionary.openFileOutput(note.getMidiNumber() + ".mid", Context.MODE_PRIVATE);
				writer.writeTo(out);
				// Closed before it is read back, so the loader sees the whole file.
				out.close();
				FileInputStream in = this.dictionary.openFileInput(note.getMidiNumber() + ".mid");
                new MidiFileLoader(in, this.dictionary.midi).load();
			}
			catch (Exception e)
			{
				// Any failure is only printed, and the note does not sound.
				e.printStackTrace();
			}
		}
	}
}
