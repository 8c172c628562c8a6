/*
 * Requests a server logout whenever an OnTrimMemoryEvent arrives on EventBus, and clears local
 * session state if it succeeds. The block registers with EventBus in init and unregisters in
 * onDestroy. Each event attaches a one-shot observer to mLogoutResult of the activity-scoped
 * SystemSettingViewModel before calling requestLogout, so the observer is in place when the result
 * is posted.
 */
package com.dorvinia.squeak.main

import android.app.Activity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.CylaVikCore
import com.dorvinia.squeak.base.base.dataStore.DataStoreManager
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.base.managers.ActivityTaskManager
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.OnTrimMemoryEvent
import com.dorvinia.squeak.common.base.friendfetch.MyFriendListManager
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.user.FriendRelationStateManager
import com.dorvinia.squeak.setting.systemsetting.SystemSettingViewModel
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UserInfoViewModel
import com.dorvinia.squeak.views.activities.NavTabActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TripMemoryBlock(val activity: BaseActivity) : BaseBlock(activity) {
    private var systemSettingViewModel: SystemSettingViewModel? = null
    /**
     * Holds only the observer from the latest event, which onDestroy detaches because
     * observeForever is not bound to a lifecycle.
     */
    private var observer: Observer<Boolean>? = null

    override fun onDestroy() {
        super.onDestroy()
        Logz.tag(TAG).d("移除监听")
        if (observer != null && systemSettingViewModel != null) {
            systemSettingViewModel?.mLogoutResult?.removeObserver(observer!!)
        }
        // The isRegistered checks let onDestroy run without a prior registration and keep init
        // from registering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        systemSettingViewModel = ViewModelProviders.of(activity).get(SystemSettingViewModel::class.java)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeTabStyle(event: OnTrimMemoryEvent?) {
        // This is the same instance as systemSettingViewModel, since both come from the same
        // activity's ViewModelProvider.
        val model = ViewModelProviders.of(activity).get(SystemSettingViewModel::class.java)
        observer = object : Observer<Boolean> {
            override fun onChanged(isSuccess: Boolean?) {
                // Detaches itself on the first result, so one event handles one logout reply.
                model.mLogoutResult.removeObserver(this)
                try {
                    // A null result throws here and is caught below, so nothing is cleared; only
                    // true runs the teardown.
                    if (isSuccess!!) {
                        Logz.tag(TAG).d("处理退出登录逻辑")
                        val navTabActivities: List<Activity?> = ActivityTaskManager.getInstance()
                                .getActivity(NavTabActivity::class.java)
                        // Disables the user-info model of the first open NavTabActivity, if there
                        // is one, before the core logout and the cache clearing.
                        if (navTabActivities.size != 0) {
                            val navTabActivity: Activity? = navTabActivities[0]
                            val userInfoViewModel = ViewModelProviders.of(navTabActivity as BaseActivity).get(UserInfoViewModel::class.java)
                            userInfoViewModel.setModelEnable(false)
                        }
                        CylaVikCore.logout(true)
                        // Other screens listening on the "login_out" key learn of the logout
                        // through this post.
                        LiveDataBus.get().with("login_out").postValue(true)
                        NavTabPageManager.resetFindDefaultSubTab()
                        DataStoreManager.clearAll()
                        MyFriendListManager.clearData()
                        FriendRelationStateManager.deleteCache()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        model.mLogoutResult.observeForever(observer!!)
        model.requestLogout()
    }

    companion object {
        private const val TAG = "TripMemoryBlock"
    }
}
