/*
 * Shows a user center screen, reachable by its route path, by placing a NewUserCenterFragment in
 * the friend_center_content container under an exit button. onCreate reuses a fragment already
 * attached to that container or builds one for the current session's uid, commits it, then wires
 * the exit listener and moves the exit button below the status bar. Tapping the exit button goes
 * back, and every click is reported to the Sensors analytics helper.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.luojilab.router.facade.annotation.RouteNode
import com.previewlibrary.view.ImageUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.usercenter.views.fragments.NewUserCenterFragment

@RouteNode(path = "/NewUserCenterActivity")
class NewUserCenterActivity : BaseActivity(), View.OnClickListener {

    private var mNewUserCenterFragment: NewUserCenterFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_user_center)

        // The nullable cast yields null when the container is empty, but throws ClassCastException
        // if it holds a fragment of another type.
        mNewUserCenterFragment = supportFragmentManager.findFragmentById(R.id.friend_center_content) as NewUserCenterFragment?
        if (mNewUserCenterFragment == null) {
            mNewUserCenterFragment =
                NewUserCenterFragment.newInstance(ZySessionDbHelper.getSession().sessionUid, "chatroom_avatar")
        }

        // The non-null assertion holds because both branches above leave the field set.
        supportFragmentManager.beginTransaction()
            .replace(R.id.friend_center_content, mNewUserCenterFragment!!).commit()

        initListener()

        // Push the exit button below the status bar
        val statusBarHeight = ImageUtils.getStatusBarHeight(this)
        // The cast requires the exit button's parent to give it margin layout params.
        var params = findViewById<IconFontTextView>(R.id.iftExit).layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = statusBarHeight
        // Assigning the params back is what makes the view take the new margin.
        findViewById<IconFontTextView>(R.id.iftExit).layoutParams = params
    }

    private fun initListener() {
        findViewById<IconFontTextView>(R.id.iftExit).setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // A null view makes the safe call compare null with the id, so only the tracking below
        // runs.
        if (v?.id == R.id.iftExit) {
            onBackPressed()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
