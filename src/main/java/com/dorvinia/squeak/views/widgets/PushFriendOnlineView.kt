/*
 * A notification card showing that a friend is back online, with their avatar, a highlighted name
 * and how long ago you poked them. The init block inflates the layout and wires each child's click
 * to a stored callback field, so setOnPushFriendOnlineClickListener can swap behaviour later
 * without re-registering listeners. inflateData fills the content from the push message.
 * startLoading and stopLoading swap the progress bar with the invite label, and isLoading reads
 * that visibility to ignore invite taps while a request is shown as pending.
 */
package com.dorvinia.squeak.views.widgets

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.R
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

class PushFriendOnlineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var onMessage: () -> Unit = {}
    private var onInvite: () -> Unit = {}
    private var onClose: () -> Unit = {}
    private var onClickUserAvatar: () -> Unit = {}
    private val ONE_MIN: Long = 1000 * 60
    private val ONE_HOUR: Long = ONE_MIN * 60
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_friend_online_notify, this)
        background = ResUtil.getDrawable(R.drawable.base_shape_ffffff_rectangle_bottom_radius_12)
        elevation = ShowUtils.dp2px(context, 10f).toFloat()
        // A listener makes the card itself clickable, so taps on its empty area are handled here
        // (only logged) rather than by views behind it.
        setOnClickListener {
            Logz.d("nothing done")
        }

        findViewById<TextView>(R.id.tvMessage).setOnClickListener {
            onMessage.invoke()
        }
        findViewById<FrameLayout>(R.id.flInvitePlay).setOnClickListener {
            // Checks run in order: taps within 800 ms are dropped, then a no-network toast, then a
            // pending load; only after all three pass is onInvite called.
            if (ButtonUtils.isFastDoubleClick(-1, 800)) return@setOnClickListener
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            if (isLoading()) return@setOnClickListener
            onInvite.invoke()
        }
        findViewById<ImageView>(R.id.ivUserAvatar).setOnClickListener {
            onClickUserAvatar.invoke()
        }
        findViewById<IconFontTextView>(R.id.iftvClose).setOnClickListener {
            onClose.invoke()
        }
    }

    /**
     * Colors only the first occurrence of styleContent; when it is absent, indexOf gives -1 and
     * the text is returned unstyled.
     */
    private fun getStyleContentSpannableString(rawContent: String, styleContent: String): SpannableString {
        val mStyleSpan = SpannableString(rawContent)
        val startIndex = rawContent.indexOf(styleContent) //返回符号在字符串中第一次出现的位置
        val endIndex = startIndex + styleContent.length
        if (startIndex >= 0) {
            mStyleSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("#18d39d")),
                startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return mStyleSpan
    }

    /**
     * A null message still renders: an empty avatar URL leaves the placeholder, and the name
     * becomes empty.
     */
    fun inflateData(pushFriendBackOnlineMsg: ZYUserBusinessPtlbuf.PushFriendBackOnlineMsg?) {
        Glide.with(this)
            .load(pushFriendBackOnlineMsg?.user?.portrait?.url ?: "")
            .placeholder(R.mipmap.app_default_user_cover)
            .circleCrop()
            .into(findViewById<ImageView>(R.id.ivUserAvatar))
        val userName = pushFriendBackOnlineMsg?.user?.name ?: ""
        val content = ResUtil.getString(R.string.好友昵称已上线, userName)
        findViewById<TextView>(R.id.tvInviteTips).text = getStyleContentSpannableString(content, userName)
        // Elapsed time since the poke, in ms. For example, 7,200,000 ms gives 2 hours and the
        // plural hours text; 90,000 ms gives 0 hours, so it falls to minutes, giving 1 and the
        // singular minute text.
        val pokedTime = (pushFriendBackOnlineMsg?.serverTimeMillis ?: 0L) - (pushFriendBackOnlineMsg?.pokedTimeMillis ?: 0L)
        val hours = pokedTime / ONE_HOUR
        if (hours > 0) {
            findViewById<TextView>(R.id.tvTimeTips).text = ResUtil.getString(if (hours > 1) R.string.你_数字_小时_前戳过 else R.string.你_数字_小时_前戳过_单数, hours.toString())
        } else {
            // Anything under a minute, including a negative difference, is shown as 1 minute.
            val minus = (pokedTime / ONE_MIN).coerceAtLeast(1)
            findViewById<TextView>(R.id.tvTimeTips).text = ResUtil.getString(if (minus > 1) R.string.你_数字_分钟_前戳过 else R.string.你_数字_分钟_前戳过_单数, minus.toString())
        }
    }

    fun isLoading() = findViewById<ProgressBar>(R.id.pb_loading).visibility == View.VISIBLE

    /**
     * Each call replaces all four callbacks; any argument left out is reset to a no-op.
     */
    fun setOnPushFriendOnlineClickListener(onMessage: () -> Unit = {}, onInvite: () -> Unit = {}, onClose: () -> Unit = {},  onClickUserAvatar: () -> Unit = {} ) {
        this.onMessage = onMessage
        this.onInvite = onInvite
        this.onClose = onClose
        this.onClickUserAvatar = onClickUserAvatar
    }

    /**
     * While the spinner is visible, isLoading makes the invite button ignore taps.
     */
    fun startLoading() {
        findViewById<ProgressBar>(R.id.pb_loading)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvInvitePlay)?.visibility = View.GONE
    }

    fun stopLoading() {
        findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
        findViewById<TextView>(R.id.tvInvitePlay).visibility = View.VISIBLE
    }
}
