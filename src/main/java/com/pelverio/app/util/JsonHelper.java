/*
 * Wraps one parsed JSON value and reads it with typed getters that fall back on absence: a missing
 * key or a JSON null yields the given default, or 0, false or an empty string when none is given.
 * Key getters read the value as an object and position getters read it as an array.
 * getAsJsonHelper and getJsonHelperAt wrap nested values again and cache each wrapper, so chained
 * lookups reuse them. One static Gson instance converts between trees and Java types for every
 * wrapper.
 */
package com.pelverio.app.util;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class JsonHelper {

    private static Gson gson = new Gson();
    private static JsonParser jsonParser = new JsonParser();
    /**
     * Shared wrapper returned by from(null), so every such caller also shares its cache.
     */
    private static JsonHelper NULL = new JsonHelper(JsonNull.INSTANCE);
    private JsonElement jsonElement;
    /**
     * Child wrappers are stored under the field name, or under "position:" plus the index. The
     * wrapped value is never replaced after construction, so cached entries stay valid.
     */
    private ArrayMap<String, JsonHelper> cache = new ArrayMap<>();

    public JsonHelper(@NonNull String jsonStr) {
        // Malformed text throws from the parser rather than producing a null wrapper.
        jsonElement = jsonParser.parse(jsonStr);
    }

    public JsonHelper(@NonNull JsonElement jsonElement) {
        this.jsonElement = jsonElement;
    }

    @NonNull
    public static JsonHelper from(Object obj) {
        if (obj == null) {
            return NULL;
        }else if (obj instanceof JsonElement) {
            return new JsonHelper((JsonElement) obj);
        } else if (obj instanceof String) {
            // A String is parsed as JSON text rather than wrapped as a string value; any other
            // object goes through gson.toJsonTree, so its fields become keys.
            return new JsonHelper((String) obj);
        } else {
            return new JsonHelper(gson.toJsonTree(obj));
        }
    }

    public JsonObject asObject() {
        // Returns null for a JSON null, but a wrapped array or primitive makes getAsJsonObject
        // throw IllegalStateException, so every key getter needs an object or a null.
        return isNull()?null:jsonElement.getAsJsonObject();
    }

    public JsonArray asArray() {
        // Same rule for arrays: every position getter needs an array or a null.
        return isNull()?null:jsonElement.getAsJsonArray();
    }

    public <T> T as(Type type) {
        return gson.fromJson(jsonElement, type);
    }

    public <T> T as(Class<T> cls) {
        return gson.fromJson(jsonElement, cls);
    }

    public boolean has(String key) {
        // True only for an object that contains the key, even when its value is JSON null; unlike
        // the getters it never throws on arrays or primitives.
        return key != null && jsonElement != null && jsonElement instanceof JsonObject && ((JsonObject) jsonElement).has(key);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defVal) {
        JsonObject jsonObject = asObject();
        JsonElement temp = jsonObject == null ? null : jsonObject.get(key);
        // Gson also converts numeric strings, so {"n":"7"} gives 7, while an object value throws.
        return isNull(temp) ? defVal : temp.getAsInt();
    }

    public float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public float getFloat(String key, float defVal) {
        JsonObject jsonObject = asObject();
        JsonElement temp = jsonObject == null ? null : jsonObject.get(key);
        return isNull(temp) ? defVal : temp.getAsFloat();
    }

    public short getShort(String key) {
        return getShort(key, (short) 0);
    }

    public short getShort(String key, short defVal) {
        JsonObject jsonObject = asObject();
        JsonElement temp = jsonObject == null ? null : jsonObject.get(key);
        return isNull(temp) ? defVal : temp.getAsShort();
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defVal) {
        JsonObject jsonObject = asObject();
        JsonElement temp = jsonObject == null ? null : jsonObject.get(key);
        return isNull(temp) ? defVal : temp.getAsLong();
    }


    @NonNull
    public Number getNumber(String key) {
        // The default 0 is boxed as an Integer, so a missing key returns an Integer while a
        // present one may return another Number subclass.
        return getNumber(key, 0);
    }

    public Number getNumber(String key, Number defVal) {
        JsonObject jsonObject = asObject();
        JsonElement temp = jsonObject == null ? null : jsonObject.get(key);
        return isNull(temp) ? defVal : temp.getAsNumber();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defVal) {
        JsonObject jsonObject = asObject();
        JsonElement temp = jsonObject == null ? null : jsonObject.get(key);
        return isNull(temp) ? defVal : temp.getAsBoolean();
    }

    @NonNull
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defVal) {
        JsonObject jsonObject = asObject();
        JsonElement temp = jsonObject == null ? null : jsonObject.get(key);
        // getAsString returns a number or boolean as its text, so {"n":5} gives "5".
        return isNull(temp) ? defVal : temp.getAsString();
    }

    @NonNull
    public JsonHelper getAsJsonHelper(String key) {
        // A missing or null child is still cached, as a JsonNull wrapper. A chain like
        // getAsJsonHelper("a").getInt("b") then returns 0 instead of failing; for {"a":{"b":2}} it
        // returns 2.
        JsonHelper jsonHelper = cache.get(key);
        if (jsonHelper == null) {
            JsonElement temp = getElement(key);
            temp = temp == null ? JsonNull.INSTANCE : temp;
            jsonHelper = new JsonHelper(temp);
            cache.put(key, jsonHelper);
        }
        return jsonHelper;
    }

    public JsonElement getElement(String key) {
        return getElement(key, null);
    }

    public JsonElement getElement(String key, JsonArray defVal) {
        JsonObject jsonObject = asObject();
        JsonElement temp = jsonObject == null ? null : jsonObject.get(key);
        // Returns the raw child element, or the default when the child is absent or JSON null.
        return isNull(temp) ? defVal : temp;
    }

    public JsonObject getObject(String key) {
        return getObject(key, null);
    }

    public JsonObject getObject(String key, JsonObject defVal) {
        JsonObject jsonObject = asObject();
        JsonElement temp = jsonObject == null ? null : jsonObject.get(key);
        return isNull(temp) ? defVal : temp.getAsJsonObject();
    }

    public JsonArray getArray(String key) {
        return getArray(key, null);
    }

    public JsonArray getArray(String key, JsonArray defVal) {
        JsonObject jsonObject = asObject();
        JsonElement temp = jsonObject == null ? null : jsonObject.get(key);
        return isNull(temp) ? defVal : temp.getAsJsonArray();
    }

    public <T> T get(Type type, String key) {
        return get(type, key, null);
    }

    public <T> T get(Type type, String key, T nullValue) {
        JsonObject jsonObject = asObject();
        JsonElement temp = jsonObject == null ? null : jsonObject.get(key);
        // Deserializes only the child value; an absent or JSON null child gives nullValue without
        // calling Gson.
        return isNull(temp) ? nullValue : gson.<T>fromJson(temp, type);
    }

    public <T> T get(Class<T> cls, String key) {
        return get(cls, key, null);
    }

    public <T> T get(Class<T> cls, String key, T nullValue) {
        JsonObject jsonObject = asObject();
        JsonElement temp = jsonObject == null ? null : jsonObject.get(key);
        return isNull(temp) ? nullValue : gson.fromJson(temp, cls);
    }

    public int getIntAt(int pos) {
        return getIntAt(pos, 0);
    }

    public int getIntAt(int pos, int defVal) {
        JsonArray jsonArray = asArray();
        // pos must lie inside the array, because JsonArray.get throws IndexOutOfBoundsException
        // instead of falling back. The default covers only a null wrapper or a JSON null element.
        JsonElement temp = jsonArray == null ? null : jsonArray.get(pos);
        return isNull(temp) ? defVal : temp.getAsInt();
    }

    public float getFloatAt(int pos) {
        return getFloatAt(pos, 0f);
    }

    public float getFloatAt(int pos, float defVal) {
        JsonArray jsonArray = asArray();
        JsonElement temp = jsonArray == null ? null : jsonArray.get(pos);
        return isNull(temp) ? defVal : temp.getAsFloat();
    }

    public short getShortAt(int pos) {
        return getShortAt(pos, (short) 0);
    }

    public short getShortAt(int pos, short defVal) {
        JsonArray jsonArray = asArray();
        JsonElement temp = jsonArray == null ? null : jsonArray.get(pos);
        return isNull(temp) ? defVal : temp.getAsShort();
    }

    public long getLongAt(int pos) {
        return getLongAt(pos, 0);
    }

    public long getLongAt(int pos, long defVal) {
        JsonArray jsonArray = asArray();
        JsonElement temp = jsonArray == null ? null : jsonArray.get(pos);
        return isNull(temp) ? defVal : temp.getAsLong();
    }

    public Number getNumberAt(int pos) {
        return getNumberAt(pos, 0);
    }

    public Number getNumberAt(int pos, Number defVal) {
        JsonArray jsonArray = asArray();
        JsonElement temp = jsonArray == null ? null : jsonArray.get(pos);
        return isNull(temp) ? defVal : temp.getAsNumber();
    }

    public boolean getBooleanAt(int pos) {
        return getBooleanAt(pos, false);
    }

    public boolean getBooleanAt(int pos, boolean defVal) {
        JsonArray jsonArray = asArray();
        JsonElement temp = jsonArray == null ? null : jsonArray.get(pos);
        return isNull(temp) ? defVal : temp.getAsBoolean();
    }

    public String getStringAt(int pos) {
        return getStringAt(pos, "");
    }

    public String getStringAt(int pos, String defVal) {
        JsonArray jsonArray = asArray();
        JsonElement temp = jsonArray == null ? null : jsonArray.get(pos);
        return isNull(temp) ? defVal : temp.getAsString();
    }

    public JsonHelper getJsonHelperAt(int pos) {
        // The "position:" prefix lets array children share the map that object children use.
        JsonHelper jsonHelper = cache.get("position:"+pos);
        if (jsonHelper == null) {
            // This goes through getObjectAt, so the element must be an object or JSON null; a
            // primitive or array element throws.
            JsonElement temp = getObjectAt(pos);
            temp = temp == null ? JsonNull.INSTANCE : temp;
            jsonHelper = new JsonHelper(temp);
            cache.put("position:"+pos, jsonHelper);
        }
        return jsonHelper;
    }

    public JsonObject getObjectAt(int pos) {
        return getObjectAt(pos, null);
    }

    public JsonObject getObjectAt(int pos, JsonObject defVal) {
        JsonArray jsonArray = asArray();
        JsonElement temp = jsonArray == null ? null : jsonArray.get(pos);
        return isNull(temp) ? defVal : temp.getAsJsonObject();
    }

    public JsonArray getArrayAt(int pos) {
        return getArrayAt(pos, null);
    }

    public JsonArray getArrayAt(int pos, JsonArray defVal) {
        JsonArray jsonArray = asArray();
        JsonElement temp = jsonArray == null ? null : jsonArray.get(pos);
        return isNull(temp) ? defVal : temp.getAsJsonArray();
    }

    public <T> T getTAt(int pos, Class<T> cls) {
        return getTAt(pos, cls, null);
    }

    public <T> T getTAt(int pos, Class<T> cls, T nullValue) {
        JsonArray jsonArray = asArray();
        JsonElement temp = jsonArray == null ? null : jsonArray.get(pos);
        return isNull(temp) ? nullValue : gson.fromJson(temp, cls);
    }

    public <T> T getTAt(int pos, Type type) {
        return getTAt(pos, type, null);
    }

    public <T> T getTAt(int pos, Type type, T nullValue) {
        JsonArray jsonArray = asArray();
        JsonElement temp = jsonArray == null ? null : jsonArray.get(pos);
        return isNull(temp) ? nullValue : gson.<T>fromJson(temp, type);
    }

    public int getArraySize() {
        JsonArray jsonArray = asArray();
        // A null wrapper counts as an empty array.
        return jsonArray == null ? 0 : jsonArray.size();
    }

    public int getArraySize(String key) {
        JsonArray jsonArray = getArray(key);
        // A missing or null key counts as an empty array.
        return jsonArray == null ? 0 : jsonArray.size();
    }

    public boolean isNull(String key) {
        JsonObject jsonObject = asObject();
        JsonElement temp = jsonObject == null ? null : jsonObject.get(key);
        // True when the wrapper is null, the key is missing, or the key maps to JSON null.
        return isNull(temp) || temp.isJsonNull();
    }

    public boolean isArray(String key) {
        JsonObject jsonObject = asObject();
        // A key mapped to JSON null counts as neither an array nor an object.
        return jsonObject != null && jsonObject.has(key) && jsonObject.get(key).isJsonArray();
    }

    public boolean isObject(String key) {
        JsonObject jsonObject = asObject();
        return jsonObject != null && jsonObject.has(key) && jsonObject.get(key).isJsonObject();
    }

    public boolean isArray() {
        return jsonElement != null && jsonElement.isJsonArray();
    }

    public boolean isObject() {
        return jsonElement != null && jsonElement.isJsonObject();
    }


    private boolean isNull(Object obj) {
        // Treats a Java null and a JSON null alike; every getter uses this to choose its default.
        return obj == null || obj instanceof JsonNull;
    }

    public boolean isNull() {
        return jsonElement == null || jsonElement.isJsonNull();
    }

    @Override
    public String toString() {
        // Prints compact JSON text, or the word null when no element is held.
        return jsonElement == null ? "null" : jsonElement.toString();
    }
}
