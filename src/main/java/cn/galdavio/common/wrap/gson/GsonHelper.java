/*
 * Holds one Gson, built once in the static block and shared through the single instance. Fields
 * marked with GsonExclude are skipped when writing and reading, and Dates are read by
 * DateDeserializer.
 */
package cn.galdavio.common.wrap.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Date;

public final class GsonHelper {
    private static final Gson gson;
    private static final ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(GsonExclude.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.setExclusionStrategies(exclusionStrategy);
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Only a deserializer is registered, so Date output still follows the pattern set just
        // above.
        builder.registerTypeAdapter(Date.class, new DateDeserializer());
        gson = builder.create();
    }

    public static final GsonHelper instance = new GsonHelper();

    private GsonHelper() {
    }

    public final String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Any exception, malformed JSON included, leaves res null, so a null result may mean bad input
     * or a JSON null.
     */
    public final <T> T fromJson(String json, Class<T> cls) {
        T res = null;
        try {
            res = gson.fromJson(json, cls);
        } catch (Exception e) {

            //不关心
        }

        return res;
    }

    /**
     * Works like fromJson but takes a full Type, which keeps generic arguments such as a list's
     * element type.
     */
    public final <T> T fromJsonType(String json, Type typeOfT) {
        T res = null;
        try {
            res = gson.fromJson(json, typeOfT);
        } catch (Exception e) {

            //不关心
        }

        return res;
    }

}
