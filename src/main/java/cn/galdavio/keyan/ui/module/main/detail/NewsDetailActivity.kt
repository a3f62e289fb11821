/*
 * Shows one news article by loading a local HTML page into the web view and handing it the article
 * as JSON, with a floating action bar and a bottom-sheet comment panel on top. handleIntent
 * injects newsId and builds the view model, then fetchInitializationData asks it to load, and
 * initViews wires its LiveData to the bar, the comment list and the page. runLoadPage is called
 * both from the newsLiveData observer and from onPageFinished, so whichever of data and page is
 * ready last renders the article. Comment likes and deletes update the adapter at once, next to
 * the view-model call. onNewIntent re-reads the id into the same view model and loads again.
 */
package cn.galdavio.keyan.ui.module.main.detail

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.webkit.JavascriptInterface
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.android.util.system.KeyboardUtils
import app.android.util.system.clipboard.AndroidTool
import app.view.DisplayUtils
import cn.galdavio.common.wrap.gson.GsonHelper
import cn.galdavio.keyan.R
import cn.galdavio.keyan.apolloserver.fragment.CommentNode
import cn.galdavio.keyan.common.wrap.RemoteConfig
import cn.galdavio.keyan.common.wrap.UserLoader
import cn.galdavio.keyan.router.Navigator
import cn.galdavio.keyan.a.toast.Toasts
import cn.galdavio.keyan.a.util.ShareUtil
import cn.galdavio.keyan.darkmode.DarkModeManager
import cn.galdavio.keyan.ui.base.activity.BasicJsApi
import cn.galdavio.keyan.ui.base.activity.WebActivityMarker
import cn.galdavio.keyan.ui.base.activity.BaseWebViewActivity
import cn.galdavio.keyan.ui.base.activity.WebViewHelper
import cn.galdavio.keyan.ui.module.main.detail.NewsDetailViewModel.LoadState
import cn.galdavio.keyan.ui.widget.AppWebView
import cn.galdavio.keyan.ui.widget.CommentBarView
import cn.galdavio.keyan.ui.widget.LoadingView
import cn.galdavio.keyan.ui.widget.richtext.RichTextView
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.bottomsheets.setPeekHeight
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.list.listItems
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen

@Route(path = "/app/news/detail")
class NewsDetailActivity : BaseWebViewActivity() {
    /**
     * Set from the "news_id" intent extra during injection; it keeps its current value (0 at
     * first) when the extra is absent.
     */
    @JvmField
    @Autowired(name = "news_id")
    var newsId = 0
    /**
     * Created in handleIntent; initLayout, initViews and fetchInitializationData all read it, so
     * handleIntent has to run before them.
     */
    private lateinit var mViewModel: NewsDetailViewModel
    /**
     * Skeleton placeholder over the web view, hidden by runLoadPage once article JSON is handed to
     * the page.
     */
    private var loadingHolder: SkeletonScreen? = null
    private val actionBar by lazy {
        CommentBarView(
            this@NewsDetailActivity
        )
    }
    /**
     * Last requested visibility, so setActionBarShown starts an animation only when the state
     * actually flips.
     */
    private var actionBarShown = true
    private val commentAdapter: CommentAdapter by lazy { CommentAdapter() }
    /**
     * Built once and reused; showCommentInput just shows it again, keeping its views and
     * listeners.
     */
    private val bottomSheet: MaterialDialog by lazy {
        MaterialDialog(this@NewsDetailActivity, BottomSheet(LayoutMode.WRAP_CONTENT))
    }

    override fun fetchInitializationData() {
        super.fetchInitializationData()
        // Deferred until the lifecycle is at least CREATED; onNewIntent calls this again to reload
        // for a new id.
        lifecycleScope.launchWhenCreated {
            mViewModel.loadData()
        }
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        Navigator.inject(this)

        // Built with the id injected just above, so the injection must stay first.
        mViewModel = NewsDetailViewModel(newsId)
    }

    override fun initLayout() {
        super.initLayout()
        binding.apply {
            detail = mViewModel
            // The placeholder covers the web view until the article is first rendered.
            loadingHolder = Skeleton.bind(webView)
                .load(R.layout.layout_loading_webview)
                .color(R.color.white)
                .duration(1500)
                .show()
        }
    }

    override fun initViews() {
        super.initViews()

        actionBar.apply {
            setOnBackClick {
                onBackPressed()
            }
            setOnShareClick {
                // Sharing does nothing until the article has loaded; the link is the remote base
                // share URL plus "/posts/<id>.html".
                val newsInfo = mViewModel.newsLiveData.value
                if (newsInfo != null) {
                    ShareUtil.shareText(
                        this.context,
                        newsInfo.title,
                        RemoteConfig.getInstance().getBaseShareUrl() + "/posts/$newsId.html"
                    )
                }
            }
            setOnCollectClick {
                mViewModel.like()
            }
            setOnCommentClick {
                showCommentInput()
            }
        }
        binding.container.addView(
            actionBar,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Pinned bottom-centre, lifted by the 16 spacing dimension.
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = context.resources.getDimensionPixelOffset(R.dimen.spacing_16)
            }
        )

        webView.apply {
            // Transparent, so the container shows through behind the page.
            setBackgroundColor(Color.TRANSPARENT)
            setOnScrollChangeListener(object : AppWebView.OnScrollListener {
                override fun onScrollTop(l: Int, t: Int, oldL: Int, oldT: Int) {
                    setActionBarShown(true)
                }

                override fun onScrollBottom(l: Int, t: Int, oldL: Int, oldT: Int) {
                }

                override fun onScrolling(l: Int, t: Int, oldL: Int, oldT: Int) {
                    // Upward scrolling (new offset smaller, e.g. oldT 500 → t 480) shows the bar;
                    // downward scrolling hides it.
                    setActionBarShown(t < oldT)
                }

            })
        }
        //评论窗口
        bottomSheet.apply {
            // Peek height equals the screen height so the sheet opens at full size, limited by the
            // 90% maxHeight set below.
            setPeekHeight(literal = DisplayUtils.getScreenHeight(this@NewsDetailActivity))
            customView(
                R.layout.comment_input_bottom_sheet,
                noVerticalPadding = true
            )
            cornerRadius(res = R.dimen.dialog_corner_radius)
            getCustomView().findViewById<RecyclerView>(R.id.recyclerView).also {
                commentAdapter.apply {
                    isUseEmpty = true
                    loadMoreModule.enableLoadMoreEndClick = true
                    loadMoreModule.isAutoLoadMore = true
                    loadMoreModule.isEnableLoadMoreIfNotFullPage = true
                    // Results come back through commentsLiveData and loadStateLiveData, observed
                    // further down.
                    loadMoreModule.setOnLoadMoreListener {
                        mViewModel.loadMore()
                    }
                    setOnItemChildClickListener { _, view, position ->
                        if (view.id == R.id.imgLike) { //点赞
                            val comment = getItem(position)
                            if (comment != null) {
                                // A null liked counts as not liked, so the tap likes it.
                                val like = comment.liked != true
                                // Example: liked true with 5 likes gives like false and 4; not
                                // liked with a null count gives 1.
                                val likeCount = (comment.likeCount ?: 0) + if (like) 1 else -1
                                // A missing id is sent as an empty string.
                                mViewModel.likeComment(comment.id ?: "", like)
                                // The item is swapped for an updated copy in place, so the list
                                // reflects the tap without waiting for the view model.
                                data.removeAt(position)
                                data.add(
                                    position, comment.copy(
                                        liked = like,
                                        likeCount = likeCount
                                    )
                                )
                                notifyItemChanged(position)
                            }
                        }
                    }
                    setOnItemLongClickListener { _, _, position ->
                        showCommentActions(getItem(position)!!, position)
                        true
                    }
                }
                // Long-press opens the delete/report/copy menu for that row.
                it.adapter = commentAdapter
            }
            // Caps the sheet at 90% of the screen height, e.g. 2000px gives 1800px.
            view.maxHeight = (DisplayUtils.getScreenHeight(this@NewsDetailActivity) * 0.9f).toInt()
        }


        val editText = bottomSheet.getCustomView().findViewById<EditText>(R.id.editText)
        val btnSend = bottomSheet.getCustomView().findViewById<Button>(R.id.btnSend)
        val loadingComment = bottomSheet.getCustomView().findViewById<LoadingView>(R.id.loadingComment)
        val imgClose = bottomSheet.getCustomView().findViewById<ImageView>(R.id.imgClose)

        loadingComment.apply {
            // Stays visible until commentsLiveData first emits.
            showLoading(clickable = true)
        }

        editText.apply {
            setOnTouchListener { view, _ ->
                view.parent.requestDisallowInterceptTouchEvent(true)
                false
            }
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                btnSend.visibility = if (hasFocus) View.VISIBLE else View.GONE
            }
        }

        btnSend.apply {
            setOnClickListener {
                val content = editText.text.toString().trim()
                // Whitespace-only input is ignored; the loading view is hidden again when
                // newCommentLiveData delivers the posted comment.
                if (content.isNotEmpty()) {
                    loadingComment.showLoading(clickable = true)
                    mViewModel.publishComment(content)
                }
            }
        }

        imgClose.apply {
            setOnClickListener {
                bottomSheet.dismiss()
            }
        }

        bottomSheet.getCustomView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // Dragging the list drops input focus, which hides the send button through
                        // the focus listener.
                        editText.clearFocus()
                    }
                }
            })
        }

        mViewModel.apply {
            commentCountLiveData.observe(this@NewsDetailActivity, {
                // A null count shows 0 on the bar.
                actionBar.setCommentCount(it ?: 0)
                bottomSheet.getCustomView().findViewById<RichTextView>(R.id.tvTitle).apply {
                    setRichText(
                        getString(
                            R.string.comment_title,
                            if (it == 0) "" else String.format("(%d)", it)
                        )
                    )
                }
            })
            commentsLiveData.observe(this@NewsDetailActivity, {
                // setList replaces the whole list; an empty result swaps the loading view for a
                // non-clickable empty message.
                commentAdapter.setList(it)
                if (it.isEmpty()) {
                    loadingComment.showFailed(messageResId = R.string.default_empty_title, clickable = false)
                } else {
                    loadingComment.hide()
                }
            })
            loadStateLiveData.observe(this@NewsDetailActivity, {
                // Maps each load state onto the adapter's load-more footer; any other state leaves
                // the footer alone.
                when (it) {
                    LoadState.Failed -> {
                        commentAdapter.loadMoreModule.loadMoreFail()
                    }
                    LoadState.Completed -> {
                        commentAdapter.loadMoreModule.loadMoreComplete()
                    }
                    LoadState.LoadEnd -> {
                        commentAdapter.loadMoreModule.loadMoreEnd()
                    }
                    else -> {
                    }
                }
            })
            newCommentLiveData.observe(this@NewsDetailActivity, {
                // The new comment goes on top and the list scrolls to it, then the input is
                // cleared, loading hidden, and focus and keyboard dropped.
                commentAdapter.addData(0, it)
                bottomSheet.getCustomView().findViewById<RecyclerView>(R.id.recyclerView)
                    .scrollToPosition(0)

                editText.setText("")
                loadingComment.hide()
                editText.clearFocus()
                //隐藏键盘
                KeyboardUtils.hideSoftInput(editText)
            })
            newsLiveData.observe(this@NewsDetailActivity, {
                // May fire before the page has finished loading; onPageFinished then pushes the
                // same data.
                runLoadPage(GsonHelper.instance.toJson(it))
            })
            likedLiveData.observe(this@NewsDetailActivity, {
                actionBar.setOnCollectSelect(it)
            })
        }
    }

    override fun useTitleBar() = false

    override fun isJsBridgeEnabled() = true

    /**
     * The page reaches clickImage through this bridge.
     */
    override fun createJsBridge() = NewsDetailJsApi(this)

    private fun setActionBarShown(shown: Boolean) {
        if (actionBarShown != shown) {
            actionBarShown = shown
            if (shown) {
                actionBar.apply {
                    // Showing slides the bar back to its laid-out spot with a slight overshoot.
                    animate().translationY(0f).setInterpolator(
                        OvershootInterpolator(1f)
                    )
                }
            } else {
                // Hiding moves it 80dp down from where it is laid out.
                actionBar.animate().translationY(DisplayUtils.dpToPx(80).toFloat())
            }
        }
    }

    private fun runLoadPage(json: String?) {
        loadingHolder?.hide()
        // Calls the page's loadPage function with the article JSON and the current web theme from
        // DarkModeManager.
        WebViewHelper.INSTANCE.callJsMethod(
            webView, "loadPage", listOf(
                json, DarkModeManager.provider.obtain(this).getWebTheme()
            )
        )
        webView.scrollBy(0,0)
    }

    override fun getUrl(): String {
        // The article template ships in the app's assets and is filled by runLoadPage.
        return  "file:///android_asset/html/news_detail.html"
    }

    override fun onPageFinished(url: String) {
        super.onPageFinished(url)

        // Only the article template gets the data; other URLs that finish loading are skipped.
        if (url != getUrl()) {
            return
        }

        val news = mViewModel.newsLiveData.value
        // If the article arrived before the page finished, render it now; otherwise the
        // newsLiveData observer will.
        if (news != null) {
            runLoadPage(GsonHelper.instance.toJson(news))
        }
    }

    inner class NewsDetailJsApi(private val provider: WebActivityMarker) : BasicJsApi(provider) {

        @JavascriptInterface
        fun clickImage(imgs: Array<String>, index: Int) {
            cc.shinichi.library.ImagePreview.getInstance().apply {
                setContext(this@NewsDetailActivity.context)
                setImageList(imgs.asList())
                setIndex(index)
                setEnableClickClose(true)
                setEnableDragClose(true)
                setShowDownButton(false)
                start()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent has to be set first, since injection reads extras from getIntent().
        setIntent(intent)
        Navigator.inject(this)

        // The existing view model is reused with the new id; its newsLiveData observer then
        // re-renders the page.
        mViewModel.newsId = newsId
        fetchInitializationData()
    }

    private fun showNoticeDialog() {
        // Notice dialog whose two buttons only close it.
        val dialog = MaterialDialog(this)
        dialog.title(R.string.notice_title)
        dialog.message(R.string.notice_message)
        dialog.negativeButton(R.string.cancel)
        dialog.positiveButton(R.string.confirm) {
            it.dismiss()
        }
        dialog.show()
    }

    private fun showCommentInput() {
        //显示到评论框
        bottomSheet.show()
        // Each opening of the sheet asks the view model for comments via loadMore(true).
        mViewModel.loadMore(true)
    }

    private fun showCommentActions(comment: CommentNode, position: Int) {
        val currentUser =
            comment.author.fragments.userNode._id == UserLoader.getInstance().user._id
        val menu = MaterialDialog(this@NewsDetailActivity, BottomSheet(LayoutMode.WRAP_CONTENT))
        menu.listItems(
            if (currentUser) R.array.read_later_comment_del else R.array.read_later_comment_report
        ) { _, index, _ ->
            when (index) {
                0 -> {
                    if (currentUser) {
                        mViewModel.deleteComment(comment.id ?: "")
                        // Removed from the list at once, next to the view-model delete call.
                        commentAdapter.remove(position)
                    } else {
                        mViewModel.reportComment(comment.id ?: "")
                    }
                }
                1 -> {
                    AndroidTool.copyTextToClipboard(this@NewsDetailActivity, comment.body)
                    Toasts.showToast(this@NewsDetailActivity, getString(R.string.copied))
                }
            }
        }
        menu.show()
    }
}
