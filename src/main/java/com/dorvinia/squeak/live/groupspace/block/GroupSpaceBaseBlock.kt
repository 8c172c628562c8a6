/*
 * An open base for UI blocks that follow a group space's lifecycle. Each instance registers with
 * GroupSpaceLifecycleManager in onCreate and unregisters in onDestroy, so the enter, exit,
 * minimize and restore callbacks only reach it between those two calls. Every space hook here is
 * an empty default for subclasses to override.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleObserver
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

open class GroupSpaceBaseBlock(
        lifecycleOwner: LifecycleOwner,
        override val containerView: View?,
        autoBindLifecycle: Boolean = true  // 默认绑定生命周期
) : BaseBlockWithLayout(lifecycleOwner, containerView, autoBindLifecycle), GroupSpaceLifecycleObserver {

    override fun onCreate() {
        super.onCreate()
        // Registering after super.onCreate means the block is set up before the manager can
        // dispatch space events to it.
        GroupSpaceLifecycleManager.registerLifecycle(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        GroupSpaceLifecycleManager.unRegisterLifecycle(this)
    }

    @CallSuper
    override fun onSpaceEnter() {
    }

    override fun onAfterSpaceEnter() {
    }

    override fun onServerEnterSpaceResp(success: Boolean, enterSpaceInfo: ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty?) {
    }

    @CallSuper
    override fun onSpaceExit() {
    }


    @CallSuper
    override fun onSpaceMinimize(minimizeCode: MinimizeCode, saveStateMap: MutableMap<String, Any>) {
    }

    @CallSuper
    override fun onSpaceRestoreFromMinimize(minimizeCode: MinimizeCode, saveStateMap: MutableMap<String, Any>) {
    }
}
