/*
 * Keeps a list of the notes currently sounding and shows it on the dictionary's staff, redrawing
 * after every change. Each MIDI number is mapped back to the first note in currentNotes with that
 * number.
 */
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
		// Passing null clears the staff's selection.
		dictionary.staff.setNotesSelected(null);
		dictionary.staff.postInvalidate();
	}
	
	@Override
	public final void stopNote(int channel, int midiNote) 
	{
		Note note = null;
		
		for (Note current : dictionary.currentNotes()) {
			if (current.getMidiNumber() == midiNote) {
				note = current;
				break;
			}
		}
		
		
		// When no current note has this MIDI number, note is null, and remove changes nothing
		// unless a null was added before.
		notes.remove(note);
		dictionary.staff.setNotesSelected(notes);
		dictionary.staff.postInvalidate();
	}
	
	@Override
	public final void playNote(int channel, int midiNote, float velocity, boolean isInternal) 
	{
		Note note = null;
		
		for (Note current : dictionary.currentNotes()) {
			if (current.getMidiNumber() == midiNote) {
				note = current;
				break;
			}
		}
		
		// When no current note matches, null is added to the list.
		notes.add(note);
		dictionary.staff.setNotesSelected(notes);
		dictionary.staff.postInvalidate();
	}
	
	@Override
	public final void setSustain(boolean sustain) { }
}
