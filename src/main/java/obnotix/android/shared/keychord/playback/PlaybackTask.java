/*
 * Runnable with a volatile flag that one thread sets through cancel and playback code polls.
 */
package obnotix.android.shared.keychord.playback;

public abstract class PlaybackTask implements Runnable
{
	public PlaybackTask () { }

	private volatile boolean cancelled = false;
	public final void cancel () { cancelled = true; }
	public final boolean isCancelled () { return cancelled; }
}
