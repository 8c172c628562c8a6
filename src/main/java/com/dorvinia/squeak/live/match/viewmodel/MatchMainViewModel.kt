/*
 * Holds the state and network calls behind the voice match main screen: the chosen topic keyword,
 * the page status, scroll position, search text and call-side flags. Each of these is exposed
 * through LiveData for the UI to observe. The keyword is kept in memory and also mirrored to a
 * Java-serialized file under the app's files directory, so getCacheKeyword can restore it later.
 * Most requests go through commonRequest and report back either by posting LiveData or through a
 * PostWrapper callback that carries a value and a success flag. startMatchPolling runs a repeating
 * loop that sends the current page status, connection flags, match type and keyword, and
 * stopMatchPolling ends that loop.
 */
package com.dorvinia.squeak.live.match.viewmodel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.floatwindow.util.Miui
import com.example.floatwindow.util.PermissionUtil
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.FileUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.managers.ActivityTaskManager
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.manager.MatchManager
import com.dorvinia.squeak.common.base.manager.router.RouterManager
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.bean.MatchStatus
import com.dorvinia.squeak.live.match.bean.ScrollOrientation
import com.dorvinia.squeak.live.match.block.SearchTopicBlock
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserGrowingModelPtlbuf
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MatchMainViewModel : BaseViewModel() {

    /**
     * Reads and writes the same backing field as mMatchTagType, so both names always see one
     * value.
     */
    var matchTagType: Int
        get() = mMatchTagType
        set(value) {
            mMatchTagType = value
        }

    companion object {
        val A_NO_LINK_B = 0L // A，B之间没有任何动作，非好友
        val A_LIKE_B = 1L // A喜欢B,A关注了B
        val B_LIKE_A = 2L // B喜欢A，B关注了A，非好友
        /**
         * Equals 1 + 2 = 3, the sum of the two one-way flags; checkFollowStatus compares
         * relationFlag against these constants.
         */
        val A_LINK_B = A_LIKE_B + B_LIKE_A // A和B相互喜欢，是好友

        /**
         * Name of the file under getKeywordDir that setKeyword writes and getCacheKeyword reads.
         */
        private const val KEYWORD_FILE_NAME = "keyword.bin"
        private const val JUMP_KEYWORD_FILE_NAME = "jump_keyword.bin"
    }

    /**
     * Is 0 when no keyword is set and 1 once setKeyword receives one. It is sent with every
     * polling request and tested by isMatchKeywordType.
     */
    internal var mMatchType = 0

    private var mKeyWord: ZYPartyModelPtlbuf.KeyWord? = null

    var matchUser: ZYComuserModelPtlbuf.user? = null

    var matchingStartTime = 0L

    /**
     * Builds the keyword directory path under filesDir and creates the directory on every call, so
     * callers can open files in it directly. The returned path ends with a slash.
     */
    private fun getKeywordDir(): String {
        val path = ApplicationContext.getContext().filesDir.absolutePath + "/"
        FileUtils.createDir("${path}keyword/")
        return "${path}keyword/"
    }

    val keyword: ZYPartyModelPtlbuf.KeyWord?
        get() = mKeyWord

    /**
     * Joins title and content with no separator, and returns an empty string when no keyword is
     * set.
     */
    fun getKeywordStr(): String {
        val keyword = mKeyWord ?: return ""
        return keyword.title + keyword.content
    }



    /**
     * Reads the keyword last written by setKeyword by deserializing it on the IO dispatcher. A
     * missing file, a read error or a stored object of another type all yield null: the as? cast
     * turns a wrong type into null, and the catch turns any exception into null.
     */
    @Suppress("IMPLICIT_CAST_TO_ANY")
    suspend fun getCacheKeyword(): ZYPartyModelPtlbuf.KeyWord? = withContext(viewModelScope.coroutineContext + Dispatchers.IO) {
        try {
            val file =
                File(getKeywordDir() + KEYWORD_FILE_NAME)
            val keyword = FileInputStream(file).use { fileIn ->
                ObjectInputStream(fileIn).use { objectIn ->
                    objectIn.readObject() as? ZYPartyModelPtlbuf.KeyWord
                }
            }
            // file.exists() is only logged when the read did not throw.
            Logz.d("get exists ${file.exists()} $file title is ${keyword?.title} content is ${keyword?.content}")
            return@withContext keyword
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext null
        }
    }

    /**
     * Replaces the in-memory keyword at once but persists it in the background. A getCacheKeyword
     * call that runs before the write finishes may still read the previous file.
     */
    fun setKeyword(keyword: ZYPartyModelPtlbuf.KeyWord?, isCache: Boolean = false) {
        mKeyWord = keyword
        // The jump map is emptied unless the new keyword is already one of its keys. Keys are
        // non-null, so a null keyword always empties it.
        if (mJumpKeyWordMap[keyword] == null) {
            mJumpKeyWordMap.clear()
        }
        if (keyword != null) {
            mMatchType = 1
        } else {
            mMatchType = 0
        }

        // Persistence runs on the IO dispatcher inside viewModelScope, so it is dropped if the
        // ViewModel is cleared first. Only IOException is caught here.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val file =
                    File(getKeywordDir() + KEYWORD_FILE_NAME)
                Logz.d("set exists ${file.exists()}")
                // Deleting the file makes a later getCacheKeyword return null.
                if (keyword == null) {
                    if (file.exists()) {
                        file.delete()
                        Logz.d("set exists 删除该文件")
                        return@launch
                    }
                }
                // ObjectOutputStream needs the keyword to be java.io.Serializable. Otherwise
                // writeObject throws NotSerializableException, which is an IOException, and the
                // catch below prints it.
                FileOutputStream(file).use { fileOut ->
                    ObjectOutputStream(fileOut).use { objectOut ->
                        objectOut.writeObject(keyword)
                    }
                }
                Logz.d("Serialized data is saved in $file")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        Logz.d("setKeyword matchType %s", mMatchType)
    }

    /**
     * Debug builds get a description of the given keyword, or of the current one when the argument
     * is null. Release builds get an empty string.
     */
    fun getKeywordDebugLog(keyword: ZYPartyModelPtlbuf.KeyWord? = null): String {
        return if (ApplicationUtils.IS_DEBUG) {
            keyword?.run {
                "Keyword: content is ${this.content} title is ${this.title}  action is ${this.action} type is ${this.type} bgUrl is ${bgUrl}"
            } ?: "Keyword: content is ${mKeyWord?.content} title is ${mKeyWord?.title}  action is ${mKeyWord?.action} type is ${mKeyWord?.type} bgUrl is ${mKeyWord?.bgUrl}"
        } else {
            ""
        }
    }


    /**
     * A keyword with a non-empty action is judged only by whether the router accepts that action.
     * Otherwise its type must be 0, be 6, or fall within SearchTopicBlock.MULTI_ROOM_RANGE_TYPE.
     * For example, an empty action with type 6 is valid.
     */
    fun checkKeywordIsValid(keyword: ZYPartyModelPtlbuf.KeyWord?): Boolean {
        if (keyword == null) {
            return false
        }
        if (!keyword.action.isNullOrEmpty()) {
            return RouterManager.getInstance().isActionValid(keyword.action)
        }
        if (keyword.type == 0 || keyword.type in SearchTopicBlock.MULTI_ROOM_RANGE_TYPE || keyword.type == 6) {
            return true
        }
        return false
    }
    /////////////////////////////////////////             匹配主页相关         ////////////////////////////////////////
    var mHasJumped: Boolean = false
    /**
     * Holds the status from before the most recent updatePageStatus call, and stays -1 until the
     * first update.
     */
    private var mLastStatus = -1
    /**
     * Current page status; observers are notified on each updatePageStatus.
     */
    var mCurrentStatus = LiveDataBus.BusMutableLiveData<Int>()
    /**
     * Falls back to -1 while no status has been set, the same value as the initial lastStatus.
     */
    val pageStatus: Int
        get() {
            return if (mCurrentStatus.value != null) {
                mCurrentStatus.value!!
            } else {
                -1
            }
        }

    val lastStatus: Int
        get() {
            return mLastStatus
        }

    private fun setLastStatus(status: Int) {
        mLastStatus = status
    }

    /**
     * Records the old status before writing the new one, so lastStatus and pageStatus describe the
     * previous and current step. For example, moving from 102 to 105 leaves lastStatus at 102 and
     * pageStatus at 105. It uses setValue, so it must run on the main thread.
     */
    fun updatePageStatus(status: Int) {
        setLastStatus(if (mCurrentStatus.value != null) mCurrentStatus.value!! else -1)
        mCurrentStatus.value = status
        updateVoiceCallInMatch(status)
    }

    private fun updateVoiceCallInMatch(status: Int) {
        // Statuses 102 through 105 mark the user as in a match in MatchManager; any other status
        // clears that mark.
        MatchManager.setInMatch(status == 102 || status == 103 || status == 104 || status == 105)
    }

    var mIsMainTab = MutableLiveData<Boolean>().apply { value = true }

    var mIsFirstEntryToMatching = MutableLiveData<Boolean>().apply { value = false }

    enum class ScrollToType {
        ONLINE_TO_MATCHING, MATCHING_TO_ONLINE, CALL_TO_ONLINE, CALL_TO_ONLINE_BY_CLOSE_CALL, CALL_TO_MATCHING, CALL_REPORTED_TO_MATCHING
    }

    var mScrollOrientation = MutableLiveData<ScrollOrientation>()

    /**
     * Keyed by KeyWord and sized for two entries with load factor 1.0, so it resizes only when a
     * third entry arrives. setKeyword empties it whenever the new keyword is not already a key.
     */
    val mJumpKeyWordMap = HashMap<ZYPartyModelPtlbuf.KeyWord, ZYPartyModelPtlbuf.KeyWord>(2, 1.0f)

    /**
     * Uses setValue, so updates must come from the main thread. Readers get the latest
     * orientation, offset and position through getScrollOrientationAndOffset.
     */
    fun updateScrollOrientationAndOffset(orientation: Int, offset: Float, position: Int) {
        mScrollOrientation.value = ScrollOrientation(orientation, offset, position)
    }

    fun getScrollOrientationAndOffset(): ScrollOrientation? {
        return mScrollOrientation.value
    }

    /**
     * An empty or null topic calls back with a failed PostWrapper and sends no request. Only rcode
     * 0 yields the converted keyword. Errors and other rcodes call back with null and false, while
     * a null result returns without calling back.
     */
    fun convertTopic2KeyWord(
        keyword: String?, isShowLoading: Boolean = true, callback: ((PostWrapper<ZYPartyModelPtlbuf.KeyWord?>) -> Unit)? = null
    ) {
        Logz.d("convertTopic2KeyWord 请求参数 keyword %s", keyword)
        if (keyword.isNullOrEmpty()) {
            callback?.invoke(PostWrapper(null, false))
            return
        }
        commonRequest(isShowLoading = isShowLoading, onRequest = ConvertTopic2KeyWordRequest(keyword), onError = {
            Logz.d("convertTopic2KeyWord error")
            callback?.invoke(PostWrapper(null, false))
        }, onSuccess = { result ->
            result ?: return@commonRequest
            Logz.d("convertTopic2KeyWord rCode %s prompt %s", result.rcode, result.prompt)
            if (result.rcode == 0) {
                callback?.invoke(PostWrapper(result.keyWord, true))
            } else {
                callback?.invoke(PostWrapper(null, false))
            }
        })
    }

    /**
     * Works like checkKeywordIsValid, but on the current keyword and accepting only type 0 when
     * there is no action. Returns false when no keyword is set.
     */
    fun isOneVsOneKeyword(): Boolean {
        val keyword = this.keyword ?: return false
        if (!keyword.action.isNullOrEmpty()) {
            return RouterManager.getInstance().isActionValid(keyword.action)
        }
        return keyword.type == 0
    }

    fun isMatchKeywordType(): Boolean {
        return mMatchType != 0
    }

    /**
     * Returns true while a mini party, a meet mini or another voice call is active. The cases are
     * checked in that order, so only the first match shows its toast. With needToast, the toast is
     * skipped when ButtonUtils reports a fast repeat; the audio conflict check passes its own
     * interval.
     */
    fun isMini(needToast: Boolean): Boolean {
        // 处在派对或者Mini里的时候弹出提示
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive() || ModuleServiceUtil.LiveService.module.isMeetMiniActive()) {
            if (needToast) {
                if (!ButtonUtils.isFastDoubleClick(-2)) {
                    ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                }
            }
            return true
        } else if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) { // 处在其他语音通话的时候弹出提示
            if (needToast) {
                if (!ButtonUtils.isFastDoubleClick(-2, 1500)) {
                    ShowUtils.toast(ResUtil.getString(R.string.voice_call_is_on_try_later_listener))
                }
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Opens the system details page for this app with request code 300. The activity receives the
     * outcome in its activity result callback under that code.
     */
    fun requestPermissionInSystem(activity: Activity) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", ApplicationContext.getPackageName(), null)
        activity.startActivityForResult(intent, 300)
    }

    // 检查声音权限
    fun hasPermission(): Boolean {
        // The check needs a foreground activity. With none, or if the check throws, the permission
        // counts as missing.
        val activity =
            ActivityTaskManager.getInstance().topActivity ?: return false
        try {
            return com.dorvinia.squeak.common.base.utils.PermissionUtil.checkPermissionInActivity(
                activity, 101, com.dorvinia.squeak.common.base.utils.PermissionUtil.PermissionEnum.RECORD, false
            )
        } catch (e: Exception) {
            return false
        }
    }

    // 检查小窗权限
    fun hasFloatWindowsPermission(): Boolean {
        // From Android M onward the answer comes from PermissionUtil. Below M it is also asked on
        // MIUI ROMs, and any other ROM is treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionUtil.hasPermission(ApplicationContext.getContext())
        } else if (Miui.rom()) {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                PermissionUtil.hasPermission(ApplicationContext.getContext())
            else
                PermissionUtil.hasPermission(ApplicationContext.getContext())
        }
        return true
    }

    /**
     * Returns true until the HAS_CONFIG_PLACEHOLDER flag in MMKV is stored as true; the ad source
     * is only logged.
     */
    fun isNeedHandlePlaceHolder(): Boolean {
        val hasConfigPlaceHolder =
            MmkvSharedPreferences.getSharedPreferences().getBoolean("HAS_CONFIG_PLACEHOLDER", false)

        Logz.d("adSource ${ModuleServiceUtil.HostService.module.adSource} hasConfigPlaceHolder is $hasConfigPlaceHolder")
        return !hasConfigPlaceHolder

    }

    /////////////////////////////////////////             在线页相关         ////////////////////////////////////////
    var mClearKeywordLiveData = MutableLiveData<Any>()
    var mActivityEntranceLiveData: MutableLiveData<ZYUserGrowingModelPtlbuf.ActivityIconEntrance?> = LiveDataBus.BusMutableLiveData<ZYUserGrowingModelPtlbuf.ActivityIconEntrance?>()
    var mVoiceMatchBgUrlLiveData = MutableLiveData<PostWrapper<ZYPartyModelPtlbuf.KeyWord?>>()
    var mTopicListExpandedState = MutableLiveData<Boolean>()
    var mOnlineVoiceMatchPollingResult = MutableLiveData<ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling>()
    var mCallingHintsList = MutableLiveData<MutableList<String>>()
    var mMatchHintsList = MutableLiveData<MutableList<String>>()
    var mOnlinePortraitsList = MutableLiveData<MutableList<String>>()
    var mMatchPortraitsList = MutableLiveData<MutableList<String>>()
    var mScrollTo = MutableLiveData<ScrollToType>()

    /**
     * An empty keyword short-circuits with a failed callback. Error and response handling go to
     * RequestOnlineMatchBgError and RequestOnlineMatchBgResponse, which both receive the callback
     * and this view model. A null success result is not passed on.
     */
    fun requestOnlineMatchBgByKeyWord(
        keyword: String, isShowLoading: Boolean = false, callback: ((PostWrapper<ZYPartyModelPtlbuf.KeyWord?>) -> Unit)? = null
    ) {
        Logz.d("requestOnlineMatchBgByKeyWord 请求参数 keyword %s", keyword)
        if (keyword.isEmpty()) {
            callback?.invoke(PostWrapper(null, false))
            return
        }
        commonRequest(
            isShowLoading = isShowLoading,
            onRequest = RequestOnlineMatchBgRequest(keyword),
            onError = RequestOnlineMatchBgError(callback, this),
            onSuccess = { it?.let(RequestOnlineMatchBgResponse(callback, this)) })
    }


    /**
     * Posts the icon entrance on rcode 0, and null on error or any other rcode. postValue lets
     * these callbacks run off the main thread.
     */
    fun requestActivityEntrance(type: Int, keyword: String?, afJson: String?) {
        Logz.d("0x5812requestActivityEntrance")
        commonRequest(onRequest = {
            PartySceneWrapperKT.sendRequestMatchModuleActivityEntranceAsync(type, keyword, afJson)
        }, onError = {
            Logz.d("0x5812requestActivityEntrance error")
            mActivityEntranceLiveData.postValue(null)
        }, onSuccess = { result ->
            result ?: return@commonRequest
            Logz.d("0x5812requestActivityEntrance rCode %s prompt %s", result.rcode, result.prompt)
            if (result.rcode == 0) {
                mActivityEntranceLiveData.postValue(result.iconEntrance)
            } else {
                mActivityEntranceLiveData.postValue(null)
            }
        })
    }

    /**
     * Each hint list is posted only when non-empty, and errors are ignored. Observers therefore
     * keep the last lists they received.
     */
    fun requestOnlineVoiceMatchHint() {
        commonRequest(onRequest = RequestOnlineVoiceMatchHintRequest, onError = {
        }, onSuccess = { result ->
            result ?: return@commonRequest
            if (result.rcode == 0) {
                result.callingHintsList?.run {
                    if (this.size > 0) {
                        mCallingHintsList.postValue(this)
                    }
                }
                result.matchHintsList?.run {
                    if (this.size > 0) {
                        mMatchHintsList.postValue(this)
                    }
                }
            }
        })
    }

    /**
     * Match portraits are posted only when non-empty. Online portraits are posted whenever
     * present, even if empty.
     */
    fun requestOnlineVoiceMatchHeads() {
        commonRequest(
            onRequest = RequestOnlineVoiceMatchHeadsRequest, onError = RequestOnlineVoiceMatchHeadsNoOp, onSuccess = { result ->
                result ?: return@commonRequest
                if (result.rcode == 0) {
                    result.run {
                        if (rcode == 0) {
                            matchPortraitsList?.let {
                                if (it.size > 0) {
                                    mMatchPortraitsList.postValue(it)
                                }
                            }
                            onlinePortraitsList?.let {
                                mOnlinePortraitsList.postValue(it)
                            }
                        }
                    }
                }
            })
    }

    /////////////////////////////////////////             通话相关         ////////////////////////////////////////
    var isMeConnected: Boolean = false
    /**
     * Both connection flags feed MatchStatus.getRequestMatchStatus on every polling pass, so a
     * change takes effect on the next poll.
     */
    var isPairUserConnected: Boolean = false
    var mAddFriendResultLiveData = MutableLiveData<PostWrapper<Long>>()
    var mCheckFollowLiveData = MutableLiveData<PostWrapper<Boolean>>()

    /**
     * The polling loop also passes this flag to MatchStatus.getRequestMatchStatus.
     */
    var isConfirming = false
    /**
     * Set to true by onTriggerAddFriendEvent after a successful add-friend request; nothing in
     * this class resets it.
     */
    var isTriggerScoreDialog = false


    /**
     * Supplies the channel id for polling; when null, the poll sends an empty channel id.
     */
    var callInfo: ZYPartyModelPtlbuf.PartyCallChannelInfo? = null

    fun onTriggerAddFriendEvent() {
        isTriggerScoreDialog = true
    }

    /**
     * Only the first relation is used. Flags 0 or 2 post (false, true): the call succeeded and the
     * user is not followed. Flags 1 or 3 post (true, true); for example, relationFlag 3, A_LINK_B,
     * posts true. Any other flag posts nothing. An empty list or an error posts (false, false).
     */
    fun checkFollowStatus(userId: Long) {
        commonRequest(onRequest = CheckFollowStatusRequest(userId), onError = {
            Logz.d("checkFollowStatus error")
            mCheckFollowLiveData.postValue(PostWrapper(false, false))
        }, onSuccess = { result ->
            result ?: return@commonRequest
            Logz.d("checkFollowStatus rCode %s", result.rcode)
            if (result.usersRelationsList.isNotEmpty()) {
                val relation = result.usersRelationsList[0]
                if (relation.relationFlag == A_NO_LINK_B || relation.relationFlag == B_LIKE_A) {
                    Logz.d("checkFollowStatus rCode %s 非好友", result.rcode)
                    mCheckFollowLiveData.postValue(PostWrapper(false, true))
                } else if (relation.relationFlag == A_LINK_B || relation.relationFlag == A_LIKE_B) {
                    Logz.d("checkFollowStatus rCode %s 是好友", result.rcode)
                    mCheckFollowLiveData.postValue(PostWrapper(true, true))
                }
            } else {
                mCheckFollowLiveData.postValue(PostWrapper(false, false))
            }
        })
    }

    /**
     * Any prompt in the response is parsed before rcode is checked. On rcode 0 the score-dialog
     * flag is set before the result is posted, so an observer of mAddFriendResultLiveData already
     * sees isTriggerScoreDialog as true.
     */
    fun requestAddFriend(userId: Long) {
        commonRequest(isShowLoading = true, onRequest = RequestAddFriendRequest(userId), onError = {
            Logz.d("匹配结果页：添加好友:返回失败")
            mAddFriendResultLiveData.postValue(PostWrapper(userId, false))
        }, onSuccess = { result ->
            result ?: return@commonRequest
            if (result.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(result.prompt)
            }
            Logz.d("匹配结果页：添加好友:返回成功 rcode %s", result.rcode)
            if (result.rcode == 0) {
                onTriggerAddFriendEvent()
                mAddFriendResultLiveData.postValue(PostWrapper(userId, true))
            } else {
                mAddFriendResultLiveData.postValue(PostWrapper(userId, false))
            }
        })
    }

    /////////////////////////////////////////             匹配轮训         ////////////////////////////////////////
    private var mMatchDelaySecond = 5//查询周期
    var mMatchTagType = 0
    /**
     * Handle of the running polling loop; it is replaced on each startMatchPolling.
     */
    private var mMatchPollingJob: Job? = null
    /**
     * Time of the last network-error toast. 0 means no toast yet, which lets the first failure
     * toast immediately.
     */
    private var lastToastErrorTime = 0L
    /**
     * Cancels any earlier loop before starting, so only one loop launched here runs at a time. The
     * loop lives in GlobalScope and ends only when this job is cancelled, either by
     * stopMatchPolling or by a later start.
     */
    fun startMatchPolling() {
        mMatchPollingJob?.cancel()
        mMatchPollingJob = GlobalScope.launch(Dispatchers.IO) {
            var queryStartTime = System.currentTimeMillis()
            while (true) {
                // Each pass builds its request from the state at that moment. Changes to page
                // status, connection flags, call channel, match type or keyword apply from the
                // next poll.
                commonRequestSync(20000L, onRequest = {
                    PartySceneWrapperKT.sendRequestOnlineVoiceMatchPolling(
                        MatchStatus.getRequestMatchStatus(pageStatus, isMeConnected, isPairUserConnected, isConfirming),
                        callInfo?.channelId ?: "", mMatchType, mKeyWord
                    )
                }).apply {
                    // A prompt is parsed whether or not the request succeeded.
                    if (this != null && this.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(this.prompt)
                    }
                    if (this != null && this.rcode == 0) {
                        val userId = this.matchUser?.userInfo?.userId
                        Logz.d("匹配轮训:请求成功 :" + this.interval + " 匹配用户id：" + userId)
                        // The interval given by the server becomes the wait between polls.
                        mMatchDelaySecond = this.interval
                        // reportJson is overwritten only by a non-empty value, so an empty field
                        // keeps the previous one.
                        if (!TextUtils.isEmpty(this.build().reportJson)) {
                            this@MatchMainViewModel.reportJson = this.build().reportJson
                        }
                        Logz.d("user_top 返回的数据为:" + this.build().reportJson + " reportJson=" + this@MatchMainViewModel.reportJson)
                        // The response here is a builder; build() produces the message posted to
                        // observers.
                        mOnlineVoiceMatchPollingResult.postValue(build())
                    } else if (this != null) {
                        Logz.d("匹配轮训:请求失败 =" + (System.currentTimeMillis() - lastToastErrorTime))
                        // Failure toasts are throttled to one per 10 seconds. With the last toast
                        // at t, a failure at t + 4000 ms shows nothing, while one at t + 10000 ms
                        // toasts again.
                        if (lastToastErrorTime == 0L || (System.currentTimeMillis() - lastToastErrorTime >= 10 * 1000)) {
                            Logz.d("user_top 请求失败或者超时")
                            ShowUtils.toast(ResUtil.getString(R.string.net_error))
                            lastToastErrorTime = System.currentTimeMillis()
                        }
                        // After a failure, a zero interval is replaced by 5 seconds.
                        if (mMatchDelaySecond == 0) {
                            mMatchDelaySecond = 5
                        }
                    }
                    // Sleeps only for what remains of the interval, measured from the start of
                    // this pass. For example, a 5 s interval and a 1200 ms request give a 3800 ms
                    // delay, while a request over 5 s goes straight to the next poll. A null
                    // result skips both branches above and still waits using the current interval.
                    val intervalTime = abs(System.currentTimeMillis() - queryStartTime)
                    if (intervalTime < mMatchDelaySecond * 1000L) {
                        val waittingTime = mMatchDelaySecond * 1000L - intervalTime
                        delay(waittingTime)
                    }
                    queryStartTime = System.currentTimeMillis()
                }
            }
        }
    }

    /**
     * Latest non-empty reportJson from polling; it is written from the polling coroutine on the IO
     * dispatcher.
     */
    var reportJson: String = ""

    /**
     * The loop has no suspension point between receiving a response and posting it. A pass that
     * already holds its response therefore still posts it before stopping at the delay.
     */
    fun stopMatchPolling() {
        Logz.d("匹配轮训:停止")
        mMatchPollingJob?.cancel()
    }
    /////////////////////////////////////////             搜索         ////////////////////////////////////////

    var mSearchTitleLiveData = MutableLiveData<String>()
    var searchInputPlaceholderLiveData = LiveDataBus.BusMutableLiveData<PostWrapper<String>>()
    /**
     * Posts the placeholder with true on rcode 0. On an error or any other rcode it posts an empty
     * string with false.
     */
    fun requestSearchInputPlaceholder(keyword: String) {
        Logz.d("requestSearchInputPlaceholder 请求参数 keyword %s", keyword)
        commonRequest(onRequest = {
            PartySceneWrapperKT.requestSearchInputPlaceholderAsync(keyword)
        }, onError = {
            Logz.d("requestSearchInputPlaceholder error")
            searchInputPlaceholderLiveData.postValue(PostWrapper("", false))
        }, onSuccess = { result ->
            result ?: return@commonRequest
            Logz.d("requestSearchInputPlaceholder rCode %s prompt %s", result.rcode, result.prompt)
            if (result.rcode == 0) {
                searchInputPlaceholderLiveData.postValue(PostWrapper(result.placeholder, true))
            } else {
                searchInputPlaceholderLiveData.postValue(PostWrapper("", false))
            }
        })
    }

    var markLiveData = MutableLiveData<Long>()
    /**
     * Posts the trimmed text, so observers get no leading or trailing whitespace.
     */
    fun searchPublicGroup(text: String) {
        mSearchTitleLiveData.postValue(text.trim())
    }

    /////////////////////////////////////////             配对相关         ////////////////////////////////////////
    fun requestRequestMatchRandomChatRoom(
        isShowLoading: Boolean = true, keyword: ZYPartyModelPtlbuf.KeyWord, entryType: Int,
        callback: ((PostWrapper<ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom?>) -> Unit)?
    ) {
        // Calls back with the built response on rcode 0, and with null and false on an error or
        // any other rcode. A null result calls back nothing.
        commonRequest(isShowLoading = isShowLoading, onRequest = RequestMatchRandomChatRoomRequest(keyword, entryType), onError = {
            callback?.invoke(PostWrapper(null, false))
        }, onSuccess = { result ->
            result ?: return@commonRequest
            if (result.rcode == 0) {
                callback?.invoke(PostWrapper(result.build(), true))
            } else {
                callback?.invoke(PostWrapper(null, false))
            }
        })
	}
}
