/*
 * Short-lived activity that takes the data Uri of the launching intent, hands it to ARouter to
 * open the matching route, and then closes itself.
 */
package cn.galdavio.keyan.ui.background_activity;

import android.app.Activity;
import android.os.Bundle;

import cn.galdavio.keyan.a.util.MainThread;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.concurrent.TimeUnit;

/**
 * 用于跳转外部链接
 */
public final class SchemeFilterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().build(getIntent().getData()).navigation(this);
        // Finishing is posted to the main thread one second later (TimeUnit converts this to 1000
        // ms), not done as soon as navigation() returns.
        MainThread.INSTANCE.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, TimeUnit.SECONDS.toMillis(1));
    }
}
