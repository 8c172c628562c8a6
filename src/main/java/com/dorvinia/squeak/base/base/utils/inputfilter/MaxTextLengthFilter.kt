/*
 * Caps the length of text input as an Android InputFilter: each edit is trimmed to the room left,
 * and a toast, centred or not, appears when input overflows. The toast shows at most once every
 * 2.5 seconds per filter instance.
 */
package com.dorvinia.squeak.base.base.utils.inputfilter

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.R
import com.dorvinia.squeak.base.base.utils.MatchUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils

/**
 * 文字长度过滤器
 * 当传入的isToastCenter参数, 就toast中间显示, 如果toastText不为空就toast,
 * 为空拿默认内容
 */
open class MaxTextLengthFilter : InputFilter {
    private val mMaxLength: Int
    private var mToastText: String?
    private var isToastCenter: Boolean
    private var lastTime: Long = 0
    constructor(maxLength: Int) : this(maxLength, "")

    constructor(maxLength: Int, isToastCenter: Boolean) : this(maxLength, "", isToastCenter)

    constructor(mMaxLength: Int, mToastText: String?, isToastCenter: Boolean = false) {
        this.mMaxLength = mMaxLength
        this.mToastText = mToastText
        this.isToastCenter = isToastCenter
        // Null or empty toast text falls back to a resource string formatted with the maximum
        // length.
        if (TextUtils.isEmpty(mToastText)) {
            this.mToastText = ResUtil.getString(R.string.almost_input_how_much_words, this.mMaxLength)
        }
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Room left once the replaced span is removed. For example, with max 10, dest length 8 and
        // nothing replaced, keep is 2, so pasting 5 characters overflows.
        var keep = mMaxLength - (dest.length - (dend - dstart))
        if (keep < end - start) {
            val nowTime = System.currentTimeMillis()
            if (nowTime - lastTime > 2500) {
                if (isToastCenter) {
                    ShowUtils.toastCenter(mToastText)
                } else {
                    ShowUtils.toast(mToastText)
                }
                lastTime = nowTime
            }
        }
        // Returning an empty string rejects the insertion, and returning null accepts the source
        // unchanged, as the InputFilter contract defines.
        if (keep <= 0) {
            return ""
        } else if (keep >= end - start) {
            return null // keep original
        } else {
            keep += start
            // 这里可能会增加一个emoji表情长度，因此需要减一个长度
            if (keep + 1 <= source.length) {
                // Checks the single character just past the cut. If MatchUtils.containsEmoji
                // reports it, the cut moves back by one; for example, keep 2 from start 0 becomes
                // 1.
                val subSequence = source.subSequence(start, keep + 1)
                if (MatchUtils.containsEmoji(
                        subSequence.subSequence(
                            subSequence.length - 1,
                            subSequence.length
                        )
                    )
                ) {
                    keep -= 1
                }
            }
            return source.subSequence(start, keep)
        }
    }
}
