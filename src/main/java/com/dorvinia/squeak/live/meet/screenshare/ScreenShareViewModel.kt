/*
 * Runs screen sharing for a party room. It lazily sets up a ScreenSharingClient with an encoder
 * configuration at half the display size, then starts and stops it, and passes the client's
 * callbacks on to LiveData that the UI observes. It also sends two party requests through
 * commonRequest: a token refresh when the client reports that its token will expire, and a party
 * mode switch. The mSS flag gates resizing and stopping. Set mPartyId before the token expires, or
 * the refresh targets party 0.
 */
package com.dorvinia.squeak.live.meet.screenshare

import android.content.Context
import android.content.Intent
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.meet.activity.NotifyScreenOrientaionEvent
import com.dorvinia.squeak.live.meet.screenshare.agora.ScreenSharingClient
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT

import io.agora.rtc.video.VideoEncoderConfiguration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScreenShareViewModel : BaseViewModel() {
    var mRoomModeBean: RoomModeBean? = null
    var mUpdatePartyModeLiveData: MutableLiveData<Boolean> = LiveDataBus.BusMutableLiveData()

    /**
     * -1 means no known sharing process. onGetProcessId sets it, and stopScreenShare resets it to
     * -1.
     */
    var screenSharePid = -1
    private val MEDIA_PROJECTION_REQUEST_CODE = 1000

    var mBindDiedLiveData: MutableLiveData<Any> = LiveDataBus.BusMutableLiveData()

    var mGrandLiveData: MutableLiveData<Boolean> = LiveDataBus.BusMutableLiveData()

    // 当前频道 id
    var mPartyId = 0L

    /**
     * True from startShareScreen until stopScreenShare. The !! calls in changeSize and
     * stopScreenShare rely on mSSClient being non-null whenever this is true.
     */
    private var mSS = false
    private var mSSClient: ScreenSharingClient? = null
    private var mVEC: VideoEncoderConfiguration? = null

    init {
        // Registering here lets handleHeadExpand receive NotifyScreenOrientaionEvent posts.
        EventBus.getDefault().register(this)
    }

    fun changeSize() {
        if (mSS) {
            mSSClient!!.changeSize()
        }
    }

    /**
     * Runs on the main thread and ignores the event's contents, so any orientation notice triggers
     * a resize while sharing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleHeadExpand(expandEvent: NotifyScreenOrientaionEvent) {
        changeSize()
    }

    fun initHost() {
        Logz.d("initHost")
        // Builds the client only once per share. stopScreenShare clears mSSClient, so the next
        // start fetches the instance again and reads the current display size. For example, a
        // 1080x2340 display gives 540x1170 at 24 fps with adaptive orientation and a third
        // argument of 0.
        if (mSSClient == null) {
            mSSClient = ScreenSharingClient.getInstance()
            mSSClient!!.setListener(stateListener)
            val windowManager = ApplicationContext.getContext()
                    .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val width = windowManager.defaultDisplay.width / 2
            val height = windowManager.defaultDisplay.height / 2
            mVEC = VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VideoDimensions(width, height),
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
            )
        }
    }

    /**
     * Only rcode 0 passes the new callToken to the client. A null response, a non-zero rcode or an
     * error leaves the token alone. With no client, the result is dropped.
     */
    fun onNewToken(partyId: Long, type: Int) {
        commonRequest(
                viewModelScope,
                onRequest = { PartySceneWrapperKT.sendRequestUpdatePartyAgoraTokenAsync(partyId, type) },
                onError = { Logz.d("刷新屏幕共享的 token onError") },
                onSuccess = {
                    it ?: return@commonRequest
                    Logz.d("刷新屏幕共享的 token success rcode ${it.rcode} ")
                    if (it.rcode == 0) {
                        val myCallInfo = it.myCallInfo
                        Logz.d("刷新屏幕共享的 token success rCode ${myCallInfo.appId} ${myCallInfo.callToken} ${myCallInfo.channelId} ${myCallInfo.uniqueId} ")
                        mSSClient?.renewToken(myCallInfo.callToken)
                    }
                }
        )
    }

    /**
     * Loading is shown before the request and hidden on error and on a non-null success. A prompt
     * is parsed whatever the rcode. mUpdatePartyModeLiveData gets true only for rcode 0, false for
     * other codes, and nothing on error.
     */
    fun requestUpdatePartyMode(partyId: Long, subPartyRoomMode: Int) {
        commonRequest(
                viewModelScope,
                onStartRequestBlock = { showLoadingLiveData.postValue(true) },
                onRequest = {
                    PartySceneWrapperKT.sendRequestUpdatePartyModeAsync(
                            partyId,
                            subPartyRoomMode
                    )
                },
                onError = {
                    showLoadingLiveData.postValue(false)
                    Logz.d("切换模式 onError")
                },
                onSuccess = {
                    it ?: return@commonRequest
                    showLoadingLiveData.postValue(false)
                    Logz.d("切换模式 success rCode ${it.rcode} subPartyRoomMode $subPartyRoomMode} ")
                    if (it.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(it.prompt)
                    }
                    if (it.rcode == 0) {
                        mUpdatePartyModeLiveData.postValue(true)
                    } else {
                        mUpdatePartyModeLiveData.postValue(false)
                    }
                }
        )
    }

    fun startShareScreen(activity: FragmentActivity, appId: String, callToken: String, channelName: String,
                         uid: Int, resultCode: Int, data: Intent?) {
        Logz.d("startShareScreen")
        Logz.d("主播端要屏蔽远端的录屏音频流 $uid")
        // Must run before start, which dereferences mSSClient with !!. resultCode and data are
        // passed straight to the client.
        initHost()
        mSSClient!!.start(activity, appId, callToken, channelName, uid, resultCode, data)
        mSS = true
    }

    /**
     * 停止屏幕共享
     */
    fun stopScreenShare(activity: Context) {
        // With this guard, a second stop does nothing.
        if (mSS) {
            mSSClient!!.stop(activity)
            mSS = false
            screenSharePid = -1
            mSSClient = null
        }
    }

    /**
     * Callbacks post to LiveData with postValue, so they may arrive on any thread.
     */
    val stateListener = object : ScreenSharingClient.IStateListener{
        override fun onGrand(isGrand: Boolean) {
            mGrandLiveData.postValue(isGrand)
        }

        override fun binderDied() {
            mBindDiedLiveData.postValue(Any())
        }

        override fun toast(msg: String?) {
            ShowUtils.toast(msg)
        }

        override fun onTokenWillExpire() {
            Logz.d("Screen share service token will expire")
            // Type 1 is the value the sharing token refresh sends; the party comes from mPartyId.
            onNewToken(mPartyId, 1)
        }

        override fun onGetProcessId(pid: Int) {
            screenSharePid = pid
            Logz.d("2设置 pid${pid}")
        }

        override fun onError(error: Int) {
            Logz.e("Screen share service error happened: $error")
        }

    }
}
