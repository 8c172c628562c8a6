/*
 * Backs a user settings screen with observable state: coin and bean counts, a feedback URL, youth
 * mode status and an extra entrance entry. The two request methods show cached data first. They
 * then send a request through CommonSceneWrapper with a 20-second timeout, observe it on the main
 * thread and post successful replies to the LiveData fields. EventBus events for wallet changes,
 * youth mode and sync server info updates feed the same fields. Bus registration happens in init
 * and is undone in onCleared, which also unsubscribes both request observers.
 */
package com.dorvinia.squeak.setting.usersetting

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.models.Wallet
import com.dorvinia.squeak.common.base.bean.MenuButton
import com.dorvinia.squeak.common.base.bean.SyncServerInfo
import com.dorvinia.squeak.common.base.event.MyWalletEvent
import com.dorvinia.squeak.common.base.event.UpdateSyncServerInfoEvent
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper
import com.dorvinia.squeak.common.base.utils.RequestSyncServerInfoUtils
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.database.dao.wallet.MyWalletDao
import com.dorvinia.squeak.common.base.utils.database.db.YouthMode
import com.dorvinia.squeak.common.base.utils.kt.extention.registertEventBus
import com.dorvinia.squeak.common.base.utils.kt.extention.unregisterEventBus
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class UserSettingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Values for mYouthModeStatus: DEFAULT_MODE until a YouthMode event arrives, then OPEN_MODE or
     * CLOSE_MODE.
     */
    private var DEFAULT_MODE = 0
    private val OPEN_MODE = 1
    private val CLOSE_MODE = 2

    //当前用户是否是青少年模式
    var mYouthModeStatus = DEFAULT_MODE
    //金币、星豆
    var mCoinsAndBeans = MutableLiveData<CoinAndBean>()
    /**
     * Kept so onCleared can unsubscribe a reply still in flight; each requestWalletInfo call
     * replaces it.
     */
    private var mMyWalletScene: SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseMyWallet>>? = null
    //意见反馈
    var mFeedbackUrl: String? = null
    /**
     * Kept for the same unsubscribe in onCleared; each requestFeedbackInfo call replaces it.
     */
    private var mFeedbackScene: SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseHelperMenus>>? = null

    var mYouthMode = MutableLiveData<YouthMode>()
    /**
     * Filled from cached sync server info in loadExtraEntranceRes and stays null until that branch
     * runs.
     */
    var mUserIncomeQueryEntranceConfig: SyncServerInfo.UserIncomeQueryEntranceConfig? = null
    /**
     * An entry with isVisibility false and empty icon and title hides the entrance.
     */
    var mExtraEntrance = MutableLiveData<ExtraEntranceInfo>()


    data class CoinAndBean(var coins: Int, var beans: Int)

    data class ExtraEntranceInfo(var isVisibility: Boolean, var icon: String, var title: String)

    init {
        // Must be matched by the unregister in onCleared, or the bus keeps delivering to a cleared
        // view model.
        this.registertEventBus(this)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops pending replies from posting to LiveData after the screen is gone.
        mMyWalletScene?.unSubscribe()
        mFeedbackScene?.unSubscribe()
        this.unregisterEventBus(this)
    }

    @SuppressLint("CheckResult")
    fun requestWalletInfo() {
        // The cached wallet is posted first so the screen has numbers before the network answers.
        mCoinsAndBeans.postValue(
            CoinAndBean(
                MyWalletDao.getInstance().myCoin,
                MyWalletDao.getInstance().myGoldBean
            )
        )

        mMyWalletScene = object : SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseMyWallet>>() {
            override fun onSucceed(result: SceneResult<ZYPartyBusinessPtlbuf.ResponseMyWallet>?) {
                // Only rcode 0 counts as success; null or failed replies leave the cached values
                // shown.
                if (result?.resp != null && result.resp.rcode == 0) {
                    val myWallet = Wallet(result.resp.wallet)
                    // Saving to the dao means the next requestWalletInfo starts from these
                    // numbers, and the event lets other bus subscribers update.
                    MyWalletDao.getInstance().saveWallet(myWallet)
                    EventBus.getDefault().post(MyWalletEvent(Wallet(result.resp.wallet).coin, Wallet(result.resp.wallet).goldBean))
                    mCoinsAndBeans.postValue(
                            CoinAndBean(
                                    myWallet.coin,
                                    myWallet.goldBean
                            )
                    )
                }

            }
        }
        // The request fails if no reply comes within 20 seconds, and callbacks run on the main
        // thread.
        val observable = CommonSceneWrapper.getInstance().sendITRequestMyWallet().asObservable()
            .timeout(20L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())

        // The disposable from subscribe is ignored, hence the CheckResult suppression; cancelling
        // goes through the observer.
        mMyWalletScene?.let {
            observable.subscribe(it)
        }
    }

    @SuppressLint("CheckResult")
    fun requestFeedbackInfo() {
        // The menus string saved from the last successful reply yields a URL at once.
        val menusStr = SharedPreferencesUtils.getMenusStr()
        if (!TextUtils.isNullOrEmpty(menusStr)) {
            mFeedbackUrl = handleFeedStr(menusStr)
        }
        mFeedbackScene = object : SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseHelperMenus>>() {
            override fun onSucceed(result: SceneResult<ZYCommonBusinessPtlbuf.ResponseHelperMenus>?) {
                if (result?.resp != null && result.resp.rcode == 0) {
                    try {
                        val menusTmp = result.resp.menus
                        // The raw string is stored before parsing, so later calls start from it
                        // even when no feedback button is found.
                        SharedPreferencesUtils.setMenusStr(menusTmp)
                        // mFeedbackUrl is a plain field, so readers only see this value if they
                        // read it after the reply.
                        mFeedbackUrl = handleFeedStr(menusTmp)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        val observable = CommonSceneWrapper.getInstance().sendITRequestHelperMenus().asObservable()
            .timeout(20L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())

        mFeedbackScene?.let {
            observable.subscribe(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMyWallet(myWalletEvent: MyWalletEvent?) {
        if (myWalletEvent != null) {
            mCoinsAndBeans.postValue(
                CoinAndBean(
                    myWalletEvent.coin,
                    myWalletEvent.goldBean
                )
            )
        }
    }


    /**
     * Expects a JSON object whose "button" key holds a MenuButton array and returns the url of the
     * first button whose clickDataKey equals "feedback" ignoring case; for example, "FeedBack"
     * matches. It returns null when the key is missing, the list is empty, nothing matches or
     * parsing throws, which is logged.
     */
    private fun handleFeedStr(menusStr: String): String? {
        try {
            var menuStr = ""
            var url: String? = null
            val menusJson = JSONObject(menusStr)

            // Without "button", menuStr stays empty, Gson returns null for it and the method
            // returns null.
            if (menusJson.has("button")) {
                menuStr = menusJson.optString("button")
            }

            val buttons = Gson().fromJson<List<MenuButton>>(
                    menuStr, object : TypeToken<ArrayList<MenuButton>>() {}.type)

            if (buttons == null || buttons.isEmpty()) {
                return url
            }

            for (button in buttons) {
                // The first matching button wins; later duplicates are ignored.
                if (!TextUtils.isNullOrEmpty(button.clickDataKey) && button.clickDataKey.equals("feedback", ignoreCase = true)) {
                    url = button.url
                    break
                }
            }

            return url
        } catch (e: Exception) {
            Logz.e(e)
        }

        return null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventYouthMode(event: YouthMode) {
        mYouthMode.postValue(event)
        // isOpen true gives OPEN_MODE (1), and false gives CLOSE_MODE (2).
        mYouthModeStatus = if (event.isOpen) OPEN_MODE else CLOSE_MODE
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateSyncServerInfoEvent(event: UpdateSyncServerInfoEvent?) {
        if (event != null) {
            // Each sync server info update rebuilds the extra entrance entry.
            loadExtraEntranceRes()
        }
    }

    /**
     * When isGetSyncServerInfo() is true, it only sends a new sync request and posts nothing;
     * otherwise the cached sync info decides the entry.
     */
    fun loadExtraEntranceRes() {
        if (SyncServerInfoManager.getInstance().isGetSyncServerInfo()) {
            RequestSyncServerInfoUtils.requestSyncServerInfo()
        } else {
            mUserIncomeQueryEntranceConfig = SyncServerInfoManager.getInstance().syncServerInfo.userIncomeQueryEntranceConfig
            val isOpenYouthMode = YouthModeSceneManager.getInstance().isOpenYouthMode()
            // Youth mode wins: the entrance is hidden whatever the income config says.
            if (isOpenYouthMode) {
                mExtraEntrance.postValue(
                        ExtraEntranceInfo(
                                false,
                                "",
                                ""
                        )
                )
                return
            }

            mUserIncomeQueryEntranceConfig?.let { IncomeQueryEntranceConfig ->
                if (IncomeQueryEntranceConfig.isOpen && !TextUtils.isNullOrEmpty(IncomeQueryEntranceConfig.iconUrl)) {

                    mExtraEntrance.postValue(
                            ExtraEntranceInfo(
                                    true,
                                    IncomeQueryEntranceConfig.iconUrl,
                                    IncomeQueryEntranceConfig.title
                            )
                    )

                }

            }
        }

    }

}
