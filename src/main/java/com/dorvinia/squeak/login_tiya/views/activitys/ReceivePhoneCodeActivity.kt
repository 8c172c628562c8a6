/*
 * Hosts the phone verification-code screen: it reads the login mode, bind platform, user id, area
 * code and phone number from the intent and passes them to ReceivePhoneCodeFragment, which it
 * places in flContent. Back presses are caught to report to the tracker and to ask for
 * confirmation instead of leaving at once.
 */
package com.dorvinia.squeak.login_tiya.views.activitys

import android.os.Bundle

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.model.LoginOrRegisterTracker
import com.dorvinia.squeak.login_tiya.views.fragment.ReceivePhoneCodeFragment

@RouteNode(path = "/ReceivePhoneCodeActivity")
class ReceivePhoneCodeActivity : BaseActivity() {
    private var isLogin = false
    /**
     * Defaults when an extra is absent: bind platform 1, user id 0, and empty strings for the area
     * code and the number.
     */
    private var mBindPlatform: Int = 1
    private var mUserId: Long = 0L
    private var mAreaCode: String? = null
    private var mPhoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_receive_phone_code)
        initData()
        // commitAllowingStateLoss lets the transaction run even after the state has been saved, at
        // the risk of that fragment state being lost.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.flContent,
                ReceivePhoneCodeFragment.newInstance(
                    isLogin,
                    mBindPlatform,
                    mUserId,
                    mAreaCode,
                    mPhoneNumber
                )
            )
            .commitAllowingStateLoss()
    }

    private fun initData() {
        intent.apply {
            isLogin = getBooleanExtra("KEY_IS_LOGIN", false)
            mBindPlatform = getIntExtra("KEY_BIND_PLATFORM", 1)
            mUserId = getLongExtra("KEY_USER_ID", 0L)
            mAreaCode = getStringExtra("KEY_AREA_CODE") ?: ""
            mPhoneNumber = getStringExtra("KEY_PHONE_NUMBER") ?: ""

        }
    }

    /**
     * super.onBackPressed is not called, so the activity only closes through the dialog's finish
     * runnable.
     */
    override fun onBackPressed() {
        val area = intent.getStringExtra("KEY_AREA_CODE") ?: ""
        val phoneNumber = intent.getStringExtra("KEY_PHONE_NUMBER") ?: ""
        // For example, area "86" and number "12345" give "+86-12345".
        val phone = "+$area-$phoneNumber"
        LoginOrRegisterTracker.onSmsCodeInvokeBackExpose(
            if (isLogin) "login" else "register",
            phone
        )

        showPosiNaviDialog(
            ResUtil.getString(
                R.string.验证码页面确认返回到上一个页面
            ), "",
            ResUtil.getString(R.string.继续), ResUtil.getString(R.string.Stop), Runnable {
                finish()
            }, Runnable {
                LoginOrRegisterTracker.onSmsCodeInvokeBackContinue(isLogin, phone)
            }, false
        )
    }

}
