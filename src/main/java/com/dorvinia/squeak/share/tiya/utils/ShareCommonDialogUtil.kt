/*
 * Builds the bottom-sheet share dialogs for an outer-site-only share, an activity, a party room, a
 * group and a trend. Each public builder first calls createShareDialog, which inflates the shared
 * layout and sets its title and colours from the share type. It then attaches in-app friend and
 * group list blocks and an outer-site block, whose items come from a LocalShareOrderBlock. A
 * dismiss listener destroys both list blocks. callOnDataReady delays the exposure report until
 * both lists have answered. addSource and getSource are string helpers that tag inner URLs and map
 * share package identifiers to short source labels.
 */
package com.dorvinia.squeak.share.tiya.utils

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.friendlist.block.ActivityShareFriendListBlock
import com.dorvinia.squeak.common.base.manager.friendlist.block.BaseShareFriendListBlock
import com.dorvinia.squeak.common.base.manager.friendlist.block.GroupShareFriendListBlock
import com.dorvinia.squeak.common.base.manager.friendlist.block.LocalShareOrderBlock
import com.dorvinia.squeak.common.base.manager.friendlist.block.RoomShareFriendListBlock
import com.dorvinia.squeak.common.base.manager.friendlist.block.RoomShareGroupListBlock
import com.dorvinia.squeak.common.base.manager.friendlist.block.TrendShareFriendListBlock
import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType
import com.dorvinia.squeak.common.base.share.ShareDialogTracker
import com.dorvinia.squeak.common.base.utils.share.SharePackageSearchUtils
import com.dorvinia.squeak.common.base.view.dialog.CustomBottomSheetDialog
import com.dorvinia.squeak.share.tiya.R
import com.dorvinia.squeak.share.tiya.share.block.ShareOuterSiteBlock
import com.dorvinia.squeak.share.tiya.utils.ShareUtilsKt.generateGroupShareExtraParams
import com.dorvinia.squeak.share.tiya.utils.ShareUtilsKt.generatePartyShareExtraParams
import com.dorvinia.squeak.share.tiya.utils.ShareUtilsKt.generateTrendShareExtraParams

/**
 * Holds no fields, so every dialog's state lives in the returned CustomBottomSheetDialog and the
 * closures attached to it.
 */
object ShareCommonDialogUtil {

    /**
     * Builds a dialog with only external app targets: the friend list, the recommended-friend list
     * and the other-share tip are hidden, and no list blocks are created.
     */
    fun createOuterSiteShareDialog(activity: BaseActivity, @ShareUrlReqType shareType: Int): CustomBottomSheetDialog {
        val (bottomSheetDialog, contentView) = createShareDialog(activity, shareType)
        //隐藏TIYA的朋友和推荐分享
        contentView.findViewById<View>(R.id.lyFriendList).visibility = View.GONE
        contentView.findViewById<View>(R.id.lyFriendMKList).visibility = View.GONE
        contentView.findViewById<View>(R.id.tvOtherTip).visibility = View.GONE
        // Called with dontRequestUrl false, business id 0, addSource true and no click listener;
        // the returned block is not configured further.
        createOuterSiteBlock(activity, bottomSheetDialog, contentView, false, shareType, 0L, true, null)
        // Reported right away with a null page status, because no friend or group list exists to
        // wait for.
        ShareDialogTracker.reportDialogShow(shareType, null, false, null, null, null)
        return bottomSheetDialog
    }

    fun createShareActivityDialog(activity: BaseActivity,
                                  imgUrl: String,
                                  title: String,
                                  subTitle: String,
                                  innerUrl: String,
                                  outsideUrl: String,
                                  activitySource: String,
                                  activityType: String): CustomBottomSheetDialog {
        // Uses share type -1, which createShareDialog maps to the share-activity title; the same
        // -1 goes to the group block, the outer-site block and the tracker.
        val (bottomSheetDialog, contentView) = createShareDialog(activity, -1)
        //创建TIYA 的朋友分享
        val friendListBlock = ActivityShareFriendListBlock(activity,
                contentView,
                true,
                title,
                subTitle,
                imgUrl,
                addSource(innerUrl, "friend", true),
                activitySource,
                activityType)
        //创建TIYA 的群组分享
        val roomGroupListBlock = RoomShareGroupListBlock(
                -1,
                activity,
                contentView,
                0L,
                0L,
                0L,
                null,
                0,
                null,
                true,
                title = title,
                subTitle = subTitle,
                imgUrl = imgUrl,
                action = addSource(innerUrl, "group", true),
                activitySource = activitySource,
                activityType = activityType
        )
        // dontRequestUrl is true here, so the share text comes from delegateShareContentProvider
        // below and not from a requested URL.
        createOuterSiteBlock(activity, bottomSheetDialog, contentView, true, -1, 0L, true, null)
                .apply {
                    this.activityType = activityType
                    // Maps a target package to the text it shares. WhatsApp, Facebook and Snapchat
                    // get the title, a CRLF and the outside URL, so title "T" and URL "U" give
                    // "T\r\nU". MORE_PACKAGE prefixes the localized invite string. Every other
                    // key, including COPY_URL_PACKAGE, gets the bare URL.
                    delegateShareContentProvider = {
                        when (it) {
                            "com.whatsapp",
                            "com.facebook.katana",
                            "com.snapchat.android" -> {
                                "$title\r\n$outsideUrl"
                            }
                            "jp.naver.line.android",
                            "com.twitter.android",
                            "com.facebook.orca",
                            "COPY_URL_PACKAGE" -> {
                                outsideUrl
                            }
                            "MORE_PACKAGE" -> {
                                "${ResUtil.getString(R.string.我在Tiya等你一起玩)}$outsideUrl"
                            }
                            else -> outsideUrl
                        }
                    }
                }

        // Only the two list blocks are destroyed on dismiss; the outer-site block gets no teardown
        // call here.
        bottomSheetDialog.addOnDismissListener {
            friendListBlock.onDestroy()
            roomGroupListBlock.onDestroy()
        }
        // Waits until both the friend and group requests have returned, then reports whether each
        // recent list was non-empty as the page status.
        callOnDataReady(friendListBlock, roomGroupListBlock) { isRecentFriendsShow, isRecentGroupsShow ->
            ShareDialogTracker.reportDialogShow(-1, activityType, false, ShareDialogTracker.getDialogShowPageStatus(isRecentFriendsShow, isRecentGroupsShow), null, null)
        }
        return bottomSheetDialog
    }

    /**
     * shareType is expected to be 1 to 4, the values createShareDialog titles as room invites.
     * gameId and clickItemListener reach only the friend, group and outer-site blocks.
     */
    fun createSharePartyDialog(activity: BaseActivity, partyId: Long, actionType: Int, modeStr: String, isAddSource: Boolean, @ShareUrlReqType shareType: Int, gameId: Long? = null, clickItemListener: LiveCommonDialog.ClickItemListener): CustomBottomSheetDialog {
        val (bottomSheetDialog, contentView) = createShareDialog(activity, shareType)

        //创建TIYA 的朋友分享
        val friendListBlock = RoomShareFriendListBlock(shareType, gameId, contentView, "", partyId, actionType, modeStr, activity)
        //创建TIYA 的群组分享
        val roomGroupListBlock = RoomShareGroupListBlock(shareType, activity, contentView, partyId, 0L, 0L, "", actionType, modeStr, gameId = gameId)
        // Only this builder passes the caller's isAddSource and clickItemListener through; the
        // others hard-code true and null.
        val outerSiteBlock = createOuterSiteBlock(activity, bottomSheetDialog, contentView, false, shareType, partyId, isAddSource, clickItemListener)
        // share type -> business number reported for the system share exposure
        val systemExposeBusinessNum = when (shareType) {
            // Maps types 1 to 4 onto 0, 2, 1, 3; for example, type 3 yields 1 and type 4 yields 3.
            // Any other type yields null.
            1 -> {
                0
            }
            2 -> {
                2
            }
            3 -> {
                1
            }
            4 ->{
                3
            }
            else -> {
                null
            }
        }
        // The party's actionType doubles as the outer-site position and is also passed as the
        // position in the exposure report below, so both reports agree.
        outerSiteBlock.position = actionType
        // The same value goes to the outer-site block and to reportDialogShow, keeping
        // system-share exposure and dialog exposure on one business number.
        outerSiteBlock.systemExposeBusinessNum = systemExposeBusinessNum
        outerSiteBlock.deepLinkExtraParamsProvider = generatePartyShareExtraParams(partyId, gameId)
        outerSiteBlock.gameId = gameId
        bottomSheetDialog.addOnDismissListener {
            friendListBlock.onDestroy()
            roomGroupListBlock.onDestroy()
        }
        callOnDataReady(friendListBlock, roomGroupListBlock) { isRecentFriendsShow, isRecentGroupsShow ->
            ShareDialogTracker.reportDialogShow(
                shareType
                , partyId.toString()
                , false
                , ShareDialogTracker.getDialogShowPageStatus(isRecentFriendsShow, isRecentGroupsShow)
                , actionType
                , systemExposeBusinessNum
            )
        }

        return bottomSheetDialog
    }

    fun createShareGroupDialog(activity: BaseActivity, groupId: Long): CustomBottomSheetDialog {
        // Type 5 selects the group-invite title. The groupId is passed as the sixth group-block
        // argument and as the outer-site business id.
        val (bottomSheetDialog, contentView) = createShareDialog(activity, 5)

        //创建TIYA 的朋友分享
        val friendListBlock = GroupShareFriendListBlock(activity, contentView, groupId)
        //创建TIYA 的群组分享
        val roomGroupListBlock = RoomShareGroupListBlock(5, activity, contentView, 0L, 0L, groupId, null, 0, null)

        val outerSiteBlock = createOuterSiteBlock(activity, bottomSheetDialog, contentView, false, 5, groupId, true, null)
        // Position 1 matches the literal 1 passed as the position to reportDialogShow in the
        // data-ready callback.
        outerSiteBlock.position = 1//外部分享默认1
        outerSiteBlock.deepLinkExtraParamsProvider = generateGroupShareExtraParams(groupId)
        bottomSheetDialog.addOnDismissListener {
            friendListBlock.onDestroy()
            roomGroupListBlock.onDestroy()
        }
        callOnDataReady(friendListBlock, roomGroupListBlock) { isRecentFriendsShow, isRecentGroupsShow ->
            ShareDialogTracker.reportDialogShow(5, groupId.toString(), false, ShareDialogTracker.getDialogShowPageStatus(isRecentFriendsShow, isRecentGroupsShow), 1, null)
        }

        return bottomSheetDialog
    }

    fun createShareTrendDialog(activity: BaseActivity, trendId: Long, trendUserId : Long): CustomBottomSheetDialog {
        // Type 6 selects the trend title and the light background with black_90 text in
        // createShareDialog.
        val (bottomSheetDialog, contentView) = createShareDialog(activity, 6)

        //创建TIYA 的朋友分享
        val friendListBlock = TrendShareFriendListBlock(activity, contentView, trendId = trendId, trendUserId = trendUserId)
        //创建TIYA 的群组分享
        val roomGroupListBlock = RoomShareGroupListBlock(6, activity, contentView, 0L, trendId, 0L, null, 0, null)

        // No position is set here, and the exposure report passes null for both position and
        // business number.
        val outerSiteBlock = createOuterSiteBlock(activity, bottomSheetDialog, contentView, false, 6, trendId, true, null)
        outerSiteBlock.deepLinkExtraParamsProvider = generateTrendShareExtraParams(trendId, trendUserId)
        bottomSheetDialog.addOnDismissListener {
            friendListBlock.onDestroy()
            roomGroupListBlock.onDestroy()
        }
        callOnDataReady(friendListBlock, roomGroupListBlock) { isRecentFriendsShow, isRecentGroupsShow ->
            ShareDialogTracker.reportDialogShow(6, trendId.toString(), false, ShareDialogTracker.getDialogShowPageStatus(isRecentFriendsShow, isRecentGroupsShow), null, null)
        }

        return bottomSheetDialog
    }

    /**
     * Connects the local order source to the outer-site block: the RecyclerView with id
     * rv_other_share is handed to ShareOuterSiteBlock, and whatever list installListData delivers
     * is forwarded to onOuterSiteSourcesReady. The block is returned so callers can set their own
     * properties on it.
     */
    private fun createOuterSiteBlock(activity: BaseActivity,
                                     bottomSheetDialog: CustomBottomSheetDialog,
                                     contentView: View,
                                     dontRequestUrl: Boolean,
                                     @ShareUrlReqType shareType: Int,
                                     ugcId: Long,
                                     addSource: Boolean,
                                     clickItemListener: LiveCommonDialog.ClickItemListener?): ShareOuterSiteBlock {
        val rvShare = contentView.findViewById<RecyclerView>(R.id.rv_other_share)
        val orderBlock = LocalShareOrderBlock(activity, activity = activity)
        val shareRvAdapterBlock = ShareOuterSiteBlock(
                activity,
                bottomSheetDialog,
                rvShare,
                dontRequestUrl = dontRequestUrl,
                shareType = shareType,
                businessId = ugcId,
                isAddSource = addSource,
                clickItemListener = clickItemListener
        )
        // The outer-site block is created before this call, so the forwarding lambda always has a
        // target.
        orderBlock.installListData {
            shareRvAdapterBlock.onOuterSiteSourcesReady(it)
        }
        return shareRvAdapterBlock
    }

    /**
     * Returns the dialog and its inflated root as a pair, so callers can find views in the same
     * layout. Types not listed in the when, such as 7, leave the title from the layout untouched.
     */
    private fun createShareDialog(activity: BaseActivity, @ShareUrlReqType shareType: Int): Pair<CustomBottomSheetDialog, View> {
        val bottomSheetDialog = CustomBottomSheetDialog(activity, R.style.BottomSheetDialogBg2NavBarColor)
        // The window can be null, so the light navigation bar is applied only when it exists.
        bottomSheetDialog.window?.let {
            StatusBarUtil.setNavigationBarLightMode(it, StatusBarUtil.StatusBarState.Light)
        }
        // Inflated with a null parent, so the layout's root params are not tied to a container
        // before setContentView attaches it.
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_party_new, null)
        bottomSheetDialog.setContentView(contentView)
        val tvDialogTitle = contentView.findViewById<TextView>(R.id.tvTitle)
        val tvShareTip = contentView.findViewById<TextView>(R.id.tvShareTip)
        val tvFriendMore = contentView.findViewById<TextView>(R.id.tvFriendListMore)
        val tvMKTip = contentView.findViewById<TextView>(R.id.tvFriendMKTip)
        val tvFriendMKMore = contentView.findViewById<TextView>(R.id.tvFriendMKListMore)
        val tvOtherTip = contentView.findViewById<TextView>(R.id.tvOtherTip)
        when (shareType) {
            -1 -> {
                tvDialogTitle.setText(R.string.分享活动给好友)
            }
            1, 2, 3, 4->{
                tvDialogTitle.setText(R.string.邀请好友进房间)
            }
            5 -> {
                tvDialogTitle.setText(R.string.邀请好友进群)
            }
            6 -> {
                tvDialogTitle.setText(R.string.分享动态给好友)
            }
            8 -> {
                tvDialogTitle.setText(R.string.推荐TIYA给好友)
            }
        }
        // Only the trend (6) and recommend (8) dialogs get the light background and recolour all
        // six text views to black_90; other types keep the layout's styling.
        if (shareType == 6 || shareType == 8) {
            contentView.setBackgroundResource(R.drawable.shape_rect_fafafafa_radius_24)
            tvDialogTitle.setTextColor(ResUtil.getColor(R.color.black_90))
            tvShareTip.setTextColor(ResUtil.getColor(R.color.black_90))
            tvFriendMore.setTextColor(ResUtil.getColor(R.color.black_90))
            tvMKTip.setTextColor(ResUtil.getColor(R.color.black_90))
            tvFriendMKMore.setTextColor(ResUtil.getColor(R.color.black_90))
            tvOtherTip.setTextColor(ResUtil.getColor(R.color.black_90))

        }
        return Pair(bottomSheetDialog, contentView)
    }

    /**
     * Each callback records whether its list was non-empty and then clears itself, so later
     * results are ignored. Whichever callback finds both flags set fires onDataReady. For example,
     * if friends arrive with three users, true is stored and the callback waits; if groups then
     * arrive empty, false is stored and onDataReady(true, false) runs.
     */
    fun callOnDataReady(shareFriendListBlock: BaseShareFriendListBlock, roomShareGroupListBlock: RoomShareGroupListBlock, onDataReady: (isRecentFriendsShow: Boolean, isRecentGroupsShow: Boolean) -> Unit) {
        var isRecentFriendsShow: Boolean? = null
        var isRecentGroupsShow: Boolean? = null
        shareFriendListBlock.onUserListRequestResultCallback = {
            isRecentFriendsShow = it?.isNotEmpty()
            shareFriendListBlock.onUserListRequestResultCallback = null
            if (isRecentFriendsShow != null && isRecentGroupsShow != null) {
                onDataReady.invoke(isRecentFriendsShow!!, isRecentGroupsShow!!)
            }
        }
        roomShareGroupListBlock.onGroupListRequestResultCallback = {
            isRecentGroupsShow = it?.isNotEmpty()
            roomShareGroupListBlock.onGroupListRequestResultCallback = null
            if (isRecentFriendsShow != null && isRecentGroupsShow != null) {
                onDataReady.invoke(isRecentFriendsShow!!, isRecentGroupsShow!!)
            }
        }
    }

    /**
     * Returns "" for a null or empty URL. A URL that already has "?" gets "*from-" plus the source
     * appended, so "a?x=1" with "friend" becomes "a?x=1*from-friend". A URL without "?" gets
     * "?params=from-", so "a" with "group" becomes "a?params=from-group".
     */
    fun addSource(url: String, sourceStr: String, isAddSource: Boolean? = true): String {
        if (TextUtils.isNullOrEmpty(url)) {
            return ""
        }
        return if (url.contains("?"))
            url + "*from-$sourceStr"
        else
            url + "?params=from-$sourceStr"
    }

    /**
     * Maps a package name or pseudo-package constant to a short source label. Null and any
     * unlisted value, MORE_PACKAGE included, map to "other".
     */
    fun getSource(@SharePackageSearchUtils.ShareItemPackageEnum openPackage: String?): String {
        return when (openPackage) {
            "jp.naver.line.android" -> {
                "line"
            }
            "com.facebook.katana" -> {
                "facebook"
            }
            "com.snapchat.android" -> {
                "snapchat"
            }
            "com.twitter.android" -> {
                "twitter"
            }
            "com.facebook.orca" -> {
                "messenger"
            }
            "MESSAGE" -> {
                "message"
            }
            "com.whatsapp" -> {
                "whatsapp"
            }
            "COPY_URL_PACKAGE" -> {
                "copy"
            }
            else -> {
                "other"
            }
        }
    }
}
