/*
 * Starts WeChat login. handleModel builds a SendAuth request with the snsapi_userinfo scope and
 * the state given at construction. It sends the request through an IWXAPI created from the
 * application context, then finishes the hosting Activity at once.
 */
package cn.galdavio.thirdparty.auth.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import org.jetbrains.annotations.Nullable;

import cn.galdavio.thirdparty.ApiFactory;
import cn.galdavio.thirdparty.PlatformHandler;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信授权
 */
public final class WeChatAuthHandler implements PlatformHandler {

    public WeChatAuthHandler(Activity activity, String state) {
        this.activity = activity;
        this.state = state;
        this.api = ApiFactory.instance.createWxApi(activity.getApplicationContext());
    }

    private IWXAPI api;
    private final Activity activity;
    private final String state;

    private static final String SCOPE = "snsapi_userinfo";

    /**
     * Empty: this handler takes no result through activity results.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }


    @Override
    public void handleModel(@Nullable Parcelable model) {
        // The model argument is ignored; only the scope and state are sent.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE;
        req.state = state;
        api.sendReq(req);
        activity.finish();
    }
}
