/*
 * Copies the "is_bind" boolean extra from a LoginActivity's launching intent into its isBind
 * field, and keeps the field's current value when that extra is absent.
 */
package cn.galdavio.keyan.ui.module.user.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    substitute.isBind = substitute.getIntent().getBooleanExtra("is_bind", substitute.isBind);
  }
}
