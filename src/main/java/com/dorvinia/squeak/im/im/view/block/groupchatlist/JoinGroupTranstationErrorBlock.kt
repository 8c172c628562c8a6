/*
 * Switches a group screen between its normal content and an error state, and lets the user leave
 * or retry. The constructor fetches the activity-scoped GroupTopViewModel and wires the exit
 * button. The two error methods hide clContentLayout, show ll_errorRoot and hand the activity's
 * defaultView a callback that re-requests group info. showNormalView reverses that swap and hides
 * the default view.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.im.R

import kotlinx.android.extensions.LayoutContainer

/**
 * comment:界面过渡处理页
 */
class JoinGroupTranstationErrorBlock(
    val groupId: Long,
    val activity: BaseActivity,
    override val containerView: View?
) :
        BaseBlock(activity), LayoutContainer {

    /**
     * Nullable and assigned once in init; the retry callbacks use safe calls on it.
     */
    private var groupTopViewModel: GroupTopViewModel? = null

    init {
        // Scoped to the activity, so this block shares one GroupTopViewModel instance with any
        // other caller that asks the same activity for it.
        this.groupTopViewModel = ViewModelProvider(activity).get(GroupTopViewModel::class.java)
        initView()
    }

    fun initView() {
        // The safe call skips wiring when the layout has no exit view, but containerView itself
        // must not be null.
        containerView!!.findViewById<IconFontTextView>(R.id.iftvErrorExit)?.setOnClickListener {
            activity.finish()
        }
    }

    fun showGroupDismissed() {
        containerView!!.findViewById<ConstraintLayout>(R.id.clContentLayout)?.gone()
        containerView!!.findViewById<ConstraintLayout>(R.id.ll_errorRoot)?.visible()
        activity.defaultView?.show(
            showRetry = false,
            tips = R.string.群组不可用.asString()
        ) {
            // Uses the groupId passed to the constructor, unlike showNetWorkError, which uses its
            // own parameter.
            groupTopViewModel?.updateGroupInfo(groupId)
        }
    }

    /**
     * The groupId parameter shadows the property, so the retry callback refreshes the id passed
     * here.
     */
    fun showNetWorkError(groupId: Long) {
        containerView!!.findViewById<ConstraintLayout>(R.id.clContentLayout)?.gone()
        containerView!!.findViewById<ConstraintLayout>(R.id.ll_errorRoot)?.visible()
        activity.defaultView?.show(
            tips = R.string.没有匹配结果.asString(),
            retryText = R.string.重试_4150.asString()
        ) {
            groupTopViewModel?.updateGroupInfo(groupId)

        }

    }

    fun showNormalView() {
        containerView!!.findViewById<ConstraintLayout>(R.id.clContentLayout)?.visible()
        containerView!!.findViewById<ConstraintLayout>(R.id.ll_errorRoot)?.gone()
        // Hides what either error method put on defaultView.
        activity.defaultView?.hideAll()

    }
}
