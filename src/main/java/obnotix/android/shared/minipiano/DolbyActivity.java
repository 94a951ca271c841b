/*
 * Shares one sampler listener across activities through a static field. Each activity built on
 * this class registers it with SamplerEngine in onCreate, so the listener must be assigned before
 * the first such activity is created.
 */
package obnotix.android.shared.minipiano;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import nativesampler.SamplerEngine;

/**
 * Base of the app's activities: hands the app's sampler listener to the sampler; Dolby audio processing
 * is on unless dolbyDisabled.
 */
public class DolbyActivity extends AppCompatActivity {
    public static SamplerEngine.SamplerListener samplerListener;
    public static boolean dolbyDisabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (samplerListener != null) {
            SamplerEngine.setListener(samplerListener);
        }
    }
}
