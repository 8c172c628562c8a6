/*
 * Renders a push invitation card that asks the user to join a party room, inflating its own layout
 * over a rounded, elevated background. The host fills it through inflateData with the inviter's
 * avatar, a highlighted invite line and an optional activity row. Behaviour is wired through
 * setOnPushJoinRoomClickListener, which stores callbacks in fields that the listeners installed at
 * construction read only when clicked. startLoading and stopLoading swap the join label for a
 * progress bar, and join taps are refused while that bar shows.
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
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.R
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import kotlinx.android.synthetic.main.layout_join_room_notify.view.*

class PushJoinRoomView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    // Both shorter constructors funnel here, so inflation and listener wiring happen once
    // whichever one is used.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_join_room_notify, this)
        background = ResUtil.getDrawable(R.drawable.base_shape_ffffff_rectangle_bottom_radius_12)
        elevation = ShowUtils.dp2px(context, 10f).toFloat()
        // A listener on the card itself makes it clickable, so taps on blank areas are consumed
        // here rather than reaching views underneath; it only logs.
        setOnClickListener {
            Logz.d("nothing done")
        }
        flJoinRoom.setOnClickListener {
            // A click within 800 ms of the previous one is dropped, guarding against repeated join
            // requests.
            if (ButtonUtils.isFastDoubleClick(-1, 800)) {
                return@setOnClickListener
            }
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            // A visible progress bar means a join is already in flight, so further taps are
            // ignored.
            if (isLoading()) {
                return@setOnClickListener
            }
            onJoinRoom()
        }
        tvIgnore.setOnClickListener {
            onIgnore()
        }
        ivUserAvatar.setOnClickListener {
            onClickUserAvatar()
        }
    }

    private var onJoinRoom: () -> Unit = {}
    private var onClose: () -> Unit = {}
    private var onIgnore: () -> Unit = {}
    private var onClickUserAvatar: () -> Unit = {}

    // Colours only the first occurrence of styleContent, and returns the text unstyled when it is
    // absent. For example, a name found at index 4 with length 3 is coloured over indices 4 up to
    // 7, end exclusive.
    private fun getStyleContentSpannableString(rawContent: String, styleContent: String): SpannableString {
        val spannableString = SpannableString(rawContent)
        val targetStart = rawContent.indexOf(styleContent)
        if (targetStart >= 0) {
            val targetEnd = targetStart + styleContent.length
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#18d39d")),
                targetStart,
                targetEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    fun inflateData(pushInvite2PartyMsg: ZYPartyBusinessPtlbuf.PushInvite2PartyMsg?) {
        // A null message or missing portrait loads an empty path, so the default cover placeholder
        // stays shown.
        Glide.with(this).load(pushInvite2PartyMsg?.user?.portrait?.url ?: "")
            .placeholder(R.mipmap.app_default_user_cover).circleCrop().into(ivUserAvatar)
        // The same name is formatted into the string and then searched for in the result to be
        // highlighted.
        val styleContent = pushInvite2PartyMsg?.user?.name ?: ""
        val rawContent = ResUtil.getString(R.string.好友昵称邀请你, styleContent)
        tvInviteTips.text = getStyleContentSpannableString(rawContent, styleContent)

        // Only types 0 to 3 set the activity row; any other value, or a null message, leaves the
        // row's visibility and text as they were.
        when (pushInvite2PartyMsg?.partyInfo?.subPartyType) {
            0 -> {
                llDoingThing.visibility = View.VISIBLE
                tvDoingThing.text = ResUtil.getString(R.string.闲聊_弹窗)
                iftvDoingThing.text = "\ue978"
            }
            1 -> {
                llDoingThing.visibility = View.VISIBLE
                tvDoingThing.text = ResUtil.getString(R.string.玩游戏_弹窗)
                iftvDoingThing.text = "\ue974"
            }
            2 -> {
                llDoingThing.visibility = View.VISIBLE
                tvDoingThing.text = ResUtil.getString(R.string.屏幕共享_弹窗)
                iftvDoingThing.text = "\ue98a"
            }
            3 -> {
                llDoingThing.visibility = View.VISIBLE
                tvDoingThing.text = ResUtil.getString(R.string.看YouTube_弹窗)
                iftvDoingThing.text = "\ue98f"
            }
        }

    }

    // Loading state is read from the progress bar's visibility, so it stays in step with
    // startLoading and stopLoading.
    fun isLoading(): Boolean {
        return pb_loading.isVisible
    }

    // Every argument defaults to a no-op, so an omitted callback replaces any earlier one with a
    // no-op.
    fun setOnPushJoinRoomClickListener(
        onJoinRoom: () -> Unit = {},
        onClose: () -> Unit = {},
        onIgnore: () -> Unit = {},
        onClickUserAvatar: () -> Unit = {}
    ) {
        this.onJoinRoom = onJoinRoom
        this.onClose = onClose
        this.onIgnore = onIgnore
        this.onClickUserAvatar = onClickUserAvatar
    }

    fun startLoading() {
        pb_loading.visibility = View.VISIBLE
        tvJoinRoom.visibility = View.GONE
    }

    fun stopLoading() {
        pb_loading.visibility = View.GONE
        tvJoinRoom.visibility = View.VISIBLE
    }

}
