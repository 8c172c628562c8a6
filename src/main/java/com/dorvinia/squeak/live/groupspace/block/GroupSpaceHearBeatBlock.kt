/*
 * Ties the group space heartbeat polling to this block's lifecycle. Polling for groupId starts at
 * construction and stops on destroy, and pause and resume only flip isPause on the ViewModel. The
 * ViewModel is scoped to the activity, so other users of it in that activity share the same
 * polling state.
 */
package com.dorvinia.squeak.live.groupspace.block

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceHeartbeatViewModel

class GroupSpaceHearBeatBlock(
    val groupId: Long,
    val activity: BaseActivity
) : BaseBlockWithLayout(activity, null) {

    private val mGroupSpaceHeartbeatViewModel by lazy {
        ViewModelProviders.of(activity).get(GroupSpaceHeartbeatViewModel::class.java)
    }

    /**
     * Polling starts in init, before any lifecycle callback has run.
     */
    init {
        mGroupSpaceHeartbeatViewModel.startGroupSpaceHeartbeatPolling(groupId)
    }

    override fun onDestroy() {
        super.onDestroy()
        mGroupSpaceHeartbeatViewModel.stopGroupSpaceHeartbeatPolling()
    }

    override fun onPause() {
        super.onPause()
        mGroupSpaceHeartbeatViewModel.isPause = true
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        mGroupSpaceHeartbeatViewModel.isPause = false
    }
}
