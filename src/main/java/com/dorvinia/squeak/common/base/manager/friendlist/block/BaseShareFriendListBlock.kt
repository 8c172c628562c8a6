/*
 * Shows a horizontal strip of friends in a share panel and lets subclasses decide what tapping a
 * friend does. Construction finds the views, builds the adapter, subscribes to EventBus and asks
 * FriendListManager for the first friend list. Later refreshes come from RefreshFriendList events
 * or from the delayed reload after a tapped friend is removed. Each refresh rebuilds the adapter
 * data as a -1 placeholder in front, at most five friends, and, once five or more have been seen,
 * a trailing "more" entry that opens the full list. onDestroy must run to drop the EventBus
 * registration and to stop later results from touching the list.
 */
package com.dorvinia.squeak.common.base.manager.friendlist.block

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.event.RefreshFriendList
import com.dorvinia.squeak.common.base.manager.friendlist.FriendListManager
import com.dorvinia.squeak.common.base.manager.friendlist.FriendManagerFactory
import com.dorvinia.squeak.common.base.manager.friendlist.IFriendsManager.IGetFriendListListener
import com.dorvinia.squeak.common.base.manager.friendlist.item.FriendListItem
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType
import com.dorvinia.squeak.common.base.share.ShareDialogTracker
import com.dorvinia.squeak.common.base.share.entity.ShareFriendClickReportBean
import com.dorvinia.squeak.common.base.utils.CollectionUtils
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.user
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses supply navigation to the full list, the action for a tapped friend, the report bean
 * for clicks and setShareService.
 */
abstract class BaseShareFriendListBlock(mLifeCycleOwner: LifecycleOwner, containerView: View?) : BaseBlock(mLifeCycleOwner) {

    private var mContainerView: View? = null
    private var rvFriendList: RecyclerView? = null
    private var tvFriendListMore: TextView? = null
    private var iftvFriendListMore: IconFontTextView? = null
    /**
     * Holds the placeholder, friend and "more" entries shown in rvFriendList; it is created in
     * initList, so it is null until then.
     */
    private var mListAdapter: BaseQuickAdapter<user, *>? = null
    /**
     * Public so callers can reach the same delegate that builds FriendListItem rows and handles
     * their child clicks.
     */
    var mItemDelegate: LzItemDelegate<user>? = null
    /**
     * Called only after the first request: with the list on success, or with null on failure.
     */
    var onUserListRequestResultCallback: ((List<user>?) -> Unit)? = null
    private var cvFriendList: View? = null
     private var cvGroupList: View? = null
    private var tvOtherTips: View? = null
    /**
     * Once set to true, it is never cleared, so every later refresh appends the "more" entry, even
     * when fewer than five friends come back.
     */
    private var mIsShowMore = false
    /**
     * Set in onDestroy; refreshRv checks it so that late network or handler callbacks leave the
     * list alone.
     */
    private var mIsDestroy = false

    /**
     * The order matters: initList needs rvFriendList from initView, initEmptyView needs the
     * adapter from initList, and requestData may call refreshRv, which needs the adapter.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mContainerView = containerView
        initView()
        initList()
        initEmptyView()
        requestData()
    }

     abstract fun setShareService()

    fun initView() {
        rvFriendList = mContainerView?.findViewById(R.id.rvFriendList)
        tvFriendListMore = mContainerView?.findViewById(R.id.tvFriendListMore)
        iftvFriendListMore = mContainerView?.findViewById(R.id.iftvFriendListMore)
        // Both "more" views start hidden here; nothing in this class makes them visible again.
        tvFriendListMore?.visibility = View.GONE
        iftvFriendListMore?.visibility = View.GONE
        cvFriendList = mContainerView?.findViewById(R.id.lyFriendList)
        cvGroupList = mContainerView?.findViewById(R.id.lyFriendMKList)
        tvOtherTips = mContainerView?.findViewById(R.id.tvOtherTip)
        // This hides the friend card only if it is currently VISIBLE, and then updates the shared
        // tip line.
        setViewVisible(false)
    }

    private fun gotoFriendListActivity(context: Context?) {
        context?.let {
            // The factory type is set before the subclass navigates. A null context does nothing.
            FriendManagerFactory.curType = FriendManagerFactory.TYPE_FRIEND_LIST
            gotoFriendListClick(it)
        }
    }

    /**
     * 去往朋友列表
     */
    abstract fun gotoFriendListClick(context: Context)

    private fun initEmptyView(){
        // Inflating with a null parent means the root's layout_ attributes are not applied.
        mListAdapter?.setEmptyView(LayoutInflater.from(mContainerView?.context).inflate(R.layout.dialog_share_friend_list_empty, null))
    }

    private fun initList() {
        val linearLayoutManager = LinearLayoutManager(mContainerView?.context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvFriendList?.layoutManager = linearLayoutManager
        mItemDelegate = object : LzItemDelegate<user>() {

            override fun onCreateItemModel(viewGroup: ViewGroup?, viewType: Int): BaseItemModel<user> {
                return FriendListItem(viewGroup!!, viewType)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The click is dropped when ButtonUtils.isFastDoubleClick(-1, 1000L) returns true.
                if (ButtonUtils.isFastDoubleClick(-1, 1000L)) {
                    return
                }
                // Guards against a click on a row whose position is past the adapter's current
                // data, for example just after a removal.
                if (position >= mListAdapter?.data?.size!!) return
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return
                }
                if (view?.id == R.id.item) {
                    val userList = mListAdapter?.data
                    val item = userList as MutableList<user>
                    val user1 = item[position]
                    // The "more" entry opens the full friend list instead of acting on a user.
                    if (user1.userId == FriendListItem.TYPE_MORE_ID) {
                        gotoFriendListActivity(rvFriendList?.context)
                        return
                    }
                    // A GONE portrait shape means no animation is running on this row, so a second
                    // tap on the same row during its animation is ignored.
                    if (view.findViewById<View>(R.id.ivPortraitShape).visibility == View.GONE) {
                        startShapeAnim(view, item, position)
                        itemChildClick(view, item, position)
                    }
                }
            }
        }
        mListAdapter = LzQuickAdapter(mItemDelegate)
        mListAdapter?.setOnItemChildClickListener(mItemDelegate)
        val itemAnimator =rvFriendList?.itemAnimator as SimpleItemAnimator
        // Turning off change animations stops the cross-fade on rows that are rebound when
        // setNewData replaces the list.
        itemAnimator.supportsChangeAnimations = false
        rvFriendList?.adapter =mListAdapter
    }

    internal fun refreshDataDelay(delay: Long) {
        // Posted on the main handler, so getData runs on the UI thread after the delay.
        ApplicationUtils.mMainHandler.postDelayed({ getData() }, delay)
    }

    /**
     * The row leaves the adapter and the friend is removed from FriendListManager. Any exception
     * from either step is swallowed, so a stale position does not crash the click flow.
     */
    internal fun removeItem(user: user, position: Int) {
        try {
            mListAdapter?.remove(position)
            FriendListManager.remove(user)
        } catch (e: Exception) {

        }
    }

    /**
     * 点击item按钮事件
     */
    abstract fun itemChildClick(view: View?, userList: MutableList<user>, position: Int)


    /**
     * The first load: failure only reports null to the callback, and success refreshes with
     * isFirst = true, so an empty result hides the card.
     */
    private fun requestData() {
        FriendListManager.requestFriendListAtFirst(object : IGetFriendListListener {
            override fun onGetFriendListFailed(failType: Int) {
                onUserListRequestResultCallback?.invoke(null)
            }

            override fun onGetFriendListSuccess(userList: List<user>, isLastTag: Boolean) {
                refreshRv(userList, true)
                onUserListRequestResultCallback?.invoke(userList)
            }
        })
    }

    private fun setTvOtherVisibility(friendsView: View?, groupsView: View?, tvOthersTitle: View?) {
        // The tip line shows when either the friend card or the group card is visible, and hides
        // only when both are not.
        if ((friendsView?.visibility == View.VISIBLE) || (groupsView?.visibility == View.VISIBLE)) {
            tvOthersTitle?.visibility = View.VISIBLE;
        } else {
            tvOthersTitle?.visibility = View.GONE;
        }
    }

    private fun setViewVisible(visible: Boolean) {
        // This toggles only on a real change between VISIBLE and GONE. An INVISIBLE card is left
        // as it is in both directions.
        if (cvFriendList?.visibility == View.VISIBLE && !visible) {
                cvFriendList?.visibility = View.GONE;
            setTvOtherVisibility(cvFriendList, cvGroupList, tvOtherTips)
        } else if (cvFriendList?.visibility == View.GONE && visible) {
            cvFriendList?.visibility = View.VISIBLE;
            setTvOtherVisibility(cvFriendList, cvGroupList, tvOtherTips)
        }
    }

    /**
     * For 300 ms, the shape icon scales from 0 to 1 with an overshoot while the portrait overlay
     * fades in. Both are made visible when the animation starts.
     */
    private fun startShapeAnim(view: View?, userList: MutableList<user>, position: Int) {
        val portraitShape = view?.findViewById<View>(R.id.ivPortraitShape)
        val ivShape = view?.findViewById<View>(R.id.iftvShape)
        val scalePortraitAnim1 = ObjectAnimator.ofFloat(ivShape, "scaleX", 0f, 1.0f)
        val scalePortraitAnim2 = ObjectAnimator.ofFloat(ivShape, "scaleY", 0f, 1.0f)
        scalePortraitAnim1.interpolator = OvershootInterpolator()
        scalePortraitAnim2.interpolator = OvershootInterpolator()
        val alphaBgAnim = ObjectAnimator.ofFloat(portraitShape, "alpha", 0f, 1.0f)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 300L
        animatorSet.play(scalePortraitAnim1)?.with(scalePortraitAnim2)?.with(alphaBgAnim)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                // After a further 300 ms the tapped friend is removed, and a reload is scheduled
                // 600 ms later. The tapped friend is therefore gone from view about 600 ms after
                // the tap, and the list reloads about 1.2 s after it.
                ApplicationUtils.mMainHandler.postDelayed({
                    // Skips the removal if the list has shrunk so that the position no longer
                    // exists.
                    if (userList.size <= position) return@postDelayed
                    removeItem(userList[position], position)
                    refreshDataDelay(600L)
                    // Hiding the overlays again lets the recycled row accept taps (see the GONE
                    // check in onItemChildClick).
                    portraitShape?.visibility = View.GONE
                    ivShape?.visibility = View.GONE
                }, 300L)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                portraitShape?.visibility = View.VISIBLE
                ivShape?.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
        animatorSet.start()
    }


    /**
     * Later reloads: failures are ignored and the current list stays on screen.
     */
    fun getData() {
        FriendListManager.getFriendList(object : IGetFriendListListener {
            override fun onGetFriendListSuccess(userList: List<user>, isLastTag: Boolean) {
                refreshRv(userList)
            }

            override fun onGetFriendListFailed(failType: Int) {
            }
        })
    }


    override fun onDestroy() {
        mIsDestroy = true
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread, so getData and the adapter updates it triggers run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(event: RefreshFriendList?) {
        Logz.d("shareParty shareData")
        getData()
    }

    fun refreshRv(userList: List<user>, isFirst: Boolean = false) {
        // The copy protects the subList and addAll calls below from later changes to the caller's
        // list.
        val userArr = ArrayList(userList)
        if (!CollectionUtils.isNullOrEmpty(userArr) && !mIsDestroy) {
            setViewVisible(true)
            val newUserList = arrayListOf<user>()
            val user = user.newBuilder().setUserId(-1L).build()
            // Example: 3 friends give [-1, f1, f2, f3], and 8 friends give [-1, f1..f5] plus the
            // "more" entry, so 7 rows.
            if (userList.size < 5) {
                newUserList.addAll(userArr)
                newUserList.add(0, user)
                mListAdapter?.setNewData(newUserList)
                setLoadMoreView(false)
            } else {
                newUserList.addAll(userArr.subList(0, 5))
                newUserList.add(0, user)
                mListAdapter?.setNewData(newUserList)
                setLoadMoreView(true)
            }
        } else if (!mIsDestroy) {
            // On the first load an empty result hides the friend card. Later empty results keep
            // the card but clear the rows.
            if (isFirst) {
                setViewVisible(false)
                return
            }
            mListAdapter?.let {
                val list = arrayListOf<user>()
                if (it.data.isNotEmpty()) {
                    // If the current last row has userId -100, the cleared list keeps only a -1
                    // placeholder; otherwise it becomes empty.
                    if (it.data[it.data.size - 1].userId == -100L) {
                        val user = user.newBuilder().setUserId(-1L).build()
                        list.add(0, user)
                    }
                }
                it.setNewData(list)
            }
            setLoadMoreView(false)
        }
    }

    fun reportClick(user: user?) {
        // A null user is reported with friend id 0.
        ShareDialogTracker.reportItemClick(getItemClickReportBean(user?.userId
                ?: 0))
    }

    abstract fun getItemClickReportBean(friendId: Long): ShareFriendClickReportBean

    fun reportShareResult(@ShareUrlReqType shareType: Int, rCode: Int?, receiverId: Long, businessId: String?) {
        // Always reported with the fixed values false and "friend"; rCode may be null.
        ShareDialogTracker.reportShareResult(shareType, false, businessId, "friend", receiverId, rCode)
    }

    fun setLoadMoreView(isShow: Boolean) {
        // After the first call with isShow true, every later call appends the entry too, because
        // mIsShowMore stays true.
        if (isShow || mIsShowMore) {
            mIsShowMore = true
            mListAdapter?.addData(user.newBuilder().setUserId(FriendListItem.TYPE_MORE_ID).build())
        }
    }

}
