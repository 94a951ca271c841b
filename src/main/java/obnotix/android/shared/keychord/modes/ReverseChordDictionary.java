/*
 * Names the chord formed by the notes selected on the piano and shows its name, the role of each
 * played note, the chord type and its aliases. The inherited piano listener passes each selection
 * to onNotesChanged, which sorts it and starts a ChordSearchTask. On a background thread,
 * computeChord waits on the static searchRunning flag and drops itself if taskCounter shows a
 * newer search has started. It then wraps the first ChordFinder match in a ChordMatch.
 * onPostExecute runs on the UI thread, writes the chord name to the status view, calls showChord
 * and clears the flag.
 */
package obnotix.android.shared.keychord.modes;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import obnotix.android.shared.recognition.ChordFinder;
import obnotix.android.shared.text.format.AccidentalFormatter;
import obnotix.android.shared.keychord.AppFlags;
import obnotix.android.shared.keychord.GlobalData;
import obnotix.android.shared.keychord.R;
import obnotix.android.shared.keychord.inversion.ChordInversion;
import obnotix.android.shared.keychord.labels.ChordLabelBuilder;
import obnotix.android.shared.keychord.reverse_dictionary.visualisation.NoteSelectionPiano;
import obnotix.android.shared.tools.analytics.AnalyticsLogger;
import obnotix.util.StringUtils;
import obnotix.apollo.chords.ChordCatalog;
import obnotix.apollo.base.Chord;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.chords.ChordSource;

public class ReverseChordDictionary extends ReverseDictionary
{
	/**
	 * Counts every search ever started, across all instances. Each task keeps its own number so it
	 * can tell whether a newer search has begun since. It is volatile so that waiting background
	 * threads see the increments.
	 */
	private static volatile int taskCounter = 0;
	/**
	 * Set by the search that gets past the wait loop and cleared in onPostExecute, so a second
	 * search waits until the first result has been shown.
	 */
	private static volatile boolean searchRunning = false;
	private ChordCatalog catalog = new ChordCatalog();
	@SuppressWarnings("unused")
	private int lastIndex = -1;
	private HashMap<ChordSource, HashSet<Integer>> chordNotes = new HashMap<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		boolean featureEnabled = AppFlags.featureEnabled;
		finish();
	}

	@Override
	protected final void onNotesChanged(ArrayList<Note> selectedNotes)
	{
		// Sorts in Note's natural order, so element 0 is the note that computeChord and showChord
		// treat as the first note.
		Collections.sort(selectedNotes);
		// An empty selection starts no search and only blanks the status view; the labels set by
		// showChord keep their last values.
		if (selectedNotes.size() > 0)
		{
			new ChordSearchTask().execute(selectedNotes);
		}
		else
		{
			View statusView = findViewById(R.id.g);
			if (statusView != null && statusView instanceof TextView)
				((TextView)statusView).setText("");
		}
	}
	
	private final class ChordSearchTask extends AsyncTask<ArrayList<Note>, Integer, ChordMatch>
	{
		private ReverseChordDictionary owner = ReverseChordDictionary.this;
		private int taskId;
		
		@Override
		protected final void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected final ChordMatch doInBackground(ArrayList<Note>... params)
		{
			return computeChord(params);
		}

        private ChordMatch computeChord(ArrayList<Note>[] params) {
            Thread.currentThread().setPriority(4);

            // The task's id is read before the shared counter is incremented. For example, if two
            // searches start in quick succession, the counter ends at 2; the first task holds id 1
            // and returns null at its next check.
            taskId = taskCounter + 1;
            taskCounter++;
            ArrayList<Note> selectedNotes = params[0];

            // Holds pitch classes only, so the same note in two octaves, such as C4 and C5,
            // collapses to one value. The set is used only to check whether the bass was played.
            HashSet<Integer> notes = new HashSet();
            for (Note note : selectedNotes)
                notes.add(note.getPitchClass().getValue());

            Note root = selectedNotes.get(0);
            int rootPitch = root.getPitchClass().getValue();

            // Wait for a running search; give up once a newer task has started
            while (searchRunning) {
                try {
                    Thread.sleep(100L);
                    if (taskCounter != taskId) {
                        return null;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The flag is claimed before the staleness check. A task that returns null here still
            // reaches onPostExecute, which clears the flag.
            searchRunning = true;
            if (taskCounter != taskId) {
                return null;
            }

            ChordFinder finder = new ChordFinder();

            ArrayList<Chord> matches = finder.find(selectedNotes);

            // When there is no match, null reaches onPostExecute, which blanks the status view and
            // all labels.
            if (matches == null || matches.size() == 0) {
                return null;
            }

            // Only the first match is used; any other candidates are ignored.
            Chord chord = matches.get(0);

            // This branch runs only when hints are off, the match's bass differs from its root,
            // and the bass pitch class is among the played notes. For example, if the match has
            // root C and bass E and an E was played, the chord is rebuilt.
            if (!GlobalData.isShowHint() && !chord.getBassNote().getPitchClass().equals(chord.getRootNote().getPitchClass()) && notes.contains(chord.getBassNote().getPitchClass().getValue())) {
                // Inversion whose bass was played: rebuild the chord from root, type and alterations
                Chord rebuilt = new Chord(chord.getRootName(), chord.getSource(), chord.getEntry());
                return new ChordMatch(new ChordInversion(rebuilt, selectedNotes), selectedNotes);
            }

            // In every other case the inversion is built from the match's own root note.
            return new ChordMatch(new ChordInversion(chord.getRootNote(), chord), selectedNotes);
        }
		
		@Override
		protected final void onPostExecute(ChordMatch result)
		{
			if (result != null)
			{
				CharSequence chordName = result.chord.format(GlobalData.getLabelStyle());
				
				CharSequence formattedChord = AccidentalFormatter.withAccidentalGlyphs(owner, chordName);
				
				// owner is the enclosing activity, captured when the task was created.
				if (owner != null)
				{
					View statusView = owner.findViewById(R.id.g);
					if (statusView != null && statusView instanceof TextView)
						((TextView)statusView).setText(formattedChord);
				}
				
				owner.showChord(result.chord, result.notes);
			}
			else
			{
				if (owner != null)
				{
					View statusView = owner.findViewById(R.id.g);
					if (statusView != null && statusView instanceof TextView)
						((TextView)statusView).setText("");
				}
				
				owner.showChord(null, null);
			}

			// The flag is cleared only after the views are updated, so a waiting search resumes
			// only once this result is on screen.
			ReverseChordDictionary.searchRunning = false;
		}
	}

	private final class ChordMatch
	{
		private ReverseChordDictionary owner = ReverseChordDictionary.this;
		public List<Note> notes;
		public ChordInversion chord;

        public ChordMatch(ChordInversion chordSource, List<Note> selectedNotes)
		{
			notes = selectedNotes;
			chord = chordSource;
		}
	}

	/**
	 * Fills three labels: the interval label of each played note, the chord type as the primary
	 * label, and the aliases as the secondary label. A null chord or null note list blanks them.
	 * Any exception is logged, both headers are emptied, and the note label shows the error
	 * string.
	 */
	private void showChord(ChordInversion chordSource, List<Note> selectedNotes)
	{
		try
		{
			if (chordSource != null && selectedNotes != null)
			{
				Note bass = selectedNotes.get(0);
				
				ChordLabelBuilder labelBuilder = ChordLabelBuilder.create(chordSource.getChord());
				ArrayList<String> noteNames = new ArrayList<String>();
				// Labels follow the sorted selection order and are joined with ", ". For example,
				// three played notes give three labels.
				for (Note note : selectedNotes)
				{
					String label = labelBuilder.getLabel(note, GlobalData.PitchMode.ComponentInterval);
					// An unlabelled note with the pitch of the chord's bass is marked "B"
					if (label.isEmpty() && chordSource.getChord().getBassNote().getPitchClass().equals(note.getPitchClass()))
					{
						label = "B";
					}
					noteNames.add(label);
				}
				CharSequence notesTxt = StringUtils.join(", ", noteNames);
				notesTxt = AccidentalFormatter.withAccidentalGlyphs(this, notesTxt);
				TextView tvLabel = (TextView)findViewById(R.id.C);
				tvLabel.setText(notesTxt);
			}
			else
			{
				((TextView)findViewById(R.id.C)).setText("");
			}
			
			if (chordSource != null)
			{
                // The primary label holds only the chord type's text; the full chord name goes to
                // the status view in onPostExecute.
                CharSequence chordName = chordSource.getChord().getSource().getType().toString();

				CharSequence formattedChordName = AccidentalFormatter.withAccidentalGlyphs(this, chordName);
				setPrimaryLabel(formattedChordName);
			}
			else
			{
				setPrimaryLabel("");
			}
			
			if (chordSource != null)
			{
                List<String> aliases = chordSource.getChord().getSource().getAliases();
				CharSequence chordAliases = StringUtils.join(", ", aliases);
				chordAliases = AccidentalFormatter.withAccidentalGlyphs(this, chordAliases);
				setSecondaryLabel(chordAliases);
			}
			else
			{
				setSecondaryLabel("");
			}
		}
		catch (Exception e)
		{
			AnalyticsLogger.logError(e);
			setPrimaryLabel("");
			setSecondaryLabel("");
			
			String errorText = getString(R.string.h);
			
			TextView tvLabel = (TextView)findViewById(R.id.C);
			tvLabel.setText(errorText);
		}
	}

	@Override
	protected final void playChord()
	{
		NoteSelectionPiano piano = (NoteSelectionPiano)findViewById(R.id.k);
		// Plays the piano's current selection rather than the last search result, so playback also
		// works when no chord was found.
		this.player.play(piano.getSelectedNotes(true), true, piano);
	}
}
