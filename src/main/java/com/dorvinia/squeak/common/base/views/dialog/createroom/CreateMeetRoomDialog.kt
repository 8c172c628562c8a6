/*
 * Shows a bottom sheet listing room choices in a horizontal list, with an audience-mode switch. A
 * view model scoped to the activity loads the choices page by page. The first page replaces the
 * list and picks the first choice if none is picked, and later pages append. The view model also
 * holds the current choice. Start turns that choice and the switch into a create request and
 * closes the sheet.
 */
package com.dorvinia.squeak.common.base.views.dialog.createroom

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.adapter.TYBaseMultiAdapter
import com.dorvinia.squeak.common.base.bean.CreateRoomSelectType
import com.dorvinia.squeak.common.base.bean.im.CreateMeetRoomBean
import com.dorvinia.squeak.common.databinding.DialogCreateMeetRoomBinding
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import java.lang.ref.WeakReference

/**
 * The bottom sheet to open a meet room: a private room, a public room or a room of one of my
 * groups (the groups load page by page), with or without audience mode. Start opens the meet room
 * page to create it; source names where the sheet was opened from.
 */
class CreateMeetRoomDialog @JvmOverloads constructor(
    private val activity: Activity,
    private var viewSource: String?,
    private val sourceType: Int = 301
) : Dialog(activity, R.style.BaseCommonDialog) {

    /**
     * Inflated when the dialog is constructed, before onCreate, so binding is ready for
     * setContentView.
     */
    private val binding = DialogCreateMeetRoomBinding.inflate(layoutInflater)
    private var tagType: String? = null
    /**
     * Stays null when the activity is not a FragmentActivity; then nothing loads, and Start falls
     * back to the adapter's own selection.
     */
    private var viewModel: CreateRoomViewModel? = null
    private lateinit var adapter: TYBaseMultiAdapter<CreateMeetRoomBean>

    fun setViewSource(source: String?) {
        viewSource = source
    }

    fun setTagType(type: String?) {
        tagType = type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        initList()
        binding.btnStart.setOnClickListener { startRoom() }
        // The list and the Start button are already set up above, so an early return here still
        // leaves a working but empty sheet.
        val owner = activity as? FragmentActivity ?: return
        // Scoped to the activity, so the current choice outlives dismissing and reopening the
        // sheet.
        val model = ViewModelProvider(owner).get(CreateRoomViewModel::class.java)
        viewModel = model
        model.mCreateRoomListLiveData.observe(owner, Observer { wrapper ->
            val list = wrapper?.roomList ?: return@Observer
            // freshType 1 is a first page. Its first item is auto-picked only when nothing is
            // picked yet, so an earlier choice survives a reload.
            if (wrapper.freshType == 1) {
                if (model.mCurrentSelect.value == null) {
                    list.firstOrNull()?.let { first ->
                        first.isSelect = true
                        model.mCurrentSelect.value = first
                    }
                }
                adapter.setNewData(list)
            } else {
                adapter.addData(list)
            }
            // Load more stays enabled until a page reports it is the last.
            binding.refreshLayout.setEnableLoadMore(!wrapper.isLastPage)
            binding.refreshLayout.finishLoadMore()
        })
        binding.refreshLayout.setOnLoadMoreListener { model.requestGroupList(2) }
    }

    override fun show() {
        super.show()
        // super.show runs onCreate on the first show, so viewModel is already set when the first
        // page is requested. Each later show reloads page 1.
        viewModel?.requestGroupList(1)
    }

    private fun initList() {
        val delegate = object : LzItemDelegate<CreateMeetRoomBean>() {
            override fun onCreateItemModel(parent: ViewGroup?, viewType: Int): BaseItemModel<CreateMeetRoomBean> {
                return when (viewType) {
                    // viewType 1 and 2 pick the private and public room items; any other type is
                    // built as a group room item.
                    1 -> PrivateRoomItem(parent!!, viewType)
                    2 -> PublicRoomItem(parent!!, viewType)
                    else -> GroupRoomItem(parent!!, viewType)
                }
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                select(position)
            }
        }
        adapter = TYBaseMultiAdapter(delegate)
        // The same delegate serves as the click listener, so row clicks reach onItemClick and then
        // select.
        adapter.setOnItemClickListener(delegate)
        binding.rvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvList.adapter = adapter
    }

    private fun select(position: Int) {
        val items = adapter.data
        val picked = items.getOrNull(position) ?: return
        // Compares by identity, so exactly one item ends up flagged even if two items are equal.
        items.forEach { it.isSelect = it === picked }
        viewModel?.mCurrentSelect?.value = picked
        // A full refresh, because the flags may have changed on any row.
        adapter.notifyDataSetChanged()
    }

    private fun startRoom() {
        // Prefers the view model's choice, then any flagged row; with neither, Start does nothing.
        val picked = viewModel?.mCurrentSelect?.value ?: adapter.data.firstOrNull { it.isSelect } ?: return
        val baseActivity = activity as? BaseActivity ?: return
        val selectType = CreateRoomSelectType(
            picked.type,
            picked.data?.groupId ?: 0L,
            binding.audienceModeSwitch.isChecked
        )
        // Only a weak reference to the activity is handed on.
        CurrentPartyByUserManager.getInstance().createMeetRoom(WeakReference(baseActivity), selectType, sourceType)
        dismiss()
    }
}
