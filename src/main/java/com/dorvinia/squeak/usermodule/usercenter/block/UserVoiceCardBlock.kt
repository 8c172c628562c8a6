/*
 * Drives the voice-card section of a user page: it loads a user's voice card into a shared view
 * model, then shows a play entry, a record entry or nothing, and plays or stops the card's audio
 * through the global voice player. Data goes from requestUserVoiceCard into the view model's
 * LiveData, whose observer calls handleUserVoiceCard and resetView to set visibility and tag text.
 * Clicks on the content area pass guard checks before reaching playOrPause, which starts or stops
 * the player and swaps the play icon. EventBus player events keep that icon in step when playback
 * ends or another URL starts. The provider's isMe decides between the recording and result screens
 * for the owner and playback for anyone else.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent
import com.dorvinia.squeak.common.base.manager.user.MyInfoManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UserVoiceViewModel
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * containerView is nullable, but every view lookup uses !!, so it must be non-null once the block
 * is constructed. The fragment is both the lifecycle owner for observation and the source of the
 * context and activity.
 */
class UserVoiceCardBlock(
    val fragment: Fragment,
    override val containerView: View?,
    val provider: IProvider
) : BaseBlock(fragment), LayoutContainer {

    private var mIsIdentify: Boolean = false //是否有声音身份（录制了声卡）
    /**
     * Set to true just before this block starts playback and cleared in stopPlayVoice. playOrPause
     * requires it, together with a URL match, before treating a click as stop, so the same URL
     * started by other code does not count as this card playing.
     */
    private var mIsPlayIdentify: Boolean = false //是否正在播放声音身份
    /**
     * Assigned in initViewModel during construction; reading it before initBlock has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mUserVoiceViewModel: UserVoiceViewModel

    init {
        // Runs from the constructor, so registration, observation and click listeners are all in
        // place as soon as the block exists.
        initBlock()
    }

    override fun initBlock() {
        super.initBlock()
        EventBus.getDefault().register(this)
        // Must come before initObserver, which reads the view model's LiveData.
        initViewModel()
        initObserver()
        initViewClick()
    }

    /**
     * A null card changes nothing. When there is a URL, the tag shows the trimmed tone, so a tone
     * of "  warm " displays "warm". A null or empty tone clears the tag, so an earlier card's text
     * does not remain.
     */
    private fun handleUserVoiceCard(userVoiceCard: ZYSouncardModelPtlbuf.userVoiceCard?) {
        userVoiceCard?.let {
            if (it.hasVoiceUrl()) {
                // 有播放链接,改变样式，即显示身份卡
                containerView!!.findViewById<View>(R.id.viewRedDot).visibility = View.GONE
                resetView(true)
                if (it.tone.isNullOrEmpty()) {
                    containerView!!.findViewById<TextView>(R.id.tvVoiceTag).text = ""
                } else {
                    containerView!!.findViewById<TextView>(R.id.tvVoiceTag).text = it.tone.trim()
                }
            } else {
                // 没有播放链接,改变样式(自己是录制按钮，他人是无按钮)
                resetView(false)
            }
            Logz.d("handleUserVoiceCard ${it.voiceUrl}")
            // 刷新 MyInfoManager
            MyInfoManager.getInstance().setHasVoiceIdentify(it.hasVoiceUrl())
            Logz.d("handleUserVoiceCard ${it.tone}")
        }
    }

    private fun initObserver() {
        // Observing with the fragment as owner means updates arrive only while the fragment is
        // started, and observation stops when it is destroyed.
        mUserVoiceViewModel.mUserVoiceCardLiveData.observe(fragment) {
            Logz.d("用户声鉴卡信息 %s", it)
            handleUserVoiceCard(it)
        }
    }

    /**
     * Content click order: a 500 ms debounce, a network check, then the owner goes to the result
     * screen. Anyone else must pass three conflict checks before playOrPause runs.
     */
    private fun initViewClick() {
        containerView!!.findViewById<LinearLayout>(R.id.llIdentifyContent).setOnClickListener { _ ->
            //点击事件要加防抖，所以设置一个延迟
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                return@setOnClickListener
            }
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            if (provider.isMe()) {
                //自己，去声音身份卡结果界面
                fragment.context?.startActivity(
                    ModuleServiceUtil.RecordService.module.getVoiceIdnetifyResultActivityIntent(
                        fragment.context,
                        "0"
                    )
                )
            } else {
                //他人，加入播放状态判断
                if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                    //是否正在语音连线
                    ShowUtils.toast(ResUtil.getString(R.string.voice_call_is_on_try_later_listener))
                    return@setOnClickListener
                }
                if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
                    //正在直播间
                    ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                    return@setOnClickListener
                }
                if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                    ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
                    return@setOnClickListener
                }
                playOrPause()
            }
        }
        // The empty (record) entry reacts only for the owner. Another user's card never shows this
        // entry anyway, because resetView hides the whole frame in that case.
        containerView!!.findViewById<LinearLayout>(R.id.llIdentifyEmpty).setOnClickListener {
            if (provider.isMe()) {
                if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                    return@setOnClickListener
                }
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return@setOnClickListener
                }
                //自己，去录制声音身份卡
                NavActivityUtils.startVoiceIdentificationCardActivity(fragment.context, false)
            }
        }
    }

    private fun initViewModel() {
        // The view model is scoped to the host activity, so anything else in that activity that
        // fetches UserVoiceViewModel shares this LiveData. The cast throws if the fragment is no
        // longer attached.
        mUserVoiceViewModel =
            ViewModelProviders.of(fragment.activity as FragmentActivity)
                .get(UserVoiceViewModel::class.java)
    }

    /**
     * Nothing happens when there is no card value or its voiceUrl is null. Example: if the player
     * is playing URL A, the card's URL is A and mIsPlayIdentify is true, the click stops playback.
     * If the player is playing URL B instead, the checks run and A starts. Each analytics event
     * sends targetId 0L when getUserId is null.
     */
    private fun playOrPause() {
        val voiceUrl = mUserVoiceViewModel.mUserVoiceCardLiveData.value?.voiceUrl
        voiceUrl?.let {
            if (ZYVoicePlayer.getInstance().isPlaying) {
                //正在播放声音
                val playingUrl = ZYVoicePlayer.getInstance().playingUrl
                // All three conditions must hold, so an empty playing URL or a flag cleared by a
                // player event sends the click down the play branch.
                if (!TextUtils.isNullOrEmpty(playingUrl) && voiceUrl.contentEquals(playingUrl) && mIsPlayIdentify) {
                    //如果正在播放当前声卡声音，停止播放
                    ZYVoicePlayer.getInstance().stopPlay()
                    stopPlayVoice()
                    val tagerId = provider.getUserId()
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_PUBLIC_FRIENDHOME_SOUNDCARD_CLICK",
                        "clickType", "stop", "targetId", tagerId ?: 0L
                    )
                } else {
                    //不然播放当前声卡声音
                    if (ModuleServiceUtil.LiveService.module.isMiniPartyActive() || ModuleServiceUtil.LiveService.module.isInPartyRoom() || ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
                        //正在直播间
                        ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                        return
                    }
                    if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                        ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
                        return
                    }
                    if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                        //是否正在语音连线
                        ShowUtils.toast(ResUtil.getString(R.string.im_chat_control_panel_view_lianmai_is_in_progress_and_voice_cannot_be_sent_for_time_being))
                        return
                    }
                    // Set before playUrl so the next click on this card is recognised as a stop.
                    mIsPlayIdentify = true
                    ZYVoicePlayer.getInstance().playUrl(it, false)
                    startPlayVoice()
                    val tagerId = provider.getUserId()
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_PUBLIC_FRIENDHOME_SOUNDCARD_CLICK",
                        "clickType", "play", "targetId", tagerId ?: 0L
                    )
                }
            } else {
                //没有在播放声音，播放当前声卡声音
                if (ModuleServiceUtil.LiveService.module.isMiniPartyActive() || ModuleServiceUtil.LiveService.module.isInPartyRoom() || ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
                    //正在直播间
                    ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                    return
                }
                if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                    ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
                    return
                }
                if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                    //是否正在语音连线
                    ShowUtils.toast(ResUtil.getString(R.string.im_chat_control_panel_view_lianmai_is_in_progress_and_voice_cannot_be_sent_for_time_being))
                    return
                }
                mIsPlayIdentify = true
                ZYVoicePlayer.getInstance().playUrl(it, false)
                startPlayVoice()

                val tagerId = provider.getUserId()
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PUBLIC_FRIENDHOME_SOUNDCARD_CLICK",
                    "clickType", "play", "targetId", tagerId ?: 0L
                )
            }
        }
    }

    /**
     * 重置对应view,{isIdentify} 是否有声音身份
     */
    private fun resetView(isIdentify: Boolean) {
        mIsIdentify = isIdentify
        if (isIdentify) {
            containerView!!.findViewById<FrameLayout>(R.id.flIdentifyContent).visibility =
                View.VISIBLE
            containerView!!.findViewById<LinearLayout>(R.id.llIdentifyEmpty).visibility = View.GONE
            containerView!!.findViewById<LinearLayout>(R.id.llIdentifyContent).visibility =
                View.VISIBLE
            if (provider.isMe()) {
                // The owner's icon text differs from the play icon shown to others.
                containerView!!.findViewById<IconFontTextView>(R.id.iftPlay).text = "\ue06d"
            } else {
                containerView!!.findViewById<IconFontTextView>(R.id.iftPlay).text =
                    ResUtil.getString(R.string.ic_play)
            }
        } else {
            if (provider.isMe()) {
                //自己可以录制声音身份卡
                containerView!!.findViewById<FrameLayout>(R.id.flIdentifyContent).visibility =
                    View.VISIBLE
                containerView!!.findViewById<LinearLayout>(R.id.llIdentifyEmpty).visibility =
                    View.VISIBLE
                containerView!!.findViewById<LinearLayout>(R.id.llIdentifyContent).visibility =
                    View.GONE
                containerView!!.findViewById<IconFontTextView>(R.id.iftPlay).text = "\ue06d"
            } else {
                //别人无法录制声音身份卡，不显示
                containerView!!.findViewById<FrameLayout>(R.id.flIdentifyContent).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Only swaps the icon; callers set mIsPlayIdentify themselves before calling this.
     */
    private fun startPlayVoice() {
        containerView!!.findViewById<IconFontTextView>(R.id.iftPlay).text =
            ResUtil.getString(R.string.ic_pause)
    }

    /**
     * Clearing the flag here means any stop, whether from a click or a player event, also resets
     * the state playOrPause checks.
     */
    private fun stopPlayVoice() {
        containerView!!.findViewById<IconFontTextView>(R.id.iftPlay).text =
            ResUtil.getString(R.string.ic_play)
        mIsPlayIdentify = false
    }

    /**
     * Delivered on the main thread because it touches views. Statuses other than 3 and 4 are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVoicePlayerStateChanged(event: VoicePlayerStateChangedEvent) {
        // 4：停止播放；3：开始播放
        when (event.status) {
            4 -> {
                stopPlayVoice()
            }
            3 -> {
                val voiceUrl = mUserVoiceViewModel.mUserVoiceCardLiveData.value?.voiceUrl
                // The icon is reset only when both URLs are non-empty and differ. If either URL is
                // empty, the current state is kept.
                if (!TextUtils.isNullOrEmpty(event.url) && !TextUtils.isNullOrEmpty(voiceUrl) && !event.url.contentEquals(
                        voiceUrl ?: ""
                    )
                ) {
                    // 播放的不是当前声卡播放内容则停止更新声卡播放状态
                    stopPlayVoice()
                }
            }
        }
    }

    /**
     * isMe chooses between the owner paths (record or result screen) and playback. getUserId
     * returning null skips the card request and reports 0L in analytics.
     */
    interface IProvider {
        /**
         * 判断是否是自己的声卡
         */
        fun isMe(): Boolean

        fun getUserId(): Long?
    }

    /**
     * Does nothing when the provider has no user id. The result arrives later through the observer
     * set up in initObserver, not as a return value.
     */
    fun requestUserVoiceCard() {
        provider.getUserId()?.let {
            mUserVoiceViewModel.requestUserVoiceCard(it)
        }
    }
}
