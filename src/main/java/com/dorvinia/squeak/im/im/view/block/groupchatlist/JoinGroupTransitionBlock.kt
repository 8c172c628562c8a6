/*
 * Drives the screen a user sees after following a group invitation. It drops straight to an error
 * view when the invite status is nonzero, and otherwise asks GroupTopViewModel for the group. It
 * then renders the result and labels the join button from the user's role, membership and the
 * group's verification mode. A tap either opens the group, applies through GroupInfoViewModel or
 * opens the question screen, and the join-result observer reacts to the reply. The observer and
 * the click handler communicate only through the mutable fields below, so both must agree on their
 * meanings.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.Callback
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.PaletteUtils
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.ShadowDrawableUtil
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.getColorWithAlpha
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.dp2px
import com.dorvinia.squeak.common.base.utils.kt.extention.loadAvatarWithRound
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.log.IMTracker
import com.dorvinia.squeak.im.im.view.model.GroupInfoViewModel
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer

class JoinGroupTransitionBlock(
    var activity: BaseActivity,
    override val containerView: View?,
    private val provider: IProvider
) : BaseBlock(activity), LayoutContainer {

    private var viewModel: JoinGroupTransitionViewModel? = null
    private var groupTopViewModel: GroupTopViewModel? = null
    private var groupInfoViewModel: GroupInfoViewModel? = null
    private var mJoinGroupTranstationErrorBlock: JoinGroupTranstationErrorBlock? = null
    /**
     * Set once an application goes out or the server reports a pending one; after that every tap
     * only shows the reminder toast, even if the later result fails.
     */
    private var isAlreadySend = false
    /**
     * Starts at 1 so a tap before group data arrives is not rejected by the unavailable check; the
     * observer overwrites it, and 0 makes taps toast instead of joining.
     */
    private var status = 1
    /**
     * Handled values: 1 and 3 get the apply label, 2 joins without review, and 3 also routes taps
     * to the question screen; 0 matches no branch in the observer.
     */
    private var needCertification = 0
    /**
     * Any positive role shows the message button regardless of other state.
     */
    private var role = -1
    /**
     * 2 is treated as already a member (a tap opens the group), 1 as an application pending; -1
     * until data loads.
     */
    private var userStatus = -1
    private var privacyStatus = 0

    /**
     * The order is required: initViewModel creates the view models and error block that the other
     * two reach through safe calls, so running them earlier would turn those calls into silent
     * no-ops.
     */
    init {
        initViewModel()
        initObserver()
        initView()
    }

    private fun initView() {
        // A nonzero invite status shows only the dismissed view; no data request is made and no
        // click listeners are attached.
        if (provider.inviteStatus != 0) {
            mJoinGroupTranstationErrorBlock?.showGroupDismissed()
            return
        }
        groupTopViewModel?.updateGroupInfo(provider.groupId)
        containerView!!.findViewById<CommonButton>(R.id.btnJoin)?.setOnClickListener {
            if (status == 0) {
                ShowUtils.toastCenter(activity.getString(R.string.群组不可用))
                return@setOnClickListener
            }
            // Stops here when the email-verification dialog is shown, leaving isAlreadySend
            // untouched so a later tap can retry.
            if (EmailVerityManager.isShowVerityDialogInActivity(
                        WeakReference(activity),
                        "groupinfo"
                    )
            ) {
                return@setOnClickListener
            }
            if (isAlreadySend) {
                ToastUitls.showShortToast(R.string.加群验证提示)
            } else {
                // Members skip the application entirely and are sent straight into the group.
                if (userStatus == 2) {
                    startGroupActivity()
                } else {
                    // Mode 2 does not switch to the sent label here; the join-result observer
                    // moves to the message UI and opens the group on success.
                    if (needCertification == 2) {
                        isAlreadySend = true
                        this.groupInfoViewModel?.applyJoinGroupByInviter(
                            provider.groupId,
                            provider.inviteUserId
                        )
                    } else {
                        isAlreadySend = true
                        requestSentUI()
                        // Mode 3 opens the question screen instead of applying directly; modes 1
                        // and 0 apply through the inviter.
                        if (needCertification == 3) {
                            NavActivityUtils.startAnswerGroupQuestionActivity(
                                activity,
                                provider.groupId,
                                0L,
                                provider.inviteUserId,
                                provider.pageSource
                            )
                        } else {
                            this.groupInfoViewModel?.applyJoinGroupByInviter(
                                provider.groupId,
                                provider.inviteUserId
                            )
                        }
                        // Logged for every mode except 2, after the application or question screen
                        // has been started.
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_GROUP_MANAGE_CLICK",
                            "communityId", provider.groupId.toString(),
                            "userType", "visiter",
                            "joinType", needCertification,
                            "source", "invite",
                            "actionType", "requestJoin"
                        )
                    }
                }
            }
        }
        containerView!!.findViewById<IconFontTextView>(R.id.iftvExit)?.setOnClickListener {
            activity.finish()
        }
    }

    private fun initObserver() {
        groupTopViewModel?.groupInfoData?.observe(activity, Observer {
            // Only a failed request with no group counts as a network error; a group returned with
            // a failure flag is still rendered.
            if (it.requestSuccess == false && it.group == null) {
                mJoinGroupTranstationErrorBlock?.showNetWorkError(provider.groupId)
                return@Observer
            }
            // Requires a non-null group and status at this point; a null here throws rather than
            // falling through.
            status = it.group?.status!!
            // Both 0 and 2 are treated as unavailable and stop rendering before the button is
            // revealed.
            if (status == 0 || status == 2) { //群组已经不可用
                mJoinGroupTranstationErrorBlock?.showGroupDismissed()
                return@Observer
            }
            // The join button is shown only after the group passes the checks above.
            containerView!!.findViewById<CommonButton>(R.id.btnJoin).setVisible()
            privacyStatus = it.group?.privacyStatus ?: 0
            it.group?.portraitUrl?.let { url -> setShadow(url) }
            mJoinGroupTranstationErrorBlock?.showNormalView()
            role = it.role
            userStatus = it.userStatus
            containerView!!.findViewById<TextView>(R.id.tvGroupMember)?.text =
                ResUtil.getString(R.string.xxx成员, it.group?.number)
            containerView!!.findViewById<TextView>(R.id.tvGroupName)?.text = it.group?.groupName
            containerView!!.findViewById<TextView>(R.id.tvGroupDesc)?.text = it.group?.introduce
            containerView!!.findViewById<TextView>(R.id.tvGroupDesc)
                ?.setMovementMethod(ScrollingMovementMethod.getInstance())
            containerView!!.findViewById<ImageView>(R.id.iv_portrait)
                ?.loadAvatarWithRound(it.group?.portraitUrl, 25.45f)
            // Null or empty introductions hide the description view instead of leaving a blank
            // area.
            if (TextUtils.isNullOrEmpty(it.group?.introduce)) {
                containerView!!.findViewById<TextView>(R.id.tvGroupDesc).gone()
            } else {
                containerView!!.findViewById<TextView>(R.id.tvGroupDesc).visible()
            }
            needCertification = it.group?.needCertification ?: 0
            // The first matching branch wins, in priority role, member, pending, then verification
            // mode. For example, role 1 with userStatus 1 shows the message button, not the sent
            // label. With needCertification 0 and no role, nothing matches and the button keeps
            // its layout text.
            when {
                role > 0 -> {
                    messageUI()
                }
                userStatus == 2 -> {
                    messageUI()
                }
                userStatus == 1 -> {
                    isAlreadySend = true
                    requestSentUI()
                }
                needCertification == 1 -> {
                    needCertification()
                }
                needCertification == 2 -> {
                    autoJoinGroupUI()
                }
                needCertification == 3 -> {
                    needCertification()
                }
            }
            // privacyStatus 1 is reported as public and anything else as private; an empty page
            // source is reported as outside_invite.
            IMTracker.onInviteJoinGroupPageView(
                provider.pageSourceId,
                provider.groupId,
                if (privacyStatus == 1) "public" else "private",
                userStatus.toString(),
                if (TextUtils.isNullOrEmpty(provider.pageSource)) "outside_invite" else provider.pageSource
            )
        })
        // An rcode of 0 is the only success case; the same LiveData also reports the failures
        // handled in the else branch.
        groupInfoViewModel?.joinGroupStatus?.observe(activity, Observer {
            if (it != null && it.rcode == 0) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "actionType", "requestJoin",
                    "communityId", provider.groupId,
                    "userType", "visiter",
                    "joinType", needCertification,
                    "result", "successful",
                    "source", "invite"
                )
                // Joining without review succeeds immediately, so the page switches label and
                // leaves for the group. Other modes record the application as pending.
                if (needCertification == 2) {
                    DebugUtil.toast("不需要验证，而且加群成功，直接进页面")
                    messageUI()
                    startGroupActivity()
                } else {
                    userStatus = 1
                }
            } else {
                // A failure event is logged only for a null result; a non-null result with a
                // nonzero rcode logs nothing here.
                if (it == null) {
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_MANAGE_CLICK_RESULT",
                        "actionType",
                        "requestJoin",
                        "communityId",
                        provider.groupId,
                        "userType",
                        "visiter",
                        "joinType",
                        needCertification.toString(),
                        "result",
                        "failed",
                        "failedReason",
                        "it==null",
                        "source",
                        "邀请"
                    )
                }
                // rcode 100 sends the user to the question screen, passing only the group id and
                // 0L, without the inviter or source.
                if (it != null && it.rcode == 100) {
                    NavActivityUtils.startAnswerGroupQuestionActivity(activity, provider.groupId, 0L)
                }
            }
        })
    }

    private fun initViewModel() {
        // Both the content root and the error root are pushed down by the status bar height so
        // neither is drawn under it.
        val statusBarHeight = ScreenUtil.getStatusBarHeight()
        var lp = containerView!!.findViewById<ConstraintLayout>(R.id.clContentLayout).layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = statusBarHeight
        containerView!!.findViewById<ConstraintLayout>(R.id.clContentLayout)?.layoutParams = lp
        lp = containerView!!.findViewById<ConstraintLayout>(R.id.ll_errorRoot).layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = statusBarHeight
        containerView!!.findViewById<ConstraintLayout>(R.id.ll_errorRoot)?.layoutParams = lp
        // Scoped to the activity, so other code using the same activity receives these same
        // instances and LiveData.
        viewModel = ViewModelProvider(activity).get(JoinGroupTransitionViewModel::class.java)
        groupTopViewModel = ViewModelProvider(activity).get(GroupTopViewModel::class.java)
        groupInfoViewModel = ViewModelProvider(activity).get(GroupInfoViewModel::class.java)
        mJoinGroupTranstationErrorBlock = JoinGroupTranstationErrorBlock(provider.groupId, activity, containerView)
    }

    /**
     * Shared by verification modes 1 and 3; both show the same enabled apply label.
     */
    private fun needCertification() {
        containerView!!.findViewById<CommonButton>(R.id.btnJoin).setType(0)
        containerView!!.findViewById<CommonButton>(R.id.btnJoin).setText(activity.resources.getString(R.string.申请加入))
    }

    private fun autoJoinGroupUI() {
        containerView!!.findViewById<CommonButton>(R.id.btnJoin).setType(0)
        containerView!!.findViewById<CommonButton>(R.id.btnJoin).setText(activity.resources.getString(R.string.加入))
    }
    private fun messageUI() {
        containerView!!.findViewById<CommonButton>(R.id.btnJoin).setType(32)
        containerView!!.findViewById<CommonButton>(R.id.btnJoin)
            .setText(activity.resources.getString(R.string.enjoy_me_list_dialog_message))
    }

    /**
     * Builds a two-stop gradient from the given color at 30% alpha to fully transparent; radius is
     * in pixels and defaults to square corners.
     */
    private fun getGradientDrawableByColor(@ColorInt color: Int, radius: Int = 0): GradientDrawable {
        val gd = GradientDrawable()
        gd.cornerRadius = radius.toFloat()
        gd.colors = intArrayOf(getColorWithAlpha(0.3f, color), Color.parseColor("#00000000"))
        return gd
    }

    /**
     * Samples a 200x200 thumbnail of the avatar for its color; the callback arrives later and
     * draws a 20%-alpha shadow of that color behind the portrait.
     */
    private fun setShadow(url: String) {
        val imageThumbUrl: String = PictureUtil.getImageThumbUrl(url, 200, 200)
        PaletteUtils.requestBackgroundColors(activity, imageThumbUrl, object : Callback {
            override fun onPaletteRGBCallback(color: Int) {
                ShadowDrawableUtil.setShadowDrawable(
                    containerView!!.findViewById<ImageView>(R.id.ivPortraitStrokeShadow),
                    dp2px(11f).toInt(), getColorWithAlpha(0.2f, color), dp2px(12f).toInt(), 0, dp2px(150f).toInt()
                )
            }
        })
    }

    /**
     * Disables the button so the sent state cannot be tapped, and adds a check icon to the label.
     */
    private fun requestSentUI() {
        containerView!!.findViewById<CommonButton>(R.id.btnJoin).setDisable(true)
        containerView!!.findViewById<CommonButton>(R.id.btnJoin).setType(0)
        containerView!!.findViewById<CommonButton>(R.id.btnJoin).setText(activity.resources.getString(R.string.申请已发送))
        containerView!!.findViewById<CommonButton>(R.id.btnJoin).setIconFontText(R.string.ic_对号.asString())
    }
    private fun startGroupActivity() {
        // A server-synced flag chooses between the group space page and the chat page; the
        // activity is then finished so back does not return here.
        val showGroupSpaceConfig = SyncServerInfoManager.getInstance().syncServerInfo.showGroupSpaceConfig
        if (showGroupSpaceConfig) {
            NavActivityUtils.startGroupSpaceActivity(activity, provider.groupId, "group_transition", 1)
        } else {
            NavActivityUtils.startGroupChatActivity(activity, provider.groupId, "group_transition")
        }
        activity.finish()
    }


    /**
     * Supplies the invitation context; fromSource is not read anywhere in this class.
     */
    interface IProvider {
        val groupId: Long
        val inviteStatus: Int
        val pageSource: String
        val pageSourceId: Long
        val inviteUserId: Long
        val fromSource: String
    }
}
