/*
 * A profile-style user center page assembled from blocks that get their data through provider
 * callbacks. The factories put a user id and an optional source string into the arguments.
 * onCreateView inflates the root view. onActivityCreated copies the arguments into an
 * activity-scoped UserInfoViewModel and then builds the blocks, whose providers read the view
 * model, the source and a shared expand LiveData each time they are called. onResume then logs
 * exposure events and asks for the user's wears, so it relies on onActivityCreated having set
 * mViewModel first.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.fragments

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.bean.CheckUserWearModel
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.usercenter.block.AppBarBlock
import com.dorvinia.squeak.usermodule.usercenter.block.SoundDynamicBlock
import com.dorvinia.squeak.usermodule.usercenter.block.UserHeaderInfoBlock
import com.dorvinia.squeak.usermodule.usercenter.block.UserVoiceCardBlock
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UserInfoViewModel
import kotlin.jvm.JvmStatic

class NewUserCenterFragment : BaseFragment() {
    private var viewCreated = false
    /**
     * Assigned only in initData, so reading it before onActivityCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: UserInfoViewModel
    private lateinit var mRootView: View
    private var mSoundDynamicBlock: SoundDynamicBlock? = null
    private var mUserVoiceCardBlock: UserVoiceCardBlock? = null
    private var checkUserWearModel: CheckUserWearModel? = null
    var relationsView: View? = null
    /**
     * Stays "me" unless the arguments carry KEY_SOURCE. It is handed to both blocks and to the
     * home exposure event.
     */
    private var mSource = "me"

    /**
     * The same instance goes to AppBarBlock and SoundDynamicBlock, so both blocks share one expand
     * signal. This fragment never posts to it itself.
     */
    private var mOnExpandLiveData = MutableLiveData<Any>()

    companion object {
        const val KEY_USER_ID = "userId"
        const val KEY_SOURCE = "source"

        @JvmStatic
        fun newInstance(userId: Long): NewUserCenterFragment {
            Logz.d("newInstance userId is %s", userId)
            val bundle = Bundle()
            val userCenterFragment = NewUserCenterFragment()
            bundle.putLong(KEY_USER_ID, userId)
            userCenterFragment.arguments = bundle
            return userCenterFragment
        }

        @JvmStatic
        fun newInstance(userId: Long, source: String): NewUserCenterFragment {
            Logz.d("newInstance userId is %s", userId)
            Logz.d("newInstance source is %s", source)
            val bundle = Bundle()
            val userCenterFragment = NewUserCenterFragment()
            bundle.putLong(KEY_USER_ID, userId)
            bundle.putString(KEY_SOURCE, source)
            userCenterFragment.arguments = bundle
            return userCenterFragment
        }
    }

    private fun initBlock() {
        // The block is not kept in a field. Its provider reads mViewModel and mSource at call time
        // rather than capturing them.
        AppBarBlock(this, mRootView, object : UserHeaderInfoBlock.IProvider {
            override fun getUserInfoLiveData(): MutableLiveData<User?> {
                return mViewModel.mUserInfoLiveData
            }
            override fun getHeadExpandLiveData(): MutableLiveData<Any> {
                return mOnExpandLiveData
            }
            override fun getSource(): String {
                return mSource
            }
        })

        mSoundDynamicBlock = SoundDynamicBlock(this, mRootView, object : SoundDynamicBlock.IProvider {
            // Kept so the confirm callback can dismiss the very dialog that showPosiNaviDialog
            // returned.
            private var dialog: SafeDialog? = null
            override fun getUserInfoLiveData(): MutableLiveData<User?> {
                return mViewModel.mUserInfoLiveData
            }

            override fun getUserId(): Long {
                return mViewModel.mUserId
            }

            override fun getSource(): String {
                return mSource
            }

            override fun isMe(): Boolean {
                return mViewModel.mIsMe
            }

            override fun getHeadExpandLiveData(): MutableLiveData<Any> {
                return mOnExpandLiveData
            }

            override fun getRelationsView(): View? {
                return this@NewUserCenterFragment.relationsView
            }

            override fun showAlertDialog(msg: String, cancel: () -> Boolean, confirm: () -> Boolean) {
                // The dialog is dismissed only when confirm returns true, so the caller can keep
                // it open. The Boolean returned by cancel is ignored here.
                dialog = showPosiNaviDialog("", msg, ResUtil.getString(R.string.live_party_waiting_component_cancel), ResUtil.getString(R.string.live_party_waiting_component_sure), {
                    if (confirm.invoke()) {
                        dialog?.getDialog()?.dismiss()
                    }
                }, { cancel.invoke() }, false)
            }
        })

        // Scoped to this fragment, unlike mViewModel, which is scoped to the activity.
        checkUserWearModel = ViewModelProviders.of(this).get(CheckUserWearModel::class.java)
    }

    private fun initData() {
        // Activity scope means every fragment in the same activity gets this instance, so the
        // mUserId written below replaces any earlier value. A null activity makes the cast throw.
        mViewModel = ViewModelProviders.of(this.activity as FragmentActivity).get(UserInfoViewModel::class.java)
        arguments?.run {
            // A missing id becomes 0. getString returns "me" when KEY_SOURCE is absent, which is
            // what happens with the single-argument factory.
            mViewModel.mUserId = getLong(KEY_USER_ID, 0)
            mSource = getString(KEY_SOURCE, "me")
        }
        Logz.d("userId is %s", mViewModel.mUserId)
    }

    private fun initViewClick() {
    }

    private fun requestPermissionInSystem() {

        // Builds an intent for this app's own system details settings page. It is started only
        // while the fragment is attached, because startActivityForResult needs a host.
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", ApplicationContext.getPackageName(), null)
        if (isAdded) {
            startActivityForResult(intent, 100)
        }
    }

    /**
     * 触发拉取数据
     * @param needRequestTrends 是否拉去音圈动态数据
     */
    fun triggerFetchData(needRequestTrends: Boolean = false) {
        // With the default false, as in onResume, nothing is requested. Trends load only when a
        // caller passes true.
        if (needRequestTrends) {
            mSoundDynamicBlock?.requestTrends()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initData has to run before initBlock and onResume, because both read mViewModel and
        // mSource.
        initData()
        initBlock()
        initViewClick()
        // The compat status bar adjustment is applied only when the profile shown is not the
        // session user's own.
        if (mViewModel.mUserId != ZySessionDbHelper.getSession().sessionUid) {
            StatusBarUtil.compatStatusBar(context, mRootView)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the layout params on the XML root are not applied.
        mRootView = View.inflate(context, R.layout.new_user_center_layout, null)
        return mRootView
    }

    override fun onPause() {
        super.onPause()
        // Restores the light status bar when the page leaves the foreground. onResume sets the
        // same state again.
        StatusBarUtil.setColor(activity, StatusBarUtil.StatusBarState.Light)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 10001 is handled, and only the first permission's result is checked.
        if (requestCode == 10001 && grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // 用户已经选了deny & never ask again，让用户有机会通过setting来重新开启
            if (!ActivityCompat.shouldShowRequestPermissionRationale(baseActivity, permissions[0])) {
                requestPermissionInSystem()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logz.d("onResume ")
        // 当前模块处于禁用状态
        if (!mViewModel.isModelEnable) return
        // The home exposure event fires only for the user's own profile. The tag-edit exposure
        // below fires on every enabled resume.
        if (mViewModel.mIsMe) {
            ZYUmsAgentUtil.onEvent("EVENT_MY_USERCENTER_HOME_EXPOSURE", "source", mSource)
        }
        ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_TAG_EDIT_PAGE_EXPOSURE", "page", "userinfo")
        triggerFetchData()
        StatusBarUtil.setColor(activity, StatusBarUtil.StatusBarState.Light)
        // Runs on every resume while the module is enabled, so the wear data is requested again
        // each time the page returns.
        checkUserWearModel?.getUserWears(mViewModel.getUserIdDefaultMe())
    }
}
