package obnotix.android.shared.keychord.modes;

import java.util.ArrayList;

import nl.obnotix.android.shared.miditools.MidiEventSink;

import obnotix.apollo.base.Note;

/**
 * Highlights the notes on the staff view while they are played.
 */
final class StaffMidiSink extends MidiEventSink
{
	private ArrayList notes;
	private StaffDictionary dictionary;
	
	StaffMidiSink(StaffDictionary dictionary, ArrayList notes) 
	{
		this.dictionary = dictionary;
		this.notes = notes;
	}
	
	@Override
	public final void reset()
	{
		dictionary.staff.setNotesSelected(null);
		dictionary.staff.postInvalidate();
	}
	
	@Override
	public final void stopNote(int channel, int note_val) 
	{
		Note note = null;
		
		for (Note noted : dictionary.currentNotes()) {
			if (noted.getMidiNumber() == note_val) {
				note = noted;
				break;
			}
		}
		
		
		notes.remove(note);
		dictionary.staff.setNotesSelected(notes);
		dictionary.staff.postInvalidate();
	}
	
	@Override
	public final void playNote(int channel, int note_val, float v, boolean staccato) 
	{
		Note note = null;
		
		for (Note noted : dictionary.currentNotes()) {
			if (noted.getMidiNumber() == note_val) {
				note = noted;
				break;
			}
		}
		
		// If no current note has this number, null is added to the list.
		notes.add(note);
		dictionary.staff.setNotesSelected(notes);
		dictionary.staff.postInvalidate();
	}
	
	@Override
	public final void setSustain(boolean en) { }
}
