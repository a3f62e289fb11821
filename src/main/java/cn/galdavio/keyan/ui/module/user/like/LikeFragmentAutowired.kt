/*
 * Copies the routed "type" string from the fragment's arguments into LikeFragment.type. It throws
 * NullPointerException when the fragment has no arguments or no "type" string, and
 * ClassCastException for any target that is not a LikeFragment.
 */
package cn.galdavio.keyan.ui.module.user.like

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LikeFragment$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LikeFragment
        substitute.type = substitute.arguments!!.getString("type")!!
    }
}
