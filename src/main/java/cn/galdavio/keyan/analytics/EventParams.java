/*
 * Ordered key/value bag for event attributes, filled by chained put calls and handed to providers
 * as a map.
 */
package cn.galdavio.keyan.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EventParams {

  private final Map<String, Object> params = new LinkedHashMap<>();

  public final EventParams put(String key, Object value) {
    params.put(key, value);
    return this;
  }

  public final Map<String, Object> getParams() {
    return params;
  }
}
