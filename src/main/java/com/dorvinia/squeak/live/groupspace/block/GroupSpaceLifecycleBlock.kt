/*
 * Keeps GroupSpaceInfoManager.groupInfoLiveData in step with the space lifecycle. On space enter,
 * or on restore from minimize, it listens to the shared view model's group info and requests the
 * info for the manager's groupId, passing on only successful results. On exit it stops listening
 * and posts null.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.dorvinia.squeak.base.base.kotlin.postWithThreadCheck
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupInfoData
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceInfoViewModel

class GroupSpaceLifecycleBlock(val activity: BaseActivity, view: View) : GroupSpaceBaseBlock(activity, view, false) {

    private val groupSpaceInfoViewModel = ViewModelProvider(activity)[GroupSpaceInfoViewModel::class.java]
    private var observer: Observer<GroupInfoData>? = null

    init {
        attach()
    }

    private fun fetchLifecycleNeededInfo() {
        // Removes any earlier observer first, so repeated enter or restore calls leave only one
        // observer forwarding to the manager.
        removeObserver()
        observer = Observer<GroupInfoData> {
            if (it.requestSuccess) {
                GroupSpaceInfoManager.groupInfoLiveData.postWithThreadCheck(it)
            }
        }.also {
            groupSpaceInfoViewModel.groupInfoData.observe(activity, it)
        }
    }

    private fun removeObserver() {
        observer?.apply {
            groupSpaceInfoViewModel.groupInfoData.removeObserver(this)
        }
    }

    override fun onAfterSpaceEnter() {
        super.onAfterSpaceEnter()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeObserver()
    }

    override fun onSpaceEnter() {
        super.onSpaceEnter()
        fetchLifecycleNeededInfo()
        // Uses the manager's current groupId, so that ID must be set before the space is entered.
        groupSpaceInfoViewModel.getGroupInfo(GroupSpaceInfoManager.groupId)
    }

    override fun onSpaceExit() {
        super.onSpaceExit()
        removeObserver()
        // Posting null clears the group info that readers of the manager's LiveData see after
        // exit.
        GroupSpaceInfoManager.groupInfoLiveData.postWithThreadCheck(null)
    }

    override fun onSpaceRestoreFromMinimize(minimizeCode: MinimizeCode, saveStateMap: MutableMap<String, Any>) {
        super.onSpaceRestoreFromMinimize(minimizeCode, saveStateMap)
        fetchLifecycleNeededInfo()
        groupSpaceInfoViewModel.getGroupInfo(GroupSpaceInfoManager.groupId)
    }
}
