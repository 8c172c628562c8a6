/*
 * Shows an incoming friend-request push as a card. The layout is inflated once, and the accept,
 * ignore and avatar taps are wired to callbacks that can be replaced later. inflateData fills the
 * text, avatar and reason from a push message and can be called again for each new message. Each
 * tap reads the callback stored at that moment, so setOnPushAddFriendClickListener works whether
 * it is called before or after the views are wired.
 */
package com.dorvinia.squeak.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.R
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

class PushAddFriendView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0): FrameLayout(context,attrs,defStyleAttr) {
    /**
     * All callbacks start as no-ops, so taps before a listener is set do nothing.
     */
    private var onAccept : ()->Unit = {}
    private var onClose : ()->Unit = {}
    private var onIgnore : ()->Unit = {}
    private var onClickUserAvatar: () -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.add_friend_notify_layout, this)
        // The card consumes its own taps so they don't fall through to views underneath it.
        findViewById<ConstraintLayout>(R.id.content_dialog).setOnClickListener {
            Logz.tag("tianle").d("消化掉点击事件，防止误操作nothing done")
        }

        findViewById<View>(R.id.btnAccept).setOnClickListener {
            onAccept.invoke()
        }
        findViewById<View>(R.id.btnIgnore).setOnClickListener {
            onIgnore.invoke()
        }
        findViewById<ImageView>(R.id.ivUserAvatar).setOnClickListener {
            onClickUserAvatar.invoke()
        }
    }

    fun inflateData(pushOwnNewFansMsg: ZYUserBusinessPtlbuf.PushOwnNewFansMsg?) {
        // A null message or user gives an empty nickname, so the string still formats.
        val nickName = pushOwnNewFansMsg?.requestUser?.nickname ?: ""
        val content = ResUtil.getString(R.string.添加好友提示,nickName)
        findViewById<TextView>(R.id.tvAddFriendMsg).text = content
        Glide.with(this).load(pushOwnNewFansMsg?.requestUser?.cardImage ?: "")
                .placeholder(R.mipmap.app_default_user_cover)
                .circleCrop()
                .into(findViewById<ImageView>(R.id.ivUserAvatar))
        // Null or empty covers a missing message, reason or description. The view is hidden or
        // shown each time because it may be reused with an earlier reason still in it.
        if (pushOwnNewFansMsg?.reason?.description.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_reason).gone()
        } else {
            findViewById<TextView>(R.id.tv_reason).visible()
            findViewById<TextView>(R.id.tv_reason).text = pushOwnNewFansMsg?.reason?.description
        }
    }

    /**
     * Any argument left out falls back to a no-op, which replaces the callback set before.
     */
    fun setOnPushAddFriendClickListener(onAccept:()->Unit = {}, onClose:()->Unit = {}, onIgnore:()->Unit = {}, onClickUserAvatar:()->Unit = {}) {
        this.onAccept = onAccept
        this.onClose = onClose
        this.onIgnore = onIgnore
        this.onClickUserAvatar = onClickUserAvatar
    }

}
