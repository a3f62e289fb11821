/*
 * Copies the "news_id" int extra from a NewsDetailActivity's intent into its newsId field, keeping
 * the field's current value when the extra is missing.
 */
package cn.galdavio.keyan.ui.module.main.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `NewsDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as NewsDetailActivity
        substitute.newsId = substitute.intent.getIntExtra("news_id", substitute.newsId)
    }
}
