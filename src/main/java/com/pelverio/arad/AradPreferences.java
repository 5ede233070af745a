package com.pelverio.arad;

import android.content.SharedPreferences;

/**
 * Chainable string preferences: puts wait in one editor until flush writes them.
 */
public class AradPreferences
{
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    public AradPreferences(SharedPreferences preferences)
    {
        this.preferences = preferences;
        this.editor = preferences.edit();
    }

    /**
     * Returns the stored value, or null when the key has none.
     */
    public String getString(String key)
    {
        return preferences.getString(key, null);
    }

    /**
     * Queues the value (null removes the key) and returns this for chaining.
     */
    public AradPreferences putString(String key, String value)
    {
        editor.putString(key, value);
        return this;
    }

    public void flush()
    {
        editor.commit();
    }
}
