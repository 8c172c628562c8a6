/*
 * Wires up the group chat settings screen inside containerView. The back icon closes the activity,
 * the report row opens a report dialog, and the leave button asks UserGroupSettingViewModel to
 * quit a group. A switch stores a notification flag in SharedPreferences under a key built from
 * the current session uid, read when the switch is set up and written on each toggle. The view
 * model comes from the activity's ViewModelProvider, so it is shared within that activity, and its
 * showProgressDialog LiveData drives the activity's progress dialog.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.view.SwitchView
import com.dorvinia.squeak.common.base.views.report.ReportUserDialog
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.view.model.UserGroupSettingViewModel
import kotlinx.android.extensions.LayoutContainer
import org.json.JSONObject

/*
* 用户群聊设置
* */
class UserGroupSettingBlock(activity: BaseActivity, override val containerView: View?, private var provider: IProvider):
    BaseBlock(activity), LayoutContainer {

    interface IProvider {

    }

    /**
     * Kept as a property so initView and the listeners can reach the activity to finish it,
     * observe with it and show dialogs.
     */
    var activity: BaseActivity = activity

    private var userGroupSettingViewModel: UserGroupSettingViewModel? = null

    private var reportUserDialog: ReportUserDialog? = null

    /**
     * Read fresh on each access, so it follows the current session; with nothing stored it is
     * false. For session uid 42 the key is "notifications42".
     */
    private val notifications: Boolean
        get() {
            return SharedPreferencesUtils.getBoolean("notifications" + ZySessionDbHelper.getSession().sessionUid, false)
        }

    /**
     * Runs after the property initializers above, so activity is already set when initView uses it
     * as ViewModelStoreOwner and LifecycleOwner.
     */
    init {
        initView()
    }

    /**
     *  初始化界面
     */
    private fun initView() {
        userGroupSettingViewModel = ViewModelProvider(this.activity).get(UserGroupSettingViewModel::class.java)
        // Observed with the activity as lifecycle owner, so delivery follows its lifecycle; true
        // shows the progress dialog, false dismisses it.
        userGroupSettingViewModel?.showProgressDialog?.observe(this.activity, Observer { if (it) activity.showProgressDialog() else activity.dismissProgressDialog() })

        // Every lookup uses !!, so building the block with a null containerView throws here.
        containerView!!.findViewById<IconFontTextView>(R.id.iftReturn).setOnClickListener {
            activity.finish()
        }

        containerView!!.findViewById<RelativeLayout>(R.id.report_layout).setOnClickListener {
            showReportDialog()
        }

        containerView!!.findViewById<TextView>(R.id.leave_group).setOnClickListener {
            userGroupSettingViewModel?.quitGroup(100L)
        }

        containerView!!.findViewById<SwitchView>(R.id.notification_group_member).apply {
            // Starts from the stored flag so the switch matches what was saved for this session.
            isOpened = notifications
            setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
                override fun toggleToOff(view: SwitchView?) {
                    // The listener moves the switch itself, then persists the new state.
                    containerView!!.findViewById<SwitchView>(R.id.notification_group_member).toggleSwitch(false)
                    setNotification(false);
                }

                override fun toggleToOn(view: SwitchView?) {
                    containerView!!.findViewById<SwitchView>(R.id.notification_group_member).toggleSwitch(true)
                    setNotification(true);
                }
            })
        }
    }

    private fun setNotification(open: Boolean) {
        // Writes under the same session-scoped key that notifications reads; the two key formats
        // must stay identical.
        SharedPreferencesUtils.putBoolean("notifications" + ZySessionDbHelper.getSession().sessionUid, open);
    }

    /*
    * 显示举报弹框
    * */
    private fun showReportDialog() {
        // The dialog and its listener are created on the first tap only and reused after that.
        if (reportUserDialog == null) {
            reportUserDialog = ReportUserDialog.newInstance()
            reportUserDialog?.setReportListener(object : ReportUserDialog.ReportUserListener {
                override val sourceType: Int get() {
                    return 1
                }

                override fun onReportResult(rcode: Int?, content: String) {

                }

                override val reportExtra: String get() {
                    // Builds the report extra as a JSON object holding a single scene field.
                    val extra = JSONObject()
                    try {
                        extra.put("scene", "quickMatch")
                        return extra.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return ""
                }

                override fun clickReport() {}

                override fun clickReportCoubob(targetUserId: Long, content: String, source: String, isData: Int) {
                }


            })
        }
        reportUserDialog?.showReportUserDialog(activity, 12345L)
    }

}
