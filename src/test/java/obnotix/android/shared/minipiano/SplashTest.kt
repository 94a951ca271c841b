/*
 * Checks the two ways into the piano. One is through the splash activity, which loads the sampler,
 * songs and stored settings before handing over to MainDashboard. The other goes directly into
 * MiniPianoActivity, which loads the sampler itself and applies the keep-screen-on preference on
 * every resume. Before each test the static splash flag is cleared and the sampler released, so
 * neither test sees the other's loaded state.
 */
package obnotix.android.shared.minipiano

import android.preference.PreferenceManager
import android.view.WindowManager
import nativesampler.SamplerEngine
import obnotix.android.host.Host.waitFor
import obnotix.android.shared.keychord.MainDashboard
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.songs.dialog.SongDialogController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    /** C2..C7, the notes PianoRange gives the sampler. */
    private val pianoNotes = 61

    @Before
    fun freshProcessState() {
        // splashShown is static, so setBoolean works with a null receiver.
        SplashScreenActivity::class.java.getDeclaredField("splashShown").apply { isAccessible = true }.setBoolean(null, false)
        SamplerEngine.release()
    }

    @Test
    fun splashHandsOverToDashboardWithInstrument1001Loaded() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val shadow = shadowOf(splash)
        // The dashboard may start only after asynchronous loading, so the test waits before
        // reading it.
        waitFor { shadow.peekNextStartedActivity() != null }
        assertEquals(MainDashboard::class.java.name, shadow.nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertTrue(SplashScreenActivity.isSplashShown())

        val sampler = SamplerEngine.instance()
        assertTrue(sampler.isLoaded)
        // Five octaves of twelve plus the top C gives 5 × 12 + 1 = 61 samples.
        assertEquals(pianoNotes, sampler.sampleCount)
        val songs = KoinJavaComponent.get<SongDialogController>(SongDialogController::class.java).songs
        // Song difficulties, in the order the dialog controller lists the songs.
        assertEquals(listOf(1, 1, 2, 2, 3), songs.map { it.difficulty })
        // The splash stores the keep-screen-on setting; only the key's presence is checked, not
        // its value.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).contains(AppPreferences.KEEP_SCREEN_ON))
    }

    @Test
    fun miniPianoActivityWithoutSplashLoadsSamplerAndKeepsScreenOnAsSet() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        prefs.edit().putBoolean(AppPreferences.KEEP_SCREEN_ON, true).commit()
        val controller = Robolectric.buildActivity(MiniPianoActivity::class.java).setup()
        // The flag is read live on each call, so the same lambda checks the window before and
        // after the resume.
        val flags = { controller.get().window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON }
        assertTrue(flags() != 0)
        waitFor { SamplerEngine.instance()?.isLoaded == true }
        assertEquals(pianoNotes, SamplerEngine.instance().sampleCount)

        prefs.edit().putBoolean(AppPreferences.KEEP_SCREEN_ON, false).commit()
        // pause and resume make the activity read the preference again, which clears the window
        // flag.
        controller.pause().resume()
        assertEquals(0, flags())
        // Starting without the splash leaves the flag false.
        assertFalse(SplashScreenActivity.isSplashShown())
    }
}
