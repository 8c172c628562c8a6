/*
 * Drives a switch that turns group-wide mute on or off. Construction fetches group info through
 * GroupBanViewModel to set the switch's initial state and the user's role. The change listener is
 * attached only after that fetch returns, so setting the initial state does not send a request.
 * Each toggle sends a ban request and records the previous switch state. The groupBanData observer
 * logs the outcome and, on failure, puts the switch back to that state.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.google.android.material.switchmaterial.SwitchMaterial
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.im.R
import kotlinx.android.extensions.LayoutContainer

class GroupBanBlock(val activity: BaseActivity, override val containerView: View?, private val mProvider: IProvider) : BaseBlock(activity), LayoutContainer {

    private val switchMaterialMute: SwitchMaterial
        get() = containerView!!.findViewById(R.id.switchMaterialMute)

    /**
     * Role code from group info: 1 is logged as owner, 2 as staff, and anything else as member.
     */
    private var mRole: Int = 0
    /**
     * Set when a request is sent and cleared by the groupBanData observer, so toggles made while a
     * request is pending send nothing.
     */
    private var isRequesting = false
    private var lastCheckStatus = false
    private val checkedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        if (!ButtonUtils.isFastDoubleClick()) {
            // Toggles rejected by the double-click or in-flight checks send no request and log no
            // event.
            if (!isRequesting) {
                val role = when (mRole) {
                    1 -> "owner"
                    2 -> "staff"
                    else -> "member"
                }
                ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK", "communityId", mProvider.groupId.toString(), "actionType", if (isChecked) "groupmuteOn" else "groupmuteOff", "userType", role)
                isRequesting = true
                // Remembered so the switch can be reverted if the request fails
                lastCheckStatus = !isChecked
                // Mode 2 is sent when the switch is turned on and 4 when it is turned off, with 0
                // and an empty list as the remaining arguments.
                mViewModel.requestGroupBan(mProvider.groupId, if (isChecked) 2 else 4, 0, ArrayList())
            }
        }
    }
    /**
     * Declared after checkedListener, but that lambda reads it only when the switch changes, which
     * happens after construction.
     */
    private val mViewModel = ViewModelProvider(activity).get(GroupBanViewModel::class.java)

    interface IProvider {
        val groupId: Long
    }

    init {
        mViewModel.getGroupInfo(mProvider.groupId) {
            if (it != null && it.rcode == 0) {
                switchMaterialMute.isChecked = it.group?.isBanned ?: false
                mRole = it.role
            }
            // Attached even when the fetch fails or returns a nonzero rcode, leaving the switch at
            // its default state.
            switchMaterialMute.setOnCheckedChangeListener(checkedListener)
        }
        mViewModel.groupBanData.observe(activity, Observer {
            isRequesting = false
            val role = when (mRole) {
                1 -> "owner"
                2 -> "staff"
                else -> "member"
            }
            if (it != null && it.rcode == 0) {
                // lastCheckStatus holds the state before the toggle, so false here means mute was
                // turned on.
                ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT", "communityId", mProvider.groupId.toString(), "result", "successful", "userType", role, "actionType", if (lastCheckStatus) "groupmuteOff" else "groupmuteOn", "businessType", "")
            } else {
                // The listener is detached while the switch is reverted, so the revert does not
                // send a new request.
                switchMaterialMute.setOnCheckedChangeListener(null)
                switchMaterialMute.isChecked = lastCheckStatus
                switchMaterialMute.setOnCheckedChangeListener(checkedListener)
                // A null result is logged as timeOut; otherwise the numeric rcode is logged as the
                // failure reason.
                ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT", "communityId", mProvider.groupId.toString(), "result", "failed", "userType", role, "actionType", if (lastCheckStatus) "groupmuteOff" else "groupmuteOn", "failedReason", if (it == null) "timeOut" else it.rcode, "businessType", "")
            }
        })
    }
}
