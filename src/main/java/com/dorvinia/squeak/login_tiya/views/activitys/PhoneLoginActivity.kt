package com.dorvinia.squeak.login_tiya.views.activitys

import android.os.Bundle

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.module.login.PhoneLoginActivityIntent
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.views.fragment.PhoneLoginFragment

/**
 * Phone number page of the phone sign-in (IS_FROM_LOGIN true) and sign-up (false) routes; the
 * number entry and the code request are done by PhoneLoginFragment.
 */
@RouteNode(path = "/PhoneLoginActivity")
class PhoneLoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_phone_login)
        val isFromLogin = intent.getBooleanExtra(PhoneLoginActivityIntent.IS_FROM_LOGIN, false)
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContent, PhoneLoginFragment.newInstance(isFromLogin))
            .commitAllowingStateLoss()
    }
}
