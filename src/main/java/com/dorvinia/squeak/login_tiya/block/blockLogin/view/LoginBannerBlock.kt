/*
 * Builds the login banner's page data. When a GetInvitationInfoEvent carries both an inviter name
 * and a portrait, the banner gets one item with that invitation. Otherwise it gets the default
 * loop item at index 0. The block builds the default at creation and rebuilds whenever the event
 * arrives on the main thread through EventBus. Each resume asks GetInvitationManager to show
 * invitation info for this activity.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.view

import android.view.View

import androidx.lifecycle.LifecycleOwner

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.views.activities.BaseActivity
import com.dorvinia.squeak.common.base.event.GetInvitationInfoEvent
import com.dorvinia.squeak.common.base.manager.invitation.GetInvitationManager
import com.dorvinia.squeak.common.base.view.banner.PageBean
import com.dorvinia.squeak.login_tiya.bean.LoopBean

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginBannerBlock(
    var activity: BaseActivity,
    override val containerView: View?
) : BaseBlock(activity), LayoutContainer {

    init {
        initBanner(null)
        // EventBus register throws if this object is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        GetInvitationManager.getInstance().showInvitationInfoOnLoginPage(activity)
    }

    /**
     * 初始化branner，加入邀请人信息
     */
    private fun initBanner(getInvitationInfoEvent: GetInvitationInfoEvent?) {
        val data = ArrayList<LoopBean?>()
        // Both name and portrait must be non-empty; if either is missing, the event is ignored and
        // the default item is used.
        if (getInvitationInfoEvent != null && !TextUtils.isNullOrEmpty(getInvitationInfoEvent.name)
            && !TextUtils
                .isNullOrEmpty(getInvitationInfoEvent.portrait)
        ) {
            val bean = LoopBean()
            bean.invitationInfo = getInvitationInfoEvent
            data.add(0, bean)
        } else {
            data.add(LoopBean.getLoopData(0))
        }
        PageBean.Builder<Any>()
                .setDataObjects(data)
                .builder()
    }

    /**
     * MAIN delivers the event on the main thread, even when it was posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGetInvitationInfo(getInvitationInfoEvent: GetInvitationInfoEvent) {
        initBanner(getInvitationInfoEvent)
    }
}
