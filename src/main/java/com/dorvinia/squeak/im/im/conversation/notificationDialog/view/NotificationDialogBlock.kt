/*
 * Prompts the user, once per block instance, to turn on notifications and then to grant contact
 * reading. Each onResume calls showOpenNotificationDialog, which acts only the first time. If
 * notifications are off, it shows an alert: confirm opens system settings for a result, and cancel
 * goes straight to showReadContactDialog. If notifications are on, it goes to
 * showReadContactDialog at once. The host must forward onActivityResult so that the return from
 * settings leads to the contacts prompt, which is gated by a stored MMKV flag that is cleared once
 * the dialog is shown.
 */
package com.dorvinia.squeak.im.im.conversation.notificationDialog.view

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.view.dialog.CommonAlertDialog
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.im.im.log.IMTracker
import com.dorvinia.squeak.im.R

class NotificationDialogBlock(
    private val mFragment: BaseFragment,
    containerView: View?
) : BaseBlockWithLayout(mFragment, containerView) {

    /**
     * Marks the return from the settings page in onActivityResult, so it must stay different from
     * REQUEST_CODE_READ_CONTACT.
     */
    private val REQUEST_CODE_NOTIFY = 1
    private val REQUEST_CODE_READ_CONTACT = 2
    /**
     * Kept in memory only, so a new block instance prompts again on its first resume.
     */
    private var isFirstOpenChatList = true

    /**
     * Only works if the host fragment forwards its results here. resultCode and data are ignored,
     * so the contacts prompt follows whether or not notifications were actually turned on. Every
     * other request code, including 2, is dropped.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_NOTIFY) {
            // 从通知设置页返回后弹出读取通讯录权限框
            showReadContactDialog()
        }
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        showOpenNotificationDialog()
    }

    /**
     * Returns null when the fragment has no context, for example when it is detached. Because the
     * dialog cannot be cancelled, the user must press a button, and each button dismisses the
     * dialog before running its callback.
     */
    private fun createDialog(
        title: String,
        onConfirm: (View) -> Unit,
        onCancel: (View) -> Unit
    ): Dialog? {
        return mFragment.context?.let {
            Dialog(it, R.style.BaseCommonDialog).apply {
                setContentView(R.layout.dialog_open_notification)
                setCancelable(false)
                findViewById<TextView>(R.id.tvDialogTitle).text = title
                val confirmView = findViewById<View>(R.id.tvDialogConfirm)
                confirmView.click {
                    dismiss()
                    onConfirm(it)
                }
                val cancelView = findViewById<View>(R.id.tvDialogCancel)
                cancelView.click {
                    dismiss()
                    onCancel(it)
                }
            }
        }
    }

    /**
     * Callers pass false for the check before showing the prompt and true from the prompt's
     * confirm button.
     */
    private fun hasReadContactPermission(isRequest: Boolean): Boolean {
        return PermissionUtil.checkPermissionInFragment(
            mFragment, REQUEST_CODE_READ_CONTACT, PermissionUtil.PermissionEnum.READ_CONTACTS, isRequest
        )
    }

    /**
     * 是否需要显示读取通讯录权限框
     */
    private fun isNeedShowReadContact(): Boolean {
        return SharedPreferencesUtils.getMmkvBoolean("KEY_NEED_SHOW_READ_CONTACT_DIALOG", false)
    }

    private fun requestsNotifyPermission() {
        try {
            val intent = Intent()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0及以上
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, ApplicationContext.getPackageName())
                intent.putExtra(
                    Settings.EXTRA_CHANNEL_ID,
                    ApplicationContext.getApplication().applicationInfo.uid
                )
            } else {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.putExtra("app_package", ApplicationContext.getPackageName())
                intent.putExtra("app_uid", ApplicationContext.getApplication().applicationInfo.uid)
            }
            mFragment.startActivityForResult(intent, REQUEST_CODE_NOTIFY)
        } catch (e: Exception) {
            // If the settings intent fails to start, this falls back to the app details page with
            // a package: URI. It keeps the same request code, so onActivityResult still chains to
            // the contacts prompt.
            e.printStackTrace()
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", ApplicationContext.getPackageName(), null)
            mFragment.startActivityForResult(intent, REQUEST_CODE_NOTIFY)
        }
    }

    private fun showOpenNotificationDialog() {
        if (isFirstOpenChatList) {
            // Cleared before any check, so later resumes do nothing even when no dialog was shown.
            isFirstOpenChatList = false
            if (!PermissionUtil.isNotifyOpen()) {
                // 弹出开启通知框
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_PUSH_NOTIFICATION_TIPS_EXPOSURE")
                // Both buttons reach the contacts prompt: cancel shows it now, while confirm shows
                // it later through onActivityResult.
                CommonAlertDialog(
                    mFragment.baseActivity,
                    null,
                    asString(R.string.dialog_open_notification),
                    asString(R.string.继续),
                    asString(R.string.稍后),
                    R.drawable.im_ic_notification_permission,
                    confirm = {
                        it.dismiss()
                        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTINGNOTIFICATION_BEGINNERGUIDE_TOAST_CLICK", "actionType","setting")
                        requestsNotifyPermission()
                        IMTracker.onClickNotificationDialog(true)
                    },
                    cancel = {
                        it.dismiss()
                        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTINGNOTIFICATION_BEGINNERGUIDE_TOAST_CLICK", "actionType","ok")
                        showReadContactDialog()
                        IMTracker.onClickNotificationDialog(false)
                    }
                ).show()
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_NOTIFICATION_BEGINNERGUIDE_TOAST_EXPOSURE")
                IMTracker.onShowOpenNotificationDialog()
            } else {
                showReadContactDialog()
            }
        }
    }

    /**
     * 显示读取通讯录权限框
     */
    private fun showReadContactDialog() {
        if (isNeedShowReadContact()) {
            // If the permission is already granted, nothing is shown and the stored flag stays
            // true.
            if (!hasReadContactPermission(false)) {
                // 弹出读取通讯录框
                val string1 = mFragment.getString(R.string.获取通讯录权限提示)
                val dialog = createDialog(
                    string1,
                    onConfirm = {
                        hasReadContactPermission(true)
                        IMTracker.onClickReadContactDialog(true)
                    },
                    onCancel = {
                        IMTracker.onClickReadContactDialog(false)
                    }
                )
                // When createDialog returned null, nothing is shown and the flag stays true, so a
                // later call can try again. Once the dialog is shown, the flag is cleared
                // whichever button is pressed, so the prompt appears at most once per stored flag.
                dialog?.let {
                    SafeDialog(mFragment.baseActivity, it).show()
                    SharedPreferencesUtils.putMmkvBoolean("KEY_NEED_SHOW_READ_CONTACT_DIALOG", false)
                    IMTracker.onShowReadContactDialog()
                }
            }
        }
    }
}
