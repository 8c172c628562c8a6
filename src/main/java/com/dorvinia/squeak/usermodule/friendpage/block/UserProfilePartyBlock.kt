/*
 * Drives the party card inside the user profile dialog. showPartyCard fills in or hides the room
 * section from a PartyCardInfo. The join button's click handler first runs isLimit, then asks
 * CurrentPartyByUserManager for the user's current room and notifies the dialog. isLimit reads
 * global network, audio, live and match state and reports the first blocking reason as a toast.
 * Views are looked up in containerView on every call, so a null container makes each view step a
 * no-op.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.manager.MatchManager
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.asColor
import com.dorvinia.squeak.common.base.utils.kt.extention.dip2px
import com.dorvinia.squeak.common.base.utils.kt.extention.loadAvatarWithCircleBorder
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.common.base.views.PressEffectTextView
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.views.dialog.UserProfileDialog
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import kotlinx.android.extensions.LayoutContainer

class UserProfilePartyBlock(
  val dialog: UserProfileDialog, override val containerView: View?
) : BaseBlock(dialog), LayoutContainer {
  /**
   * Holds the card from the most recent showPartyCard call; it is null until the first call.
   */
  private var party: ZYPartyModelPtlbuf.PartyCardInfo? = null

  init {
    // The listener is attached once, at construction, and each tap re-runs isLimit. A tap while
    // offline or during a call only shows a toast, and neither the room lookup nor
    // onJoinPartyClick runs.
    containerView?.findViewById<PressEffectTextView>(R.id.tv_join_room)?.setOnClickListener {
      if (!isLimit()) {
        CurrentPartyByUserManager.getInstance().getCurrentRoomByUser(dialog.context, dialog.userId, 307)
        dialog.onJoinPartyClick()
      }
    }
  }

  // Shows a toast and returns true when the room can't be joined right now
  private fun isLimit(): Boolean {
    // The checks run in a fixed order and stop at the first hit, so only one toast appears. For
    // example, being offline during a call reports the network message, not the call one.
    if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
      ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
      return true
    }
    //If call then can not enter room
    if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
      ShowUtils.toast(ResUtil.getString(R.string.party_can_not_entry_room_during_calling))
      return true
    }
    // An open live room and an active match share the same hint string, so the user sees one
    // message for both cases.
    if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
      ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
      return true
    }
    if (MatchManager.isInMatch()) {
      ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
      return true
    }
    return false
  }

  fun showPartyCard(party: ZYPartyModelPtlbuf.PartyCardInfo) {
    this.party = party
    // An empty user list hides the whole room section and gives the chat button the other shape
    // color, so this branch also decides how the button looks.
    if (party.usersCount > 0) {
      containerView?.findViewById<ConstraintLayout>(R.id.cl_room)?.setVisible()
      containerView?.findViewById<TextView>(R.id.tv_room_title)?.text = party.name
      // Only the first three members have an avatar slot
      for (i in 0 until party.usersCount) {
        val item = party.getUsers(i)
        // Indices above 2 match no branch and are skipped; with five users, only the first three
        // avatars load.
        when (i) {
          0 -> {
            containerView?.findViewById<ImageView>(R.id.iv_avatar_1)?.loadAvatarWithCircleBorder(
              item.portrait, R.color.color_ffffff.asColor(), 1.0f.dip2px()
            )
            containerView?.findViewById<ImageView>(R.id.iv_avatar_1)?.setVisible()
          }
          1 -> {
            containerView?.findViewById<ImageView>(R.id.iv_avatar_2)?.loadAvatarWithCircleBorder(
              item.portrait, R.color.color_ffffff.asColor(), 1.0f.dip2px()
            )
            containerView?.findViewById<ImageView>(R.id.iv_avatar_2)?.setVisible()
          }
          2 -> {
            containerView?.findViewById<ImageView>(R.id.iv_avatar_3)?.loadAvatarWithCircleBorder(
              item.portrait, R.color.color_ffffff.asColor(), 1.0f.dip2px()
            )
            containerView?.findViewById<ImageView>(R.id.iv_avatar_3)?.setVisible()
          }
        }
      }
      // The format string is chosen by subPartyType 0, 1 or 2 and receives onlineSeatCount. Any
      // other value leaves tv_room_play with its earlier text.
      when (party.subPartyType) {
        0 -> {
          containerView?.findViewById<TextView>(R.id.tv_room_play)?.text = String.format(dialog.resources.getString(R.string.好友正在闲聊), party.onlineSeatCount)
        }
        1 -> {
          containerView?.findViewById<TextView>(R.id.tv_room_play)?.text = String.format(dialog.resources.getString(R.string.好友正在玩游戏), party.onlineSeatCount)
        }
        2 -> {
          containerView?.findViewById<TextView>(R.id.tv_room_play)?.text = String.format(dialog.resources.getString(R.string.好友正在进行屏幕共享), party.onlineSeatCount)
        }
      }
      containerView?.findViewById<PressEffectTextView>(R.id.tv_chat_with_her)?.setShapeColor(R.color.color_f5f5f5.asColor())
    } else {
      containerView?.findViewById<ConstraintLayout>(R.id.cl_room)?.setGone()
      containerView?.findViewById<PressEffectTextView>(R.id.tv_chat_with_her)?.setShapeColor(R.color.color_9affdd.asColor())
    }
  }
}
