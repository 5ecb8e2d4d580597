/*
 * Gson helpers sharing one Gson instance; a null JSON string gives null instead of being parsed.
 */
package cn.syritra.applib.other;

import com.google.gson.Gson;

public class JsonUtils {
    public static final Gson GSON = new Gson();

    public static <T> T toBean(String json, Class<T> cls) {
        return json == null ? null : GSON.fromJson(json, cls);
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
