/*
 * Drives a tab page that shows a looping Lottie animation with two entry buttons, one opening a
 * 1v1 pair loading screen and one switching to a real-time matching tab. Creating the view
 * registers it on EventBus, wires both clicks, and renders the user's card image at once or starts
 * polling until one appears. Each resume observes the activity-scoped PicksViewModel's portrait
 * list, feeds it to PicksAnimHelper and plays the animation, and each pause undoes this. EventBus
 * events swap bitmaps inside the animation by key and log exposure only while this page and its
 * parent are both visible.
 */
package com.dorvinia.squeak.pair.base.views.fragments

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.GetPicksRandomImageEvent
import com.dorvinia.squeak.common.base.event.HomePageFragmentLifeEvent
import com.dorvinia.squeak.common.base.event.MatchTabToMatchingEvent
import com.dorvinia.squeak.common.base.event.SwitchTabEvent
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.MatchTabControlManager
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.registertEventBus
import com.dorvinia.squeak.common.base.utils.kt.extention.unregisterEventBus
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.helpers.PicksAnimHelper
import com.dorvinia.squeak.live.party.viewmodel.PicksViewModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class PicksFragment : BaseLazyFragment() {
    companion object {

        @JvmStatic
        fun newInstance(): Fragment {
            val fragment = PicksFragment()
            return fragment
        }
    }

    /**
     * Obtained from the activity's ViewModelProvider, so it is shared with other fragments of the
     * same activity and survives this fragment's view.
     */
    private var pickViewModel: PicksViewModel? = null
    /**
     * Request code passed by requestRecordPermission and matched again in
     * onRequestPermissionsResult.
     */
    private val PERMISSION_REQUEST_PRIVATE_CHAT = 100

    private val REQUEST_PERMISSION = 100
    /**
     * Assigned in onCreateView and played, paused and updated through safe calls.
     */
    private var mLottieView: LottieAnimationView? = null

    // Polls every 500 ms until the card image is available or the retry limit is exceeded
    private fun getCardImageTask() {
        // Ticks come from the io scheduler but are observed on the main thread, so reading
        // UserManager and rendering happen on the UI thread.
        Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    // Counter and disposable live in this observer, so each call gets its own
                    // retry budget.
                    private var currentCount = 0
                    private var MAX_COUNT = 30
                    private var disposable: Disposable? = null
                    override fun onNext(t: Long) {
                        Logz.d("开始获取头像的任务 onNext：" + t)
                        val cardImage = UserManager.getMineUserInfo()?.cardImage ?: ""
                        // With MAX_COUNT 30, empty ticks raise currentCount from 0 to 31; the 32nd
                        // tick, at about 16 s, fails the check, stops polling and renders whatever
                        // is there, possibly an empty string.
                        if (cardImage.isEmpty() && currentCount <= MAX_COUNT) {
                            currentCount++
                            return
                        }
                        // The disposable is stored in onSubscribe before the first tick, so the
                        // interval is stopped here and the render runs once.
                        disposable?.dispose()
                        onRenderCardImage(cardImage)
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                        Logz.d("开始获取头像的任务")
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * With no parent fragment, visibility depends only on this fragment's own hint.
     */
    private fun getParentUserVisibleHint(): Boolean {
        val parentFragment = parentFragment
        if (parentFragment == null) {
            return true
        } else {
            return parentFragment.userVisibleHint
        }
    }

    private fun initData() {
        val cardImage = UserManager.getMineUserInfo()?.cardImage ?: ""
        if (cardImage.isNotEmpty()) {
            onRenderCardImage(cardImage)
        } else {
            getCardImageTask()
        }
        // Starts the helper with an empty list; real portraits arrive later through the observer
        // added in onResume.
        PicksAnimHelper.getInstance().loadImages(mutableListOf())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragmemt_picks, container, false)
        pickViewModel = ViewModelProvider(activity as FragmentActivity).get(PicksViewModel::class.java)
        // Needed for the two @Subscribe handlers below; paired with unregisterEventBus in
        // onDestroy.
        registertEventBus(this)

        view.findViewById<View>(R.id.pivChatParty).setOnClickListener {
            if (ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                // Skips rapid repeat taps so the loading screen is not started twice.
                if (!ButtonUtils.isFastDoubleClick("-1".toInt())) {
                    ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FATE_CLICK", "actionType", "start", "source", "picks")
                    NavActivityUtils.startPair1v1LoadingActivity(activity)
                }
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            }
        }
        mLottieView = view.findViewById(R.id.lottiePicks)
        view.findViewById<View>(R.id.pivChatVoice).setOnClickListener {
            if (ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                if (!ButtonUtils.isFastDoubleClick("-1".toInt())) {
                    // A tab index of -1 means no matching tab exists, and then no events are
                    // posted; otherwise the matching flag is posted before the tab switch.
                    MatchTabControlManager.getTabIndex(1).let { tabIndex ->
                        if (tabIndex != -1) {
                            EventBus.getDefault().post(MatchTabToMatchingEvent(false))
                            EventBus.getDefault().post(SwitchTabEvent(NavTabPageManager.realTimeMatchPageIndex(), tabIndex))
                        }
                    }
                }
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            }
        }
        initData()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGetPicksRandomImageEvent(getPicksRandomImageEvent: GetPicksRandomImageEvent?) {
        // The event's key names the image inside the Lottie composition whose bitmap is replaced
        // with the helper's scaled version.
        getPicksRandomImageEvent?.let {
            val zoomBitmap: Bitmap = PicksAnimHelper.getInstance().getZoomBitmap(it.key)
            mLottieView?.updateBitmap(it.key, zoomBitmap)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPairFragmentLifeEvent(pairFragmentLifeEvent: HomePageFragmentLifeEvent) {
        // Exposure is logged only when the home page, this fragment and its parent are all
        // visible.
        if (pairFragmentLifeEvent.isVisibleHint && userVisibleHint && getParentUserVisibleHint()) {
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FATE_EXPOSURE")
        }
    }


    override fun onPause() {
        super.onPause()
        // Stops the animation while hidden; onResume restarts it.
        mLottieView?.cancelAnimation()
        // onResume adds a new observer each time, so removing them here keeps repeated resume and
        // pause cycles from stacking observers.
        pickViewModel?.mOnlinePortraitsList?.removeObservers(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_PRIVATE_CHAT) {
            // An empty result array is ignored; a denial shows the settings dialog, and a grant
            // opens the match screen.
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog()
                } else {
                    NavActivityUtils.startMatchActivity(activity, true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Checks that the view exists and both this fragment and its parent are visible before
        // logging exposure.
        if (view != null && userVisibleHint && parentFragment != null && parentFragment!!.userVisibleHint) {
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FATE_EXPOSURE")
        }
        // The observer is attached before the request below, so the fetched heads reach
        // PicksAnimHelper.loadImages.
        pickViewModel?.mOnlinePortraitsList?.observe(this, { portraits ->
            PicksAnimHelper.getInstance().loadImages(portraits)
        })
        pickViewModel?.requestOnlineVoiceMatchHeads()
        mLottieView?.playAnimation()
    }

    fun onRenderCardImage(cardImage: String) {
    }

    /**
     * Visibility can change before the view is created, so exposure is logged only once a view
     * exists and the parent is visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (view != null && isVisibleToUser && parentFragment != null && parentFragment!!.userVisibleHint) {
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FATE_EXPOSURE")
        }
    }

    private fun requestRecordPermission(): Boolean {
        return PermissionUtil.checkPermissionInFragment(this, PERMISSION_REQUEST_PRIVATE_CHAT, PermissionUtil.PermissionEnum.RECORD)
    }

    private fun requestsPermission() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Builds a package URI so the settings screen opens on this app's own details page, where
        // permissions can be granted by hand.
        intent.data = Uri.fromParts("package", context!!.packageName, null)
        startActivityForResult(intent, REQUEST_PERMISSION)
    }

    /**
     * The positive button leads to the app's settings page through requestsPermission.
     */
    private fun showPermissionDialog() {
        (activity as BaseActivity).showPosiNaviDialog("", getString(R.string.Tiya需要获取你的麦克风权限才能开始语音匹配哦), getString(R.string.dialog_permission_cancel), getString(R.string.live_create_room_dialog_permission_setting),
                {
                    requestsPermission()
                }, true)
    }
}
