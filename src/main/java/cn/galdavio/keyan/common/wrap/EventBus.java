/*
 * Singleton over LiveEventBus that posts values and attaches lifecycle-bound observers, both by
 * string key.
 */
package cn.galdavio.keyan.common.wrap;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;

public final class EventBus {
    public static final EventBus instance;

    public final void post(String key, Object value) {
        // The key alone selects the channel, so posters and observers must use identical keys.
        LiveEventBus.get(key).post(value);
    }

    public final void observe(String key, LifecycleOwner owner, Observer<Object> observer) {
        LiveEventBus.get(key).observe(owner, observer);
    }

    private EventBus() {
    }

    static {
        instance = new EventBus();
    }
}
