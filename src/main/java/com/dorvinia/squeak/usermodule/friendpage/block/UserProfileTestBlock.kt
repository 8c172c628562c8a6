/*
 * Builds fixed protobuf messages in its initializer and pushes them into the dialog's user info,
 * mood and party blocks, so those blocks render from locally built data. It has no methods of its
 * own. All the work happens once, when the block is constructed, and goes through the other
 * blocks' public show methods.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import android.view.View

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.usermodule.friendpage.views.dialog.UserProfileDialog
import com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import kotlinx.android.extensions.LayoutContainer

class UserProfileTestBlock(
  val dialog: UserProfileDialog,
  override val containerView: View?
) :
  BaseBlock(dialog), LayoutContainer {
  init {
    // Five ReplyMood entries, each carrying only a moodPath; showReplyMoodList receives them in
    // this order.
    val moods = mutableListOf<ZYComuserModelPtlbuf.ReplyMood>()
    moods.add(
      ZYComuserModelPtlbuf.ReplyMood.newBuilder().apply {
        moodPath = "https://i.loli.net/2021/08/25/5qxarN7CGFZDljK.png"
      }.build()
    )
    moods.add(
      ZYComuserModelPtlbuf.ReplyMood.newBuilder().apply {
        moodPath = "https://i.loli.net/2021/08/25/tm8K3S24RODlBnP.png"
      }.build()
    )
    moods.add(
      ZYComuserModelPtlbuf.ReplyMood.newBuilder().apply {
        moodPath = "https://i.loli.net/2021/08/25/YWBj8N6QLrEioIc.png"
      }.build()
    )
    moods.add(
      ZYComuserModelPtlbuf.ReplyMood.newBuilder().apply {
        moodPath = "https://i.loli.net/2021/08/25/ahE9bGUz4mpcNns.png"
      }.build()
    )
    moods.add(
      ZYComuserModelPtlbuf.ReplyMood.newBuilder().apply {
        moodPath = "https://i.loli.net/2021/08/30/63zQWlo4qfpUV1A.gif"
      }.build()
    )

    // Each target block is reached through a safe call, so a block the dialog has not yet assigned
    // is skipped silently. This initializer therefore relies on the dialog creating its other
    // blocks first.
    dialog.userInfoBlock?.showUserInfo(
      ZYUserBusinessPtlbuf.ResponseGetFriendCardInfo.newBuilder().apply {
        user = ZYComuserModelPtlbuf.simpleUser.newBuilder().apply {
          userId = 5188672330865391660
          name = "demoUser"
          portrait = ZYBasicModelPtlbuf.photo.newBuilder().apply {
            url = "https://img2.baidu.com/it/u=1441836571,2166773131&fm=26&fmt=auto&gp=0.jpg"
          }.build()
        }.build()
        moodPath = "https://i.loli.net/2021/08/30/63zQWlo4qfpUV1A.gif"
      }.build()
    )
    dialog.moodBlock?.showReplyMoodList(moods)
    // Three users and subPartyType 1 send showPartyCard down its non-empty branch. All three
    // avatar slots load, and tv_room_play uses the second format string with 5 as the seat count.
    dialog.partyBlock?.showPartyCard(
      ZYPartyModelPtlbuf.PartyCardInfo.newBuilder().apply {
        name = "demoUser的派对"
        partyId = 5189066265255241343
        subPartyType = 1
        onlineSeatCount = 5
        addUsers(
          ZYPartyModelPtlbuf.PartyGeneralUser.newBuilder().apply {
            portrait = "https://img2.baidu.com/it/u=1441836571,2166773131&fm=26&fmt=auto&gp=0.jpg"
          }.build()
        )
        addUsers(
          ZYPartyModelPtlbuf.PartyGeneralUser.newBuilder().apply {
            portrait = "https://img2.baidu.com/it/u=1441836571,2166773131&fm=26&fmt=auto&gp=0.jpg"
          }.build()
        )
        addUsers(
          ZYPartyModelPtlbuf.PartyGeneralUser.newBuilder().apply {
            portrait = "https://img2.baidu.com/it/u=1441836571,2166773131&fm=26&fmt=auto&gp=0.jpg"
          }.build()
        )
      }.build()
    )
  }

}
