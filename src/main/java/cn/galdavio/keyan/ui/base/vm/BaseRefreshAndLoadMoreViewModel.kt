/*
 * Paged list loading with three modes: refresh (code 0, started by loadData), load more (code 1,
 * requestMore) and load latest (code 2, requestLatest). Every request goes through
 * dispatchMessage, which drops it while another load is running. It then resets state on the main
 * thread, runs the subclass fetch on a background dispatcher, and writes the result into items on
 * the main thread. Finally it sets the mode's completion flag. dispatch turns the message code
 * into one of four blocks at each stage, and pageKey carries the continuation key from one result
 * into the next fetch.
 */
package cn.galdavio.keyan.ui.base.vm

import android.os.Message
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.log.AppLogger
import cn.galdavio.keyan.network.result.ResponseList
import cn.galdavio.keyan.network.result.Result
import cn.galdavio.keyan.adapter.base.NoRefreshException
import cn.galdavio.keyan.adapter.base.NoUpFetchException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseRefreshAndLoadMoreViewModel<Model> : BaseViewModel() {
    /**
     * 数据模型
     */
    private val items = ObservableArrayList<Model>()

    /**
     * 数据livedata
     */
    val itemsLiveData = MutableLiveData<ObservableArrayList<Model>>()

    /**
     * 刷新状态livedata
     */
    val refreshing = MutableLiveData<Boolean>()

    /**
     * 刷新加载更多state
     */
    val loadMoreState = MutableLiveData<Boolean>()

    /**
     * 刷新加载最新state
     */
    val noMoreState = MutableLiveData<Boolean>()

    /**
     * 是否已经加载到最后一页
     */
    @Volatile
    var lastPage = MutableLiveData<Boolean>(false)
        private set

    // 加载key相关

    @Volatile
    private var pageKey = ""

    /**
     * Passed unchanged to every fetch; nothing here changes it from 20.
     */
    @Volatile
    private var pageSize = 20

    /**
     * Busy flag that gates dispatchMessage; it is set before the coroutine launches and cleared
     * after the result is applied.
     */
    @Volatile
    private var loading = false

    val isLoading: Boolean
        get() = loading

    private fun applyResult(target: ResponseList<Model>?, append: Boolean) {
        // Codes 0 and 2 replace the list and code 1 appends. Replacing clears the list even when
        // the result is null.
        if (!append) {
            items.clear()
        }

        // A null result keeps lastPage and pageKey at the values the pre-load reset left: false
        // for all three modes, and an empty key for codes 0 and 2.
        target?.let {
            items.addAll(it.list)
            lastPage.value = it.isEnd
            // A null lastId becomes an empty key, so the next fetchMore starts from an empty key.
            pageKey = it.lastId ?: ""
        }
    }

    /**
     * 分发下载消息
     * 注意：线程安全问题
     */
    private fun dispatchMessage(message: Message) {
        // A request made during a load is dropped, not queued; for example, requestMore during a
        // refresh does nothing.
        if (isLoading) {
            // 如果正在加载中，则暂时不进行加载
            AppLogger.INSTANCE.logError(null, "load too busy ...")
            return
        }

        // Set before launch so that a second call arriving before the coroutine starts is also
        // rejected.
        markLoading()
        viewModelScope.launch(Dispatchers.Default) {
            // 加载之前，重置状态
            withContext(Dispatchers.Main) {
                dispatch(
                    message.what,
                    {
                        // Codes 0 and 2 reset pageKey so their fetch starts from an empty key.
                        // Code 1 keeps the key from the last result.
                        pageKey = ""
                        // refreshing goes false at the start and true at the end, so true means
                        // the refresh has finished; loadMoreState and noMoreState follow the same
                        // pattern.
                        refreshing.value = false
                        lastPage.value = false
                    },
                    {
                        // 刷新更多先关闭lastPage行为
                        loadMoreState.value = false
                        lastPage.value = false
                    },
                    { pageKey = ""; noMoreState.value = false },
                    {
                        // 默认不做操作
                    }
                )
            }

            // 加载数据
            val loadResp = async {
                // Runs after the main-thread reset, so fetchRefresh and fetchLatest read the
                // emptied pageKey. A null from fetchMore or fetchLatest becomes an error result,
                // and only its data reaches applyResult.
                dispatch(
                    message.what,
                    { fetchRefresh(pageKey, pageSize) },
                    { fetchMore(pageKey, pageSize) ?: Result.Companion.javaError(NoRefreshException()) },
                    { fetchLatest(pageKey, pageSize) ?: Result.Companion.javaError(NoUpFetchException()) },
                    { Result.Companion.javaError(IllegalStateException("No match request type")) }
                )
            }.await().data

            // 加载完成后，更新ui
            withContext(Dispatchers.Main) {
                // 根据不同的消息，相应处理
                dispatch(
                    message.what,
                    { applyResult(loadResp, append = false) },
                    { applyResult(loadResp, append = true) },
                    { applyResult(loadResp, append = false) },
                    {}
                )

                // The same list instance is posted on every load, including code 1, where it has
                // grown by appending.
                itemsLiveData.value = items
            }
            // Cleared before the completion flags are posted, so a new request can start before
            // the flag for the old mode turns true.
            markIdle()
            // 加载结束后，更新状态
            withContext(Dispatchers.Main) {
                dispatch(
                    message.what,
                    { refreshing.value = true },
                    { loadMoreState.value = true },
                    { noMoreState.value = true },
                    {})
            }
        }
    }

    /**
     * 按消息类型选择执行的代码块：0 刷新，1 加载更多，2 加载最新
     */
    private suspend fun <T> dispatch(
        what: Int,
        refresh: suspend () -> T,
        fetchMore: suspend () -> T,
        fetchLatest: suspend () -> T,
        defaultBlock: suspend () -> T
    ) = when (what) {
        // Only codes 0–2 are sent by this class, so the default block is not reached from here.
        0 -> refresh()
        1 -> fetchMore()
        2 -> fetchLatest()
        else -> defaultBlock()
    }

    /**
     * 刷新
     */
    abstract suspend fun fetchRefresh(pageKey: String, pageSize: Int): Result<ResponseList<Model>>

    /**
     * 加载更多
     */
    abstract suspend fun fetchMore(pageKey: String, pageSize: Int): Result<ResponseList<Model>>?

    /**
     * 加载最新
     */
    abstract suspend fun fetchLatest(pageKey: String, pageSize: Int): Result<ResponseList<Model>>?

    /**
     * 请求最新内容
     */
    fun requestLatest() {
        dispatchMessage(Message.obtain().apply { what = 2 })
    }

    /**
     * 请求加载更多内容
     */
    fun requestMore() {
        dispatchMessage(Message.obtain().apply { what = 1 })
    }

    /**
     * 标记正在加载中
     */
    fun markLoading() {
        loading = true
    }

    /**
     * 标记完成加载
     */
    fun markIdle() {
        loading = false
    }

    /**
     * A refresh through loadData clears the list and resets the page key.
     */
    override suspend fun loadData() {
        dispatchMessage(Message.obtain().apply { what = 0 })
    }
}
