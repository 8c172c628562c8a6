/*
 * Renders the header of a friend profile: a portrait thumbnail and nickname, followed by either a
 * mood label or a wish-status label, depending on which public method the caller uses. Both
 * renderMoodView and renderOnlineView store the response in mFriendInfo, and only when it is
 * non-null do they call renderCommonInfo (which reads that field) and then their specific
 * renderer. The two renderers share the ivStatus, ivMood and tvStatus views and the clHeadInfo
 * click target, so each one resets or restyles them and rebinds the click listener. containerView
 * must be non-null, because every lookup asserts it with !!.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.library.ImageLoaderOptions
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.invisible
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseGetFriendCardInfo

import kotlinx.android.extensions.LayoutContainer

class UserProfileHeadBlock(
        val fragment: BaseFragment,
        override val containerView: View?,
        var trackBlock: UserProfileTrackBlock?
) : BaseBlock(fragment), LayoutContainer {

    /**
     * Holds the response from the most recent render call, including null; renderCommonInfo reads
     * it, so it must be assigned first.
     */
    private var mFriendInfo: ResponseGetFriendCardInfo? = null

    /**
     * Compared against wishId in renderUserStatus; any other value hides the status icon and
     * removes the text.
     */
    companion object {
        const val CHAT_WITH_ME = 1 //状态表示想和我聊天
        const val CHILL_TOGETHER = 2 //想和我一起语音
        const val PLAY_GAME_WITH_ME = 3 //想和我一起玩游戏
    }

    /**
     * Requests a 300x300 thumbnail of the portrait URL; the safe calls pass null as the URL when
     * the portrait is missing.
     */
    private fun renderCommonInfo() {
        mFriendInfo?.let {
            LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(it.user?.portrait?.url, 300, 300),
                    containerView!!.findViewById(R.id.ivPortrait), ImageOptionsModel.SUserConverOptions)
            containerView!!.findViewById<TextView>(R.id.tvNickName).text = it.user.name
        }
    }

    /**
     * The tap handler logs "feeling" before navigating, which tells this path apart from
     * renderUserStatus's "doing".
     */
    private fun renderUserMood(friendInfo: ResponseGetFriendCardInfo) {
        containerView!!.findViewById<ConstraintLayout>(R.id.clHeadInfo).setOnClickListener {
            // Fast repeat taps on the same view id are dropped before any tracking or navigation
            // happens.
            if (ButtonUtils.isFastDoubleClick(R.id.clHeadInfo)) return@setOnClickListener
            //点击个人信息
            trackBlock?.onJumpHostClickEvent("feeling")
            NavActivityUtils.startFriendCenterActivity(fragment.context, friendInfo.user.userId, 20)
        }
        // Both icons are reset first so a status icon left by an earlier renderUserStatus call
        // disappears; invisible keeps their layout space, unlike gone.
        containerView!!.findViewById<ImageView>(R.id.ivStatus).invisible()
        containerView!!.findViewById<ImageView>(R.id.ivMood).invisible()
        // An empty or null moodDesc leaves both icons invisible and removes tvStatus from the
        // layout; a non-empty one shows the mood icon and a green label.
        if (!friendInfo.moodDesc.isNullOrEmpty()) {
            containerView!!.findViewById<ImageView>(R.id.ivMood).visible()
            // The mood image is cropped to a circle, decoded as RGB_565 and replaced by the smile
            // placeholder if loading fails.
            LZImageLoader.getInstance().displayImage(
                    friendInfo.moodPath, containerView!!.findViewById(R.id.ivMood),
                    ImageLoaderOptions.Builder()
                            .error(R.drawable.default_ico_placeholder_smile).circle()
                            .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                            .build()
            )
            containerView!!.findViewById<TextView>(R.id.tvStatus).visible()
            containerView!!.findViewById<TextView>(R.id.tvStatus).apply {
                text = friendInfo.moodDesc
                setTextColor(ResUtil.getColor(R.color.color_18d39d))
                background = ResUtil.getDrawable(R.drawable.bg_shape_9affdd_radius_4)
            }
        } else {
            containerView!!.findViewById<TextView>(R.id.tvStatus).gone()
        }
    }

    /**
     * Shows the status icon from a 300x300 wishPath thumbnail and chooses the label colors by
     * wishId, for example wishId 2 gives green text on the same background as the mood label.
     */
    private fun renderUserStatus(friendInfo: ResponseGetFriendCardInfo) {
        // Replaces any listener set by renderUserMood, so the most recent render decides which
        // event name is tracked.
        containerView!!.findViewById<ConstraintLayout>(R.id.clHeadInfo).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick(R.id.clHeadInfo)) return@setOnClickListener
            //点击个人信息
            trackBlock?.onJumpHostClickEvent("doing")
            NavActivityUtils.startFriendCenterActivity(fragment.context, friendInfo.user.userId, 20)
        }
        containerView!!.findViewById<ImageView>(R.id.ivStatus).visible()
        LZImageLoader.getInstance().displayImage(
                PictureUtil.getImageThumbUrl(friendInfo.wishPath, 300, 300),
                containerView!!.findViewById<ImageView>(R.id.ivStatus)
        )
        // The matched branches only restyle tvStatus and do not change its visibility, so it stays
        // gone if an earlier call removed it.
        when (friendInfo.wishId) {
            CHAT_WITH_ME -> {
                containerView!!.findViewById<TextView>(R.id.tvStatus).apply {
                    text = friendInfo.wishDesc
                    setTextColor(ResUtil.getColor(R.color.color_72a9ff))
                    background = ResUtil.getDrawable(R.drawable.bg_shape_1a72a9ff_1a5899ff_radius_4)
                }
            }
            CHILL_TOGETHER -> {
                containerView!!.findViewById<TextView>(R.id.tvStatus).apply {
                    text = friendInfo.wishDesc
                    setTextColor(ResUtil.getColor(R.color.color_18d39d))
                    background = ResUtil.getDrawable(R.drawable.bg_shape_9affdd_radius_4)
                }
            }
            PLAY_GAME_WITH_ME -> {
                containerView!!.findViewById<TextView>(R.id.tvStatus).apply {
                    text = friendInfo.wishDesc
                    setTextColor(ResUtil.getColor(R.color.color_7a81ff))
                    background = ResUtil.getDrawable(R.drawable.bg_shape_7a81ff_radius_4)
                }
            }
            else -> {
                // For an unknown wishId such as 0, the icon, which was just made visible and
                // loaded, is hidden again.
                containerView!!.findViewById<ImageView>(R.id.ivStatus).invisible()
                containerView!!.findViewById<TextView>(R.id.tvStatus).gone()
            }
        }
    }

    /**
     * A null argument still clears mFriendInfo but leaves every view showing its previous content.
     */
    fun renderMoodView(friendCardInfo: ResponseGetFriendCardInfo?) {
        mFriendInfo = friendCardInfo
        friendCardInfo?.let {
            renderCommonInfo()
            renderUserMood(it)
        }
    }

    /**
     * Same contract as renderMoodView, but follows with the wish-status renderer instead of the
     * mood one.
     */
    fun renderOnlineView(friendInfo: ResponseGetFriendCardInfo?){
        mFriendInfo = friendInfo
        friendInfo?.let {
            renderCommonInfo()
            renderUserStatus(it)
        }
    }
}
