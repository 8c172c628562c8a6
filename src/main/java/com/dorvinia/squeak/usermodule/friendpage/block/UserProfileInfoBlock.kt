/*
 * Fills the user card inside a profile dialog and wires its chat and visit buttons. At
 * construction it shows the dialog's nickname and a default avatar. showUserInfo then replaces
 * these with the response's user, or, for a null response, loads only the dialog's portrait. Both
 * buttons prefer the user stored by showUserInfo, fall back to the dialog's own userId, nickName
 * and portrait, and then notify the dialog.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.kt.extention.asColor
import com.dorvinia.squeak.common.base.utils.kt.extention.dip2px
import com.dorvinia.squeak.common.base.utils.kt.extention.loadAvatarWithCircleBorder
import com.dorvinia.squeak.common.base.utils.kt.extention.loadImage
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.common.base.views.PressEffectTextView
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.views.dialog.UserProfileDialog
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseGetFriendCardInfo

import kotlinx.android.extensions.LayoutContainer

class UserProfileInfoBlock(
  val dialog: UserProfileDialog,
  override val containerView: View?
) : BaseBlock(dialog), LayoutContainer {
  /**
   * Stays null until showUserInfo receives a non-null response; it decides which identity both
   * buttons use.
   */
  private var user : simpleUser? = null
  /**
   * Runs during construction, so containerView must already be non-null or the !! lookups throw.
   */
  init {
    initView()
    initListener()
  }

  private fun initListener() {
    // The ?. skips wiring if the button is absent from the layout.
    containerView!!.findViewById<PressEffectTextView>(R.id.tv_chat_with_her)?.setOnClickListener() {
      user?.let {
        NavActivityUtils.startPrivateChatActivity(dialog.context, it.userId, it.name, it.portrait.url)
      } ?: let{
        NavActivityUtils.startPrivateChatActivity(dialog.context, dialog.userId, dialog.nickName, dialog.portrait)
      }
      // The dialog is notified after navigation, whichever identity was used.
      dialog.onPrivacyChatClick()
    }
    containerView!!.findViewById<PressEffectTextView>(R.id.tv_visit_her)?.setOnClickListener() {
      user?.let {
        NavActivityUtils.startFriendCenterActivity(dialog.context, it.userId, 20)
      } ?: let{
        NavActivityUtils.startFriendCenterActivity(dialog.context, dialog.userId, 20)
      }
      dialog.onJumpHostClick()
    }
  }

  private fun initView() {
    containerView!!.findViewById<TextView>(R.id.tv_nick_name)?.apply {
      text = dialog.nickName
    }
    containerView!!.findViewById<ImageView>(R.id.iv_avatar)?.apply {
      // Cross-fade is turned off for this bundled placeholder; showUserInfo later loads the real
      // avatar with the default setting.
      loadAvatarWithCircleBorder(
              url = R.mipmap.app_default_user_cover,
              borderColor = R.color.color_ffffff.asColor(),
              borderWidth = 2f.dip2px(),
              showCrossFade = false
      )
    }
  }

  fun showUserInfo(it: ResponseGetFriendCardInfo?) {
    it?.let {
      user = it.user
      // This local shadows the field and holds the same value.
      val user:simpleUser = it.user
      containerView!!.findViewById<TextView>(R.id.tv_nick_name)?.apply {
        text = user.name
      }
      containerView!!.findViewById<ImageView>(R.id.iv_avatar)?.apply {
        loadAvatarWithCircleBorder(
                url = user.portrait.url,
                borderColor = R.color.color_ffffff.asColor(),
                borderWidth = 2f.dip2px()
        )
      }
      containerView!!.findViewById<ImageView>(R.id.iv_curr_state)?.apply {
        // The callback shows tv_curr_state only when the mood image loads and removes it on
        // failure; errorMsg and drawable are unused.
        loadImage(
          it.moodPath
        ){ success, errorMsg, drawable ->
          containerView!!.findViewById<TextView>(R.id.tv_curr_state)?.apply {
            if (success) setVisible() else setGone()
          }
        }
      }
    }?: let{
      containerView!!.findViewById<ImageView>(R.id.iv_avatar)?.apply {
        loadAvatarWithCircleBorder(
                url = dialog.portrait,
                borderColor = R.color.color_ffffff.asColor(),
                borderWidth = 2f.dip2px()
        )
      }
    }
  }
}
