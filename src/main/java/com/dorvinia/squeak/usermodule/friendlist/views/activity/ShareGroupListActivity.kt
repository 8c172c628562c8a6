/*
 * Hosts a ShareGroupListFragment inside the friend-list layout, with a fixed group title. Tapping
 * tvSelect flips the fragment's select-all state. A CheckFriendListEvent delivered on the main
 * thread makes the label match the fragment's isSelectAll again. Registration with the default
 * EventBus happens in onCreate after the fragment and listeners are set up, and is undone in
 * onDestroy.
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
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendlist.views.fragment.ShareGroupListFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RouteNode(path = "/ShareGroupList")
class ShareGroupListActivity : BaseActivity() {
    /**
     * This field is null until wrapFragment runs in onCreate. Both the click handler and the event
     * handler skip their work while it is null.
     */
    private var mShareGroupListFragment: ShareGroupListFragment? = null

    private fun wrapFragment() {
        mShareGroupListFragment = ShareGroupListFragment.newInstance()
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_layout, mShareGroupListFragment!!).commitAllowingStateLoss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCheckFriendListResult(event: CheckFriendListEvent?) {
        mShareGroupListFragment?.let {
            findViewById<TextView>(R.id.tvSelect).text = getString(if (it.isSelectAll()) R.string.live_view_popup_gift_select_cancel else R.string.live_view_popup_gift_select_all)
        }
    }

    fun initListener() {
        findViewById<IconFontTextView>(R.id.iftvBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvSelect).setOnClickListener {
            mShareGroupListFragment?.let {
                // The label is not touched here. It changes only when handleCheckFriendListResult
                // receives an event.
                it.toggleSelectAll(!it.isSelectAll())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        // The friend-list layout is reused, so the tvSelect, tvTitle and fragment_layout ids must
        // stay in that layout.
        setContentView(R.layout.activity_friend_list)
        wrapFragment()
        initListener()
        // isRegistered guards the call, because EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        findViewById<TextView>(R.id.tvTitle).text = ResUtil.getString(R.string.群组)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
