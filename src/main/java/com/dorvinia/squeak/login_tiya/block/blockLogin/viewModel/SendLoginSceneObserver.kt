package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf

/**
 * The login answer of [LoginHandleViewModel.sendLoginScene]: a reply with a response goes on to
 * [LoginHandleViewModel.handleLoginSucceed].
 */
class SendLoginSceneObserver(private val viewModel: LoginHandleViewModel) :
    SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseLogin>>() {
    override fun onSucceed(result: SceneResult<ZYCommonBusinessPtlbuf.ResponseLogin>?) {
        val resp = result?.resp ?: return
        viewModel.handleLoginSucceed(resp)
    }
}
