/*
 * Small working replacement of the ReActiveAndroid SQLite ORM (not served): a row of a @Table class;
 * its @Column fields (String, int, long) are stored, with an integer primary key "id".
 */
package com.reactiveandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
    private Long id;

    /** Inserts the row, or updates it once it has an id; returns the id. */
    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                String name = f.getAnnotation(Column.class).name();
                if (v == null) values.putNull(name);
                else if (v instanceof Number) values.put(name, ((Number) v).longValue());
                else values.put(name, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = ReActiveAndroid.database(getClass());
        String table = tableName(getClass());
        if (id == null) {
            id = db.insertOrThrow(table, null, values);
        } else {
            db.update(table, values, "id = ?", new String[]{String.valueOf(id)});
        }
        return id;
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getAnnotation(Table.class).name();
    }

    /** Reads the current row of a cursor over all columns of the table. */
    public static <T extends Model> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            T row = modelClass.getDeclaredConstructor().newInstance();
            ((Model) row).id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            for (Field f : columns(modelClass)) {
                int i = cursor.getColumnIndexOrThrow(f.getAnnotation(Column.class).name());
                Class<?> type = f.getType();
                if (cursor.isNull(i) && !type.isPrimitive()) f.set(row, null);
                else if (type == String.class) f.set(row, cursor.getString(i));
                else if (type == int.class || type == Integer.class) f.set(row, cursor.getInt(i));
                else if (type == long.class || type == Long.class) f.set(row, cursor.getLong(i));
                else throw new IllegalStateException("Unsupported column type " + type);
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String createTableSql(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(modelClass)) {
            Class<?> type = f.getType();
            // In this stub every field that is not a String becomes an INTEGER column and
            // fromCursor rejects other types, while the library also maps float and double fields
            // to REAL columns.
            sql.append(", ").append(f.getAnnotation(Column.class).name())
                    .append(type == String.class ? " TEXT" : " INTEGER");
        }
        return sql.append(")").toString();
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }
}
