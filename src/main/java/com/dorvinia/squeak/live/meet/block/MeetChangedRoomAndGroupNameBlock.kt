/*
 * Drives the header strip of a meet room: the room name label, the linked group with its
 * thumbnail, and the click actions that go to the IProvider host. Group data comes from
 * MeetHeadExtInfoViewModel's partyGroupLiveData, which the init block observes and routes to
 * refreshGroupView. Room names come from EventBus events and are cached in mRoomName. The group
 * and room labels share one row, so setGroupName ends by re-running setRoomName, and both truncate
 * their text by hand with an ellipsis that goes first in the "ar" locale. containerView is
 * force-unwrapped throughout, so it must be set before any of these methods run.
 */
package com.dorvinia.squeak.live.meet.block

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.LocaleUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.kt.extention.setOnclickListener
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.utils.DisplayUtil
import com.dorvinia.squeak.live.meet.event.AudienceOnLineEvent
import com.dorvinia.squeak.live.meet.event.MeetRoomNameChangeEvent
import com.dorvinia.squeak.live.meet.fragment.MeetRoomFragment
import com.dorvinia.squeak.live.meet.viewmodel.MeetChangedRoomNameViewModel
import com.dorvinia.squeak.live.meet.viewmodel.MeetHeadExtInfoViewModel
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf.Group
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetChangedRoomAndGroupNameBlock(val fragment: BaseFragment, override var containerView: View?, private val mProvider: IProvider) : BaseBlock(fragment), LayoutContainer {

    private var screenWidth = 0
    /**
     * Pixel cap for the group name label. Example: a 1080px screen at density 3 gives 98dp=294px
     * and 34dp=102px, so the cap is (1080-294)/2-102 = 291px.
     */
    private var textMaxWidth = 0
    private var groupName: String = ""
    private var mRoomName: String = ""
    /**
     * Last group passed to refreshGroupView, or null when there is none;
     * updateGroupInfoAndRoomName compares its groupId to avoid requesting the same group again.
     */
    var curGroupInfo: Group? = null
    /**
     * Set from PartyBaseInfoEvent; in audience mode the width formulas reserve an extra 100dp
     * instead of 34dp.
     */
    private var audienceMode = false
    private var mViewModel: MeetChangedRoomNameViewModel? = null
    private var mHeadViewModel: MeetHeadExtInfoViewModel? = null

    init {
        screenWidth = DisplayUtil.getWindowWidth(fragment.baseActivity)
        textMaxWidth = (screenWidth - DisplayUtil.dip2px(fragment.baseActivity, 98f)) / 2 - DisplayUtil.dip2px(fragment.baseActivity, 34f)
        groupName = ""
        mRoomName = ""
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Both view models are scoped to the activity, so other components of the same activity
        // share them; the cast fails if the fragment has no activity yet.
        mViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(MeetChangedRoomNameViewModel::class.java)
        mHeadViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(MeetHeadExtInfoViewModel::class.java)
        // Edit controls are set up before observing, so the first group emission finds them ready.
        initView()
        // With the fragment as lifecycle owner, the latest value is delivered once the fragment
        // starts, and that value may be null when there is no group.
        mHeadViewModel?.partyGroupLiveData?.observe(fragment, Observer {
            refreshGroupView(it)
        })
    }

    private fun initView() {
        refreshView()
    }

    private fun refreshGroupView(group: Group?) {
        // Resets to a baseline with the group row, thumbnail and add icon hidden; each role branch
        // then shows only what it needs, so repeated emissions leave no stale views.
        containerView!!.findViewById<ConstraintLayout>(R.id.changeGroupChatlayout)?.visibility = View.VISIBLE
        containerView!!.findViewById<ConstraintLayout>(R.id.llRoomGroup).visibility = View.GONE
        containerView!!.findViewById<ImageView>(R.id.ivGroup).visibility = View.GONE
        containerView!!.findViewById<IconFontTextView>(R.id.iftRoomAddGroup).visibility = View.GONE
        curGroupInfo = group

        if (mProvider.isRoomer()) {
            // For the host, the row and divider are hidden whenever the server flag
            // showGroupSpaceConfig is true.
            containerView!!.findViewById<ConstraintLayout>(R.id.llRoomGroup).visibility = if (SyncServerInfoManager.getInstance().syncServerInfo.showGroupSpaceConfig) View.GONE else View.VISIBLE
            containerView!!.findViewById<View>(R.id.splitView).visibility = if (SyncServerInfoManager.getInstance().syncServerInfo.showGroupSpaceConfig) View.GONE else View.VISIBLE
            // A host with no group sees the add-group text and the add icon instead of a
            // thumbnail.
            if (group == null) {
                containerView!!.findViewById<TextView>(R.id.tvGroupName).setText(ResUtil.getString(R.string.加群))
                containerView!!.findViewById<IconFontTextView>(R.id.iftRoomAddGroup).visibility = View.VISIBLE
            } else {
                containerView!!.findViewById<ImageView>(R.id.ivGroup).visibility = View.VISIBLE
                containerView!!.findViewById<TextView>(R.id.tvGroupName).setText(group.groupName)
                LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(TextUtils.getValibText(group.portraitUrl), 200, 200), containerView!!.findViewById<ImageView>(R.id.ivGroup),
                        ImageOptionsModel.GroupTagOptions)
            }
            // The listener captures this call's group and is replaced on every refresh, so the
            // dialog opens for the latest group.
            containerView!!.findViewById<ConstraintLayout>(R.id.llRoomGroup).setOnClickListener {
                if (ButtonUtils.isFastDoubleClick()) return@setOnClickListener
                mProvider.actionReport("group", 2)
                mProvider.showGroupListDialog(group)
            }
            // 管理员进入，上报当前使用群事件
            if (curGroupInfo != null) mProvider.reportGroup()
        } else {
            // 用户端 展示当前群
            if (group != null) {
                containerView!!.findViewById<ConstraintLayout>(R.id.llRoomGroup).visibility = View.VISIBLE
                containerView!!.findViewById<ImageView>(R.id.ivGroup).visibility = View.VISIBLE
                containerView!!.findViewById<View>(R.id.splitView).visibility = View.VISIBLE
                LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(TextUtils.getValibText(group.portraitUrl), 200, 200), containerView!!.findViewById<ImageView>(R.id.ivGroup),
                        ImageOptionsModel.GroupTagOptions)
                // A guest click reports the action, calls closeReport and opens the group info
                // screen; both casts need the fragment to be a MeetRoomFragment.
                containerView!!.findViewById<ConstraintLayout>(R.id.llRoomGroup).setOnClickListener {
                    if (ButtonUtils.isFastDoubleClick()) return@setOnClickListener
                    mProvider.actionReport("visitGroup", 1)
                    (fragment as MeetRoomFragment).closeReport()
                    NavActivityUtils.startGroupInfoActivity((fragment as MeetRoomFragment).context, group?.groupId)
                }
                mProvider.reportGroup()
            } else {
                // Guests with no group keep the row hidden from the reset above and also lose the
                // divider.
                containerView!!.findViewById<View>(R.id.splitView).visibility = View.GONE
                guestNoShowGroup = true
            }
        }
        // Runs for both roles: a null group clears the cached name and label, and a non-null group
        // goes through setGroupName, which also re-lays the room name.
        if (group == null) {
            groupName = ""
            containerView!!.findViewById<TextView>(R.id.tvGroupName).setText(ResUtil.getString(R.string.加群))
        } else {
            setGroupName(group.groupName)
        }
    }


    // 用户端没有群可展示
    private var guestNoShowGroup: Boolean = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun audienceOnLineEvent(event: AudienceOnLineEvent?) {
        // Replays the cached names so their truncation is recomputed; empty values are skipped.
        event?.apply {
            if (groupName.isNotEmpty()) {
                setGroupName(groupName)
            }
            if (mRoomName.isNotEmpty()) {
                setRoomName(mRoomName)
            }
        }
    }

    /**
     * 计算文本最大宽度,观众模式与普通模式不一样
     */
    fun calcTextMaxWidth() {
        // When the fragment is not added, this returns early and the previous cap stays.
        if (!fragment.isAdded) {
            return
        }
        // With the same 1080px example, audience mode gives (1080-294-300)/2 = 243px.
        textMaxWidth = if (audienceMode) {
            (screenWidth - getDp(98) - getDp(100)) / 2
        } else {
            (screenWidth - getDp(98)) / 2 - getDp(34)
        }
    }

    interface IProvider {
        fun isRoomer(): Boolean

        fun reportGroup()

        fun actionReport(actionType: String, userType: Int)

        fun showGroupListDialog(group: Group?)

        fun changeKeyboardSourceLiveData(): MutableLiveData<Int>

        fun getSource(): Int

        fun getPartyId(): Long
    }

    fun getCurRoomName() = mRoomName

    fun getCurrentGroupName() = groupName

    fun getTvRoomMaxWidth(): Int {
        // The group counts as shown only when its row is visible and its label is visible with
        // non-empty text.
        val groupChatVisibility = containerView!!.findViewById<ConstraintLayout>(R.id.llRoomGroup).visibility == View.VISIBLE && (containerView!!.findViewById<TextView>(R.id.tvGroupName).visibility == View.VISIBLE && containerView!!.findViewById<TextView>(R.id.tvGroupName).text.toString().length > 0)
        // Example at 1080px: normal mode gives 291px with a group and 1080-294-102 = 684px
        // without; audience mode gives 243px with a group and 486px without.
        return if (audienceMode) {
            (if (groupChatVisibility) (screenWidth - getDp(98) - getDp(100)) / 2 else screenWidth - getDp(98) - getDp(100))
        } else {
            (if (groupChatVisibility) (screenWidth - getDp(98)) / 2 - getDp(34) else screenWidth - getDp(98) - getDp(34))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeRoomName(meetRoomNameChangeEvent: MeetRoomNameChangeEvent) {
        // The cache is updated even with an empty name, but the label is redrawn only for a
        // non-empty one.
        mRoomName = meetRoomNameChangeEvent.roomName
        if (mRoomName.isNotEmpty()) {
            setRoomName(mRoomName)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPartyBaseInfoEvent(event: PartyBaseInfoEvent?) {
        event?.apply {
            // A null data defaults audienceMode to false before the group is requested for the
            // event's groupId.
            audienceMode = data?.audienceMode ?: false
            mHeadViewModel?.requestGroupInfo(event.data.groupId)

            mRoomName = event.data.name
            if (mRoomName.isNotEmpty()) {
                setRoomName(mRoomName)
            }
        }
    }


    fun refreshView() {
        containerView!!.findViewById<TextView>(R.id.tvRoomName)?.visibility = View.VISIBLE
        if (mProvider.isRoomer()) {
            // Only the host gets the edit action, and it is attached to both the pencil icon and
            // the name label.
            arrayOf<View>(containerView!!.findViewById<IconFontTextView>(R.id.iftvEditPartyName), containerView!!.findViewById<TextView>(R.id.tvRoomName)).setOnclickListener {
                var dialog: Dialog? = null
                // dialog is declared first so the confirm and cancel lambdas can dismiss it once
                // the call assigns it.
                dialog = CommonDialog.editDialog(it.context, ResUtil.getString(R.string.给你的房间起个名字), ResUtil.getString(R.string.string_comfirm), ResUtil.getString(R.string.取消), confirm@{
                    // Blank input shows a toast and leaves the dialog open.
                    if (it.isBlank()) {
                        ShowUtils.toast(ResUtil.getString(R.string.话题不可为空噢))
                        return@confirm
                    }
                    dialog?.dismiss()
                    if (!android.text.TextUtils.isEmpty(it.trim().toString())) {
                        // The entered text goes to changePartyName with the provider's party id;
                        // the label is not changed here.
                        mViewModel?.changePartyName(mProvider.getPartyId(), "", it, "")
                    }
                }, {
                    dialog?.dismiss()
                }, true, 24, mRoomName)
                dialog?.show()
            }

            containerView!!.findViewById<IconFontTextView>(R.id.iftvEditPartyName)?.visibility = View.VISIBLE
        } else {
            containerView!!.findViewById<IconFontTextView>(R.id.iftvEditPartyName)?.visibility = View.GONE
        }
    }


    /**
     * 设置当前群名
     */
    fun setGroupName(string: String) {
        this.groupName = string

        Logz.d("kestrel tvGroupName的宽度为:" + containerView!!.findViewById<TextView>(R.id.tvGroupName).width)

        // Measured with the label's own paint; calcTextMaxWidth then refreshes the cap for the
        // current mode.
        val contentWidth = ViewUtils.getContentWidth(containerView!!.findViewById<TextView>(R.id.tvGroupName).paint, string)
        calcTextMaxWidth()
        if (contentWidth > textMaxWidth) {
            val dotText = "..."

            // The ellipsis width is subtracted from the cap so that prefix plus "..." fits.
            // Example: a 291px cap and a 24px "..." leave 267px for the prefix.
            val threePointwidth = containerView!!.findViewById<TextView>(R.id.tvGroupName).paint.measureText(dotText)
            Logz.d("kestrel 三个点的宽度为:$threePointwidth")

            val subStringWidth = ViewUtils.getSubStringWidth(containerView!!.findViewById<TextView>(R.id.tvGroupName).paint, string, (textMaxWidth - threePointwidth).toInt())
            // In the "ar" locale the dots are prepended rather than appended.
            if (LocaleUtil.getLocaleLanguage() == "ar") {
                containerView!!.findViewById<TextView>(R.id.tvGroupName).text = dotText + subStringWidth
            } else {
                containerView!!.findViewById<TextView>(R.id.tvGroupName).text = subStringWidth + dotText
            }
        } else {
            containerView!!.findViewById<TextView>(R.id.tvGroupName).text = string
        }
        // The room label's cap depends on whether the group label now has text, so it is re-laid
        // using its current text.
        setRoomName(containerView!!.findViewById<TextView>(R.id.tvRoomName).text.toString())
    }

    fun setRoomName(result: String?) {
        val contentWidth = ViewUtils.getContentWidth(containerView!!.findViewById<TextView>(R.id.tvRoomName).paint, result)
        containerView!!.findViewById<TextView>(R.id.tvRoomName).visibility = View.VISIBLE
        // getTvRoomMaxWidth reads the live visibility and text of the group row, so the result
        // depends on setGroupName having run first.
        val tvRoomMaxWidth = getTvRoomMaxWidth()
        Logz.d("kestrel 文本最大宽度为:$tvRoomMaxWidth")
        val curRoomMaxWidth = tvRoomMaxWidth.toFloat()
        if (contentWidth > curRoomMaxWidth) {
            Logz.d("kestrel tvKeyWord的宽度为:" + containerView!!.findViewById<TextView>(R.id.tvRoomName).width)
            val dotText = "..."
            val threePointwidth = containerView!!.findViewById<TextView>(R.id.tvRoomName).paint.measureText(dotText)
            Logz.d("kestrel 三个点的宽度为:$threePointwidth")
            // Same truncation as the group label, but against the room cap, which grows to nearly
            // the full row when no group is shown.
            val subStringWidth = ViewUtils.getSubStringWidth(containerView!!.findViewById<TextView>(R.id.tvRoomName).paint, result, (curRoomMaxWidth - threePointwidth).toInt())
            if (LocaleUtil.getLocaleLanguage() == "ar") {
                containerView!!.findViewById<TextView>(R.id.tvRoomName).text = dotText + subStringWidth
            } else {
                containerView!!.findViewById<TextView>(R.id.tvRoomName).text = subStringWidth + dotText
            }
        } else {
            containerView!!.findViewById<TextView>(R.id.tvRoomName)?.text = result
        }
    }

    fun updateGroupInfoAndRoomName(randomPartyInfo: ZYPartyModelPtlbuf.RandomPartyInfo?) {
        if (randomPartyInfo == null) {
            return
        }
        // A groupId of 0 is treated as no group; otherwise a request is sent only when no group is
        // cached or the id differs.
        if (randomPartyInfo.groupId != 0L) {
            val curGroupInfo = this.curGroupInfo
            if (curGroupInfo == null || curGroupInfo.groupId != randomPartyInfo.groupId) {
                Logz.tag("kestrel").d("updateGroupInfoAndRoomName %s", randomPartyInfo.groupId)
                mHeadViewModel?.requestGroupInfo(randomPartyInfo.groupId)
            }
        }
    }
}
