/*
 * Shows a group's info page. It inflates the layout, fits the header and toolbar under the status
 * bar, and builds a GroupInfoBlock over clContent. It handles permission results only for request
 * code 101: a grant calls the block's goHome. A denial where the system will no longer show a
 * rationale opens this app's system settings page, so the user can grant the permission by hand.
 * onRestart is forwarded to the block before the superclass runs.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.view.block.groupchatlist.GroupInfoBlock

@RouteNode(path = "/GroupInfoActivity")
class GroupInfoActivity : BaseActivity() {
    companion object {
        /**
         * Only permission results carrying this request code are handled in
         * onRequestPermissionsResult.
         */
        const val PERMISSION_REQUEST_RECORD = 101
    }

    /**
     * Assigned in onCreate; onRestart and the permission callback use it, so they rely on onCreate
     * having run first.
     */
    private lateinit var groupInfoBlock: GroupInfoBlock

    /**
     * Opens the system app-details page for this package, where the user can change permissions
     * manually.
     */
    private fun requestPermissionInSystem() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", ApplicationContext.getPackageName(), null)
        startActivityForResult(intent, 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_info_layout)
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.group_head))
        // The status bar height becomes the toolbar's top padding, so its content starts below the
        // status bar.
        val statusHeight = StatusBarUtil.getStatusBarHeight(this)
        findViewById<Toolbar>(R.id.toolbar).let {
            it.setPadding(it.paddingLeft, statusHeight, it.right, it.bottom)
        }
        groupInfoBlock = GroupInfoBlock(this, findViewById<CoordinatorLayout>(R.id.clContent))
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Result arrays can be empty when the request is interrupted, so this check runs before
        // index 0 is read.
        if (requestCode == PERMISSION_REQUEST_RECORD && grantResults.isNotEmpty()) {
            // Only the first requested permission decides the outcome.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //已授权
                groupInfoBlock.goHome()
            } else {
                //未授权且不再提示时，跳转到系统设置页
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    // When no rationale can be shown after a denial, the in-app prompt will not
                    // appear again, so the settings page is the only way left to grant.
                    requestPermissionInSystem()
                }
            }
        }
    }

    override fun onRestart() {
        // The block is notified before super.onRestart runs.
        groupInfoBlock.onRestart()
        super.onRestart()
    }


}
