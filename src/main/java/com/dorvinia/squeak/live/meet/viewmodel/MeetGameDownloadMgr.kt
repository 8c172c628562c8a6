/*
 * Holds shared game-download state in one process-wide singleton, so that every
 * MeetGameDownloadViewModel using these delegates reads and writes the same LiveData and web
 * package. Each delegate reads the backing field at access time and ignores thisRef. Download
 * events arrive through EventBus on the main thread. They are filtered by the current web package
 * id and then forwarded to the download-status LiveData. reCreateVar swaps in fresh LiveData
 * instances, so observers attached before the call stay on the old instances and no longer receive
 * updates.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.event.DownloadStateEvent
import com.dorvinia.squeak.live.meet.block.game.MeetGameContainerBlock
import com.dorvinia.squeak.live.party2.partyGame.bean.PartyGameBean
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 游戏下载回调管理器
 */
object MeetGameDownloadMgr {
    /**
     * Runs once, on the first access to the object. The isRegistered check keeps EventBus from
     * rejecting a second registration of the same subscriber.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 游戏状态 LiveData
     */
    private var mGameStatusLiveData = MutableLiveData<MeetGameContainerBlock.GameStatus>()
    private var gameDownloadStatusLiveData = MutableLiveData<DownloadStateEvent.DownloadContent>()

    /**
     * 开始/停止游戏
     */
    private var mStartOrStopGameLiveData = MutableLiveData<PartyGameBean>()

    /**
     * 开始下载游戏
     */
    private var mStartDownloadLiveData = MutableLiveData<PartyGameBean>()


    /**
     * Web离线包下载状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadStateEvent(event: DownloadStateEvent) {
        // With no web package set, -1 is passed as the id, so the filter does not rely on a null
        // id.
        if (!event.isSameUpload(webPackage?.packageId ?: -1L)) {
            return
        }
        Logz.d("处理这个下载事件 %s", event)
        // postValue queues the value for the main thread even though this handler already runs
        // there, so observers see it on a later frame.
        gameDownloadStatusLiveData.postValue(event.downloadStateContent)
    }

    /**
     * 重新创建所有 LiveData 并清空 webPackage
     */
    fun reCreateVar() {
        // The old instances are dropped, not cleared, so a view model should observe its delegated
        // properties only after this reset.
        mGameStatusLiveData = MutableLiveData()
        gameDownloadStatusLiveData = MutableLiveData()
        mStartOrStopGameLiveData = MutableLiveData()
        mStartDownloadLiveData = MutableLiveData()
        webPackage = null
    }


    /**
     * Changed only through WebPackageDelegate.setValue or reset to null by reCreateVar, and it
     * drives the event filter above.
     */
    private var webPackage: ZYCommonModelPtlbuf.WebPackage? = null

    /**
     * Returns whatever instance the field holds at read time, so a property read after reCreateVar
     * yields the new LiveData.
     */
    class GameStatusLiveDataDelegate : ReadOnlyProperty<MeetGameDownloadViewModel, MutableLiveData<MeetGameContainerBlock.GameStatus>> {
        override fun getValue(thisRef: MeetGameDownloadViewModel, property: KProperty<*>): MutableLiveData<MeetGameContainerBlock.GameStatus> {
            return mGameStatusLiveData
        }
    }

    class GameDownloadStatusLiveDataDelegate : ReadOnlyProperty<MeetGameDownloadViewModel, MutableLiveData<DownloadStateEvent.DownloadContent>> {
        override fun getValue(thisRef: MeetGameDownloadViewModel, property: KProperty<*>): MutableLiveData<DownloadStateEvent.DownloadContent> {
            return gameDownloadStatusLiveData
        }
    }

    class StartOrStopGameLiveDataDelegate : ReadOnlyProperty<MeetGameDownloadViewModel, MutableLiveData<PartyGameBean>> {
        override fun getValue(thisRef: MeetGameDownloadViewModel, property: KProperty<*>): MutableLiveData<PartyGameBean> {
            return mStartOrStopGameLiveData
        }
    }

    class StartDownloadLiveDataDelegate : ReadOnlyProperty<MeetGameDownloadViewModel, MutableLiveData<PartyGameBean>> {
        override fun getValue(thisRef: MeetGameDownloadViewModel, property: KProperty<*>): MutableLiveData<PartyGameBean> {
            return mStartDownloadLiveData
        }
    }

    /**
     * Setting the property on any view model changes the package for all of them and for the
     * download-event filter.
     */
    class WebPackageDelegate : ReadWriteProperty<MeetGameDownloadViewModel, ZYCommonModelPtlbuf.WebPackage?> {
        override fun getValue(thisRef: MeetGameDownloadViewModel, property: KProperty<*>): ZYCommonModelPtlbuf.WebPackage? {
            return webPackage
        }

        override fun setValue(thisRef: MeetGameDownloadViewModel, property: KProperty<*>, value: ZYCommonModelPtlbuf.WebPackage?) {
            webPackage = value
        }
    }
}
