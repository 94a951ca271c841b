/*
 * Hosts the piano screen. It picks one of several piano fragments from the stored layout
 * preference and wires the zoom, practice, metronome, tempo, recording and playback controls
 * around it. Those controls show or hide according to the isPlaying and isRecording flags. Notes
 * played on the fragment arrive through the NoteListener callbacks and go to the recorder while
 * one exists; finished recordings are saved through RecordingStore and replayed with a
 * MidiFilePlayer that lights the matching keys on the fragment's PianoView. Lifecycle methods
 * pause and resume the audio session, the sampler, the metronome and a ScreenSession, and
 * returning settings screens make onActivityResult reload the instrument, the fragment or both.
 */
package obnotix.android.shared.minipiano.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Checkable;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import nativesampler.Player;
import nativesampler.SamplerEngine;

import nl.obnotix.android.shared.miditools.MidiEvent;
import nl.obnotix.android.shared.miditools.listeners.MidiEventListener;
import nl.obnotix.android.shared.miditools.player.MidiFilePlayer;
import nl.obnotix.android.shared.miditools.player.MidiPlayer;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.midi.MidiFile;
import obnotix.android.shared.minipiano.FlavorConfig;
import obnotix.android.shared.minipiano.MiniPianoActivity;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.adapters.SimpleListAdapter;
import obnotix.android.shared.minipiano.fragments.pianos.AutoScrollPianoFragment;
import obnotix.android.shared.minipiano.fragments.pianos.BasePianoFragment;
import obnotix.android.shared.minipiano.fragments.pianos.DualPianoFragment;
import obnotix.android.shared.minipiano.fragments.pianos.ScrollbarPianoFragment;
import obnotix.android.shared.minipiano.fragments.pianos.SingleOctavePianoFragment;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.RecordingPickerPopup;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.SaveRecordingDialog;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.PianoSettingsActivity;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RecordingsActivity;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SettingsPage;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SortOrder;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.sorting.RecordingSorter;
import obnotix.android.shared.minipiano.helper.ScreenSession;
import obnotix.android.shared.minipiano.helper.ScrimHelper;
import obnotix.android.shared.minipiano.helper.TapTempo;
import obnotix.android.shared.minipiano.helper.TempoTerms;
import obnotix.android.shared.minipiano.helper.TourGuide;
import obnotix.android.shared.minipiano.helper.UiHelper;
import obnotix.android.shared.minipiano.helper.files.FolderPermissionActivity;
import obnotix.android.shared.minipiano.helper.files.FolderPermissionHelper;
import obnotix.android.shared.minipiano.helper.recording.RecordingStore;
import obnotix.android.shared.minipiano.preferences.PreferenceStore;
import obnotix.android.shared.minipiano.session.SessionManagerSession;
import obnotix.android.shared.minipiano.songs.SongsFragment;
import obnotix.android.shared.minipiano.songs.dialog.SongsLoader;
import obnotix.android.shared.minipiano.theme.ThemeApplier;
import obnotix.android.shared.minipiano.visualisation.CheckableImageView;
import obnotix.android.shared.tools.analytics.Analytics;
import obnotix.android.shared.tools.analytics.AppLifecycleTracker;
import obnotix.android.shared.tools.analytics.startup.StartupInfo;
import obnotix.android.shared.tools.analytics.startup.StartupReporter;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.pianos.PianoView;

public class PianoFragmentActivity extends MiniPianoActivity implements NoteListener {


    /**
     * Resolves the store through Koin on each call; this class keeps no cached reference, so
     * listeners created later call this again when they run.
     */
    public static PreferenceStore getPreferenceStore() {
        return KoinJavaComponent.get(PreferenceStore.class);
    }

    /**
     * Holds whether the screen was at least 1020 dp wide when onCreate ran; onConfigurationChanged
     * compares the new width against it to decide whether to recreate.
     */
    private boolean isWideScreen = false;

    /**
     * Created from FlavorConfig.current and left null when no flavor config is set, so every use
     * below checks for null first.
     */
    private SessionManagerSession audioSession;

    /**
     * A fresh session is created in onResume, and it is stopped and cleared in onPause and
     * onDestroy.
     */
    private ScreenSession screenSession;

    /**
     * isPlaying and isRecording drive updateControlVisibility; isPlaying is package-visible and is
     * also cleared from the playback completion callback.
     */
    boolean isPlaying = false;
    private boolean isRecording = false;

    /**
     * Assigned when a recording starts playing and set back to null only by the completion
     * callback; stopPlayback stops it but keeps the reference.
     */
    MidiPlayer player;

    /**
     * The fragment currently installed; it stays null until the first commit in loadPianoFragment
     * succeeds, and after that each load replaces it instead of adding.
     */
    public BasePianoFragment piano;

    private boolean isMetronomeOn = false;
    /**
     * Records, across a pause, that the metronome was running, because onPause turns it off and
     * clears isMetronomeOn; onResume reads this to switch it back on.
     */
    private boolean metronomeWasOn = false;

    private TextView transposeLabel, tuningLabel;

    /**
     * Non-null only between a granted startRecording and the next stopRecording; the NoteListener
     * callbacks forward notes only while it exists.
     */
    protected nl.obnotix.android.shared.miditools.recorder.MidiRecorder recorder;

    private PianoViewModel viewModel;

    ScrimHelper scrim;

    /**
     * Set from the preference at the start of every loadPianoFragment and read by
     * setupZoomControls, setupRecordControls and onRestart.
     */
    private PianoLayout layoutMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView, so the theme is in place before any view
        // is inflated.
        ThemeApplier.INSTANCE.apply(this);

        super.onCreate(savedInstanceState);

        // Startup reporting is wrapped so that any exception is only printed and the rest of
        // onCreate still runs.
        try {
            Player piano = SamplerEngine.getInstance(this).getPlayer();

            // Appending an empty string turns a null brand or model into the text null; year and
            // engineer are passed on exactly as returned.
            String pianoBrand = piano.getBrand() + "";
            String pianoModel = piano.getModel() + "";
            String pianoCreatedYear = piano.getCreatedYear();
            String pianoEngineer = piano.getEngineer();

            StartupInfo pianoInfo = new StartupInfo(
                    pianoBrand, pianoModel, pianoCreatedYear, pianoEngineer
            );

            // The flag becomes true at most once: only when first run has not been reported yet
            // and the tour reports a first run, after which the store marks it reported.
            boolean firstTimeFlag = false;

            if (!KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).isFirstRunReported()) {
                if (TourGuide.isFirstRun(this)) {
                    KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).setFirstRunReported();
                    firstTimeFlag = true;
                }
            }

            StartupReporter startupReporter = KoinJavaComponent.get(StartupReporter.class);

            startupReporter.report("minipiano", firstTimeFlag, pianoInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The recording store and the view model must exist before loadPianoFragment runs, because
        // setupRecordControls uses the view model.
        this.recordingStore = new RecordingStore(this);
        this.viewModel = new ViewModelProvider(this).get(PianoViewModel.class);

        // Hardware volume keys then adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (FlavorConfig.current != null) {
            this.audioSession = FlavorConfig.current.createSession();
        }

        setContentView(R.layout.i);

        this.scrim = new ScrimHelper(findViewById(R.id.aR));

        if (this.audioSession != null) {
            this.audioSession.attach(this);
        }

        // false marks this as the initial load, so the layout analytics event is sent.
        loadPianoFragment(false);

        setupZoomControls();
        setupRecordControls();
        updateControlVisibility();

        folderPermission = new FolderPermissionHelper(this);

        transposeLabel = findViewById(R.id.cd);
        tuningLabel = findViewById(R.id.cm);

        // The bar runs from 0 to 190 and every progress value is offset by 10, so tempos range
        // from 10 to 200 BPM; for example progress 110 gives 120 BPM.
        final AppCompatSeekBar bar = findViewById(R.id.bX);
        bar.setMax(200 - 10);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for setProgress calls from tap tempo and setMetronome
                // alike, since fromUser is not checked.
                updateTempo(progress + 10);
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        TextView tempoSliderLabelLeft = findViewById(R.id.ag);
        TextView tempoSliderLabelMiddle = findViewById(R.id.ah);
        TextView tempoSliderLabelRight = findViewById(R.id.ai);

        tempoSliderLabelLeft.setText(String.format(Locale.getDefault(), "%d", (100 - 100)));
        tempoSliderLabelMiddle.setText(String.format(Locale.getDefault(), "%d", (200 - 100)));
        tempoSliderLabelRight.setText(String.format(Locale.getDefault(), "%d", (300 - 100)));

        // Tap tempo only moves the bar; the bar's listener then calls updateTempo, so a tapped 90
        // BPM sets progress 80 and comes back through the listener as 90.
        tapTempo = new TapTempo(
                tempo -> {

                    final int progress = tempo - 10;
                    bar.setProgress(progress);
                }
        );

        // The TapTempo object itself serves as that view's click listener.
        findViewById(R.id.aj).setOnClickListener(tapTempo);

        isWideScreen = getResources().getConfiguration().screenWidthDp >= 1020;

        TourGuide tour = new TourGuide(this);
        tour.start(false);

        // Keeps re-hiding the system UI after each layout pass; the listener is removed again in
        // onDestroy.
        addLayoutListener();

        // Songs are loaded last, after the fragment, controls and tour are set up.
        SongsLoader songsLoader = KoinJavaComponent.get(SongsLoader.class);
        songsLoader.load();
    }

    /**
     * Any value that matches none of the four strings, including an empty one, falls back to the
     * scrollbar layout; FakeScroll is never returned from here.
     */
    private static PianoLayout readPianoLayout() {

        String layout = KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).getPianoLayout();

        // equals is called on the stored string itself, so getPianoLayout must not return null.
        if (layout.equals("single")) return PianoLayout.SingleOctave;
        if (layout.equals("songs")) return PianoLayout.Songs;
        if (layout.equals("auto_multi")) return PianoLayout.MultiAutoScroll;
        if (layout.equals("dual")) return PianoLayout.Dual;

        return PianoLayout.MultiScrollbarPiano;
    }

    /**
     * Reads the layout preference again and installs the matching fragment. isReload is true for
     * reloads after settings, and then no layout analytics event is sent.
     */
    private void loadPianoFragment(boolean isReload) {

        // layoutMode is updated before the fragment is built and is read again by the setup calls
        // at the end of this method.
        this.layoutMode = readPianoLayout();

        BasePianoFragment newPiano;

        switch (this.layoutMode) {

            case SingleOctave: {

                newPiano = new SingleOctavePianoFragment();

                break;
            }

            case MultiAutoScroll: {

                newPiano = new AutoScrollPianoFragment();

                break;
            }

            case Songs: {

                newPiano = new SongsFragment();

                break;
            }

            case Dual: {

                newPiano = new DualPianoFragment();

                break;
            }

            // FakeScroll, the scrollbar layout and any other value all share the scrollbar
            // fragment.
            case FakeScroll:
            case MultiScrollbarPiano:
            default: {

                newPiano = new ScrollbarPianoFragment();

                break;
            }
        }

        // The new fragment receives the instrument and bank from preferences before it is
        // attached.
        newPiano.setInstrument(
                KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).getInstrument(),
                KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).getInstrumentBank()
        );

        final FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();

        // Custom animations apply to the operations added after this call, so it has to come
        // before add or replace.
        transaction.setCustomAnimations(R.anim.a, R.anim.b);

        // The first load adds into the container; later loads replace the previous fragment so
        // only one piano fragment sits there.
        if (this.piano != null) {
            transaction.replace(R.id.ab, newPiano);
        } else {
            transaction.add(R.id.ab, newPiano);
        }

        boolean committed = false;

        // commit can throw, for example once the activity state has been saved; then the error is
        // printed and the method returns without switching piano or refreshing the controls.
        try {
            transaction.commit();
            committed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!committed) return;

        this.piano = newPiano;

        // Reloads coming from settings results pass true and skip the layout event, so only the
        // load in onCreate sends it.
        if (!isReload) {
            Analytics.trackEvent("Piano", "PianoFragment", this.layoutMode.name());
        }

        // The controls are rebuilt for the new layout: zoom hidden for single octave, the view
        // checked in updateSongsVisibility hidden for SongsFragment, record and practice controls
        // hidden for the Songs layout.
        setupZoomControls();
        updateSongsVisibility();
        setupRecordControls();
    }

    /**
     * Starts a new guide with true, while onCreate starts one with false.
     */
    public void showTour(View view) {

        TourGuide tour = new TourGuide(this);
        tour.start(true);
    }

    /**
     * Notes reach the recorder only while one exists; notes played before startRecording is
     * granted or after stopRecording are dropped.
     */
    @Override
    public final void onNoteOn(int channel, int note, float velocity, boolean isInternal) {

        if (this.recorder != null) {
            this.recorder.noteOn(channel, note, velocity, isInternal);
        }
    }

    @Override
    public final void onPedal(boolean sustain) {

        if (this.recorder != null) {
            this.recorder.setSustain(sustain);
        }
    }

    @Override
    public final void onNoteOff(int channel, int note) {

        if (this.recorder != null) {
            this.recorder.noteOff(channel, note);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Kept so the same instance can be removed later; null means no listener is registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;

    /**
     * Synchronized and guarded by the null check, so a second call while a listener is registered
     * does nothing and at most one listener is attached.
     */
    private synchronized void addLayoutListener() {

        if (layoutListener != null) {
            return;
        }

        final Activity self = this;

        // Every global layout pass hides the system UI again, so bars that reappear after a layout
        // change are hidden once more.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public final void onGlobalLayout() {
                if (self != null) {
                    Window window = self.getWindow();
                    if (window != null) {
                        UiHelper.hideSystemUi(window);
                    }
                }
            }
        };

        Window window = getWindow();

        if (window != null) {

            ViewTreeObserver vto = window.getDecorView().getViewTreeObserver();

            if (vto != null) {
                vto.addOnGlobalLayoutListener(layoutListener);
            }
        }
    }

    /**
     * The field is cleared even when the window is gone, so a later addLayoutListener can register
     * again.
     */
    private synchronized void removeLayoutListener() {

        if (this.layoutListener == null) {
            return;
        }

        Window window = getWindow();

        if (window == null) {
            layoutListener = null;
            return;
        }

        ViewTreeObserver vto = window.getDecorView().getViewTreeObserver();
        if (vto != null) {
            vto.removeOnGlobalLayoutListener(layoutListener);
        }

        layoutListener = null;
    }

    @Override
    protected void onPause() {
        // After the screen session stops, recording is stopped and saved, then playback stops,
        // then the audio session and fragment pause, and the metronome is turned off last.
        super.onPause();

        if (this.screenSession != null) {
            this.screenSession.stop();
            this.screenSession = null;
        }

        // Both are called with null, so stopPlayback shows no toast and sends no event;
        // stopRecording still saves whatever was recorded and may show the save dialog.
        stopRecording(null);
        stopPlayback(null);

        if (this.audioSession != null) {
            this.audioSession.pause();
        }

        if (piano != null) {
            piano.pause();
        }

        if (this.isMetronomeOn) {
            // isResuming is true here; setMetronome clears isMetronomeOn, so metronomeWasOn is set
            // afterwards to remember the state for onResume.
            setMetronome(false, true);
            this.metronomeWasOn = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The sampler is resumed before the audio session and before the fragment.
        SamplerEngine.resumeAll();

        if (this.audioSession != null) {
            this.audioSession.resume(this);
        }

        Window window = getWindow();

        if (window != null) {
            UiHelper.hideSystemUi(window);
        }

        if (this.piano != null) {
            this.piano.resume();
        }

        // A non-zero transpose is shown with an arrow and its size: -3 shows a down arrow with 3,
        // +5 an up arrow with 5; zero hides the label.
        if (KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).getTranspose() != 0) {

            String numberString = String.format("%d", Math.abs(KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).getTranspose()));

            String transpose = KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).getTranspose() < 0 ? "\u2193" + numberString : "\u2191" + numberString;

            this.transposeLabel.setText(transpose);

            this.transposeLabel.setVisibility(View.VISIBLE);
        } else {
            this.transposeLabel.setVisibility(View.GONE);
        }

        int tuning = KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).getTuning();

        // The tuning label is visible only when the stored value differs from 440, and then shows
        // the number as it is.
        if (tuning != 440) {
            this.tuningLabel.setText(String.valueOf(tuning));
            this.tuningLabel.setVisibility(View.VISIBLE);
        } else {
            this.tuningLabel.setVisibility(View.GONE);
        }

        // The metronome comes back only when the current fragment is not a SongsFragment;
        // otherwise metronomeWasOn stays true until a later resume with another layout.
        if (this.metronomeWasOn && !(this.piano instanceof SongsFragment)) {
            setMetronome(true, true);
            this.metronomeWasOn = false;
        }

        // Any leftover session is stopped first so that only one ScreenSession runs at a time.
        if (this.screenSession != null) {
            this.screenSession.stop();
            this.screenSession = null;
        }

        this.screenSession = new ScreenSession(this);
        this.screenSession.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // layoutMode is set by the first loadPianoFragment, so a restart is tracked only after
        // that load ran.
        if (this.layoutMode != null) {
            AppLifecycleTracker.trackRestart();
        }
    }

    @Override
    protected void onDestroy() {

        // This class's own resources are released before super.onDestroy; the sampler is released
        // on a background thread only when the activity is finishing, so a recreate keeps it.
        if (this.screenSession != null) {
            this.screenSession.stop();
            this.screenSession = null;
        }

        if (this.audioSession != null) {
            this.audioSession.destroy();
        }

        removeLayoutListener();

        super.onDestroy();

        if (this.isFinishing()) {

            new Thread(new Runnable() {

                public final void run() {
                    SamplerEngine.release();
                }

            }).start();
        }
    }

    /**
     * Each pair of groups shows exactly one side: the first group of a pair is visible while its
     * flag is false and the second while it is true; views not in the layout are skipped.
     */
    final void updateControlVisibility() {

        View stopControls = findViewById(R.id.aw);
        View playControls = findViewById(R.id.bC);

        if (stopControls != null) {
            stopControls.setVisibility(this.isPlaying ? View.GONE : View.VISIBLE);
        }

        if (playControls != null) {
            playControls.setVisibility(this.isPlaying ? View.VISIBLE : View.GONE);
        }

        View recordControls = findViewById(R.id.aE);
        View recordingControls = findViewById(R.id.bD);

        if (recordControls != null) {
            recordControls.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        }

        if (recordingControls != null) {
            recordingControls.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        // Back is ignored once the activity is finishing, and any exception from the default
        // handling is printed instead of thrown.
        if (this.isFinishing()) {
            return;
        }

        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exitApp(View view) {

        // Finishes first and then records the exit with the label Exit; onPowerButtonClick does
        // the same with its own label.
        finish();

        AppLifecycleTracker.trackExit("Exit");
    }

    // Settings

    public void showPianoSettings(View view) {

        Intent i = new Intent(this, PianoSettingsActivity.class);
        // Request code 22 makes onActivityResult reload both the instrument and the piano
        // fragment.
        startActivityForResult(i, 22);
    }

    public void onPowerButtonClick(View view) {

        finish();
        AppLifecycleTracker.trackExit("PowerButton");
    }

    // Transpose and tuning open the keys page of the settings

    public void showTransposeSettings(View view) {
        // The keys section is selected before the settings screen opens; the transpose and tuning
        // buttons lead to the same place.
        SettingsPage.open(this, SettingsPage.Section.Keys);
        showPianoSettings(view);
    }

    public void showTuningSettings(View view) {
        SettingsPage.open(this, SettingsPage.Section.Keys);
        showPianoSettings(view);
    }

    // Recording

    private FolderPermissionHelper folderPermission;

    RecordingStore recordingStore;

    /**
     * Recording begins only inside the folder permission callback, so nothing is recorded until
     * onGranted runs.
     */
    public void startRecording(View view) {

        final Activity self = this;

        folderPermission.request(new FolderPermissionActivity.Callback() {

            @Override
            public final void onGranted() {

                if (self != null) {
                    Window window = self.getWindow();
                    if (window != null) {
                        UiHelper.hideSystemUi(window);
                    }
                }

                // When storage is not available, a toast is shown and the method returns before
                // isRecording or the controls change.
                if (!PianoFragmentActivity.this.recordingStore.isAvailable()) {
                    UiHelper.showToast(self, getString(R.string.aQ));
                    return;
                }

                // Always stops any running playback before recording starts
                if (isPlaying = true) {
                    stopPlayback(null);
                }

                // The flag flips and the controls swap before the recorder is created and started.
                isRecording = true;

                updateControlVisibility();

                // The recorder takes the instrument and bank from preferences at the moment
                // recording starts.
                recorder = new nl.obnotix.android.shared.miditools.recorder.MidiRecorder(PianoFragmentActivity.this,
                        getPreferenceStore().getInstrument(),
                        getPreferenceStore().getInstrumentBank()
                );

                recorder.start();

                Analytics.trackEvent("Recording", "StartRecording", "");
                Analytics.trackUsage("recording", "recording", "start");

                UiHelper.showToast(self, getString(R.string.aA));
            }

            @Override
            public final void onDenied() {

                // Denial only hides the system UI again and shows the same toast as an unavailable
                // store.
                if (self != null) {
                    Window window = self.getWindow();
                    if (window != null) {
                        UiHelper.hideSystemUi(window);
                    }
                }

                UiHelper.showToast(self, getString(R.string.aQ));
            }
        });
    }

    public void stopRecording(View view) {

        // With no recorder this only clears the flag and refreshes the controls, which is what
        // onPause gets when nothing is being recorded.
        this.isRecording = false;

        updateControlVisibility();

        if (recorder != null) {

            recorder.finish();

            // A null filename or a missing folder counts as failure and shows an error toast
            // through the application context; otherwise the save dialog is added under the tag
            // dialog with the filename as its argument.
            String filename = this.recordingStore.save(recorder);

            if (filename != null && RecordingStore.getFolder() != null) {

                SaveRecordingDialog postSave = new SaveRecordingDialog();
                Bundle b = new Bundle();

                b.putString("filename", filename);
                postSave.setArguments(b);
                FragmentManager ftManager = getSupportFragmentManager();
                FragmentTransaction ftTransaction = ftManager.beginTransaction();
                ftTransaction.add(postSave, "dialog");
                ftTransaction.commit();
            } else {

                String errTxt = getString(R.string.aM);

                Context applicationContext = getApplicationContext();

                if (applicationContext != null) {
                    UiHelper.showToast(applicationContext, errTxt);
                }
            }

            // The reference is cleared after saving, so a second stopRecording cannot save the
            // same recording again.
            recorder = null;
        }
    }

    public void playback(final View view) {

        // An active recording is stopped and saved first, and the folder permission is then
        // requested before the list is built.
        if (recorder != null) {
            stopRecording(null);
        }

        folderPermission.request(new FolderPermissionActivity.Callback() {

            @Override
            public final void onGranted() {

                if (PianoFragmentActivity.this != null) {
                    Window window = PianoFragmentActivity.this.getWindow();
                    if (window != null) {
                        UiHelper.hideSystemUi(window);
                    }
                }

                try {

                    List<MidiFile> recordings = PianoFragmentActivity.this.recordingStore.getRecordings();

                    // With no recordings the method returns without showing any popup.
                    if (recordings.size() == 0) {
                        return;
                    }

                    // Sorted newest first; this order becomes the order of the rows in the popup.
                    List<MidiFile> sorted = RecordingSorter.sort(recordings, SortOrder.Newest, true);

                    // Maps each shown row title back to its file; the loop after the popup is
                    // created fills it, and the selection listener reads it.
                    final HashMap<String, MidiFile> mapping = new HashMap<>();

                    final RecordingPickerPopup fileSelect = new RecordingPickerPopup(PianoFragmentActivity.this,
                            view, new RecordingPickerPopup.OnItemSelectedListener() {

                        @Override
                        public final void onItemSelected(SimpleListAdapter.Item row) {

                            // The scrim is removed as soon as any row is picked, whether or not
                            // its title maps to a file.
                            PianoFragmentActivity.this.scrim.disableScrim();

                            MidiFile file = mapping.get(row.title);

                            if (file != null) {

                                Analytics.trackEvent("Recording", "StartPlayback", "");

                                try {

                                    boolean lowlatency = PianoFragmentActivity.getPreferenceStore().isLowLatency();

                                    PianoFragmentActivity.this.player = new MidiFilePlayer(PianoFragmentActivity.this,
                                            MidiFilePlayer.Engine.LibMidi,
                                            file,
                                            lowlatency
                                    );

                                    // The view is captured once here, so playback events keep
                                    // going to this view even if the fragment is replaced while
                                    // playing.
                                    PianoView pianoView = PianoFragmentActivity.this.piano.getPianoView();

                                    PianoFragmentActivity.this.player.setListener(new MidiEventListener() {

                                        @Override
                                        public final void onMessage(MidiEvent message) {

                                        }

                                        @Override
                                        public final void onNoteOn(int channel, int note, float velocity, boolean external) {

                                            // shiftedNote is the played note minus the current
                                            // transpose preference.
                                            // pianoView and piano both receive the same pair.
                                            int shiftedNote = note - PianoFragmentActivity.getPreferenceStore().getTranspose();

                                            // Example: note 64 with transpose 2 lights key 62 on
                                            // the view and marks key 62 pressed on the fragment.
                                            PianoKey key = pianoView.getKey(channel, shiftedNote);
                                            pianoView.setKeyState(channel, key, true);
                                            pianoView.postInvalidate();

                                            PianoFragmentActivity.this.piano.setKeyPressed(channel, shiftedNote, true);
                                        }

                                        @Override
                                        public final void onNoteOff(int channel, int note) {

                                            // The same shift is applied on release, so the key
                                            // that was lit is the one released as long as the
                                            // transpose does not change mid-playback.
                                            int shiftedNote = note - PianoFragmentActivity.getPreferenceStore().getTranspose();

                                            PianoKey key = pianoView.getKey(channel, shiftedNote);

                                            pianoView.setKeyState(channel, key, false);
                                            pianoView.postInvalidate();

                                            PianoFragmentActivity.this.piano.setKeyPressed(channel, shiftedNote, false);
                                        }

                                        @Override
                                        public final void onSustain(boolean sustain) {

                                            pianoView.setSustain(sustain);
                                        }

                                        @Override
                                        public final void onReset() {
                                            // A reset releases every key on the view but does not
                                            // call setKeyPressed on the fragment.
                                            pianoView.releaseAllKeys();
                                            pianoView.postInvalidate();
                                        }

                                        @Override
                                        public final void onStarted() {}

                                        @Override
                                        public final void onStopped() {}

                                        @Override
                                        public final void onLoadingChanged(boolean loaded) {}

                                        @Override
                                        public final void onChord(int track, ArrayList<Integer> events, float tempo, boolean isDrum) {

                                        }
                                    });

                                    PianoFragmentActivity.this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public final void onCompletion(MediaPlayer mediaPlayer) {
                                            // The completion work is posted to the UI thread
                                            // because it touches views; it clears the playing
                                            // state, drops the player and reloads the instrument
                                            // from preferences.
                                            runOnUiThread(new Runnable() {

                                                public final void run() {

                                                    PianoFragmentActivity.this.isPlaying = false;
                                                    PianoFragmentActivity.this.player = null;
                                                    PianoFragmentActivity.this.updateControlVisibility();

                                                    loadInstrument();
                                                }
                                            });
                                        }
                                    });

                                    PianoFragmentActivity.this.player.play();

                                    UiHelper.showToast(PianoFragmentActivity.this,
                                            getString(R.string.bk, file.getName()));

                                    // isPlaying is set only after play returns without throwing;
                                    // an exception leaves the controls in the stopped state.
                                    PianoFragmentActivity.this.isPlaying = true;

                                    PianoFragmentActivity.this.updateControlVisibility();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                    // Rows are numbered in sorted order; every occurrence of .mid is removed from
                    // the name, so song.mid becomes song, and two files with the same stripped
                    // name share one map entry, the later file winning.
                    int index = 0;

                    for (MidiFile i : sorted) {

                        String name = i.getName().replace(".mid", "");

                        fileSelect.getAdapter().addItem(index, name);
                        mapping.put(name, i);
                        index++;
                    }

                    // Tapping the scrim dismisses the popup.
                    PianoFragmentActivity.this.scrim.enableScrim(v -> fileSelect.dismiss());

                    fileSelect.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onDenied() {

                if (PianoFragmentActivity.this != null) {
                    Window window = PianoFragmentActivity.this.getWindow();
                    if (window != null) {
                        UiHelper.hideSystemUi(window);
                    }
                }

                UiHelper.showToast(PianoFragmentActivity.this, getString(R.string.aQ));
            }
        });
    }

    public void stopPlayback(View view) {

        // The player reference is kept after stop; only the completion callback clears it, or the
        // next playback replaces it.
        if (this.player != null) {
            this.player.stop();
        }

        this.isPlaying = false;

        updateControlVisibility();

        // The view argument separates a button press from internal calls: only a non-null view
        // shows the stopped toast and sends the event.
        if (view != null) {

            Context applicationContext = getApplicationContext();

            if (applicationContext != null) {
                UiHelper.showToast(applicationContext, getString(R.string.at));
            }

            Analytics.trackEvent("Recording", "StopPlayback", "");
        }
    }

    public void showRecordings(View view) {

        Intent i = new Intent(this, RecordingsActivity.class);
        startActivity(i);
    }

    // Results from the settings screens and the folder permission request
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Codes 20 to 22 are handled whatever the result code is; 22 is the code showPianoSettings
        // uses.
        if (requestCode == 20) {
            loadInstrument();
            return;
        }

        if (requestCode == 21) {
            loadPianoFragment(true);
            return;
        }

        if (requestCode == 22) {
            loadInstrument();
            loadPianoFragment(true);
            return;
        }

        // Folder permission codes are checked after the activity's own codes and before falling
        // back to the superclass.
        if (this.folderPermission.isRequestCode(requestCode)) {
            this.folderPermission.handleResult(requestCode, resultCode);
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Needs piano to be set, since it is called on the current fragment without a null check.
     */
    public final void loadInstrument() {

        this.piano.setInstrument(
                KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).getInstrument(),
                KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).getInstrumentBank()
        );

        String instrumentName = UiHelper.getInstrumentName(this,
                KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).getInstrument()
        );

        Analytics.trackEvent("Piano", "Load Instrument", instrumentName);
    }

    /**
     * readPianoLayout yields every value except FakeScroll, which loadPianoFragment treats like
     * the scrollbar layout.
     */
    public enum PianoLayout {
        SingleOctave(),
        MultiScrollbarPiano(),
        MultiAutoScroll(),
        Dual(),
        Songs(),
        FakeScroll()
    }

    /**
     * Called from onCreate and again after each successful fragment load.
     */
    private void setupRecordControls() {

        final View view = findViewById(R.id.Z);

        if (view == null) {
            return;
        }

        // The Songs layout hides the practice control and disables the view model instead of
        // observing it.
        if (this.layoutMode == PianoLayout.Songs) {

            view.setVisibility(View.GONE);
            this.viewModel.setEnabled(false);

        } else {

            view.setVisibility(View.VISIBLE);

            final CheckableImageView practiceToggle = findViewById(R.id.aa);

            if (practiceToggle == null) {
                return;
            }

            // The observer mirrors each view model state into the toggle, the fragment, the zoom
            // buttons and the two song control groups.
            this.viewModel.getState().observe(this, state -> {

                if (piano != null) {

                    // Any state other than Off counts as practice mode; in it the zoom buttons are
                    // drawn at half opacity and stop taking clicks.
                    boolean isPracticeMode = state != PianoViewModel.State.Off.INSTANCE;

                    practiceToggle.setChecked(isPracticeMode);

                    piano.setPracticeMode(isPracticeMode);

                    View zoomIn = findViewById(R.id.cp);
                    View zoomOut = findViewById(R.id.cq);

                    if (isPracticeMode) {

                        zoomIn.setAlpha(0.50f);
                        zoomOut.setAlpha(0.50f);

                        zoomIn.setClickable(false);
                        zoomOut.setClickable(false);

                    } else {

                        zoomIn.setAlpha(1.00f);
                        zoomOut.setAlpha(1.00f);

                        zoomIn.setClickable(true);
                        zoomOut.setClickable(true);
                    }

                    // Only the SingleSong state locks the two song control groups: every clickable
                    // descendant and the groups themselves stop taking clicks and the groups are
                    // drawn at half opacity.
                    boolean singleSong = (state == PianoViewModel.State.SingleSong.INSTANCE);

                    ViewGroup songControls = findViewById(R.id.q);
                    ViewGroup songControls2 = findViewById(R.id.r);

                    List<View> clickables = collectClickables(songControls);
                    clickables.addAll(collectClickables(songControls2));

                    for (View i : clickables) {
                        i.setClickable(!singleSong);
                    }

                    songControls.setAlpha(singleSong ? 0.50f : 1.00f);
                    songControls2.setAlpha(singleSong ? 0.50f : 1.00f);

                    songControls.setClickable(!singleSong);
                    songControls2.setClickable(!singleSong);
                }
            });

            view.setOnClickListener(
                    v -> {

                        // After the toggle, a hint toast is shown while the stored count is 0, 1
                        // or 2, and each showing adds one, so the hint appears at most three
                        // times.
                        viewModel.onToggleClicked();

                        boolean isActive = practiceToggle.isChecked();

                        if (isActive) {

                            final int timesShown = getPreferenceStore().getPracticeHintCount();

                            if (timesShown <= 2) {
                                UiHelper.showToast(this, getString(R.string.br));
                                getPreferenceStore().setPracticeHintCount(timesShown + 1);
                            }
                        }
                    }
            );

            view.setOnLongClickListener(
                    v -> {

                        // A long press adds 2 to the hint count, so from 1 it goes to 3 and the
                        // click hint is not shown again.
                        viewModel.onToggleLongClicked();

                        getPreferenceStore().setPracticeHintCount(getPreferenceStore().getPracticeHintCount() + 2);

                        return true;
                    }
            );
        }
    }

    /**
     * Walks the tree depth first, children before their parent, and adds any view that has a click
     * listener, the root included; a leaf without a listener yields an empty list.
     */
    private List<View> collectClickables(View root) {

        List<View> result = new ArrayList<>();

        if (root instanceof ViewGroup) {

            ViewGroup group = (ViewGroup) root;

            int childCount = group.getChildCount();

            if (childCount != 0) {

                for(int index = 0; index < childCount; ++index) {
                    List<View> collectedChildren = collectClickables(group.getChildAt(index));
                    result.addAll(collectedChildren);
                }
            }
        }

        if (root.hasOnClickListeners()) {
            result.add(root);
        }

        return result;
    }

    private void setupZoomControls() {

        final PianoFragmentActivity that = this;
        final View zoomIn = findViewById(R.id.cp);
        final View zoomOut = findViewById(R.id.cq);

        // Single octave hides both buttons with INVISIBLE, so they keep their layout space; other
        // layouts show them and set their listeners.
        if (this.layoutMode == PianoLayout.SingleOctave) {

            zoomIn.setVisibility(View.INVISIBLE);
            zoomOut.setVisibility(View.INVISIBLE);

        } else {

            zoomIn.setVisibility(View.VISIBLE);
            zoomOut.setVisibility(View.VISIBLE);

            zoomIn.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    // The zoom-in button lowers the zoom value by one and the zoom-out button
                    // raises it; both then clamp to 8 at the bottom and getMaxZoom at the top, so
                    // zoom 8 minus one is set back to 8 and, with a maximum of 12, 12 plus one
                    // stays 12.
                    that.piano.setZoom(that.piano.getZoom() - 1);
                    // If getMaxZoom throws, both clamps are skipped and the unclamped value is
                    // applied.
                    try {
                        final int maxZoom = that.piano.getMaxZoom();

                        if (that.piano.getZoom() < 8) {
                            that.piano.setZoom(8);
                        }

                        if (that.piano.getZoom() > maxZoom) {
                            that.piano.setZoom(maxZoom);
                        }
                    } catch (Exception e) {

                    }

                    that.piano.applyZoom();

                    Analytics.trackEvent("Piano", "Zoom", "Zoom In");
                }
            });

            zoomOut.setOnClickListener(new View.OnClickListener() {

                public final void onClick(View v) {
                    that.piano.setZoom(that.piano.getZoom() + 1);
                    try {
                        final int maxZoom = that.piano.getMaxZoom();

                        if (that.piano.getZoom() < 8) {
                            that.piano.setZoom(8);
                        }

                        if (that.piano.getZoom() > maxZoom) {
                            that.piano.setZoom(maxZoom);
                        }
                    } catch (Exception e) {

                    }

                    that.piano.applyZoom();

                    Analytics.trackEvent("Piano", "Zoom", "Zoom Out");
                }
            });
        }
    }

    /**
     * Created in onCreate; setMetronome resets it each time the metronome turns on.
     */
    private TapTempo tapTempo;

    /**
     * isResuming true skips showing the metronome panel, so a resume after pause restores the
     * sound without opening it.
     */
    private void setMetronome(boolean enabled, boolean isResuming) {

        // The flag is set first because updateTempo passes the interval to the engine only while
        // it is true.
        this.isMetronomeOn = enabled;

        if (enabled) {

            if (!isResuming) {
                findViewById(R.id.af).setVisibility(View.VISIBLE);
            }

            int tempo = KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).getMetronomeTempo();

            final AppCompatSeekBar bar = findViewById(R.id.bX);
            // setProgress notifies the listener only when the value changes, so updateTempo is
            // also called directly to make sure the interval is set.
            bar.setProgress(tempo - 10);
            updateTempo(tempo);
            tapTempo.reset();

        } else {
            // Turning off hides the panel and stops the engine's metronome.
            findViewById(R.id.af).setVisibility(View.INVISIBLE);
            SamplerEngine.getInstance(this).stopMetronome();
        }

        ((Checkable) findViewById(R.id.ae)).setChecked(this.isMetronomeOn);
    }

    public void toggleMetronome(View view) {
        setMetronome(!this.isMetronomeOn, false);
    }

    public void hideMetronomeSettings(View view) {
        findViewById(R.id.af).setVisibility(View.INVISIBLE);
    }

    /**
     * Requires bpm above zero; the interval in milliseconds is 60000 / bpm with integer division,
     * so 120 BPM gives 500 and 70 BPM gives 857.
     */
    private void updateTempo(int bpm) {

        TextView tempoLabel = findViewById(R.id.p);
        TextView tempoTerm = findViewById(R.id.ao);

        int duration = 60000 / bpm;

        if (this.isMetronomeOn) {
            SamplerEngine.getInstance(this).setMetronomeInterval(duration);
        }

        tempoLabel.setText(String.format(getString(R.string.ak), bpm));

        TempoTerms calculator = KoinJavaComponent.get(TempoTerms.class);

        String term = calculator.getTerm(bpm);

        tempoTerm.setText(term);

        // Every tempo update is stored, so the next setMetronome(true) starts from the last value
        // set.
        KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).setMetronomeTempo(bpm);
    }

    private void updateSongsVisibility() {

        // Checks the installed fragment rather than layoutMode, so it follows whichever fragment
        // the last successful commit installed.
        if (PianoFragmentActivity.this.piano instanceof SongsFragment) {
            findViewById(R.id.ad).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ad).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recreates only when the width crosses 1020 dp: going from 900 to 1100 recreates, going
        // from 1100 to 1200 does not.
        boolean willBeWideScreen = (newConfig.screenWidthDp >= 1020);

        if (this.isWideScreen != willBeWideScreen) {
            recreate();
        }
    }
}
