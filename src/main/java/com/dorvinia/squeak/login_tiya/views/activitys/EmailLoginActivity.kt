/*
 * Email entry screen that logs an exposure event on create and puts a new EmailLoginFragment into
 * the content container, which does the rest of the work.
 */
package com.dorvinia.squeak.login_tiya.views.activitys

import android.os.Bundle
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.views.fragment.EmailLoginFragment

/**
 * 邮箱输入页面
 */
@RouteNode(path = "/EmailLoginActivity")
class EmailLoginActivity : BaseActivity() {

    private val EMAIL_TAG = "EmailFragment"
    private var mEmailLoginFragment : EmailLoginFragment ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_email_login)
        initData()
        initViews()
    }

    private fun initData() {
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_PHONE_EXPOSURE" , "page" , "email")
    }

    private fun initViews() {
        mEmailLoginFragment = EmailLoginFragment.newInstance()
        // replace swaps out any fragment already in the container, such as one restored after
        // recreation. commitAllowingStateLoss does not throw when state has already been saved,
        // but the change may then be lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.clContent , mEmailLoginFragment!!, EMAIL_TAG).commitAllowingStateLoss()
    }
}
