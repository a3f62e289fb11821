/*
 * Copies the "cate_id" and "title" extras from a NewsListActivity's launch intent into its fields.
 * Each field keeps the value it already holds when its extra is missing.
 */
package cn.galdavio.keyan.ui.module.main.feeds;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewsListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The looked-up service is stored but not read by the assignments below.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewsListActivity substitute = (NewsListActivity) target;
    substitute.mCateId = substitute.getIntent().getIntExtra("cate_id", substitute.mCateId);
    // getExtras() returns null when the intent carries no extras, so this null check keeps the
    // field's current value instead. getIntExtra above already falls back on its own.
    substitute.mTitle = substitute.getIntent().getExtras() == null ? substitute.mTitle : substitute.getIntent().getExtras().getString("title", substitute.mTitle);
  }
}
