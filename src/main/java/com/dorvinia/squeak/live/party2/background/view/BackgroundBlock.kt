/*
 * Keeps the party room background in step with polled room data and with the selected room mode.
 * Once initBlock runs, it observes the provider's main-polling LiveData and selected-mode LiveData
 * for the fragment's lifecycle. A background URL sent by the server takes priority and is reloaded
 * only when it changes. Otherwise a default drawable, chosen by private mode and then by sub-room
 * mode, is applied once. For non-owners, each poll also pushes newer mode data into the
 * activity-scoped RoomModeViewModel, and may end the game state when a game mode is being left.
 */
package com.dorvinia.squeak.live.party2.background.view

import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.common.base.utils.ImageUtils
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import java.lang.ref.WeakReference

import kotlinx.android.extensions.LayoutContainer

class BackgroundBlock(val mFragment: Fragment, override val containerView: View?, private var mProvider: IProvider) :
        BaseBlock(mFragment), LayoutContainer {
    /**
     * Holds the last server URL that was applied, so a poll repeating the same URL does not reload
     * the image.
     */
    private var mBackgroundImg: String? = null

    override fun initBlock() {
        super.initBlock()
        mProvider.getMainPollingData().observe(mFragment, Observer { mainDataPolling ->
            if (mainDataPolling.hasBackgroundImg()) {
                //服务端返回背景
                if (!TextUtils.isNullOrEmpty(mainDataPolling.backgroundImg) && mBackgroundImg != mainDataPolling.backgroundImg) {
                    mBackgroundImg = mainDataPolling.backgroundImg
                    Logz.d("PartyBackgroundComponent setBackground backgroundImg = %s", mainDataPolling.backgroundImg)
                    // The image view is passed as a WeakReference, so the loader does not keep the
                    // view alive on its own.
                    ImageUtils.displayUnknownFormatImgPartyBg(
                        containerView!!.findViewById<ImageView>(R.id.ivRoomBackground).context,
                        mBackgroundImg,
                        WeakReference(containerView!!.findViewById<ImageView>(R.id.ivRoomBackground))
                    )
                }
            } else {
                //服务端没有返回，才根据当前模式设置
                Logz.d("PartyBackgroundComponent setBackground 没有背景，根据当前模式设置背景")
                // If base info has not arrived yet, nothing is shown and the flag stays false, so
                // a later poll can still apply the default.
                mProvider.getPartyBaseInfoData().value?.let {
                    Logz.d("PartyBackgroundComponent setBackground 没有背景，根据当前模式设置背景 %s", it.partyBaseInfo.privateMode)
                    // The default is applied only once. Later polls without a background never
                    // change it, even if the mode changes. Mode switches reach the background
                    // through the selected-mode observer below.
                    if (!mHasSetDefaultBackground) {
                        // Private mode wins. Otherwise a subPartyRoomMode of 0 gives the default
                        // background and any other value gives the game background.
                        if (it.partyBaseInfo.privateMode) {
                            LZImageLoader.getInstance().displayImage(R.drawable.live_room_bg_mode_2, containerView!!.findViewById<ImageView>(R.id.ivRoomBackground))
                        } else if (mainDataPolling.subPartyRoomMode == 0) {
                            LZImageLoader.getInstance().displayImage(R.drawable.shape_default_mode_bg, containerView!!.findViewById<ImageView>(R.id.ivRoomBackground))
                        } else {
                            LZImageLoader.getInstance().displayImage(R.drawable.shape_game_mode_bg, containerView!!.findViewById<ImageView>(R.id.ivRoomBackground))
                        }
                        mHasSetDefaultBackground = true
                    }
                }
            }
            //非房主同步其它的模式数据
            if (!mProvider.isRoomOwner() && mainDataPolling.hasSubPartyRoomMode()) {
                val activity = mFragment.context as FragmentActivity
                // Scoped to the activity, so every component in that activity shares the same mode
                // data.
                val roomModeViewModel: RoomModeViewModel = ViewModelProviders.of(activity).get(RoomModeViewModel::class.java)
                val oldModeData = roomModeViewModel.partyModeUpdateLiveData.value
                // Mode data is only replaced when a value already exists and the polled timestamp
                // is newer. For example, a stored 100 with a polled 120 updates, while a polled
                // 100 does nothing. With no stored value, nothing is posted.
                if (oldModeData != null && oldModeData.timestamp < mainDataPolling.gameModeTimestamp) {
                    val modeData =
                            RoomModeBean(mainDataPolling.subPartyRoomMode, mainDataPolling.partyModeContent)
                    modeData.timestamp = mainDataPolling.gameModeTimestamp
                    if (modeData != oldModeData) {
                        // Only when the user did not leave on their own and the old mode was a
                        // game mode is the party view model told the game state changed, with code
                        // 101.
                        if (!roomModeViewModel.isPositiveExit) {
                            // 非主动状态下自动退出游戏状态
                            if (oldModeData.isGameMode) {
                                val partyInfoModel: PartyInfoViewModel? = mFragment.activity?.run {
                                    ViewModelProvider(this).get(PartyInfoViewModel::class.java)
                                }
                                partyInfoModel?.onGameStateChanged(101)
                            }
                        }
                    }
                    // postValue delivers the change asynchronously on the main thread and replaces
                    // the old mode for the next timestamp check.
                    roomModeViewModel.partyModeUpdateLiveData.postValue(modeData)
                }
            }
        })
        // If the provider returns null, no observer is added. Values 0, 1 and 2 map to the
        // default, private and game backgrounds, and any other value is ignored. This path ignores
        // both mHasSetDefaultBackground and mBackgroundImg.
        mProvider.getSelectedModeLiveData()?.observe(mFragment, Observer { selectedMode ->
            when (selectedMode) {
                0 -> {
                    LZImageLoader.getInstance()
                            .displayImage(R.drawable.shape_default_mode_bg, containerView!!.findViewById<ImageView>(R.id.ivRoomBackground))
                }
                1 -> {
                    LZImageLoader.getInstance().displayImage(R.drawable.live_room_bg_mode_2, containerView!!.findViewById<ImageView>(R.id.ivRoomBackground))
                }
                2 -> {
                    LZImageLoader.getInstance()
                            .displayImage(R.drawable.shape_game_mode_bg, containerView!!.findViewById<ImageView>(R.id.ivRoomBackground))
                }
            }
        })
    }

    /**
     * Initialised when the block is constructed, before initBlock registers the observers that
     * read it.
     */
    private var mHasSetDefaultBackground = false

    /**
     * Supplies the polled data, the base info, an optional selected mode and the owner check that
     * initBlock depends on.
     */
    interface IProvider {
        fun getMainPollingData(): MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling>
        fun getPartyBaseInfoData(): MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo>
        fun getSelectedModeLiveData(): MutableLiveData<Int>?
        fun isRoomOwner(): Boolean
    }
}
