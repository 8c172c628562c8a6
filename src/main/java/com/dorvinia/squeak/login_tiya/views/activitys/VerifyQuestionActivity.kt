package com.dorvinia.squeak.login_tiya.views.activitys

import android.os.Bundle

import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.FeedBackUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.login_tiya.R

/**
 * "没有收到验证码" help page of the phone verification (PhoneVerifyActivity's question icon): tells
 * the user to try the voice code, and leads to the feedback page for anything else.
 */
class VerifyQuestionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_verify_question)
        findViewById<IconFontTextView>(R.id.iftvBack).click {
            onBackPressed()
        }
        findViewById<CommonButton>(R.id.btnFeedback).click {
            ZYUmsAgentUtil.onEvent("EVENT_MY_HELP_FEEDBACK_ENTRANCE_CLICK", "source", "verify_question")
            FeedBackUtil.goFeedBackActivity(this)
        }
    }
}
