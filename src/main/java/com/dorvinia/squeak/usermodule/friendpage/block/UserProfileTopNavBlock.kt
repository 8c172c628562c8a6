/*
 * Builds the friend profile dialog's two-page top navigation: a ViewPager2 holding the doing and
 * feeling fragments, a Material TabLayout and a CustomTabView, all kept on the same page index.
 * The constructor builds the tab model first and wires the views second, because the adapter and
 * the starting page both read mTopNavTab. A tap on the custom tab sends a tracking event and
 * scrolls the pager. The mediator then moves the TabLayout, and the TabLayout's selection is
 * copied back to the custom tab.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cn.com.projectx.archDemo.base.BaseBlock

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.utils.UserTracker
import com.dorvinia.squeak.usermodule.friendpage.views.dialog.IProvider
import com.dorvinia.squeak.usermodule.friendpage.views.dialog.UserProfileNewDialog
import com.dorvinia.squeak.usermodule.friendpage.views.fragment.UserDoingFragment
import com.dorvinia.squeak.usermodule.friendpage.views.fragment.UserFeelingFragment
import com.dorvinia.squeak.usermodule.friendpage.views.widget.CustomTabView

import kotlinx.android.extensions.LayoutContainer

class UserProfileTopNavBlock(
    val fragment: UserProfileNewDialog,
    override val containerView: View?,
    val provider: IProvider
) : BaseBlock(fragment), LayoutContainer {
    /**
     * This is lateinit, so initTabs must assign it before anything reads it.
     */
    private lateinit var mTopNavTab: TopNavTab
    /**
     * The mediator is kept so that a later setup can detach the previous one before attaching a
     * new one.
     */
    private var mTabMediator: TabLayoutMediator? = null

    init {
        // 初始化Tabs
        initTabs()
        // 新tab初始化
        iniView()
    }

    private fun iniView() {
        val viewPager = containerView?.findViewById<ViewPager2>(R.id.view_pager)
        viewPager?.let {
            // 设置缓存页数 -1为使用默认缓存策略
            it.offscreenPageLimit = -1
            // 设置为水平滑动
            it.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // Pages come straight from the tab model: position n shows the fragment of tabs[n],
            // and the count follows the list size, which is two here.
            it.adapter = object : FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {
                override fun createFragment(position: Int): Fragment {
                    return (mTopNavTab.tabs[position] as TopNavTab.Tab).fragment
                }

                override fun getItemCount(): Int {
                    return mTopNavTab.tabs.size
                }
            }
            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                }
            })
            //设置默认选中项
            it.setCurrentItem(mTopNavTab.select, false)
        }

        val tabLayout = containerView?.findViewById<TabLayout>(R.id.tab_layout)
        tabLayout?.let {
            // The custom tab bar gets the same list and starting index as the pager, so both open
            // on the same tab.
            containerView?.findViewById<CustomTabView>(R.id.custom_tab)?.let {
                it.setTabList(mTopNavTab.tabs)
                it.setSelectTab(mTopNavTab.select)
                // Index 0 is tracked as doing and any other index as feeling, and then the pager
                // scrolls smoothly to that index.
                it.addTabSelectedListener {
                    //好友个人信息卡点击事件埋点
                    UserTracker.postFriendsTabClickEvent(if (it == 0) "doing" else "feeling")
                    containerView?.findViewById<ViewPager2>(R.id.view_pager)?.setCurrentItem(it, true)
                }
            }

            mTabMediator?.detach()
            // The !! throws if tab_layout exists but view_pager does not. With autoRefresh set to
            // true, the tabs are rebuilt when the adapter's data changes.
            mTabMediator = TabLayoutMediator(it, containerView?.findViewById<ViewPager2>(R.id.view_pager)!!,
                true
            ) { tab, position -> tab.customView = createTabView(position) }
            mTabMediator?.attach()

            it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab falls back to 0.
                    containerView?.findViewById<CustomTabView>(R.id.custom_tab)?.setSelectTab(tab?.position ?: 0)
                }
            })
        }
    }

    /**
     * 创建Tab的自定义视图
     */
    private fun createTabView(position: Int): View {
        // The view is inflated without a parent, so the root's layout attributes are not applied.
        return View.inflate(fragment.context, R.layout.layout_user_profile_top, null)
    }

    /**
     * Each tab stores its index, 0 or 1, which matches the pager position and the doing/feeling
     * check in iniView.
     */
    private fun initTabs() {
        // 在线默认选中“正在做”，离线默认选中“心情”
        mTopNavTab = TopNavTab(
            select = if (provider.getUserOnlineStatus()) 0 else 1, arrayListOf(
                TopNavTab.Tab(asString(R.string.正在做), 0, UserDoingFragment.newInstance(
                    provider.getUserId() , provider.getUserOnlineStatus(), provider.getUserIndex())
                ),
                TopNavTab.Tab(asString(R.string.心情), 1, UserFeelingFragment.newInstance(
                    provider.getUserId() , provider.getUserOnlineStatus(), provider.getUserIndex()))
            )
        )
    }
}
