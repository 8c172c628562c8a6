/*
 * Failure callback whose only effect is writing one debug log line when invoked.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.cylavik.lzlogan.Logz

object GroupNumberListFailed : () -> Unit {
    override fun invoke() {
        Logz.d("请求失败")
    }
}
