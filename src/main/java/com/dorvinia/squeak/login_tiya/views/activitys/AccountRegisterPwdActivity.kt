/*
 * Hosts AccountRegisterPwdFragment, the password step of account registration, in the same
 * activity_account_register layout as the registration screen. onCreate reads the user name and
 * public key from the launching intent and hands them to the fragment. As on the other account
 * screens, a press hides the soft keyboard.
 */
package com.dorvinia.squeak.login_tiya.views.activitys

import android.os.Bundle
import android.view.MotionEvent
import android.widget.Space

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.initStatusBarHeight
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.views.fragment.AccountRegisterPwdFragment

/**
 * @name AccountRegisterPwdActivity
 * @description 账号注册-拼写密码页
 */
@RouteNode(path = "/AccountRegisterPwdActivity")
class AccountRegisterPwdActivity : BaseActivity() {

    private var mUserName = ""
    private var mPublicKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_account_register)
        val spaceStatusBar = findViewById<Space>(R.id.spaceStatusBar)
        spaceStatusBar.initStatusBarHeight()
        // Missing extras become empty strings, so the fragment never receives null. They must be
        // read before initView because newInstance takes them.
        mUserName = intent.getStringExtra("KEY_USER_NAME") ?: ""
        mPublicKey = intent.getStringExtra("KEY_PUBLIC_KEY") ?: ""
        initView()
    }

    private fun initView(){
        val iftvExit = findViewById<IconFontTextView>(R.id.iftvExit)
        iftvExit.setOnClickListener {
            onBackPressed()
        }
        // As on the other account screens, commitAllowingStateLoss adds the fragment even after
        // the state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContent, AccountRegisterPwdFragment.newInstance(mUserName, mPublicKey))
            .commitAllowingStateLoss()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (ev.action == MotionEvent.ACTION_DOWN) {
            //按下时收起软键盘
            hideSoftKeyboard()
            super.dispatchTouchEvent(ev)
        } else {
            window.superDispatchTouchEvent(ev) || onTouchEvent(ev)
        }
    }
}
