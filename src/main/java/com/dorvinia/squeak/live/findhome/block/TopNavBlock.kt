/*
 * Runs the top navigation of the find home screen, where a ViewPager2 of tab fragments is tied to
 * a TabLayout through a TabLayoutMediator. Paging drives everything: scrolling reports background
 * alpha data to the fragment, and selecting a page resizes the tab titles, toggles the room icon
 * and flags the activity's room list for refresh. A sticky EventBus event, restored instance state
 * and direct changeTab calls all switch pages by setting the pager's current item, so they reach
 * the same selection path. lastSelectPosition is the one piece of state that createTabView, the
 * selection handler and state saving all share.
 */
package com.dorvinia.squeak.live.findhome.block

import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Scene
import android.transition.TransitionManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.com.projectx.archDemo.base.BaseBlock
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvinia.squeak.base.base.space.title.FillBarStrategy
import com.dorvinia.squeak.base.base.space.title.MinimizeHelper
import com.dorvinia.squeak.base.base.space.title.MinimizeViewInfo
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.event.FindTopNavChangeEvent
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.findhome.bean.BgAlphaChange
import com.dorvinia.squeak.live.findhome.bean.TopNavTab
import com.dorvinia.squeak.live.findhome.views.fragment.FindHomeFragment
import com.dorvinia.squeak.live.roomlist.viewmodels.RoomListViewModel
import java.lang.reflect.Proxy
import java.lang.reflect.InvocationHandler
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_find_top_tab.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** @Description:导航栏的控制类 */
class TopNavBlock(val fragment: FindHomeFragment, override val containerView: View?) :
        BaseBlock(fragment), LayoutContainer {
    /**
     * Lazy so one instance is both registered in initView and unregistered in onDestroy;
     * unregistering needs the same object.
     */
    private val mOnViewPagePageChangeCallback by lazy {
        OnViewPagePageChangeCallback()
    }
    private var mNavScene: Scene? = null
    var mEntranceImageView: ImageView? = null
    /**
     * Transition used by goNavScene; 250 ms bounds animation.
     */
    private val mNavChangeBounds = ChangeBounds().apply { duration = 250 }
    /**
     * Applies status bar fill to cl_scene_root by margin in the second init block.
     */
    val minimizeHelper = MinimizeHelper(fragment)

    init {
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private var mTopNavTab: TopNavTab = TopNavTab.init()
    /**
     * Page shown first; onRestoreSaveInstance may overwrite it before initView runs again.
     */
    private var mCurrPosition = mTopNavTab.select
    /**
     * Index of the tab whose title is drawn large (26f); createTabView and setCurrentSelectedTab
     * both read it.
     */
    private var lastSelectPosition = 0
    private var mTabMediator: TabLayoutMediator? = null

    init {
        initView()
        minimizeHelper.compatSpaceStatusBarFill(
                listOf(
                        MinimizeViewInfo(
                                containerView!!.findViewById<ConstraintLayout>(R.id.cl_scene_root),
                                FillBarStrategy.USE_MARGIN
                        )
                )
        )
    }

    private fun createTabView(position: Int): View {
        val view = View.inflate(fragment.context, R.layout.layout_find_top_tab, null)
        val tvTitle: TextView = view.tv_title
        // Only the tab at position 1 gets 20dp start and end padding; every other tab has none.
        if (position == 1) {
            view.setPaddingRelative(getDp(20), 0, getDp(20), 0)
        } else {
            view.setPaddingRelative(0, 0, 0, 0)
        }

        // A tab built while it is the last selected one starts at 26f, so a rebuilt tab strip
        // keeps the enlarged title.
        if (lastSelectPosition == position) {
            tvTitle.setTextSize(26f)
        } else {
            tvTitle.setTextSize(18f)
        }
        tvTitle.text = mTopNavTab.tabs[position].title
        return view
    }

    private fun getTabFragment(position: Int): Fragment {
        return mTopNavTab.tabs[position].fragment
    }

    private fun initView() {
        val pager = containerView!!.findViewById<ViewPager2>(R.id.view_pager)
        // A limit equal to the tab count keeps every tab fragment alive instead of recreating it
        // on swipes.
        pager.offscreenPageLimit = mTopNavTab.tabs.size
        pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL

        pager.adapter = object : FragmentStateAdapter(
                fragment.childFragmentManager,
                fragment.lifecycle
        ) {
            override fun createFragment(position: Int) = getTabFragment(position)
            override fun getItemCount(): Int {
                return mTopNavTab.tabs.size
            }
        }
        pager.registerOnPageChangeCallback(mOnViewPagePageChangeCallback)
        // false jumps straight to the page with no scroll animation; onPageSelected still fires
        // and sets the title sizes.
        pager.setCurrentItem(mCurrPosition, false)
        try {
            // Reads ViewPager2's private inner RecyclerView and changes its touch slop; any lookup
            // or cast failure is swallowed and the default slop stays.
            val mRecyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            mRecyclerViewField.isAccessible = true
            val recyclerView = mRecyclerViewField.get(pager) as RecyclerView
            val mTouchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            mTouchSlopField.isAccessible = true
            val touchSlop = mTouchSlopField.get(recyclerView) as Int
            // Triple the touch slop so the pager reacts less eagerly to swipes
            mTouchSlopField.set(recyclerView, touchSlop * 3)
        } catch (e: Exception) {
        }

        val tabLayout = containerView!!.findViewById<TabLayout>(R.id.tab_layout)
        // initView can run again from onRestoreSaveInstance, so the earlier mediator is detached
        // before a new one binds the same views.
        mTabMediator?.detach()
        // autoRefresh true rebuilds the tabs when the adapter's data changes, calling
        // createTabView again for each position.
        val mediator1 = TabLayoutMediator(tabLayout,
                containerView!!.findViewById<ViewPager2>(R.id.view_pager), true) { tab, position ->
            tab.customView = createTabView(position)
        }
        mTabMediator =mediator1
        mediator1.attach()

        // Only onTabSelected is implemented; the other listener methods go to the no-op proxy. A
        // null tab maps to position 0.
        tabLayout.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener by noDelegate<TabLayout.OnTabSelectedListener>() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                fragment.onTabSelected(mTopNavTab.tabs[tab?.position ?: 0].type)
            }
        })

        containerView!!.findViewById<IconFontTextView>(R.id.ift_room)
                .setOnClickListener {
                    fragment.showEntranceMyRoom()
                }

    }

    private fun setCurrentSelectedTab(position: Int) {
        // The activity-scoped RoomListViewModel is shared with other screens, and every page
        // selection flags it for refresh.
        ViewModelProvider(fragment.activity as FragmentActivity).get(RoomListViewModel::class.java).needRefreshLiveData.value = true
        // Shrinks the previous tab before enlarging the new one, so when both are the same tab it
        // ends at 26f.
        var tab = containerView!!.findViewById<TabLayout>(R.id.tab_layout).getTabAt(lastSelectPosition)
        tab?.customView?.run {
            tv_title.setTextSize(18f)
        }

        tab = containerView!!.findViewById<TabLayout>(R.id.tab_layout).getTabAt(position)
        tab?.customView?.run {
            tv_title.setTextSize(26f)
        }

        lastSelectPosition = position
        // The room entrance icon is hidden only on the Group page and shown on all others.
        if (mTopNavTab.tabs[position].type == TopNavTab.PageType.Group) {
            containerView!!.findViewById<IconFontTextView>(R.id.ift_room).setGone()
        } else {
            containerView!!.findViewById<IconFontTextView>(R.id.ift_room).setVisible()
        }
    }

    /**
     * Sticky and main thread: a post sent before registration still arrives, and view changes run
     * on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun changeNavTab(event: FindTopNavChangeEvent) {
        // Maps page 0 to Group, 1 to Room and 2 to Match, using the tab's own index field. For
        // example, page 1 with a Room tab of index 2 calls changeTab(2). Other page values and
        // missing types do nothing.
        when (event.page) {
            0 -> {
                val index =
                        (mTopNavTab.tabs.firstOrNull { it.type == TopNavTab.PageType.Group }?.index
                                ?: -1)
                if (index != -1) {
                    changeTab(index)
                }
            }
            1 -> {
                val index =
                        (mTopNavTab.tabs.firstOrNull { it.type == TopNavTab.PageType.Room }?.index
                                ?: -1)
                if (index != -1) {
                    changeTab(index)
                }
            }
            2 -> {
                val index =
                        (mTopNavTab.tabs.firstOrNull { it.type == TopNavTab.PageType.Match }?.index
                                ?: -1)
                if (index != -1) {
                    changeTab(index)
                }
            }
        }
    }

    fun changeTab(position: Int) {
        // Out-of-range positions are ignored, and so is a null container; a valid one switches
        // without animation.
        if (position in 0 until mTopNavTab.tabs.size) {
            containerView?.findViewById<ViewPager2>(R.id.view_pager)?.setCurrentItem(position, false)
        }
    }

    fun goNavScene() {
        TransitionManager.go(mNavScene, mNavChangeBounds)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the mediator and removes the page callback so the pager stops calling back into
        // this block.
        mTabMediator?.detach()
        containerView!!.findViewById<ViewPager2>(R.id.view_pager).unregisterOnPageChangeCallback(
                mOnViewPagePageChangeCallback
        )
    }

    inner class OnViewPagePageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
        ) {
            // position is the page on the left and positionOffset runs from 0 to 1 toward the next
            // page. Halfway from tab 0 to tab 1 gives position 0 and offset 0.5, with tab 0's
            // type.
            fragment.changeBg(
                    BgAlphaChange(
                            position,
                            positionOffset,
                            mTopNavTab.tabs.size,
                            mTopNavTab.tabs[position].type
                    )
            )
        }

        override fun onPageSelected(position: Int) {
            setCurrentSelectedTab(position)
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        // Saves the enlarged tab's index, which is the last selected page.
        outState.putInt(KEY_LAST_POSITION, lastSelectPosition)
    }

    fun onRestoreSaveInstance(outState: Bundle?) {
        // -1 marks a missing bundle or key, in which case the current setup is kept. Otherwise the
        // saved page becomes the start page and initView rebuilds pager and tabs.
        val position = outState?.getInt(KEY_LAST_POSITION, -1) ?: -1
        if (position != -1) {
            mCurrPosition = position
            initView()
        }
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        containerView!!.findViewById<ViewPager2>(R.id.view_pager).let { viewPager ->
            if (viewPager.currentItem < mTopNavTab.tabs.size) {
                val tab = mTopNavTab.tabs[viewPager.currentItem]
                if (tab.type == TopNavTab.PageType.Group) {
                    tab.fragment.onResume()
                }
            }
        }
    }

    companion object {
        const val KEY_LAST_POSITION = "key_last_position"
    }
}

// Proxy implementation whose methods do nothing, used for the callbacks that are not overridden
private inline fun <reified T : Any> noDelegate(): T {
    // The proxy implements only the requested interface, and its handler returns Unit for every
    // call. That fits OnTabSelectedListener, whose methods all return void.
    val javaClass = T::class.java
    return Proxy.newProxyInstance(
            javaClass.classLoader,
            arrayOf(javaClass),
            InvocationHandler { _, _, _ -> }
    ) as T
}
