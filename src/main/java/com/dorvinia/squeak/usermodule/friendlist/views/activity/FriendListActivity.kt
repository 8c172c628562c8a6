/*
 * Hosts a FriendListFragment under a header that has a back button, a title and a select-all
 * toggle. onCreate builds the fragment, sets up the listeners, registers with the default EventBus
 * and picks the title from FriendManagerFactory.curType. onDestroy unregisters from EventBus.
 * Tapping tvSelect asks the fragment to flip its selection. When a CheckFriendListEvent arrives on
 * the main thread, the label is rebuilt from the fragment's isSelectAll state.
 */
package com.dorvinia.squeak.usermodule.friendlist.views.activity

import android.os.Bundle
import android.widget.TextView
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.CheckFriendListEvent
import com.dorvinia.squeak.common.base.manager.friendlist.FriendManagerFactory
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendlist.views.fragment.FriendListFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RouteNode(path = "/FriendList")
class FriendListActivity : BaseActivity() {
    /**
     * wrapFragment sets this field. It is null until onCreate runs, so both handlers do nothing
     * before then.
     */
    private var mFriendListFragment: FriendListFragment? = null

    private fun wrapFragment() {
        mFriendListFragment = FriendListFragment.newInstance()
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_layout, mFriendListFragment!!).commitAllowingStateLoss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCheckFriendListResult(event: CheckFriendListEvent?) {
        mFriendListFragment?.let {
            findViewById<TextView>(R.id.tvSelect).text = getString(if (it.isSelectAll()) R.string.live_view_popup_gift_select_cancel else R.string.live_view_popup_gift_select_all)
        }
    }

    fun initListener() {
        findViewById<IconFontTextView>(R.id.iftvBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvSelect).setOnClickListener {
            mFriendListFragment?.let {
                // This only flips the fragment's state. The label is changed in
                // handleCheckFriendListResult, not here.
                it.toggleSelectAll(!it.isSelectAll())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_friend_list)
        wrapFragment()
        initListener()
        // The guard avoids calling register twice, which EventBus rejects for an object that is
        // already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // curType is read only once, here, so a later change to it does not retitle a screen that
        // is already open.
        if (FriendManagerFactory.curType == FriendManagerFactory.TYPE_FRIEND_LIST) {
            findViewById<TextView>(R.id.tvTitle).text = ResUtil.getString(R.string.common_item_list_header_my_good_friend)
        } else {
            findViewById<TextView>(R.id.tvTitle).text = ResUtil.getString(R.string.可能认识的人)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
