/*
 * A singleton RxJava Consumer of Disposable that ignores every value, including null.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object GetUserInfoWithLoginFlagConsumer3 : Consumer<Disposable> {

    override fun accept(t: Disposable?) {
    }

}
