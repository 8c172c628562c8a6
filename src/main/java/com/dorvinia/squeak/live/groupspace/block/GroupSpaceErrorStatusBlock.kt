/*
 * Switches a group space screen between its normal content and an error page, driven by
 * GroupSpaceEnterPartyViewModel's error status. The init block hides the error page and then
 * observes that LiveData for the activity's lifecycle. An error hides the content background and
 * shows the default view with either the server message or a generic tip. It also tells
 * GroupSpaceLifecycleManager the space was exited and reports banned entries to GroupSpaceTracker.
 * A non-error status hides and clears the error view and shows the content again.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.common.base.view.view.CommonDefaultViewContainer
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceError
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceEnterPartyViewModel
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceMicViewModel
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker

/**
 * @Description 进房错误状态处理类
 */
class GroupSpaceErrorStatusBlock(val groupId: Long,
                                 val activity: BaseActivity,
                                 override val containerView: View?)
    : GroupSpaceBaseBlock(activity, containerView, false) {

    /**
     * ViewModelProvider(activity) returns the activity-scoped instance, so this shares state with
     * any other component that asks the same activity for this class.
     */
    private val enterPartyViewModel by lazy {
        ViewModelProvider(activity).get(GroupSpaceEnterPartyViewModel::class.java)
    }

    private val groupSpaceMicViewModel by lazy {
        ViewModelProvider(activity).get(GroupSpaceMicViewModel::class.java)
    }

    /**
     * Runs at construction, so containerView must already be non-null here or the !! lookups
     * throw.
     */
    init {
        initObserver()
        initDefaultPageView()
    }

    private fun initObserver() {
        enterPartyViewModel.errorStatusLiveData.observe(activity) {
            // The error page replaces the content background rather than overlaying it.
            if (it.isError()) {
                containerView!!.findViewById<ConstraintLayout>(R.id.clContentBackground).gone()
                // A non-empty server message is shown as the page text, and its button leaves the
                // group space for groupId.
                if (it.errorMsg.notEmpty()) {
                    containerView!!.findViewById<CommonDefaultViewContainer>(R.id.defaultViewContainer).setVisible()
                    containerView!!.findViewById<CommonDefaultViewContainer>(R.id.defaultViewContainer).defaultView.show(
                            false,
                            false,
                            1,
                            null,
                            null,
                            it.errorMsg,
                            asString(R.string.back),
                            {
                                groupSpaceMicViewModel.exitGroupSpace(groupId)
                            }
                    )
                } else {
                    containerView!!.findViewById<CommonDefaultViewContainer>(R.id.defaultViewContainer).setVisible()
                    containerView!!.findViewById<CommonDefaultViewContainer>(R.id.defaultViewContainer).defaultView.show(
                            false,
                            false,
                            2,
                            asString(R.string.party_list_request_error_tip),
                            null,
                            null,
                            asString(R.string.back),
                            {
                                enterPartyViewModel.enterGroupSpace(groupId)
                            }
                    )
                }
                Logz.tag("GroupSpaceLifecycleManager").d("onSpaceExit 从进房失败这里进来")
                // Firing onSpaceExit on failure lets registered blocks run their exit handling
                // even though entering never succeeded.
                GroupSpaceLifecycleManager.onSpaceExit()
                postEntryWhenBanned()
            } else {
                // Clearing the default view with hideAll stops an earlier error page from showing
                // stale content when a later status arrives.
                containerView!!.findViewById<CommonDefaultViewContainer>(R.id.defaultViewContainer).setGone()
                containerView!!.findViewById<CommonDefaultViewContainer>(R.id.defaultViewContainer).defaultView.hideAll()
                containerView!!.findViewById<ConstraintLayout>(R.id.clContentBackground).visible()
            }
        }
    }

    /** The error page stays hidden until entering the space fails. */
    private fun initDefaultPageView() {
        containerView!!.findViewById<CommonDefaultViewContainer>(R.id.defaultViewContainer).setGone()
    }

    private fun postEntryWhenBanned() {
        // Reads the LiveData's current value, which inside the observer is the status just
        // delivered. A null value or any type other than ERROR_BANNED posts nothing.
        if (this.enterPartyViewModel.errorStatusLiveData.value?.type == GroupSpaceError.ERROR_BANNED) {
            GroupSpaceTracker.postEntryWhenBanned(groupId)
        }
    }
}
