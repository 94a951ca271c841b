/*
 * Runs a one-shot data migration guarded by a preference flag. Every stored chord type is passed
 * through AccidentalFormatter.replaceAccidentals, changed rows are saved, and the flag then makes
 * later calls return at once.
 */
package obnotix.android.shared.keychord.database;

import android.content.Context;
import android.preference.PreferenceManager;

import obnotix.android.shared.text.format.AccidentalFormatter;

/**
 * Chord types used to be stored with ASCII accidentals ("7b9", "7#5"); the catalog now names them
 * with glyphs ("7♭9", "7♯5"). Stored rows are rewritten once.
 */
public final class AccidentalMigration {

    static final String DONE_KEY = "key_accidental_migration_done";

    public static void runIfNeeded(Context context) {

        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DONE_KEY, false)) {
            return;
        }

        for (UsedChordType used : UsedChordType.getAll()) {

            String migrated = AccidentalFormatter.replaceAccidentals(used.chordtype, false);

            // Only rows whose text changed are written, so a second pass over migrated rows saves
            // nothing.
            if (!migrated.equals(used.chordtype)) {
                used.chordtype = migrated;
                used.save();
            }
        }

        // The flag is written only after the loop finishes, so an exception part-way through
        // leaves the migration to run again next time.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(DONE_KEY, true).apply();
    }
}
