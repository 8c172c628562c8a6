/*
 * On Snapchat logout, hides the progress dialog and signs the user out through the view model.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

class SnapchatLogoutRunnable(val listener: SnapchatLoginStateChangedListener) : Runnable {

    override fun run() {
        listener.viewModel.showProgressDialog.postValue(false)
        listener.viewModel.signOutUser()
    }
}
