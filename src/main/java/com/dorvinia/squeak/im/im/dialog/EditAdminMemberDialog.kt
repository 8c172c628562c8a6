/*
 * Bottom-sheet dialog in which a group owner or staff member either picks up to five
 * administrators or selects members to remove, working from member lists cached per group in
 * GroupInfoUtils. Construction registers on EventBus and either fills the UI at once or shows a
 * loading layout until a LoadGroupNumberFinishEvent for the same group arrives. Both routes go
 * through loadData, which resets state and then wires views, click handlers and ViewModel
 * observers in that order. Each selection is kept twice: as entities in pageAdminList or
 * pageMemberList, and as user ids in the shared GroupInfoUtils.adminList or kickList. Confirming
 * calls the ViewModel, and its observers save the result, post events and dismiss, which
 * unregisters and clears the shared lists.
 */
package com.dorvinia.squeak.im.im.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.ScreenUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.CustomEditText
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.im.event.CancleAllStaffEvent
import com.dorvinia.squeak.im.im.event.KickGroupChangeEvent
import com.dorvinia.squeak.im.im.event.LoadGroupNumberFinishEvent
import com.dorvinia.squeak.im.im.event.SetAdminSuccessEvent
import com.dorvinia.squeak.im.im.view.adapter.DelMemberAdapter
import com.dorvinia.squeak.im.im.view.adapter.GroupMemberEntity
import com.dorvinia.squeak.im.im.view.items.DelAdminInfoItem
import com.dorvinia.squeak.im.im.view.model.EditAdminMemberViewModel
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.yokeyword.indexablerv.IndexableLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * role 1 is treated as the group owner throughout, and any other value as staff. The context is
 * cast to BaseActivity in init, so any other context type throws ClassCastException. loadListener
 * is only consulted when fromType is not FROM_GROUPNUMBER.
 */
class EditAdminMemberDialog(context: Context, private var groupId: Long, private val editType: EDITTYPE, private var role: Int, private var fromType: Int, val loadListener: ILoadDataSuccess) :
    Dialog(context) {
    /**
     * User ids sent in the latest non-empty set-admin request.
     */
    private var adminIdList: MutableList<Long> = ArrayList()
    /**
     * User ids sent in the latest kick request; the kick observer reuses them for analytics and
     * for KickGroupChangeEvent.
     */
    private var memberIdList: MutableList<Long> = ArrayList()
    private var delMemberAdapter: DelMemberAdapter? = null
    private var viewModel: EditAdminMemberViewModel? = null
    /**
     * These flags are set just before a ViewModel call, so the observers only act on results this
     * dialog asked for. The ViewModel is scoped to the activity, and LiveData hands its last value
     * to a new observer, so without the flags an old result could dismiss the dialog.
     */
    private var requestAdmin = false
    private var requestKick = false
    private val activity: BaseActivity
    /**
     * Current admin choice, not counting the owner. The click handler caps it at ADMIN_NUMBER, and
     * it also backs the horizontal admin strip.
     */
    private var pageAdminList: MutableList<GroupMemberEntity> = ArrayList()
    /**
     * Admins present when the page was filled, recorded by initAdminList. The confirm handler uses
     * it to tell "cancel all admins" apart from "nothing to do", and it supplies the analytics
     * counts.
     */
    private var originalAdminList: MutableList<GroupMemberEntity> = ArrayList()
    /**
     * Entities currently chosen for removal; the member confirm button is enabled only while this
     * list is non-empty.
     */
    private var pageMemberList: MutableList<GroupMemberEntity> = ArrayList()
    /**
     * Cached entry whose role is 1. It is kept out of both pickers and put first again when the
     * admin list is saved.
     */
    private var adminGroupMemberEntity: GroupMemberEntity? = null
    private var delAdminAdapter: LzQuickAdapter<GroupMemberEntity>? = null
    private var delAdminDelegate: LzItemDelegate<GroupMemberEntity>? = null
    private var delAdminInfoItem: DelAdminInfoItem? = null
    /**
     * Unfiltered snapshot of the member adapter's items. The search filters this list and restores
     * it when the query is cleared.
     */
    private var srcList: MutableList<GroupMemberEntity> = ArrayList()
    private var cancleAllStaff = false //是否要取消所有管理员
    /**
     * Starts at 714dp; onCreate replaces it with 90% of the screen height before setContentHeight
     * applies it.
     */
    private var layoutHeight = 0

    /**
     * setContentView must come before any findViewById below. Registering early lets a
     * load-finished event reach a dialog that is still showing its loading layout.
     */
    init {
        layoutHeight = ViewUtils.dipToPx(714F)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setContentView(R.layout.dialog_edit_admin_member_layout)
        activity = context as BaseActivity
        fixColor()
        // From the group member list the cache is taken as ready. From elsewhere the caller is
        // asked, and if data is missing, the loading layout stays until onEventLoadDataFinishEvent
        // hides it and calls loadData.
        if (fromType == FROM_GROUPNUMBER) {
            findViewById<RelativeLayout>(R.id.loading_layout).visibility = View.GONE
            loadData()
        } else {
            if (loadListener.isLoadDataSuccess()) {
                Logz.d("设置页面有数据了")
                findViewById<RelativeLayout>(R.id.loading_layout).visibility = View.GONE
                loadData()
            } else {
                Logz.d("设置页面还没有数据")
                findViewById<RelativeLayout>(R.id.loading_layout).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stretches the dialog window to full width and height through its layout attributes.
     */
    private fun setWindowWH() {
        val window = window
        if (window != null) {
            val attributes = window.attributes
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = attributes
        }
    }

    /**
     * Gives the content root and the loading placeholder the same height, so swapping one for the
     * other does not change the sheet size. The params are reassigned so the views pick up the new
     * height.
     */
    private fun setContentHeight() {
        val contentLayout = findViewById<RelativeLayout>(R.id.content_root).layoutParams
        val loadingLayoutParams = findViewById<RelativeLayout>(R.id.loading_layout).layoutParams
        loadingLayoutParams.height = layoutHeight
        contentLayout.height = layoutHeight
        findViewById<RelativeLayout>(R.id.content_root).layoutParams = contentLayout
        findViewById<RelativeLayout>(R.id.loading_layout).layoutParams = loadingLayoutParams
    }

    /**
     * Anchors the window at the bottom and makes the status bar transparent. On N and above it
     * also sets the private DecorView field mSemiTransparentStatusBarColor through reflection; if
     * that fails, the exception is swallowed and the default stays.
     */
    private fun fixColor() {
        val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.TRANSPARENT
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        val decorViewClazz = Class.forName("com.android.internal.policy.DecorView")
                        val field =
                            decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor")
                        field.isAccessible = true
                        field.setInt(window.decorView, Color.TRANSPARENT) //改为透明
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    override fun show() {
        val window = window
        // ADJUST_NOTHING keeps the keyboard from resizing or pushing the bottom sheet when the
        // search field is focused.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        super.show()
        // Exposure analytics: the owner in admin mode logs page "editStaff". Every other case logs
        // "groupMemberRemove", and userType is "owner" only when role is 1.
        if (role == 1) {
            if (editType == EDITTYPE.EDIT_ADMIN) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_PAGE_EXPOSURE",
                    "page",
                    "editStaff",
                    "communityId",
                    groupId,
                    "userType",
                    "owner"
                )
            } else {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_PAGE_EXPOSURE",
                    "page",
                    "groupMemberRemove",
                    "communityId",
                    groupId,
                    "userType",
                    "owner"
                )
            }
        } else {
            ZYUmsAgentUtil.onEvent(
                "EVENT_GROUP_PAGE_EXPOSURE",
                "page",
                "groupMemberRemove",
                "communityId",
                groupId,
                "userType",
                "staff"
            )
        }
    }

    /**
     * Runs when the dialog is first created, after init. It recomputes layoutHeight as 90% of the
     * screen height (a 2000 px screen gives 1800), makes the window full size, transparent and
     * bottom-anchored with the slide animation, and only then sizes the content through
     * setContentHeight.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutHeight = (ScreenUtils.getScreenHeight(context) * 0.9).toInt()
        val window = getWindow()
        if (window != null) {
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.BottomDialog_Animation)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        setContentHeight()
    }

    /**
     * Builds the page for the current editType. The ViewModel comes from the activity's
     * ViewModelProvider, so it is shared with the activity rather than owned by the dialog.
     */
    private fun initView() {
        findViewById<CustomEditText>(R.id.dialog_edit).setText("")
        viewModel = ViewModelProvider(activity).get(EditAdminMemberViewModel::class.java)
        showSearchTips()
        if (editType == EDITTYPE.EDIT_ADMIN) {
            findViewById<RecyclerView>(R.id.admin_recyclerView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.edit_text).text = ApplicationContext.getContext().getString(R.string.编辑群管理员)
            findViewById<TextView>(R.id.edit_admin_result).visibility = View.VISIBLE
            findViewById<TextView>(R.id.edit_member_result).visibility = View.GONE
            // Order matters: initDelAdmin fills pageAdminList from the cache, initAdminList copies
            // those ids into the shared list and records the originals, then initEditMember builds
            // the member list.
            initDelAdmin()
            initAdminList()
            initEditMember()
            if (pageAdminList.size > 0) {
                showEditAdminSelect()
            } else {
                showEditAdminUnSelect()
            }
        } else {
            findViewById<RecyclerView>(R.id.admin_recyclerView).visibility = View.GONE
            findViewById<TextView>(R.id.edit_text).text = ApplicationContext.getContext().getString(R.string.编辑群成员)
            findViewById<TextView>(R.id.edit_admin_result).visibility = View.GONE
            findViewById<TextView>(R.id.edit_member_result).visibility = View.VISIBLE
            initEditMember()
            showEditMemberUnSelect()
        }
        findViewById<CustomEditText>(R.id.dialog_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Kotlin reads str.toString() on a null Editable as "null", so only a non-null empty
            // text takes the restore branch.
            override fun afterTextChanged(str: Editable?) {
                var str = str.toString()
                // An empty query shows the full snapshot again and hides the empty placeholder.
                if (TextUtils.isEmpty(str)) {
                    showSearchTips()
                    findViewById<RelativeLayout>(R.id.empty).visibility = View.GONE
                    findViewById<IndexableLayout>(R.id.indexRvFriends).recyclerView.visibility = View.VISIBLE
                    delMemberAdapter?.setDatas(srcList)
                    delMemberAdapter?.notifyDataSetChanged()

                } else {
                    hideSearchTips()
                    // filter by nickname, case-insensitive, off the main thread
                    GlobalScope.launch(Dispatchers.IO) {
                        val filterStrList: MutableList<GroupMemberEntity> = ArrayList()
                        for (f in srcList) {
                            if (f.groupMember.nickname?.uppercase(Locale.getDefault())?.contains(str.uppercase(Locale.getDefault())) == true && !filterStrList.contains(
                                    f
                                )
                            ) {
                                filterStrList.add(f)
                            }
                        }

                        // Views are touched only after switching back to the main thread.
                        withContext(Dispatchers.Main) {
                            // No match hides the list and shows the empty layout instead of an
                            // empty list.
                            if (filterStrList.size > 0) {
                                findViewById<RelativeLayout>(R.id.empty).visibility = View.GONE
                                findViewById<IndexableLayout>(R.id.indexRvFriends).recyclerView.visibility =
                                    View.VISIBLE
                                delMemberAdapter?.setDatas(filterStrList)
                                delMemberAdapter?.notifyDataSetChanged()
                            } else {
                                findViewById<IndexableLayout>(R.id.indexRvFriends).recyclerView.visibility =
                                    View.GONE
                                findViewById<RelativeLayout>(R.id.empty).visibility = View.VISIBLE
                            }
                        }
                    }

                }
            }
        })
    }

    /**
     * While a query is present, the hint text gives way to the clear icon.
     */
    private fun hideSearchTips() {
        findViewById<TextView>(R.id.search_text).visibility = View.GONE
        findViewById<IconFontTextView>(R.id.search_clear).visibility = View.VISIBLE
    }

    /**
     * Shows the search hint and hides the clear icon, as when the field is empty.
     */
    private fun showSearchTips() {
        findViewById<TextView>(R.id.search_text).visibility = View.VISIBLE
        findViewById<IconFontTextView>(R.id.search_clear).visibility = View.GONE
    }

    /**
     * Copies the admins that initDelAdmin loaded into the shared id list. originalAdminList only
     * gets entries whose id was not already there, and loadData clears that list first, so on a
     * normal load it mirrors pageAdminList.
     */
    private fun initAdminList() {
        if (pageAdminList.size > 0) {
            for (groupMemberEntity in pageAdminList) {
                if (!GroupInfoUtils.adminList.contains(groupMemberEntity.groupMember.userId)) {
                    GroupInfoUtils.adminList.add(groupMemberEntity.groupMember.userId)
                    originalAdminList.add(groupMemberEntity)
                }
            }
            Logz.d("初始化的管理员集合大小为:" + GroupInfoUtils.adminList.size)
        }
    }

    /**
     * Builds the indexed member list and its tap handler. One adapter serves both modes, and
     * editType decides whether a tap toggles an admin or a removal.
     */
    private fun initEditMember() {
        //编辑群成员(List)
        delMemberAdapter = DelMemberAdapter(activity, object : DelMemberAdapter.IClickListener {
            override fun onItemClickListener(groupMemberEntity: GroupMemberEntity?, delText: TextView) {
                // In admin mode a tap toggles on whether the user id is in the shared admin list,
                // and updates both the id list and pageAdminList.
                if (editType == EDITTYPE.EDIT_ADMIN) {
                    if (GroupInfoUtils.adminList.contains(groupMemberEntity?.groupMember?.userId)) {
                        showUnSelectMode(delText)
                        GroupInfoUtils.adminList.remove(groupMemberEntity?.groupMember?.userId)
                        pageAdminList.remove(groupMemberEntity)
                    } else {
                        // With five admins already chosen, a further tap only shows the limit
                        // toast and returns before any state or row changes.
                        if (pageAdminList.size >= ADMIN_NUMBER) {
                            ShowUtils.toastCenter(ResUtil.getString(R.string.最多可设置_个群管理))
                            return
                        }
                        showSelectMode(delText)
                        if (!GroupInfoUtils.adminList.contains(groupMemberEntity?.groupMember?.userId) && groupMemberEntity?.groupMember?.userId != null) {
                            GroupInfoUtils.adminList.add(groupMemberEntity?.groupMember?.userId!!)
                        }
                        if (groupMemberEntity != null && !pageAdminList.contains(groupMemberEntity)) {
                            pageAdminList.add(groupMemberEntity)
                        }
                    }
                    delAdminRecyclerVisible()
                } else {
                    // In removal mode the toggle tracks kickList and pageMemberList, then
                    // re-evaluates whether the confirm button may be used.
                    if (GroupInfoUtils.kickList.contains(groupMemberEntity?.groupMember?.userId)) {
                        showUnSelectMode(delText)
                        GroupInfoUtils.kickList.remove(groupMemberEntity?.groupMember?.userId)
                        pageMemberList.remove(groupMemberEntity)
                        editMemberStatusChange()
                    } else {
                        showSelectMode(delText)
                        if (groupMemberEntity?.groupMember?.userId != null) {
                            GroupInfoUtils.kickList.add(groupMemberEntity?.groupMember?.userId!!)
                        }
                        if (groupMemberEntity != null) {
                            pageMemberList.add(groupMemberEntity)
                        }
                        editMemberStatusChange()
                    }

                }
                // Redraws the whole list so every row's marker follows the shared selection.
                delMemberAdapter?.notifyDataSetChanged()
            }
        }, editType)
        findViewById<IndexableLayout>(R.id.indexRvFriends).setCompareMode(2)
        findViewById<IndexableLayout>(R.id.indexRvFriends).setOverlayStyle_MaterialDesign(ResUtil.getColor(R.color.primary_100))
        findViewById<IndexableLayout>(R.id.indexRvFriends).setLayoutManager(LinearLayoutManager(activity))
        findViewById<IndexableLayout>(R.id.indexRvFriends).setAdapter(delMemberAdapter)
        // The cached members are copied without duplicates, using GroupMemberEntity equality.
        val memberNumberList = GroupInfoUtils.getMemberNumberList(groupId)
        Logz.d("普通数据:" + memberNumberList?.size)
        val memberList: MutableList<GroupMemberEntity> = ArrayList()
        memberNumberList?.let {
            for (groupMemberEntity in memberNumberList) {
                if (!memberList.contains(groupMemberEntity)) {
                    memberList.add(groupMemberEntity)
                }
            }
        }
        // The role-1 owner is set aside; the other cached admins can be offered to the owner.
        val adminNumberList = GroupInfoUtils.getAdminNumberList(groupId)
        Logz.d("管理员数据:" + adminNumberList?.size)
        val adminList: MutableList<GroupMemberEntity> = ArrayList()
        adminNumberList?.let {
            for (groupMemberEntity in adminNumberList) {
                if (groupMemberEntity.groupMember.role == 1) {
                    adminGroupMemberEntity = groupMemberEntity
                } else {
                    adminList.add(groupMemberEntity)
                }
            }
        }
        // A LinkedHashSet keeps admins first, then members, in insertion order, and drops repeats.
        // For example, admins [A,B] and members [B,C] give [A,B,C].
        val set: MutableSet<GroupMemberEntity> = LinkedHashSet()
        if (role == 1) { //群主
            set.addAll(adminList)
            set.addAll(memberList)
            val listWithoutDuplicates: MutableList<GroupMemberEntity> = ArrayList(set)
            delMemberAdapter?.setDatas(listWithoutDuplicates)
        } else { //管理员不能移除另一个管理员
            Logz.d("管理员也不能移除自己,移除自己就相当于退群了,但退群是另一个操作接口,管理员也不能移除其他管理员")
            delMemberAdapter?.setDatas(memberList)
        }

        // Snapshot of what the adapter now shows, used as the search source.
        delMemberAdapter?.let { adapter ->
            adapter.getItems()?.forEach {
                srcList.add(it as GroupMemberEntity)
            }
            Logz.d("原始数据大小为:" + srcList.size)
        }
        delMemberAdapter?.notifyDataSetChanged()
    }

    /**
     * Switches the member confirm button between enabled and disabled from the size of
     * pageMemberList.
     */
    private fun editMemberStatusChange() {
        if (pageMemberList.size > 0) {
            showEditMemberSelect()
        } else {
            showEditMemberUnSelect()
        }
    }

    /**
     * Horizontal strip of chosen admins. Each created row gets a remove callback that drops the
     * entity from the strip, pageAdminList and the shared id list, then refreshes both the strip
     * and the member list.
     */
    private fun initDelAdmin() {
        delAdminDelegate = object : LzItemDelegate<GroupMemberEntity>() {
            override fun onCreateItemModel(parent: ViewGroup?, viewType: Int): BaseItemModel<GroupMemberEntity> {
                delAdminInfoItem = DelAdminInfoItem(parent, viewType)
                delAdminInfoItem?.setListener(object : DelAdminInfoItem.IRemoveAdminListener {
                    override fun onRemoveAdmin(groupMember: GroupMemberEntity?) {
                        delAdminAdapter?.data?.remove(groupMember)
                        pageAdminList.remove(groupMember)
                        delAdminAdapter?.notifyDataSetChanged()
                        GroupInfoUtils.adminList.remove(groupMember?.groupMember?.userId)
                        delAdminRecyclerVisible()
                        delMemberAdapter?.notifyDataSetChanged()
                    }
                })
                return delAdminInfoItem as DelAdminInfoItem
            }
        }
        delAdminAdapter = LzQuickAdapter<GroupMemberEntity>(delAdminDelegate)
        findViewById<RecyclerView>(R.id.admin_recyclerView).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.admin_recyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.admin_recyclerView).adapter = delAdminAdapter
        // Loads the cached admins into pageAdminList, skipping the role-1 owner and any entity
        // already present.
        val adminNumberList = GroupInfoUtils.getAdminNumberList(groupId)
        adminNumberList?.let {
            for (groupMemberEntity in adminNumberList) {
                if (groupMemberEntity.groupMember.role == 1) { //过滤掉群主身份
                    adminGroupMemberEntity = groupMemberEntity
                } else {
                    if (!pageAdminList.contains(groupMemberEntity)) {
                        pageAdminList.add(groupMemberEntity)
                    }
                }
            }
        }
        // The strip is shown only when at least one admin is chosen.
        if (pageAdminList.size > 0) {
            delAdminAdapter?.setNewData(pageAdminList)
            findViewById<RecyclerView>(R.id.admin_recyclerView).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.admin_recyclerView).visibility = View.GONE
        }
        delAdminAdapter?.setOnItemChildClickListener(delAdminDelegate)
        delAdminAdapter?.setOnItemClickListener(delAdminDelegate)
        delAdminAdapter?.notifyDataSetChanged()
    }

    /**
     * Wires close, confirm, search-clear and outside-tap handlers; it runs on every loadData.
     */
    private fun initListener() {
        findViewById<IconFontTextView>(R.id.close_dialog).setOnClickListener {
            dismiss()
        }
        // Admin confirm. A non-empty choice is sent as the new admin set. An empty choice with no
        // original admins just closes. An empty choice after having admins sends the original ids
        // with the extra argument 10 and marks cancleAllStaff for the observer.
        findViewById<TextView>(R.id.edit_admin_result).setOnClickListener {
            val userIdList: MutableList<Long> = ArrayList()
            Logz.d("这次管理员的数量是:" + pageAdminList.size)
            for (groupMemberEntity in pageAdminList) {
                userIdList.add(groupMemberEntity.groupMember.userId)
            }
            requestAdmin = true
            if (userIdList.size > 0) { //设置管理员
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK",
                    "communityId",
                    groupId,
                    "userType",
                    if (role == 1) "owner" else "staff",
                    "toUserId",
                    "$userIdList",
                    "actionType",
                    "confirmEditStaff",
                    "unmodifiedStaff",
                    originalAdminList.size,
                    "modifiedStaff",
                    pageAdminList.size
                )
                adminIdList = userIdList
                viewModel?.setGroupAdmin(groupId, userIdList)
                cancleAllStaff = false
            } else { //一个管理员都没有设置的情况
                if (originalAdminList.size == 0) { //开始就没有管理员的,现在一个没设置
                    Logz.d("本来没有管理员，不需要取消")
                    dismiss()
                } else {
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_MANAGE_CLICK",
                        "communityId",
                        groupId,
                        "userType",
                        if (role == 1) "owner" else "staff",
                        "toUserId",
                        "$userIdList",
                        "actionType",
                        "confirmEditStaff",
                        "unmodifiedStaff",
                        pageAdminList.size,
                        "modifiedStaff",
                        0
                    )
                    cancleAllStaff = true //取消所有管理员
                    for (groupMemberEntity in originalAdminList) {
                        userIdList.add(groupMemberEntity.groupMember.userId)
                    }
                    viewModel?.setGroupAdmin(groupId, userIdList, 10)
                }
            }
        }
        // Removal confirm does nothing while nothing is selected. Otherwise it asks for
        // confirmation first, and only the positive action builds the id list, sets requestKick
        // and calls kickOutGroup.
        findViewById<TextView>(R.id.edit_member_result).setOnClickListener {
            if (pageMemberList.size <= 0) {
                return@setOnClickListener
            }
            activity.showPosiNaviDialog(activity.getString(R.string.移除成员弹窗确认), "", activity.getString(R.string.dialog_loginout_cancel), activity.getString(
                R.string.移除
            ), Runnable {
                val userIdList: MutableList<Long> = ArrayList()
                for (groupMemberEntity in pageMemberList) {
                    userIdList.add(groupMemberEntity.groupMember.userId)
                }
                memberIdList = userIdList
                val toUserId = "$userIdList"
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK",
                    "communityId",
                    groupId,
                    "userType",
                    if (role == 1) "owner" else "staff",
                    "toUserId",
                    toUserId,
                    "actionType",
                    "groupMemberRemove"
                )
                requestKick = true
                viewModel?.kickOutGroup(groupId, userIdList)
            }, Runnable {}, true)
            // This exposure event is logged when the confirmation opens, whichever button is then
            // pressed.
            ZYUmsAgentUtil.onEvent(
                "EVENT_GROUP_PAGE_EXPOSURE",
                "page",
                "groupMemberRemove",
                "communityId",
                groupId,
                "userType",
                if (role == 1) "owner" else "staff"
            )
        }
        findViewById<IconFontTextView>(R.id.search_clear).setOnClickListener {
            findViewById<CustomEditText>(R.id.dialog_edit).setText("")
        }
        // A tap on the dimmed root outside the sheet closes the dialog; content_root consumes its
        // own clicks so taps inside the sheet do not reach this handler.
        findViewById<RelativeLayout>(R.id.dialog_root).setOnClickListener {
            dismiss()
        }
        // The listener returns false, so the touch still goes on to normal handling after the
        // keyboard is hidden.
        findViewById<View>(R.id.cancleSoftware).setOnTouchListener { v: View?, event: MotionEvent? ->
            hideSoftKeyboard()
            false
        }
        findViewById<RelativeLayout>(R.id.content_root).setOnClickListener {
            Logz.d("这里消耗了事件，让外层的不接收事件了")
        }

    }

    /**
     * Syncs the admin strip with pageAdminList: it shows and refills the strip when the list is
     * non-empty, and hides it otherwise.
     */
    private fun delAdminRecyclerVisible() {
        if (pageAdminList.size > 0) {
            findViewById<RecyclerView>(R.id.admin_recyclerView).visibility = View.VISIBLE
            delAdminAdapter?.setNewData(pageAdminList)
            showEditAdminSelect()
        } else {
            findViewById<RecyclerView>(R.id.admin_recyclerView).visibility = View.GONE
            showEditAdminUnSelect()
        }
        delAdminAdapter?.notifyDataSetChanged()
    }

    private fun showEditAdminSelect() {
        findViewById<TextView>(R.id.edit_admin_result).setTextColor(activity.resources.getColor(R.color.color_000000))
        findViewById<TextView>(R.id.edit_admin_result).background = activity.resources.getDrawable(R.drawable.bg_edit_admin_select)
    }

    private fun showEditAdminUnSelect() {
        findViewById<TextView>(R.id.edit_admin_result).setTextColor(activity.resources.getColor(R.color.color_000000))
        findViewById<TextView>(R.id.edit_admin_result).background = activity.resources.getDrawable(R.drawable.bg_edit_admin_select)
    }

    /**
     * The button is enabled here; while it is disabled the view delivers no clicks, so the confirm
     * handler only runs with a selection.
     */
    private fun showEditMemberSelect() {
        findViewById<TextView>(R.id.edit_member_result).isEnabled = true
        findViewById<TextView>(R.id.edit_member_result).setTextColor(activity.resources.getColor(R.color.color_ffffff))
        findViewById<TextView>(R.id.edit_member_result).background = activity.resources.getDrawable(R.drawable.bg_edit_member_select)
    }

    private fun showEditMemberUnSelect() {
        findViewById<TextView>(R.id.edit_member_result).isEnabled = false
        findViewById<TextView>(R.id.edit_member_result).setTextColor(activity.resources.getColor(R.color.color_ffffff))
        findViewById<TextView>(R.id.edit_member_result).background = activity.resources.getDrawable(R.drawable.bg_edit_member_unselect)
    }

    /**
     * Switches the row's icon-font glyph and colour to the selected look.
     */
    private fun showSelectMode(delText: TextView) {
        delText.text = "\ue01d"
        delText.setTextColor(activity.resources.getColor(R.color.color_000000))
    }

    /**
     * Switches the row's icon-font glyph and colour to the unselected look.
     */
    private fun showUnSelectMode(delText: TextView) {
        delText.text = "\ue011"
        delText.setTextColor(activity.resources.getColor(R.color.color_4c000000))
    }


    /**
     * Observers are bound to the activity's lifecycle, not the dialog's, and react only while the
     * matching request flag is set.
     */
    private fun initObserver() {
        // Mirrors the ViewModel's loading state onto the activity's progress dialog.
        viewModel?.showProgressDialog?.observe(activity, { show ->
            if (show!!) activity.showProgressDialog() else activity.dismissProgressDialog()
        })
        // On success the saved admin cache is the owner followed by pageAdminList; an owner O with
        // picks [A,B] saves [O,A,B]. It then posts SetAdminSuccessEvent, adds CancleAllStaffEvent
        // with the originals when all admins were cleared, and dismisses. On failure the dialog
        // stays open so the user can retry.
        viewModel?.setAdminResult?.observe(activity, { result ->
            if (requestAdmin) {
                requestAdmin = false
                if (result!!.isSuccess) {
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_MANAGE_CLICK_RESULT",
                        "communityId",
                        groupId,
                        "result",
                        "successful",
                        "userType",
                        "owner",
                        "actionType",
                        "confirmEditStaff",
                        "unmodifiedStaff",
                        originalAdminList.size,
                        "modifiedStaff",
                        pageAdminList.size
                    )
                    if (cancleAllStaff) {
                        DebugUtil.toast("取消管理员成功")
                    } else {
                        DebugUtil.toast("设置管理员成功")
                    }
                    val currentAdminList: MutableList<GroupMemberEntity> = ArrayList()
                    adminGroupMemberEntity?.let { currentAdminList.add(it) }
                    for (groupMemberEntity in pageAdminList) {
                        currentAdminList.add(groupMemberEntity)
                    }
                    Logz.d("设置管理员成功,新的数据(包括群主)大小为:" + currentAdminList.size)
                    GroupInfoUtils.saveAdminNumberList(groupId, currentAdminList)
                    EventBus.getDefault().post(SetAdminSuccessEvent(groupId, pageAdminList))
                    if (cancleAllStaff) { //取消所有管理员
                        EventBus.getDefault().post(CancleAllStaffEvent(groupId, originalAdminList))
                    }

                    dismiss()
                } else {
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_MANAGE_CLICK_RESULT",
                        "communityId",
                        groupId,
                        "result",
                        "failed",
                        "userType",
                        "owner",
                        "actionType",
                        "confirmEditStaff",
                        "unmodifiedStaff",
                        originalAdminList.size,
                        "modifiedStaff",
                        pageAdminList.size,
                        "failedReason",
                        result.rcode
                    )
                    Logz.d("设置管理员失败")
                    DebugUtil.toast("设置管理员失败")
                }
            }
        })
        // On success it toasts, posts KickGroupChangeEvent with the removed ids and entities, and
        // dismisses; on failure the selection is kept open.
        viewModel?.kickGroup?.observe(activity, { result: Boolean ->
            if (requestKick) {
                requestKick = false
                if (result) {
                    //删除群成员成功
                    ShowUtils.toastCenter(activity.getString(R.string.已移除群成员))
                    Logz.d("删除成员成功")
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_MANAGE_CLICK_RESULT",
                        "communityId",
                        groupId,
                        "result",
                        "successful",
                        "userType",
                        if (role == 1) "owner" else "staff",
                        "toUserId",
                        "$memberIdList",
                        "actionType",
                        "groupMemberRemove"
                    )

                    EventBus.getDefault().post(KickGroupChangeEvent(groupId, memberIdList, pageMemberList))
                    dismiss()
                } else {
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_MANAGE_CLICK_RESULT",
                        "communityId",
                        groupId,
                        "result",
                        "failed",
                        "userType",
                        if (role == 1) "owner" else "staff",
                        "toUserId",
                        "$memberIdList",
                        "actionType",
                        "groupMemberRemove"
                    )
                    Logz.d("删除成员失败")
                    DebugUtil.toast("删除成员失败")
                }
            }
        })
    }


    /**
     * Unregistering stops later load events from rebuilding a closed dialog, and reset clears the
     * selections and the shared id lists before the window goes away.
     */
    override fun dismiss() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        reset()
        super.dismiss()
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoftKeyboard() {
        // Hides the keyboard only while the search field has focus; any exception is logged and
        // ignored.
        try {
            if (findViewById<CustomEditText>(R.id.dialog_edit) != null && findViewById<CustomEditText>(R.id.dialog_edit).hasFocus()) {
                val inputManager = ApplicationContext.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(
                    findViewById<CustomEditText>(R.id.dialog_edit).windowToken,
                    0
                )
            }
        } catch (e: Exception) {
            Logz.e(e)
        }
    }

    /**
     * Clears the search text, both page selections and the shared GroupInfoUtils id lists, and
     * drops the ViewModel reference until initView fetches it again.
     */
    fun reset() {
        findViewById<CustomEditText>(R.id.dialog_edit).setText("")
        pageAdminList.clear()
        pageMemberList.clear()
        GroupInfoUtils.adminList.clear()
        GroupInfoUtils.kickList.clear()
        viewModel = null
    }

    /**
     * The load event is broadcast, so the group id check keeps other groups' loads from rebuilding
     * this dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoadDataFinishEvent(event: LoadGroupNumberFinishEvent) {
        if (event.mGroupId == groupId) {
            Logz.d("加载数据完成了，重新加载数据")
            findViewById<RelativeLayout>(R.id.loading_layout).visibility = View.GONE
            loadData()
        }
    }

    /**
     * reset runs first so the shared id lists are empty before initView refills them. initView
     * must come before initObserver because it assigns the viewModel that the observers attach to.
     */
    private fun loadData() {
        reset()
        initView()
        initListener()
        initObserver()
        // Back press and outside taps can close the dialog once its content is built.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * Lets the opening page report whether the group member cache is already filled.
     */
    interface ILoadDataSuccess {
        fun isLoadDataSuccess(): Boolean
    }

    enum class EDITTYPE {
        EDIT_ADMIN, EDIT_MEMBER
    }

    companion object {
        /**
         * Upper limit of chosen admins, not counting the owner.
         */
        const val ADMIN_NUMBER = 5
        /**
         * Values for fromType; only FROM_GROUPNUMBER is compared in this class.
         */
        const val FROM_GROUPNUMBER = 1 //群成员列表
        const val FROM_GROUPSETTING = 2 //群设置页面
    }
}
