/*
 * Connects a touch keyboard view to a MIDI synth and keeps the two in step through the fragment
 * lifecycle. Key presses and releases from the view become noteOn and noteOff calls that run on an
 * executor. The synth's own output is forwarded to the host activity's NoteListener. setupSynth
 * builds the synth over the notes between keyRangeStart and keyRangeEnd with the chosen instrument
 * pair; if that fails, a blocking dialog finishes the activity. attachPiano must run before
 * onActivityCreated, which uses the piano right away. The scroll position is stored in preferences
 * as the fraction of the content width at the view's centre, saved on every scroll and restored
 * after resume, size and configuration changes.
 */
package obnotix.android.shared.minipiano.fragments.pianos;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import nativesampler.SamplerEngine;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.DelegatingRunnable;
import obnotix.android.shared.minipiano.PianoRange;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.NoteListener;
import obnotix.android.shared.minipiano.fragments.ScrollablePiano;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.minipiano.visualisation.ScrollBarPiano;
import obnotix.android.shared.minipiano.visualisation.ScrollListener;
import obnotix.android.shared.minipiano.visualisation.ScrollPiano;
import obnotix.android.shared.tools.analytics.AdStatsReporter;
import obnotix.android.shared.tools.analytics.AnalyticsLogger;
import obnotix.android.shared.visualpiano.PianoPart;
import obnotix.android.shared.visualpiano.abstracts.PianoEvent;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.abstracts.PianoKeyListener;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;
import obnotix.android.shared.visualpiano.implementations.pianos.VisualPiano;
import obnotix.apollo.base.Note;
import obnotix.apollo.util.NoteRange;

import nl.obnotix.android.shared.miditools.MidiEventSink;
import nl.obnotix.android.shared.miditools.SynthFactory;
import nl.obnotix.android.shared.miditools.addons.AddonManager;
import nl.obnotix.android.shared.miditools.output.MidiOutput;
import nl.obnotix.android.shared.miditools.synth.concurrent.ExecutorFactory;

/**
 * Subclasses create the view, usually in onCreateView, and hand the keyboard to attachPiano; this
 * class owns the synth, the executor and the listener registrations.
 */
public abstract class PianoFragment extends BasePianoFragment {

    /**
     * Stays null until attachPiano is called, which is why getKeyCount falls back to 0.
     */
    private TouchPiano piano;

    // Host activity that is told about notes and sustain changes coming from the synth
    private NoteListener pianoListener;
    /**
     * Stays 0, as does instrumentBank, until setChannelInstruments is called; the pair goes to
     * SynthFactory as a two-element array in that order.
     */
    private  int instrument;
    private  int instrumentBank;
    /**
     * Set once in the constructor and used both for the visible keys in attachPiano and for the
     * synth's note list in setupSynth, so the view and the sound cover the same notes.
     */
    protected Note keyRangeStart;
    protected Note keyRangeEnd;

    // synth is the MidiOutput; a class to interact with the synth/sampler
    MidiOutput synth;

    // executor is used for threading
    ThreadPoolExecutor executor;

    /**
     * Resolved from Koin when the field is initialised, so it is ready before any lifecycle
     * callback runs.
     */
    AppPreferences preferences = KoinJavaComponent.get(AppPreferences.class);
    /**
     * Makes sure the scroll listener is added only once per fragment instance, however many times
     * scrollToSavedPosition runs.
     */
    private boolean scrollInitialized;
    private AddonManager addonManager = KoinJavaComponent.<AddonManager>get(AddonManager.class);

    public PianoFragment() {
        AnalyticsLogger.log("PianoFragment(): " + getClass().getSimpleName());

        // This tests for the exact class, so a subclass of SingleOctavePianoFragment would get the
        // full range.
        if (getClass() == SingleOctavePianoFragment.class) {
            keyRangeStart = PianoRange.octaveLow;
            keyRangeEnd = PianoRange.octaveHigh;
        } else {
            keyRangeStart = PianoRange.low;
            keyRangeEnd = PianoRange.high;
        }
    }

    @Override
    public final VisualPiano getPiano() {
        return piano;
    }

    /**
     * When piano is attached it sets range and attributes.
     *
     * @param piano TouchPiano
     */
    public final void attachPiano(TouchPiano piano) {
        attachPiano(piano, PianoPart.Both);
    }

    /**
     * Stores the view, then sets its range using the current label preference; part is passed
     * through unchanged to setRange.
     */
    public final void attachPiano(TouchPiano p, PianoPart part) {
        piano = p;
        final boolean hasLabels = preferences.isShowLabels();

        p.setRange(
            keyRangeStart,
            keyRangeEnd,
            hasLabels,
            part
        );

        p.setKeyType(PianoRange.keyType);
    }

    @Override
    public final void setChannelInstruments(int instrument, int instrumentBank) {
        // These are passed to the synth as a pair; the note list for the synth comes from
        // keyRangeStart and keyRangeEnd.
        this.instrument = instrument;
        this.instrumentBank = instrumentBank;

        // Rebuild the synth for the new instruments only when one is already running
        if (synth != null) {
            // setupSynth closes the old synth before building a new one, so instruments changed
            // before the first setup are simply picked up later.
            setupSynth();
        }
    }

    @Override
    public void onPianoReady() {
    }

    @Override
    public void onPianoReleased() {
    }

    @Override
    public void onKeyStateChanged(int channelNr, int noteNumber, boolean isDown) {
    }

    @Override
    public final int getKeyCount() {
        return piano != null ? piano.getNumberOfKeys() : 0;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // Throws if attachPiano has not been called yet.
        piano.requestLayout();

        setupSynth();

        final TouchPiano setPiano = this.piano;
        if (setPiano != null) {

            // If this runs again, the previous executor is shut down so it accepts no new tasks,
            // and a fresh one takes its place.
            if (executor != null) executor.shutdown();
            executor = ExecutorFactory.createExecutor(1, 1, "PianoFragment");

            setPiano.setOnKeyEventListener(new PianoKeyListener() {
                @Override
                public void onKeyUp(final PianoKey key) {
                    // Null keys are ignored, so neither the synth nor onKeyStateChanged sees them.
                    if (key == null) return;
                    {
                        // Captured when the key event arrives, so the task uses the synth that was
                        // current then, even if setupSynth replaces it before the task runs.
                        final MidiOutput synth;
                        synth = PianoFragment.this.synth;
                        executor.execute(new DelegatingRunnable(key) {
                            @Override
                            public void run() {
                                try {
                                    // The payload is the key handed to DelegatingRunnable; it is
                                    // cast back here.
                                    PianoKey delegate = (PianoKey) payload;
                                    Note note = delegate.getNote();
                                    KeyChannel channel = channelFor(delegate);

                                    if (synth == null || channel == null) {
                                        AnalyticsLogger.log("PianoFragment onKeyUp(): run() synth=null or channel=null");
                                        return;
                                    }

                                    // The preference value is added straight to the MIDI number,
                                    // so a value of 12 turns key 60 into note 72; only the sound
                                    // is shifted, not the onKeyStateChanged notices below.
                                    final int midiNumber = note.getMidiNumber() + preferences.getOctaveShift();

                                    // Both sends the note to channels 0 and 1, and Single sends it
                                    // to its own channel; any other KeyChannel, or null, sends
                                    // nothing.
                                    if (channel instanceof KeyChannel.Both) {
                                        synth.noteOff(0, midiNumber);
                                        synth.noteOff(1, midiNumber);
                                    } else if (channel instanceof KeyChannel.Single) {
                                        synth.noteOff(((KeyChannel.Single) channel).getChannel(), midiNumber);
                                    }
                                } catch (Exception e) {
                                    // The exception is logged here rather than escaping the task,
                                    // so one failing note does not reach the executor.
                                    e.printStackTrace();
                                    AnalyticsLogger.logException(e);
                                }
                            }
                        });
                    }


                    // The state notice is sent at once on the caller's thread, without waiting for
                    // the queued synth task, and it uses the unshifted MIDI number.
                    KeyChannel keyChannel = channelFor(key);

                    if (keyChannel instanceof KeyChannel.Both) {
                        PianoFragment.this.onKeyStateChanged(0, key.getNote().getMidiNumber(), false);
                        PianoFragment.this.onKeyStateChanged(1, key.getNote().getMidiNumber(), false);
                    } else if (keyChannel instanceof KeyChannel.Single) {
                        PianoFragment.this.onKeyStateChanged(((KeyChannel.Single) keyChannel).getChannel(), key.getNote().getMidiNumber(), false);
                    }
                }

                @Override
                public void onKeyDown(final PianoKey key, final float strength, final boolean flag) {
                    // Follows the same path as onKeyUp, except that strength and flag go unchanged
                    // into noteOn.
                    if (key == null) return;
                    {
                        final MidiOutput synth;
                        synth = PianoFragment.this.synth;
                        executor.execute(new DelegatingRunnable(key) {
                            @Override
                            public void run() {
                                try {
                                    PianoKey delegate = (PianoKey) payload;
                                    Note note = delegate.getNote();
                                    KeyChannel channel = channelFor(delegate);

                                    if (synth == null || channel == null) {
                                        AnalyticsLogger.log("PianoFragment onKeyDown(): run() synth=null or channel=null");
                                        return;
                                    }

                                    final int midiNumber = note.getMidiNumber() + preferences.getOctaveShift();

                                    if (channel instanceof KeyChannel.Both) {
                                        synth.noteOn(0, midiNumber, strength, flag);
                                        synth.noteOn(1, midiNumber, strength, flag);
                                    } else if (channel instanceof KeyChannel.Single) {
                                        synth.noteOn(((KeyChannel.Single) channel).getChannel(), midiNumber, strength, flag);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AnalyticsLogger.logException(e);
                                }
                            }
                        });
                    }


                    KeyChannel keyChannel = channelFor(key);

                    if (keyChannel instanceof KeyChannel.Both) {
                        PianoFragment.this.onKeyStateChanged(0, key.getNote().getMidiNumber(), true);
                        PianoFragment.this.onKeyStateChanged(1, key.getNote().getMidiNumber(), true);
                    } else if (keyChannel instanceof KeyChannel.Single) {
                        PianoFragment.this.onKeyStateChanged(((KeyChannel.Single) keyChannel).getChannel(), key.getNote().getMidiNumber(), true);
                    }
                }

                @Override
                public void onSustainChanged(final boolean isEnabled) {
                    // The boolean is boxed into the payload and unboxed when the task runs.
                    executor.execute(new DelegatingRunnable(isEnabled) {
                        @Override
                        public void run() {
                            // The synth is read when the task runs, not when it is queued
                            if (PianoFragment.this.synth != null)
                                PianoFragment.this.synth.setSustain((Boolean) payload);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host activity does not implement NoteListener.
        pianoListener = (NoteListener) activity;
    }


    @Override
    public void onSizeChanged() {
        // Only scrollable pianos react. The position is saved before the size event and restored
        // by that event's callback, and then the visible white-key count is updated.
        if (piano instanceof ScrollablePiano) {
            saveScrollPosition();
            PianoFragment me = this;
            TouchPiano touchPiano = piano;
            touchPiano.sendEvent(
                new PianoEvent(
                    PianoEvent.Type.OnSizeChanged,
                    new Runnable() {
                        @Override
                        public void run() {
                            me.scrollToSavedPosition();
                        }
                    }
                    , false)
            );
            ((ScrollablePiano) piano).setNumberOfWhiteKeysVisible(PianoFragment.this.getWhiteKeyCount());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        PianoFragment me = PianoFragment.this;
        // The restore is deferred to the view's message queue, and postScrollRestore posts once
        // more, so it runs after work already queued for the new configuration.
        this.piano.post(new Runnable() {
            @Override
            public void run() {
                me.postScrollRestore(me.piano);
            }
        });
    }

    @Override
    public void onPause() {
        // Reset on pause, presumably to silence held notes; the synth itself stays open until
        // onDestroy or the next setupSynth.
        if (synth != null)
            synth.reset();

        // The piano's input listener is removed only when a device manager exists and is not
        // active; an active manager keeps feeding the piano while it is paused.
        if (PianoRange.midiDeviceManager == null || !PianoRange.midiDeviceManager.isActive()) {
            if (PianoRange.midiDeviceManager != null)
                PianoRange.midiDeviceManager.removeMidiListener(this.piano.getNoteInputListener());
        }

        super.onPause();
    }

    private void postScrollRestore(final TouchPiano piano) {
        // A restore happens only when the layout holds the scroll view with that id, or the
        // fragment is a multi-octave one.
        if (getView() != null && ((ScrollPiano) getView().findViewById(R.id.aE) != null || this instanceof MultiOctavePianoFragment)) {
            PianoFragment me = PianoFragment.this;
            piano.post(new Runnable() {
                @Override
                public void run() {
                    me.scrollToSavedPosition();
                }
            });
        }
    }

    /**
     * Kept in AppPreferences, so a position saved here outlives the fragment; subclasses may
     * override this getter and its setter.
     */
    public float getScrollPosition() {
        return preferences.getSavedScroll();
    }

    public void setScrollPosition(float f) {
        preferences.setSavedScroll(f);
    }

    public final void scrollToSavedPosition() {
        View view = getView();
        if (view == null) return;

        // If the layout has no separate scroll view, the piano itself is used when it is a
        // ScrollPiano.
        ScrollPiano scrollPiano = view.findViewById(R.id.aE);
        if (scrollPiano == null) {
            if (piano instanceof ScrollPiano) {
                scrollPiano = (ScrollPiano) piano;
            }
        }
        float savedPosition = getScrollPosition();
        // For example, a saved 0.5 with a 2000-pixel child and an 800-pixel view scrolls to 1000 -
        // 400 = 600.
        if (scrollPiano == null) return;
        // The saved position is the fraction of the content that sits in the middle of the view
        scrollPiano.scrollTo((int) (((double) (int) (savedPosition * scrollPiano.getScrollChildWidth())) - (((double) scrollPiano.getScrollViewWidth()) * 0.5d)), 0);
        ScrollBarPiano scrollBarPiano = view.findViewById(R.id.bj);


        if (scrollBarPiano != null) {
            // The scroll bar is told the piano is ready only once a restore has actually scrolled.
            scrollBarPiano.setPianoIsReady(true);
        }


        // Each later call restores the position again but adds no second listener.
        if (this.scrollInitialized) return;

        this.scrollInitialized = true;
        PianoFragment me = this;
        scrollPiano.addScrollListener(new ScrollListener() {
            @Override
            public void onScrollChanged() {
                me.saveScrollPosition();
            }
        });
    }

    public final void saveScrollPosition() {
        View view = getView();
        if (view == null) return;

        ScrollPiano scrollPiano = view.findViewById(R.id.aE);
        if (scrollPiano == null) {
            if (piano instanceof ScrollPiano) {
                scrollPiano = (ScrollPiano) piano;
            }
        }

        if (scrollPiano == null) return;
        int actualScrollX = scrollPiano.getActualScrollX();
        // This is the inverse of scrollToSavedPosition: a scroll of 600 with an 800-pixel view and
        // a 2000-pixel child gives (600 + 400) / 2000 = 0.5.
        float centerPercentage = ((float) (actualScrollX + (((double) scrollPiano.getScrollViewWidth()) * 0.5d))) / scrollPiano.getScrollChildWidth();


        // A NaN result (0/0, for example a zero-width child at scroll 0) is not saved, so the last
        // good value stays.
        if (Float.isNaN(centerPercentage)) {
            return;
        }
        setScrollPosition(centerPercentage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The restore is posted first; the MIDI listener is added again here because onPause may
        // have removed it.
        postScrollRestore(this.piano);
        if (PianoRange.midiDeviceManager != null)
            PianoRange.midiDeviceManager.addMidiListener(this.piano.getNoteInputListener());

        if (synth != null) {
            // Mute is read again on every resume so that preference changes made elsewhere take
            // effect.
            synth.setMuted(preferences.isMuted());
        }
    }

    /**
     * Tears down any existing synth, builds a new one for the current range and instruments, and
     * then either wires its output to the host or shows the failure dialog.
     */
    private void setupSynth() {
        AnalyticsLogger.log("PianoFragment  setupSynth()");
        ArrayList<Note> noteRange = NoteRange.between(
            keyRangeStart,
            keyRangeEnd
        );

        // The old synth is reset, closed and unregistered before the new one is built; the
        // listener is registered again only if creation succeeds.
        if (synth != null) {
            synth.reset();

            synth.close();

            if (PianoRange.midiDeviceManager != null)
                PianoRange.midiDeviceManager.removeMidiListener(this.piano.getNoteInputListener());

            synth = null;
        }

        preferences.refreshSynthSettings();
        Context context = this.getContext();
        // Without a context the synth stays null, and the key tasks just log and return.
        if (context == null) return;
        // create an instance of the synth
        synth = SynthFactory.createSynthSafely(
            context,
            noteRange,
            new int[] { instrument, instrumentBank, },
            addonManager
        );

        if (synth == null) {

            String error;
            // Two messages are possible: one for when the native sampler library is not loaded,
            // formatted with the device CPU ABI, and a general one otherwise; each reports its own
            // analytics event.
            if (!SamplerEngine.isLibraryLoaded()) {
                error = String.format(getString(R.string.S), Build.CPU_ABI);
                error += "\n\n";
                error += String.format(getString(R.string.E), Build.CPU_ABI);

                AdStatsReporter.reportEvent("sampler_failed_dialog_native_libs", null);

            } else {
                error = getString(R.string.T);
                error += " " + getString(R.string.H);
                error += " " + getString(R.string.bD);

                AdStatsReporter.reportEvent("sampler_failed_dialog_general_error", null);

            }


            // The dialog cannot be cancelled, so its only button, which finishes the host
            // activity, is the only way out.
            new AlertDialog.Builder(getContext())
                .setTitle(R.string.G)
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton(R.string.I, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getActivity().finish();
                    }
                })
                .show();

        } else {

            PianoFragment me = this;
            // Events the synth produces are forwarded to the host listener, read at call time so a
            // listener attached later is still reached; reset is deliberately left doing nothing.
            synth.setNext(new MidiEventSink() {
                @Override
                public void stopNote(int channel, int note) {
                    if (pianoListener != null) {
                        pianoListener.onNoteOff(channel, note);
                    }

                }

                @Override
                public void playNote(int channel, int note, float velocity, boolean isInternal) {
                    if (me.pianoListener != null) {
                        me.pianoListener.onNoteOn(channel, note, velocity, isInternal);
                    }
                }

                @Override
                public void setSustain(boolean sustain) {
                    if (me.pianoListener != null)
                        pianoListener.onPedal(sustain);

                }

                @Override
                public void reset() {

                }

            });

            // The piano's MIDI input listener is registered only after the synth exists, pairing
            // with its removal when the synth is torn down.
            if (PianoRange.midiDeviceManager != null) {
                PianoRange.midiDeviceManager.addMidiListener(this.piano.getNoteInputListener());
            }

            if (synth != null) {
                synth.setMuted(preferences.isMuted());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Shutting down lets tasks already queued finish but rejects new ones.
        if (executor != null) {
            executor.shutdown();
        }

        // The listener is removed only when a synth existed, matching setupSynth, which adds it
        // only on success.
        if (synth != null) {
            synth.reset();
            synth.close();
            if (PianoRange.midiDeviceManager != null)
                PianoRange.midiDeviceManager.removeMidiListener(piano.getNoteInputListener());
        }

        super.onDestroy();
    }
}
