/*
 * Parses JSON into a given type with one lazily created shared Gson, returning null for null or
 * empty input or a syntax error. getGson uses double-checked locking so only one instance is
 * built.
 */
package cn.galdavio.thirdparty.n;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

final class JsonUtil {

  private static Gson gson;

  private JsonUtil() {
  }

  static <T> T fromJson(String json, Type classT) {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try {
      return getGson().fromJson(json, classT);
    } catch (JsonSyntaxException e) {
      return null;
    }
  }

  static Gson getGson() {
    if (gson == null) {
      synchronized (JsonUtil.class) {
        if (gson == null) {
          gson = new Gson();
        }
      }
    }
    return gson;
  }
}
