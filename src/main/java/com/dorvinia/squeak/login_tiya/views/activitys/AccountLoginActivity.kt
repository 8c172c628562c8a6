/*
 * Shows the account login screen. onCreate sets a light status bar, sizes a spacer to the status
 * bar, wires the exit button to back, and places AccountLoginFragment in flContent. Touch dispatch
 * is overridden so each press first calls hideSoftKeyboard.
 */
package com.dorvinia.squeak.login_tiya.views.activitys

import android.os.Bundle
import android.view.MotionEvent
import android.widget.Space

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.initStatusBarHeight
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.views.fragment.AccountLoginFragment

/**
 * @name AccountLoginActivity
 * @description 账号登录页
 */
@RouteNode(path = "/AccountLoginActivity")
class AccountLoginActivity : BaseActivity() {

    private fun initView() {
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_account_login)
        val spaceStatusBar = findViewById<Space>(R.id.spaceStatusBar)
        spaceStatusBar.initStatusBarHeight()
        //退出登录页
        val iftvExit = findViewById<IconFontTextView>(R.id.iftvExit)
        iftvExit.click {
            onBackPressed()
        }
        // commitAllowingStateLoss lets the fragment be added even if the activity state was
        // already saved, though the transaction may then be lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContent, AccountLoginFragment.newInstance())
            .commitAllowingStateLoss()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (ev.action == MotionEvent.ACTION_DOWN) {
            //按下时收起软键盘
            hideSoftKeyboard()
            super.dispatchTouchEvent(ev)
        } else {
            // Other events skip super and do what Activity.dispatchTouchEvent does, minus the
            // onUserInteraction call it makes only on ACTION_DOWN: the window hierarchy gets the
            // event first, then onTouchEvent.
            window.superDispatchTouchEvent(ev) || onTouchEvent(ev)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
