/*
 * Shows a group's profile page: it reads the group id and the entry context from the activity
 * intent, fills the header from cached group data at once, and then refreshes the name,
 * description, member grid and a paged room list from GroupInfoViewModel LiveData. Shared fields
 * userStatus, role, status and isGroupNumber decide which action button, grid width and toolbar
 * icon appear, so showUI or showButton is rerun whenever one of them changes. The constructor
 * builds the views before it attaches observers, because the observers read the view model that
 * initView creates. EventBus events on the main thread either close the activity or request fresh
 * data. onResume fetches data again, and onDestroy detaches the layout, scroll and offset
 * listeners that initView added.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.floatwindow.util.DisplayUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.makeramen.roundedimageview.RoundedImageView
import com.previewlibrary.GPreviewBuilder
import com.previewlibrary.event.PictureDownloadResultEvent
import com.previewlibrary.event.ShareGroupResultEvent
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.registerEventBus
import com.dorvinia.squeak.base.base.utils.visibleIf
import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.MatchRoomKeyBean
import com.dorvinia.squeak.common.base.bean.UserViewInfo
import com.dorvinia.squeak.common.base.event.ModifyGroupEvent
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.manager.MatchManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.Callback
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.PaletteUtils
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.RVExposureEnhanceHelper
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.common.base.views.ChatAccusationUserView
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.im.event.DissolveGroupEvent
import com.dorvinia.squeak.im.im.event.KickGroupChangeEvent
import com.dorvinia.squeak.im.im.event.ModifyAvatarEvent
import com.dorvinia.squeak.im.im.event.ModifyGroupNoticeEvent
import com.dorvinia.squeak.im.im.event.QuitGroupEvent
import com.dorvinia.squeak.im.im.event.SetAdminSuccessEvent
import com.dorvinia.squeak.im.im.event.UpdateGroupManagerEvent
import com.dorvinia.squeak.im.im.view.items.GroupInfoItem
import com.dorvinia.squeak.im.im.view.items.GroupInfoRoomItem
import com.dorvinia.squeak.im.im.view.model.GroupInfoViewModel
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf.groupMember
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.PartyBaseInfo

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements OnAccusationItemSelect so that the report dialog opened by showAccusationMenu calls
 * back into onAccusationSelected with the chosen reason.
 */
class GroupInfoBlock(var activity: BaseActivity, override val containerView: View?) : BaseBlockWithLayout(activity, containerView), ChatAccusationUserView.OnAccusationItemSelect {

    /**
     * Obtained from ViewModelProvider(activity) in initView, so it is scoped to the hosting
     * activity; it stays null until initView runs, which is why initObserveListener must be called
     * after initView.
     */
    private var groupInfoViewModel: GroupInfoViewModel? = null

    /**
     * Copied from the server group data in the groupInfoData observer and used only to build the
     * member-count label.
     */
    private var numberCount: Int = 0
    /**
     * True when the session user created the cached group or userStatus is 2. It picks a 4-column
     * or a 5-column member grid, how many avatars are kept, which button shows and the setting
     * icon; isGroupNumber() recomputes it from current state.
     */
    private var isGroupNumber: Boolean = false
    /**
     * Cached group loaded by showGroupInfo; it stays null when GroupInfoUtils has no cache for
     * groupId, and the creator checks then compare against null.
     */
    private var group: GroupScene? = null
    /**
     * Adapter for the member avatar grid; groupMembers replaces its data with at most 4 or 5
     * entries.
     */
    private var adapter: LzQuickAdapter<groupMember>? = null

    private var roomAdapter: LzQuickAdapter<PartyBaseInfo>? = null
    private var itemDelegate: LzItemDelegate<groupMember>? = null
    private var groupListItem: GroupInfoItem? = null
    private var itemRoomDelegate: LzItemDelegate<PartyBaseInfo>? = null
    private var groupRoomListItem: GroupInfoRoomItem? = null
    /**
     * Taken from the KEY_REPORT_JSON extra and passed unchanged into the join and exposure
     * analytics events.
     */
    private var inReportJson: String = ""
    private var groupName: String = ""
    /**
     * Starts at 1 and is replaced by the server group status. 0 marks a dissolved group: every
     * click handler below then shows a toast and returns, and showUI hides the membership widgets.
     */
    private var status: Int = 1
    /**
     * Read from the KEY_GROUP_ID extra with 0 as the default; events for other group ids are
     * ignored by comparing against it.
     */
    private var groupId: Long = 0
    /**
     * 0 by default. The join observer sets it to 1 after a successful request, and 2 is treated as
     * membership by getResult, isGroupNumber and showSettingOrReport. It may come from the intent,
     * the local cache or the server.
     */
    private var userStatus: Int = 0
    private var isGroupNoticeEmpty: Boolean = false
    /**
     * Defaults to "room" and is overwritten only when the intent carries KEY_SOURCE; a null extra
     * falls back to "room" again.
     */
    private var source = "room"
    /**
     * "im_group" and "im_group_space" change what the message button does, and "im_group_space"
     * also hides the room list.
     */
    private var fromType = ""
    /**
     * Set to true in onRestart when a pending edit is submitted; onResume then skips updateGroup
     * and leaves the refresh to the modify observer.
     */
    private var modifyGroupInfo: Boolean = false
    /**
     * partyId and topic hold the last tapped room so that goHome can repeat the same keyword
     * request.
     */
    private var partyId: Long = 0
    private var topic: String = ""
    private var roomsCount: Int = 0
    private var screenHeight = ScreenUtil.getScreenHeight()
    /**
     * -1 until the server answers; getResult reads 1 as owner and 2 as staff.
     */
    private var role = -1
    private var mAccusationDialog: ChatAccusationUserView? = null
    /**
     * Holds -1 until the palette callback in showGroupInfo delivers the avatar colour; the offset
     * listener uses it as the scrim colour when the header is fully collapsed.
     */
    private var titleColor = -1
    /**
     * Becomes true once the "more" link is tapped, and stays true; after that every layout pass
     * shows the full description.
     */
    private var isExpand = false
    private var appBarOffsetChangeListener: AppBarLayout.OnOffsetChangedListener? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Runs on every global layout of the tree that holds tvHiddenDesc. tvHiddenDesc carries the
     * full introduction and is only measured here; more_desc is the view the user reads. Because
     * this fires again on each relayout, the truncated text is rebuilt whenever the description
     * changes.
     */
    private val listener = ViewTreeObserver.OnGlobalLayoutListener {
        //每一次视图树布局发生变化的时候，该函数就会被回调
        if (isExpand) {
            //如果是展开的，不需要限制处理
            containerView!!.findViewById<TextView>(R.id.more_desc).text = containerView!!.findViewById<TextView>(R.id.tvHiddenDesc).text
        } else {//默认认为需要折叠
            val lineCount = containerView!!.findViewById<TextView>(R.id.tvHiddenDesc).lineCount
            // The text is cut only when the full description needs more than 3 lines; shorter text
            // is copied as it is in the else branch.
            if (lineCount > 3) {
                // Both values come from line index 2, the third line: endIndex is where it starts
                // and startIndex is where it ends.
                val endIndex: Int = containerView!!.findViewById<TextView>(R.id.tvHiddenDesc).layout.getLineStart(2)
                val startIndex: Int = containerView!!.findViewById<TextView>(R.id.tvHiddenDesc).layout.getLineEnd(2)
                val builder = SpannableStringBuilder()
                // The suffix is "..." plus a localized word; both spans below cover the whole
                // suffix, so it reads as a white link.
                val more = "..." + ResUtil.getString(R.string.更多)
                val spannableString = SpannableString(more)
                // Tapping the link shows the full text and sets isExpand so later layout passes
                // stop truncating. It then calls calucateCanScroll, because the taller description
                // can push the room header below the screen.
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        //展开
                        containerView!!.findViewById<TextView>(R.id.more_desc).text = containerView!!.findViewById<TextView>(R.id.tvHiddenDesc).text
                        isExpand = true
                        calucateCanScroll()

                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        //去除超链接的下划线
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                }, 0, more.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(
                    ForegroundColorSpan(ResUtil.getColor(com.dorvinia.squeak.im.R.color.white)),
                    0,
                    more.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // Keeps the text up to the middle of the third line. Example: if the third line
                // runs from character 80 to 120, the cut falls at (120 + 80) / 2 = 100, so two
                // full lines, half of the third and then the suffix are shown.
                builder.append(
                    containerView!!.findViewById<TextView>(R.id.tvHiddenDesc)
                        .text
                        .subSequence(0, (startIndex + endIndex) / 2)
                        .toString()
                )
                builder.append(spannableString)
                containerView!!.findViewById<TextView>(R.id.more_desc).text = builder
                // Without LinkMovementMethod the TextView would not send taps to the
                // ClickableSpan, and the link could not expand the text.
                containerView!!.findViewById<TextView>(R.id.more_desc).movementMethod = LinkMovementMethod.getInstance()
            } else {
                // Three or fewer lines: more_desc mirrors the full text without a link.
                containerView!!.findViewById<TextView>(R.id.more_desc).text = containerView!!.findViewById<TextView>(R.id.tvHiddenDesc).text
            }
        }
    }

    /**
     * EventBus is registered first so that events posted while the views are being set up still
     * arrive. initView must come before initObserveListener because it creates groupInfoViewModel.
     */
    init {
        registerEventBus()
        initView()
        initObserveListener()
    }

    /**
     * true sets SCROLL together with EXIT_UNTIL_COLLAPSED on the app bar's first child, so the
     * header collapses while the list scrolls; false writes NO_SCROLL into the same params object.
     */
    private fun banAppBarScroll(isScroll: Boolean) {
        val appBarChild = containerView!!.findViewById<AppBarLayout>(R.id.appBarLayout).getChildAt(0)
        val lp = appBarChild.layoutParams as AppBarLayout.LayoutParams
        if (isScroll) {
            lp.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    or  //1
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) //2
            appBarChild.layoutParams = lp
        } else {
            lp.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL)
        }
    }

    /**
     * Lets the header collapse once the room header (text_room) sits at or below the bottom of the
     * usable screen. It only ever enables scrolling; nothing here turns it off.
     */
    private fun calucateCanScroll() {
        val screenHeight = ScreenUtil.getScreenHeight(activity)
        val navigationHeight = ScreenUtil.getNavigationHeight(activity)
        // Posted to the main handler so that the position is read after the current layout pass
        // has placed text_room.
        ApplicationUtils.mMainHandler.post {
            val location = IntArray(2)
            containerView!!.findViewById<TextView>(R.id.text_room).getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            // Example: screen height 2340, navigation bar 132 and text_room at y = 2250 give 2250
            // + 132 = 2382 ≥ 2340, so collapsing is enabled; at y = 2000 the sum is 2132 and
            // nothing changes.
            if (y + navigationHeight >= screenHeight) {
                banAppBarScroll(true)
            }
        }
    }

    /**
     * Every observer is bound to the activity's lifecycle, so callbacks stop when it is destroyed.
     * Each one either updates fields and views or opens another screen.
     */
    private fun initObserveListener() {
        // Result of reportGroup from onAccusationSelected: shows a toast and logs success or
        // failure, always with userType "visiter".
        groupInfoViewModel?.reportGroup?.observe(activity) { result ->
            if (result) {
                DebugUtil.toast("举报群组成功")
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", groupId,
                    "result", "successful",
                    "userType", "visiter",
                    "actionType", "report",
                    "source", source
                )
            } else {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", groupId,
                    "result", "failed",
                    "userType", "visiter",
                    "actionType", "report",
                    "source", source
                )
                DebugUtil.toast("举报群组失败")
            }
        }

        // Result of the edit sent from onRestart. Clearing modifyBean on success stops the next
        // onRestart from sending the same edit again.
        groupInfoViewModel?.modify?.observe(activity) { result ->
            if (result) {
                GroupInfoUtils.modifyBean = null
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUPINFO_EDIT_RESULT",
                    "result", "successful",
                    "communityId", groupId,
                    "page", "groupSetting"
                )
                // Other screens listening for ModifyGroupEvent learn of the change before this
                // page asks for fresh data.
                EventBus.getDefault().post(ModifyGroupEvent(groupId))
                updateGroup()
                // The scroll check runs again 1000 ms later, once the refreshed text can have been
                // laid out.
                ApplicationUtils.mMainHandler.postDelayed({
                    calucateCanScroll()
                }, 1000)
            } else {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUPINFO_EDIT_RESULT",
                    "result", "failed",
                    "communityId", groupId,
                    "page", "groupSetting"
                )
            }
        }

        // Filled after requestKeyWord (room click or goHome); a non-null result opens the room,
        // with the keyword fields copied into a MatchRoomKeyBean.
        groupInfoViewModel?.matchRoomResult?.observe(activity, Observer<GroupInfoViewModel.MatchRoomData?> { result ->
            if (result != null) {
                NavActivityUtils.startMeetRoomActivity(
                    activity,
                    result.partyId,
                    MatchRoomKeyBean(
                        result.keyWord.title,
                        result.keyWord.content,
                        result.keyWord.count,
                        result.keyWord.type,
                        result.keyWord.bgUrl
                    ),
                    result.reportJson,
                    105
                )
            }
        })

        // Both this LiveData and showProgressDialog below drive the same activity dialog, so
        // whichever emits last decides whether it is visible.
        groupInfoViewModel?.mIsRequesting?.observe(activity) { loading ->
            if (loading) {
                activity.showProgressDialog()
            } else {
                activity.dismissProgressDialog()
            }
        }

        groupInfoViewModel?.showProgressDialog?.observe(activity) { show ->
            if (show) {
                activity.showProgressDialog()
            } else {
                activity.dismissProgressDialog()
            }
        }

        // rcode 0 means the request was accepted: userStatus becomes 1 and showUI switches to the
        // pending button, unless isGroupNumber is already true.
        groupInfoViewModel?.joinGroupStatus?.observe(activity, Observer<ZYGroupBusinessPtlbuf.ResponseApplyJoinGroup?> { result ->
            if (result != null && result.rcode == 0) {
                userStatus = 1
                showUI()
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", groupId, "result", "successful",
                    "userType", "visiter", "actionType", "requestJoin",
                    "source", source, "reportJson", inReportJson,
                    "failedReason", result.getRcode().toString()
                )
            } else {
                // rcode 100 opens the question screen for this group; every non-zero rcode and a
                // null result are logged as failures, the reason being the rcode or "network
                // error" when there is no result.
                if (result != null && result.rcode == 100) {
                    NavActivityUtils.startAnswerGroupQuestionActivity(activity, groupId, 0)
                }
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", groupId, "result", "failed",
                    "userType", "visiter", "actionType", "requestJoin",
                    "source", source, "reportJson", inReportJson,
                    "failedReason", (result?.getRcode() ?: "network error").toString()
                )
            }
        })

        // Null or empty lists are ignored, so the grid keeps its previous data.
        groupInfoViewModel?.groupMembers?.observe(activity, Observer { mine ->
            if (mine != null && mine.size > 0) {
                showRecyclerView()
                // The LiveData list is copied into a new ArrayList first, so the truncation below
                // never touches the view model's own list.
                var members: MutableList<groupMember> = ArrayList<groupMember>()
                members.addAll(mine)
                // The cut matches the grid span from showRecyclerView: 4 avatars in the 4-column
                // grid and 5 in the 5-column grid. Example: 12 members with isGroupNumber false
                // leave the first 5.
                if (isGroupNumber) {
                    if (members.size >= 4) { //列表显示4个头像
                        members = members.subList(0, 4)
                    }
                } else {
                    if (members.size >= 5) {
                        members = members.subList(0, 5) //列表显示5个头像
                    }
                }
                adapter?.setNewData(members)
                adapter?.notifyDataSetChanged()
            }
        })

        // Only successful responses update state; userStatus, status and role are copied before
        // showUI so that the buttons reflect the server.
        groupInfoViewModel?.groupInfoData?.observe(activity, Observer<GroupInfoViewModel.GroupInfoData> { mine ->
            if (mine.requestSuccess) {
                userStatus = mine.userStatus
                status = mine.group.status
                role = mine.role
                // The first success reports page exposure through resumeReport. If onResume has
                // already run once, resumeReport logs the event now, with role and userStatus
                // known; if this comes first it only clears mIsFirstOnResume.
                if (mIsFirstRequestInfo) {
                    mIsFirstRequestInfo = false
                    resumeReport()
                }
                containerView!!.findViewById<TextView>(R.id.group_name).text = mine.group.groupName
                containerView!!.findViewById<TextView>(R.id.group_info_title).text = mine.group.groupName
                // The "ID:" prefix is removed again by the copy handler on group_id before the
                // value goes to the clipboard.
                containerView!!.findViewById<TextView>(R.id.group_id).text = "ID:" + mine.group.groupBand
                containerView!!.findViewById<TextView>(R.id.tvHiddenDesc).text = mine.group.introduce
                this.numberCount = mine.group.number
                containerView!!.findViewById<TextView>(R.id.number_text).text =
                    this.numberCount.toString() + " " + ApplicationContext.getContext()
                        .getString(R.string.群成员)
                showUI()
                calucateCanScroll()
            }
        })
        // Each room's count is saved in GroupInfoUtils under its partyId, then every room row is
        // redrawn; an empty list still triggers the redraw.
        groupInfoViewModel?.partyCounts?.observe(activity) { list ->
                if (list.isNotEmpty()) {
                    list.forEach {
                        GroupInfoUtils.savePartCountItem(it.partyId, it)
                    }
                }
                roomAdapter?.notifyDataSetChanged()
            }
        // The room-count labels are updated even when the page request failed. With a total of 0
        // they show the resource text without a leading number.
        groupInfoViewModel?.listRefreshSuccess?.observe(activity) { listItem ->
            val totalCount = listItem.totalCount
            if (totalCount > 0) {
                containerView!!.findViewById<TextView>(R.id.text_room).text =
                    totalCount.toString() + " " + ApplicationContext.getContext()
                        .getString(R.string.X个房间)
                containerView!!.findViewById<TextView>(R.id.toolbar_text_room).text =   totalCount.toString() + " " + ApplicationContext.getContext()
                    .getString(R.string.X个房间)
            } else {
                containerView!!.findViewById<TextView>(R.id.text_room).text =
                    ApplicationContext.getContext()
                        .getString(R.string.X个房间)
                containerView!!.findViewById<TextView>(R.id.toolbar_text_room).text =
                    ApplicationContext.getContext()
                        .getString(R.string.X个房间)
            }
            if (listItem.isSuccess) {
                // A first page replaces the adapter data and a later page appends to it; in both
                // cases counts are requested only for the ids on that page, and never for an empty
                // page.
                if (!listItem.isLoadMore) {
                    val roomList = ArrayList<PartyBaseInfo>()
                    roomList.addAll(listItem.partyBaseinfoList)
                    roomAdapter?.setNewData(roomList)
                    roomAdapter?.notifyDataSetChanged()
                    val partyIds = ArrayList<Long>()
                    listItem.partyBaseinfoList.forEach { itemBean ->
                        partyIds.add(itemBean.partyId)
                    }
                    if (partyIds.size > 0){
                        groupInfoViewModel?.getPartyCounts(partyIds)
                    }
                } else {
                    roomAdapter?.addData(listItem.partyBaseinfoList)
                    val partyIds = ArrayList<Long>()
                    listItem.partyBaseinfoList.forEach { itemBean ->
                        partyIds.add(itemBean.partyId)
                    }
                    if (partyIds.size > 0) {
                        groupInfoViewModel?.getPartyCounts(partyIds)
                    }
                }
                if (listItem.isLastPag) {

                }
                // Any rooms in the adapter enable header collapsing directly, in addition to the
                // position check in calucateCanScroll.
                calucateCanScroll()
                if (roomAdapter?.data?.size!! > 0 ) {
                    banAppBarScroll(true)
                }
            } else {
                // A failed page leaves the existing rows in place and only shows a network toast.
                ShowUtils.toast(ResUtil.getString(R.string.network_fail))
            }
        }

    }

    /**
     * Lets resumeReport skip the first onResume; see the groupInfoData observer for how the two
     * flags interact.
     */
    private var mIsFirstOnResume = true
    /**
     * Cleared by the first successful group response so that exposure is reported once with server
     * data.
     */
    private var mIsFirstRequestInfo = true
    /**
     * Reads the intent, shows cached data, wires every click handler and adapter and attaches the
     * layout, offset and scroll listeners; groupInfoViewModel is created here.
     */
    private fun initView() {
        // Each optional extra is read only when present, so the field defaults above remain for
        // missing keys.
        activity?.intent?.run {
            groupId = getLongExtra("KEY_GROUP_ID", 0L)
            if (hasExtra("KEY_USER_STATUS")) {
                userStatus = getIntExtra("KEY_USER_STATUS", 0)
            }
            if (hasExtra("KEY_SOURCE")) {
                source = getStringExtra("KEY_SOURCE") ?: "room"
            }
            if (hasExtra("KEY_FROMTYPE")) {
                fromType = getStringExtra("KEY_FROMTYPE") ?: ""
            }
            if (hasExtra("KEY_REPORT_JSON")) {
                inReportJson = this.getStringExtra("KEY_REPORT_JSON") ?: ""
            }
        }

        groupName = activity?.intent?.getStringExtra("KEY_GROUP_NAME") ?: ""
        groupInfoViewModel = ViewModelProvider(activity).get(GroupInfoViewModel::class.java)

        // A userStatus of 2 from the intent is kept; any other value, including 1, is replaced by
        // the cached status for groupId. Both paths then call showButton.
        if (userStatus == 2) {
            showButton()
        } else {
            userStatus = GroupInfoUtils.getCacheUserStatus(groupId)
            showButton()
        }
        // Loads the cached group before the member-count label and isGroupNumber below read the
        // group field.
        showGroupInfo()
        val observer: ViewTreeObserver = containerView!!.findViewById<TextView>(R.id.tvHiddenDesc).getViewTreeObserver()
        observer.addOnGlobalLayoutListener(listener)
        itemDelegate = object : LzItemDelegate<groupMember>() {
            override fun onCreateItemModel(parent: ViewGroup?, viewType: Int): BaseItemModel<groupMember> {
                groupListItem = GroupInfoItem(parent, viewType)
                return groupListItem as GroupInfoItem
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemClick(adapter, view, position)
                // Guards against stale positions, for example a click arriving after the grid data
                // was replaced by a shorter list.
                if (adapter?.data == null || position >= adapter.data.size) {
                    return
                }
                val sessionUid = ZySessionDbHelper.getSession().sessionUid
                val groupMember = adapter.data[position] as groupMember
                // Tapping your own avatar does nothing; any other member opens that user's profile
                // screen.
                if (sessionUid == groupMember.user.userId.toLong()) {
                    return
                }
                NavActivityUtils.startFriendCenterActivity(
                    activity,
                    groupMember.user.userId,
                    17,
                    groupId
                )
            }
        }
        containerView!!.findViewById<RoundedImageView>(R.id.group_avatar).setOnClickListener {
            if (status == 0) {
                ShowUtils.toastCenter(activity.getString(R.string.该群已被解散))
                return@setOnClickListener
            }
            showPortrait()
        }

        // Room rows: a tap logs a ContentClick with a 1-based position and, if no blocking
        // condition applies, asks for the room keyword.
        itemRoomDelegate = object : LzItemDelegate<PartyBaseInfo>() {
            override fun onCreateItemModel(parent: ViewGroup?, viewType: Int): BaseItemModel<PartyBaseInfo> {
                groupRoomListItem = GroupInfoRoomItem(parent, viewType)
                return groupRoomListItem as GroupInfoRoomItem
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemClick(adapter, view, position)
                // A null adapter or null data ends the click; the room is read from roomAdapter
                // rather than from the adapter argument.
                val itemBean = roomAdapter?.data?.get(position) ?: return
                ZYUmsAgentUtil.onEvent(
                    "ContentClick",
                    "\$title", "群资料页",
                    "\$element_type", "Infor_flow",
                    "page_business_type", "1vN",
                    "page_business_id", itemBean.partyId,
                    "position", position+1
                )
                // The checks run in order and the first match shows a toast and stops: no network,
                // an audio conflict, a live room already on the stack, an active match, a mini
                // party for a different room, and then a group space.
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return
                } else if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                    ShowUtils.toast(ResUtil.getString(R.string.party_can_not_entry_room_during_calling))
                    return
                }
                else if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack) {
                    ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                    return
                } else if (MatchManager.isInMatch()) {
                    ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                    return
                }else if (ModuleServiceUtil.LiveService.module.isMiniPartyActive && itemBean.partyId != ModuleServiceUtil.LiveService.module.meetRoomMiniPartyId) {
                    ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.quit_the_room_first))
                    return
                } else if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                    ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
                    return
                } else{
                    // The topic and partyId are stored for goHome; the answer arrives through the
                    // matchRoomResult observer.
                    topic = itemBean.topic
                    partyId = itemBean.partyId
                    groupInfoViewModel?.requestKeyWord(topic,partyId,1)
                }
            }
        }

        // Shows the compact toolbar title only when the header is fully collapsed. Example: with
        // totalScrollRange 600, an offset of -600 satisfies offset + range == 0 and shows the
        // title with the bg_1 background and the titleColor scrim; 0 or -300 hide it and clear the
        // scrim.
        appBarOffsetChangeListener =
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (Math.abs(verticalOffset) > appBarLayout.totalScrollRange) {
                    appBarLayout.setExpanded(false, true)
                    return@OnOffsetChangedListener
                }

                if (verticalOffset== 0) {
                    appBarLayout.offsetTopAndBottom(
                            DisplayUtil.dp2px(ApplicationContext.getContext(), 0F))
                    containerView!!.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).contentScrim = null
                    containerView!!.findViewById<RelativeLayout>(R.id.toolbar_title_layout).visibility = View.GONE
                    containerView!!.findViewById<TextView>(R.id.group_info_title).visibility = View.GONE
                } else if (verticalOffset + appBarLayout.totalScrollRange == 0) {
                    containerView!!.findViewById<RelativeLayout>(R.id.toolbar_title_layout).visibility = View.VISIBLE
                    containerView!!.findViewById<TextView>(R.id.group_info_title).visibility = View.VISIBLE
                    containerView!!.findViewById<RelativeLayout>(R.id.toolbar_title_layout).setBackgroundDrawable(ColorDrawable(activity.resources.getColor(R.color.bg_1)))
                    containerView!!.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).setContentScrimColor(titleColor)
                } else {
                    appBarLayout.offsetTopAndBottom(
                            DisplayUtil.dp2px(ApplicationContext.getContext(), 0F))
                    containerView!!.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).contentScrim = null
                    containerView!!.findViewById<RelativeLayout>(R.id.toolbar_title_layout).visibility = View.GONE
                    containerView!!.findViewById<TextView>(R.id.group_info_title).visibility = View.GONE
                }
            }
        containerView!!.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(appBarOffsetChangeListener)

        // Every scroll of the room list checks whether the next page of rooms should be requested.
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                triggerScroll()
            }
        }
        // Shown while a join request is pending. Taps within 1500 ms of the last one are ignored,
        // and the others show a toast.
        containerView!!.findViewById<CommonButton>(R.id.alreay_join_layout).setOnClickListener {
            if (status == 0) {
                ShowUtils.toastCenter(activity.getString(R.string.该群已被解散))
                return@setOnClickListener
            }
            if (ButtonUtils.isFastDoubleClick(-1, 1500)) {
                return@setOnClickListener
            }
            ShowUtils.toastCenter(activity.getString(R.string.您的成员资格尚待审核))
        }
        roomAdapter = LzQuickAdapter(itemRoomDelegate)
        // A vertical LinearLayoutManager is required: triggerScroll casts the layout manager to
        // this type.
        containerView!!.findViewById<RecyclerView>(R.id.room_recyclerView).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
        containerView!!.findViewById<RecyclerView>(R.id.room_recyclerView).adapter = roomAdapter
        scrollListener?.let { containerView!!.findViewById<RecyclerView>(R.id.room_recyclerView).addOnScrollListener(it) }
        roomAdapter?.run {
            setUpFetchEnable(false)
            onItemClickListener = itemRoomDelegate
            onItemChildClickListener = itemRoomDelegate
            // setHeaderAndEmpty(true) is called on the adapter so that headers and the empty view
            // can appear together.
            setHeaderAndEmpty(true)
        }
        group?.run { containerView!!.findViewById<TextView>(R.id.number_text).text = this.number.toString() + ApplicationContext.getContext().getString(R.string.群成员) }
        roomsCount = GroupInfoUtils.getGroupRooms(groupId)?.size ?: 0
        // isGroupNumber must be known before showRecyclerView picks the 4-column or 5-column grid.
        isGroupNumber = isGroupNumber()

        adapter = LzQuickAdapter(itemDelegate)
        showRecyclerView()
        containerView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter?.onItemChildClickListener = itemDelegate
        adapter?.onItemClickListener = itemDelegate
        containerView!!.findViewById<IconFontTextView>(R.id.iftReturn).setOnClickListener {
            activity.finish()
        }
        // For a group that is not dissolved and passes the email check: when the page came from a
        // group chat, it sets a stored flag and finishes back into that chat; otherwise it opens
        // the group chat.
        containerView!!.findViewById<ConstraintLayout>(R.id.message_info_layout).setOnClickListener {
            if (status == 0) {
                ShowUtils.toastCenter(activity.getString(R.string.该群已被解散))
                return@setOnClickListener
            }
            // When the verification check returns true, the click stops here; the check is made
            // with a weak reference to the activity.
            if (EmailVerityManager.isShowVerityDialogInActivity(
                    WeakReference<BaseActivity>(
                        activity
                    ), "groupinfo"
                )
            ) {
                return@setOnClickListener
            }

            if (fromType == "im_group" || fromType == "im_group_space") {
                MmkvSharedPreferences.getSharedPreferences(activity)
                    .putBoolean("KEY_BACK_GROUP_FROM_INFO_PAGE", true)
                activity.finish()
            } else {
                NavActivityUtils.startGroupChatActivity(activity, groupId, "group_info")
            }
        }
        containerView!!.findViewById<IconFontTextView>(R.id.setting).setOnClickListener {

            if (status == 0) {
                ShowUtils.toastCenter(activity.getString(R.string.该群已被解散))
                return@setOnClickListener
            }
            // The report menu opens only for visitors: not a member (isGroupNumber false,
            // userStatus not 2) and not owner or staff. The same test decides which icon
            // showSettingOrReport displays.
            if (!isGroupNumber && userStatus != 2 && role != 1 && role != 2) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_PAGE_EXPOSURE",
                    "page", "groupReportPop",
                    "communityId", groupId,
                    "userType", "visiter"
                )
                showAccusationMenu()
            }
        }
        // Join button: stops for a dissolved group or when the email check returns true, then logs
        // the click with source and reportJson and sends the request.
        containerView!!.findViewById<CommonButton>(R.id.join_group_layout).setOnClickListener {
            if (status == 0) {
                ShowUtils.toastCenter(activity.getString(R.string.该群已被解散))
                return@setOnClickListener
            }
            if (EmailVerityManager.isShowVerityDialogInActivity(
                    WeakReference<BaseActivity>(
                        activity
                    ), "groupinfo"
                )
            ) {
                return@setOnClickListener
            }
            //埋点
             when (source) {
                "specialGroup" -> ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK",
                    "communityId", groupId, "userType", "visiter",
                    "actionType", "requestJoin",
                    "source", source, "reportJson", inReportJson
                )
                "search" -> ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK",
                    "communityId", groupId, "userType", "visiter",
                    "actionType", "requestJoin",
                    "source", source,"reportJson", inReportJson
                )
                "activitywebPage" -> ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK",
                    "communityId", groupId, "userType", "visiter",
                    "actionType", "requestJoin",
                    "source", source, "reportJson", inReportJson
                )
               "groupRecommend" -> ZYUmsAgentUtil.onEvent(
                   "EVENT_GROUP_MANAGE_CLICK",
                   "communityId", groupId, "userType", "visiter",
                   "actionType", "requestJoin",
                   "source", source ,"reportJson", inReportJson
               )
               "recommend" -> ZYUmsAgentUtil.onEvent(
                   "EVENT_GROUP_MANAGE_CLICK",
                   "communityId", groupId, "userType", "visiter",
                   "actionType", "requestJoin",
                   "source", source,"reportJson", inReportJson
               )
               "specialgroupName" -> ZYUmsAgentUtil.onEvent(
                   "EVENT_GROUP_MANAGE_CLICK",
                   "communityId", groupId, "userType", "visiter",
                   "actionType", "requestJoin",
                   "source", source, "reportJson", inReportJson
               )
                "newgroupRecommend" -> ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK",
                    "communityId", groupId, "userType", "visiter",
                    "actionType", "requestJoin",
                    "source", source, "reportJson", inReportJson
                )
               else -> ZYUmsAgentUtil.onEvent(
                   "EVENT_GROUP_MANAGE_CLICK",
                   "communityId", groupId, "userType", "visiter",
                   "actionType", "requestJoin",
                   "source", source, "reportJson", inReportJson
               )
           }
            // The outcome arrives through the joinGroupStatus observer, which updates userStatus
            // and the button.
            groupInfoViewModel?.applyJoinGroup(groupId)
        }
        containerView!!.findViewById<RelativeLayout>(R.id.more_numbers).setOnClickListener {
            if (status == 0) {
                ShowUtils.toastCenter(activity.getString(R.string.该群已被解散))
                return@setOnClickListener
            }
            // Opens the full member list, passing the current userStatus and role, which the grid
            // alone does not show.
            NavActivityUtils.startGroupNumberListActivity(
                activity,
                groupId,
                userStatus,
                role
            )
        }
        containerView!!.findViewById<TextView>(R.id.group_id).setOnClickListener {
            // Reads the label and strips the "ID:" prefix set when it was filled, so only the id
            // itself is copied.
            val id = containerView!!.findViewById<TextView>(R.id.group_id).text.toString().replace("ID:", "")
            val clipboardManager = ApplicationContext.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            clipboardManager.setPrimaryClip(
                ClipData.newPlainText(
                    ResUtil.getString(
                        R.string.app_name
                    ),
                    id
                )
            )
            ShowUtils.toastCenter(ResUtil.getString(R.string.string_copied))
        }
        // The header starts as not collapsible; calucateCanScroll and the room-list observer
        // enable it once content can reach below the screen.
        banAppBarScroll(false)

        // Exposure tracking for the room list: each visible row is keyed by its partyId, and a
        // ContentExposure event with a 1-based position is logged; positions with no data return
        // no key and report false.
        val helper = RVExposureEnhanceHelper()
        helper.setRecyclerItemExposeListener(containerView!!.findViewById<RecyclerView>(R.id.room_recyclerView),
            object : RVExposureEnhanceHelper.OnItemKeyFetch{
                override fun onItemViewVisible(position: Int): Any? {
                    return if (roomAdapter != null
                        && roomAdapter?.data != null
                        && roomAdapter?.data?.getOrNull(position) != null
                    ) {
                        roomAdapter?.data?.getOrNull(position)?.partyId
                    } else null
                }
            }
            ,
            object : RVExposureEnhanceHelper.OnItemExposeListener {
                override fun onItemViewVisible(
                    visibleHeight: Float,
                    visibleWidth: Float,
                    position: Int,
                    key: Any?
                ): Boolean {
                    val itemBean = roomAdapter?.data?.getOrNull(position)
                    if (itemBean == null) {
                        return false
                    }
                    ZYUmsAgentUtil.onEvent(
                        "ContentExposure",
                        "\$title", "群资料页",
                        "\$element_type", "Infor_flow",
                        "page_business_type", "1vN",
                        "page_business_id", itemBean.partyId,
                        "position", position+1
                    )
                    return true
                }
            })

    }

    /**
     * Maps the viewer to an analytics user type; role comes first. Example: role 1 with userStatus
     * 2 gives "owner", role -1 with userStatus 2 gives "member", and anything else gives
     * "visiter".
     */
    fun getResult(): String {
        return if (role == 1) {
            "owner"
        } else if (role == 2) {
            "staff"
        } else if (userStatus == 2) {
            "member"
        } else {
            "visiter"
        }
    }
    /**
     * Repeats the keyword request for the last tapped room; with no room tapped it sends an empty
     * topic and partyId 0.
     */
    fun goHome() {
        groupInfoViewModel?.requestKeyWord(topic,partyId,1)
    }

    /**
     * The creator of the cached group counts as a member whatever userStatus says; with no cached
     * group only userStatus == 2 counts.
     */
    private fun isGroupNumber(): Boolean {
        val sessionUid = ZySessionDbHelper.getSession().sessionUid
        return if (group?.creatorId == sessionUid) {
            true
        } else {
            userStatus == 2
        }
    }

    private fun isGroupOwner(): Boolean {
        val sessionUid = ZySessionDbHelper.getSession().sessionUid
        return (group?.creatorId == sessionUid)
    }

    private fun isShowRoomList() : Boolean {
        return fromType != "im_group_space"
    }
    private fun isStaff(): Boolean {
        return role == 1 || role == 2
    }

    /**
     * Skips the first call and logs a page exposure with the current getResult user type on every
     * later call.
     */
    private fun resumeReport() {
        if (mIsFirstOnResume) {
            mIsFirstOnResume = false
        } else {
            val result = getResult()
            ZYUmsAgentUtil.onEvent(
                "EVENT_GROUP_PAGE_EXPOSURE",
                "page", "groupinfo",
                "communityId", groupId,
                "userType", result,
                "source", source,
                "reportJson", inReportJson
            )
        }
    }

    /**
     * A new dialog is created on each call and kept in mAccusationDialog so that
     * onAccusationSelected can dismiss it.
     */
    private fun showAccusationMenu() {
        if (activity != null) {
            mAccusationDialog = ChatAccusationUserView(activity, R.style.AssusationDialog)
            mAccusationDialog?.setOnAccusationItemSelect(this)
            mAccusationDialog?.show()
        }
    }

    /**
     * Exactly one of three widgets is visible: the message entry for members, the pending button
     * when userStatus is 1, and the join button otherwise. isGroupNumber is refreshed first, so
     * the member check uses current state.
     */
    private fun showButton() {
        isGroupNumber = isGroupNumber()
        if (isGroupNumber) {
            containerView!!.findViewById<ConstraintLayout>(R.id.message_info_layout).visibility = View.VISIBLE
            containerView!!.findViewById<CommonButton>(R.id.join_group_layout).visibility = View.GONE
            containerView!!.findViewById<CommonButton>(R.id.alreay_join_layout).visibility = View.GONE
        } else if (userStatus == 1) {
            containerView!!.findViewById<CommonButton>(R.id.alreay_join_layout).visibility = View.VISIBLE
            containerView!!.findViewById<ConstraintLayout>(R.id.message_info_layout).visibility = View.GONE
            containerView!!.findViewById<CommonButton>(R.id.join_group_layout).visibility = View.GONE
        } else {
            containerView!!.findViewById<ConstraintLayout>(R.id.message_info_layout).visibility = View.GONE
            containerView!!.findViewById<CommonButton>(R.id.join_group_layout).visibility = View.VISIBLE
            containerView!!.findViewById<CommonButton>(R.id.alreay_join_layout).visibility = View.GONE
        }
    }

    /**
     * Fills the header from the local cache only; with no cache nothing changes. The avatar colour
     * is loaded asynchronously from a 200x200 thumbnail and sets both the header background and
     * titleColor.
     */
    private fun showGroupInfo() {
        val groupScene = GroupInfoUtils.getGroupInfo(groupId)
        if (groupScene != null) {
            group = groupScene
            containerView!!.findViewById<TextView>(R.id.group_name).text = groupScene.groupName
            containerView!!.findViewById<TextView>(R.id.tvHiddenDesc).text = groupScene.introduce
            containerView!!.findViewById<TextView>(R.id.group_id).text = "ID:" + groupScene.groupBand
            containerView!!.findViewById<TextView>(R.id.group_info_title).text = groupScene.groupName
            val imageUrl = PictureUtil.getImageThumbUrl(groupScene.portraitUrl, 200, 200)
            PaletteUtils.requestImageLoaderBackgroundColors(imageUrl, containerView!!.findViewById<RoundedImageView>(R.id.group_avatar), object : Callback {
                override fun onPaletteRGBCallback(rgb: Int) {
                    containerView!!.findViewById<ConstraintLayout>(R.id.group_head).setBackgroundColor(rgb)
                    titleColor = rgb
                    Logz.d("颜色为:"+titleColor)
                }
            })
        }
    }

    /**
     * Opens a full-screen preview of the group avatar. The avatar's on-screen rectangle is passed
     * as the bounds of the image, and an empty URL is used when no cached group exists.
     */
    private fun showPortrait() {
        val info = UserViewInfo(group?.portraitUrl ?: "")
        val infoList = ArrayList<UserViewInfo>()
        infoList.add(info)

        //确定大图显示的位置
        val mRect = Rect()
        containerView!!.findViewById<RoundedImageView>(R.id.group_avatar)?.run {
            containerView!!.findViewById<RoundedImageView>(R.id.group_avatar).getGlobalVisibleRect(mRect)
        }
        info.setBounds(mRect)
        //传入单例list中

        GPreviewBuilder.from(activity)
            .setData(infoList)
            .setCurrentIndex(0)
            .needDownLoad(true)
            .setType(GPreviewBuilder.IndicatorType.Dot)
            .setSingleShowType(false)
            .setDrag(false, 0.1f)
            .setFullscreen(false)
            .setSingleFling(true)
            .start() //启动
    }

    /**
     * The span count must match the truncation in the groupMembers observer: 4 columns when
     * isGroupNumber is true, 5 otherwise.
     */
    private fun showRecyclerView() {
        if (isGroupNumber) {
            containerView!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 4)
        } else {
            containerView!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 5)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Members (isGroupNumber or userStatus 2) have the icon hidden; others get it visible with a
     * different glyph, and it opens the report menu.
     */
    private fun showSettingOrReport() {
        if (isGroupNumber || userStatus == 2) {
            containerView!!.findViewById<IconFontTextView>(R.id.setting).text = "\uE032"
            containerView!!.findViewById<IconFontTextView>(R.id.setting).setGone()
        } else {
            containerView!!.findViewById<IconFontTextView>(R.id.setting).text = "\uE926"
            containerView!!.findViewById<IconFontTextView>(R.id.setting).setVisible()
        }
    }

    /**
     * Rebuilds every state-dependent part of the page in order: grid span, button, setting icon
     * and cached header. A dissolved group then shows only the join button and hides the member
     * and room sections, and the last three lines tie the room widgets to fromType.
     */
    private fun showUI() {
        showRecyclerView()
        showButton()
        showSettingOrReport()
        showGroupInfo()
        if (status == 0) {//已解散
            containerView!!.findViewById<ConstraintLayout>(R.id.message_info_layout).visibility = View.GONE
            containerView!!.findViewById<CommonButton>(R.id.join_group_layout).visibility = View.VISIBLE
            containerView!!.findViewById<CommonButton>(R.id.alreay_join_layout).visibility = View.GONE
            containerView!!.findViewById<RelativeLayout>(R.id.group_list).visibility = View.GONE
            containerView!!.findViewById<RecyclerView>(R.id.room_recyclerView).visibility = View.GONE
        }
        containerView!!.findViewById<RecyclerView>(R.id.room_recyclerView).visibleIf(isShowRoomList())
        containerView!!.findViewById<TextView>(R.id.toolbar_text_room).visibleIf(isShowRoomList())
        containerView!!.findViewById<TextView>(R.id.text_room).visibleIf(isShowRoomList())
    }
    /**
     * Asks for the next page of rooms when the last completely visible position equals childCount
     * - 1 and the view model reports that more pages exist.
     */
    private fun triggerScroll() {
        val rv: RecyclerView? = containerView!!.findViewById(R.id.room_recyclerView)
        if (rv != null) {
            val layoutManager = rv.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
            if (layoutManager.findLastCompletelyVisibleItemPosition() ==
                rv.childCount - 1
            ) { // 如果完全显示最后一条
                if (!groupInfoViewModel?.isLastPage!!) {
                    groupInfoViewModel?.getGroupRooms(
                        groupId
                    )
                }
            }
        }
    }
    /**
     * Requests fresh group info only while the block is resumed; updateGroupNotState does the same
     * without that check.
     */
    private fun updateGroup() {
        if (isOnResume()) {
            groupInfoViewModel?.updateGroupInfo(groupId)
        }
    }

    private fun updateGroupNotState() {
        groupInfoViewModel?.updateGroupInfo(groupId)
    }

    private fun updateNumberList() {
        if (isOnResume()) {
            groupInfoViewModel?.getGroupNumberList(groupId)
        }
    }

    /**
     * Reports only when a network is available: logs the click, sends the report with the chosen
     * item and detail, and closes the dialog if it is showing; the outcome arrives through the
     * reportGroup observer.
     */
    override fun onAccusationSelected(
        position: Int,
        item: String,
        detail: String,
        source: String?
    ) {
        if (ModuleServiceUtil.HostService.module.isNetworkConnected) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_GROUP_MANAGE_CLICK",
                "communityId", groupId, "userType", "visiter",
                "actionType", "report"
            )
            groupInfoViewModel?.reportGroup(groupId, item, detail)
            if (mAccusationDialog?.isShowing == true) {
                mAccusationDialog?.dismiss()
            }
        } else {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
        }
    }

    /**
     * Removes the three listeners added in initView so that the views no longer call back into
     * this block.
     */
    override fun onDestroy() {
        super.onDestroy()
        val observer: ViewTreeObserver = containerView!!.findViewById<TextView>(R.id.tvHiddenDesc).viewTreeObserver
        observer.removeOnGlobalLayoutListener(listener)
        scrollListener?.let { containerView!!.findViewById<RecyclerView>(R.id.room_recyclerView).removeOnScrollListener(it) }
        appBarOffsetChangeListener?.let { containerView!!.findViewById<AppBarLayout>(R.id.appBarLayout).removeOnOffsetChangedListener(it) }
    }

    /**
     * A dissolve that also deletes the conversation closes the page for any group; otherwise only
     * a matching groupId triggers a refresh of group info and members, even when not resumed for
     * the info call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDissolveGroupChange(dissolveGroupEvent: DissolveGroupEvent) {
        if (dissolveGroupEvent.isDelConveration) {
            activity.finish()
        } else {
            if (dissolveGroupEvent.groupId == groupId) {
                updateGroupNotState()
                updateNumberList()
            }
        }
    }

    /**
     * Logs a share outcome using the viewer type from getResult and a null source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShareGroupResult(event: ShareGroupResultEvent) {
        val result = getResult()
        ZYUmsAgentUtil.onEvent(
            "EVENT_GROUP_MANAGE_CLICK_RESULT",
            "communityId", groupId,
            "result", if (event.result) "successful" else "failed",
            "userType", result,
            "actionType", "share",
            "source", null
        )

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateAdmiInfo(event: SetAdminSuccessEvent) {
        if (event.mGroupId == groupId) {
        }
    }

    /**
     * Applies the new header colour sent with the event; titleColor is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateAvatarInfo(event: ModifyAvatarEvent) {
        if (event.groupId == groupId) {
            containerView!!.findViewById<ConstraintLayout>(R.id.group_head)?.setBackgroundColor(event.colorId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateGroupManager(event: UpdateGroupManagerEvent?) {
        if (event != null && event.groupId == groupId) {
            updateGroupNotState()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateNoticeInfo(event: ModifyGroupNoticeEvent) {
        if (event.groupId == groupId) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateUserInfo(event: PictureDownloadResultEvent) {
        event.result
    }

    /**
     * When the session user is among the kicked ids, the page drops to visitor state: userStatus
     * 0, isGroupNumber false, fresh data when resumed, and a rebuilt UI. Null ids are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKickGroupChange(kickGroupChangeEvent: KickGroupChangeEvent) {
        val sessionUid = ZySessionDbHelper.getSession().sessionUid
        for (userId in kickGroupChangeEvent.kickUserIds) {
            if (userId != null && userId == sessionUid) {
                userStatus = 0
                isGroupNumber = false
                updateGroup()
                updateNumberList()
                showUI()
            }
        }
    }

    /**
     * Any quit from this group closes the page, whoever left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuitGroupChange(quitGroupEvent: QuitGroupEvent) {
        if (quitGroupEvent.groupId == groupId) {
            activity.finish()
        }
    }

    /**
     * Sends an edit that was stored in GroupInfoUtils.modifyBean, for owner or staff only.
     * needCertification and question are first copied from the cached group into it, so the edit
     * keeps those values; the result arrives in the modify observer, which clears modifyBean on
     * success.
     */
    fun onRestart() {
        if (!isStaff()) {
            return
        }
        if (GroupInfoUtils.modifyBean != null) {
            val modifyGroupBean = GroupInfoUtils.modifyBean
            val groupScene = GroupInfoUtils.getGroupInfo(groupId)
            groupScene?.let {
                modifyGroupBean?.apply {
                    this.needCertification = it.needCertification
                }
                modifyGroupBean?.question = it.question
            }
            if (modifyGroupBean != null) {
                modifyGroupInfo = true
                Logz.d(" 需要修改群资料")
                groupInfoViewModel?.modifyGroupInfo(
                    modifyGroupBean.groupId,
                    modifyGroupBean.groupName,
                    modifyGroupBean.uploadId,
                    modifyGroupBean.introduce,
                    modifyGroupBean.needCertification,
                    modifyGroupBean.question
                )
            } else {
                Logz.d(" 不需要修改群资料")
            }
        } else {
            Logz.d(" 不需要修改群资料")
        }
    }

    /**
     * Refreshes group info unless an edit was sent from onRestart, always reloads members and the
     * first room page after clearing performanceId, and then reports exposure through
     * resumeReport.
     */
    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        if (!modifyGroupInfo) {
            updateGroup()
        }
        updateNumberList()
        groupInfoViewModel?.performanceId = ""
        groupInfoViewModel?.getGroupRooms(groupId)
        resumeReport()
    }

}
