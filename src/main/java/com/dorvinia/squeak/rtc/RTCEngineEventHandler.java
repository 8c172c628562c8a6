/*
 * Receives engine callbacks through the interactiveEventHandler instance and sends them on in
 * three ways: to registered RTCAGEventHandler listeners, to the default EventBus, and as
 * ZYUmsAgentUtil reports. Listeners are kept as the keys of a concurrent map, so they can be added
 * or removed from any thread while a dispatch loop runs. setParam stores the token and channel
 * that error reports include, and mIsInChannel is set by the join-success callback or by
 * setInChannel.
 */
package com.dorvinia.squeak.rtc;

import android.content.Context;
import android.text.TextUtils;

import com.dorvinia.cylavik.liveinteractive.IInteractiveEventHandler;
import com.dorvinia.cylavik.liveinteractive.LiveInteractiveConstant;
import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveSeatState;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.squeak.common.base.event.ChangeShareScreenVideoSizeEvent;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.rtc.event.RTCAudioVolumeInfoEvent;
import com.dorvinia.squeak.rtc.event.RTCEngineErrorEvent;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class RTCEngineEventHandler {
    /**
     * Used as a concurrent set: the Integer value is always 0 and ignored, adding the same handler
     * twice keeps one entry, and ConcurrentHashMap rejects a null handler with an exception.
     */
    private final ConcurrentHashMap<RTCAGEventHandler, Integer> mEventHandlerList = new ConcurrentHashMap<>();
    private final Context mContext;
    private final EngineConfig mConfig;
    private String mAgoraToken = "";
    private String mChannel = "";
    /**
     * Becomes true in onLIEJoinChannelSuccess; otherwise only setInChannel changes it, since no
     * callback here clears it.
     */
    private boolean mIsInChannel = false;

    private static final String TAG = "RTCEngineEventHandler";

    public RTCEngineEventHandler(Context ctx, EngineConfig config) {
        mContext = ctx;
        mConfig = config;
    }

    public void addEventHandler(RTCAGEventHandler handler) {
        mEventHandlerList.put(handler, 0);
    }

    public boolean isInChannel() {
        return mIsInChannel;
    }

    public void removeEventHandler(RTCAGEventHandler handler) {
        mEventHandlerList.remove(handler);
    }

    public void setInChannel(boolean inChannel) {
        mIsInChannel = inChannel;
    }

    /**
     * Both values are replaced only when agoraToken is non-empty, so setParam("", "room2") keeps
     * the previous token and channel, and the channel is never updated on its own.
     */
    public void setParam(String agoraToken, String channel) {
        if (!TextUtils.isEmpty(agoraToken)) {
            mAgoraToken = agoraToken;
            mChannel = channel;
        }
    }

    /**
     * Implements IInteractiveEventHandler; the overrides that pass anything on send it to
     * listeners, EventBus or ZYUmsAgentUtil, and the rest only log or do nothing.
     */
    final IInteractiveEventHandler interactiveEventHandler = new IInteractiveEventHandler() {

        @Override
        public void onLIEError(int i) {
            Logz.tag(TAG).d("onLIEError %s", i);
            // The error report carries the code and a content string built as "t:" + token + " c:"
            // + channel, from the values last stored by setParam.
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_AGORAERROR_RESULT",
                    "errorCode", i, "content", "t:" + mAgoraToken + " c:" + mChannel);
            // Subscribers get the error code through RTCEngineErrorEvent after the log and the
            // report.
            EventBus.getDefault().post(new RTCEngineErrorEvent(i));
        }

        @Override
        public void onLIEJoinChannelSuccess(long uid) {
            Logz.tag(TAG).i("onLIEJoinChannelSuccess %s", uid);
            ZYUmsAgentUtil.onEvent("CLIENT_RTC_ENGINE_EVENT",
                    "title","onLIEJoinChannelSuccess",
                    "uid",uid,
                    true);
            // The flag is set before the listeners run, so a listener that calls isInChannel
            // inside onJoinChannelSuccess already sees true.
            mIsInChannel = true;
            for (RTCAGEventHandler handler : mEventHandlerList.keySet()) {
                // The long uid is cast to int because the listener interface takes an int.
                handler.onJoinChannelSuccess((int) uid);
            }
        }

        @Override
        public void onLIERejoinChannelSuccess(long l) {
            // A rejoin is only logged; it neither notifies listeners nor touches mIsInChannel.
            Logz.tag(TAG).d("onLIERejoinChannelSuccess %s", l);
        }

        @Override
        public void onLIEUserOffline(long uid) {
            Logz.tag(TAG).d("onLIEUserOffline %s", uid);
            ZYUmsAgentUtil.onEvent("CLIENT_RTC_ENGINE_EVENT", "event_name", "onLIEUserOffline", "msg", String.valueOf(uid), true);
            // Listeners are notified after the report, and the channel flag stays unchanged when a
            // remote user leaves.
            for (RTCAGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onUserOffline((int) uid);
            }

        }

        @Override
        public void onLIEUserJoined(long uid) {
            Logz.tag(TAG).i("onUserJoined %s", uid);
            ZYUmsAgentUtil.onEvent("CLIENT_RTC_ENGINE_EVENT", "event_name", "onUserJoined", "msg", String.valueOf(uid), true);
            for (RTCAGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onUserJoined((int) uid);
            }

        }

        @Override
        public void onLIEClientRoleChanged(int oldRole, int newRole) {
            Logz.tag(TAG).d("onLIEClientRoleChanged oldRole %s newRole %s", oldRole, newRole);
        }

        @Override
        public void onLIELocalAudioQuality(int quality) {
            Logz.tag(TAG).d("onLIELocalAudioQuality %s", quality);
            // Local audio quality reaches listeners as onNetworkQuality, the only quality value
            // the listener interface carries.
            for (RTCAGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onNetworkQuality(quality);
            }
        }

        @Override
        public void onLIEReportVolumeOfSpeakers(List<LiveInteractiveSeatState> list) {
            // Logged only when ApplicationUtils.IS_DEBUG is true, unlike the other callbacks.
            if (ApplicationUtils.IS_DEBUG) {
                Logz.tag(TAG).d("onLIEReportVolumeOfSpeakers ");
            }
            // Null or empty lists are dropped, so RTCAudioVolumeInfoEvent is posted only when at
            // least one seat state is present.
            if (list != null && !list.isEmpty()) {
                EventBus.getDefault().post(new RTCAudioVolumeInfoEvent(list));
            }
        }

        @Override
        public void onLIESpeakingStates(List<LiveInteractiveSeatState> list) {
            Logz.tag(TAG).d("onLIESpeakingStates");
        }

        @Override
        public void onLIERemoteAudioQualityOfUid(long l, int i) {
        }

        @Override
        public void onLIEPlayerStateChanged(LiveInteractiveConstant.PlayerStatus playerStatus) {
            Logz.tag(TAG).d("onLIEPlayerStateChanged");
        }

        @Override
        public void onLIEAudioEffectPlayFinished() {

        }

        @Override
        public void onLIEAudioFocusChange(int i) {

        }

        @Override
        public void onLIEMusicPlayFinished() {

        }

        @Override
        public void onLIERecvExtraInfo(byte[] bytes) {

        }

        @Override
        public void onLIEReceiveSyncInfo(byte[] bytes) {
            Logz.tag(TAG).d("onLIEReceiveSyncInfo");
        }

        @Override
        public void onLIEFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            Logz.tag(TAG).d("onFirstRemoteVideoFrame " + uid + "width " + width + " height " + height);
            ZYUmsAgentUtil.onEvent("CLIENT_RTC_ENGINE_EVENT", "event_name", "onFirstRemoteVideoFrame", "msg", String.valueOf(uid), true);
            for (RTCAGEventHandler handler : mEventHandlerList.keySet()) {
                // Dimensions and the elapsed value reach listeners unchanged.
                handler.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }


        @Override
        public void onLIEVideoSizeChanged(int uid, int width, int height, int rotation) {
            Logz.tag(TAG).d("onLIEVideoSizeChanged " + uid + "width " + width + " height " + height + " rotation " + rotation);
            // Size changes go only to EventBus, as a ChangeShareScreenVideoSizeEvent filled
            // through chained setters, and no listener is called.
            EventBus.getDefault().post(new ChangeShareScreenVideoSizeEvent()
                    .setUid(uid)
                    .setWidth(width)
                    .setHeight(height)
                    .setRotation(rotation));
        }
    };
}
