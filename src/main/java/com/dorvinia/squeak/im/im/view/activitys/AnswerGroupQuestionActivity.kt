/*
 * A routed screen for answering a group's join questions. It inflates the layout and builds an
 * AnswerGroupQuestionBlock over clContent. The block reads the group, inviter and record IDs
 * through its provider, and each ID comes from a launch-intent extra that defaults to 0 when
 * absent. Each resume logs a page-exposure event with the page set to questionJoin, the group ID
 * and the user type visiter.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.view.block.groupchatlist.AnswerGroupQuestionBlock

@RouteNode(path = "/AnswerGroupQuestionActivity")
class AnswerGroupQuestionActivity : BaseActivity() {
    private var answerGroupQuestionBlock: AnswerGroupQuestionBlock? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_answer_group_question_layout)
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.clContent))
        answerGroupQuestionBlock =
            AnswerGroupQuestionBlock(this, findViewById<ConstraintLayout>(R.id.clContent), object : AnswerGroupQuestionBlock.IProvider {
                // These are getters, so each read goes back to the activity's current intent
                // instead of a value captured in onCreate.
                override val groupId: Long
                    get() = intent.getLongExtra("KEY_GROUP_ID", 0L)

                override val inviterId: Long
                    get() = intent.getLongExtra("KEY_INVITER_ID", 0L)

                override val recordId: Long
                    get() = intent.getLongExtra("KEY_RECORD_ID", 0L)
            })
    }

    override fun onResume() {
        super.onResume()
        // This fires on every resume, including a return from another screen, so one visit can log
        // several exposures.
        ZYUmsAgentUtil.onEvent("EVENT_GROUP_PAGE_EXPOSURE",
            "page", "questionJoin",
            "communityId", intent.getLongExtra("KEY_GROUP_ID", 0L),
            "userType", "visiter")
    }
}
