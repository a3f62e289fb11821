// Stand-in for Umeng's remote-config module (com.umeng.cconfig), which Maven Central does not serve.
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {
    void onFetchComplete();

    void onActiveComplete();
}
