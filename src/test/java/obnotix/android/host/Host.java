/*
 * Stands in for the parts of the Android host that tests and the start command need. It creates
 * the providers the app's package info lists, the way process start does, and it pumps the main
 * looper in a polling loop until a condition holds or a 20 s deadline fails the test. The last two
 * helpers lay a view out at a fixed size and render it into a bitmap; draw relies on laidOut, so
 * the view has a size before it is drawn.
 */
package obnotix.android.host;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** What the start command and the tests do in the host's place. */
public class Host {

    /** What Android does at process start: it creates the manifest's providers (ProcessLifecycleOwner's). */
    @SuppressWarnings("unchecked")
    public static void createProviders(Application app) throws Exception {
        // GET_PROVIDERS makes the package info's providers array filled in; each entry's class is
        // loaded by name and registered under its authority.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /** Lets the main looper run until the condition holds, for up to 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before any idling, so a condition that already holds returns at
        // once.
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each turn fails once the deadline has passed, otherwise runs the main looper's
            // queued work and then sleeps 10 ms so other threads can make progress.
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    public static <T extends View> T laidOut(T view, int w, int h) {
        // EXACTLY specs force the measured size to w by h whatever the view's layout params ask
        // for.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        // The view is laid out at the origin, and the same view is returned so a draw call can
        // follow in one expression.
        view.layout(0, 0, w, h);
        return view;
    }

    /** The view laid out at w x h and drawn into a bitmap of that size. */
    public static Bitmap draw(View view, int w, int h) {
        // A new ARGB_8888 bitmap starts fully transparent, so any area the view does not paint
        // stays transparent.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        laidOut(view, w, h).draw(new Canvas(bitmap));
        return bitmap;
    }
}
