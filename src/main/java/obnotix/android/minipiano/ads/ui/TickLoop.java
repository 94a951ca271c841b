package obnotix.android.minipiano.ads.ui;

final class TickLoop implements Runnable
{
	private AdTimer timer;

	TickLoop(AdTimer timer)
	{
		this.timer = timer;
	}

	@Override
	public final void run()
	{
		// Advances the timer once per second until it is paused or interrupted
		while (!timer.paused) {
			timer.accumulateElapsed();
			timer.checkFinished();

			try {
				// The one-second sleep sets the resolution: a callback can fire up to about a
				// second late.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
	}
}
