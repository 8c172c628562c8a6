/*
 * Shows the topic side of the same search screen. It observes the shared MatchMainViewModel search
 * title and passes it to MatchSearchTagListBlock.requestTags and
 * MatchTagListBlock2.handleSearchTag. Tag clicks from either block go through the same gate. First
 * the ViewModel's hasPermission must be true, or the provider is asked to request permission. Then
 * isVoiceAvaiable must find no conflicting audio session. Only then is the tag passed to
 * provider.dispatchVoiceMatchTag and true returned; every other path returns false. The blocks are
 * built once and reset on later views, as in the group fragment.
 */
package com.dorvinia.squeak.live.match.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.block.MatchSearchTagListBlock
import com.dorvinia.squeak.live.match.block.MatchTagListBlock2
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

class MatchSearchTopicFragment(val provider: IProvider? = null) :
    BaseLazyFragment() {

    private var mMatchSearchTagListBlock: MatchSearchTagListBlock? = null
    private var mMatchTagListBlock2: MatchTagListBlock2? = null
    var mViewModel: MatchMainViewModel? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mViewModel =
            ViewModelProvider(activity as FragmentActivity).get(MatchMainViewModel::class.java)
        // Bound to viewLifecycleOwner, so each recreated view registers one new observer and the
        // old one goes away with the old view.
        mViewModel?.mSearchTitleLiveData?.observe(viewLifecycleOwner, Observer<String?> {
            Logz.d("话题：收到搜索数据变化  $isResumed $this")
            mMatchSearchTagListBlock?.requestTags(it)
            mMatchTagListBlock2?.handleSearchTag(it)
        })
        view?.let {
            loadTrend(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return layoutInflater.inflate(R.layout.fragment_match_search_topic, container, false)
    }

    private fun loadTrend(sceneRoot: View) {
        // On a recreated view the existing block is reset to the new root instead of being
        // rebuilt.
        mMatchTagListBlock2?.let {
            it.reset(sceneRoot)
        } ?: run {
            mMatchTagListBlock2 = MatchTagListBlock2(
                this, sceneRoot,
                object : MatchTagListBlock2.IProvider {
                    override fun onClickTag(keyword: ZYPartyModelPtlbuf.VoiceMatchTag): Boolean {
                        // Runs before the checks, so the keyboard is hidden even when the click is
                        // refused.
                        hideSoftKeyboard()
                        // Example: permission granted but a mini party is active → isVoiceAvaiable
                        // shows the quit-room toast and returns false, so nothing is dispatched.
                        // With a null provider, dispatch and permission requests do nothing, but
                        // the return values stay the same.
                        if (mViewModel?.hasPermission() == true) {
                            if (isVoiceAvaiable(true))
                                provider?.dispatchVoiceMatchTag(keyword)
                            else
                                return false
                        } else {
                            provider?.checkAndRequestPermission()
                            return false
                        }
                        return true
                    }
                })
        }

        mMatchSearchTagListBlock?.let {
            it.reset(sceneRoot)
        } ?: run {
            mMatchSearchTagListBlock = MatchSearchTagListBlock(
                this, sceneRoot,
                object : MatchSearchTagListBlock.IProvider {
                    // Only the permission half of the click gate, with no voice conflict check; it
                    // returns true only when hasPermission is true, and a null ViewModel counts as
                    // no permission.
                    override fun handlePermission(): Boolean {
                        if (mViewModel?.hasPermission() == true) {
                            return true
                        } else {
                            provider?.checkAndRequestPermission()
                            return false
                        }
                    }

                    override fun onClickSearchTag(keyword: ZYPartyModelPtlbuf.VoiceMatchTag): Boolean {
                        if (mViewModel?.hasPermission() == true) {
                            if (isVoiceAvaiable(true))
                                provider?.dispatchVoiceMatchTag(keyword)
                            else
                                return false
                        } else {
                            provider?.checkAndRequestPermission()
                            return false
                        }
                        return true
                    }

                    override fun onExitSearch() {
                        provider?.onExitSearch()
                    }
                })
        }
    }

    /**
     * The checks run in order and stop at the first conflict: an active room or live activity
     * first, then a group space, then an audio conflict. Only that case's toast is shown. Both
     * callers pass true.
     */
    private fun isVoiceAvaiable(needToast: Boolean): Boolean {
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive || ModuleServiceUtil.LiveService.module.isMeetMiniActive
            || ModuleServiceUtil.LiveService.module.isLiveInActivityStack
        ) {
            if (needToast) {
                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            }
            return false
        }

        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            if (needToast) {
                ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
            }
            return false
        }

        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            if (needToast) {
                ShowUtils.toast(ResUtil.getString(R.string.voice_call_is_on_try_later_listener))
            }
            return false
        }

        return true
    }

    /**
     * Only the search block hears about visibility changes; MatchTagListBlock2 is not told.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        mMatchSearchTagListBlock?.onVisibleChange(visible)
    }

    /**
     * There is no factory here, so the caller builds the fragment with an implementation; the
     * default null makes every callback a no-op.
     */
    interface IProvider {
        fun onExitSearch()
        fun checkAndRequestPermission()
        fun dispatchVoiceMatchTag(keyword: ZYPartyModelPtlbuf.VoiceMatchTag)
    }
}
