/*
 * Single-method callback for logging an event name together with its EventParams bag.
 */
package cn.galdavio.keyan.analytics;

public interface EventListener {
  void logEvent(String event, EventParams params);
}
