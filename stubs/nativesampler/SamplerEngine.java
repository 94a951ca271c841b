/* Stand-in for the native audio engine (a device, not served): the process-wide sampler and its settings. */
package nativesampler;

import android.content.Context;

public final class SamplerEngine {
    public interface SamplerListener {
        void onThrowable(Throwable throwable);

        void onSamplerError(SamplerError error);

        void onMessage(String message);

        void onEvent(String category, String action, String label);

        void onStatsEvent(String category, String action, String label);
    }

    public static boolean openSLES;
    public static boolean enabled;
    private static NativeSampler sampler;
    private static NativeSampler.AudioApi audioApi = NativeSampler.AudioApi.AAudio;

    private SamplerEngine() {
    }

    public static synchronized NativeSampler getInstance(Context context) {
        if (sampler == null) {
            sampler = new NativeSampler();
        }
        return sampler;
    }

    /** The current sampler, or null when none was made or it was released. */
    public static synchronized NativeSampler instance() {
        return sampler;
    }

    /** The stand-in is always available, so the engine counts as loaded. */
    public static boolean isLibraryLoaded() {
        return true;
    }

    public static synchronized void setConfig(String samplerConfig) {
    }

    public static synchronized void setDolbyEnabled(boolean on) {
    }

    public static synchronized void setAudioApi(NativeSampler.AudioApi api) {
        audioApi = api;
    }

    public static synchronized NativeSampler.AudioApi getAudioApi() {
        return audioApi;
    }

    public static synchronized void setListener(SamplerListener samplerListener) {
    }

    /** Stops and starts the sampler's stream, as after a change of audio API. */
    public static synchronized void restart(Context context) {
        getInstance(context).stop();
        sampler.start();
    }

    public static synchronized void start() {
        if (sampler != null) {
            sampler.start();
        }
    }

    public static synchronized void resumeAll() {
        start();
    }

    public static synchronized void stop() {
        if (sampler != null) {
            sampler.stop();
        }
    }

    public static synchronized void release() {
        stop();
        sampler = null;
    }
}
