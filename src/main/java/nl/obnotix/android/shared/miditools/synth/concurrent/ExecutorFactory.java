/*
 * Builds thread pools in which every thread carries the same given name.
 */
package nl.obnotix.android.shared.miditools.synth.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorFactory {
    private ExecutorFactory() {
    }

    /** A pool whose threads carry the given name; queued tasks wait for a free thread. */
    public static ThreadPoolExecutor createExecutor(int corePoolSize, int maximumPoolSize, String threadName) {
        // Threads above the core size end after 60 idle seconds, but with this unbounded queue
        // extra tasks wait rather than start such threads; invalid sizes make the constructor
        // throw IllegalArgumentException.
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), runnable -> new Thread(runnable, threadName));
    }
}
