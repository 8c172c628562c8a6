/*
 * Shows an ad through AFAdManager on each resume unless the searching flag is set. It also keeps
 * the last ShowMoreGroupEvent and asks the fragment to switch to the search scene. Later,
 * resumeTopicDialog uses up the kept event by showing an ad once and then clearing it.
 */
package com.dorvinia.squeak.live.findhome.block

import android.view.View
import androidx.lifecycle.LifecycleOwner
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.squeak.common.base.event.ShowMoreGroupEvent
import com.dorvinia.squeak.common.base.manager.ad.AFAdManager
import com.dorvinia.squeak.live.findhome.views.fragment.FindHomeFragment
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 话题列表最大化界面的逻辑管理block，事件处理，广告加载处理
 */
class TopicListDialogBlock(
    private val fragment: FindHomeFragment,
    override val containerView: View?
) : BaseBlock(fragment), LayoutContainer {
    /**
     * ShowMoreGroupEvent 搜索事件，非空时 resumeTopicDialog 会展示广告
     */
    var mShowMoreGroupEvent: ShowMoreGroupEvent? = null

    init {
        // Registers so that onShowMoreGroupEvent runs on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        // No ad is shown on resume while the searching flag is set.
        if (!AFAdManager.isShowSearching) {
            AFAdManager.showAD(fragment.baseActivity)
        }
    }

    /**
     * 从首页进搜索界面时的处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowMoreGroupEvent(data: ShowMoreGroupEvent) {
        // The event is stored before the scene switch, so a later resumeTopicDialog call finds it.
        mShowMoreGroupEvent = data
        fragment.goSearchScene()
    }

    /**
     * 有待处理的搜索事件时展示广告并清空该事件
     */
    fun resumeTopicDialog() {
        if (mShowMoreGroupEvent != null) {
            AFAdManager.showAD(fragment.baseActivity)
            // Clearing the event means repeated calls show at most one ad for each event.
            mShowMoreGroupEvent = null
        }
    }


}
