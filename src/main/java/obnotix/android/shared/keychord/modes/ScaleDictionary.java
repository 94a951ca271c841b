/*
 * Lets the user pick a named scale from four category grids and shows it on a result piano, with a
 * label and a list of note names. The chosen scale and its selection live in GlobalData.
 * updateDisplay rebuilds the selection from what is stored there, keeping the previous root and
 * first note, then refreshes the label, the piano marks and the scroll position. refreshPitchSet
 * must run after each rebuild because it creates the label builder that updateScaleText and
 * toggleMode rely on. Grid clicks reach selectScale through ScaleItemClickListener, and
 * ScaleTabListener remembers tab changes.
 */
package obnotix.android.shared.keychord.modes;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import obnotix.util.StringUtils;
import obnotix.android.shared.text.format.AccidentalFormatter;
import obnotix.android.shared.keychord.AppFlags;
import obnotix.android.shared.keychord.Colors;
import obnotix.android.shared.keychord.InfoDialogs;
import obnotix.android.shared.keychord.GlobalData;
import obnotix.android.shared.keychord.R;
import obnotix.android.shared.keychord.database.UsedChordType;
import obnotix.android.shared.keychord.inversion.ChordSelection;
import obnotix.android.shared.keychord.labels.ChordLabelBuilder;
import obnotix.android.shared.keychord.normal_dictionary.visualisation.ResultDisplayPiano;
import obnotix.android.shared.minipiano.PianoRange;
import obnotix.android.shared.tools.analytics.AdStatsReporter;
import obnotix.android.shared.visualpiano.abstracts.OnNoteTouchedListener;
import obnotix.android.shared.widgets.MultiDirectionSlidingDrawer;
import obnotix.android.shared.widgets.TextTabBar;
import obnotix.apollo.base.Note;
import obnotix.libraries.libscalar.scales.Scale;
import obnotix.libraries.libscalar.scales.RootedScale;
import obnotix.libraries.libscalar.catalog.ScalarLibrary;
import obnotix.libraries.libscalar.catalog.ScalarLibrary.Category;

/**
 * A class to construct and render scales.
 */
public class ScaleDictionary extends Dictionary {	
	/**
	 * The piano widget that shows and plays the selected notes.
	 */
	private ResultDisplayPiano piano;
	/**
	 * The pitch classes of the notes in the current selection.
	 */
	HashSet<Integer> selectedPitches;
		
		
	/**
	 * Whether this activity has been started, receiving a scale already.
	 */
	private boolean launchedWithScale = false;
	
	/**
	 * On create, the user interface elements are initialized and tied
	 * to their event handlers.
	 */
    @SuppressWarnings("unchecked")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.e);

		MultiDirectionSlidingDrawer scaleDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.w);

		// Both views open and close the scale drawer when touched.
		scaleDrawer.addToggleView(findViewById(R.id.b));
		scaleDrawer.addToggleView(findViewById(R.id.f));

		piano = (ResultDisplayPiano) findViewById(R.id.l);
		// A tap plays the touched note and a long press makes the same playback call with its
		// first flag set; the alternative touch does nothing here.
		piano.setOnNoteTouchedListener(new OnNoteTouchedListener() {
			
			@Override
			public void touch(MotionEvent e, Note note, boolean touched) 
			{
				(new Playback(ScaleDictionary.this)).sharedClick(note, false, false, false);
			}

			@Override
			public void longpress(MotionEvent e, Note note) 
			{
				(new Playback(ScaleDictionary.this)).sharedClick(note, true, false, false);
			}

			@Override
			public void altTouch(MotionEvent e, Note note, boolean touched) 
			{
			}
		});
		
		//Set constant range.
		piano.setRange(PianoRange.low, PianoRange.high);
		piano.setSelectionCircleColor(Colors.orangeColor);
		piano.setWhiteNotesVisible(10);

		// Runs before the grids exist, so the piano and label first show the scale kept in
		// GlobalData, or the first Basic scale rooted at E4 when nothing has been chosen yet.
		updateDisplay(false);
		
		InfoDialogs.showInfoDialog(this, true);

		HorizontalScrollView piano_container = (HorizontalScrollView) findViewById(R.id.m);
		piano_container.setHorizontalScrollBarEnabled(false);
		
		piano.setScrollView((HorizontalScrollView) findViewById(R.id.m));
		

		setTitleLines(getString(R.string.F));

		((ImageView) findViewById(R.id.f)).setImageResource(R.drawable.b);

		//Initialize our grid views.
		GridView basic_grid = (GridView) findViewById(R.id.x);
        HashMap<Category, ArrayList<Scale>> catmap = ScalarLibrary.getCategories();
        
        ArrayList<Scale> list = catmap.get(Category.Basic);
        ArrayList<String> strlist = new ArrayList<String>();
        // Each grid lists scale names, not Scale objects; a click later looks the scale up again
        // by name.
        for(Scale sc : list)
        	strlist.add(sc.getName());
		basic_grid.setAdapter(new ItemAdapter(this, strlist));
		basic_grid.setNumColumns(2);
		// The adapter holds this same list rather than a copy, so sorting after setAdapter still
		// orders the cells alphabetically.
		Collections.sort(strlist);
		
        list = catmap.get(Category.Modes);
        strlist = new ArrayList<String>();
        for(Scale sc : list)
        	strlist.add(sc.getName());
        GridView modes_grid = (GridView) findViewById(R.id.y);
        Collections.sort(strlist);
        
        modes_grid.setAdapter(new ItemAdapter(this, strlist));
        modes_grid.setNumColumns(2);
        

        list = catmap.get(Category.Ethnic);
        strlist = new ArrayList<String>();
        for(Scale sc : list)
        	strlist.add(sc.getName());
        GridView ethnic_grid = (GridView) findViewById(R.id.z);
        Collections.sort(strlist);
        ethnic_grid.setAdapter(new ItemAdapter(this, strlist));
        ethnic_grid.setNumColumns(2);
        
        list = catmap.get(Category.Genre);
        strlist = new ArrayList<String>();
        for(Scale sc : list)
        	strlist.add(sc.getName());
        Collections.sort(strlist);
        GridView genre_grid = (GridView) findViewById(R.id.A);
        genre_grid.setAdapter(new ItemAdapter(this, strlist));
        genre_grid.setNumColumns(2);
        
		AdapterView.OnItemClickListener itemClickListener = new ScaleItemClickListener(this);

		UsedChordType.getAll();

		basic_grid.setOnItemClickListener(itemClickListener);
		modes_grid.setOnItemClickListener(itemClickListener);
		ethnic_grid.setOnItemClickListener(itemClickListener);
		genre_grid.setOnItemClickListener(itemClickListener);
		

		TextTabBar tabBar = (TextTabBar) findViewById(R.id.j);
		tabBar.setOnTabSelectedListener(new ScaleTabListener(this));
		// Reopens the tab that ScaleTabListener stored under this class name.
		tabBar.selectTab(GlobalData.getLastUsedTab(getClass().getName()));
		
		findViewById(R.id.i).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearChord();
			}
		});

		boolean debug = AppFlags.debug;
		
        // Launched with the intent to display a specific scale.
		Intent intent = getIntent();
		
		String strScale = intent.getStringExtra("scaleName");
		
		// The flag ensures this instance applies the scale passed in the intent at most once.
		if (strScale != null && !launchedWithScale)
		{
			launchedWithScale = true;
			// If the lookup leaves GlobalData.scale null, updateDisplay below falls back to the
			// first Basic scale.
			GlobalData.scale = ScalarLibrary.findScale(strScale);
			Note root = Note.parse(intent.getStringExtra("scaleRoot"));
			GlobalData.scaleSelection = new ChordSelection(new RootedScale(root, GlobalData.scale));

	        Note startNote = Note.parse(intent.getStringExtra("startNote"));
	        
	        // updateDisplay rebuilds the selection from this one's root and first note, so the
	        // root and start note from the intent survive the rebuild.
	        GlobalData.scaleSelection.setStartNote(startNote);
	        updateDisplay(false);
		}
	}    
	

	/**
	 * Searches all library scales for an exact name match; when none matches, GlobalData.scale
	 * stays as it was. The drawer is closed first, and the display is rebuilt with a smooth piano
	 * scroll.
	 */
	protected final void selectScale(String scale_name) 
	{
		//Close drawer.
		MultiDirectionSlidingDrawer scaleDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.w);
		scaleDrawer.close();

		for(Scale scale : ScalarLibrary.getScales()) {
			if(scale.getName().equals(scale_name)) {
				GlobalData.scale = scale;
				break;
			}
		}
		updateDisplay(true);
	}


	/**
	 * Rebuilds GlobalData.scaleSelection from GlobalData.scale, keeping the previous root and
	 * first note when a selection exists. For example, after switching from C major starting on C4
	 * to another scale, the new selection is rooted at C and asked to start at C4 again. The piano
	 * scrolls smoothly only when scroll_piano is true.
	 */
	private void updateDisplay(boolean scroll_piano) 
	{
		ResultDisplayPiano piano = (ResultDisplayPiano) findViewById(R.id.l);
		Note root;
		Note startNote;

		if(GlobalData.scaleSelection != null) {
			root = GlobalData.scaleSelection.getScale().getRoot();
		} else root = Note.parse("E4");
		//Restore the state.
		//Use the previous start note when possible, otherwise the tonic of
		//the selected scale.

		if(GlobalData.scaleSelection != null) startNote = GlobalData.scaleSelection.getNotes().get(0);
		else startNote = root;

		Category cat = Category.Basic;
		Scale defscale = ScalarLibrary.getCategories().get(cat).get(0);

		if(GlobalData.scale == null) {
			GlobalData.scale = defscale;
		}
		GlobalData.scaleSelection = new ChordSelection(new RootedScale(root, GlobalData.scale));

		//Try to use the previously selected options.
		try {
			// If the new scale cannot start on the kept note, the exception is printed and the
			// selection keeps the start it was built with.
			GlobalData.scaleSelection.setStartNote(startNote);
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		SpannableString lbl = AccidentalFormatter.withAccidentalGlyphs(this,
				GlobalData.scaleSelection.format(GlobalData.getLabelStyle()));

		//Relabel the text on the detail panel to the right.
		View details_text = findViewById(R.id.g);

		if(details_text != null && details_text instanceof TextView) {
			((TextView) details_text).setText(lbl);
		}

		//Update the result keyboard.
		ArrayList<Note> notes = GlobalData.scaleSelection.getNotes();
		piano.setSelectedNotes(notes);

		// Scrolls so the range from the first to the last note is visible; this expects the
		// selection to hold at least one note.
		scrollToNotes(notes.get(0), notes.get(notes.size() - 1), scroll_piano);
		refreshPitchSet();
	}
	
	/**
	 * Collects the pitch classes of every note of the selection into a set, so notes an octave
	 * apart count once. It then replaces the global label builder for the current scale before
	 * relabelling the note list.
	 */
	final void refreshPitchSet()
	{
		ArrayList<Note> chordNotes = GlobalData.scaleSelection.getAllNotes();
		
		selectedPitches = new HashSet<Integer>();
		for(Note note : chordNotes) 
			selectedPitches.add(note.getPitchClass().getValue());
		
		GlobalData.labelBuilder = new ChordLabelBuilder(GlobalData.scaleSelection.getScale());
		
		updateScaleText();
	}
	
	/**
	 * Switches the default between pitch classes and component intervals, then relabels the notes
	 * with the opposite mode.
	 */
	final void toggleMode()
	{
		if(GlobalData.defaultPitchMode == GlobalData.PitchMode.PitchClass) 
			GlobalData.defaultPitchMode = GlobalData.PitchMode.ComponentInterval;
		else 
			GlobalData.defaultPitchMode = GlobalData.PitchMode.PitchClass;

		updateScaleText();
	}
	
	final void updateScaleText()
	{
		// The note list uses the mode that is not the default: ComponentInterval, unless the
		// default already is ComponentInterval, in which case PitchClass.
		int alt_pitch_mode = GlobalData.PitchMode.ComponentInterval;
		
		if(GlobalData.defaultPitchMode == GlobalData.PitchMode.ComponentInterval) 
			alt_pitch_mode = GlobalData.PitchMode.PitchClass;

		ArrayList<Note> all_notes_list = GlobalData.scaleSelection.getNotes();
		ArrayList<String> note_strs = new ArrayList<String>();
		
		for(Note note : all_notes_list) {
			// Depends on GlobalData.labelBuilder, which refreshPitchSet sets for the current
			// scale.
			String chord_note_txt = GlobalData.labelBuilder.getLabel(note, alt_pitch_mode);
			
			note_strs.add(chord_note_txt);
		}
		
		SpannableString lbl = AccidentalFormatter.withAccidentalGlyphs(
									this, StringUtils.join(", ", note_strs));
		TextView pitches_tv = (TextView) findViewById(R.id.C);
		
		pitches_tv.setText(lbl);
	}
	
	final void playIfPreferred()
	{
		String playPreferenceKey = getString(R.string.n);
		
		// The preference named by this string resource defaults to false, so nothing plays until
		// the user enables it.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(playPreferenceKey, false) == true)
			playChord();
	}
	
	@Override
	protected final void playChord() 
	{
		// Play the scale up and back down again.
		ArrayList<Note> chordNotes = new ArrayList<Note>(GlobalData.scaleSelection.getNotes());
		ArrayList<Note> scaleTail = new ArrayList<Note>(chordNotes);
		scaleTail.remove(scaleTail.size() - 1);
		Collections.reverse(scaleTail);
		chordNotes.addAll(scaleTail);

		player.play(chordNotes, false, piano);
		// Reports each playback with the selection's string form.
		AdStatsReporter.trackEvent("Scale Dictionary", "Play Scale", GlobalData.scaleSelection.toString());

	}

	/**
	 * clearChord has no effect in this dictionary, so the clear button changes nothing here.
	 */
	@Override
	protected final void clearChord() {
	}

	/**
	 * Marks the chord's notes on the piano. updateDisplay then rebuilds the selection from
	 * GlobalData and sets the piano's marks again from it.
	 */
	private void applyChordSet(ChordSelection chord) {
		ArrayList<Note> set = chord.getNotes();

		Note top = set.get(set.size() - 1);

		//Add a mark to the selected notes.
		ResultDisplayPiano piano = (ResultDisplayPiano) findViewById(R.id.l);
		piano.setSelectedNotes(set);
		updateDisplay(true);
	}





	/**
	 * Scrolls the result piano inside its scroll view so the notes from min to max are shown,
	 * smoothly if requested.
	 */
	private void scrollToNotes(Note min, Note max, boolean smooth) 
	{
		View view = findViewById(R.id.l);
		//Scroll the keyboard.
		((ResultDisplayPiano) view).scrollToRange(min, max, (HorizontalScrollView) findViewById(R.id.m), smooth);
	}
	
}
