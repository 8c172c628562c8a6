/*
 * Shows a bind-phone dialog when BindPhoneManager reports that binding is needed, and closes it
 * when an EventBus BindPhoneResultEvent reports success. The block registers itself on EventBus
 * when constructed. It creates the dialog once from the fragment's context and reuses it, updating
 * only its bind type. While the dialog stays visible, each resume calls report() again.
 */
package com.dorvinia.squeak.live.partylist.view

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.common.base.event.BindPhoneResultEvent
import com.dorvinia.squeak.common.base.manager.user.BindPhoneManager
import com.dorvinia.squeak.live.party.dialog.DialogBindPhone

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PartyBindPhoneBlock(var fragment: Fragment, override var containerView: View?, private val mProvider: IProvider) :
    BaseBlock(fragment), LayoutContainer {

    private var mDialogBindPhone: DialogBindPhone? = null

    init {
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated init path from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBindPhoneResult(bindPhoneResultEvent: BindPhoneResultEvent?) {
        // Only successful results close the dialog; a failed or null event leaves it open so the
        // user can retry.
        if (bindPhoneResultEvent != null && bindPhoneResultEvent.isSuccess) {
            if (mDialogBindPhone != null && mDialogBindPhone!!.isShowing) {
                mDialogBindPhone!!.dismiss()
            }
        }
    }

    /**
     * 手机号未绑定时，展示绑定弹窗
     */
    fun isNeedShowBindPhoneDialog(bindType: Int): Boolean {
        // When no binding is needed the caller gets false and carries on, and no dialog is
        // created.
        if (!BindPhoneManager.isNeedToBindPhone()) {
            return false
        }
        if (mDialogBindPhone == null) {
            mDialogBindPhone = fragment.context?.let { DialogBindPhone(it) }
        }
        mDialogBindPhone?.setBindType(bindType)
        if (!mDialogBindPhone?.isShowing!!) {
            mDialogBindPhone?.show()
            mDialogBindPhone?.report()
        }
        // True is returned even if the dialog was already open, so the caller treats any pending
        // binding as a reason to stop.
        return true
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        // The report repeats on every resume while the dialog is visible, not only when it first
        // appears.
        if (mDialogBindPhone?.isShowing == true) {
            mDialogBindPhone?.report()
        }
    }

    interface IProvider {

    }
}
