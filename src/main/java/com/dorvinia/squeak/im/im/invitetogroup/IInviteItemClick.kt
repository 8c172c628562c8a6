/*
 * Callbacks for the share-link tap and the send-button tap.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import com.dorvinia.squeak.common.base.view.view.CommonButton

interface IInviteItemClick {
    fun onClickShareLink()
    fun onClickSendBtn(item: CommonButton)
}
