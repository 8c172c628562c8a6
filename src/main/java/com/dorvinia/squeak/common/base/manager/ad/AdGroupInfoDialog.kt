/*
 * Shows a dialog that presents one group from a ResponseGroupInfo: its portrait, name, member
 * count and a tip with the owner's nickname in orange, plus a button to join or chat. onCreate
 * builds the views from the info passed to the constructor, then subscribes to an
 * AdGroupInfoViewModel scoped to the host activity. Tapping join calls applyJoinGroup; on success
 * the group info is fetched again, and the groupInfoData observer replaces mGroupInfo and
 * userStatus and redraws. Tapping the portrait or name opens the group info screen, and most
 * actions report analytics events through ZYUmsAgentUtil.
 */
package com.dorvinia.squeak.common.base.manager.ad

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.ad.viewmodel.AdGroupInfoViewModel
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf

class AdGroupInfoDialog(activity : BaseActivity, styleId: Int) : AdBaseDialog(activity, styleId){
    /**
     * Starts as the constructor argument and is replaced each time groupInfoData delivers a new
     * value.
     */
    private var mGroupInfo: ZYGroupBusinessPtlbuf.ResponseGroupInfo? = null
    private var mActivity : BaseActivity? = null
    /**
     * Kept beside mGroupInfo: refreshJoinStatus reads this copy for the request-sent state, while
     * isGroupNumber reads mGroupInfo.userStatus, so the observer updates both together.
     */
    private var userStatus : Int = 0
    private var adGroupInfoViewModel: AdGroupInfoViewModel? = null


    /**
     * Only this constructor sets mActivity; initViewModelObs dereferences it with !!, so a dialog
     * built with the primary constructor throws in onCreate.
     */
    constructor(activity: BaseActivity, groupInfo: ZYGroupBusinessPtlbuf.ResponseGroupInfo) : this(activity, R.style.BaseCommonDialog) {
        mGroupInfo = groupInfo
        mActivity = activity
        userStatus = groupInfo.userStatus
    }

    /**
     * Colours the first match of style inside raw; e.g. raw "Join Ann now", style "Ann":
     * startIndex 5, endIndex 8, so characters 5 to 7 turn orange. If style is absent, indexOf
     * gives -1 and the plain string is returned.
     */
    private fun getStyleContentSpannableString(raw : String, style : String) : SpannableString {
        var result = SpannableString(raw)
        val startIndex = raw.indexOf(style)
        val endIndex = startIndex + style.length
        if (startIndex >= 0) {
            val colorSpan = ForegroundColorSpan(Color.parseColor("#ff9300"))
            result.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }

    private fun init(){
        setContentView(R.layout.dialog_ad_group_info)
        // The dialog can only be closed through the close icon or by starting a chat.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The views are filled from the constructor data before the observers exist, so the dialog
        // is populated without waiting for a request.
        initView()
        initViewModelObs()
    }

    private fun initView() {
        // Each !! assumes dialog_ad_group_info contains the id; findViewById returns null
        // otherwise.
        findViewById<IconFontTextView>(R.id.iftvClose)!!.apply {
            setOnClickListener {
                this@AdGroupInfoDialog.dismiss()
            }
        }
        // The portrait, the name text and the icon all open the same group screen and differ only
        // in the element name they report.
        findViewById<ImageView>(R.id.ivPortrait)!!.setOnClickListener {
            ZYUmsAgentUtil.onEvent("\$AppClick", "\$title", "特定群弹窗", "\$element_name", "群ICON", "page_type", "matchup", "page_business_type", "matchup", "element_business_content", mGroupInfo?.group?.groupName, "element_business_id", mGroupInfo?.group?.groupId)
            NavActivityUtils.startGroupInfoActivity(mActivity, mGroupInfo?.group?.groupId, "specialgroupName")
        }
        findViewById<TextView>(R.id.tvDetail)!!.setOnClickListener {
            ZYUmsAgentUtil.onEvent("\$AppClick", "\$title", "特定群弹窗", "\$element_name", "群名", "page_type", "matchup", "page_business_type", "matchup", "element_business_content", mGroupInfo?.group?.groupName, "element_business_id", mGroupInfo?.group?.groupId)
            NavActivityUtils.startGroupInfoActivity(mActivity, mGroupInfo?.group?.groupId, "specialgroupName")
        }
        findViewById<IconFontTextView>(R.id.iftvDetail)!!.setOnClickListener {
            ZYUmsAgentUtil.onEvent("\$AppClick", "\$title", "特定群弹窗", "\$element_name", "群名称", "page_type", "matchup", "page_business_type", "matchup", "element_business_content", mGroupInfo?.group?.groupName, "element_business_id", mGroupInfo?.group?.groupId)
            NavActivityUtils.startGroupInfoActivity(mActivity, mGroupInfo?.group?.groupId, "specialgroupName")
        }
        findViewById<TextView>(R.id.tvJoin)!!.setOnClickListener {
            // Drops rapid repeat taps so a single press cannot send two join requests.
            if(ButtonUtils.isFastDoubleClick()) return@setOnClickListener
            if (isGroupNumber()) {
                onMessage()
            } else {
                onJoin()
            }
        }
        refreshJoinStatus()
        refreshGroupUI()
        ZYUmsAgentUtil.onEvent("GroupExposure", "\$title", "特定群弹窗", "community_id", mGroupInfo?.group?.groupId, "community_name", mGroupInfo?.group?.groupName)
    }

    private fun initViewModelObs() {
        // The view model is scoped to the activity and the observers use the activity as lifecycle
        // owner, so they keep receiving values after this dialog is dismissed, for as long as the
        // activity lives.
        adGroupInfoViewModel = ViewModelProvider(mActivity!!).get(AdGroupInfoViewModel::class.java)
        adGroupInfoViewModel?.groupInfoData?.observe(mActivity!!, Observer {
            mGroupInfo = it
            userStatus = it.userStatus
            refreshJoinStatus()
            refreshGroupUI()
        })
        adGroupInfoViewModel?.joinGroupStatus?.observe(mActivity!!, Observer {
            // Closes the progress dialog opened in onJoin, whatever the outcome.
            mActivity?.dismissProgressDialog()
            // rcode 0 means joined: the info is re-requested so the button switches via
            // groupInfoData. rcode 100 opens the questions screen. A null result or any other code
            // is reported as failed.
            if(null != it && it.rcode == 0) {
                mGroupInfo?.group?.apply {
                    adGroupInfoViewModel?.requestGroupInfo(this.groupId)
                }
                ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT", "communityId", mGroupInfo?.group?.groupId, "result", "successful", "userType", "visiter", "actionType", "requestJoin", "source", "specialGroup")
            } else if (null != it && it.rcode == 100) {
                // joining requires answering the group's questions first
                NavActivityUtils.startAnswerGroupQuestionActivity(mActivity, mGroupInfo?.group?.groupId, 0L, "specialgroupName")
            } else {
                ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT", "communityId", mGroupInfo?.group?.groupId, "result", "failed", "userType", "visiter", "actionType", "requestJoin", "source", "specialGroup")
            }
        })
    }

    // true when the current user created the group or is already a member (status 2)
    private fun isGroupNumber(): Boolean {
        // The creator is matched by comparing the session uid with creatorId.
        val id = ZySessionDbHelper.getSession().sessionUid
        if(mGroupInfo?.group?.creatorId == id) return true
        return mGroupInfo?.userStatus == 2
    }

    private fun onJoin(){
        mActivity?.showProgressDialog(false)
        adGroupInfoViewModel?.apply {
            // The !! throws if mGroupInfo or its group is null.
            applyJoinGroup(mGroupInfo?.group?.groupId!!)
        }
        ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK", "communityId", mGroupInfo?.group?.groupId, "userType", "visiter", "actionType", "requestJoin", "source", "specialGroup")
    }

    private fun onMessage() {
        NavActivityUtils.startGroupChatActivity(mActivity, mGroupInfo?.group?.groupId, "SOURCE_AD_GROUP_INFO")
        dismiss()
    }

    private fun refreshGroupUI(){
        findViewById<TextView>(R.id.tvCount)!!.apply {
            // When the group is null, toString on the null number yields the text "null".
            text = mGroupInfo?.group?.number.toString()
        }
        mGroupInfo?.group?.groupOwner?.nickname?.apply {
            // Any exception from formatting or span setup is ignored, leaving the previous tips
            // text in place.
            try {
                // The nickname is inserted into the string and then highlighted by
                // getStyleContentSpannableString.
                val tips = ResUtil.getString(R.string.加入_群主_的群聊_一起互动, this)
                findViewById<TextView>(R.id.tvTips)!!.text = getStyleContentSpannableString(tips, this)
            } catch (e : Exception) { }

        }
        mGroupInfo?.group?.groupName?.apply {
            findViewById<TextView>(R.id.tvDetail)!!.text = this
        }

        // Loads the portrait with a placeholder and rounds its corners by 20dp, converted to
        // pixels.
        Glide.with(context)
                .load(mGroupInfo?.group?.portraitUrl)
                .placeholder(R.drawable.bg_f5f5f5)
                .transform(RoundedCorners(ViewUtils.dipToPx(20f)))
                .into(findViewById<ImageView>(R.id.ivPortrait))
    }

    private fun refreshJoinStatus(){
        findViewById<TextView>(R.id.tvJoin)!!.apply {
            // Re-enabled first because an earlier call may have disabled it for the request-sent
            // state.
            isEnabled = true
        }
        // Three states: creator or member shows the chat label; userStatus 1 disables the button
        // with the request-sent label; anything else shows the join label.
        if(isGroupNumber()){
            findViewById<TextView>(R.id.tvJoin)!!.text = ResUtil.getString(R.string.pair_pair_success_chat_now)
        }else{
            if(userStatus == 1){
                findViewById<TextView>(R.id.tvJoin)!!.apply {
                    isEnabled = false
                    setText(ResUtil.getString(R.string.好友请求已发送))
                }
            }else{
                findViewById<TextView>(R.id.tvJoin)!!.text = ResUtil.getString(R.string.加入)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun show() {
        super.show()
    }

    /**
     * Redraws at once from the current data and again when the re-requested info arrives through
     * groupInfoData.
     */
    override fun refresh() {
        mGroupInfo?.group?.apply {
            adGroupInfoViewModel?.requestGroupInfo(this.groupId)
        }
        ZYUmsAgentUtil.onEvent("GroupExposure", "\$title", "特定群弹窗", "community_id", mGroupInfo?.group?.groupId, "community_name", mGroupInfo?.group?.groupName)
        refreshGroupUI()
    }

    override val isJumpDialog: Boolean get() {
        return true
    }
}
