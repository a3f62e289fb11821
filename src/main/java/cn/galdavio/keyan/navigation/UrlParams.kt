/*
 * Parses app links and their query strings, and reads text styling options such as typeface, size,
 * colors and underline out of the resulting parameter map. parseQuery produces lowercase keys,
 * which match the lowercase constants in UrlKeys, so the has and get helpers work on its output.
 * The color and size getters expect the key to be present and well formed, so callers pair each
 * one with the matching has check. isAppUrl decides whether a link belongs to the app by its
 * scheme and host.
 */
package cn.galdavio.keyan.navigation

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils

import androidx.core.content.ContextCompat

import app.log.AppLogger

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.HashMap
import java.util.Locale

object UrlParams {
    private val SCHEMES = listOf("misstory", "https", "http")
    val APP_URL = SCHEMES[0] + "://www.reader.example"

    @JvmStatic
    fun parseQuery(uri: String): Map<String, String> {
        if (!uri.contains("?")) {
            return emptyMap()
        }
        val map = HashMap<String, String>()
        val splitUri = uri.substring(uri.indexOf("?") + 1).split("&").toTypedArray()
        try {
            for (s in splitUri) {
                val newS = s.split("=").toTypedArray()
                if (newS.size == 2) {
                    newS[1] = URLDecoder.decode(newS[1], "UTF-8")
                    map[newS[0].lowercase(Locale.ENGLISH)] = newS[1]
                }
            }
        } catch (e: UnsupportedEncodingException) {
            AppLogger.INSTANCE.logError(e, "")
        } catch (e: IllegalArgumentException) {
            AppLogger.INSTANCE.logError(e, "")
        }
        return map
    }

    @JvmStatic
    fun isAppUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val scheme = uri.scheme?.lowercase(Locale.ENGLISH)
        return SCHEMES.contains(scheme) && "www.reader.example" == uri.host?.lowercase(Locale.ENGLISH)
    }

    fun getPath(uri: String): String {
        return Uri.parse(uri).path ?: ""
    }

    @JvmStatic
    fun getTypeface(params: Map<String, String>): String? {
        return params[UrlKeys.TEXT_TYPEFACE]
    }

    @JvmStatic
    fun getTextSize(params: Map<String, String>): Int {
        val sizeStr = params[UrlKeys.TEXT_SIZE]
        // Returns -1 for a missing or empty value; any other non-numeric text throws
        // NumberFormatException from toInt.
        return if (TextUtils.isEmpty(sizeStr)) -1 else sizeStr!!.toInt()
    }

    @JvmStatic
    fun getTextColor(context: Context, params: Map<String, String>): Int {
        val colorStr = params[UrlKeys.TEXT_COLOR]
        return try {
            // The value is first tried as a color resource name. When no such resource exists,
            // getIdentifier returns 0 and getColor throws Resources.NotFoundException, so the
            // value is then parsed as a literal color such as #FF0000.
            ContextCompat.getColor(
                context,
                context.resources.getIdentifier(colorStr, "color", context.packageName)
            )
        } catch (e: Resources.NotFoundException) {
            Color.parseColor(colorStr)
        }
    }

    @JvmStatic
    fun getBackgroundColor(params: Map<String, String>): Int {
        return Color.parseColor(params[UrlKeys.TEXT_BACKGROUND_COLOR])
    }

    @JvmStatic
    fun getSelectionForegroundColor(params: Map<String, String>): Int {
        return Color.parseColor(params[UrlKeys.TEXT_SELECTION_FOREGROUND_COLOR])
    }

    @JvmStatic
    fun getSelectionBackgroundColor(params: Map<String, String>): Int {
        return Color.parseColor(params[UrlKeys.TEXT_SELECTION_BACKGROUND_COLOR])
    }

    @JvmStatic
    fun getUnderline(params: Map<String, String>): Boolean {
        // Kotlin's toBoolean ignores case and treats null as false, so TRUE enables underline,
        // unlike isRoundBackground, which needs exactly "true".
        return params[UrlKeys.TEXT_UNDERLINE].toBoolean()
    }

    fun isRoundBackground(params: Map<String, String>): Boolean {
        return params.containsKey(UrlKeys.IS_ROUND_BG) && params[UrlKeys.IS_ROUND_BG] == "true"
    }

    @JvmStatic
    fun hasTypeface(params: Map<String, String>): Boolean {
        return params.containsKey(UrlKeys.TEXT_TYPEFACE)
    }

    @JvmStatic
    fun hasTextSize(params: Map<String, String>): Boolean {
        return params.containsKey(UrlKeys.TEXT_SIZE)
    }

    @JvmStatic
    fun hasTextColor(params: Map<String, String>): Boolean {
        return params.containsKey(UrlKeys.TEXT_COLOR)
    }

    @JvmStatic
    fun hasBackgroundColor(params: Map<String, String>): Boolean {
        return params.containsKey(UrlKeys.TEXT_BACKGROUND_COLOR)
    }

    @JvmStatic
    fun hasSelectionForegroundColor(params: Map<String, String>): Boolean {
        return params.containsKey(UrlKeys.TEXT_SELECTION_FOREGROUND_COLOR)
    }

    @JvmStatic
    fun hasSelectionBackgroundColor(params: Map<String, String>): Boolean {
        return params.containsKey(UrlKeys.TEXT_SELECTION_BACKGROUND_COLOR)
    }

    @JvmStatic
    fun hasUnderline(params: Map<String, String>): Boolean {
        return params.containsKey(UrlKeys.TEXT_UNDERLINE)
    }

    internal interface UrlKeys {
        companion object {
            const val IS_ROUND_BG = "is_round_bg"
            const val TEXT_TYPEFACE = "text_typeface"
            const val TEXT_SIZE = "text_size"
            const val TEXT_COLOR = "text_color"

            // 文字背景颜色
            const val TEXT_BACKGROUND_COLOR = "text_background_color"

            // 文字选中颜色
            const val TEXT_SELECTION_FOREGROUND_COLOR = "text_selection_foreground_color"

            // 文字选中背景颜色
            const val TEXT_SELECTION_BACKGROUND_COLOR = "text_selection_background_color"

            // 是否有下划线
            const val TEXT_UNDERLINE = "text_underline"
        }
    }
}
