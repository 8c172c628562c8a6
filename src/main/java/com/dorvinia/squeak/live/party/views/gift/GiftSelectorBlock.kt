/*
 * Runs the gift receiver picker of a party gift popup: a horizontal list of seats, a select-all
 * toggle, a summary of who will receive the gift, and a discount label. Selection state lives in
 * GiftExtraInfoManager (selectorUserId, availableList, ownerSeat, partyDiscountCfg, partyGift),
 * which this block reads and rewrites. Clicks in the list or on the toggle change that state and
 * then call updateSelectedUI, which redraws the summary and ends with updateDiscountUI. Seat
 * updates arrive over EventBus on the main thread; they rebuild the list and drop selections of
 * users who are no longer seated. refreshVisible slides the target row in or out, and onDestroy
 * must be called to unregister, stop the animation and clear partyGift.
 */
package com.dorvinia.squeak.live.party.views.gift

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent
import com.dorvinia.squeak.live.party.models.bean.PartySeat
import com.dorvinia.squeak.live.party.models.bean.User
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * containerView must be non-null, because every view getter and the init block dereference it with
 * !!. isShowing is the requested starting visibility, and init may correct it.
 */
class GiftSelectorBlock(override val containerView: View?, var isShowing: Boolean) : LayoutContainer {
    /**
     * Holds the current show or hide animation. It is replaced on each state change, and before
     * replacement or on destroy it is ended and its listeners are removed.
     */
    private var mAnimatorSet: AnimatorSet? = null
    private lateinit var mListAdapter: BaseQuickAdapter<PartySeat, BaseLzViewHolder<PartySeat>>

    /**
     * Each getter looks the view up again on every access rather than keeping a reference.
     */
    private val tvSelect: TextView
        get() = containerView!!.findViewById(R.id.tvSelect)
    private val llTargetContainer: LinearLayout
        get() = containerView!!.findViewById(R.id.llTargetContainer)
    private val rvTargets: RecyclerView
        get() = containerView!!.findViewById(R.id.rvTargets)
    private val tvDisCount: TextView
        get() = containerView!!.findViewById(R.id.tvDisCount)
    private val tvSendToTips: TextView
        get() = containerView!!.findViewById(R.id.tvSendToTips)
    private val tvReceiverName: TextView
        get() = containerView!!.findViewById(R.id.tvReceiverName)
    private val ivSendTo: ImageView
        get() = containerView!!.findViewById(R.id.ivSendTo)

    init {
        // Works as a toggle: when the selected count equals the available count, everyone is
        // cleared, otherwise everyone is selected. For example, 2 of 3 selected leads to
        // selectAll. mListAdapter is assigned later in init, but a click can only fire after init
        // has finished.
        tvSelect.setOnClickListener {
            val selected = GiftExtraInfoManager.getSelectedUsers().size
            val available = GiftExtraInfoManager.availableList.size
            if (selected == available) {
                GiftExtraInfoManager.unSelectAll()
                mListAdapter.notifyDataSetChanged()
            } else {
                GiftExtraInfoManager.selectAll()
                mListAdapter.notifyDataSetChanged()
            }
            updateSelectedUI()
        }

        // A container whose alpha is still 0 is treated as hidden even when showing was requested,
        // and isShowing is reset so that a later refreshVisible(true) animates it in instead of
        // returning early.
        if (isShowing) {
            if (llTargetContainer.alpha == 0f) {
                llTargetContainer.visibility = View.GONE
                isShowing = false
            } else {
                llTargetContainer.visibility = View.VISIBLE
            }
        } else {
            llTargetContainer.visibility = View.GONE
        }
        val linearLayoutManager = LinearLayoutManager(containerView!!.context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvTargets.layoutManager = linearLayoutManager
        val itemDelegate = object : LzItemDelegate<PartySeat>() {
            override fun onCreateItemModel(viewGroup: ViewGroup, viewType: Int): BaseItemModel<PartySeat> {
                return GiftTargetItem(viewGroup, viewType)
            }

            // Child-view clicks are passed to the delegate's item-click handling, then the summary
            // row is redrawn.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemClick(adapter, view, position)
                updateSelectedUI()
            }
        }
        mListAdapter = LzQuickAdapter(itemDelegate)
        mListAdapter.setEnableLoadMore(false)
        mListAdapter.onItemChildClickListener = itemDelegate
        mListAdapter.setUpFetchEnable(false)
        mListAdapter.onItemClickListener = itemDelegate
        rvTargets.adapter = mListAdapter
        mListAdapter.setNewData(GiftExtraInfoManager.availableList)
        // Registration comes after the adapter is assigned, because the event handler uses
        // mListAdapter.
        EventBus.getDefault().register(this)
    }

    fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mAnimatorSet?.let {
            if (it.isRunning) {
                it.end()
            }
            it.removeAllListeners()
        }
        // Clearing partyGift makes updateDiscountUI hide the label until a gift is set again.
        GiftExtraInfoManager.partyGift = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPartySeatInfo(seatInfoEvent: PartySeatInfoEvent) {
        val seatInfo = seatInfoEvent.data
        // The event must carry non-null data and partySeats, otherwise the !! throws. When more
        // seats are reported than rows are shown, the toggle goes back to "select all".
        if (seatInfo?.partySeats?.size!! > mListAdapter.getData().size) {
            tvSelect.text = ResUtil.getString(R.string.live_view_popup_gift_select_all)
        }
        // 更新所有选中的用户id
        val tempSelectorUserId = HashSet<Long>()
        // 更新所有麦位还有用户的用户id
        val allAvailableUser = HashSet<Long>()
        // The owner's seat is always the first row.
        val allAvailableSeat = ArrayList<PartySeat>()
        allAvailableSeat.add(GiftExtraInfoManager.ownerSeat)
        allAvailableUser.add(GiftExtraInfoManager.ownerSeat.userId)
        var inHostSeat = false
        // The host seat is added as its own row only when the host is someone other than the
        // owner.
        if (seatInfo?.hostSeat?.userId == GiftExtraInfoManager.ownerSeat.userId) {
            inHostSeat = true
        }
        if (!inHostSeat) {
            if (GiftExtraInfoManager.selectorUserId.contains(seatInfo?.hostSeat?.userId)) {
                tempSelectorUserId.add(seatInfo?.hostSeat?.userId!!)
            }
            allAvailableSeat.add(seatInfo.hostSeat)
            allAvailableUser.add(seatInfo.hostSeat.userId)
        }
        if (GiftExtraInfoManager.selectorUserId.contains(GiftExtraInfoManager.ownerSeat.userId)) { // 自己
            tempSelectorUserId.add(GiftExtraInfoManager.ownerSeat.userId)
        }
        // 其他麦位
        for (seat in seatInfo?.partySeats!!) {
            if (seat.seatUser != null) {
                if (!allAvailableUser.contains(seat.userId)) {
                    allAvailableUser.add(seat.userId)
                    allAvailableSeat.add(seat)
                }
                if (GiftExtraInfoManager.selectorUserId.contains(seat.userId)) { // 原来还在
                    tempSelectorUserId.add(seat.userId)
                }
            }
        }
        // The set is cleared and refilled in place, so every holder of the same set object sees
        // the pruned selection.
        GiftExtraInfoManager.selectorUserId.clear()
        GiftExtraInfoManager.selectorUserId.addAll(tempSelectorUserId)
        mListAdapter.setNewData(allAvailableSeat)
    }

    fun refreshVisible(isShow: Boolean) {
        Logz.d("PartyGiftPopup refreshVisible isShowing = $isShowing , isShow = $isShow")
        // Returns early when the state is unchanged, so repeated calls neither restart nor reverse
        // an animation.
        if (isShowing == isShow) {
            return
        }
        isShowing = isShow
        // end() runs before removeAllListeners, so a hide animation that is cut short still sets
        // GONE. The show branch then sets VISIBLE afterwards, which overrides it.
        mAnimatorSet?.let {
            if (it.isRunning) {
                it.end()
            }
            it.removeAllListeners()
        }
        if (isShow) {
            llTargetContainer.visibility = View.VISIBLE
            mAnimatorSet = AnimatorSet()
            // Slides up from an offset of dipToPx applied to the container's current height, down
            // to 0, while fading alpha from 0 to 1. Both animations run together for 250 ms.
            val translateYAnim = ObjectAnimator.ofFloat(llTargetContainer, "translationY", ViewUtils.dipToPx(llTargetContainer.height.toFloat()).toFloat(), 0f).setDuration(250)
            val alphaAnim = ObjectAnimator.ofFloat(llTargetContainer, "alpha", 0f, 1f).setDuration(250)
            mAnimatorSet?.let {
                it.playTogether(translateYAnim, alphaAnim)
                it.start()
            }
        } else {
            // The hide mirrors the show. Visibility becomes GONE only when the animation ends, so
            // the fade stays visible while it runs.
            mAnimatorSet = AnimatorSet()
            val translateYAnim = ObjectAnimator.ofFloat(llTargetContainer, "translationY", 0f, ViewUtils.dipToPx(llTargetContainer.height.toFloat()).toFloat()).setDuration(250)
            val alphaAnim = ObjectAnimator.ofFloat(llTargetContainer, "alpha", 1f, 0f).setDuration(250)
            mAnimatorSet?.let {
                it.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        llTargetContainer.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }
                })
                it.playTogether(translateYAnim, alphaAnim)
                it.start()
            }
        }
    }

    /**
     * Uses the first discount item whose giftId matches the current gift's productId. The label
     * appears only when the number of selected users reaches that item's minSendNum.
     */
    fun updateDiscountUI() {
        var giftDiscountItem: ZYPartyModelPtlbuf.PartyGiftDiscountItem? = null
        var discountCount = 0
        var discountLabel = ""
        val partyDiscountCfg = GiftExtraInfoManager.partyDiscountCfg
        val partyGift = GiftExtraInfoManager.partyGift
        if (partyDiscountCfg != null && partyGift != null) {
            // 找到当前礼物对应的第一个折扣配置
            for (giftDiscountItemTmp in partyDiscountCfg.giftDiscountItemsList) {
                if (giftDiscountItemTmp.giftId == partyGift.productId) {
                    giftDiscountItem = giftDiscountItemTmp
                    break
                }
            }
            if (giftDiscountItem != null) {
                discountCount = giftDiscountItem.minSendNum
                discountLabel = giftDiscountItem.label
            }
        }
        // For example, with minSendNum 3 the label shows for 3 or more selected users and hides
        // for 2. A missing config, gift or matching item always hides it.
        if (giftDiscountItem != null && discountCount <= GiftExtraInfoManager.selectorUserId.size) {
            tvDisCount.visibility = View.VISIBLE
            tvDisCount.text = discountLabel
        } else {
            tvDisCount.visibility = View.GONE
        }
    }

    /**
     * Chooses one of four summaries by selected count: everyone, several, a single user with name
     * and image, or none.
     */
    fun updateSelectedUI() {
        val selectedUsers: ArrayList<User> = GiftExtraInfoManager.getSelectedUsers()
        val context = containerView!!.context
        tvSendToTips.visibility = View.VISIBLE
        // When exactly one user is available and selected, the != 1 check sends it to the
        // single-user branch. When nobody is available and nobody is selected, 0 == 0 makes this
        // branch win.
        if (selectedUsers.size == GiftExtraInfoManager.availableList.size && selectedUsers.size != 1) {
            tvReceiverName.text = ResUtil.getString(R.string.live_view_popup_gift_select_all_target)
            LZImageLoader.getInstance().displayImage(
                    R.drawable.ic_gift_multi_all,
                    ivSendTo,
                    ImageOptionsModel.mCircleImageOptions
            )
        } else if (selectedUsers.size > 1) {
            tvReceiverName.text = ResUtil.getString(R.string.live_view_popup_gift_select_mul_target)
            LZImageLoader.getInstance().displayImage(
                    R.drawable.ic_gift_multi_all,
                    ivSendTo,
                    ImageOptionsModel.mCircleImageOptions
            )
        } else if (selectedUsers.size == 1) {
            tvReceiverName.text = selectedUsers[0].nickname
            LZImageLoader.getInstance().displayImage(
                    selectedUsers[0].cardImage,
                    ivSendTo,
                    ImageOptionsModel.mCircleImageOptions
            )
        } else {
            tvReceiverName.text = ResUtil.getString(R.string.live_view_popup_gift_select_rev)
            LZImageLoader.getInstance().displayImage(
                    R.drawable.ic_gift_select_none,
                    ivSendTo,
                    ImageOptionsModel.mCircleImageOptions
            )
            // The "send to" tip is hidden only when nobody is selected.
            tvSendToTips.visibility = View.GONE
        }
        // The toggle turns into "cancel" whenever the counts match, including the single-user
        // case, which agrees with the check in the toggle's click handler.
        if (selectedUsers.size == GiftExtraInfoManager.availableList.size) {
            tvSelect.text = ResUtil.getString(R.string.live_view_popup_gift_select_cancel)
            tvSelect.setTextColor(context.resources.getColor(R.color.color_ffffff))
            tvSelect.setBackgroundResource(R.drawable.bg_ffffff_30_radius_22)
        } else {
            tvSelect.text = ResUtil.getString(R.string.live_view_popup_gift_select_all)
            tvSelect.setTextColor(context.resources.getColor(R.color.color_000000))
            tvSelect.setBackgroundResource(R.drawable.bg_gift_popup_give)
        }
        // The discount is refreshed last because it depends on the selection count that was just
        // changed.
        updateDiscountUI()
    }
}
