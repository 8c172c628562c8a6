package com.dorvinia.squeak.login_tiya.views.activitys

import android.content.Intent
import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.block.LoginEntryBlock

/**
 * The sign-in page opened from the entry page (RegisterActivity): the same entry layout, with
 * LoginEntryBlock showing the sign-in routes. Back returns to the entry page.
 */
@RouteNode(path = "/LoginActivity")
class LoginActivity : BaseActivity() {

    private lateinit var loginEntryBlock: LoginEntryBlock

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.login_entry_activity)
        loginEntryBlock = LoginEntryBlock(LoginEntryBlock.PAGE_LOGIN, this, findViewById<ConstraintLayout>(R.id.ctContent))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginEntryBlock.onActivityResult(requestCode, resultCode, data)
    }
}
