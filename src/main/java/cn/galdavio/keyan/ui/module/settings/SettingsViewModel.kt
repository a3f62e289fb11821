/*
 * Backs the settings screen with the build's version name and two LiveData values, cache size and
 * theme mode, which are read again each time an observed lifecycle owner resumes. clearCache
 * clears the cache in viewModelScope, then reloads the size and shows a toast, so observers see
 * the new size once clearing is done.
 */
package cn.galdavio.keyan.ui.module.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import cn.galdavio.keyan.BuildConfig
import cn.galdavio.keyan.R
import cn.galdavio.keyan.a.toast.Toasts
import cn.galdavio.keyan.a.util.CacheUtils
import cn.galdavio.keyan.darkmode.DarkModeManager
import cn.galdavio.keyan.darkmode.ThemeMode
import cn.galdavio.keyan.ui.base.vm.BaseViewModel
import kotlinx.coroutines.launch

class SettingsViewModel : BaseViewModel(), LifecycleObserver {

    val versionName: String = BuildConfig.VERSION_NAME
    val cacheSize = MutableLiveData<String>()
    val themeMode = MutableLiveData<ThemeMode>()

    private fun loadCacheSize() {
        cacheSize.value = CacheUtils.INSTANCE.getCacheSize(context)
    }

    private fun loadThemeMode() {
        val themeConfig = DarkModeManager.provider.obtain(context)
        themeMode.value = themeConfig.mode
    }

    override suspend fun loadData() {
    }

    /**
     * Runs only if this ViewModel is registered as an observer on a lifecycle, so values changed
     * on other screens show up on return.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(source: LifecycleOwner) {
        loadThemeMode()
        loadCacheSize()
    }

    fun clearCache() {
        viewModelScope.launch {
            CacheUtils.INSTANCE.clearCache(context)
            // loadCacheSize sets LiveData.value, which must happen on the main thread;
            // viewModelScope launches on the main dispatcher, so this holds.
            loadCacheSize()
            Toasts.showToast(context, null, R.string.clear_cache_success)
        }
    }
}
