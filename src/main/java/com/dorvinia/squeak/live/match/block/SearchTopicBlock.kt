package com.dorvinia.squeak.live.match.block

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.router.RouterManager
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.view.fragment.MatchSearchTopicFragment
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import kotlinx.android.extensions.LayoutContainer

/**
 * The online page's topic: the bottom bar shows the chosen topic and opens the topic search
 * ([MatchSearchTopicFragment] in `mSceneRoot`), return leaves it. A typed topic is turned into a
 * keyword by the server; a keyword with an action is routed, any other one becomes the match
 * keyword and the page scrolls on to matching (type 0: 1:1 voice match; [MULTI_ROOM_RANGE_TYPE]:
 * a random chat room).
 */
class SearchTopicBlock(
    val fragment: BaseFragment,
    override val containerView: View?,
    val provider: IProvider
) : BaseBlock(fragment), LayoutContainer {

    companion object {
        /** Keyword types matched into a chat room of one or two speakers rather than 1:1. */
        val MULTI_ROOM_RANGE_TYPE = 1..4

        /** Keyword types whose action jumps to a room (their action's extraData names the party). */
        val TYPE_KEYWORD_JUMP = listOf(7)
    }

    interface IProvider {
        fun jumpSearchPage()
        fun jumpNormalPage()
        fun checkAndRequestPermission()
        fun updateSearchTopic(keywordStr: String)
        fun checkHomeTopicExpand(): Boolean
    }

    private val mViewModel: MatchMainViewModel =
        ViewModelProvider(fragment.activity as FragmentActivity).get(MatchMainViewModel::class.java)

    private var mInSearchScene = false

    init {
        containerView!!.findViewById<View>(R.id.tvBottomSearchTopic).setOnClickListener {
            if (provider.checkHomeTopicExpand()) return@setOnClickListener
            enterSearchScene()
        }
        containerView.findViewById<View>(R.id.iftReturn).setOnClickListener {
            exitSearchScene()
        }
        containerView.findViewById<View>(R.id.mSceneRoot).visibility = View.GONE
        updateTopicText()
    }

    fun isInSearchScene(): Boolean = mInSearchScene

    /** Whether the topic tip is up, i.e. the user followed the guide to the topic. */
    fun isGuideTopic(): Boolean =
        containerView!!.findViewById<View>(R.id.tvShowMatchTip).visibility == View.VISIBLE

    /** A topic the user typed or created: the server turns it into a keyword first. */
    fun dispatchKeyword(topic: String) {
        mViewModel.convertTopic2KeyWord(topic) { result ->
            val keyword = result.data
            if (result.isSuccess && keyword != null) {
                dispatch(keyword)
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            }
        }
    }

    fun dispatchVoiceMatchTag(tag: ZYPartyModelPtlbuf.VoiceMatchTag) {
        mViewModel.matchTagType = tag.type
        dispatch(tag.keyWord)
    }

    private fun dispatch(keyword: ZYPartyModelPtlbuf.KeyWord) {
        Logz.d("dispatch %s", mViewModel.getKeywordDebugLog(keyword))
        if (!mViewModel.checkKeywordIsValid(keyword)) {
            return
        }
        exitSearchScene()
        if (!keyword.action.isNullOrEmpty()) {
            RouterManager.getInstance().handleActionString(fragment.activity, keyword.action)
            return
        }
        mViewModel.setKeyword(keyword)
        updateTopicText()
        provider.updateSearchTopic(mViewModel.getKeywordStr())
        if (keyword.type == 0 && !mViewModel.hasPermission()) {
            provider.checkAndRequestPermission()
            return
        }
        mViewModel.mScrollTo.postValue(MatchMainViewModel.ScrollToType.ONLINE_TO_MATCHING)
    }

    private fun updateTopicText() {
        containerView!!.findViewById<TextView>(R.id.tvBottomSearchTopic).text = mViewModel.getKeywordStr()
    }

    private fun enterSearchScene() {
        if (mInSearchScene) return
        mInSearchScene = true
        containerView!!.findViewById<View>(R.id.mSceneRoot).visibility = View.VISIBLE
        fragment.childFragmentManager.beginTransaction()
            .replace(R.id.mSceneRoot, MatchSearchTopicFragment(object : MatchSearchTopicFragment.IProvider {
                override fun onExitSearch() {
                    exitSearchScene()
                }

                override fun checkAndRequestPermission() {
                    provider.checkAndRequestPermission()
                }

                override fun dispatchVoiceMatchTag(keyword: ZYPartyModelPtlbuf.VoiceMatchTag) {
                    this@SearchTopicBlock.dispatchVoiceMatchTag(keyword)
                }
            }))
            .commitAllowingStateLoss()
        provider.jumpSearchPage()
    }

    private fun exitSearchScene() {
        if (!mInSearchScene) return
        mInSearchScene = false
        fragment.hideSoftKeyboard()
        fragment.childFragmentManager.findFragmentById(R.id.mSceneRoot)?.let {
            fragment.childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        containerView!!.findViewById<View>(R.id.mSceneRoot).visibility = View.GONE
        mViewModel.mSearchTitleLiveData.postValue("")
        provider.jumpNormalPage()
    }
}
