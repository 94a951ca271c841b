/*
 * Repeating interval timer that keeps elapsed time across pauses. A single background thread runs
 * TickLoop, which calls accumulateElapsed and checkFinished about once a second. checkFinished
 * posts the callback to the Handler's thread once the interval has passed. start posts the
 * callback once at the beginning, pause and resume freeze and continue the count, and stop ends
 * ticking and shuts down the executor.
 */
package obnotix.android.minipiano.ads.ui;

import android.os.Handler;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class AdTimer
{
	private Handler handler;
	private long durationMillis;
	private long elapsedMillis;
	private long lastTickMillis;
	private ExecutorService executor;
	private Runnable callback;

	/**
	 * volatile so that the tick thread's loop condition sees pause and stop written from other
	 * threads.
	 */
	volatile boolean paused;

	@SuppressWarnings("unused")
	public AdTimer()
	{
		// new Handler() binds to the Looper of the constructing thread, so the timer must be built
		// on a Looper thread such as the main thread, and callbacks run there.
		this.handler = new Handler();

		// Ticks run on a single low-priority background thread
		this.executor = Executors.newSingleThreadExecutor(new ThreadFactory()
		{
			@Override
			public final Thread newThread(Runnable r)
			{
				Thread t = new Thread(r);
				t.setName("AdTimer");
				t.setPriority(Thread.NORM_PRIORITY - 3);
				return t;
			}
		});
	}

	@SuppressWarnings("unused")
	public final void start(Runnable callback, long durationMillis)
	{
		this.callback = callback;
		this.durationMillis = durationMillis;

		this.elapsedMillis = 0;
		this.lastTickMillis = new Date().getTime();
		this.paused = false;

		this.handler.post(callback);

		// Each start or resume submits a new loop. The single-thread executor runs them one after
		// another, so a resumed loop waits until the previous one sees paused and exits.
		this.executor.submit(new TickLoop(this));
	}

	@SuppressWarnings("unused")
	public final synchronized void pause()
	{
		long left = (durationMillis - elapsedMillis) / (1000);
		paused = true;
		// Example: with 20000 ms elapsed and the last tick 700 ms ago, pause leaves 20700 ms.
		// resume resets lastTickMillis to the present, so paused time is never counted.
		elapsedMillis += new Date().getTime() - lastTickMillis;
		lastTickMillis = new Date().getTime();
	}

	@SuppressWarnings("unused")
	public final synchronized void resume()
	{
		long left = (durationMillis - elapsedMillis)/(1000);
		lastTickMillis = new Date().getTime();
		paused = false;

		this.executor.submit(new TickLoop(this));
	}

	@SuppressWarnings("unused")
	public final void stop()
	{
		long left = (durationMillis - elapsedMillis)/(1000);
		paused = true;

		// shutdown lets a running loop finish once it sees paused, but any later submit from start
		// or resume is rejected.
		this.executor.shutdown();
	}

	@SuppressWarnings("unused")
	final synchronized void accumulateElapsed()
	{
		long elapsed = new Date().getTime() - lastTickMillis;
		elapsedMillis += elapsed;
		lastTickMillis = new Date().getTime();
	}

	@SuppressWarnings("unused")
	final synchronized void checkFinished()
	{
		// Once the interval has passed, post the callback to the main thread and restart counting
		if (elapsedMillis >= durationMillis && !paused) {
			handler.post(callback);
			// Resetting to zero drops any overshoot, so each interval is timed from the tick that
			// fired.
			elapsedMillis = 0;
		}
	}
}
