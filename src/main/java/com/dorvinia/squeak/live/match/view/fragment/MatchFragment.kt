/*
 * Runs the match screen. It inflates one layout, splits it among several blocks that each drive
 * part of the view, and connects them through provider objects. It also shares a
 * MatchMainViewModel scoped to the activity, whose status LiveData sets two process-wide flags.
 * onActivityCreated must run its steps in order: register with EventBus, pad for the status bar,
 * reset the match flag, build the blocks, then observe the view model. onResume and onPause start
 * and stop match polling. Microphone permission results with request code 101 are logged, and a
 * second permanent denial opens a dialog that leads to the app's settings page.
 */
package com.dorvinia.squeak.live.match.view.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.space.title.FillBarStrategy
import com.dorvinia.squeak.base.base.space.title.MinimizeHelper
import com.dorvinia.squeak.base.base.space.title.MinimizeViewInfo
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.CheckUserWearModel
import com.dorvinia.squeak.common.base.event.TriggerScoreDialogEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.MatchManager
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.dialog.PermissionReasonDialog
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.bean.MatchStatus
import com.dorvinia.squeak.live.match.bean.ScrollOrientation
import com.dorvinia.squeak.live.match.block.MatchBgScrollBlock
import com.dorvinia.squeak.live.match.block.MatchOnlineBlock
import com.dorvinia.squeak.live.match.block.MatchPermissionBlock
import com.dorvinia.squeak.live.match.block.MatchPortraitRefreshBlock
import com.dorvinia.squeak.live.match.block.MatchResultBlock
import com.dorvinia.squeak.live.match.block.MatchingBlock
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MatchFragment: BaseFragment() {
    companion object {
        /**
         * Every log line in this class starts with this prefix, and the trailing space separates
         * it from the message.
         */
        const val TAG = "MatchFragmentTAG "

        /**
         * These flags live in the companion, so every instance and any other caller in the process
         * shares them. Only the status observer in initViewModel writes them.
         */
        var isMatching = false
        var is1V1ing = false
        fun newInstance() = MatchFragment()
    }

    /**
     * Built at field initialisation with the fragment itself, but used only in onActivityCreated,
     * once the view exists.
     */
    val minimizeHelper: MinimizeHelper = MinimizeHelper(this)
    private lateinit var mRootView: View
    private lateinit var mMatchPermissionBlock: MatchPermissionBlock
    private lateinit var mMatchBgScrollBlock: MatchBgScrollBlock
    private lateinit var mMatchOnlineBlock: MatchOnlineBlock
    private lateinit var mMatchingBlock: MatchingBlock
    private lateinit var mMatchResultBlock: MatchResultBlock
    private lateinit var mMatchPortraitRefreshBlock: MatchPortraitRefreshBlock
    /**
     * Scoped to the host activity, so other fragments of the same activity get this same instance.
     * It stays null until initViewModel runs, which is why every call goes through ?.
     */
    private var mViewModel: MatchMainViewModel? = null


    /**
     * Starts false. The first permanent denial sets it to true, and the next one shows the
     * settings dialog. The shown code never sets it back to false.
     */
    private var isAudioPermissionRationale = false
    /**
     * Created once on the first showPermissionDialog call and then reused. The title and texts
     * passed on later calls are ignored.
     */
    private var mAudioPermissionDialog: PermissionReasonDialog? = null
    private var checkUserWearModel: CheckUserWearModel? = null

    /**
     * The permission block is built first because both providers call it. The scroll provider's
     * getSearchTopic reads mMatchOnlineBlock, which is assigned after MatchBgScrollBlock is built.
     * That provider must not be called from inside that constructor, or the lateinit field throws.
     */
    private fun initBlock() {
        mMatchPermissionBlock = MatchPermissionBlock(this, mRootView)
        mMatchPortraitRefreshBlock = MatchPortraitRefreshBlock(this, mRootView)

        mMatchBgScrollBlock = MatchBgScrollBlock(this, mRootView, object: MatchBgScrollBlock.IProvider {
            override fun checkAndRequestPermission() {
                mMatchPermissionBlock.showPermissionDialog()
            }

            override fun getSearchTopic(): String {
                return mMatchOnlineBlock.getSearchTopic()
            }

            override fun isShowRequestPermission(): Boolean {
               return mMatchPermissionBlock.isShowRequestPermission()
            }
        })
        // The online block gets the permission block's result LiveData, so it can react once the
        // record permission is granted.
        mMatchOnlineBlock = MatchOnlineBlock(this, mRootView, object: MatchOnlineBlock.IProvider {
            override fun checkAndRequestPermission() {
                mMatchPermissionBlock.showPermissionDialog()
            }

            override fun getPermissionRequestResultLiveData(): MutableLiveData<Boolean> {
                return mMatchPermissionBlock.permissionRequestResultLiveData
            }

        })
        mMatchingBlock = MatchingBlock(this, mRootView)
        mMatchResultBlock = MatchResultBlock(this, mRootView)
    }

    private fun initData() {
        // Clears the shared in-match flag when the screen is set up. onDestroy clears it again.
        MatchManager.isInMatch = false
    }

    private fun initViewModel() {
        // The cast assumes the fragment is attached to a FragmentActivity. If activity is null,
        // the cast throws.
        mViewModel = ViewModelProvider(activity as FragmentActivity).get(MatchMainViewModel::class.java)

        mViewModel?.run {
            // Each status update writes a debug label and recomputes both flags. For example,
            // status 104 gives is1V1ing = true and isMatching = false, and status 102 gives the
            // reverse. Any other status clears both.
            mCurrentStatus.observe(this@MatchFragment) {
                Logz.d(TAG + "当前页面状态 = ${MatchStatus.getStatusLog(it)}")
                requireView().findViewById<TextView>(R.id.tvTestTip1).text = "当前页面状态 = ${MatchStatus.getStatusLog(it)}"

                //是否是语音通话中
                is1V1ing = (it == 104)
                isMatching = (it == 102)
            }
            // mScrollOrientation is nullable, so the scroll observer is attached only when the
            // view model provides it.
            mScrollOrientation?.observe(this@MatchFragment) {
                Logz.d(TAG + "当前滑动方向 = ${ScrollOrientation.getOrientationLog(it.orientation)} 滑动百分比 = ${it.offset}当前页面状态${MatchStatus.getStatusLog(pageStatus)}")
                requireView().findViewById<TextView>(R.id.tvTestTip2).text = "当前整体滑动方向 = ${ScrollOrientation.getOrientationLog(it.orientation)} \n滑动百分比 = ${it.offset}"

            }

            // The debug labels are hidden right away, but the observers keep writing text into
            // them.
            requireView().findViewById<TextView>(R.id.tvTestTip1).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTestTip2).visibility = View.GONE

        }

        //获取用户在佩戴的ID
        checkUserWearModel = ViewModelProviders.of(this).get(CheckUserWearModel::class.java)
        checkUserWearModel?.getUserWears()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the root's layout_* attributes from the XML have no
        // parent to apply to. The container argument is ignored.
        mRootView = View.inflate(context, R.layout.fragment_match, null)
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events can still arrive while the
        // fragment is paused.
        EventBus.getDefault().register(this)
        minimizeHelper.compatSpaceStatusBarFill(listOf(MinimizeViewInfo(requireView().findViewById<ConstraintLayout>(R.id.clRootInner), FillBarStrategy.USE_PADDING)))
        initData()
        initBlock()
        initViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        MatchManager.isInMatch = false
    }

    /**
     * Because the subscription is sticky, an event posted before registration is still delivered.
     * Removing it afterwards means each event is handled once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventTriggerScoreDialog(event: TriggerScoreDialogEvent?) {
        if (event != null) {
            if (event.isTrigger) {
                mViewModel?.onTriggerAddFriendEvent()
            }
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    override fun onPause() {
        super.onPause()
        NavTabPageManager.setInMatchingTab(false)
        // Polling runs only between onResume and onPause. The in-tab flag follows the same window.
        mViewModel.let {
            it?.stopMatchPolling()
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first permission in the result is checked. An empty result, which can happen
        // when the request is interrupted, does nothing.
        if (requestCode == 101) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ZYUmsAgentUtil.onEvent(
                        "\$AppClick",
                        "\$title", "获取系统麦克风权限弹窗",
                        "\$element_name", "语音权限设置",
                        "page_type", "home_setting",
                        "element_business_type", 1,
                        "element_business_content", 1)


                    mMatchPermissionBlock.getRecordPermissionSuccess()
                } else {
                    val activity = activity
                    if (activity != null) {
                        // A denial with no rationale to show is treated as permanent. The first
                        // time, the code only logs and sets the flag. The second time, it opens
                        // the settings dialog.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                            if (isAudioPermissionRationale) {
                                showPermissionDialog(
                                    ResUtil.getString(R.string.warm_tip),
                                    ResUtil.getString(R.string.拒绝授权麦克风后),
                                    ResUtil.getString(R.string.cancel_dialog),
                                    ResUtil.getString(R.string.setting_dialog))
                            } else {
                                isAudioPermissionRationale = true
                                ZYUmsAgentUtil.onEvent(
                                    "\$AppClick",
                                    "\$title", "获取系统麦克风权限弹窗",
                                    "\$element_name", "语音权限设置",
                                    "page_type", "home_setting",
                                    "element_business_type", 1,
                                    "element_business_content", 2)

                            }
                        } else {
                            // Here the rationale can still be shown, so the denial is only logged,
                            // with the same content code 2 used for a refusal.
                            ZYUmsAgentUtil.onEvent(
                                "\$AppClick",
                                "\$title", "获取系统麦克风权限弹窗",
                                "\$element_name", "语音权限设置",
                                "page_type", "home_setting",
                                "element_business_type", 1,
                                "element_business_content", 2)

                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Removes any pending match notification when this screen comes to the front, but only if
        // the host is a BaseActivity.
        if (activity is BaseActivity) {
            (activity as BaseActivity).removeMatchNotifyIfExist()
        }
        NavTabPageManager.setInMatchingTab(true)
        mViewModel?.startMatchPolling()
    }



    /**
     * Shows the explanation dialog for a permanently denied microphone permission. Cancel only
     * logs and dismisses. OK opens the system settings page for this app.
     */
    fun showPermissionDialog(title: String, content: String, cancelTitle: String, okTitle: String) {
        val activity = activity ?: return
        if (mAudioPermissionDialog == null) {
            mAudioPermissionDialog = PermissionReasonDialog(activity,
                title,
                content,
                cancelTitle,
                okTitle,
                object : PermissionReasonDialog.OnCommonDialogListener {
                    override fun onClickCancel() {
                        ZYUmsAgentUtil.onEvent(
                            "\$AppClick",
                            "\$title", "获取系统麦克风权限弹窗",
                            "\$element_name", "语音权限设置",
                            "page_type", "home_setting",
                            "element_business_type", 2,
                            "element_business_content", 2)

                        mAudioPermissionDialog?.dismiss()
                    }

                    override fun onClickOk() {
                        mAudioPermissionDialog?.dismiss()
                        // Code 101 goes to the activity's startActivityForResult, not the
                        // fragment's. Any result therefore arrives at the activity.
                        activity.startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + ApplicationContext.getPackageName())), 101)
                        ZYUmsAgentUtil.onEvent(
                            "\$AppClick",
                            "\$title", "获取系统麦克风权限弹窗",
                            "\$element_name", "语音权限设置",
                            "page_type", "home_setting",
                            "element_business_type", 2,
                            "element_business_content", 1)

                    }
                })
        }
        // The exposure event is logged whenever the dialog is not already showing, even if the
        // activity turns out to be destroyed and the dialog is never shown.
        if (!mAudioPermissionDialog!!.isShowing) {
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_LOCATION_BEGINNERGUIDE_TOAST_EXPOSURE")
            if (!activity.isDestroyed) {
                mAudioPermissionDialog!!.show()
            }
        }
    }
}
