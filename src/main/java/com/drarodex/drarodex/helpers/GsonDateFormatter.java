package com.drarodex.drarodex.helpers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

/**
 * Reads the API's dates, written as App.dateFormat writes them (yyyy-MM-dd HH:mm:ss).
 */
public class GsonDateFormatter implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The shared format is not thread-safe, and responses are converted on OkHttp's threads.
        synchronized (App.dateFormat) {
            try {
                return App.dateFormat.parse(json.getAsString());
            } catch (ParseException e) {
                throw new JsonParseException(e);
            }
        }
    }
}
