/*
 * Sends friend-relation requests to add one user, add a batch of users, or ignore an incoming
 * request, each as a protobuf task. On success it can post a refresh event over EventBus. The int
 * constant groups and their @IntDef annotations give the allowed values for the from-type, scene
 * and recommend-reason fields, and AddFriendState bundles those three with an extra-JSON string.
 * Every single-user add path ends in the six-argument sendRequestAddFriendAsync. Each sender
 * builds request and response builders, fills the request through lazySetParam, calls sendAsync
 * and returns the Deferred, with the refresh event switched on or off per call.
 */
package com.dorvinia.squeak.common.base.pbhelper

import androidx.annotation.IntDef
import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import kotlinx.coroutines.Deferred
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object AddFriendPBHelper {
    class AddFriendFromType  {
        companion object {
            /**
             * 未知
             */
            const val DEFAULT               = 0

            /**
             * 素聊消息-临时会话
             */
            const val TEMP_SEESION          = 2

            /**
             * 我赞过的人列表
             */
            const val MY_LIKE_LIST          = 3
        }
    }
    /** 添加好友枚举 */
    @IntDef(
        AddFriendFromType.DEFAULT,
        AddFriendFromType.TEMP_SEESION,
        AddFriendFromType.MY_LIKE_LIST
    )
    /**
     * Marks an Int as one of the AddFriendFromType constants so lint can flag other values; it
     * adds no runtime check.
     */
    annotation class AddFriendFromTypeEnum

    /**
     * Scene constants from 0 to 11, wrapped into a SceneType message when the add-friend request
     * is built.
     */
    class AddFriendSceneType  {
        companion object {
            /**
             * 未知
             */
            const val DEFAULT               = 0

            /**
             * 推荐弹窗
             */
            const val FRIEND_RECOMMEND_POPUP = 1
            /** “可能认识的人”页 */
            const val MAY_KNOWN             = 2
            /**
             * 1v1匹配
             */
            const val MATCH_1V1             = 3
            /**
             * 聊天页的单聊聊天页
             */
            const val CHAT_SINGLE           = 4
            /**
             * 语音房
             */
            const val CHAT_ROOM             = 5
            /**
             * 游戏房
             */
            const val MINI_GAME_ROOM        = 6
            /**
             * 直播房
             */
            const val SCREEN_SHARE_ROOM     = 7
            /**
             * 共同群聊
             */
            const val IN_COMMON_GROUP       = 8

            const val FROM_PERSONAL_INFO    = 9
            /**
             * ID搜索
             */
            const val ID_SEARCH             = 10

            /**
             * 找房tab
             */
            const val FIND_PAGE_ROOM_LIST   = 11
        }
    }
    @IntDef(
        AddFriendSceneType.DEFAULT,
        AddFriendSceneType.FRIEND_RECOMMEND_POPUP,
        AddFriendSceneType.MAY_KNOWN,
        AddFriendSceneType.MATCH_1V1,
        AddFriendSceneType.CHAT_SINGLE,
        AddFriendSceneType.CHAT_ROOM,
        AddFriendSceneType.MINI_GAME_ROOM,
        AddFriendSceneType.SCREEN_SHARE_ROOM,
        AddFriendSceneType.IN_COMMON_GROUP,
        AddFriendSceneType.FROM_PERSONAL_INFO,
        AddFriendSceneType.ID_SEARCH,
        AddFriendSceneType.FIND_PAGE_ROOM_LIST
    )
    /**
     * Lint-only restriction of an Int parameter or property to the AddFriendSceneType constants.
     */
    annotation class AddFriendSceneEnum

    /**
     * Recommend-reason constants from 0 to 16, sent as the type of a RecommendReason message in
     * the request.
     */
    class AddFriendRecommend  {
        companion object {
            /**
             * 默认
             */
            const val DEFAULT                        = 0

            /** 最近的热门用户 */
            const val RECENTLY_POPULAR_USER          = 1
            /** “你们有共同兴趣” */
            const val YOU_HAVE_COMMON_INTEREST       = 2
            /** “你们在同一个城市” */
            const val YOU_ARE_IN_THE_SAME_CITY       = 3
            /** “你可能认识他” */
            const val YOU_MAY_KNOW_TA                = 4
            /** 最近被1v1匹配到 */
            const val RECENTLY_1V1_MATCHED           = 5
            /** 最近一起在房间聊过天 */
            const val RECENTLY_CHATTED_IN_ROOM       = 6
            /** 最近一起玩过游戏 */
            const val RECENTLY_PLAYED_GAME_TOGETHER  = 7
            /** 最近一起开过直播 */
            const val RECENTLY_SHARED_SCREEN         = 8
            /** 你们在共同群出现 */
            const val IN_COMMON_GROUP                = 9
            /** 从通讯录推荐 */
            const val FROM_ADDRESS_BOOK              = 10
            /** “想跟他聊聊” */
            const val WANNA_CHAT                     = 11
            /** ID搜索 */
            const val ID_SEARCH                      = 12
            /** “TA的好友认识你” */
            const val YOUR_FRIEND_KNOW_TA            = 13
            /**
             * 你们第一次出现在同一个语音房
             */
            const val FIRST_ACQUAINTANCE_FRIEND      = 14
            /**
             * 派对房内第一次认识的好友
             */
            const val SOCIALIST                      = 15
            /** 悄悄关注了你 */
            const val QUIETLY_FOLLOWED_YOU           = 16
        }
    }
    @IntDef(
        AddFriendRecommend.DEFAULT,
        AddFriendRecommend.RECENTLY_POPULAR_USER,
        AddFriendRecommend.YOU_HAVE_COMMON_INTEREST,
        AddFriendRecommend.YOU_ARE_IN_THE_SAME_CITY,
        AddFriendRecommend.YOU_MAY_KNOW_TA,
        AddFriendRecommend.RECENTLY_1V1_MATCHED,
        AddFriendRecommend.RECENTLY_CHATTED_IN_ROOM,
        AddFriendRecommend.RECENTLY_PLAYED_GAME_TOGETHER,
        AddFriendRecommend.RECENTLY_SHARED_SCREEN,
        AddFriendRecommend.IN_COMMON_GROUP,
        AddFriendRecommend.FROM_ADDRESS_BOOK,
        AddFriendRecommend.WANNA_CHAT,
        AddFriendRecommend.ID_SEARCH,
        AddFriendRecommend.YOUR_FRIEND_KNOW_TA,
        AddFriendRecommend.FIRST_ACQUAINTANCE_FRIEND,
        AddFriendRecommend.SOCIALIST,
        AddFriendRecommend.QUIETLY_FOLLOWED_YOU
    )
    /**
     * Lint-only restriction of an Int to the AddFriendRecommend constants; values are still passed
     * through unchecked at runtime.
     */
    annotation class AddFriendRecommendEnum

    /**
     * Feeds the AddFriendState overload; with no arguments every type is DEFAULT and json is an
     * empty object, the same values receiveFriend passes when it accepts a request by sending an
     * add-friend request.
     */
    data class AddFriendState(
        @AddFriendPBHelper.AddFriendFromTypeEnum
        val fromType: Int = AddFriendFromType.DEFAULT,
        @AddFriendPBHelper.AddFriendSceneEnum
        val sceneType: Int = AddFriendSceneType.DEFAULT,
        @AddFriendPBHelper.AddFriendRecommendEnum
        val reasonType: Int = AddFriendRecommend.DEFAULT,
        val json: String = "{}"
    )

    /** 生成聊天来源的json */
    fun generationJson(groupId: Long = 0L, partyId:Long = 0L): String {
        /**
         * Both keys are always written, so an id that is not given is sent as 0:
         * generationJson(groupId = 5) gives an object with groupId 5 and partyId 0.
         */
        val json = JSONObject()
        json.put("groupId", groupId)
        json.put("partyId", partyId)
        return json.toString()
    }

    /** 同意加好友请求 */
    fun receiveFriend(userId: Long, isSendRefreshFriendRelationListEvent: Boolean = true)
            : Deferred<ZYUserBusinessPtlbuf.ResponseAddFriend.Builder?> =
        sendRequestAddFriendAsync(userId, AddFriendFromType.DEFAULT, AddFriendSceneType.DEFAULT, AddFriendRecommend.DEFAULT, "{}", isSendRefreshFriendRelationListEvent)


    /** 加好友请求 */
    fun sendRequestAddFriendAsync(
        userId: Long,
        state: AddFriendState,
        isSendRefreshFriendRelationListEvent: Boolean = true
    ): Deferred<ZYUserBusinessPtlbuf.ResponseAddFriend.Builder?> = sendRequestAddFriendAsync(
        userId,
        state.fromType,
        state.sceneType,
        state.reasonType,
        state.json,
        isSendRefreshFriendRelationListEvent
    )

    /**
     * 批量加好友接口
     */
    fun sendRequestAddFriendsAsync(friends: List<ZYComuserModelPtlbuf.AddFriendItem>, isSendRefreshFriendRelationListEvent: Boolean = true)
            : Deferred<ZYUserBusinessPtlbuf.ResponseBatchAddFriend.Builder?> {
        // All items go into one request under op 21315, so a single response comes back for the
        // whole batch.
        val request = ZYUserBusinessPtlbuf.RequestBatchAddFriend.newBuilder()
        val response = ZYUserBusinessPtlbuf.ResponseBatchAddFriend.newBuilder()
        val task = PBCoTask(
            request, response
        )
        task.op = 21315
        // Head and items are filled through lazySetParam on the request builder; an empty friends
        // list is sent as is, with no check.
        task.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.addAllAddFriendItems(friends)
        }
        // The Deferred from sendAsync is returned unchanged; also only attaches the optional
        // completion handler, and callers still await the response themselves.
        return task.sendAsync().also {deferred ->
            if (isSendRefreshFriendRelationListEvent) {
                // The handler runs when the Deferred completes, on the completing thread; a
                // non-null throwable means failure or cancellation, and then no event is posted.
                deferred.invokeOnCompletion { throwable ->
                    if (throwable != null) return@invokeOnCompletion

                    try {
                        // Only rcode 0 counts as success; a null result or any other code posts
                        // nothing. The ids come from the request list, not the response, so items
                        // for users 7 and 9 produce an event with [7, 9].
                        if (deferred.getCompleted()?.rcode == 0) {
                            EventBus.getDefault().post(RefreshFriendRelationListEvent(friends.map { it.userId }))
                        }
                    } catch (e: Exception) {
                        // getCompleted or the post can throw; the error is only logged, so it
                        // never escapes the completion handler.
                        Logz.e(e)
                    }
                }
            }
        }
    }
    /**
     * 对方发起好友验证后，用户选择忽略验证
     * @param ignoreUserId 发起好友请求的用户
     */
    fun sendRequestIgnoreFriendApplyAsync(
        ignoreUserId: Long,
        isSendRefreshFriendRelationListEvent: Boolean = true
    ): Deferred<ZYUserBusinessPtlbuf.ResponseIgnoreFriendApply.Builder?> {
        // Only the head and the applicant's id are sent, under op 21304.
        val request = ZYUserBusinessPtlbuf.RequestIgnoreFriendApply.newBuilder()
        val response = ZYUserBusinessPtlbuf.ResponseIgnoreFriendApply.newBuilder()
        val task = PBCoTask(
            request, response
        )
        task.op = 21304
        task.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.ignoreUserId = ignoreUserId
        }
        return task.sendAsync().also { deferred ->
            if (isSendRefreshFriendRelationListEvent) {
                deferred.invokeOnCompletion { throwable ->
                    if (throwable != null) return@invokeOnCompletion

                    try {
                        if (deferred.getCompleted()?.rcode == 0) {
                            // The refresh event carries just the ignored applicant's id.
                            EventBus.getDefault().post(RefreshFriendRelationListEvent(listOf(ignoreUserId)))
                        }
                    } catch (e: Exception) {
                        Logz.e(e)
                    }
                }
            }
        }
    }

    /**
     * 加好友请求
     * @param userId 用户id
     * @param fromType @see [AddFriendPBHelper.AddFriendFromType]
     * @param sceneType @see [AddFriendPBHelper.AddFriendSceneType]
     * @param recommendType @see [AddFriendPBHelper.AddFriendRecommend]
     * @param extJson @see [AddFriendPBHelper.generationJson]
     */
    fun sendRequestAddFriendAsync(
        userId: Long, @AddFriendFromTypeEnum fromType: Int,
        @AddFriendSceneEnum sceneType: Int, @AddFriendRecommendEnum recommendType: Int, extJson: String = "{}",
        isSendRefreshFriendRelationListEvent: Boolean = true
    ): Deferred<ZYUserBusinessPtlbuf.ResponseAddFriend.Builder?> {
        // Every single-user add ends here, including receiveFriend and the AddFriendState
        // overload. extJson is passed through as given, in the form generationJson produces or
        // "{}", without validation.
        val request = ZYUserBusinessPtlbuf.RequestAddFriend.newBuilder()
        val response = ZYUserBusinessPtlbuf.ResponseAddFriend.newBuilder()
        val task = PBCoTask(
            request, response
        )
        task.op = 21266
        task.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.userId = userId
            it.fromType = fromType
            it.version = 1
            // The raw ints are not range-checked at runtime; whatever value arrives is wrapped
            // into the SceneType and RecommendReason messages.
            it.sceneType = ZYComuserModelPtlbuf.SceneType.newBuilder().setType(sceneType).build()
            it.reason = ZYComuserModelPtlbuf.RecommendReason.newBuilder().setType(recommendType).build()
            it.extJson = extJson
        }
        return task.sendAsync().also {
            if (isSendRefreshFriendRelationListEvent) {
                // This uses the same success rule as the batch call: the event for userId is
                // posted only when the call completes normally with rcode 0.
                it.invokeOnCompletion { throwable ->
                    if (throwable != null) return@invokeOnCompletion

                    try {
                        if (it.getCompleted()?.rcode == 0) {
                            EventBus.getDefault().post(RefreshFriendRelationListEvent(listOf(userId)))
                        }
                    } catch (e: Exception) {
                        Logz.e(e)
                    }
                }
            }
        }
    }
}
