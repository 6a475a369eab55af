/*
 * Maps objects to SQLite by reflection. Every operation first goes through table, which issues
 * CREATE TABLE IF NOT EXISTS from the class's public non-static fields and returns the class's
 * simple name. No setup call is needed, and a table already present keeps the columns it was
 * created with. insert writes each field as text, queryObjects builds new instances and fills them
 * back, and destory closes the database for all later calls.
 */
package com.mivetia.oohla.view.model.smartmodelmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps model objects in SQLite: one table per model class, named after it, with a text column
 * per public field (fields that are not strings are kept as JSON).
 */
public class SmartManager {

    private final SQLiteDatabase db;
    private final Gson gson = new Gson();

    public SmartManager(SQLiteDatabase db) {
        this.db = db;
    }

    public void insert(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                if (value != null) {
                    // Null fields are left out, so their columns read back as null and the field
                    // keeps its default.
                    values.put(field.getName(), value instanceof String ? (String) value : gson.toJson(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        db.insert(table(model.getClass()), null, values);
    }

    public void delete(Class<?> type, String whereClause, String[] whereArgs) {
        db.delete(table(type), whereClause, whereArgs);
    }

    public void drop(Class<?> type) {
        // Only the table is removed; the next call for this class recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + type.getSimpleName());
    }

    public <T> List<T> queryObjects(Class<T> type) {
        return queryObjects(type, null, null, null, null, 0, -1);
    }

    /** Rows matching selection, in orderBy order, from offset, at most limit of them (-1: all). */
    public <T> List<T> queryObjects(Class<T> type, String selection, String[] selectionArgs, String orderBy,
                                    String groupBy, int offset, int limit) {
        List<T> list = new ArrayList<>();
        // SQLite's "offset,count" form: offset 20 with limit 10 skips 20 rows and returns the next
        // 10. A negative limit ignores offset.
        String limits = limit < 0 ? null : offset + "," + limit;
        try (Cursor cursor = db.query(table(type), null, selection, selectionArgs, groupBy, null, orderBy, limits)) {
            while (cursor.moveToNext()) {
                // The type needs a no-argument constructor; fields whose column is null keep the
                // values it gives them.
                T model = type.getDeclaredConstructor().newInstance();
                for (Field field : fields(type)) {
                    String value = cursor.getString(cursor.getColumnIndexOrThrow(field.getName()));
                    if (value != null) {
                        // The generic type lets a field such as a list of models come back with
                        // its element types rather than as plain maps.
                        field.set(model, field.getType() == String.class ? value : gson.fromJson(value, field.getGenericType()));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public void destory() {
        db.close();
    }

    private String table(Class<?> type) {
        StringBuilder columns = new StringBuilder();
        for (Field field : fields(type)) {
            columns.append(columns.length() == 0 ? "" : ", ").append(field.getName()).append(" TEXT");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + type.getSimpleName() + " (" + columns + ")");
        return type.getSimpleName();
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // getFields includes public fields inherited from superclasses.
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }
}
