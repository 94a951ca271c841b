/*
 * Produces key labels for a chord or scale: either the chord's own spelling of a note or the
 * interval that note plays in it. create and the scale constructor pair a list of intervals with a
 * list of notes. The constructor then builds pitchClasses at the same indexes, so getLabel can
 * find a note's position by pitch class and read the interval stored at that position.
 */
package obnotix.android.shared.keychord.labels;

import java.util.ArrayList;

import obnotix.android.shared.keychord.GlobalData;
import obnotix.android.shared.keychord.GlobalData.PitchMode;
import obnotix.apollo.base.Chord;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.chords.Interval;
import obnotix.libraries.libscalar.scales.RootedScale;

public final class ChordLabelBuilder
{
	private ArrayList<Interval> intervals;
	private ArrayList<Note> notes;
	private ArrayList<Integer> pitchClasses;
	private ChordLabelBuilder (ArrayList<Interval> intervals, ArrayList<Note> notes)
	{
		this.intervals = intervals;
		this.notes = notes;

		pitchClasses = new ArrayList<Integer>();
		for (Note note : notes) pitchClasses.add(note.getNoteName().getPitchClass());
	}

	/**
	 * When the bass differs from the root, a copy of the notes loses its leading bass note, so the
	 * remaining notes line up with the intervals index by index.
	 */
	public static ChordLabelBuilder create (Chord chord)
	{
		if (chord.getBassNote().getNoteName() == chord.getRootNote().getNoteName())
		{
			return new ChordLabelBuilder(chord.getSource().getStructure().getIntervals(), chord.getNotes());
		}
		else
		{
			ArrayList<Note> notes = new ArrayList<Note>(chord.getNotes());
			if (notes.get(0).getNoteName().equals(chord.getBassNote().getNoteName()))
				notes.remove(0);
			return new ChordLabelBuilder(chord.getSource().getStructure().getIntervals(), notes);
		}
	}

	public ChordLabelBuilder (RootedScale scale)
	{
		this(scale.getFormula().getIntervals(), scale.getNotes());
	}

	public ChordLabelBuilder () { }

	public final String getLabel(Note note, int pitchMode)
	{
		if (pitchMode == PitchMode.PitchClass)
		{
			if (notes != null)
			{
				// Returning the chord's own note with the same pitch class makes the label follow
				// the chord's spelling rather than the touched key's.
				for (Note similarNote : notes)
				{
					if (similarNote.getNoteName().getPitchClass() == note.getNoteName().getPitchClass())
					{
						return similarNote.getNoteName().getLabel(GlobalData.getLabelStyle());
					}
				}   
			}

			return note.getNoteName().getLabel(GlobalData.getLabelStyle());
		}
		else if (pitchMode == PitchMode.ComponentInterval)
		{
			try
			{
				// With notes C, E, G, a note named E finds index 1 and returns the second
				// interval. A pitch class outside the chord gives -1, get throws, and the catch
				// returns an empty string.
				int indexOfPitchClass = pitchClasses.indexOf(note.getNoteName().getPitchClass());
				return intervals.get(indexOfPitchClass).toString();
			}
			catch (Exception e)
			{
				return "";
			}
		}
		return "";
	}

}
