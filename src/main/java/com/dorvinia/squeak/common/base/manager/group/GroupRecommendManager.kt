/*
 * Shows a group recommendation dialog for a topic on the activity currently at the top.
 * handleDialog waits 500 ms in a background coroutine, moves to the main thread, and passes the
 * top activity to showDialog wrapped in a WeakReference. showDialog builds a GroupRecommendBlock
 * and keeps it in one shared field until the block's dismiss callback clears it.
 */
package com.dorvinia.squeak.common.base.manager.group

import com.dorvinia.squeak.base.managers.ActivityTaskManager
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.views.dialog.grouprecommend.GroupRecommendBlock
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GroupRecommendManager {

    /**
     * Holds at most one block, so a later showDialog replaces the reference to an earlier one.
     */
    private var mGroupRecommendBlock: GroupRecommendBlock? = null


    private fun showDialog(baseActivityHolder: WeakReference<BaseActivity>, topic: String) {
        // Returns without showing anything if the activity has already been collected.
        with(baseActivityHolder.get() ?: return) {
            mGroupRecommendBlock = GroupRecommendBlock(this, object : GroupRecommendBlock.IProvider {
                override fun dismiss() {
                    mGroupRecommendBlock = null
                }
            })
            mGroupRecommendBlock?.showGroupRecommendDialog(topic)
        }
    }

    fun handleDialog(topic: String) {
        GlobalScope.launch {
            delay(500)
            // The dialog is built and shown on the main thread.
            withContext(Dispatchers.Main) {
                ActivityTaskManager.getInstance().topActivity.let { activityHolder ->
                    if (null != activityHolder) {
                        showDialog(WeakReference(activityHolder as BaseActivity), topic)
                    }
                }
            }
        }
    }
}
