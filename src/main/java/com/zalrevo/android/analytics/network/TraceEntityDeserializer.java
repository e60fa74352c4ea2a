/*
 * Gson deserializer that builds a TraceEntity field by field from a JSON object. Absent fields get
 * defaults instead of failing: null for type and label, 0 for count and -1 for time.
 */
package com.zalrevo.android.analytics.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrevo.android.analytics.network.entities.TraceEntity;

import java.lang.reflect.Type;

/**
 * 逐个字段反序列化TraceEntity，param保留为原始的JsonElement。
 */
public class TraceEntityDeserializer implements JsonDeserializer<TraceEntity> {

    @Override
    public TraceEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Gson's getAsJsonObject throws IllegalStateException when the element is not a JSON
        // object.
        JsonObject jsonObject = json.getAsJsonObject();

        JsonElement eType = jsonObject.get("type");
        // Only an absent key gets the default; an explicit JSON null yields JsonNull, whose
        // getAsString throws.
        String type = eType != null ? eType.getAsString() : null;

        JsonElement eLabel = jsonObject.get("label");
        String label = eLabel != null ? eLabel.getAsString() : null;

        JsonElement eCount = jsonObject.get("count");
        // A numeric string is also accepted: {"count":"3"} gives 3.
        int count = eCount != null ? eCount.getAsInt() : 0;

        JsonElement eTime = jsonObject.get("time");
        // -1 marks a missing time, so it is not confused with a real timestamp of 0.
        long time = eTime != null ? eTime.getAsLong() : -1L;

        JsonElement eParam = jsonObject.get("param");

        TraceEntity traceEntity = new TraceEntity();
        traceEntity.setType(type);
        traceEntity.setLabel(label);
        traceEntity.setTime(time);
        traceEntity.setCount(count);
        // An explicit JSON null is stored as JsonNull, while an absent param is stored as null.
        traceEntity.setParam(eParam);

        return traceEntity;
    }

}
