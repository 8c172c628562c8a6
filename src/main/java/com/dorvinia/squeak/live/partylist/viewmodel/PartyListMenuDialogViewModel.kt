/*
 * Turns youth-mode state into a LiveData for the party list menu dialog. The view model registers
 * with EventBus when it is created and unregisters when it is cleared, so any YouthMode event
 * posted on the bus reaches onEventYouthMode on the main thread. renderYoungModeSetting posts the
 * state the manager already holds. If the manager holds none, it only calls refreshScene and posts
 * nothing itself, so any update must then come through the event subscription.
 */
package com.dorvinia.squeak.live.partylist.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.utils.database.db.YouthMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PartyListMenuDialogViewModel(application: Application) : AndroidViewModel(application) {

    var onShowYoungModeDialog = MutableLiveData<YoungModeData>()

    init {
        // EventBus throws if the same subscriber is registered twice, so the check keeps the
        // register call to once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering stops the bus from delivering events to a cleared view model.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventYouthMode(youthMode: YouthMode?) {
        // A null event is ignored and leaves the last posted value in place.
        if (null != youthMode){
            onShowYoungModeDialog.postValue(YoungModeData(youthMode.isOpen, youthMode.hadVerify))
        }
    }

    fun renderYoungModeSetting() {
        val youthModeSceneManager = YouthModeSceneManager.getInstance()
        if (youthModeSceneManager.youthMode != null) {
            val youthMode = youthModeSceneManager.youthMode
            // postValue dispatches on the main thread, and several posts made before dispatch
            // collapse to the last one.
            onShowYoungModeDialog.postValue(YoungModeData(youthMode.isOpen, youthMode.hadVerify))
        }else {
            youthModeSceneManager.refreshScene()
        }
    }

    class YoungModeData(var isOpen: Boolean, var hadVerify: Boolean)

}
