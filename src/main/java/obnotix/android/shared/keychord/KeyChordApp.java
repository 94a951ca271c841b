/*
 * Sets up process-wide state when the application starts, in a fixed order. It publishes the
 * context, seeds the keyboard's accidental setting and shares one sampler listener.
 * DatabaseRenamer runs before ReActiveAndroid is initialised with three model classes and two
 * migrations, and AccidentalMigration runs only after that init. The scale library is initialised
 * and every chord entry from the catalog is gathered for NormalDictionary before the library is
 * warmed up. Last, the app records whether the screen counts as a tablet and starts analytics with
 * the stored consent.
 */
package obnotix.android.shared.keychord;

import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;

import com.reactiveandroid.ReActiveAndroid;
import com.reactiveandroid.ReActiveConfig;
import com.reactiveandroid.internal.database.DatabaseConfig;
import com.reactiveandroid.internal.database.migration.Migration;

import java.util.ArrayList;

import nativesampler.SamplerEngine;

import obnotix.android.minipiano.AnalyticsProvider;
import obnotix.android.minipiano.SettingsProvider;
import obnotix.android.shared.keychord.database.AccidentalMigration;
import obnotix.android.shared.keychord.database.DataBase;
import obnotix.android.shared.keychord.database.DatabaseItem;
import obnotix.android.shared.keychord.database.DatabaseRenamer;
import obnotix.android.shared.keychord.database.UsedChordType;
import obnotix.android.shared.keychord.database.UsedScaleType;
import obnotix.android.shared.keychord.modes.NormalDictionary;
import obnotix.android.shared.minipiano.DolbyActivity;
import obnotix.android.shared.minipiano.MiniPianoApp;
import obnotix.android.shared.minipiano.config.MiniPianoConfig;
import obnotix.android.shared.tools.analytics.AnalyticsInitializer;
import obnotix.apollo.base.chords.ChordEntry;
import obnotix.apollo.base.chords.ChordSource;
import obnotix.apollo.chords.ChordCatalog;
import obnotix.libraries.libscalar.catalog.ScalarLibrary;

public class KeyChordApp extends MiniPianoApp {

    /**
     * Set to this Application in onCreate and null before then; as the application context it
     * outlives any activity that reads it.
     */
    public static Context applicationContext;

    @Override
    public void onCreate() {

        super.onCreate();

        applicationContext = this;

        AppFlags.appContext = applicationContext;

        // the key names the preferences keep (MainDashboard reads the value)
        obnotix.android.shared.visualpiano.VisualPianoConfig.accidental = GlobalData.getAccidental();

        // The activity base class and the piano config get the same instance, so all sampler
        // callbacks reach analytics through one object.
        SamplerEngine.SamplerListener listener = new AnalyticsSamplerListener();

        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        DolbyActivity.samplerListener = listener;
        MiniPianoConfig.samplerListener = listener;

        boolean lite = AppFlags.lite;

        DatabaseRenamer.fixDBName(this);

        // Migrations cover 1 to 2 and 2 to 3; both bodies are empty, so an upgrade through those
        // steps leaves the tables as they were.
        DatabaseConfig dbConfig =
                new DatabaseConfig.Builder(DataBase.class)
                        .addModelClasses(UsedChordType.class, UsedScaleType.class, DatabaseItem.class)
                        .addMigrations(migration1to2, migration2to3)
                        .build();

        ReActiveAndroid.init(new ReActiveConfig.Builder(this)
                .addDatabaseConfigs(dbConfig)
                .build());

        AccidentalMigration.runIfNeeded(this);

        ScalarLibrary.init(this);

        ArrayList<ChordEntry> chordEntries = new ArrayList<>();

        // Entries from every source are appended in catalog order into one list, with duplicates
        // across sources kept; the list replaces NormalDictionary.allChordTypes as a whole.
        for (final ChordSource source : new ChordCatalog().getSources()) {

            chordEntries.addAll(source.getEntries());
        }

        NormalDictionary.allChordTypes = chordEntries;

        ScalarLibrary.warmUp();

        Configuration cfg = applicationContext.getResources().getConfiguration();

        // The mask keeps only the size bits; large screens count as tablets too.
        int screenLayout = cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Example: SIZE_LARGE or SIZE_XLARGE makes tablet true, while SIZE_NORMAL or SIZE_SMALL
        // makes it false.
        boolean xlarge = screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE || screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        AppFlags.tablet = xlarge;

        // Analytics as MiniPianoLiteSharedApplication starts it for its flavour; both consents are the
        // stored analytics preference, which PreferenceFlags.setAnalyticsEnabled keeps up to date.
        MiniPianoConfig config = new SettingsProvider(this, null, null).invoke();
        // The debug flag passed last comes from the config that SettingsProvider builds with null
        // for its two other arguments.
        AnalyticsInitializer.initialize(this, PreferenceFlags.analyticsConsent(), PreferenceFlags.analyticsConsent(),
                new AnalyticsProvider(this, null, null).invoke(), config.isDebug());
    }

    /**
     * Registered through addMigrations above, so a step from version 1 to 2 exists even though it
     * changes nothing.
     */
    private static final Migration migration1to2 = new Migration(1, 2) {

        @Override
        public void migrate (SQLiteDatabase database) {

            // No schema changes.
        }
    };

    private static final Migration migration2to3 = new Migration(2, 3) {

        @Override
        public void migrate (SQLiteDatabase database) {

            // No schema changes.
        }
    };
}
