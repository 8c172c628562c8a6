/*
 * Abstract base block for invite data sources, combining the click, friend and contact callbacks.
 * It holds the fragment, its arguments bundle and the host control.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import android.os.Bundle

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.view.view.CommonButton

abstract class IInviteFriendData(
    val fragment: BaseFragment,
    val intent: Bundle,
    val control: IControlHandle
) :
    BaseBlock(fragment), IInviteItemClick, IFriendInteract, IContactInteract {
    /**
     * Each subclass supplies the list of mixed item types that the adapter will show.
     */
    abstract fun obtainDataList(): List<Any>
    override fun onClickSendBtn(item: CommonButton) {

    }

    override fun onClickShareLink() {

    }

    override fun onTiyaFriendSelect(item: TagItemBean) {

    }
}
