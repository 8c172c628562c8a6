/*
 * Ignores isSuccess and always calls DebugUtil.toast with the fixed text "done!".
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import com.dorvinia.squeak.common.base.utils.DebugUtil

internal object PopMenuDoneCallback3 : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) = DebugUtil.toast("done!")
}
