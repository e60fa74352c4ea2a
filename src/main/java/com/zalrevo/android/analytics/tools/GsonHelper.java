/*
 * Registers JSON adapters on the caller's GsonBuilder and returns that same builder, so callers
 * can chain create().
 */
package com.zalrevo.android.analytics.tools;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

public class GsonHelper {

    public static GsonBuilder initGson(GsonBuilder builder) {
        // JsonObject values pass through unchanged in both directions; getAsJsonObject throws when
        // the JSON element is not an object.
        builder.registerTypeAdapter(JsonObject.class, new JsonDeserializer<JsonObject>() {
            @Override
            public JsonObject deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context) throws JsonParseException {
                return json.getAsJsonObject();
            }
        });

        builder.registerTypeAdapter(JsonObject.class, new JsonSerializer<JsonObject>() {
            @Override
            public JsonElement serialize(JsonObject src, Type typeOfSrc, JsonSerializationContext context) {
                JsonObject thisObj = src;

                return thisObj.getAsJsonObject();
            }
        });

        // registerTypeAdapter matches the declared type Map exactly, not implementations such as
        // HashMap, so this serializer applies only where Map itself is the declared type.
        builder.registerTypeAdapter(Map.class, new JsonSerializer<Map>() {
            @Override
            public JsonElement serialize(Map src, Type typeOfSrc, JsonSerializationContext context) {
                Map<String, Object> map = (Map<String, Object>) src;
                JsonObject jsonObj = new JsonObject();

                for (Object key : map.keySet()) {
                    Object value = map.get(key);
                    // Entries with null values are left out, so {"a":1,"b":null} is written as
                    // {"a":1}.
                    if (value == null) {
                        continue;
                    }
                    // Keys are written with toString(), and each value is serialized by its
                    // runtime class rather than by the map's declared value type.
                    jsonObj.add(key.toString(), context.serialize(value, value.getClass()));
                }
                return jsonObj;
            }
        })
        ;

        return builder;
    }
}
