/*
 * Main menu screen. It lays out the dashboard, sends its buttons to one click listener that starts
 * the chord, scale, reverse scale and piano screens, and greys out two buttons that open an
 * upgrade dialog instead. The footer labels get the version and the current year. onCreate also
 * shows the upgrade dialog, wires a preferences button and reports a startup event built from the
 * sampler's player, while onDestroy releases the sampler engine. help and onPowerButtonClick are
 * public and take a View, the form a layout's onClick attribute calls.
 */
package obnotix.android.shared.keychord;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;
import java.util.GregorianCalendar;

import nativesampler.SamplerEngine;
import nativesampler.Player;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.StoreLauncher;
import obnotix.android.shared.VersionInfo;
import obnotix.android.shared.keychord.modes.NormalDictionary;
import obnotix.android.shared.keychord.modes.ReverseScaleDictionary;
import obnotix.android.shared.keychord.modes.ScaleDictionary;
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RedesignSettings;
import obnotix.android.shared.SharedEnums.AboutOrigin;
import obnotix.android.shared.SharedEnums.AppProduct;
import obnotix.android.shared.SharedEnums.PromoType;
import obnotix.android.shared.tools.analytics.startup.StartupInfo;
import obnotix.android.shared.tools.analytics.startup.StartupReporter;
import obnotix.android.shared.tools.analytics.Analytics;
import obnotix.android.shared.visualpiano.VisualPianoConfig;

public class MainDashboard extends KeyChordActivity {

    /**
     * Resolved through Koin when the activity object is built, so a StartupReporter definition
     * must be registered before this screen is created.
     */
    private StartupReporter startupReporter = KoinJavaComponent.get(StartupReporter.class);

    @Override
    public void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        // The layout must be set before the findViewById calls below, which return null without
        // it.
        setContentView(R.layout.a);

        VisualPianoConfig.accidental.toString();

        DashboardClickListener listener = new DashboardClickListener();

        findViewById(R.id.p).setOnClickListener(listener);
        findViewById(R.id.s).setOnClickListener(listener);
        findViewById(R.id.u).setOnClickListener(listener);
        findViewById(R.id.t).setOnClickListener(listener);
        findViewById(R.id.r).setOnClickListener(listener);

        findViewById(R.id.v).setOnClickListener(listener);

        // GONE removes the view from layout; below, INVISIBLE on d keeps its space while hiding
        // it.
        findViewById(R.id.q).setVisibility(View.GONE);

        boolean lite = AppFlags.lite;

        ((Button) findViewById(R.id.s)).setTextColor(Color.parseColor("#999999"));
        ((Button) findViewById(R.id.v)).setTextColor(Color.parseColor("#999999"));

        ((Button) findViewById(R.id.r)).setText(R.string.u);

        // Example: a version string of "1.2" becomes "v1.2".
        final String version = "v" + VersionInfo.getVersion(MainDashboard.this);

        // The year is read from the device calendar when the screen is created.
        String copyright = "\u00A9 Example Apps " + new GregorianCalendar().get(Calendar.YEAR);

        setPrimaryLabel(version);
        setSecondaryLabel(copyright);

        findViewById(R.id.h).setVisibility(View.GONE);
        findViewById(R.id.d).setVisibility(View.INVISIBLE);
        findViewById(R.id.n).setVisibility(View.VISIBLE);

        boolean liteAgain = AppFlags.lite;

        // Shown on every creation of this activity, including re-creation after a configuration
        // change.
        showLiteDialog();

        findViewById(R.id.o).setVisibility(View.VISIBLE);
        findViewById(R.id.o).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Analytics.trackTap("Preferences");

                startActivity(new Intent(MainDashboard.this, Preferences.class));
            }
        });

        // Any exception while getting the player or reporting is printed and ignored, so a sampler
        // problem does not stop the dashboard from opening.
        try {
            final Player player = SamplerEngine.getInstance(MainDashboard.this).getPlayer();

            // Concatenating with "" turns brand and model into strings, giving "null" when either
            // is null.
            StartupInfo event = new StartupInfo(player.getBrand() + "", player.getModel() + "", player.getCreatedYear(), player.getEngineer());

            startupReporter.report("keychord", null, event);

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume () {

        super.onResume();
    }

    @Override
    protected void onPause () {

        super.onPause();
    }

    public void onPowerButtonClick (View view) {

        finish();
    }

    @Override
    protected void onDestroy () {

        // Runs on every destroy, configuration changes included, before the parent's own teardown.
        SamplerEngine.release();

        super.onDestroy();
    }

    private void showLiteDialog () {

        final MainDashboard owner = MainDashboard.this;

        // The positive button has no listener, so it only closes the dialog; the negative one
        // opens the store page with a referrer tagged Dialog.
        new AlertDialog.Builder(owner)
                .setTitle(R.string.M)
                .setMessage(R.string.L)
                .setPositiveButton(R.string.f, null)
                .setNegativeButton(R.string.i, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick (DialogInterface dialog, int whichButton) {

                        String gPlayUri = StoreLauncher.appendReferrer("obnotix.android.keychord", AppProduct.KeyChordLite.name(), PromoType.UpgradeToPaid.name(), AboutOrigin.Dialog.name(), "Lite Startup Dialog");

                        StoreLauncher.openAppPage(owner, gPlayUri);
                    }
                }).create().show();
    }

    private final class DashboardClickListener implements View.OnClickListener {

        /**
         * Holds the outer activity so each branch builds and starts its intent from it.
         */
        private MainDashboard dashboard = MainDashboard.this;

        @Override
        public void onClick (View view) {

            // Stays null when the id matches no branch, so a click from any other view does
            // nothing.
            Intent nextTarget = null;

            if (view.getId() == R.id.p) {

                nextTarget = new Intent(dashboard, NormalDictionary.class);

            } else if (view.getId() == R.id.s) {

                boolean lite = AppFlags.lite;

                showLiteDialog();

                return;

            } else if (view.getId() == R.id.u) {

                nextTarget = new Intent(dashboard, ScaleDictionary.class);

            } else if (view.getId() == R.id.t) {

                nextTarget = new Intent(dashboard, ReverseScaleDictionary.class);

            } else if (view.getId() == R.id.r) {


                // Piano settings defaults are set up before PianoFragmentActivity starts.
                RedesignSettings.ensureDefaults();

                nextTarget = new Intent(dashboard, PianoFragmentActivity.class);

            } else if (view.getId() == R.id.v) {

                boolean lite = AppFlags.lite;

                showLiteDialog();

                return;
            }

            if (nextTarget != null) {

                dashboard.startActivity(nextTarget);
            }
        }
    }

    public void help (View view) {

        startActivity(new Intent(MainDashboard.this, AboutActivity.class));
    }
}
