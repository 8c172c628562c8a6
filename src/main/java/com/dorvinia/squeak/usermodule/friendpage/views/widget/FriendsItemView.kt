/*
 * Shows one friend entry (portrait, name and mood icon) and changes its look by the item's type
 * code. setData is the entry point. It hides the view for null data or types 1000 and 1001, and it
 * skips redrawing when the content is unchanged. Otherwise it toggles groups for the user (1002),
 * edit (1003) and invite (1004) slots and loads images with Glide and LZImageLoader. Finally it
 * passes the data to FriendsItemAnimationHelper. The animation methods only forward to that
 * helper, which is built once with this view.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.dorvinia.cylavik.library.ImageLoaderOptions
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.visibleIf
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsItem
import com.dorvinia.squeak.usermodule.moodguid.NotifyGuidRefreshBgUtils
import kotlinx.android.synthetic.main.layout_friends_item_view.view.*

class FriendsItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs){

    // Holds the last item passed in, including hidden ones, so the next call can compare content
    // against it.
    private var mData: FriendsItem? = null
    private val mAnimationHelper: FriendsItemAnimationHelper

    init {
        View.inflate(context, R.layout.layout_friends_item_view, this)
        clipChildren = false
        mAnimationHelper = FriendsItemAnimationHelper(this)
    }

    fun buildAnimation() = mAnimationHelper.buildAnimation()

    fun canPlayAnimation() = mAnimationHelper.canPlayAnimation()

    fun execPauseAnimation() = mAnimationHelper.execPauseAnimation()

    fun execResumeAnimation() = mAnimationHelper.execResumeAnimation()

    fun execStopAnimation() = mAnimationHelper.execStopAnimation()

    fun setData(data: FriendsItem?) {
        // Types 1000 and 1001 are never shown. mData is still updated, so a later equal item will
        // not be skipped against stale data.
        if (data == null || data.type == 1000 || data.type == 1001){
            mData = data
            gone()
            return
        }
        // This runs before the unchanged-content check, so the background refresh still happens
        // when setData returns early.
        NotifyGuidRefreshBgUtils.notifyRefresh(data, this)
        // When the content matches the last item, the new object is kept but all view and image
        // work is skipped.
        if (mData?.equalsContent(data) == true){
            mData = data
            return
        }
        visible()
        mData = data
        val user = data.user
        val isEdit = data.type == 1003
        val isAddFriend = data.type == 1004
        val isUser = data.type == 1002
        //编辑框
        groupFrame.visibleIf(isEdit)
        tvName.visibleIf(!isEdit)
        viewStroke.visibleIf(!isEdit)
        viewBgShadow.visibleIf(isUser)
        //邀请好友
        groupAddFriend.visibleIf(isAddFriend)
        viewStroke.visibleIf(!isAddFriend)
        ivPortrait.visibleIf(!isAddFriend)
        ivPortrait.setImageResource(R.mipmap.app_default_user_cover)
        if (isAddFriend){
            tvName.setText(R.string.邀请好友_4110)
        }else{
            tvName.text = user?.simpleUser?.name ?: ""
            // Requests a 300x300 thumbnail of the portrait, which Glide crops to a circle, with a
            // grey placeholder and the default cover on error.
            val imageThumbUrl = PictureUtil.getImageThumbUrl(user?.simpleUser?.portrait?.url, 300, 300)

            Glide.with(context).load(imageThumbUrl)
                .placeholder(R.drawable.base_shape_grey)
                .error(R.mipmap.app_default_user_cover)
                .circleCrop()
                .into(ivPortrait)
        }

        // Cached data never loads a mood image or refreshes the animation helper. The mood slot is
        // cleared, and only the edit slot shows a fixed 20dp pen icon.
        if (data.isCache){
            groupMood.gone()
            ivMood.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
            if (isEdit){
                groupMood.visible()
                ivMood.layoutParams.width = getDp(20)
                ivMood.layoutParams.height = getDp(20)
                ivMood.setImageResource(R.drawable.ico_pen_editor_guid_60x60)
            }
            return
        }
        val moodPath = user?.moodPath
        // The mood slot shows for a user with a mood, and always for the edit slot. An edit slot
        // with no mood path gets a 20dp icon; otherwise the icon is 24dp.
        if ((isUser && data.hasMood()) || isEdit){
            groupMood.visible()
            if (isEdit && moodPath.isNullOrEmpty()){
                ivMood.layoutParams.width = getDp(20)
                ivMood.layoutParams.height = getDp(20)
            }else{
                ivMood.layoutParams.width = getDp(24)
                ivMood.layoutParams.height = getDp(24)
            }
            LZImageLoader.getInstance().displayImage(
                moodPath,
                ivMood,
                ImageLoaderOptions.Builder()
                    .error(R.drawable.ico_pen_editor_guid_60x60)
                    .placeholder(R.drawable.ico_pen_editor_guid_60x60)
                    .circle()
                    .placeholder(R.drawable.ico_pen_editor_guid_60x60)
                    .decodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                    .build()
            )
        }else{
            // The image is cleared to transparent so a reused view does not keep an earlier mood
            // icon while hidden.
            groupMood.gone()
            ivMood.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        //刷新button
        mAnimationHelper.upDateDataAndRefresh(data)
    }
}
