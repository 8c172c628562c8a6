/*
 * Presents a bottom-sheet fragment that lists SeatRecordTimeBean entries in a three-column grid,
 * and ties its lifetime to the hosting activity: dismissing, cancelling or destroying the sheet,
 * or tapping close, finishes that activity. Callers use showRoomAddFriendDialog, which stores the
 * activity and data before show. onCreateDialog inflates with that activity, then runs initData,
 * initDialogView, initContentView and initListener in that order. initData collects the user ids
 * of the data and asks the activity-scoped AddFriendDialogViewModel to refresh relation states;
 * each value the view model then emits replaces relationMap. The sheet is kept expanded on
 * creation, on start and whenever a drag begins.
 */
package com.dorvinia.squeak.live.party.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.views.widgets.InterceptConstraintLayout
import com.dorvinia.squeak.live.bean.SeatRecordTimeBean
import com.dorvinia.squeak.live.meet.viewmodel.AddFriendDialogViewModel
import com.dorvinia.squeak.live.party.item.AddFriendDialogItem
import java.util.HashMap

class RoomAddFriendDialog : BottomSheetDialogFragment() {

    private var cylavikActivity: FragmentActivity? = null

    /**
     * Root layout whose touch interception is switched on and off by the grid's scroll listener.
     */
    private var clRoot: InterceptConstraintLayout? = null

    private var mBehavior: BottomSheetBehavior<View>? = null
    private var closeText: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var dialogContent: TextView? = null
    private var dialogTip: TextView? = null

    //RecycleView适配器相关
    private var adapter: LzQuickAdapter<SeatRecordTimeBean>? = null
    private var itemDelegate: LzItemDelegate<SeatRecordTimeBean>? = null
    private var data: List<SeatRecordTimeBean> = arrayListOf()

    /**
     * Latest RecyclerView scroll state. 0 is the idle state, so interception only turns on while
     * the list is being dragged or is settling.
     */
    private var slideStatus = 0
    private var mIsIntercept = false

    private var addFriendDialogViewModel: AddFriendDialogViewModel? = null
    /**
     * Replaced as a whole by each value observed from mRelationsList.
     */
    private var relationMap = hashMapOf<Long, Boolean>()
    /**
     * Filled in initData by appending each bean's userId in data order.
     */
    private var userList = arrayListOf<Long>()

    private fun initContentView(view: View) {
        clRoot = view.findViewById<InterceptConstraintLayout>(R.id.clRoot)

        closeText = view.findViewById<TextView>(R.id.dialog_close)
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        dialogContent = view.findViewById<TextView>(R.id.dialog_content)
        dialogTip = view.findViewById<TextView>(R.id.dialog_tip_text)

        itemDelegate = object : LzItemDelegate<SeatRecordTimeBean>() {

            override fun onCreateItemModel(parent: ViewGroup?, viewType: Int): BaseItemModel<SeatRecordTimeBean> {
                return AddFriendDialogItem(parent!!, viewType, object : AddFriendDialogItem.OnClickCallBack {
                    override fun onClickAddFriend(bean: SeatRecordTimeBean?) {
                    }
                })
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
            }
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                slideStatus = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
                //如果是网格布局
                if (layoutManager is GridLayoutManager) {
                    // 当显示第一个条目的时候需要拦截测拉列表的touch事件（拿到更改ConstraintLayout的CoordinatorLayout参数behavior）
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && slideStatus != 0) {
                        // The first item must be fully visible and the list must be moving. For
                        // example, position 0 with state 1 (dragging) turns interception on; any
                        // other position, or an idle list, turns it off.
                        mIsIntercept = true
                        clRoot?.setIntercept(true)
                    } else {
                        mIsIntercept = false
                        clRoot?.setIntercept(false)
                    }
                }
            }
        })
        adapter = LzQuickAdapter<SeatRecordTimeBean>(itemDelegate)
        // Three columns. Data was assigned by showRoomAddFriendDialog before onCreateDialog ran,
        // so setNewData below receives the caller's list.
        recyclerView?.layoutManager = GridLayoutManager(cylavikActivity, 3)
        recyclerView?.adapter = adapter
        adapter?.setNewData(data)
    }

    private fun initData() {

        cylavikActivity?.run {
            // Scoped to the activity, so this dialog shares the view model instance with anything
            // else that requests it from the same activity.
            addFriendDialogViewModel = ViewModelProvider(cylavikActivity!!).get(AddFriendDialogViewModel::class.java)
        }

        // The fragment is the lifecycle owner, so updates stop being delivered once the fragment
        // is destroyed.
        addFriendDialogViewModel?.mRelationsList?.observe(this, Observer<HashMap<Long, Boolean>> {
            relationMap = it
        })

        // Runs inside onCreateDialog, after showRoomAddFriendDialog has set data.
        data.forEach {
            userList.add(it.userId)
        }

        //刷新好友关系
        addFriendDialogViewModel?.refreshRelationsStatus(userList)
    }

    private fun initDialogView(dialog: BottomSheetDialog) {
        var view = dialog.findViewById<View>(R.id.design_bottom_sheet)
        // Makes the sheet container transparent, so only the inflated layout's own background
        // shows.
        view?.run { setBackgroundColor(ContextCompat.getColor(cylavikActivity!!, R.color.transparent)) }

        val coordinator = dialog.findViewById<CoordinatorLayout>(R.id.coordinator)
        if (coordinator != null) {
            // touch_outside is the area around the sheet; giving it an empty click listener
            // replaces the default outside-tap handling.
            view = coordinator.findViewById(R.id.touch_outside)
            // 拦截外部点击，不关闭弹窗
            view?.run { view.setOnClickListener { } }
        }
    }

    private fun initListener() {
        closeText?.run {
            setOnClickListener {

                // Any exception from dismissing is ignored, so the activity below is still
                // finished.
                try {
                    dismissAllowingStateLoss()
                } catch (throwable: Exception) {

                }

                cylavikActivity?.run {
                    cylavikActivity?.finish()
                }
            }
        }
    }

    companion object {
        const val TAG = "RoomAddFriendDialog"
        /**
         * Always returns a new instance, even though the return type is nullable.
         */
        fun newInstance(): RoomAddFriendDialog? {
            return RoomAddFriendDialog()
        }
    }

    /**
     * On recreation, cylavikActivity and data are not restored, because only
     * showRoomAddFriendDialog sets them. The restored dialog is therefore dismissed at once.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            this.dismissAllowingStateLoss()
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: BottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // cylavikActivity is set by showRoomAddFriendDialog before this runs.
        val view = View.inflate(cylavikActivity, R.layout.dialog_room_add_friend, null)
        dialog.setContentView(view)
        // BottomSheetBehavior.from needs the view that is the coordinator's direct child, which is
        // the content view's parent rather than the inflated view itself.
        val parent: View = view.parent as View
        //获得bottomSheetDialog中的BottomSheetBehavior，可以设置，状态，事件监听
        mBehavior = BottomSheetBehavior.from(parent)
        //直接展开
        mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        //这里可以设置BottomSheet的展开状态、监听事件
        mBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Any drag is turned back into the expanded state, so the sheet cannot be swiped
                // down to hide it.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        // Dismiss and cancel both dismiss the fragment and finish the activity, so closing the
        // sheet either way also closes its host.
        dialog.setOnDismissListener() { di: DialogInterface? ->
            dismiss()
            cylavikActivity?.run { cylavikActivity?.finish() }
        }

        dialog.setOnCancelListener() { di: DialogInterface? ->
            dismiss()
            cylavikActivity?.run { cylavikActivity?.finish() }
        }

        // Order matters here. initContentView hands data to the adapter, and initListener needs
        // closeText, which initContentView looks up first.
        initData()
        initDialogView(dialog)
        initContentView(view)
        initListener()
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        // Finishes the activity whenever the fragment is destroyed, in addition to the dismiss and
        // cancel listeners.
        cylavikActivity?.run {
            cylavikActivity?.finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-expands the sheet each time the fragment starts, for example when the app returns to
        // the foreground.
        mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED

    }


    fun showRoomAddFriendDialog(activity: FragmentActivity, data: List<SeatRecordTimeBean>) {
        this.cylavikActivity = activity
        this.data = data
        // Showing is skipped if the fragment is already added. Pending transactions are executed
        // first, so earlier queued commits are applied before this show.
        if (!isAdded) {
            try {
                activity.supportFragmentManager.executePendingTransactions()
                show(activity.supportFragmentManager, TAG)
            } catch (e: Exception) {
                // If showing throws, both the dialog and the activity are closed.
                this.dismiss()
                activity.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
