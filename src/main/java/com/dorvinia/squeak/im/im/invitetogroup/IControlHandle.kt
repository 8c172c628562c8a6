/*
 * Host hooks for the shared adapter, the send-button status and the selection text.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import com.drakeet.multitype.MultiTypeAdapter

interface IControlHandle {
    fun obtainAdapter(): MultiTypeAdapter

    fun upSendBtnStatus(status: Int)

    fun upSelectInfo(msg: String)
}
