package obnotix.android.shared.minipiano.config;

import nativesampler.SamplerEngine;

/**
 * App-level flags. Enabled means the debug set-up: analytics collects nothing by default.
 */
public final class MiniPianoConfig {
    public static SamplerEngine.SamplerListener samplerListener;

    private final boolean enabled;

    public MiniPianoConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
