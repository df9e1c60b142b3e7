// Small working replacement for LitePal's DataSupport (not served), over Android's SQLite: a model
// class is kept in the table of its simple name, one column per field (set by reflection), and
// the table is made on first use. Fields may be String, int, long, boolean or double. Only save,
// count, findAll and deleteAll are given.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {
    private static final Object LOCK = new Object();

    private long baseObjId;

    /** Inserts this model as a new row; true when the row was written. */
    public boolean save() {
        synchronized (LOCK) {
            try {
                ContentValues values = new ContentValues();
                for (Field field : fields(getClass())) {
                    Object value = field.get(this);
                    if (value == null) {
                        values.putNull(field.getName());
                    } else if (value instanceof Boolean) {
                        values.put(field.getName(), (Boolean) value ? 1 : 0);
                    } else {
                        values.put(field.getName(), value.toString());
                    }
                }
                // This always inserts a new row, even for a model already saved, unlike LitePal,
                // which updates that row.
                baseObjId = database(getClass()).insert(table(getClass()), null, values);
                return baseObjId != -1;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static int count(Class<?> modelClass) {
        synchronized (LOCK) {
            Cursor cursor = database(modelClass).rawQuery("SELECT COUNT(*) FROM " + table(modelClass), null);
            try {
                cursor.moveToFirst();
                return cursor.getInt(0);
            } finally {
                cursor.close();
            }
        }
    }

    /** Every row of the model's table, in the order they were saved. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        synchronized (LOCK) {
            List<T> models = new ArrayList<T>();
            List<Field> fields = fields(modelClass);
            Cursor cursor = database(modelClass).query(table(modelClass), null, null, null, null, null, "id");
            try {
                while (cursor.moveToNext()) {
                    T model = modelClass.newInstance();
                    ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                    for (Field field : fields) {
                        field.set(model, read(cursor, cursor.getColumnIndex(field.getName()), field.getType()));
                    }
                    models.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                cursor.close();
            }
            return models;
        }
    }

    /** Deletes every row of the model's table; returns how many there were. */
    public static int deleteAll(Class<?> modelClass) {
        synchronized (LOCK) {
            return database(modelClass).delete(table(modelClass), "1", null);
        }
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The model's own fields down to DataSupport, which are its columns. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        // An existing table keeps its columns, so a field added later never gets one, unlike
        // LitePal, whose version upgrade adds it.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            // A model field named id would repeat the id column and make the create fail, unlike
            // LitePal, which maps it onto that column.
            sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Boolean.class) {
            return "INTEGER";
        }
        return type == double.class || type == Double.class ? "REAL" : "TEXT";
    }

    private static Object read(Cursor cursor, int column, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(column);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(column);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(column) != 0;
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(column);
        }
        return cursor.isNull(column) ? null : cursor.getString(column);
    }
}
