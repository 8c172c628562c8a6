/*
 * Binds one chat-list row for a GeneralCommandMessage whose content string is JSON with a "msg"
 * format template, a "userInfos" array and an optional "businessType". setData picks the layout
 * from the array length: exactly one entry shows the group-space-live layout with one clickable
 * name, and any other length shows the invite layout, filled in only when there are two entries.
 * The spannable helpers style the first occurrence of each name in the formatted text, and a tap
 * on it opens that user's friend center. IMTracker.groupSpaceLiveMap is shared across rows and
 * keyed by message id, so the live report is sent at most once per message. Any exception during
 * binding is caught and logged, so the row can be left partly bound.
 */
package com.dorvinia.squeak.im.im.view.items

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.managers.ActivityTaskManager
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.bean.im.GeneralCommandMessage
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.im.base.utils.RYMessageUtil
import com.dorvinia.squeak.im.im.log.IMTracker
import com.dorvinia.squeak.im.im.models.ChatUserModel
import com.dorvinia.squeak.im.im.view.widgets.CustomTypefaceSpan
import org.json.JSONObject

/**
 * targetId is the value reported to IMTracker.reportGroupSpaceLive the first time a live command
 * message with a given id is bound.
 */
class ChatGeneralCommandMessageModel (parent: ViewGroup?, viewType: Int, private val mUserModel: ChatUserModel?, var targetId: Long) : BaseItemModel<ChatMessage>(parent, viewType) {
    override fun setItemLayoutRes(): Int {
        return R.layout.item_conversation_general_command_layout
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setData(chatMessage: ChatMessage?) {
        try {
            Logz.tag("xiaowen").d("收到一条命令消息ChatGeneralCommandMessageModel")
            var im5MsgContent: IM5MsgContent? = null
            val imMessage = chatMessage?.msg

            // Content is read only after this conversion call, so the type check below sees
            // whatever content the call leaves on the message.
            RYMessageUtil.convertUnsupportMessageToTextMessage(imMessage)
            im5MsgContent = imMessage?.content
            // Any other content type falls through without touching any view.
            if (im5MsgContent is GeneralCommandMessage) {
                val commandMessage = imMessage!!.content as GeneralCommandMessage

                // chat_time is hidden both when this message is not flagged to show time and when
                // the formatted time is null or empty; setGone gets true only just before the text
                // is set.
                if (chatMessage!!.isNeedShowTime) {
                    val msgCreateTime = imMessage.createTime
                    var time = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), msgCreateTime)
                    if (TextUtils.isNullOrEmpty(time)) {
                        setGone(R.id.chat_time, false)
                    } else {
                        setGone(R.id.chat_time, true)
                        setText(R.id.chat_time,time)
                    }
                } else {
                    setGone(R.id.chat_time, false)
                }

                val content=commandMessage.content
                Logz.tag("xiaowen").d("命令消息内容为:$content")
                // getUserInfoSize returns 0 for invalid JSON or a missing array, so those messages
                // take the invite branch; for example, with 0 or 3 entries the invite layout is
                // shown but its text is never set.
                if(getUserInfoSize(content)==1){
                    if (isGroupSpaceLiveMessage(content)){
                        // The map check keeps repeated binds of the same message, such as
                        // scrolling it back into view, from reporting again.
                        if (!IMTracker.groupSpaceLiveMap.containsKey(imMessage.msgId)){
                            IMTracker.reportGroupSpaceLive(targetId)
                            IMTracker.groupSpaceLiveMap[imMessage.msgId] = true
                        }
                    }
                    setVisible(R.id.cLGroupSpaceLivelayout,true)
                    setVisible(R.id.cLInviteJoinGroup,false)
                    val userInfoList= getUserInfoList(content)
                    if(userInfoList!!.size==1){
                        val userName=userInfoList[0].userName
                        val userId=userInfoList[0].userId
                        val tempTemp= getContentString(content)
                        // The template gets the name in place of its first placeholder, e.g. "%s
                        // is live" with "Ann" gives "Ann is live". A missing "msg" gives "" and an
                        // empty text. A template that needs more arguments than one throws, and
                        // the catch at the end of setData logs it.
                        val resultStr=String.format(tempTemp!!,userName)
                        Logz.tag("xiaoshu").d("单个用户名的文本为:$resultStr")

                        val mAppreciationTxtView = getView(R.id.tvMessageText) as TextView
                        // Without LinkMovementMethod the TextView would not route taps to the
                        // ClickableSpan on the name.
                        mAppreciationTxtView.movementMethod = LinkMovementMethod.getInstance()
                        val str=getOneUserInfoSpannableString(resultStr,userName,userId)
                        setText(R.id.tvMessageText,str)
                    }
                } else{
                    Logz.tag("xiaowen").d("2个参数的邀请消息")
                    setVisible(R.id.cLGroupSpaceLivelayout,false)
                    setVisible(R.id.cLInviteJoinGroup,true)
                    val tempTemp= getContentString(content)
                    val userInfoList= getUserInfoList(content)
                    if(userInfoList!!.size==2) {
                        val mInviteTxtView = getView(R.id.tvInviteText) as TextView
                        val userNameInviter = userInfoList!![0].userName
                        val userNameInvitee = userInfoList!![1].userName
                        // The inviter fills the first placeholder and the invitee the second, e.g.
                        // "%s invited %s" with "Ann" and "Bo" gives "Ann invited Bo".
                        val resultStr = String.format(tempTemp!!, userNameInviter, userNameInvitee)
                        val inviteTxtSpannableString = getStyleContentSpannableString(
                            resultStr,
                            userNameInviter,
                            userNameInvitee,
                            userInfoList!![0].userId,
                            userInfoList!![1].userId
                        )
                        mInviteTxtView?.movementMethod = LinkMovementMethod.getInstance()
                        mInviteTxtView?.setText(inviteTxtSpannableString, TextView.BufferType.SPANNABLE)
                    }
                }
            }
        } catch (e: Exception) {
            // Catches JSON, format and cast failures alike; the views changed before the failure
            // keep their new state.
            Logz.tag("xiaowen").d("2个参数的出现异常,message="+e.message)
        }
    }



    /**
     * Never returns null: parse failures and a missing "msg" key both yield "", which the non-null
     * assertions in setData rely on.
     */
    private fun getContentString(content: String):String{
        try {
            val jsonObject = JSONObject(content)
            return jsonObject.optString("msg","")
        }catch (e:Throwable){
        }
        return ""
    }
    /**
     * Empty content returns an empty list; if an element fails to parse partway through, the
     * entries already added are still returned. Missing fields default to "" and 0L.
     */
    private fun getUserInfoList(content: String):List<UserInfo>?{
        val userInfos:ArrayList<UserInfo> = ArrayList()
        if (TextUtils.isNullOrEmpty(content)){
            return ArrayList()
        }
        try {
            val jsonObject = JSONObject(content)

            val userInfoArr = jsonObject.optJSONArray("userInfos") ?: return userInfos
            val len = userInfoArr.length()
            if (len == 0) return userInfos
            for (k in 0 until len) {
                val userInfo = userInfoArr.getJSONObject(k)
                val userPortrait = userInfo.optString("userPortrait","")
                val userName = userInfo.optString("userName","")
                val userId = userInfo.optLong("userId",0L)
                userInfos.add(UserInfo(userPortrait,userName,userId))
            }


        }catch (e:Throwable){

        }
        return userInfos
    }

    private fun getUserInfoSize(content: String):Int{
        try {
            val jsonObject = JSONObject(content)
            val userInfoArr = jsonObject.optJSONArray("userInfos") ?: return 0
            return userInfoArr.length()

        }catch (e:Throwable){

        }
        return 0
    }


    /**
     * Plain holder for one "userInfos" entry; being inner, each instance also keeps a reference to
     * the enclosing item model.
     */
    inner class UserInfo(var userPortrait:String,var userName:String,var userId:Long)

    /**
     * 转换含一个对方用户昵称的的文本
     */
    private fun getOneUserInfoSpannableString(
        contentString: String,
        nickNameSource: String,
        userId: Long,
    ): Spannable {
        /**
         * Only the first occurrence of the name gets spans; if the template itself contains the
         * same text earlier, that earlier text is styled instead. An empty name gives start 0 and
         * end 0, so zero-length spans are set.
         */
        val result = SpannableString(contentString)
        var start = contentString.indexOf(nickNameSource)
        /**
         * Example: "Ann is live" with name "Ann" gives start 0 and end 3, so spans cover exactly
         * "Ann".
         */
        var end = contentString.indexOf(nickNameSource) + nickNameSource.length
        if (start >= 0) {
            result.setSpan(
                CustomTypefaceSpan(
                    ResourcesCompat.getFont(
                        ApplicationContext.getContext(),
                        com.dorvinia.squeak.common.R.font.font_semibold
                    )
                ),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val fcs_1 = ForegroundColorSpan(Color.parseColor("#990B0C0D"))
            val sourceClick: ClickableSpan = object : ClickableSpan() {
                // The activity is looked up when the user taps, not when the row is bound, so the
                // friend center opens on whatever activity is on top at that moment.
                override fun onClick(widget: View) {

                    NavActivityUtils.startFriendCenterActivity(ActivityTaskManager.getInstance().topActivity, userId,
                        25)
                }
            }
            // All four spans share the same range, so the name is at once bold, recolored,
            // clickable and drawn without the underline a ClickableSpan adds by default.
            result.setSpan(sourceClick, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            result.setSpan(fcs_1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            result.setSpan(NoUnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }

    /**
     * 转换成带样式内容
     */
    private fun getStyleContentSpannableString(
        contentString: String,
        nickNameSource: String,
        nickNameTarget: String,
        userIdSource: Long,
        userIdTarget: Long
    ): Spannable {

        // Same styling as getOneUserInfoSpannableString, done once for the source name and once
        // for the target name, each with its own click target id.
        val result = SpannableString(contentString)
        var start = contentString.indexOf(nickNameSource)
        var end = contentString.indexOf(nickNameSource) + nickNameSource.length
        if (start >= 0) {
            result.setSpan(
                CustomTypefaceSpan(
                    ResourcesCompat.getFont(
                        ApplicationContext.getContext(),
                        com.dorvinia.squeak.common.R.font.font_semibold
                    )
                ),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val fcs_1 = ForegroundColorSpan(Color.parseColor("#990B0C0D"))
            val sourceClick: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    NavActivityUtils.startFriendCenterActivity(ActivityTaskManager.getInstance().topActivity, userIdSource,
                        25)
                }
            }
            result.setSpan(sourceClick, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            result.setSpan(fcs_1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            result.setSpan(NoUnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // The target lookup also finds only the first occurrence, so a target name that appears
        // inside the source name gets spans overlapping the source's spans.
        start = contentString.indexOf(nickNameTarget)
        end = contentString.indexOf(nickNameTarget) + nickNameTarget.length
        if (start >= 0) {
            result.setSpan(
                CustomTypefaceSpan(
                    ResourcesCompat.getFont(
                        ApplicationContext.getContext(),
                        com.dorvinia.squeak.common.R.font.font_semibold
                    )
                ),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val fcs_2 = ForegroundColorSpan(Color.parseColor("#990B0C0D"))
            val targetClick: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {

                    NavActivityUtils.startFriendCenterActivity(ActivityTaskManager.getInstance().topActivity, userIdTarget,
                        25)
                }
            }
            result.setSpan(targetClick, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            result.setSpan(fcs_2, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            result.setSpan(NoUnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }


        return result
    }

    /**
     * 是否是群空间直播命令消息
     */
    private fun isGroupSpaceLiveMessage(content: String):Boolean{
        try {
            val jsonObject = JSONObject(content)
            // The has check turns a missing key into false; a non-numeric value makes getInt
            // throw, which the catch also turns into false.
            if(jsonObject.has("businessType") && jsonObject.getInt("businessType") == 1 ) return true
        }catch (e:Throwable){

        }
        return false
    }

    /**
     * Overrides the drawing step to set the text color and clear underlining on the paint it is
     * given, so the linked name keeps the row's color instead of link styling.
     */
    class NoUnderlineSpan : UnderlineSpan() {
        override fun updateDrawState(ds: TextPaint) {

            ds.color = Color.parseColor("#990B0C0D")
            ds.isUnderlineText = false
        }
    }
}
