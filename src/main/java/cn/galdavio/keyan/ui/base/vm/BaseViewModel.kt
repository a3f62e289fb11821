/*
 * Base view model bound to AppApplication.getInstance(), so subclasses need no Application
 * argument.
 */
package cn.galdavio.keyan.ui.base.vm

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel

import cn.galdavio.common.wrap.gson.GsonHelper
import cn.galdavio.keyan.AppApplication

abstract class BaseViewModel : AndroidViewModel(AppApplication.getInstance()) {

    /**
     * 加载数据,内置协程环境
     */
    abstract suspend fun loadData()

    val context: Context
        get() {
            val application: Application = getApplication()
            return application
        }

    /**
     * Compares by Gson JSON text: two nulls match, and distinct objects match when their
     * serialised fields are equal.
     */
    fun jsonEquals(other: Any?, another: Any?): Boolean {
        return GsonHelper.instance.toJson(other) == GsonHelper.instance.toJson(another)
    }
}
