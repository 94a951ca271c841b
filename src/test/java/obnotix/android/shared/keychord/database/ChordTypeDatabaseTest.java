/*
 * Checks the chord-type usage store in three ways. It checks how repeated picks build the recent
 * and favourite lists, and that reopening keeps the rows without upgrading. It also checks that an
 * old database file is renamed, stepped through every migration and rewritten with accidental
 * glyphs. openDatabase repeats the app's open sequence in order: rename, then init with the model
 * classes and two recording migrations, then the accidental rewrite. The step migrations append to
 * the shared migrated list, so each test reads exactly which upgrades ran.
 */
package obnotix.android.shared.keychord.database;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.reactiveandroid.ReActiveAndroid;
import com.reactiveandroid.ReActiveConfig;
import com.reactiveandroid.internal.database.DatabaseConfig;
import com.reactiveandroid.internal.database.migration.Migration;

import java.util.ArrayList;
import java.util.List;

import obnotix.android.shared.keychord.KeyChordApp;
import obnotix.android.shared.minipiano.MiniPianoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MiniPianoApp.class)
public class ChordTypeDatabaseTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by the migrations built in step. Each test gets a new instance, so the list
     * starts empty.
     */
    private final List<String> migrated = new ArrayList<>();

    private void openDatabase() {
        // The rename comes before init, so init opens and upgrades the file under its new name.
        // The accidental rewrite comes after, once the database is open.
        DatabaseRenamer.fixDBName(app);
        ReActiveAndroid.init(new ReActiveConfig.Builder(app).addDatabaseConfigs(new DatabaseConfig.Builder(DataBase.class)
                .addModelClasses(UsedChordType.class, UsedScaleType.class, DatabaseItem.class)
                .addMigrations(step(1, 2), step(2, 3)).build()).build());
        AccidentalMigration.runIfNeeded(app);
    }

    /**
     * Each migration only records "from->to", so the test sees which upgrades ran and in what
     * order without the schema changing.
     */
    private Migration step(int from, int to) {
        return new Migration(from, to) {
            @Override
            public void migrate(SQLiteDatabase database) {
                migrated.add(from + "->" + to);
            }
        };
    }

    private static List<String> names(List<UsedChordType> rows) {
        List<String> names = new ArrayList<>();
        for (UsedChordType row : rows) names.add(row.chordtype);
        return names;
    }

    @Test
    @Config(application = KeyChordApp.class)
    public void keepsRecentAndFavouriteChordTypes() {
        // KeyChordApp opened the database at start.
        ChordTypeDatabaseManager db = new ChordTypeDatabaseManager(app);
        assertTrue(db.getRecent(16).isEmpty());

        // This gives counts of m 3, 7 2 and maj7 1. By last use the order is 7 (sixth pick), then
        // m (fifth), then maj7 (fourth).
        for (String pick : new String[] {"m", "7", "m", "maj7", "m", "7"}) db.chordtypeSelectedAction(pick);

        // Recent is newest first, and getRecent(2) cuts it to the first two.
        assertEquals(List.of("7", "m", "maj7"), names(db.getRecent(16)));
        assertEquals(List.of("7", "m"), names(db.getRecent(2)));
        // Favourites are ordered by use count: m 3, 7 2, maj7 1.
        assertEquals(List.of("m", "7", "maj7"), names(db.getFavorites(16)));
        // Six picks leave three rows, so a repeat updates its existing row rather than adding one.
        assertEquals(3, UsedChordType.getAll().size());

        // Reopened, as at the next start: the picks are still there, and no migration ran.
        openDatabase();
        assertEquals(List.of("m", "7", "maj7"), names(new ChordTypeDatabaseManager(app).getFavorites(12)));
        assertTrue(migrated.isEmpty());
    }

    // Under MiniPianoApp the database is not open yet, so an old file can be laid down first.
    @Test
    public void oldDatabaseIsRenamedUpgradedAndGetsAccidentalGlyphs() {
        // openOrCreateDatabase does not create the databases directory, so it is made first from
        // the parent of any database path.
        app.getDatabasePath("x").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DatabaseRenamer.OLD_NAME), null);
        old.execSQL("CREATE TABLE UsedChordType (id INTEGER PRIMARY KEY AUTOINCREMENT, chordtype TEXT, usecount INTEGER, lastUsed INTEGER)");
        for (String type : new String[] {"7b9", "m7#5"}) {
            ContentValues row = new ContentValues();
            row.put("chordtype", type);
            // Use count and last-used both equal the name length, so m7#5 (4) outranks 7b9 (3) in
            // the favourites.
            row.put("usecount", type.length());
            row.put("lastUsed", type.length());
            old.insert("UsedChordType", null, row);
        }
        // Version 1 makes the open run both steps, 1->2 and then 2->3.
        old.setVersion(1);
        old.close();

        openDatabase();

        assertFalse(app.getDatabasePath(DatabaseRenamer.OLD_NAME).exists());
        assertEquals(List.of("1->2", "2->3"), migrated);
        // After the rewrite, '#' reads as the sharp glyph and 'b' as the flat glyph. The rows kept
        // their counts, so m7#5 with 4 still comes first.
        assertEquals(List.of("m7\u266F5", "7\u266D9"), names(new ChordTypeDatabaseManager(app).getFavorites(16)));
    }
}
