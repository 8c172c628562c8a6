/*
 * Shows the account registration screen with AccountRegisterFragment in flContent and hides the
 * soft keyboard on each press, as the login screen does. It also reports how long the page was
 * open when the user leaves with back. mStartTime is set in initView during onCreate and read in
 * onBackPressed, which the exit button also calls, so both ways out log the same event.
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
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.views.fragment.AccountRegisterFragment

/**
 * @name AccountRegisterActivity
 * @description 账号注册页
 */
@RouteNode(path = "/AccountRegisterActivity")
class AccountRegisterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView(){
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_account_register)
        val spaceStatusBar = findViewById<Space>(R.id.spaceStatusBar)
        spaceStatusBar.initStatusBarHeight()
        val iftvExit = findViewById<IconFontTextView>(R.id.iftvExit)
        iftvExit.setOnClickListener {
            onBackPressed()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContent, AccountRegisterFragment.newInstance())
            .commitAllowingStateLoss()
        // The 0L initializer below runs at construction, before onCreate, so it does not overwrite
        // this value. The duration is measured from here.
        mStartTime = System.currentTimeMillis()
    }

    private var mStartTime = 0L

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (ev.action == MotionEvent.ACTION_DOWN) {
            //按下时收起软键盘
            hideSoftKeyboard()
            super.dispatchTouchEvent(ev)
        } else {
            window.superDispatchTouchEvent(ev) || onTouchEvent(ev)
        }
    }

    /**
     * Logs after super.onBackPressed. The duration is in milliseconds since initView: a start at
     * 1000 and back at 6000 logs 5000.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ZYUmsAgentUtil.onEvent(
            "EVENT_ACCOUNT_EXIT_PAGE",
            "page",
            "username",
            "duration",
            System.currentTimeMillis() - mStartTime
        )
    }
}
