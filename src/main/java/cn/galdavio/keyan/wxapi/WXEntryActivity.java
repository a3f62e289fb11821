/*
 * Receives the callbacks that the WeChat SDK delivers to this activity and reports them to
 * AuthManager. onCreate and onNewIntent hand each intent to an IWXAPI, whose handleIntent calls
 * onResp. onResp sends share replies to handleShareResp and login replies to handleAuthResp, then
 * finishes the activity. A login whose state matches the WeChatAndFetchUser route then makes two
 * chained GET requests: the code is exchanged for an access token, and the token for the user
 * profile. Each request ends in finishAuthWithUser or failAuth.
 */
package cn.galdavio.keyan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.galdavio.thirdparty.ApiFactory;
import cn.galdavio.thirdparty.AuthManager;
import cn.galdavio.thirdparty.ShareStrings;
import cn.galdavio.thirdparty.WeChatCredentials;
import cn.galdavio.thirdparty.auth.AuthType;
import cn.galdavio.thirdparty.auth.user.WeChatUser;
import cn.galdavio.thirdparty.n.Callback;
import cn.galdavio.thirdparty.n.ImageUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Objects;

public final class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set in onCreate; onNewIntent relies on it already being created.
     */
    private IWXAPI wxApi;

    private void handleAuthResp(SendAuth.Resp baseResp) {
        switch (baseResp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            String state = baseResp.state;
            // The third argument of finishAuthWithCode is true only for the plain WeChat route,
            // and false when a profile fetch follows. A state that matches neither route gets no
            // AuthManager call at all.
            if (Objects.equals(state, AuthType.WeChat.getRoute())) {
                AuthManager.INSTANCE.finishAuthWithCode(this, baseResp.code, true);
            } else if (Objects.equals(state, AuthType.WeChatAndFetchUser.getRoute())) {
                AuthManager.INSTANCE.finishAuthWithCode(this, baseResp.code, false);
                requestAccessToken(baseResp);
            }
            break;
        // Only an explicit denial reports failure; every other non-OK code, a user cancel
        // included, is reported as cancellation.
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            AuthManager.INSTANCE.failAuth(this);
            break;
        default:
            AuthManager.INSTANCE.cancelAuth(this);
            break;
        }
    }

    private void handleShareResp(SendMessageToWX.Resp baseResp) {
        switch (baseResp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            AuthManager.INSTANCE.finishSdkSuccess(this, true, ShareStrings.sdkSuccess);
            break;
        // A failed send and any other non-OK code both report sdkFailure; only ERR_OK reports
        // success.
        case BaseResp.ErrCode.ERR_SENT_FAILED:
            AuthManager.INSTANCE.finishSdkFailure(this, true, ShareStrings.sdkFailure);
            break;
        default:
            AuthManager.INSTANCE.finishSdkFailure(this, true, ShareStrings.sdkFailure);
            break;
        }
    }

    /**
     * Fills appid, secret and the authorization code into accessTokenUrl, in the same order as its
     * three %s slots.
     */
    private void requestAccessToken(SendAuth.Resp resp) {
        String url = String.format(accessTokenUrl,
            WeChatCredentials.instance.getAppId(),
            WeChatCredentials.instance.getAppSecret(),
            resp.code);
        ImageUtils.instance.requestString(url, "GET", new Callback<String>() {
            @Override
            public void onResult(String json) {
                // A null parse result ends the login with failAuth; otherwise the token's access
                // token and openid drive the profile request.
                WeChatAccessToken response = ImageUtils.instance.fromJson(json, WeChatAccessToken.class);
                if (response != null) {
                    fetchUserInfo(response);
                } else {
                    AuthManager.INSTANCE.failAuth(WXEntryActivity.this);
                }
            }
        });
    }

    private void fetchUserInfo(WeChatAccessToken token) {
        String url = String.format(userInfoUrl, token.getAccessToken(), token.getOpenid());
        ImageUtils.instance.requestString(url, "GET", new Callback<String>() {
            @Override
            public void onResult(String json) {
                // The token is passed along with the profile JSON so the built user can carry
                // both; a null result means failAuth.
                WeChatUser user = WeChatUser.Companion.fromJson(token, json);
                if (user != null) {
                    AuthManager.INSTANCE.finishAuthWithUser(WXEntryActivity.this, user);
                } else {
                    AuthManager.INSTANCE.failAuth(WXEntryActivity.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = ApiFactory.instance.createWxApi(this);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendMessageToWX.Resp) {
            handleShareResp((SendMessageToWX.Resp) baseResp);
        } else if (baseResp instanceof SendAuth.Resp) {
            handleAuthResp((SendAuth.Resp) baseResp);
        }
        // Runs for every response type, including ones that neither branch handles.
        this.finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Do nothing.
    }

    /**
     * Both templates are filled with String.format, so the argument order must follow the order of
     * the %s slots.
     */
    private static final String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
    private static final String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";
}
