/*
 * Bridges the seat-lock state kept in an activity-scoped view model to this block's provider.
 * Construction resolves the view model and subscribes straight away, so every lock-status emission
 * is posted to the provider's live data before the view refresh runs. The getters hand out the
 * view model's live data for other code to observe.
 */
package com.dorvinia.squeak.live.meet.block

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.live.meet.viewmodel.MeetLockAndTopicViewModel

import kotlinx.android.extensions.LayoutContainer

class MeetSeatLockBlock(val fragment: BaseFragment, override var containerView: View?, private var mProvider: IProvider) : BaseBlock(fragment), LayoutContainer {
    private lateinit var mAndTopicViewModel: MeetLockAndTopicViewModel

    init {
        initView()
        initViewModel()
    }

    private fun initViewModel() {
        // The view model is scoped to the host activity, so other owners in that activity share
        // its state. The `!!` throws if the fragment is not attached when the block is built.
        mAndTopicViewModel = ViewModelProvider(fragment.activity!!).get(MeetLockAndTopicViewModel::class.java)
        // Observing with the fragment as owner stops delivery once the fragment's lifecycle is
        // destroyed.
        mAndTopicViewModel.mMeetLockStatus.observe(fragment, Observer {
            // `postValue` delivers on the main thread later, and several quick posts collapse into
            // the last value.
            mProvider.onSeatLockChangedLiveData().postValue(it.isLock)
            refreshLockViewStatus(it.isLock)
        })
    }

    private fun initView() {
    }

    private fun refreshLockViewStatus(isLock: Boolean) {
    }

    interface IProvider {
        val partyId: Long

        val isRoomer: Boolean

        /**
         * 锁麦或解麦状态监听
         */
        fun onSeatLockChangedLiveData(): MutableLiveData<Boolean>
    }

    /**
     * 初始状态，是否被锁
     */
    fun getFirstLockStatus() = mAndTopicViewModel.firstLockStatus

    fun getSeatLockStatus() = mAndTopicViewModel.mMeetLockStatus

    fun getSeatLockStatusByHandLiveData() = mAndTopicViewModel.mMeetLockStatusByHand
}
