/*
 * Small working replacement of the ReActiveAndroid SQLite ORM (not served): opens each configured
 * database over android.database.sqlite, creates the model tables and runs the migrations on upgrade.
 */
package com.reactiveandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.reactiveandroid.annotation.Database;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.internal.database.DatabaseConfig;
import com.reactiveandroid.internal.database.migration.Migration;

import java.util.HashMap;
import java.util.Map;

public final class ReActiveAndroid {
    private static final Map<Class<?>, SQLiteOpenHelper> helpers = new HashMap<>();

    private ReActiveAndroid() {
    }

    public static synchronized void init(ReActiveConfig config) {
        for (SQLiteOpenHelper old : helpers.values()) old.close();
        helpers.clear();
        for (DatabaseConfig db : config.databaseConfigs) {
            helpers.put(db.databaseClass, new Helper(config.context, db));
        }
    }

    /** The open database that holds the table of a model class. */
    public static synchronized SQLiteDatabase database(Class<?> modelClass) {
        SQLiteOpenHelper helper = helpers.get(modelClass.getAnnotation(Table.class).database());
        if (helper == null) throw new IllegalStateException("ReActiveAndroid is not initialised for " + modelClass.getName());
        return helper.getWritableDatabase();
    }

    private static final class Helper extends SQLiteOpenHelper {
        private final DatabaseConfig config;

        Helper(Context context, DatabaseConfig config) {
            super(context, config.databaseClass.getAnnotation(Database.class).name() + ".db", null,
                    config.databaseClass.getAnnotation(Database.class).version());
            this.config = config;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            int version = oldVersion;
            while (version < newVersion) {
                Migration step = null;
                for (Migration m : config.migrations) {
                    if (m.startVersion == version && (step == null || m.endVersion > step.endVersion)) step = m;
                }
                if (step == null) throw new IllegalStateException("No migration from version " + version + " to " + newVersion);
                step.migrate(db);
                version = step.endVersion;
            }
            createTables(db);
        }

        private void createTables(SQLiteDatabase db) {
            for (Class<?> model : config.modelClasses) {
                db.execSQL(Model.createTableSql(model));
            }
        }
    }
}
