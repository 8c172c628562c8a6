/*
 * Shows a group-space invitation as a push banner. inflateData stores an InviteGroupSpaceInfo,
 * binds the avatar, title and styled content, and logs an exposure. A tap on the portrait, the
 * card or the join button passes that info to onJoin, but only once inflateData has run. An upward
 * swipe on the card calls closeView. The isGone flag is shared by the card's touch listener and
 * its click listener, so the swipe that dismisses the banner does not also count as a join.
 */
package com.dorvinia.squeak.views.widgets

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.R
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.utils.kt.extention.loadAvatarWithRound
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.common.base.views.GroupSpaceOnlineAnim
import com.dorvinia.squeak.im.im.log.IMTracker
import com.dorvinia.squeak.push.GroupSpaceInviteFriendNotifyBlock.InviteGroupSpaceInfo

class PushGroupSpaceInviteView : FrameLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
            context,
            attrs,
            defStyle) {
        LayoutInflater.from(context).inflate(R.layout.group_space_invite_layout, this)

        findViewById<ImageView>(R.id.iv_portrait)?.setOnClickListener {
            inviteGroupSpaceInfo?.let {
                onJoin(it)
            }
        }

        findViewById<ConstraintLayout>(R.id.content_dialog)?.setOnClickListener {
            // Once a swipe has closed the banner, the click from that gesture's release is
            // ignored.
            if (isGone) return@setOnClickListener
            inviteGroupSpaceInfo?.let {
                onJoin(it)
            }
        }

        // 上滑超过 OFFSETY 时关闭
        findViewById<ConstraintLayout>(R.id.content_dialog)?.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val y = event?.y
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    // A null event records 0 as the start position.
                    lastY = y?.toInt() ?: 0
                    isGone = false
                } else if (event?.action == MotionEvent.ACTION_MOVE) {
                    if (y != null) {
                        // event.y is relative to the card, so an upward move makes lastY - y
                        // positive. For example, a press at 500 and a move to 290 gives 210, which
                        // reaches 200 and closes the banner.
                        if (lastY - y >= OFFSETY) {
                            isGone = true
                            closeView()
                            // Consumes only the move that closes the banner. Later events fall
                            // through.
                            return true
                        }
                    }
                }
                // Returning false lets the card still handle the press and release as a normal
                // click.
                return false
            }
        })

        findViewById<CommonButton>(R.id.btnJoin)?.setOnClickListener {
            inviteGroupSpaceInfo?.let {
                onJoin(it)
            }
        }
    }

    /**
     * MotionEvent coordinates are in pixels, so this threshold is 200 px rather than 200 dp.
     */
    private val OFFSETY = 200
    private var lastY = 0
    private var isGone = false
    private var inviteGroupSpaceInfo: InviteGroupSpaceInfo? = null
    private var onJoin: (inviteGroupSpaceInfo: InviteGroupSpaceInfo) -> Unit = {}  //点击加入的回调
    private var closeView: () -> Unit = {}  //关闭的回调

    /**
     * Both callbacks default to no-ops, and each call replaces both of them.
     */
    fun setOnPushAddFriendClickListener(onJoin: (inviteGroupSpaceInfo: InviteGroupSpaceInfo) -> Unit = {}, closeView: () -> Unit = {}) {
        this.onJoin = onJoin
        this.closeView = closeView
    }

    fun inflateData(inviteGroupSpaceInfo: InviteGroupSpaceInfo) {
        this.inviteGroupSpaceInfo = inviteGroupSpaceInfo
        var name = inviteGroupSpaceInfo.userName
        val icon = inviteGroupSpaceInfo.imageUrl

        findViewById<GroupSpaceOnlineAnim>(R.id.liveAnimView).visible()
        findViewById<GroupSpaceOnlineAnim>(R.id.liveAnimView).showAnimation()

        findViewById<ImageView>(R.id.iv_portrait).loadAvatarWithRound(icon, 16f, 0f, android.graphics.Color.TRANSPARENT, R.mipmap.app_default_user_cover)

        var titleText = inviteGroupSpaceInfo.title

        findViewById<TextView>(R.id.tvTitle).text = titleText

        findViewById<TextView>(R.id.tvContent).text = inviteGroupSpaceInfo.content

        val nameLength = name.length
        val spanString = SpannableStringBuilder(inviteGroupSpaceInfo.content)
        val nameColor = ForegroundColorSpan(ResUtil.getColor(R.color.black_60))
        // Both spans cover the first name-length characters of content, so they style the name
        // when content begins with it. For example, name "Ann" in "Ann invited you" styles only
        // "Ann".
        spanString.setSpan(nameColor, 0, nameLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        // The true flag makes 13 a dip size.
        spanString.setSpan(AbsoluteSizeSpan(13, true), 0, nameLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.tvContent).text = spanString

        // The exposure is logged each time data is bound, including when the same invite is bound
        // again.
        IMTracker.inviteGroupSpaceDialogExpose(inviteGroupSpaceInfo.groupId, inviteGroupSpaceInfo.partyId, inviteGroupSpaceInfo.inviteUserId)
    }

}
