/*
 * Shows the phone's contacts as people the user may know, with each row built for the group given
 * in the intent, and loads them through ContactViewModel once READ_CONTACTS is granted. onCreate
 * sets up the view model, views and adapter, then after 100 ms auto-refreshes the list, which
 * calls requestLocalContacts. The view model's LiveData refills the shared mLocalContactList,
 * switches the empty view and ends the refresh. A denied permission goes to
 * onRequestPermissionsResult, which either offers a dialog that leads to app settings or closes
 * the page. Analytics events record each exposure and each user choice.
 */
package com.dorvinia.squeak.usermodule.contact.view.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luojilab.router.facade.annotation.RouteNode
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.DefaultPageView
import com.dorvinia.squeak.common.base.view.dialog.PermissionReasonDialog
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend
import com.dorvinia.squeak.usermodule.contact.model.item.ContactLocalItemModel
import com.dorvinia.squeak.usermodule.contact.viewmodel.ContactViewModel

/**
 * 本地联系人页面
 */
@RouteNode(path = "/localContactsList")
class LocalContactActivity : BaseActivity() {

    /**
     * Group id from the intent extra, -1 when the extra is absent; it is also passed to every row
     * item model.
     */
    private var mGroupId: Long = 0L

    /**
     * Group band looked up from mGroupId, or an empty string when the lookup returns null.
     */
    private var mGroupBand: String = ""

    private var mContactViewModel: ContactViewModel? = null

    /**
     * One list instance is kept: the observer clears and refills it in place, and the same
     * reference goes to every ContactLocalItemModel, so rows see the current contents.
     */
    private var mLocalContactList: ArrayList<PotentialFriend> = ArrayList()

    private var mScrollDy = 0

    /**
     * Built in initView; the observer uses it with !!, so it must exist before the first LiveData
     * delivery.
     */
    private var mListAdapter: LzQuickAdapter<PotentialFriend>? = null
    private var mItemDelegate: LzItemDelegate<PotentialFriend>? = null
    /**
     * Created once on first need and reused, so its title and texts stay those of the first call.
     */
    private var mLocationReasonDialog: PermissionReasonDialog? = null

    companion object {
        /**
         * Passed to PermissionUtil with the permission check and matched again in
         * onRequestPermissionsResult.
         */
        const val PERMISSION_REQUEST_RECORD = 111
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.fragment_contact_local)

        // initData runs first so the group fields are set before the item delegate reads them. The
        // observer is registered before the adapter exists, but LiveData delivers only once the
        // activity is started, after onCreate returns.
        initData()
        initViewModel()
        initView()
        initListener()

        // The 100 ms post lets layout finish first; autoRefresh fires the refresh listener, which
        // calls requestLocalContacts.
        ApplicationUtils.mMainHandler.postDelayed({
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()
        }, 100)
    }

    private fun initData() {
        mGroupId = intent.getLongExtra("KEY_INVITE_MEMBERS_GROUP_ID", -1)
        mGroupBand = ModuleServiceUtil.IMService.module.getGroupInfo(mGroupId)?.groupBand ?: ""
    }

    private fun initViewModel() {
        mContactViewModel = ViewModelProvider(this).get(ContactViewModel::class.java)

        // Each emitted contact list replaces the whole displayed list, so the rows are never
        // duplicated on repeated loads.
        mContactViewModel?.mContactListLiveData?.observe(this, Observer { contactList ->
            mLocalContactList.clear()
            mLocalContactList.addAll(contactList)
            // The error layout shows only when the result is empty, e.g. 0 contacts gives VISIBLE
            // and 3 contacts gives GONE.
            findViewById<LinearLayout>(R.id.ll_error)?.visibility = if (mLocalContactList.isEmpty()) View.VISIBLE else View.GONE
            mListAdapter!!.replaceData(mLocalContactList)
            // Stops the spinner started by autoRefresh or by a pull gesture.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        })
    }

    private fun initView() {
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.clContent))
        findViewById<CommonHeaderView>(R.id.headerView).backAction = {
            finish()
        }
        // Hidden until the first result arrives, so the empty state doesn't flash before loading.
        findViewById<LinearLayout>(R.id.ll_error).visibility = View.GONE
        // The retry action on the empty page runs the same permission check and load as a pull to
        // refresh.
        findViewById<DefaultPageView>(R.id.defaultPageView).showRetryView(ResUtil.getString(R.string.还没有发现你可能认识的人噢),
                R.drawable.img_contact_none_logo) {
            requestLocalContacts()
        }
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener {
            requestLocalContacts()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        mItemDelegate = object : LzItemDelegate<PotentialFriend>() {
            override fun onCreateItemModel(viewGroup: ViewGroup?, viewType: Int): BaseItemModel<PotentialFriend> {
                // Each item model receives the shared list, the group band and id, and the
                // optional "KEY_VIEW_SOURCE" extra, which may be null.
                return ContactLocalItemModel(
                    this@LocalContactActivity,
                    viewGroup,
                    viewType,
                    mLocalContactList,
                    mGroupBand,
                    mGroupId, intent.getStringExtra("KEY_VIEW_SOURCE")
                )
            }

        }
        mListAdapter = LzQuickAdapter(mItemDelegate!!).apply {
            // Child view clicks in rows are routed to the same delegate that builds the item
            // models.
            setOnItemChildClickListener(mItemDelegate!!)
            setUpFetchEnable(false)
        }
        val rvPartyList = findViewById<RecyclerView>(R.id.rvPartyList)
        rvPartyList.layoutManager = LinearLayoutManager(rvPartyList.context, LinearLayoutManager.VERTICAL, false)
        rvPartyList.adapter = mListAdapter
    }

    private fun initListener() {
    }

    private fun requestLocalContacts() {
        // When the check returns true, contacts are read at once; the result arrives through
        // mContactListLiveData.
        if (PermissionUtil.checkPermissionInActivity(this, PERMISSION_REQUEST_RECORD, PermissionUtil.PermissionEnum.READ_CONTACTS)) {
            mContactViewModel?.getContactFromPhone(this)
        } else {
            // The two exposure events are told apart by whether Android would show a rationale or
            // the first-request flag is still unset.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, PermissionUtil.PermissionEnum.READ_CONTACTS.permission) || !SharedPreferencesUtils.getFirstRequestContactPermission()) {
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_CONTACT_TOAST_EXPOSURE")
            } else {
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_CONTACT_BEGINNERGUIDE_TOAST_EXPOSURE")
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_REQUEST_RECORD -> {
                if (grantResults.isNotEmpty()) {
                    // Index 0 is used because this request code is used only for the single
                    // READ_CONTACTS check.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_CONTACT_TOAST_CLICK", "actionType", "allow")
                        mContactViewModel?.getContactFromPhone(this)
                    } else {
                        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_CONTACT_TOAST_CLICK", "actionType", "dont allow")
                        // No rationale after an earlier denial that set the flag means the system
                        // will no longer ask. Traced: first denial with rationale true sets the
                        // flag and finishes; a later denial with rationale false then shows the
                        // settings dialog.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) && SharedPreferencesUtils.getFirstRequestContactPermission()) {
                            showPermissionDialog(
                                title = ResUtil.getString(R.string.warm_tip), content = ResUtil.getString(R.string.需要获取通讯录权限才能发现更多朋友噢),
                                cancelTitle = ResUtil.getString(R.string.cancel_dialog),
                                okTitle = ResUtil.getString(R.string.setting_dialog)
                            )
                        } else {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                                // Marks that the user has denied once while a rationale was
                                // offered, which enables the settings dialog path next time.
                                SharedPreferencesUtils.setFirstRequestContactPermission(true)
                            }
                            finish()
                        }
                    }
                }
            }
        }
    }

    private fun showPermissionDialog(title: String, content: String,
                                     cancelTitle: String, okTitle: String) {
        if (mLocationReasonDialog == null) {
            mLocationReasonDialog = PermissionReasonDialog(this, title, content, cancelTitle, okTitle,
                object : PermissionReasonDialog.OnCommonDialogListener {
                    override fun onClickCancel() {
                        mLocationReasonDialog?.dismiss()
                        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_CONTACT_BEGINNERGUIDE_TOAST_CLICK", "actionType", "ok")
                        finish()
                    }

                    override fun onClickOk() {
                        mLocationReasonDialog?.dismiss()
                        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_CONTACT_BEGINNERGUIDE_TOAST_CLICK", "actionType", "setting")
                        // Opens the system details page for this app's package so the user can
                        // grant the permission by hand.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + ApplicationContext.getPackageName()))
                        startActivityForResult(intent, 110)
                    }
                }
            )
        }
        // Skips a second show while the dialog is already up, and the isDestroyed check avoids
        // showing it on a finished activity.
        if (!mLocationReasonDialog!!.isShowing) {
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_LOCATION_BEGINNERGUIDE_TOAST_EXPOSURE")
            if (!isDestroyed) {
                mLocationReasonDialog!!.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including the return from the settings page.
        ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_CONTACT_PAGE_EXPOSURE")
    }
}
