/*
 * Fills WebViewActivity's url and isShowToolBar fields from the "url" and "is_show_title_bar"
 * intent extras. Each field keeps its current value when its extra is absent.
 */
package cn.galdavio.keyan.ui.module.webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    // url is read through getExtras(), which is null-checked first, so an intent with no extras at
    // all leaves url unchanged.
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.isShowToolBar = substitute.getIntent().getBooleanExtra("is_show_title_bar", substitute.isShowToolBar);
  }
}
