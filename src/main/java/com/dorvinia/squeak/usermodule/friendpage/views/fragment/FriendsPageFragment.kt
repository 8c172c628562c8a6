/*
 * Shows the friends page: once the activity exists it builds a friends list block and a
 * find-friends block over the inflated layout, gives both the same click listener, and registers
 * itself on the default EventBus. That listener handles clicks by screening out fast double taps
 * and pending email verification, then opening screens or a profile dialog and reporting analytics
 * events. Page exposure is reported from onResume, with onStop resetting the exposure source and
 * the isOnStop flag so each return from the stopped state reports once. A server config request
 * may replace the background image, and an EventBus event opens a friend's profile dialog after a
 * short delay.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.space.title.FillSpaceTitleInfo
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.initStatusBarHeight
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.SyncServerInfo
import com.dorvinia.squeak.common.base.event.OpenFriendProfileCardEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.router.module.user.FriendRequestInfoActivityIntent
import com.dorvinia.squeak.common.base.router.module.user.friends.FindsFriendsActivityIntent
import com.dorvinia.squeak.common.base.utils.RequestSyncServerInfoUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.postDelayed
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.utils.UserTracker
import com.dorvinia.squeak.usermodule.friendpage.block.FindFriendsBlock
import com.dorvinia.squeak.usermodule.friendpage.block.FriendsListBlock
import com.dorvinia.squeak.usermodule.friendpage.models.viewmodel.FriendsRedPointViewModel
import com.dorvinia.squeak.usermodule.friendpage.models.viewmodel.FriendsViewModel
import com.dorvinia.squeak.usermodule.friendpage.views.dialog.UserProfileNewDialog
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsPageInterface
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

import java.lang.ref.WeakReference

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FriendsPageFragment : BaseFragment() {

    companion object {
        /**
         * Takes no arguments, so the fragment gets no arguments bundle.
         */
        @JvmStatic
        fun newInstance(): FriendsPageFragment {
            return FriendsPageFragment()
        }

        const val TAG = "FriendsPageFragment"
    }

    /**
     * Stays null if there was no activity when initViewModel ran; onResume and onStop use safe
     * calls, so they then fall back to the source "other".
     */
    private var mViewModel: FriendsViewModel? = null
    private var mFriendsListBlock: FriendsListBlock? = null
    /**
     * Starts true so the first onResume posts an exposure; onResume clears it and onStop sets it
     * again, so a resume without a stop in between posts nothing unless the source is
     * "my_friends".
     */
    private var isOnStop: Boolean  = true

    /**
     * Shared by both blocks; the Boolean results tell the caller whether a screen was actually
     * opened.
     */
    private val listener = object: FriendsPageInterface {
        override fun clickMySelf() {

        }

        // Returns false without navigating when the click comes within 500 ms of the previous one
        // or when the email verification dialog is shown instead.
        override fun clickAddFriends(): Boolean {
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                return false
            }
            if (EmailVerityManager.isShowVerityDialogInFragment(
                            WeakReference(this@FriendsPageFragment),
                            "contact")) {
                return false
            }
            NavActivityUtils.startFindFriendsActivity(context, FindsFriendsActivityIntent.KEY_MY_FRIEND)
            return true
        }

        // Unlike clickAddFriends there is no double-click guard here, only the verification check.
        override fun clickFriendRequest(): Boolean {
            if (EmailVerityManager.isShowVerityDialogInFragment(
                            WeakReference(this@FriendsPageFragment),
                            "contact")) {
                return false
            }
            FriendRequestInfoActivityIntent(context, 0).startActivity()
            // The red point count is read before it is cleared below, so the event reports the
            // number that was pending; a null count is sent as 0.
            val redPointNum = ViewModelProvider(activity as FragmentActivity).get(FriendsRedPointViewModel::class.java).chatHeadRedPoint.value
            ZYUmsAgentUtil.onEvent("\$AppClick", "\$title", "通讯录页", "\$element_name", "好友申请入口","page_type", "public","page_business_type", "my_friends", "business_num", redPointNum ?: 0)
            Logz.d("点击的时候清除红点")
            // postValue clears the count asynchronously; the value was already captured above.
            ViewModelProvider(activity as FragmentActivity).get(FriendsRedPointViewModel::class.java).chatHeadRedPoint.postValue(0)
            return true
        }

        override fun clickNotice() {
            toast("Method: clickNotice")
        }

        override fun clickFriend(index: Int, user: ZYComuserModelPtlbuf.UserStatus) {
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                return
            }
            val fragment = UserProfileNewDialog.newInstance(user.simpleUser.userId, user.online, index)
            // Closing the dialog posts a page exposure with the source "other".
            fragment.setOnDismissListener {
                UserTracker.postFriendsPageExposed("other")
            }
            fragment.showDialog(context as BaseActivity)
            // Derived from mood and wish ids: both non-zero gives 4, only wishId non-zero gives 3,
            // only moodId non-zero gives 2, both zero leaves 1; for example moodId 5 and wishId 0
            // gives 2.
            var userStatus = 1
            if (user.moodId != 0 && user.wishId != 0) {
                userStatus = 4 // 实际发声中 & 邀请喊话中
            } else if (user.moodId == 0 && user.wishId != 0) {
                userStatus = 3 // 喊话中
            } else if (user.moodId != 0 && user.wishId == 0) {
                userStatus = 2 // 实际发声中
            }
            // An online user with a sub party type reports that type as a string, an online user
            // without one reports "online", and an offline user reports "offline" even if a sub
            // party type is set.
            val businessId = if (user.online && user.hasSubPartyType()) {
                user.subPartyType.toString()
            }else if (user.online){
                "online"
            }else{
                "offline"
            }
            ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "\$title", "通讯录页",
                    "\$element_name", "用户头像",
                    "page_type", "public",
                    "page_business_type", "my_friends",
                    "page_business_id", user.simpleUser.userId,
                    "element_business_type", userStatus,
                    "element_business_id", businessId,
                    "business_num", index )// 列表中的位置
        }

        override fun updateListStatus(status: Int) {
            toast("Method: updateListStatus \nFiled: $status")
        }
    }

    /**
     * initBlock needs the root view, so it is skipped if the view is null; the view model is
     * fetched after the blocks are built.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.let { initBlock(it) }
        initViewModel()
        initBgConfig()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the layout root's layout params are not resolved against the
        // container.
        return View.inflate(context, R.layout.fragment_friends, null)
    }

    override fun onDestroyView() {
        // Unregistering here pairs with the registration in initBlock, so a recreated view
        // registers again without a duplicate.
        if (EventBus.getDefault().isRegistered(this@FriendsPageFragment)) {
            EventBus.getDefault().unregister(this@FriendsPageFragment)
        }
        super.onDestroyView()
    }

    private fun initViewModel() {
        activity?.let {
            mViewModel = ViewModelProvider(it).get(FriendsViewModel::class.java)
        }
    }

    private fun initBlock(rootView: View) {
        // EventBus refuses a second registration of the same subscriber, hence the check.
        if(!EventBus.getDefault().isRegistered(this@FriendsPageFragment)) {
            EventBus.getDefault().register(this@FriendsPageFragment)
        }
        mFriendsListBlock = FriendsListBlock(this, rootView, this.listener)
        FindFriendsBlock(this, rootView, this.listener)
    }
    override fun onResume() {
        super.onResume()
        val exposeFrom = (mViewModel?.exposeFromLiveData?.value ?: "other") as String
        // A "my_friends" source posts on every resume; any other source posts only on the first
        // resume after a stop.
        if (exposeFrom == "my_friends") {
            UserTracker.postFriendsPageExposed(exposeFrom)
        }else{
            if(isOnStop){
                isOnStop = false
                UserTracker.postFriendsPageExposed((mViewModel?.exposeFromLiveData?.value ?: "other") as String)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Resets the source so the next resume reports "other" unless something sets it again
        // before then.
        mViewModel?.exposeFromLiveData?.value = "other"
        isOnStop = true

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Space>(R.id.spaceStatusBar).initStatusBarHeight()
        // Hands the title container and its click area to the hosting activity.
        baseActivity.addSpaceLevelOneFillView(FillSpaceTitleInfo(
                view = requireView().findViewById(R.id.spaceTitleContainer),
                fillClickArea = requireView().findViewById(R.id.spaceClickArea)))
    }

    private fun initBgConfig()  {
        RequestSyncServerInfoUtils.requestSyncServerInfo(object : RequestSyncServerInfoUtils.Callback {
            override fun onStart() {}
            override fun onSuccess(syncServerInfo: SyncServerInfo?) {
                // The callback can arrive after the fragment is removed; requireView below would
                // fail then.
                if (!isAdded || isDetached) {
                    return
                }
                syncServerInfo?.friendListPageBgUrl?.let {
                    val context = context
                    // isAtLeast(INITIALIZED) is false only once the lifecycle is DESTROYED; an
                    // empty URL or a detached background view leaves the default background in
                    // place.
                    if (requireView().findViewById<ImageView>(R.id.viewBg).isAttachedToWindow &&
                            lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED) &&
                            context != null && it.isNotEmpty()) {
                        // The local bg_friends drawable is the thumbnail shown while the remote
                        // image loads.
                        Glide.with(context)
                            .load(it)
                                .thumbnail(Glide.with(context).load(R.drawable.bg_friends))
                                .into(requireView().findViewById<ImageView>(R.id.viewBg))
                    }
                }
            }
            override fun onFailed() {}
        })
    }

    /**
     * Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openFriendProfileCard(event: OpenFriendProfileCardEvent) {
        if (context == null) {
            return
        }
        // Runs 300 ms later, so the activity state is checked again inside; the dialog always
        // opens with online set to false and index 0.
        postDelayed({
            val activity = context as? BaseActivity ?: return@postDelayed
            if (activity.isDestroyed || activity.isFinishing) {
                return@postDelayed
            }
            val fragment = UserProfileNewDialog.newInstance(event.friendUserId, false, 0)
            fragment.setOnDismissListener {
                UserTracker.postFriendsPageExposed("other")
            }
            fragment.showDialog(activity)
        }, 300)

    }


}
