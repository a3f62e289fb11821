/*
 * Login screen at route /app/user/login. It reads the is_bind flag from its intent, passes it to a
 * new LoginViewModel and closes with RESULT_OK once the model reports a successful login.
 * createViewModel reads isBind, so the field must already be filled in handleIntent; otherwise the
 * model gets the default false.
 */
package cn.galdavio.keyan.ui.module.user.login;

import android.content.Intent;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.router.Navigator;
import cn.galdavio.keyan.databinding.LoginBinding;
import cn.galdavio.keyan.ui.base.activity.BaseVMActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 登录页
 */
@Route(path = "/app/user/login")
public final class LoginActivity
        extends BaseVMActivity<LoginBinding, LoginViewModel> {
    /**
     * 是否绑定账号
     */
    @Autowired(name = "is_bind")
    public boolean isBind;

    public LoginActivity() {
        super(R.layout.activity_login, 3);
    }

    @Override
    public void handleIntent(final Intent intent) {
        super.handleIntent(intent);
        // Fills isBind from the intent after the base class has handled the intent.
        Navigator.INSTANCE.inject(this);
    }

    @Override
    public void initViews() {
        getViewModel().getLoginSuccess().observe(this, success -> {
            if (success) {
                // RESULT_OK tells a caller that started this screen for a result that login
                // finished; a false value leaves the screen open.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public LoginViewModel createViewModel() {
        return new LoginViewModel(isBind);
    }
}
