/*
 * Wraps one LiteOrm instance opened on the given database name and passes saves, queries and
 * deletes straight through to it.
 */
package com.pelverio.arad;

import android.content.Context;

import com.litesuits.orm.LiteOrm;

import java.util.ArrayList;

/**
 * The app's object store, kept by LiteOrm: rows come back in the order they were saved.
 */
public class AradDb
{
    private final LiteOrm liteOrm;

    public AradDb(Context context, String dbName)
    {
        // The database is opened by name here, and every method of this class uses this one
        // instance.
        liteOrm = LiteOrm.newSingleInstance(context, dbName);
    }

    public LiteOrm getLiteOrm()
    {
        return liteOrm;
    }

    public long save(Object entity)
    {
        return liteOrm.save(entity);
    }

    public <T> ArrayList<T> findAll(Class<T> type)
    {
        return liteOrm.query(type);
    }

    public <T> T findById(Class<T> type, String id)
    {
        return liteOrm.queryById(id, type);
    }

    public int delete(Object entity)
    {
        return liteOrm.delete(entity);
    }

    public <T> int deleteById(Class<T> type, String id)
    {
        // Looks the row up first, so a missing id returns 0 instead of deleting null.
        T entity = liteOrm.queryById(id, type);
        return entity == null ? 0 : liteOrm.delete(entity);
    }
}
