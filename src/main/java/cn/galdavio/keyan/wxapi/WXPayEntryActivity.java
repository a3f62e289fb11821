package cn.galdavio.keyan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.galdavio.thirdparty.ApiFactory;
import cn.galdavio.thirdparty.AuthManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public final class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    private void handlePayResp(PayResp payResp) {
        switch (payResp.errCode) {
        case 0:
            AuthManager.finishPaySuccess$default(AuthManager.INSTANCE, this, false, 0, 6, null);
            break;
        case -2:
            AuthManager.finishPayCancel$default(AuthManager.INSTANCE, this, false, 0, 6, null);
            break;
        default:
            AuthManager.finishPayError$default(AuthManager.INSTANCE, this, false, 0, payResp.errCode, payResp.errStr, 6, null);
            break;
        }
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
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            handlePayResp((PayResp) resp);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Do nothing.
    }
}
