package com.dorvinia.squeak.common.base.manager.invitation

import android.content.Context
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.LifeCommonCallback

/**
 * Stand-in for the AppsFlyer invite attribution (an invite link's conversion data naming the
 * inviter): no attribution reaches this build, so no device has an inviter. hasNewUser answers
 * false at once, and a completed-registration report fails at once, so the callers go on to
 * their normal next page.
 */
object AppsflyerInvitationManager {

    interface IQueryNewUser {
        fun onResult(isHasUser: Boolean)
    }

    /**
     * Whether this install came from an invite link.
     */
    @JvmStatic
    fun hasNewUser(context: Context?, callback: IQueryNewUser?) {
        Logz.tag("AppsflyerInvitation").d("hasNewUser: no AppsFlyer invitation")
        callback?.onResult(false)
    }

    /**
     * Reports the invitee's completed registration; success would carry the invitation code.
     */
    @JvmStatic
    fun inviteeCompletedRegistration(context: Context?, callback: LifeCommonCallback?) {
        callback?.onStart()
        callback?.onResponseFailed("no AppsFlyer invitation")
        callback?.onComplete()
    }
}
