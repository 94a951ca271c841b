/*
 * Declares the database for the ORM; its name gives the file KeyChordDatabase.db, and the
 * annotated tables attach to it.
 */
package obnotix.android.shared.keychord.database;

import com.reactiveandroid.annotation.Database;

/**
 * The app database. Version 3: the steps 1→2 and 2→3 are the migrations KeyChordApp registers.
 */
@Database(name = DataBase.NAME, version = 3)
public class DataBase {

    public static final String NAME = "KeyChordDatabase";
}
