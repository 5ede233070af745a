package com.pelverio.app.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.pelverio.arad.http.IHttpModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The server's envelope: {"sucinfo":"ok","datainfo":payload} on success; on failure sucinfo is
 * not "ok" and datainfo holds the server's readable message, so Gson reads it through Reader.
 */
@JsonAdapter(HttpModel.Reader.class)
public class HttpModel<T> implements IHttpModel<T>
{
    private String sucinfo;
    private T datainfo;
    private String message;

    @Override
    public boolean isSuccess()
    {
        return "ok".equals(sucinfo);
    }

    @Override
    public String getMessage()
    {
        return message;
    }

    @Override
    public T getData()
    {
        return datainfo;
    }

    /**
     * The text of a datainfo value: a string as it is, anything else as JSON, null if absent.
     */
    public static String text(JsonElement datainfo)
    {
        if (datainfo == null || datainfo.isJsonNull())
        {
            return null;
        }
        return datainfo.isJsonPrimitive() ? datainfo.getAsString() : datainfo.toString();
    }

    /**
     * Reads the payload as T on success, and datainfo as the message text otherwise.
     */
    public static class Reader implements JsonDeserializer<HttpModel<Object>>
    {
        @Override
        public HttpModel<Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        {
            JsonObject object = json.getAsJsonObject();
            HttpModel<Object> model = new HttpModel<>();
            model.sucinfo = text(object.get("sucinfo"));
            Type dataType = typeOfT instanceof ParameterizedType
                    ? ((ParameterizedType) typeOfT).getActualTypeArguments()[0] : Object.class;
            if (!model.isSuccess())
            {
                model.message = text(object.get("datainfo"));
            }
            else if (dataType != Void.class)
            {
                model.datainfo = context.deserialize(object.get("datainfo"), dataType);
            }
            return model;
        }
    }
}
