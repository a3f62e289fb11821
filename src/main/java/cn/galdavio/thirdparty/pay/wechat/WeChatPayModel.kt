package cn.galdavio.thirdparty.pay.wechat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A WeChat Pay order as the server signs it; WeChatPayHandler copies these fields into a PayReq.
 */
@Parcelize
class WeChatPayModel(
    val partnerId: String?,
    val prepayId: String?,
    val nonceStr: String?,
    val timeStamp: String?,
    val packageValue: String?,
    val sign: String?,
    val extData: String?
) : Parcelable
