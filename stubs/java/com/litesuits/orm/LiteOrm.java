/*
 * Each object is kept as one JSON text under the string form of its key, where LiteOrm maps each
 * field to a column of its own; a class's table is created by whichever call first names the
 * class.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.litesuits.orm.db.annotation.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Stand-in for LiteOrm (served by no registry): a small object store on Android's SQLite. Each
 * class gets a table of its @PrimaryKey value and the object as JSON; saving an existing key
 * replaces that row, which then comes last in the save order that query returns.
 */
public class LiteOrm
{
    private final SQLiteDatabase db;
    private final Gson gson = new Gson();

    private LiteOrm(SQLiteDatabase db)
    {
        this.db = db;
    }

    public static LiteOrm newSingleInstance(Context context, String dbName)
    {
        return new LiteOrm(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public long save(Object entity)
    {
        ContentValues values = new ContentValues();
        values.put("id", keyOf(entity));
        values.put("data", gson.toJson(entity));
        return db.replace(table(entity.getClass()), null, values);
    }

    public <T> ArrayList<T> query(Class<T> type)
    {
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = db.query(table(type), new String[]{"data"}, null, null, null, null, "rowid");
        try
        {
            while (cursor.moveToNext())
            {
                list.add(gson.fromJson(cursor.getString(0), type));
            }
        }
        finally
        {
            cursor.close();
        }
        return list;
    }

    public <T> T queryById(String id, Class<T> type)
    {
        Cursor cursor = db.query(table(type), new String[]{"data"}, "id = ?", new String[]{id}, null, null, null);
        try
        {
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), type) : null;
        }
        finally
        {
            cursor.close();
        }
    }

    public int delete(Object entity)
    {
        return db.delete(table(entity.getClass()), "id = ?", new String[]{keyOf(entity)});
    }

    public <T> int deleteAll(Class<T> type)
    {
        return db.delete(table(type), null, null);
    }

    private String table(Class<?> type)
    {
        String name = type.getName().replace('.', '_').replace('$', '_');
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (id TEXT PRIMARY KEY, data TEXT)");
        return name;
    }

    private static String keyOf(Object entity)
    {
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass())
        {
            for (Field field : c.getDeclaredFields())
            {
                if (field.isAnnotationPresent(PrimaryKey.class))
                {
                    try
                    {
                        field.setAccessible(true);
                        return String.valueOf(field.get(entity));
                    }
                    catch (IllegalAccessException e)
                    {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException(entity.getClass() + " has no @PrimaryKey field");
    }
}
