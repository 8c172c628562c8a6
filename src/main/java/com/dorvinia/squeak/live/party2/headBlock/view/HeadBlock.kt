/*
 * Drives a party room's header: the owner's name, portrait and id label, plus the intro, share,
 * menu and follow controls. The host supplies party data and dialog actions through IProvider.
 * Click handlers read the current value of its partyBaseInfoData LiveData, and each value it emits
 * re-renders the header. Follow state lives in a fragment-scoped HeadViewModel: party info with an
 * owner id triggers a follow-status request, and the returned status and add-friend result set the
 * follow button's visibility. Click listeners are set in init at construction, while the
 * party-info and room-mode observers are attached only once initBlock is called.
 */
package com.dorvinia.squeak.live.party2.headBlock.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.BidiFormatter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import cn.com.projectx.archDemo.base.BaseBlock

import com.appsflyer.AppsFlyerLib
import com.example.myapplication.OperateIcon
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.party2.headBlock.viewmodel.HeadViewModel
import com.dorvinia.squeak.live.party2.util.UserRelationUtil
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import java.lang.ref.WeakReference

import kotlinx.android.extensions.LayoutContainer

class HeadBlock(
        val mFragment: BaseFragment,
        override val containerView: View?,
        private var mProvider: IProvider
) : BaseBlock(mFragment), LayoutContainer {
    /**
     * Comes from the fragment's ViewModelStore, so it is shared with other fragment-scoped users
     * of HeadViewModel; it is declared above the init block, so it is already set when init
     * registers observers on it.
     */
    private var mHeadViewModel: HeadViewModel = ViewModelProvider(mFragment).get(HeadViewModel::class.java)
    /**
     * Holds the last action type passed to shareParty, stored before the share dialog opens.
     */
    var mActionType = 0
    override fun initBlock() {
        super.initBlock()
        // Runs for each new party info value while the fragment is active; values without party
        // base info leave the header unchanged.
        mProvider.partyBaseInfoData.observe(mFragment, Observer {
            if (it.hasPartyBaseInfo()) {
                containerView!!.findViewById<TextView>(R.id.tvOwnerName).text = it.partyBaseInfo?.partyOwner?.nickname
                // Asks for a 200x200 thumbnail of the owner's card image instead of the full
                // picture.
                val imgUrl = PictureUtil.getImageThumbUrl(it.partyBaseInfo?.partyOwner?.cardImage, 200, 200)
                LZImageLoader.getInstance().displayImage(imgUrl, containerView.findViewById<ImageView>(R.id.ivPortrait), ImageOptionsModel.mCircleImageOptions)
                val bidiFormatter = BidiFormatter.getInstance()
                // BidiFormatter wraps the label so its text direction is isolated from the band
                // appended after it.
                containerView.findViewById<TextView>(R.id.tvTiyaId).text = String.format("%s%s", bidiFormatter.unicodeWrap(ResUtil.getString(R.string.live_party_user_info_component_squeak)), it.partyBaseInfo?.partyOwner?.band)
                // Refreshes the follow status for each owner received, which feeds the
                // mFollowStatus observer that shows or hides the follow button.
                it.partyBaseInfo?.partyOwner?.userId?.let { ownerId ->
                    mHeadViewModel.requestFollowStatus(ownerId)
                }
            }
        })
        ViewModelProviders.of(mFragment.baseActivity).get(RoomModeViewModel::class.java).partyModeUpdateLiveData.observe(mFragment, Observer {
            if (it != null) {
                // Mode 1 hides the intro button with INVISIBLE, which keeps its layout space; any
                // other mode shows it, and null updates are ignored.
                if (it.subPartyRoomMode == 1) {
                    containerView!!.findViewById<TextView>(R.id.tvPartyIntroduce).visibility = View.INVISIBLE
                } else {
                    containerView!!.findViewById<TextView>(R.id.tvPartyIntroduce).visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Does nothing when no owner id has loaded yet.
     */
    fun followOwner() {
        mProvider.partyBaseInfoData.value?.partyBaseInfo?.partyOwner?.userId?.let {
            mHeadViewModel.follow(it)
        }
    }

    /**
     * A missing status is passed as 1L, the same value posted after a successful add-friend
     * result.
     */
    fun isFollowOwner(): Boolean {
        return UserRelationUtil.isFollow(mHeadViewModel.mFollowStatus.value
                ?: 1L)
    }

    fun shareParty(actionType: Int) {
        mActionType = actionType
        // Falls back to 0 when party info has not loaded, so the analytics event still fires.
        val partyId = mProvider.partyBaseInfoData.value?.partyBaseInfo?.partyId ?: 0L
        mProvider.showSharePartyDialog(actionType)
        val mRoomModeViewModel = ViewModelProviders.of(mFragment.baseActivity).get(RoomModeViewModel::class.java)
        // Maps the current mode to an analytics label; for example, 2 gives "game", and any
        // unknown mode sends an empty string.
        val mode = when(mRoomModeViewModel.getCurrentPartyMode(mFragment)){
            0 -> "default"
            1 -> "private"
            2 -> "game"
            else -> ""
        }
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INVITE_ROOM_ENTRANCE_CLICK", "partyId", partyId, "actionType", actionType, "mode", mode)
    }

    /**
     * Runs at construction, after the property initializers above, and throws if containerView is
     * null.
     */
    init {
        containerView!!.findViewById<ImageView>(R.id.ivPortrait).setOnClickListener {
            mProvider.partyBaseInfoData.value?.partyBaseInfo?.partyOwner?.let { owner ->
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_OWNERHEAD_CLICK", "targetId", owner.userId)
                mProvider.showUserInfoDialog(owner)
            }
        }
        containerView.findViewById<OperateIcon>(R.id.opIconShare).setOnClickListener {
            shareParty(1)
        }
        // The close control does not close anything directly; it opens the host's party menu.
        containerView.findViewById<IconFontTextView>(R.id.tvCloseParty).setOnClickListener {
            mProvider.showPartyMenuDialog()
        }
        containerView.findViewById<TextView>(R.id.tvPartyIntroduce).setOnClickListener {
            val partyInfo = mProvider.partyBaseInfoData.value?.partyBaseInfo
            val partyOwner = mProvider.partyBaseInfoData.value?.partyBaseInfo?.partyOwner
            // showPartyIntroduce needs both the owner and the party info, so the click is ignored
            // until both have loaded.
            if (partyOwner != null && partyInfo != null) {
                mProvider.showPartyIntroduce(partyOwner, partyInfo)
            }
        }
        // Follow listeners and observers are wired only when the room is not the user's own; this
        // is decided once, at construction.
        if (!mProvider.isMyRoom()) {
            containerView.findViewById<TextView>(R.id.tvFollowOwner).setOnClickListener {
                // Returns early when the email-verification dialog is shown, so no follow request
                // is sent.
                if (EmailVerityManager.isShowVerityDialogInFragment(WeakReference(mFragment), "roomCard")) {
                    return@setOnClickListener
                }
                val partyOwner = mProvider.partyBaseInfoData.value?.partyBaseInfo?.partyOwner
                val userId = partyOwner?.userId
                if (userId != null) {
                    mHeadViewModel.follow(userId)
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_FOLLOW_CLICK", "targetId", userId, "source", "host_avatar")
                    // One click logs two separate analytics events.
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK", "targetId", userId, "page", "room")
                }
            }
            // Hides the follow button whenever the status counts as followed, and shows it
            // otherwise.
            mHeadViewModel.mFollowStatus.observe(mFragment, Observer {
                containerView.findViewById<TextView>(R.id.tvFollowOwner).visibility = if (UserRelationUtil.isFollow(it)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            })
            mHeadViewModel.mAddFriendResult.observe(mFragment, Observer {
                // Only rcode 0 counts as success; any other result leaves the button as it is.
                if (it?.rcode == 0) {
                    ShowUtils.toast(ResUtil.getString(R.string.live_party_head_component_has_been_added_as_friend))
                    containerView.findViewById<TextView>(R.id.tvFollowOwner).visibility = View.GONE
                    // postValue delivers asynchronously, so the button is also hidden directly
                    // above; the status observer then runs again with 1L.
                    mHeadViewModel.mFollowStatus.postValue(1L)
                    Logz.d("关注房主成功")
                    AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_add_to_wishlist", null)
                }
            })
        }
    }

    /**
     * Contract the host implements: the block reads partyBaseInfoData on every click and observes
     * it for rendering, and the show methods open the host's dialogs.
     */
    interface IProvider {
        val selectedModeLiveData: MutableLiveData<Int>?
        val partyBaseInfoData: MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo>
        fun isMyRoom(): Boolean
        fun showUserInfoDialog(user: ZYComuserModelPtlbuf.user)
        fun showPartyMenuDialog()
        fun showPartyIntroduce(
                user: ZYComuserModelPtlbuf.user,
                baseInfo: ZYPartyModelPtlbuf.PartyBaseInfo
        )

        fun showSharePartyDialog(actionType: Int)
    }
}
