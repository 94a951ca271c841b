/*
 * Small working replacement of the ReActiveAndroid SQLite ORM (not served): SELECT * FROM a model's
 * table, with where (values as parameters), order by and limit.
 */
package com.reactiveandroid.query;

import android.database.Cursor;

import com.reactiveandroid.Model;
import com.reactiveandroid.ReActiveAndroid;

import java.util.ArrayList;
import java.util.List;

public final class Select {
    private Select() {
    }

    public static <T extends Model> From<T> from(Class<T> modelClass) {
        return new From<>(modelClass);
    }

    public static final class From<T extends Model> {
        private final Class<T> modelClass;
        private String where;
        private String[] args;
        private String orderBy;
        private String limit;

        From(Class<T> modelClass) {
            this.modelClass = modelClass;
        }

        public From<T> where(String clause, Object... values) {
            where = clause;
            args = new String[values.length];
            for (int i = 0; i < values.length; i++) args[i] = String.valueOf(values[i]);
            return this;
        }

        public From<T> orderBy(String order) {
            orderBy = order;
            return this;
        }

        public From<T> limit(int count) {
            limit = String.valueOf(count);
            return this;
        }

        public List<T> fetch() {
            List<T> rows = new ArrayList<>();
            try (Cursor c = ReActiveAndroid.database(modelClass)
                    .query(Model.tableName(modelClass), null, where, args, null, null, orderBy, limit)) {
                while (c.moveToNext()) rows.add(Model.fromCursor(modelClass, c));
            }
            return rows;
        }

        public T fetchSingle() {
            limit(1);
            List<T> rows = fetch();
            return rows.isEmpty() ? null : rows.get(0);
        }
    }
}
