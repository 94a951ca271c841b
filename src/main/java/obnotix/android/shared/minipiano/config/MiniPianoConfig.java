/*
 * Holds a debug flag fixed at construction and a static sampler listener that any code in the
 * process can set or read.
 */
package obnotix.android.shared.minipiano.config;

import nativesampler.SamplerEngine;

/**
 * App-level flags. debug means the debug set-up: analytics collects nothing by default.
 */
public final class MiniPianoConfig {
    public static SamplerEngine.SamplerListener samplerListener;

    private final boolean debug;

    public MiniPianoConfig(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
