/*
 * Settings screen that builds a user-settings block and a system-settings block in the same
 * content container and logs a page view when it is created. A permission result with request code
 * 101 leads either to a no-camera-privilege toast or to the QR code screen, which is opened
 * through the user block. When the activity is destroyed, it reaches the ViewIndexer of the
 * Facebook app events library by reflection and unschedules it.
 */
package com.dorvinia.squeak.setting.main.view

import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Space

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.R
import com.dorvinia.squeak.base.base.utils.initStatusBarHeight
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.squeak.setting.systemsetting.SystemSettingBlock
import com.dorvinia.squeak.setting.usersetting.UserSettingBlock

@RouteNode(path = "/SettingsActivity")
class SettingActivity : BaseActivity() {
    private lateinit var mSystemSettingBlock: SystemSettingBlock
    private lateinit var mUserSettingBlock: UserSettingBlock

    /**
     * 通过反射取消 ViewIndexer 的定时调度
     */
    private fun fixViewIndexLeak() {
        // Reads the static field instance and invokes unschedule on it. Any exception is
        // swallowed, including the one thrown when that class is not on the classpath, so in that
        // case nothing happens.
        try {
            val c = Class.forName("com.facebook.appevents.codeless.ViewIndexer")
            val f = c.getDeclaredField("instance")
            f.setAccessible(true)
            val o = f.get(null)
            val m = c.getDeclaredMethod("unschedule")
            m.setAccessible(true)
            m.invoke(o)
        } catch (e: Exception) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The light status bar style is set before the layout is inflated, and the spacer view is
        // then sized to the status bar height.
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)

        setContentView(R.layout.activity_app_setting)
        val statusSpace: Space = findViewById(R.id.spaceStatusBar)
        statusSpace.initStatusBarHeight()

        // Neither provider overrides anything, so only members of IProvider that have default
        // bodies apply.
        mUserSettingBlock = UserSettingBlock(this, findViewById(R.id.clContent), object : UserSettingBlock.IProvider {

        })
        mSystemSettingBlock = SystemSettingBlock(this, findViewById(R.id.clContent), object : SystemSettingBlock.IProvider {

        })

        TYTracker.onPageViewScreen {
            this["\$title"] = "个人主页-设置"
            this["exclusive_id"] = "AVS2021111001"
            this["page_type"] = "home_setting"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        fixViewIndexLeak()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 101) {
            // Only a first result that is not granted shows the toast. An empty grantResults array
            // goes to the else branch and opens the QR code screen.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ShowUtils.toast(getString(R.string.app_settings_activity_there_is_no_camera_privilege_please_open_it_in_system_settings))
            } else {
                mUserSettingBlock.startQRCodeActivity()
            }
            return
        }
    }
}
