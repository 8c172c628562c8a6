package com.zentezo.component.push.lzpushbase.interfaces

import com.zentezo.component.push.lzpushbase.bean.PushBean

/** Result of registering one push channel: its token (PushBean) or the error in it. */
fun interface IPushRegisterListener {
    fun onRegisterListener(isSuccess: Boolean, pushBean: PushBean?)
}
