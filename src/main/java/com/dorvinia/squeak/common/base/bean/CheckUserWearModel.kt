/*
 * View model that loads the user's avatar-frame and chat-bubble decorations and publishes them
 * through wearItemsLiveData. Call getUserWears to start a request; observers get each non-null
 * list the request returns.
 */
package com.dorvinia.squeak.common.base.bean

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dorvinia.squeak.common.base.bean.im.network.CheckUserWear
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper

import kotlin.jvm.JvmOverloads

class CheckUserWearModel(application: Application) : AndroidViewModel(application) {

    private val mCheckUserWear = CheckUserWear()
    val wearItemsLiveData = MutableLiveData<List<WearItem>>()

    @JvmOverloads
    fun getUserWears(uid: Long = ZySessionDbHelper.getSession().sessionUid) {
        val typeList = ArrayList<Int>()
        typeList.add(WearItem.AVATAR_BOX)
        typeList.add(WearItem.CHAT_BUBBLE)
        // postValue lets the result arrive on any thread; a null list is dropped, so observers
        // keep whatever list they already had.
        mCheckUserWear.getUserListWearItem(uid, typeList) {
            it?.let { wearList ->
                wearItemsLiveData.postValue(wearList)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }


}
