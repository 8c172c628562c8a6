/*
 * Hosts the find-home screen: it inflates one layout, hands the view to a set of blocks, and
 * forwards its public calls to those blocks. The block fields stay null until onViewCreated runs
 * initBlocks, and every forwarding method uses a safe call, so calls made before then do nothing.
 * TopNavBlock owns the saved state, and it is restored right after the blocks are built.
 * NavTabPageManager's find-tab flag is set to true in onResume and to false in onPause.
 */
package com.dorvinia.squeak.live.findhome.views.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.dorvinia.squeak.base.base.space.title.FillSpaceTitleInfo
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.findhome.bean.BgAlphaChange
import com.dorvinia.squeak.live.findhome.bean.TopNavTab
import com.dorvinia.squeak.live.findhome.block.FindHomeBgChangeBlock
import com.dorvinia.squeak.live.findhome.block.FindTrackerBlock
import com.dorvinia.squeak.live.findhome.block.TopActivityEntranceBlock
import com.dorvinia.squeak.live.findhome.block.TopNavBlock
import com.dorvinia.squeak.live.findhome.block.TopNavTransactionBlock
import com.dorvinia.squeak.live.findhome.block.TopicListDialogBlock
import com.dorvinia.squeak.live.match.block.MatchEnterMyRoomBlock

class FindHomeFragment : BaseFragment() {

    private var mTopActivityEntranceBlock: TopActivityEntranceBlock? = null
    private var mFindTrackerBlock: FindTrackerBlock? = null
    private var mTopNavBlock: TopNavBlock? = null
    private var mTopNavTransactionBlock: TopNavTransactionBlock? = null
    private var mTopicListDialogBlock: TopicListDialogBlock? = null
    private var mFindHomeBgChangeBlock: FindHomeBgChangeBlock? = null
    private var mMatchEnterMyRoomBlock: MatchEnterMyRoomBlock? = null

    companion object {
        @JvmStatic
        fun newInstance() = FindHomeFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the view to the container to the fragment machinery.
        return LayoutInflater.from(context).inflate(R.layout.fragment_find_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBlocks(view)
        // This must follow initBlocks, or mTopNavBlock would still be null and the restore would
        // be skipped silently.
        mTopNavBlock?.onRestoreSaveInstance(savedInstanceState)
        baseActivity.setShouldHideInput(true)
        // requireView succeeds here because the view already exists, so both lookups read the
        // just-inflated layout.
        baseActivity.addSpaceLevelOneFillView(
            FillSpaceTitleInfo(
                requireView().findViewById(R.id.spaceTitleContainer),
                true,
                requireView().findViewById(R.id.spaceClickArea)
            )
        )
    }

    private fun initBlocks(view: View) {
        // The provider reads mTopNavBlock each time it is called instead of capturing it.
        // mTopNavBlock is assigned only on the next statement, so a lookup during this constructor
        // would return null.
        mTopActivityEntranceBlock = TopActivityEntranceBlock(
            this,
            view,
            object : TopActivityEntranceBlock.IProvider {
                override fun getEntranceImageView(): ImageView? {
                    return mTopNavBlock?.mEntranceImageView
                }
            })
        mTopNavBlock = TopNavBlock(this, view)
        mTopNavTransactionBlock = TopNavTransactionBlock(this, view)
        mTopicListDialogBlock = TopicListDialogBlock(this, view)
        mFindHomeBgChangeBlock = FindHomeBgChangeBlock(this, view)
        mFindTrackerBlock = FindTrackerBlock(this, view)
        mMatchEnterMyRoomBlock = MatchEnterMyRoomBlock(this, view)
    }

    /**
     * Tab selection is only forwarded for tracking and does not switch any page here.
     */
    fun onTabSelected(type: TopNavTab.PageType) {
        mFindTrackerBlock?.onClickNavTab(type)
    }

    fun changeBg(bgAlphaChange: BgAlphaChange) {
        mFindHomeBgChangeBlock?.changeBackground(bgAlphaChange)
    }

    fun showEntranceView() {
        mTopActivityEntranceBlock?.showEntryImageView()
    }

    fun showEntranceMyRoom() {
        mMatchEnterMyRoomBlock?.enterMyRoom()
    }

    // 去导航页
    fun goNavScene() {
        mTopNavBlock?.goNavScene()
    }

    // 去搜索页
    fun goSearchScene() {
        mFindTrackerBlock?.onClickSearchEntrance()
    }

    // 直接恢复话题dialog
    fun resumeTopicDialog() {
        mTopicListDialogBlock?.resumeTopicDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This writes the state that onRestoreSaveInstance reads back in onViewCreated after
        // recreation.
        mTopNavBlock?.onSaveInstanceState(outState)
    }

    override fun onResume() {
        // The as? cast yields null when the host is not a BaseActivity, so the notice removal is
        // skipped rather than crashing.
        super.onResume()
        (activity as? BaseActivity)?.removeMatchNotifyIfExist()
        NavTabPageManager.setInFindTab(true)
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag here, paired with the set in onResume, makes it true only while this
        // fragment is resumed.
        NavTabPageManager.setInFindTab(false)
    }
}
