/*
 * Puts the isSuccess flag into a DebugUtil.toast message, so both outcomes are shown.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import com.dorvinia.squeak.common.base.utils.DebugUtil

internal object PopMenuUnbanResultCallback : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) = DebugUtil.toast("解禁是否成功 $isSuccess")
}
