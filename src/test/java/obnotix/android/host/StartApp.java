/*
 * Boots the app from its manifest under Robolectric, starts the launcher activity and follows the
 * first activity it starts. It then prints that screen's visible texts and the sampler's running
 * state and saves the screen as a PNG. A dialog still showing at the end is printed and saved the
 * same way. printTexts walks the view tree, and save lays out a view that has no size yet before
 * drawing it on white.
 */
package obnotix.android.host;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import nativesampler.SamplerEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README, "Start"): Robolectric plays the Android host. The app boots from its
 * manifest, the launcher activity starts, the splash hands over, and the screen it hands over to is
 * printed as text and saved as target/start.png (a dialog it shows as target/start-dialog.png).
 * As Android does at process start, the providers the manifest declares are created first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.createProviders(app);
        // A manifest without a launcher entry gives null, and the assert reports that in words
        // instead of failing on getComponent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        // setup drives the activity through create, start, resume and visible, so the splash runs
        // as it would on screen.
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        System.out.println("Started " + launch.getComponent().getClassName());

        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null); // the splash hands over
        // getNextStartedActivity takes the intent that peek only looked at; Robolectric starts
        // nothing by itself, so the next screen is built from that intent here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // Runs the work the new screen posted during setup, so its texts and any dialog exist
        // before printing.
        ShadowLooper.idleMainLooper();
        System.out.println("Handed over to " + next.getComponent().getClassName());

        System.out.println("--- screen texts ---");
        printTexts(screen.getWindow().getDecorView());
        System.out.println("Sampler running: " + SamplerEngine.instance().isRunning());
        save(screen.getWindow().getDecorView(), new File("target/start.png"));

        // The latest dialog may be null or already dismissed, hence both checks before printing
        // and saving it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog texts ---");
            printTexts(dialog.getWindow().getDecorView());
            save(dialog.getWindow().getDecorView(), new File("target/start-dialog.png"));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void printTexts(View view) {
        // A view that is not shown skips its whole subtree; only TextViews whose text is not blank
        // are printed.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    private static void save(View root, File file) throws Exception {
        // A root that was never laid out has zero size; it is measured to at most the display
        // width and whatever height it wants, then laid out at that measured size.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The white fill shows through wherever the view leaves pixels transparent.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its parent folder is created if it is
        // missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
