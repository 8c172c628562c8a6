/*
 * Drives the invite animation inside each registered seat layout, found through
 * R.id.inviteAnimatorView. put registers a layout by user id and starts its animation at once.
 * remove and stopPlay stop that one animation and drop its entry. clear calls stopAnimator on
 * every view, cancelAll calls the view's cancelAll, and both empty the map. Layouts without that
 * child view are skipped without error.
 */
package com.dorvinia.squeak.live.groupspace.manager

import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.groupspace.views.GroupSpaceMicInviteAnimatorView

object GroupSpaceMicInviteAnimatorManager {

    /**
     * A second put with the same id replaces the stored layout.
     */
    var inviteViewMap = hashMapOf<Long, ConstraintLayout>()

    fun clear() {
        if (inviteViewMap.size > 0) {
            inviteViewMap.forEach {
                val key = it.key
                val constraintLayout = it.value
                val groupSpaceMicInviteAnimatorView =
                    constraintLayout.findViewById<GroupSpaceMicInviteAnimatorView?>(R.id.inviteAnimatorView)
                groupSpaceMicInviteAnimatorView?.stopAnimator()
            }
        }
        inviteViewMap.clear()
    }

    fun cancelAll() {
        if (inviteViewMap.size > 0) {
            inviteViewMap.forEach {
                val key = it.key
                val constraintLayout = it.value
                val groupSpaceMicInviteAnimatorView =
                    constraintLayout.findViewById<GroupSpaceMicInviteAnimatorView?>(R.id.inviteAnimatorView)
                groupSpaceMicInviteAnimatorView?.cancelAll()
            }
        }
        inviteViewMap.clear()
    }

    fun put(userId: Long, constraintLayout: ConstraintLayout) {
        // Replacing an entry does not stop the animation of the layout stored before it.
        inviteViewMap.put(userId, constraintLayout)
        startPlay(userId)
    }

    fun remove(userId: Long) {
        stopPlay(userId = userId)
    }

    fun startPlay(userId: Long) {
        // Ids never put, or already removed, do nothing here.
        if (inviteViewMap.isEmpty()) return
        if (inviteViewMap.containsKey(userId)) {
            val constraintLayout: ConstraintLayout? = inviteViewMap[userId]
            val groupSpaceMicInviteAnimatorView =
                constraintLayout?.findViewById<GroupSpaceMicInviteAnimatorView?>(R.id.inviteAnimatorView)
            groupSpaceMicInviteAnimatorView?.startAnimator()
        }
    }

    fun stopPlay(userId: Long) {
        if (inviteViewMap.isEmpty()) return
        if (inviteViewMap.containsKey(userId)) {
            val constraintLayout: ConstraintLayout? = inviteViewMap[userId]
            // The entry is dropped before stopping, so a later startPlay for this id does nothing
            // until put is called again.
            val remove: ConstraintLayout? = inviteViewMap.remove(userId)
            val groupSpaceMicInviteAnimatorView =
                constraintLayout?.findViewById<GroupSpaceMicInviteAnimatorView?>(R.id.inviteAnimatorView)
            groupSpaceMicInviteAnimatorView?.stopAnimator()
        }
    }
}
