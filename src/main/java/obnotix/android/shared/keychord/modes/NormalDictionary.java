/*
 * Shows one chord on a scrollable result piano and lets the user pick its type from grids of chord
 * types, recent types and favorite types held in a sliding drawer. The current chord lives in
 * GlobalData: chordType holds the type string and inversion the voiced chord. showChord and
 * refreshChord rebuild noteKeys, the shared label builder and the text views from that state.
 * Touching a chord note re-roots the chord, a long press inverts it onto that note, and an
 * alternate touch flips the label mode; handleIntent reads a chord from the launching intent once
 * and afterwards redraws from stored state.
 */
package obnotix.android.shared.keychord.modes;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import obnotix.util.Comparators;
import obnotix.util.StringUtils;
import obnotix.android.shared.text.format.AccidentalFormatter;
import obnotix.android.shared.keychord.AppFlags;
import obnotix.android.shared.keychord.Colors;
import obnotix.android.shared.keychord.GlobalData;
import obnotix.android.shared.keychord.GlobalData.PitchMode;
import obnotix.android.shared.keychord.InfoDialogs;
import obnotix.android.shared.keychord.R;
import obnotix.android.shared.keychord.database.ChordTypeDatabaseManager;
import obnotix.android.shared.keychord.database.UsedChordType;
import obnotix.android.shared.keychord.inversion.ChordInversion;
import obnotix.android.shared.keychord.labels.ChordLabelBuilder;
import obnotix.android.shared.keychord.normal_dictionary.visualisation.ResultDisplayPiano;
import obnotix.android.shared.minipiano.PianoRange;
import obnotix.android.shared.tools.analytics.AdStatsReporter;
import obnotix.android.shared.visualpiano.abstracts.OnNoteTouchedListener;
import obnotix.android.shared.widgets.MultiDirectionSlidingDrawer;
import obnotix.android.shared.widgets.TabListener;
import obnotix.android.shared.widgets.TextTabBar;
import obnotix.apollo.base.Accidental;
import obnotix.apollo.base.Chord;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.NoteName;
import obnotix.apollo.base.chords.ChordEntry;
import obnotix.apollo.base.chords.ChordSource;
import obnotix.apollo.util.NoteRange;

public class NormalDictionary extends Dictionary {
	public static ArrayList<ChordEntry> allChordTypes;
	/**
	 * Pitch classes of the shown chord, rebuilt by refreshChord; the touch and long-press handlers
	 * act only on keys whose pitch class is in this set.
	 */
	private HashSet<Integer> noteKeys;
	private ChordTypeDatabaseManager chordDatabase;
	private ItemAdapter recentAdapter;
	private ItemAdapter favoritesAdapter;
	private ResultDisplayPiano piano;

	/**
	 * Set once an intent's chord has been shown, so every later handleIntent call falls back to
	 * showDefaultChord.
	 */
	private boolean intentHandled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c);

		// init res
		SpannableString text = AccidentalFormatter.withAccidentalGlyphs(this, GlobalData.chordType);
		View view = findViewById(R.id.g);
		if (view != null && view instanceof TextView) ((TextView) view).setText(text);

		chordDatabase = new ChordTypeDatabaseManager(this);

		piano = (ResultDisplayPiano) findViewById(R.id.l);
		// noteKeys is filled by refreshChord, which each path of the handleIntent call below
		// reaches through showChord.
		piano.setOnNoteTouchedListener(new OnNoteTouchedListener() {

			@Override public void touch(MotionEvent e, Note n, boolean touched) {
				if (noteKeys.contains(n.getNoteName().getPitchClass())) {
					changeChord(n);
				}
			}

			@Override public void longpress(MotionEvent e, Note n) {
				if (noteKeys.contains(n.getNoteName().getPitchClass())) {
					invertChord(n);
				}
			}

			@Override
			public void altTouch(MotionEvent e, Note n, boolean touched) {
				toggleLabelMode();
			}
		});
		piano.setRange(PianoRange.low, PianoRange.high);
		piano.setSelectionCircleColor(Colors.greenColor);

		// Draws the first chord, taken from the intent or from GlobalData, on the piano whose
		// listener and range were just set.
		handleIntent();

		// result piano
		HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.m);
		scrollView.setHorizontalScrollBarEnabled(false);
		piano.setScrollView((HorizontalScrollView) findViewById(R.id.m));

		MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.w);
		// Both views open and close the drawer that holds the chord type grids.
		drawer.addToggleView(findViewById(R.id.f));
		drawer.addToggleView(findViewById(R.id.b));
		this.setTitleLines(getString(R.string.c));
		((ImageView) findViewById(R.id.f)).setImageResource(R.drawable.a);

		// chord list
		GridView characterList = (GridView) findViewById(R.id.x);
		characterList.setNumColumns(4);
		ArrayList<String> chordSuffixStrings = new ArrayList<String>(Arrays
				.asList(getResources().getStringArray(R.array.a)));
		characterList.setAdapter(new ItemAdapter(this, chordSuffixStrings));

		// entire chord list
		ArrayList<ChordEntry> chordTypeList = allChordTypes;
		// Sorts the shared static list itself, so allChordTypes keeps this order for every other
		// reader.
		Collections.sort(chordTypeList, Comparators.byChordType);

		ArrayList<String> chordTypeStrings = new ArrayList<String>();
		for (int i = 0; i < chordTypeList.size(); i++) {
			String chordType = chordTypeList.get(i).toString();
			chordTypeStrings.add(chordType);
		}
		GridView entireList = (GridView) findViewById(R.id.y);
		entireList.setNumColumns(4);
		ItemAdapter entireAdapter = new ItemAdapter(this, chordTypeStrings);
		OnItemClickListener onChordTypeSelection = new ChordTypeClickListener(this);

		boolean limited = AppFlags.limited;
		// grayOut applies to the full list, which, unlike the three other grids, gets no item
		// click listener below.
		entireAdapter.grayOut();
		entireList.setAdapter(entireAdapter);

		// Sixteen entries are loaded here, and a later selection reloads as many.
		recentAdapter = new ItemAdapter(this, toChordNames(chordDatabase.getRecent(16)));
		GridView recentList = (GridView) findViewById(R.id.z);
		recentList.setAdapter(recentAdapter);
		recentList.setNumColumns(4);

		// Favorites use the same limit of 16 and are reloaded together with the recent list in
		// onChordTypeSelected.
		favoritesAdapter = new ItemAdapter(this, toChordNames(chordDatabase.getFavorites(16)));
		GridView favoritesList = (GridView) findViewById(R.id.A);
		favoritesList.setAdapter(favoritesAdapter);
		favoritesList.setNumColumns(4);

		// One listener serves the suffix, recent and favorite grids, each passing the tapped
		// item's tag to onChordTypeSelected.
		characterList.setOnItemClickListener(onChordTypeSelection);
		boolean limitedList = AppFlags.limited;
		recentList.setOnItemClickListener(onChordTypeSelection);
		favoritesList.setOnItemClickListener(onChordTypeSelection);

		TextTabBar tabBar = (TextTabBar) findViewById(R.id.j);
		TabListener listener = new TabListener()
		{
			@Override
			public void onTabSelected(int position)
			{
				((ViewFlipper) findViewById(R.id.B)).setDisplayedChild(position);
				// The tab index is stored under this class's name, and selectTab below restores it
				// the next time the screen is created.
				GlobalData.setLastUsedTab(NormalDictionary.this.getClass().getName(), position);
			}
		};
		tabBar.setOnTabSelectedListener(listener);
		tabBar.selectTab(GlobalData.getLastUsedTab(getClass().getName()));

		findViewById(R.id.i).setOnClickListener(new ClearButtonListener(this));

		boolean showBannerAds = AppFlags.showBannerAds;
	}

	/**
	 * A null database result becomes an empty list, so the adapters always receive a list.
	 */
	private static List<String> toChordNames(List<UsedChordType> chordTypes) {
		ArrayList<String> chordNames = new ArrayList<String>();

		if (chordTypes == null) return chordNames;

		for (int i = 0; i < chordTypes.size(); i++) {
			chordNames.add(chordTypes.get(i).chordtype);
		}
		return chordNames;
	}

	/**
	 * Called from ChordTypeClickListener. Both grids are reloaded after the database call, so they
	 * show whatever that call changed.
	 */
	void onChordTypeSelected (final String chordType)
	{
		((MultiDirectionSlidingDrawer) findViewById(R.id.w)).close();
		// chordType carries the selected type. The handleIntent call below then redraws using the
		// current root and bass.
		GlobalData.chordType = chordType;
		chordDatabase.chordtypeSelectedAction(chordType);

		recentAdapter.setItems(toChordNames(chordDatabase.getRecent(16)));
		recentAdapter.notifyDataSetChanged();
		((GridView) findViewById(R.id.z)).invalidateViews();

		favoritesAdapter.setItems(toChordNames(chordDatabase.getFavorites(16)));
		favoritesAdapter.notifyDataSetChanged();
		((GridView) findViewById(R.id.A)).invalidateViews();

		// Either intentHandled is set or the intent has no chord, so this reaches
		// showDefaultChord, which keeps the current root and bass and applies the new type.
		handleIntent();
	}

	/**
	 * Fills the detail text view and the two title labels from GlobalData.inversion alone, so it
	 * can run after any change to that state.
	 */
	private void updateChordDisplay ()
	{
		// update chord content views
		if (GlobalData.defaultPitchMode == PitchMode.PitchClass)
		{
			SpannableString notes = AccidentalFormatter.withAccidentalGlyphs(this,
					StringUtils.join(", ", GlobalData.inversion.getChord().getSource().getStructure().getIntervals()));
			((TextView) findViewById(R.id.C)).setText(notes);
		}
		else
		{
			ArrayList<Note> notes = GlobalData.inversion.getNotes();
			ArrayList<String> noteStrings = new ArrayList<String>();
			for (Note note : notes)
			{
				String noteLabel = note.getNoteName().getLabel(GlobalData.getLabelStyle());
				noteStrings.add(noteLabel);
			}
			SpannableString noteLabels = AccidentalFormatter.withAccidentalGlyphs(this,
					StringUtils.join(", ", noteStrings));
			((TextView) findViewById(R.id.C)).setText(noteLabels);
		}

		// The primary label is the chord type's name, and the secondary label joins its aliases
		// with commas.
		setPrimaryLabel(AccidentalFormatter.withAccidentalGlyphs(this,
				GlobalData.inversion.getChord().getSource().getName()));
		setSecondaryLabel(AccidentalFormatter.withAccidentalGlyphs(this,
				StringUtils.join(", ", 
						GlobalData.inversion.getChord().getSource().getAliases())));
	}

	/**
	 * Must follow every change to GlobalData.inversion: it rebuilds the touch filter and replaces
	 * the shared label builder, which would otherwise still map pitch classes to the previous
	 * chord's intervals.
	 */
	private void refreshChord ()
	{
		noteKeys = new HashSet<Integer>();
		for (Note note : GlobalData.inversion.getNotes())
			noteKeys.add(note.getNoteName().getPitchClass());

		GlobalData.labelBuilder = ChordLabelBuilder.create(GlobalData.inversion.getChord());

		updateChordDisplay();
	}

	/**
	 * Flips between the two modes named here; any other stored mode becomes PitchClass.
	 * postInvalidate then schedules a redraw of the piano.
	 */
	final void toggleLabelMode ()
	{
		if (GlobalData.defaultPitchMode == PitchMode.PitchClass)
			GlobalData.defaultPitchMode = PitchMode.ComponentInterval;
		else GlobalData.defaultPitchMode = PitchMode.PitchClass;

		updateChordDisplay();
		piano.postInvalidate();
	}

	@Override
	protected final void playChord ()
	{
		// Plays the current voicing as a block chord, with the piano as event sink so the sounding
		// keys are highlighted.
		player.play(GlobalData.inversion.getVoicing(), true, piano);
		AdStatsReporter.logEvent("Chord Dictionary",
				"Play Chord", GlobalData.inversion.toString());
	}

	/**
	 * Re-roots the chord on the touched note, keeping the chord entry, and starts the new
	 * inversion from that same note.
	 */
	private void changeChord (Note newBaseNote)
	{
		GlobalData.inversion = new ChordInversion(newBaseNote, 
				new Chord(newBaseNote.getNoteName(), GlobalData.inversion.getChord().getEntry()));
		AdStatsReporter.logEvent("Chord Dictionary",
				"Change Chord", GlobalData.inversion.toString());
		// Updates noteKeys and the label builder before the keys and title are redrawn.
		refreshChord();

		String playKey = getString(R.string.m);
		// Playing on each change is opt-in through a boolean preference that defaults to false.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(playKey, false))
			playChord();

		// Scrolls with background set to true, unlike the first draw in showChord.
		showChordFromModel(GlobalData.inversion);
		SpannableString text = AccidentalFormatter.withAccidentalGlyphs(this, 
				GlobalData.inversion.format(GlobalData.getLabelStyle()));
		View view = findViewById(R.id.g);
		if (view != null && view instanceof TextView) ((TextView) view).setText(text);
	}

	/**
	 * Long-press handler: moves the touched chord note into the bass by inverting the shared
	 * inversion in place.
	 */
	private void invertChord (Note invertedNote)
	{
		if (GlobalData.inversion != null && invertedNote != null
				&& noteKeys.contains(invertedNote.getNoteName().getPitchClass())) {

			// invertTo changes GlobalData.inversion itself, so nothing new needs to be stored.
			GlobalData.inversion.invertTo(invertedNote);
			AdStatsReporter.logEvent("Chord Dictionary",
					"Invert Chord", GlobalData.inversion.toString());
			refreshChord();

			showChordFromModel(GlobalData.inversion);

			// With the hint setting off, the title uses the inversion's own format; with it on,
			// the name comes from a new Chord that also receives the touched note.
			if (!GlobalData.isShowHint())
			{
				SpannableString text = AccidentalFormatter.withAccidentalGlyphs(this,
						GlobalData.inversion.format(GlobalData.getLabelStyle()));
				View view = findViewById(R.id.g);
				if (view != null && view instanceof TextView) ((TextView) view).setText(text);    	    
			}
			else
			{
				Chord oldChord = GlobalData.inversion.getChord();
				Chord newChord = new Chord(oldChord.getRootName(),
						oldChord.getSource(), 
						oldChord.getEntry(), invertedNote);
				SpannableString text = AccidentalFormatter.withAccidentalGlyphs(this, 
						newChord.getName(GlobalData.getLabelStyle()));

				View view = findViewById(R.id.g);
				if (view != null && view instanceof TextView) ((TextView) view).setText(text);
			}

			String playKey = getString(R.string.m);
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(playKey, false))
				playChord();
		}
	}

	/**
	 * Reads the "chord" and "startNote" string extras. Only the first call that finds a chord
	 * extra uses them; every other call redraws the default chord from GlobalData.
	 */
	private void handleIntent() {
		Intent intent = getIntent();
		String extra_chordType = intent.getStringExtra("chord");
		String extra_startingNote = intent.getStringExtra("startNote");

		if (extra_chordType == null || intentHandled)
		{
			showDefaultChord();
		}
		else
		{
			intentHandled = true;

			// The parsed chord supplies root and type, and the parsed starting note becomes the
			// bass passed to showChord.
			Chord chordToShow = Chord.parse(extra_chordType);
			Note startingNote = Note.parse(extra_startingNote);

			ChordSource cte = chordToShow.getSource();
			// A chord without a source or type falls back to the default chord.
			if (cte == null || cte.getType() == null) showDefaultChord();
			else
			{
				// Storing the type makes later showDefaultChord redraws keep this chord type.
				GlobalData.chordType = cte.getType().toString();
				showChord(chordToShow.getRootNote(), chordToShow, startingNote);    	
			}
		}

		findViewById(R.id.m).postInvalidate();
	}

	/**
	 * Rebuilds the chord from the stored type, keeping the previous root and bass when an
	 * inversion exists. With no inversion yet, the root is E and the bass is that chord's root
	 * note; a null chordType becomes the empty string.
	 */
	private void showDefaultChord ()
	{
		NoteName base = (GlobalData.inversion != null) ? 
				GlobalData.inversion.getChord().getRootName() : NoteName.parse("E");
		String type = (GlobalData.chordType != null) ? GlobalData.chordType : "";
		obnotix.apollo.base.Chord defaultChord = new Chord(base, new ChordEntry(type));

		Note defaultStartingNote = (GlobalData.inversion != null) ?
				GlobalData.inversion.getBass() : defaultChord.getRootNote();

		showChord(defaultStartingNote, defaultChord, defaultStartingNote);
	}

	/**
	 * Creates a fresh inversion from startingNote, inverts it onto newBass, and stores it in
	 * GlobalData before any view reads it.
	 */
	private void showChord(Note startingNote, Chord chordToShow, Note newBass)
	{
		ResultDisplayPiano piano = (ResultDisplayPiano) findViewById(R.id.l);

		ChordInversion inversion = new ChordInversion(startingNote, chordToShow);
		inversion.invertTo(newBass);
		GlobalData.inversion = inversion;

		ArrayList<Note> notesToDisplay = inversion.getNotes();
		// The visible key count depends only on GlobalData.chordType, so it is set before the
		// notes are selected and scrolled to.
		updateWhiteKeys();
		piano.setSelectedNotes(notesToDisplay);
		// The inversion's first and last notes bound the scroll range.
		scrollToNotes(notesToDisplay.get(0), 
				notesToDisplay.get(notesToDisplay.size() - 1), 
				false);

		SpannableString chordName = AccidentalFormatter.withAccidentalGlyphs(this, 
				GlobalData.inversion.format(GlobalData.getLabelStyle(), GlobalData.isShowHint()));
		View view = findViewById(R.id.g);
		if (view != null && view instanceof TextView) ((TextView) view).setText(chordName);

		refreshChord();
		// Passes true, while the help handlers in Dictionary pass false.
		InfoDialogs.showInfoDialog(this, true);
		updateChordDisplay();
	}

	/**
	 * Sizes the keyboard to the current type: it spells the type on C, counts natural notes in
	 * NoteRange.between its first and last notes, adds two, and shows at least ten white keys. If
	 * the range holds 9 naturals, 11 keys show; with 5 naturals, the count of 7 is raised to 10.
	 */
	private void updateWhiteKeys() {
		ResultDisplayPiano piano = (ResultDisplayPiano) findViewById(R.id.l);
		NoteName base = NoteName.parse("C");
		ArrayList<Note> notes = new Chord(base, new ChordEntry(GlobalData.chordType)).getNotes();

		int neededWhiteNotes = 2;
		for (Note note : NoteRange.between(notes.get(0), 
				notes.get(notes.size() - 1))) {
			if (note.getNoteName().getAccidental().equals(Accidental.NATURAL)) {
				neededWhiteNotes++;
			}
		}

		piano.setWhiteNotesVisible(neededWhiteNotes > 10 ? neededWhiteNotes : 10);
	}

	/**
	 * Used after touches: selects the inversion's notes and scrolls from its first to its last
	 * note with background set to true.
	 */
	private void showChordFromModel(ChordInversion chordInversion) {
		ArrayList<Note> notesInChord = chordInversion.getNotes();
		Note lastNote = notesInChord.get(notesInChord.size() - 1);

		ResultDisplayPiano piano = (ResultDisplayPiano) findViewById(R.id.l);
		piano.setSelectedNotes(notesInChord);
		scrollToNotes(notesInChord.get(0), lastNote, true);
	}

	private void scrollToNotes(Note firstNote, Note lastNote, boolean background) {
		ResultDisplayPiano piano = (ResultDisplayPiano) findViewById(R.id.l);
		piano.scrollToRange(firstNote, lastNote, (HorizontalScrollView) findViewById(R.id.m), background);
	}

	@Override
	protected final void clearChord ()
	{
		
	}

	/**
	 * The clear button of the chord dictionary.
	 */
	private static final class ClearButtonListener implements View.OnClickListener
	{
		private NormalDictionary dictionary;

		ClearButtonListener(NormalDictionary dictionary)
		{
			this.dictionary = dictionary;
		}

		@Override
		public final void onClick(View v)
		{
			dictionary.clearChord();
		}
	}

	/**
	 * Selects the chord type whose grid item was touched.
	 */
	private static final class ChordTypeClickListener implements AdapterView.OnItemClickListener
	{
		private NormalDictionary dictionary;

		ChordTypeClickListener(NormalDictionary dictionary)
		{
			this.dictionary = dictionary;
		}

		@Override
		public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			// The tag holds the chord symbol that ItemAdapter.getView stored.
			TextView tv = (TextView) v;
			dictionary.onChordTypeSelected(tv.getTag().toString());
		}
	}
}
