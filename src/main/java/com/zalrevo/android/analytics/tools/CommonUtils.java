/*
 * JSON helpers that build a fresh Gson carrying GsonHelper's adapters on every call, plus a
 * duration helper that rounds milliseconds up to whole seconds.
 */
package com.zalrevo.android.analytics.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class CommonUtils {

    /**
     * Produces a copy by serializing to JSON and parsing it back as sourceType, so the copy has
     * only what Gson writes and reads for that type.
     */
    public static Object cloneThroughJson(Object obj, Class sourceType) {
        Object sink = null;
        try {
            final GsonBuilder gson_builder = new GsonBuilder();
            final Gson gson = GsonHelper.initGson(gson_builder).create();

            String json = gson.toJson(obj, sourceType);

            sink = gson.fromJson(json, sourceType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sink;
    }

    public static String toJson(Object obj, Class sourceType) {
        String json = null;
        try {
            final GsonBuilder gson_builder = new GsonBuilder();
            final Gson gson = GsonHelper.initGson(gson_builder).create();

            json = gson.toJson(obj, sourceType);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    public static Object fromJson(String json, Class sourceType) {
        Object obj = null;
        try {
            final GsonBuilder gson_builder = new GsonBuilder();
            final Gson gson = GsonHelper.initGson(gson_builder).create();

            obj = gson.fromJson(json, sourceType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * 取秒数，不足一秒向上取整
     *
     * @param start 起始时间（毫秒）
     * @param end   结束时间（毫秒）
     */
    public static int getDruationSecCeil(long start, long end) {
        long durMS = end - start;
        // Integer division truncates toward zero, and any positive remainder adds one second. For
        // example, 1500 ms gives 1 then 2, and 2000 ms gives 2. A negative span of -1500 ms gives
        // -1, because its remainder of -500 is not positive.
        int _duration = (int) (durMS / 1000);
        if (durMS % 1000 > 0) {
            _duration += 1;
        }
        return _duration;
    }
}
