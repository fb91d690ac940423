package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.litepal.LitePal;

/**
 * Replacement for LitePal's model base class: save() inserts the model's fields as one row of the
 * table named after its class, created on first use with a column for each field.
 */
public class LitePalSupport {

    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
        ContentValues values = new ContentValues();
        try {
            for (Field field : getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(this);
                columns.append(", ").append(field.getName());
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        String table = getClass().getSimpleName().toLowerCase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
        return db.insert(table, null, values) != -1;
    }
}
