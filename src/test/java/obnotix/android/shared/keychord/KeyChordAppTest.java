/*
 * Checks what the manifest's application sets up when Robolectric boots it. The application must
 * be a KeyChordApp stored in both static context fields, and the chord dictionary must be filled
 * from its sources. The scale catalog must not be empty, and one sampler listener must be shared
 * by two classes. The tablet flag must follow the screen size qualifier.
 */
package obnotix.android.shared.keychord;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import obnotix.android.shared.keychord.modes.NormalDictionary;
import obnotix.android.shared.minipiano.DolbyActivity;
import obnotix.android.shared.minipiano.config.MiniPianoConfig;
import obnotix.apollo.base.chords.ChordEntry;
import obnotix.libraries.libscalar.catalog.ScalarLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The manifest's application boots whole. */
@RunWith(RobolectricTestRunner.class)
public class KeyChordAppTest {

    @Test
    public void bootsWithCatalogScalesSamplerListenerAndFlags() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof KeyChordApp);
        assertSame(RuntimeEnvironment.getApplication(), AppFlags.appContext);
        // Both static context fields must hold the very same application instance.
        assertSame(AppFlags.appContext, KeyChordApp.applicationContext);

        // Every source's entries (names and aliases) in source order.
        Set<String> symbols = new HashSet<>();
        // Collected into a set of string forms, so the checks below ignore order and duplicates.
        for (ChordEntry e : NormalDictionary.allChordTypes) symbols.add(e.toString());
        assertTrue(symbols.containsAll(Set.of("", "m", "maj7", "7\u266D9", "m7\u266D5")));
        assertTrue(NormalDictionary.allChordTypes.size() >= 57);

        assertFalse(ScalarLibrary.getScales().isEmpty());
        assertNotNull(MiniPianoConfig.samplerListener);
        // The two static listener fields must refer to one shared object.
        assertSame(MiniPianoConfig.samplerListener, DolbyActivity.samplerListener);
        assertFalse(AppFlags.tablet);
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void largeScreenCountsAsTablet() {
        // With the xlarge qualifier the same start-up must set the tablet flag, which is false
        // under the default configuration in the test above.
        assertTrue(AppFlags.tablet);
    }
}
