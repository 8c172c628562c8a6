/*
 * Shows a preview of recommended-friend avatars on an already inflated root view and passes user
 * actions to an IChangeScene. init must run first: it finds the views, fills a horizontal avatar
 * list from userList and wires touch and click handlers. After that, showView and hideView switch
 * those views and the content-area click on and off. Tapping the content area, the check button or
 * an avatar logs an analytics event and calls changeShowDetail. The close icon, or lifting a touch
 * on the background, calls dismissView.
 */
package com.dorvinia.squeak.usermodule.friendpage.recommend.showavatar

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.squeak.usermodule.friendpage.recommend.IChangeScene
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf

class ShowAvatarHelper(
    val change: IChangeScene,
    val userList: List<FriendUser>,
    val friendsData: ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder
) {
    /**
     * Every view field stays null until init runs, and each use goes through ?., so an id missing
     * from the layout is skipped rather than failing.
     */
    var viewBgPreventTouch: View? = null
    var ifClose: IconFontTextView? = null
    var clShowContentRoot: ConstraintLayout? = null
    var listShowRecommendAvatar: RecyclerView? = null
    var showRecommendAvatarAdapter: LzQuickAdapter<FriendUser>? = null
    var tvubtitle: TextView? = null
    var btnCheckWho: Button? = null

    private fun initView(showRecommendRootView: View) {
        ifClose = showRecommendRootView.findViewById(R.id.if_close)
        tvubtitle = showRecommendRootView.findViewById(R.id.tv_subtitle)
        viewBgPreventTouch = showRecommendRootView.findViewById<View>(R.id.view_bg_prevent_touch)?.also {
            // Returning true consumes every touch, so nothing under the background receives it.
            // Dismissal happens only on UP or CANCEL, so a gesture dismisses when it ends, not on
            // DOWN or MOVE.
            it.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                    change.dismissView()
                }
                true
            }
        }
    }

    private fun initClick(showRecommendRootView: View) {
        btnCheckWho = showRecommendRootView.findViewById<Button>(R.id.btn_check_who)?.also {
            // The event reports how many entries in friendsData.friendList are online, the size of
            // userList and friendCount. For example, 5 entries with 2 online give 2, before the
            // scene changes.
            it.setOnClickListener { v ->
                ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "\$title",
                    "好友推荐初始弹窗",
                    "\$element_name",
                    "查看好友",
                    "page_type","chat",
                    "element_business_type", friendsData.friendList.filter { it.online }.size  ,
                    "element_business_id", userList.size,
                    "business_num", friendsData.friendCount,
                )
                change.changeShowDetail()
            }
        }
        // ifClose is assigned in initView, so this line only attaches a handler when initView ran
        // before initClick.
        ifClose?.setOnClickListener { v ->
            change.dismissView()
        }
    }

    /**
     * initView must come before initClick, because initClick reads ifClose. Swapped, the close
     * icon gets no listener.
     */
    fun init(showRecommendRootView: View) {
        initListView(showRecommendRootView)
        initView(showRecommendRootView)
        initClick(showRecommendRootView)
    }

    fun initListView(showRecommendRootView: View) {
        listShowRecommendAvatar = showRecommendRootView.findViewById(R.id.list_show_recommend_avatar)
        clShowContentRoot = showRecommendRootView.findViewById(R.id.cl_show_content_root)
        // A horizontal layout without reverse order puts the first user on the left.
        listShowRecommendAvatar?.layoutManager = LinearLayoutManager(showRecommendRootView.context, RecyclerView.HORIZONTAL, false)
        listShowRecommendAvatar?.addItemDecoration(ShowAvatarItemDecoration())
        val delegate = object : LzItemDelegate<FriendUser>() {
            override fun onCreateItemModel(viewParent: ViewGroup, type: Int): BaseItemModel<FriendUser> {
                return ShowAvatarItem(viewParent, type)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                change.changeShowDetail()
                // position indexes userList directly, because userList is the list given to the
                // adapter in setNewData below.
                val user = userList[position]
                // Reports 1 when the user is in the accepted or request-like state, otherwise 0.
                val elementBusinessType = if (user.isAcceptedState || user.isRequestLikeState) {
                    1
                } else {
                    0
                }
                // element_business_id is one-based. For example, the avatar at position 2 is
                // reported as 3.
                ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "\$title",
                    "好友推荐初始弹窗",
                    "\$element_name",
                    "用户头像",
                    "page_type", "chat",
                    "page_business_id", user.user.id,
                    "element_business_content", user.recommendValue,
                    "element_business_type", elementBusinessType,
                    "element_business_id", position + 1,
                    "business_num", friendsData.friendCount,
                    "report_json", user.reportJson,
                    true
                )
            }
        }
        showRecommendAvatarAdapter = LzQuickAdapter(delegate)
        // The adapter is bound to the RecyclerView before its data is set. The delegate is
        // registered as the child-click listener so that onItemChildClick above receives avatar
        // taps.
        showRecommendAvatarAdapter?.bindToRecyclerView(listShowRecommendAvatar)
        showRecommendAvatarAdapter?.onItemChildClickListener = delegate
        showRecommendAvatarAdapter?.setNewData(userList)
    }

    fun showView() {
        // The content-area click is attached only here. hideView replaces it with an empty
        // listener, so taps on the hidden area do nothing.
        clShowContentRoot?.setOnClickListener { v ->
            ZYUmsAgentUtil.onEvent(
                "\$AppClick",
                "\$title",
                "好友推荐初始弹窗",
                "\$element_name",
                "查看好友",
                "page_type","chat",
                "element_business_type", friendsData.friendList.filter { it.online }.size.toString(),
                "element_business_id", userList.size.toString(),
                "business_num", friendsData.friendCount.toString(),
            )
            change.changeShowDetail()
        }
        btnCheckWho?.visible()
        listShowRecommendAvatar?.visible()
        ifClose?.visible()
        tvubtitle?.visible()
        viewBgPreventTouch?.visible()
    }

    /**
     * gone removes the views from layout as well as hiding them. showView brings back the same
     * views.
     */
    fun hideView() {
        clShowContentRoot?.setOnClickListener {  }
        btnCheckWho?.gone()
        listShowRecommendAvatar?.gone()
        ifClose?.gone()
        tvubtitle?.gone()
        viewBgPreventTouch?.gone()
    }
}
