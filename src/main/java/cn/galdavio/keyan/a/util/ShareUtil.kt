/*
 * Small helpers for login input checks, a fallback display name and plain-text sharing.
 */
package cn.galdavio.keyan.a.util

import android.content.Context
import android.content.Intent
import cn.galdavio.keyan.AppApplication
import cn.galdavio.keyan.R
import kotlin.math.max

object ShareUtil {

    fun isValidPhone(phone: String): Boolean {
        // Accepts exactly 11 digits starting with 1 whose second digit is 3 to 9.
        val reg = "^1[3456789]\\d{9}$"
        return phone.matches(Regex(reg))
    }

    fun isValidCode(code: String): Boolean {
        return code.length == 4
    }

    fun maskLastFour(name: String?, phone: String?): String {
        // With the prefix, "13812345678" gives the prefix plus "5678"; a phone shorter than four
        // characters is used whole, and a null phone adds nothing.
        if (name.isNullOrEmpty()) {
            // 名称为空时使用前缀加手机号后四位
            return "${AppApplication.getInstance().getString(R.string.headset_suffix)}${phone?.substring(max(phone.length - 4, 0)) ?: ""}"
        }
        return name
    }

    fun shareText(context: Context, title: String?, content: String?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        var text = ""
        if (!title.isNullOrEmpty()) {
            text += title
        }
        if (!content.isNullOrEmpty()) {
            // Title and content are joined without a separator, and the chooser reuses the title,
            // which may be null.
            text += content
        }
        intent.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, title))
    }
}
