/*
 * Plays either a chord voicing or a scale, chosen by displayKind, and highlights the sounding
 * notes on a staff through a StaffMidiSink; onCreate ends the activity right after creating it.
 * Scales are played up and back down, while chords first mark all their notes on the staff.
 */
package obnotix.android.shared.keychord.modes;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;

import obnotix.android.shared.keychord.AppFlags;
import obnotix.android.shared.keychord.inversion.ChordInversion;
import obnotix.android.shared.keychord.inversion.ChordSelection;
import obnotix.android.sonata.StaffView;
import obnotix.apollo.base.Note;

public class StaffDictionary extends Dictionary
{
	public static final class SourceType
	{
		protected SourceType() {}
		
		public static final int CHORD = 1;
		public static final int SCALE = 2;
		private static final int[] allKinds = new int[] { CHORD, SCALE };
		
		public static int[] values()
		{
			// Returns a copy so callers cannot change the stored array.
			return allKinds.clone();
		}
	}
	
	private int displayKind;
	private ChordInversion chordSource;
	private ChordSelection scaleSource;
	StaffView staff;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        boolean debug = AppFlags.debug;
        finish();
	}
	
	final ArrayList<Note> currentNotes()
	{
		// These are the notes that the staff sink matches MIDI numbers against: the chord voicing
		// for CHORD, the scale notes otherwise.
		return (displayKind == SourceType.CHORD) ? chordSource.getVoicing() : scaleSource.getNotes();
	}

	@Override
	protected final void playChord()
	{
		ArrayList<Note> notes = new ArrayList<Note>
			((displayKind == SourceType.CHORD) ? chordSource.getVoicing() : scaleSource.getNotes());

		// Scales are played up and back down again.
		if (displayKind == SourceType.SCALE) {
			ArrayList<Note> tail = new ArrayList<Note>(notes);
			tail.remove(tail.size() - 1);
			Collections.reverse(tail);
			notes.addAll(tail);
		}
		
		if (displayKind == SourceType.CHORD) {
			staff.setNotesSelected((displayKind == SourceType.CHORD) ? chordSource.getVoicing() : scaleSource.getNotes());
			staff.postInvalidate();
		}
		
		// The sink starts with an empty list and adds or removes notes as the player starts and
		// stops them.
		player.play(notes, displayKind == SourceType.CHORD, 
				new StaffMidiSink(this, new ArrayList<Note>()));
	}
	
	@Override
	protected final void clearChord() { }
}
