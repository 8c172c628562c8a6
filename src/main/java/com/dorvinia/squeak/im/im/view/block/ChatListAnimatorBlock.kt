/*
 * Declares a chat list block for the given container view that takes its behaviour from
 * SvgaLayerBlock, typed on ChatListAnimatorViewModel.
 */
package com.dorvinia.squeak.im.im.view.block

import android.view.View
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.svga.block.SvgaLayerBlock
import com.dorvinia.squeak.im.im.view.model.ChatListAnimatorViewModel

class ChatListAnimatorBlock(
    activity: BaseActivity,
    override val containerView: View?,
    private var provider: IProvider
) : SvgaLayerBlock<ChatListAnimatorViewModel>(activity, containerView) {

/**
 * Has no members, so a host only needs to implement it to build this block.
 */
interface IProvider
}
