// Stand-in for Umeng's remote-config module (com.umeng.cconfig), which Maven Central does not serve.
package com.umeng.cconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.service.UMGlobalContext;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Values come from the defaults XML (entries of key and value). Umeng's config server is not reached
 * here, so nothing is fetched and activating leaves the defaults in force.
 */
public final class UMRemoteConfig {
    private static final UMRemoteConfig instance = new UMRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();
    private RemoteConfigSettings settings = new RemoteConfigSettings.Builder().build();
    private OnConfigStatusChangedListener listener;

    private UMRemoteConfig() {
    }

    public static UMRemoteConfig getInstance() {
        return instance;
    }

    public synchronized void setConfigSettings(RemoteConfigSettings configSettings) {
        settings = configSettings;
    }

    // Reads <entry><key>k</key><value>v</value></entry> pairs from the app's XML resource.
    public synchronized void setDefaults(int xmlResId) {
        Context context = UMGlobalContext.getAppContext();
        try (XmlResourceParser parser = context.getResources().getXml(xmlResId)) {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad remote-config defaults " + xmlResId, e);
        }
    }

    public synchronized void setOnNewConfigfecthed(OnConfigStatusChangedListener configListener) {
        listener = configListener;
    }

    // Activates what was fetched (nothing, here) and tells the listener.
    public void activeFetchConfig() {
        if (listener != null) {
            listener.onActiveComplete();
        }
    }

    public synchronized String getConfigValue(String key) {
        return defaults.get(key);
    }
}
