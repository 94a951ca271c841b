/*
 * Names a scale whose pitch classes exactly match the notes selected on the piano. onCreate shows
 * a progress dialog while ScaleLoadTask calls ScalarLibrary.getScales in the background, then
 * dismisses it. A selection of three or more notes starts a ScaleSearchTask, which waits on the
 * shared searchRunning flag and drops itself when taskCounter shows a newer search. It builds each
 * library scale on the lowest note, caching the results by root, and returns the first scale with
 * the same pitch-class set. onPostExecute shows the scale name and note labels, and playChord
 * plays the selection up and back down.
 */
package obnotix.android.shared.keychord.modes;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import obnotix.util.StringUtils;
import obnotix.android.shared.text.format.AccidentalFormatter;
import obnotix.android.shared.keychord.Colors;
import obnotix.android.shared.keychord.GlobalData;
import obnotix.android.shared.keychord.R;
import obnotix.android.shared.keychord.labels.ChordLabelBuilder;
import obnotix.android.shared.keychord.reverse_dictionary.visualisation.NoteSelectionPiano;
import obnotix.android.shared.tools.analytics.AnalyticsLogger;
import obnotix.apollo.base.Note;
import obnotix.libraries.libscalar.scales.Scale;
import obnotix.libraries.libscalar.scales.RootedScale;
import obnotix.libraries.libscalar.catalog.ScalarLibrary;

public class ReverseScaleDictionary extends ReverseDictionary
{
	/**
	 * Shared by all instances and used with taskCounter in the same way as in the chord screen:
	 * each task remembers its number and gives up once the counter has moved past it.
	 */
	private static int taskCounter = 0;
	private static boolean searchRunning = false;
	protected ProgressDialog progressDialog;
	/**
	 * Pitch class of the root that the two maps below were built for. -1 matches no pitch class,
	 * so the first search always builds them.
	 */
	private int lastRoot = -1;
	/**
	 * Both maps are keyed by scale name and cover every library scale rooted on lastRoot. One
	 * holds each scale's pitch-class set; the other holds the rooted scale returned on a match.
	 */
	private HashMap<String, HashSet<Integer>> notesByScale = new HashMap<String, HashSet<Integer>>();
	private HashMap<String, RootedScale> scalesByName = new HashMap<String, RootedScale>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Shown until ScaleLoadTask has finished fetching the scale list.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setTitle(getString(R.string.y) + "...");
		this.progressDialog.setMessage(getString(R.string.t));
		this.progressDialog.show();
		new ScaleLoadTask().execute();

		setTitleLines(getString(R.string.E));
		((ImageView)findViewById(R.id.f)).setImageResource(R.drawable.c);
		((NoteSelectionPiano)findViewById(R.id.k)).setSelectionCircleColor(Colors.orangeColor);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected final void onNotesChanged(ArrayList<Note> selectedNotes)
	{
		Collections.sort(selectedNotes);
		// Needs at least three notes; with fewer, only the status view is blanked.
		if (selectedNotes.size() > 2)
		{
			new ScaleSearchTask().execute(selectedNotes);
		}
		else
		{
			View statusView = findViewById(R.id.g);
			if (statusView != null && statusView instanceof TextView)
				((TextView)statusView).setText("");
		}
	}
	
	private final class ScaleSearchTask extends AsyncTask<ArrayList<Note>, Integer, ScaleMatch>
	{
		private ReverseScaleDictionary owner = ReverseScaleDictionary.this;
		private int taskId;
		
		@Override
		protected final void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected final ScaleMatch doInBackground(ArrayList<Note>... params)
		{
			return computeScale(params);
		}

        private ScaleMatch computeScale(ArrayList<Note>[] arrayLists) {
            try
            {
                Thread.currentThread().setPriority(Thread.NORM_PRIORITY - 1);

                this.taskId = taskCounter + 1;
                taskCounter++;
                ArrayList<Note> selectedNotes = arrayLists[0];
                HashSet<Integer> notes = new HashSet<Integer>();
                for (Note note : selectedNotes)
                    notes.add(Integer.valueOf(note.getPitchClass().getValue()));

                // The scales are rooted on the first sorted note. A different lowest note
                // therefore forces the maps to be rebuilt.
                Note root = selectedNotes.get(0);
                int rootPitch = root.getPitchClass().getValue();

                // Wait for a running search; give up once a newer task has started
                while (searchRunning)
                {
                    try
                    {
                        Thread.sleep(100L);
                        if (taskCounter != this.taskId)
                            return null;
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                searchRunning = true;

                // Rebuild the scale note sets only when the root changes
                if (rootPitch != lastRoot)
                {
                    // New maps replace the old ones rather than being cleared.
                    notesByScale = new HashMap<String, HashSet<Integer>>();
                    scalesByName = new HashMap<String, RootedScale>();
                    List<Scale> scales = ScalarLibrary.getScales();
                    for (Scale source : scales)
                    {
                        HashSet<Integer> scaleNotes = new HashSet<Integer>();
                        RootedScale rootedScale = new RootedScale(root, source);
                        for (Note note : rootedScale.getNotes())
                            scaleNotes.add(Integer.valueOf(note.getPitchClass().getValue()));
                        notesByScale.put(source.getName(), scaleNotes);
                        scalesByName.put(source.getName(), rootedScale);
                    }
                    lastRoot = rootPitch;
                }

                if (taskCounter != this.taskId)
                    return null;

                // Equal size plus containsAll means the two sets are equal. For example, seven
                // selected pitch classes match only a scale whose rooted set has those same seven;
                // five notes taken from a seven-note scale do not match it.
                int size = notes.size();
                List<Scale> scales = ScalarLibrary.getScales();
                // The first match in library order wins.
                for (Scale source : scales)
                {
                    HashSet<Integer> sourceNotes = notesByScale.get(source.getName());

                    if (sourceNotes.size() == size && notes.containsAll(sourceNotes))
                        return new ScaleMatch(scalesByName.get(source.getName()), selectedNotes);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
		protected final void onPostExecute(ScaleMatch result)
		{
			if (result != null)
			{
				CharSequence scaleName = result.scale.format(GlobalData.getLabelStyle());
				CharSequence formattedScale = AccidentalFormatter.withAccidentalGlyphs(this.owner, scaleName);
				
				if (owner != null)
				{
					View statusView = owner.findViewById(R.id.g);
					if (statusView != null && statusView instanceof TextView)
						((TextView)statusView).setText(formattedScale);
				}
				
				owner.showScale(result.scale, result.notes);
			}
			else
			{
				if (owner != null)
				{
					View statusView = owner.findViewById(R.id.g);
					if (statusView != null && statusView instanceof TextView)
						((TextView)statusView).setText("");
				}
				
				owner.showScale(null, null);
			}

			// Cleared after the views are updated so that a waiting search can proceed.
			ReverseScaleDictionary.searchRunning = false;
		}

		@Override
		protected final void onCancelled()
		{
		}
	}
	
	private final class ScaleLoadTask extends AsyncTask<Void, Integer, Object>
	{
		private ReverseScaleDictionary owner = ReverseScaleDictionary.this;
		
		@Override
		protected final void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected final Object doInBackground(Void[] params)
		{
			// Calls getScales once, off the UI thread, while the dialog is shown; the returned
			// list is not kept.
			ScalarLibrary.getScales();
			return null;
		}

		@Override
		protected final void onPostExecute(Object o)
		{
			super.onPostExecute(o);
			this.owner.progressDialog.dismiss();
		}
	}
	
	private final class ScaleMatch
	{
		private ReverseScaleDictionary owner = ReverseScaleDictionary.this;
		public RootedScale scale;
		public List<Note> notes;

		public ScaleMatch(RootedScale scale, List<Note> selectedNotes)
		{
			this.notes = selectedNotes;
			this.scale = scale;
		}
	}

	private void showScale(RootedScale scale, List<Note> selectedNotes)
	{
		try
		{
			if (scale != null && selectedNotes != null)
			{
				// Labels each selected note by its interval within the rooted scale.
				ChordLabelBuilder labelBuilder = new ChordLabelBuilder(scale);
				ArrayList<String> noteNames = new ArrayList<String>();
				for (Note note : selectedNotes)
					noteNames.add(labelBuilder.getLabel(note, GlobalData.PitchMode.ComponentInterval));
				CharSequence notesTxt = StringUtils.join(", ", noteNames);
				notesTxt = AccidentalFormatter.withAccidentalGlyphs(this, notesTxt);
				TextView tvLabel = (TextView)findViewById(R.id.C);
				tvLabel.setText(notesTxt);
			}
			else
			{
				((TextView)findViewById(R.id.C)).setText("");
			}
		}
		catch (Exception e)
		{
			// Unlike the chord screen, only the note label is replaced with the error string.
			AnalyticsLogger.logError(e);
			String errorText = getString(R.string.h);
			
			TextView tvLabel = (TextView)findViewById(R.id.C);
			tvLabel.setText(errorText);
		}
	}
	
	@Override
	protected final void playChord()
	{
		NoteSelectionPiano piano = (NoteSelectionPiano)findViewById(R.id.k);
		piano.setSelectionCircleColor(Colors.orangeColor);
		// Plays the selection up and then back down without repeating the top note. For example, C
		// E G becomes C E G E C. An empty selection plays nothing.
		ArrayList<Note> sequence = new ArrayList<Note>(piano.getSelectedNotes(false));
		if (sequence.size() > 0)
		{
			ArrayList<Note> revSequence = new ArrayList<Note>(sequence);
			revSequence.remove(revSequence.size() - 1);
			Collections.reverse(revSequence);
			sequence.addAll(revSequence);
			this.player.play(sequence, false, piano);
		}
	}
}
