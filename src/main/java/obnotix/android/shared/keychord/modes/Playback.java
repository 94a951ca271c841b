/*
 * Receives piano touches for a ScaleDictionary and edits the process-wide
 * GlobalData.scaleSelection before asking the dictionary to redraw and play. Because the selection
 * is shared state, this class and the dictionary read the same object.
 */
package obnotix.android.shared.keychord.modes;

import obnotix.android.shared.keychord.GlobalData;
import obnotix.android.shared.keychord.inversion.ChordSelection;
import obnotix.apollo.base.Note;
import obnotix.libraries.libscalar.scales.RootedScale;

/**
 * A touch on the scale piano. Keys outside the scale are ignored; a touch roots the scale on the
 * touched note, a long press starts the shown octave there. The dictionary then redraws and plays
 * if the preference says so.
 */
final class Playback
{
	private ScaleDictionary dictionary;

	Playback(ScaleDictionary dictionary)
	{
		this.dictionary = dictionary;
	}

	final void sharedClick(Note note, boolean longClick, boolean unusedA, boolean unusedB)
	{
		// The check compares pitch classes, so any octave of a scale note passes; a null pitch set
		// blocks every touch.
		if (dictionary.selectedPitches == null
				|| !dictionary.selectedPitches.contains(note.getPitchClass().getValue())) return;

		if (longClick) GlobalData.scaleSelection.setStartNote(note);
		else GlobalData.scaleSelection = new ChordSelection(new RootedScale(note, GlobalData.scale));

		// selectScale keeps the scale and redraws from the selection's root and start note.
		dictionary.selectScale(GlobalData.scale.getName());
		dictionary.playIfPreferred();
	}
}
