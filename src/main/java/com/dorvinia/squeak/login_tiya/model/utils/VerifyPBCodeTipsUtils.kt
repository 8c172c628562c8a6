/*
 * Maps an operation code and a result code to a tip string, using lookup tables filled from string
 * resources, and reports whether a result code means expired.
 */
package com.dorvinia.squeak.login_tiya.model.utils

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.login_tiya.R

object VerifyPBCodeTipsUtils {

    // op -> (rCode -> tip text)
    private val opRCodeTipsMap = mutableMapOf<Int, Map<Int, String>>()

    /**
     * The strings are resolved once, on first access to the object, so later resource changes are
     * not picked up.
     */
    init {
        opRCodeTipsMap[20482] = mapOf<Int, String>(
            1 to ResUtil.getString(R.string.验证码页面非法手机号码),
            2 to ResUtil.getString(R.string.手机号码登录风控文案频繁操作),
            3 to ResUtil.getString(R.string.common_no_net_hint),
            4 to ResUtil.getString(R.string.手机号码登录风控文案频繁操作),
            257 to ResUtil.getString(R.string.common_no_net_hint)
        )
        opRCodeTipsMap[20499] = mapOf<Int, String>(
            1 to ResUtil.getString(R.string.验证码错误),
            2 to ResUtil.getString(R.string.验证码过期),
            3 to ResUtil.getString(R.string.common_no_net_hint),
            257 to ResUtil.getString(R.string.common_no_net_hint)
        )
    }

    @JvmStatic
    fun getCodeTip(op: Int, rCode: Int): String {
        // Unknown op or rCode yields an empty string, e.g. getCodeTip(20499, 5).
        return opRCodeTipsMap[op]?.get(rCode) ?: ""
    }

    @JvmStatic
    fun isExpired(op: Int, rCode: Int): Boolean {
        // op is ignored, so rCode 2 counts as expired for every op, including 20482.
        return rCode == 2
    }
}
