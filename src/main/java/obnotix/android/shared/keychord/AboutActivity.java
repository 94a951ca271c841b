/*
 * Builds the about screen from a preference XML and turns several rows into launchers: a mail
 * chooser, a project page chooser, the publisher's store page, the app's store page with a
 * referrer string, and a website chooser. Every lookup by key runs right after the XML is
 * inflated, so each key must exist in that resource, or the cast or listener call gets a null.
 * Translator credits are loaded into their own category from a raw resource, and a read failure is
 * only printed. onStart begins an analytics session each time the screen becomes visible.
 */
package obnotix.android.shared.keychord;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;

import java.io.IOException;
import java.util.Locale;

import nl.obnotix.tools.credits.translators.CreditsLoader;

import obnotix.android.shared.StoreLauncher;
import obnotix.android.shared.SharedEnums.AboutOrigin;
import obnotix.android.shared.SharedEnums.AppProduct;
import obnotix.android.shared.SharedEnums.PromoType;
import obnotix.android.shared.tools.analytics.Analytics;

public class AboutActivity extends PreferenceActivity {

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.a);

        final PreferenceCategory appCategory = (PreferenceCategory) findPreference(getString(R.string.a));

        // The shown title is the XML title, a space, then the second string.
        appCategory.setTitle(appCategory.getTitle() + " " + getString(R.string.b));

        final PreferenceCategory translationsCategory = (PreferenceCategory) findPreference("pref_cat_translations");

        try {
            // The loader gets the default locale and the translations category; if it throws
            // IOException, the trace is printed and onCreate goes on with the category left as the
            // XML built it.
            new CreditsLoader(Locale.getDefault()).load(this, translationsCategory, R.raw.a);

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        findPreference(getString(R.string.k)).setOnPreferenceClickListener(new OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent mail = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email-style
                // messages; recipient and subject are fixed extras.
                mail.setType("message/rfc822");
                mail.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@keychord.example"});
                mail.putExtra(Intent.EXTRA_SUBJECT, "KeyChord Android");
                mail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(Intent.createChooser(mail, getString(R.string.I)));

                // Returning true marks the click as handled, so the preference's own click
                // handling does not run.
                return true;
            }
        });

        Preference crowdinPreference = findPreference(getString(R.string.l));

        crowdinPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // createSiteIntent takes its address from a string resource read through this
                // activity, so the chooser opens whatever page that resource holds.
                Intent openProjectPage = createSiteIntent(AboutActivity.this);
                startActivity(Intent.createChooser(openProjectPage, getString(R.string.w)));

                return true;
            }
        });
        // A fixed web address is appended after a space; the XML must give this row a summary, or
        // toString is called on null.
        crowdinPreference.setSummary(crowdinPreference.getSummary().toString() + " " + "http://translate.example/keychord/invite");

        findPreference(getString(R.string.x)).setOnPreferenceClickListener(new OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                StoreLauncher.openPublisherPage(AboutActivity.this);

                return true;
            }
        });

        Preference upgradePreference = findPreference(getString(R.string.i));

        boolean lite = AppFlags.lite;

        upgradePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                // The referrer joins the package name with product, promo type, origin and a
                // label; AboutOrigin.About tells taps here apart from the menu and dialog paths
                // that build the same kind of string.
                String gPlayUri = StoreLauncher.appendReferrer("obnotix.android.keychord", AppProduct.KeyChordLite.name(), PromoType.UpgradeToPaid.name(), AboutOrigin.About.name(), "About Screen");

                StoreLauncher.openAppPage(AboutActivity.this, gPlayUri);

                return true;
            }
        });

        findPreference(getString(R.string.w)).setOnPreferenceClickListener(new OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent webpage = new Intent(Intent.ACTION_VIEW);
                webpage.setData(Uri.parse("http://www.keychord.example"));
                webpage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Intent chooseWebpage = Intent.createChooser(webpage, getString(R.string.w));

                startActivity(chooseWebpage);

                return true;
            }
        });
    }

    @Override
    protected void onStart () {

        super.onStart();

        // Runs on every onStart, so coming back from another activity starts a session again.
        Analytics.startSession();
    }

    /**
     * The activity must be non-null, because its getString supplies the URI; the result has
     * NEW_TASK set, like the website intent above.
     */
    public static Intent createSiteIntent (AboutActivity activity) {

        Intent retVal = new Intent(Intent.ACTION_VIEW);
        retVal.setData(Uri.parse(activity.getString(R.string.g)));
        retVal.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return retVal;
    }
}
