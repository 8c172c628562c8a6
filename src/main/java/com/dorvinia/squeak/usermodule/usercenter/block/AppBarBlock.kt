/*
 * Shows the user's nickname in the title bar once the trend list has scrolled past 120dp, and
 * hides it again near the top. The block attaches a scroll listener to the list while it is being
 * constructed. So containerView must be non-null and must already hold the list and title views
 * when the block is created. The nickname comes from the activity-scoped user info view model.
 * Each time the title is revealed, the block posts a UserFragmentExpandEvent(false).
 */
package com.dorvinia.squeak.usermodule.usercenter.block

import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.base.base.utils.invisible
import com.dorvinia.squeak.base.base.utils.isVisible
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.event.UserFragmentExpandEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UserInfoViewModel

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus

class AppBarBlock(
        val fragment: BaseFragment,
        override var containerView: View?,
        val provider: UserHeaderInfoBlock.IProvider
) : BaseBlock(fragment), LayoutContainer {

    /**
     * Scoped to the activity rather than the fragment, so this block shares one UserInfoViewModel
     * instance with anything else using that activity.
     */
    val mUserInfoViewModel: UserInfoViewModel = ViewModelProvider(fragment.baseActivity).get(UserInfoViewModel::class.java)
    val dp120 = 120.dp

    init {
        initAppbar()
    }

    private fun initAppbar() {
        containerView!!.findViewById<RecyclerView>(R.id.rvTrendList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Accumulated vertical scroll in pixels. Each scroll event adds to it, and it is
            // re-synced from the list whenever the scroll state changes.
            var offset: Int = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                offset += dy
                // 滚动超过 120dp 时在标题栏显示昵称，回到顶部区域时隐藏
                if (offset > dp120 && !containerView!!.findViewById<TextView>(R.id.tvNickNameTitle).isVisible()) {
                    containerView!!.findViewById<TextView>(R.id.tvNickNameTitle).visible()
                    // A missing user info value shows an empty title instead of null.
                    containerView!!.findViewById<TextView>(R.id.tvNickNameTitle).text = (mUserInfoViewModel.mUserInfoLiveData.value?.nickname ?: "")
                    EventBus.getDefault().post(UserFragmentExpandEvent(false))
                } else if (offset <= dp120 && containerView!!.findViewById<TextView>(R.id.tvNickNameTitle).isVisible()) {
                    containerView!!.findViewById<TextView>(R.id.tvNickNameTitle).invisible()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Replaces the running sum with the list's own computed offset, so the 120dp check
                // then uses the list's figure.
                offset = recyclerView.computeVerticalScrollOffset()
            }
        })
    }
}
