/*
 * Moves a database file from its old name to DataBase.NAME + ".db", together with its journal.
 * This happens only when the old file exists and the new one does not, so an existing current
 * database is never overwritten.
 */
package obnotix.android.shared.keychord.database;

import android.content.Context;

import java.io.File;

/**
 * Older versions kept the database under another file name; it is moved to the current name
 * before the database library opens it.
 */
public final class DatabaseRenamer {

    static final String OLD_NAME = "keychord.db";

    public static void fixDBName(Context context) {

        File oldFile = context.getDatabasePath(OLD_NAME);
        File newFile = context.getDatabasePath(DataBase.NAME + ".db");

        if (oldFile.exists() && !newFile.exists()) {

            // renameTo fails when the target directory is missing, so the directory is created
            // first.
            newFile.getParentFile().mkdirs();
            oldFile.renameTo(newFile);

            // The journal belongs to the file it was written for.
            File oldJournal = context.getDatabasePath(OLD_NAME + "-journal");
            if (oldJournal.exists()) {
                oldJournal.renameTo(context.getDatabasePath(DataBase.NAME + ".db-journal"));
            }
        }
    }
}
