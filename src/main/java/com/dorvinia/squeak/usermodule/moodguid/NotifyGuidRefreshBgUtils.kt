/*
 * Posts a MeViewChangeEvent for a friends item view once the view's next global layout finishes,
 * so subscribers measure its position after layout. Each listener removes itself on its first
 * callback, so one call posts at most once. The two-argument form posts only for items whose type
 * is 1003.
 */
package com.dorvinia.squeak.usermodule.moodguid

import android.view.ViewTreeObserver
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsItem
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsItemView
import com.dorvinia.squeak.usermodule.moodguid.event.MeViewChangeEvent
import org.greenrobot.eventbus.EventBus

object NotifyGuidRefreshBgUtils {
    fun notifyRefresh(data: FriendsItem, view: FriendsItemView) {
        if (data.type == 1003) {
            view.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first stops later layout passes from posting again.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    EventBus.getDefault().post(MeViewChangeEvent(view))
                }
            })
        }
    }

    fun notifyRefresh(view: FriendsItemView) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    EventBus.getDefault().post(MeViewChangeEvent(view))
                }
            })
    }
}
