/*
 * Renders an HTML string as styled, clickable text in a TextView. setRichText first turns newlines
 * into <br/> tags, then lets Html.fromHtml parse the string, and applySpans turns the result into
 * spans. Each URLSpan with an app URL becomes a ClickableSpan plus style spans read from its query
 * parameters; any style without a parameter falls back to a value from the XML attributes. A click
 * goes to the listener if one is set, and otherwise to ARouter. onMeasure briefly changes a
 * private framework field by reflection, and a process-wide map caches loaded typefaces by asset
 * path.
 */
package cn.galdavio.keyan.ui.widget.richtext

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Annotation
import android.text.DynamicLayout
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.launcher.ARouter
import app.file.SdkVersion
import cn.galdavio.keyan.R
import cn.galdavio.keyan.navigation.UrlParams
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap

/**
 * The constructor's init block reads the attributes before it calls init(), because init() needs
 * mFromLayoutText to be set first.
 */
class RichTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Gets the clicked link's raw URL instead of the default routing; see onUrlClick.
     */
    interface OnRichTextClickListener {
        fun onRichTextClick(text: String?)
    }

    protected val defaultUnderline = false
    /**
     * Read from underline_enabled, with defaultUnderline as the fallback. It only applies to links
     * whose URL has no underline parameter.
     */
    protected var underline = false
    /**
     * Default text colour for links with no text-colour parameter; it falls back to the title text
     * colour resource.
     */
    var richTextColor: Int = 0
        protected set
    /**
     * Default link background; it is transparent when the attribute is absent.
     */
    var richTextBackgroundColor: Int = 0
        protected set
    /**
     * Default selection text colour; used through TextColorSpan when a link gives no selection
     * foreground.
     */
    var selectionTextColor: Int = 0
        protected set
    /**
     * Default selection background; used through HighlightColorSpan when a link gives no selection
     * background.
     */
    var selectionTextBackgroundColor: Int = 0
        protected set

    private var clickListener: OnRichTextClickListener? = null

    // xml方法用于解析属性存储临时html字符串
    // 在init方法中解析字符串并显示
    protected var mFromLayoutText: String? = null

    init {
        readStyleAttributes(context, attrs)
        init()
    }

    /**
     * Requires a non-null string because of the !!. setRichText only calls this after a
     * TextUtils.isEmpty check, so null and empty never reach it.
     */
    private fun parseHtml(htmlString: String?): CharSequence? {
        var htmlString = htmlString
        // Replaces each newline with a <br/> tag before parsing, because Html.fromHtml treats a
        // plain newline as whitespace and the line break would be lost.
        htmlString = htmlString!!.replace("\n", "<br/>")

        @Suppress("DEPRECATION")
        val spanned = if (SdkVersion.INSTANCE.isAtLeastNougat) {
            Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(htmlString)
        }

        return applySpans(spanned)

    }


    /**
     * Installs SpanClickMovementMethod so that onTouchEvent can hand span touches to it. In the
     * layout editor, the XML text is shown raw and not parsed.
     */
    private fun init() {
        movementMethod = SpanClickMovementMethod()
        val layoutText = mFromLayoutText
        if (!TextUtils.isEmpty(layoutText)) {
            if (isInEditMode) {
                text = layoutText
            } else {
                setRichText(layoutText)
            }
        }
    }

    /**
     * 设置 url, 替换原有超链接属性
     *
     * @param spanned Html fetched spanned
     */
    protected fun applySpans(spanned: Spanned): CharSequence {
        // Uses a mutable copy so spans can be removed and added while looping over the array taken
        // from the parsed result.
        val s = SpannableStringBuilder(spanned)
        val spans = s.getSpans(0, spanned.length, URLSpan::class.java)
        for (span in spans) {
            // Removes the span for any link that is not an app URL; its text stays but becomes
            // plain and not clickable.
            if (!UrlParams.isAppUrl(span.url)) {
                s.removeSpan(span)
                continue
            }

            val params = UrlParams.parseQuery(span.url)
            val spanStart = s.getSpanStart(span)
            val spanEnd = s.getSpanEnd(span)
            // Each new span reuses the start, end and flags of the original URLSpan, so it covers
            // exactly the same range.
            val flags = s.getSpanFlags(span)

            s.removeSpan(span)
            // The path /app/none keeps the styling but adds no click handler.
            if ("/app/none" != UrlParams.getPath(span.url)) {
                s.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onUrlClick(widget.context, span.url)
                    }

                    // Left empty so the ClickableSpan does not add the default link colour or
                    // underline; the colour and underline spans set below control the look
                    // instead.
                    override fun updateDrawState(ds: TextPaint) {}
                }, spanStart, spanEnd, flags)
            }
            if (UrlParams.hasBackgroundColor(params)) {
                val color = UrlParams.getBackgroundColor(params)
                s.setSpan(BackgroundColorSpan(color), spanStart, spanEnd, flags)
            } else {
                s.setSpan(BackgroundColorSpan(richTextBackgroundColor), spanStart, spanEnd, flags)
            }
            // background style
            if (UrlParams.isRoundBackground(params)) {
                // Marks the range with an Annotation keyed "rounded" and an empty value; the
                // annotation itself draws nothing.
                s.setSpan(Annotation("rounded", ""), spanStart, spanEnd, flags)
            }
            if (UrlParams.hasTextColor(params)) {
                val color = UrlParams.getTextColor(context, params)
                s.setSpan(ForegroundColorSpan(color), spanStart, spanEnd, flags)
            } else {
                s.setSpan(ForegroundColorSpan(richTextColor), spanStart, spanEnd, flags)
            }
            if (UrlParams.hasTextSize(params)) {
                val size = UrlParams.getTextSize(params)
                // Converts the sp value with the display metrics. For example, 14 sp at a scaled
                // density of 2.0 gives 28 px, stored with dip=false as an absolute pixel size.
                val sizePixel =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size.toFloat(), resources.displayMetrics)
                        .toInt()
                s.setSpan(AbsoluteSizeSpan(sizePixel, false), spanStart, spanEnd, flags)
            } else {
                // textSize is already in pixels, so the view's own size is used unchanged.
                s.setSpan(AbsoluteSizeSpan(textSize.toInt(), false), spanStart, spanEnd, flags)
            }
            if (UrlParams.hasTypeface(params)) {
                val path = UrlParams.getTypeface(params)!!
                // Looks up the shared cache first, so each asset path is loaded at most once per
                // process, even across views.
                if (!typefaceCache.containsKey(path)) {
                    try {
                        val typeface = Typeface.createFromAsset(resources.assets, path)
                        typefaceCache[path] = typeface
                    } catch (e: Exception) {
                        // If loading fails, the key "bold" falls back to the default bold typeface
                        // and any other key to the default one. The fallback is cached, so a
                        // failed path is not tried again.
                        if (path == "bold") {
                            typefaceCache[path] = Typeface.DEFAULT_BOLD
                        } else {
                            typefaceCache[path] = Typeface.DEFAULT
                        }
                    }
                }
                val typeface = typefaceCache[path]
                s.setSpan(CustomTypefaceSpan(typeface), spanStart, spanEnd, flags)
            }
            // A per-link underline parameter takes priority: true adds UnderlineSpan and false
            // adds NoUnderlineSpan. Only a link without the parameter uses the view-wide underline
            // flag.
            if (UrlParams.hasUnderline(params)) {
                if (UrlParams.getUnderline(params)) {
                    s.setSpan(android.text.style.UnderlineSpan(), spanStart, spanEnd, flags)
                } else {
                    s.setSpan(NoUnderlineSpan(), spanStart, spanEnd, flags)
                }
            } else {
                if (underline) {
                    s.setSpan(android.text.style.UnderlineSpan(), spanStart, spanEnd, flags)
                }
            }
            if (UrlParams.hasSelectionBackgroundColor(params)) {
                val selectBg = UrlParams.getSelectionBackgroundColor(params)
                s.setSpan(HighlightColorSpan(selectBg), spanStart, spanEnd, flags)
            } else {
                s.setSpan(HighlightColorSpan(selectionTextBackgroundColor), spanStart, spanEnd, flags)
            }
            if (UrlParams.hasSelectionForegroundColor(params)) {
                val selectFg = UrlParams.getSelectionForegroundColor(params)
                s.setSpan(TextColorSpan(selectFg), spanStart, spanEnd, flags)
            } else {
                s.setSpan(TextColorSpan(selectionTextColor), spanStart, spanEnd, flags)
            }
        }
        return s
    }

    protected fun readStyleAttributes(context: Context, attrs: AttributeSet?) {
        // Uses the library's getColor(int) with no theme argument for the colour fallbacks.
        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RichTextView)
        richTextColor = typedArray.getColor(R.styleable.RichTextView_rich_text_color, context.resources.getColor(R.color.color_text_title))
        // The default is a fully transparent background.
        richTextBackgroundColor = typedArray.getColor(R.styleable.RichTextView_rich_text_background_color, Color.TRANSPARENT)
        selectionTextBackgroundColor = typedArray.getColor(R.styleable.RichTextView_selection_text_background_color, context.resources.getColor(R.color.material_deep_teal_200))
        selectionTextColor = typedArray.getColor(R.styleable.RichTextView_selection_text_color, context.resources.getColor(R.color.color_text_title))
        underline = typedArray.getBoolean(R.styleable.RichTextView_underline_enabled, defaultUnderline)
        // Kept for init(), which parses this text once the view is built.
        mFromLayoutText = typedArray.getString(R.styleable.RichTextView_layout_text)
        val compoundDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.RichTextView_compound_drawable_padding, 0)
        val compoundDrawableSize = typedArray.getDimensionPixelSize(R.styleable.RichTextView_compound_drawable_size, 0)
        val compoundDrawableLeft = typedArray.getDrawable(R.styleable.RichTextView_compound_drawable_left)
        val compoundDrawableTop = typedArray.getDrawable(R.styleable.RichTextView_compound_drawable_top)
        val compoundDrawableRight = typedArray.getDrawable(R.styleable.RichTextView_compound_drawable_right)
        val compoundDrawableBottom = typedArray.getDrawable(R.styleable.RichTextView_compound_drawable_bottom)

        // Recycles the typed array once all values have been read; none of them may be read from
        // it after this.
        typedArray.recycle()
    }

    protected fun onUrlClick(context: Context?, url: String?) {
        // onRichTextClick returns Unit, which is non-null, so the ARouter branch runs only when no
        // listener is set. The url is then parsed as a Uri and navigated to.
        clickListener?.onRichTextClick(url) ?: ARouter.getInstance().build(Uri.parse(url)).navigation()
    }

    /**
     * 原理：动态修改private变量 StaticLayout.mMaximumVisibleLineCount 的值
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both variables stay null if reflection fails; the later blocks then do nothing, and
        // measuring falls back to a plain super.onMeasure.
        var field: Field? = null
        var staticLayout: StaticLayout? = null
        try {
            val staticField = DynamicLayout::class.java.getDeclaredField("sStaticLayout")
            staticField.isAccessible = true
            // Calls get with a Class argument, which reads the field as a static one, so it reads
            // the StaticLayout that DynamicLayout keeps in that field.
            staticLayout = staticField.get(DynamicLayout::class.java) as StaticLayout
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        if (staticLayout != null) {
            try {
                field = StaticLayout::class.java.getDeclaredField("mMaximumVisibleLineCount")
                field!!.isAccessible = true
                // Sets the line limit to this view's maxLines just for the super.onMeasure call
                // below.
                field.setInt(staticLayout, maxLines)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (staticLayout != null && field != null) {
            try {
                // Afterwards sets the limit to Integer.MAX_VALUE, so layouts built later from this
                // StaticLayout are not cut to this view's maxLines.
                field.setInt(staticLayout, Integer.MAX_VALUE)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Span touches go to the movement method first. Because of the || short-circuit,
     * super.onTouchEvent runs only when no span handled the event and the view has an
     * OnClickListener; otherwise the event is reported as not consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var r = false
        if (text is Spannable) {
            r = movementMethod.onTouchEvent(this, text as Spannable, event)
        }

        r = r || (hasOnClickListeners() && super.onTouchEvent(event))
        return r
    }

    fun setOnRichTextClickListener(l: OnRichTextClickListener?) {
        clickListener = l
    }

    /**
     * Loads the string resource and parses it as HTML, the same as the String overload.
     */
    fun setRichText(resId: Int) {
        setRichText(resources.getString(resId))
    }

    /**
     * A null or empty string clears the text by passing null to setText, without parsing.
     */
    fun setRichText(str: String?) {
        val html = if (TextUtils.isEmpty(str)) {
            null
        } else {
            parseHtml(str)
        }
        super.setText(html)
    }

    companion object {
        /**
         * 根据路径获取字体对象缓存
         */
        private val typefaceCache: MutableMap<String, Typeface> = ConcurrentHashMap()
    }
}
