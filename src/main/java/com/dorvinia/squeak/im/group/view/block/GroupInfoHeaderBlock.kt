/*
 * Fills the header of a group info screen (avatar, name, group band text, description, invite and
 * mute buttons) from a GroupScene and handles taps on it. GroupInfoViewModel feeds the screen:
 * both groupSceneDB and a successful groupInfoData call setGroupViewData, but only groupInfoData
 * sets role, groupId and groupInfo, which the click handlers read. A mute tap first changes the
 * conversation's notification status in RongIMClient; on success it asks GroupSettingViewModel to
 * store the remind setting, and that view model's observer flips the button and saves the disturb
 * flag through MessageDisturbUtils. EventBus events, delivered on the main thread, re-read the
 * stored disturb flag.
 */
package com.dorvinia.squeak.im.group.view.block

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders

import com.previewlibrary.GPreviewBuilder
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.annotation.CheckDoubleClick
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.UserViewInfo
import com.dorvinia.squeak.common.base.router.module.im.InviteFriendIntoGroupActivityIntent
import com.dorvinia.squeak.common.base.utils.Callback
import com.dorvinia.squeak.common.base.utils.PaletteUtils
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.ShadowDrawableUtil
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.common.base.utils.getColorWithAlpha
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.dp2px
import com.dorvinia.squeak.common.base.utils.kt.extention.loadAvatarWithRound
import com.dorvinia.squeak.common.base.utils.track.CommonTracker
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.common.base.views.expandtextView.ExpandTextView
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.base.utils.MessageDisturbUtils
import com.dorvinia.squeak.im.im.event.GroupSettingNotificationRefreshEvent
import com.dorvinia.squeak.im.im.event.ModifyAvatarEvent
import com.dorvinia.squeak.im.im.log.GroupTracker
import com.dorvinia.squeak.im.im.view.model.GroupInfoViewModel
import com.dorvinia.squeak.im.im.view.model.GroupSettingViewModel
import com.dorvinia.squeak.im.network.IMSceneWrapperKT

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupInfoHeaderBlock(private val activity: BaseActivity, override val containerView: View) : BaseBlockWithLayout(activity, containerView), View.OnClickListener {

    /**
     * Both view models are scoped to the activity, so any other code that fetches the same class
     * from this activity shares their LiveData.
     */
    private val groupInfoViewModel: GroupInfoViewModel by lazy {
        ViewModelProviders.of(activity).get(GroupInfoViewModel::class.java)
    }
    private val groupSettingViewModel: GroupSettingViewModel by lazy {
        ViewModelProviders.of(activity).get(GroupSettingViewModel::class.java)
    }
    /**
     * Set only from a successful groupInfoData; while null, the avatar preview, the invite tap and
     * the post-Rong remind update all do nothing.
     */
    private var groupInfo: GroupScene? = null
    /**
     * Passed to the staff check that decides the invite button's visibility, to the invite intent
     * and to the invite click tracker.
     */
    private var role = 0
    /**
     * True means group notifications are on, so the button offers to mute; a mute tap reads it to
     * choose DO_NOT_DISTURB or NOTIFY.
     */
    private var muteNotificationEnable = true
    /**
     * Makes the invite exposure tracker fire at most once for this block, even though
     * setGroupViewData runs on every data update.
     */
    private var inviteBtnExposure = false
    /**
     * Stays 0 until groupInfoData succeeds; it is the target id of the Rong notification calls.
     */
    private var groupId: Long = 0

    init {
        // Registration comes before the observers are attached, so the notification refresh events
        // can reach this block from the start.
        EventBus.getDefault().register(this)
        initView()
        initViewModel()
        addListener()
    }

    private fun addListener() {
        containerView.findViewById<ImageView>(R.id.ivGroupAvatar).setOnClickListener(this)
        containerView.findViewById<CommonButton>(R.id.rlInviteBtn).setOnClickListener(this)
        containerView.findViewById<CommonButton>(R.id.rlMuteBtn).setOnClickListener(this)
        containerView.findViewById<TextView>(R.id.tvGroupId).setOnClickListener(this)
    }

    private fun getGradientDrawableByColor(@ColorInt color: Int, radius: Int = 0): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = radius.toFloat()
        gradientDrawable.colors = intArrayOf(getColorWithAlpha(0.2f, color), Color.parseColor("#00000000"))
        return gradientDrawable
    }

    private fun initView() {
        // The description is set to fold at two lines, with empty fold text and unfolding
        // forbidden.
        containerView.findViewById<ExpandTextView>(R.id.etvGroupDesc).run {
            setFoldLine(2)
            setFoldText("")
            setForbidUnFold(true)
        }
    }

    private fun initViewModel() {
        groupInfoViewModel.groupSceneDB.observe(activity) {
            setGroupViewData(it)
        }
        groupInfoViewModel.groupInfoData.observe(activity) {
            if (it.requestSuccess) {
                role = it.role
                groupId = it.group.groupId
                groupInfo = GroupInfoUtils.getGroupInfo(it.group.groupId)
                // The displayed data comes from GroupInfoUtils' stored copy for the id, not from
                // the response's group object; if that lookup returns null the view is not
                // refreshed.
                groupInfo?.let(::setGroupViewData)
            }
        }
        groupSettingViewModel.setGroupMsgRemindStatus.observe(activity) {
            // Only successful SET_NOTIFICATION results matter. For example, OP_CLOSE gives
            // setMuteBtnStatus(true), which sets muteNotificationEnable to false.
            if (it.type == IMSceneWrapperKT.SET_NOTIFICATION && it.success) {
                setMuteBtnStatus(it.status == IMSceneWrapperKT.OP_CLOSE)
                //将群配置的推送信息存到数据库
                groupInfo?.run {
                    // Inside run the receiver is the GroupScene, so this groupId is the group's
                    // own id, and it is the observed result. The disturb flag is saved as true
                    // unless the status is OP_OPEN, and vibration and ringtone keep their stored
                    // values. Nothing is saved when no stored entry exists yet.
                    val disturbMessageNew = MessageDisturbUtils.getDisturbMessageNew(groupId)
                    if (disturbMessageNew != null) {
                        MessageDisturbUtils.saveDisturbMessage(groupId, !(it.status == IMSceneWrapperKT.OP_OPEN), disturbMessageNew.isVibration, disturbMessageNew.isRingtone)
                    }
                }
            }
        }
    }

    /**
     * Called for both the database copy and the network copy, so each update repeats the remind
     * fetch and the palette request below.
     */
    private fun setGroupViewData(group: GroupScene) {
        containerView.findViewById<ImageView>(R.id.ivGroupAvatar).loadAvatarWithRound(group.portraitUrl, 22f)
        containerView.findViewById<TextView>(R.id.tvGroupName).text = group.groupName
        containerView.findViewById<TextView>(R.id.tvGroupId).text = ResUtil.getString(R.string.群组名字, group.groupBand)
        containerView.findViewById<ExpandTextView>(R.id.etvGroupDesc).text = group.introduce
        containerView.findViewById<ExpandTextView>(R.id.etvGroupDesc).isVisible = !group.introduce.isNullOrEmpty()
        // The button is hidden only when whoCanInvite is 1 and the role is not staff. For example,
        // whoCanInvite 1 with a staff role, or whoCanInvite 0 with any role, leaves it visible.
        containerView.findViewById<CommonButton>(R.id.rlInviteBtn).isVisible = (group.whoCanInvite == 1 && !GroupInfoUtils.isStaff(role)).not()

        // isShown also needs the button's ancestors to be visible and attached, so an exposure is
        // logged only once the header is really on screen.
        if (!inviteBtnExposure && containerView.findViewById<CommonButton>(R.id.rlInviteBtn).isShown) {
            inviteBtnExposure = true
            GroupTracker.onGroupInviteBtnExposure(group.groupId)
        }

        // A missing stored entry counts as not disturbed, so the button shows notifications as on.
        setMuteBtnStatus(MessageDisturbUtils.getDisturbMessageNew(group.groupId)?.isDisturb
                ?: false)
        GroupInfoUtils.getGroupMsgRemind(group.groupId)

        // The color is taken from a 200x200 thumbnail of the portrait, and the callback draws a
        // shadow under the avatar at 20% alpha of that color.
        PaletteUtils.requestBackgroundColors(activity, PictureUtil.getImageThumbUrl(group.portraitUrl, 200, 200), object : Callback {
            override fun onPaletteRGBCallback(rgb: Int) {
                ShadowDrawableUtil.setShadowDrawable(containerView.findViewById<ImageView>(R.id.ivGroupAvatarShadow), dp2px(11f).toInt(), getColorWithAlpha(0.2f, rgb), dp2px(12f).toInt(), 0, dp2px(100f).toInt())
            }
        })
    }

    /**
     * Both branches clear the loading state that a mute tap starts, then set the label and icon to
     * the action the next tap will perform.
     */
    private fun setMuteBtnStatus(notificationDisable: Boolean) {
        muteNotificationEnable = !notificationDisable
        if (muteNotificationEnable) {
            containerView.findViewById<CommonButton>(R.id.rlMuteBtn).hideLoading()
            containerView.findViewById<CommonButton>(R.id.rlMuteBtn).setText(com.dorvinia.squeak.common.R.string.静音群消息.asString())
            containerView.findViewById<CommonButton>(R.id.rlMuteBtn).setIconFontText(R.string.ic_铃声响.asString())
        } else {
            containerView.findViewById<CommonButton>(R.id.rlMuteBtn).hideLoading()
            containerView.findViewById<CommonButton>(R.id.rlMuteBtn).setText(com.dorvinia.squeak.common.R.string.打开群消息通知.asString())
            containerView.findViewById<CommonButton>(R.id.rlMuteBtn).setIconFontText(R.string.ic_铃铛静音.asString())
        }
    }

    private fun showPortrait() {
        groupInfo?.run {
            val list = ArrayList<UserViewInfo>()
            // A null portrait URL becomes an empty string, so the preview always receives exactly
            // one item.
            val userViewInfo = UserViewInfo(portraitUrl ?: "")
            list.add(userViewInfo)
            val viewBound = Rect()

            // The avatar's visible rectangle on screen is passed to the preview as the item's
            // bounds; the rectangle stays empty if the view is not found.
            containerView.findViewById<ImageView>(R.id.ivGroupAvatar)?.getGlobalVisibleRect(viewBound)
            userViewInfo.bounds = viewBound
            GPreviewBuilder.from(activity)
                    .setData(list)
                    .setCurrentIndex(0)
                    .needDownLoad(true)
                    .setType(GPreviewBuilder.IndicatorType.Dot)
                    .setSingleShowType(false)
                    .setDrag(false, 0.1f)
                    .setFullscreen(false)
                    .setSingleFling(true)
                    .start()
        }
    }

    fun getActivity() = activity

    @CheckDoubleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivGroupAvatar -> {
                showPortrait()
            }
            R.id.rlInviteBtn -> {
                groupInfo?.run {
                    // Inside run, groupId and role resolve against the GroupScene receiver first,
                    // so this is the group's id.
                    InviteFriendIntoGroupActivityIntent(activity, "groupSetting", groupId, role).startActivity()
                    CommonTracker.clickGroupInvite("group_setting", groupId.toString(), business_type = GroupTracker.getRoleResult(role))
                }
            }
            R.id.rlMuteBtn -> {
                // The spinner is cleared only by setMuteBtnStatus, which runs after the remind
                // result arrives.
                containerView.findViewById<CommonButton>(R.id.rlMuteBtn).showLoading()
                if (muteNotificationEnable) {
                    RongIMClient.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId.toString(), Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        override fun onSuccess(status: Conversation.ConversationNotificationStatus?) {
                            Logz.tag("devtag").d("融云免打扰设置成功")
                            groupInfo?.let {
                                // muteNotificationEnable has not changed yet at this point, so in
                                // this branch it sends OP_CLOSE; the observer then flips the
                                // button.
                                groupSettingViewModel.setGroupMsgRemind(it.groupId, IMSceneWrapperKT.SET_NOTIFICATION, if (muteNotificationEnable) IMSceneWrapperKT.OP_CLOSE else IMSceneWrapperKT.OP_OPEN)
                                GroupTracker.onClickGroupMuteBtn(it.groupId, muteNotificationEnable)
                            }

                        }

                        override fun onError(errorCode: RongIMClient.ErrorCode?) {
                            Logz.tag("devtag").d("融云免打扰设置失败")
                        }

                    })
                } else {
                    RongIMClient.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId.toString(), Conversation.ConversationNotificationStatus.NOTIFY, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        override fun onSuccess(status: Conversation.ConversationNotificationStatus?) {
                            Logz.tag("devtag").d("融云取消免打扰设置成功")
                            groupInfo?.let {
                                // Here muteNotificationEnable is still false, so OP_OPEN is sent
                                // and the observer restores the button to its notifications-on
                                // state.
                                groupSettingViewModel.setGroupMsgRemind(it.groupId, IMSceneWrapperKT.SET_NOTIFICATION, if (muteNotificationEnable) IMSceneWrapperKT.OP_CLOSE else IMSceneWrapperKT.OP_OPEN)
                                GroupTracker.onClickGroupMuteBtn(it.groupId, muteNotificationEnable)
                            }
                        }

                        override fun onError(errorCode: RongIMClient.ErrorCode?) {
                            Logz.tag("devtag").d("融云取消免打扰设置失败")
                        }

                    })
                }

            }
            R.id.tvGroupId -> {
                // This local hides the groupId field. Every "ID:" in the displayed text is
                // removed, so "ID:12345" is copied as "12345".
                val groupId = containerView.findViewById<TextView>(R.id.tvGroupId).text.toString().replace("ID:", "")
                val cm = ApplicationContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText(ResUtil.getString(R.string.app_name), groupId))
                ShowUtils.toastCenter(ResUtil.getString(R.string.string_copied))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshGroupNotification(groupSettingNotificationRefreshEvent: GroupSettingNotificationRefreshEvent) {
        groupInfo?.let { group ->
            if (groupSettingNotificationRefreshEvent.updateList.contains(group.groupId)) {
                setMuteBtnStatus(MessageDisturbUtils.getDisturbMessageNew(group.groupId)?.isDisturb
                        ?: false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateAvatarInfo(modifyAvatarEvent: ModifyAvatarEvent) {
        groupInfo?.let { group ->
            if (modifyAvatarEvent.groupId.compareTo(group.groupId) == 0) {
            }
        }
    }
}
