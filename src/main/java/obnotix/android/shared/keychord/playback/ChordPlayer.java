/*
 * Plays a list of notes through a synth, either all at once or one after another, each run on a
 * new thread. play cancels the previous task, points the synth's events at a MidiEventSink, and
 * starts a PlaybackTask. Tasks report through onTaskStarted and onTaskFinished, and when none is
 * left running the sink is reset. The Piano overload supplies a sink that highlights the sounding
 * keys.
 */
package obnotix.android.shared.keychord.playback;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import nl.obnotix.android.shared.miditools.MidiEventSink;
import nl.obnotix.android.shared.miditools.SynthFactory;
import nl.obnotix.android.shared.miditools.addons.AddonManager;
import nl.obnotix.android.shared.miditools.output.MidiOutput;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.keychord.KeyChordApp;
import obnotix.android.shared.keychord.normal_dictionary.visualisation.ChordKey;
import obnotix.android.shared.minipiano.PianoRange;
import obnotix.android.shared.tools.analytics.AnalyticsLogger;
import obnotix.android.shared.visualpiano.abstracts.Piano;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.apollo.base.Note;
import obnotix.apollo.util.NoteRange;

public final class ChordPlayer
{
	/**
	 * Holds one entry per running task and acts as a counter shared by the playback threads.
	 */
	private ConcurrentLinkedQueue<Integer> runningTasks;
	private MidiOutput synth;
	private PlaybackTask task;
	/**
	 * Sink of the latest play call; onTaskFinished resets this one even when an earlier call
	 * started the finishing task.
	 */
	private MidiEventSink listener;

	public ChordPlayer()
	{
		runningTasks = new ConcurrentLinkedQueue<Integer>();
		AddonManager addonManager = KoinJavaComponent.get(AddonManager.class);

		synth = SynthFactory.createSynth(
				KeyChordApp.applicationContext,
				NoteRange.between(PianoRange.low, PianoRange.high),
				new int[] { 1001 },
				addonManager);

		// A missing synth is only logged; play then returns before doing anything else.
		if (synth == null)
		{
			AnalyticsLogger.logMessage("CurrentSynth == null!");
		}
	}

	public final void stop ()
	{
		if (task != null) task.cancel();
	}

	final void onTaskStarted ()
	{
		try
		{
			runningTasks.add(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			AnalyticsLogger.logException(e);
		}
	}

	/**
	 * poll removes one entry, and the sink is reset only once the queue is empty, so with two
	 * overlapping tasks only the later finisher triggers it.
	 */
	final void onTaskFinished ()
	{
		try
		{
			runningTasks.poll();
			if (runningTasks.size() == 0)
			{
				if (listener != null) listener.reset();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			AnalyticsLogger.logException(e);
		}
	}

	public final void play (final ArrayList<Note> notes, boolean playBlockChord, MidiEventSink listener)
	{
		this.listener = listener;

		final MidiOutput midi = synth;
		if (midi == null) return;

		if (playBlockChord)
		{
			// cancel sets the previous task's flag, which only the one-note-at-a-time task reads.
			if (task != null) task.cancel();

			if (midi != null)
			{
				final ArrayList<Integer> pitches = new ArrayList<Integer>();
				for (Note note : notes) pitches.add(note.getMidiNumber());

				midi.setNext(this.listener);
				task = new PlaybackTask()
				{
					private final long pause = 900;

					@Override
					public void run ()
					{
						try
						{
							onTaskStarted();
							// All pitches start together, sound for 900 ms, then each gets its own
							// noteOff.
							midi.chordOn(0, pitches, 1, true);
							try { Thread.sleep(pause); } catch (InterruptedException e) { e.printStackTrace(); }
							for (Integer p : pitches)
								midi.noteOff(0, p);
						}
						catch (Exception ex)
						{
							// On any failure the synth is reset, and the finally block still
							// reports the task as finished.
							midi.reset();
						}
						finally
						{
							onTaskFinished();
						}
					}
				};
				new Thread(task).start();
			}
		}
		else
		{
			if (task != null) task.cancel();

			midi.setNext(this.listener);
			task = new PlaybackTask()
			{
				private final long pause = 225;

				@Override
				public void run ()
				{
					try
					{
						onTaskStarted();
						Note previousNote = null;
						// Runs one step past the last note: each step releases the previous note,
						// then starts the next one. With three notes this makes four steps of 225
						// ms, and the last step only releases the third note.
						for (int i = 0; i <= notes.size(); i++)
						{
							Note currentNote = (i < notes.size()) ? notes.get(i) : null;
							if (previousNote != null)
							{
								midi.noteOff(0, previousNote.getMidiNumber());
							}
							// The cancel check follows the release, so a cancelled task stops
							// without leaving its last note sounding; the return still runs the
							// finally block.
							if (isCancelled()) return;
							if (currentNote != null)
							{
								midi.noteOn(0, currentNote.getMidiNumber(), 1, true);
							}
							try { Thread.sleep(pause); } catch (InterruptedException e) { e.printStackTrace(); }
							previousNote = currentNote;
						}
					}
					catch (Exception ex)
					{
						midi.reset();
					}
					finally
					{
						onTaskFinished();
					}
				}
			};
			new Thread(task).start();
		}
	}

	/**
	 * Highlights keys: playNote marks a key as playing and stopNote clears it. Keys that are not
	 * ChordKey are ignored.
	 */
	public final void play (ArrayList<Note> notes, boolean playBlockChord, final Piano piano)
	{
		// Keys are looked up by each event's MIDI number; postInvalidate schedules the redraw and
		// may be called from threads other than the UI thread.
		play(notes, playBlockChord, new MidiEventSink()
		{
			@Override
			public void playNote(int channel, int note, float velocity, boolean isInternal)
			{
				PianoKey key = piano.getKeyboard().getKeys().findKey(note);
				if (key != null && key instanceof ChordKey)
				{
					((ChordKey)key).setPlaying(true);
					piano.postInvalidate();
				}
			}

			@Override public void reset() {}
			@Override public void setSustain(boolean sustain) {}
			@Override
			public void stopNote(int channel, int note)
			{
				PianoKey key = piano.getKeyboard().getKeys().findKey(note);
				if (key != null && key instanceof ChordKey)
				{
					((ChordKey)key).setPlaying(false);
					piano.postInvalidate();
				}
			}
		});
	}
}
