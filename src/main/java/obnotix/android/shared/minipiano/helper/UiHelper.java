/*
 * Static shortcuts that call FullScreen and ToastHelper, plus a name lookup that first checks the
 * AddonManager instruments taken from Koin.
 */
package obnotix.android.shared.minipiano.helper;

import android.content.Context;
import android.view.Window;

import org.koin.java.KoinJavaComponent;

import nl.obnotix.android.shared.miditools.addons.AddonManager;
import nl.obnotix.android.shared.miditools.addons.InstrumentEntry;
import obnotix.android.shared.minipiano.R;

/**
 * Small helpers of the piano screen: immersive mode, toasts, instrument names.
 */
public final class UiHelper {

    private UiHelper() {
    }

    public static void hideSystemUi(Window window) {
        // Always passes true; no helper here turns full screen off.
        FullScreenKt.setFullScreen(window, true);
    }

    public static void showToast(Context context, String text) {
        ToastHelper.show(context, text);
    }

    /** Add-on instruments are the piano; the others are the sampler's numbered programs. */
    public static String getInstrumentName(Context context, int instrument) {
        // Scans all add-ons on every call, and any matching id gets the same add-on label; the
        // settings screen calls this once per instrument row.
        for (InstrumentEntry entry : KoinJavaComponent.<AddonManager>get(AddonManager.class).getInstruments()) {
            if (entry.getId() == instrument) {
                return context.getString(R.string.piano_instrument_addon);
            }
        }
        // Numbered from one: program 0 is labelled with 1.
        return context.getString(R.string.piano_instrument_program, instrument + 1);
    }
}
