/*
 * Receives WeChat payment results and reports them to AuthManager. onCreate and onNewIntent pass
 * each intent to an IWXAPI built by ApiFactory, and its handleIntent calls onResp. Only responses
 * of the pay command type reach handlePayResp, which maps the error code to success, cancel or
 * error.
 */
package cn.galdavio.keyan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.galdavio.thirdparty.ApiFactory;
import cn.galdavio.thirdparty.AuthManager;
import cn.galdavio.thirdparty.ShareStrings;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public final class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    private void handlePayResp(PayResp payResp) {
        // ERR_OK reports paySuccess and ERR_USER_CANCEL reports payCancel. Any other code reports
        // payFailure and passes the raw errCode and errStr along.
        switch (payResp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            AuthManager.INSTANCE.finishPaySuccess(this, true, ShareStrings.paySuccess);
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            AuthManager.INSTANCE.finishPayCancel(this, true, ShareStrings.payCancel);
            break;
        default:
            AuthManager.INSTANCE.finishPayError(this, true, ShareStrings.payFailure, payResp.errCode, payResp.errStr);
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
        // The type check guards the cast to PayResp; responses of any other type are dropped.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            handlePayResp((PayResp) resp);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Do nothing.
    }
}
