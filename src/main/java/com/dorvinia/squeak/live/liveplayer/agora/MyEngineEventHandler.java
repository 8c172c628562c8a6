/*
 * Bridges RTC engine callbacks to the app through rtcEventHandler, an IRtcEngineEventHandler whose
 * callbacks each log, notify registered AGEventHandler listeners, post to the EventBus, or send an
 * analytics report, depending on the callback. Listeners are the keys of a concurrent map, so they
 * can be added or removed while a callback is dispatching. setParam supplies the token and channel
 * used only in analytics text. Callbacks write shared state into the EngineConfig uid and into the
 * mixing state read by getMusicState.
 */
package com.dorvinia.squeak.live.liveplayer.agora;

import android.content.Context;
import android.text.TextUtils;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyEngineEventHandler {
    /**
     * Shared with the caller; onJoinChannelSuccess writes the joined uid into its mUid.
     */
    private final EngineConfig mConfig;

    public MyEngineEventHandler(Context ctx, EngineConfig config) {
        this.mContext = ctx;
        this.mConfig = config;
    }

    /**
     * Registering the same handler twice keeps one entry, so it is notified once per event; a null
     * handler throws NullPointerException.
     */
    public void addEventHandler(AGEventHandler handler) {
        this.mEventHandlerList.put(handler, 0);
    }

    /**
     * Token and channel change together and only for a non-empty token: setParam("", "room") or
     * setParam(null, "room") keeps the previous pair.
     */
    public void setParam(String agoraToken, String agoraChannel) {
        if (!TextUtils.isEmpty(agoraToken)) {
            mAgoraToken = agoraToken;
            mChannel = agoraChannel;
        }
    }

    /**
     * Removing a handler that was never added does nothing; null throws NullPointerException.
     */
    public void removeEventHandler(AGEventHandler handler) {
        this.mEventHandlerList.remove(handler);
    }

    /**
     * Each dispatch loop walks the map's keys with a weakly consistent iterator, so a handler
     * added or removed mid-callback may or may not get that event, with no
     * ConcurrentModificationException.
     */
    final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        private final Logger log = LoggerFactory.getLogger(this.getClass());

        @Override
        public void onWarning(int warn) {
            log.debug("onWarning " + warn);
        }

        @Override
        public void onApiCallExecuted(int error, String api, String result) {
            super.onApiCallExecuted(error, api, result);
            log.debug("onApiCallExecuted error " + error + "api " + api + " result " + result);
        }

        @Override
        public void onError(int err) {
            log.debug("onError " + err);
            // The report's content is "t:<token> c:<channel>" built from the last values accepted
            // by setParam.
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_AGORAERROR_RESULT", "errorCode", err, "content", "t:" + mAgoraToken + " c:" + mChannel);
            EventBus.getDefault().post(new AgoraEngineErrorEvent(err));

            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                // The payload is the error code followed by the engine's description text for that
                // code.
                handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_AGORA_MEDIA_ERROR,
                        err, RtcEngine.getErrorDescription(err));
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // Masking with 0xFFFFFFFFL logs the uid as unsigned, so a uid of -1 prints as
            // 4294967295.
            log.debug("onJoinChannelSuccess " + channel + " " + (uid & 0xFFFFFFFFL) + " " + elapsed);
            // Stored before listeners run, so a listener reading mConfig.mUid sees the joined uid.
            mConfig.mUid = uid;

            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            // Rejoin only logs: listeners are not notified and mConfig.mUid is not updated.
            log.debug("onRejoinChannelSuccess " + channel + " " + (uid & 0xFFFFFFFFL) + " " + elapsed);
        }

        @Override
        public void onRequestToken() {
            super.onRequestToken();
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/MyEngineEventHandler$1");
            LogzTagUtils.d("agora onRequestToken");
            // The same empty event is posted by onTokenPrivilegeWillExpire; only the analytics
            // code differs (8001 here, 8002 there), so subscribers cannot tell which callback
            // fired.
            EventBus.getDefault().post(new RequestAgoraTokenEvent());
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_AGORAERROR_RESULT", "errorCode", 8001, "content", "t:" + mAgoraToken + " c:" + mChannel);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            // Leaving restores the initial value 713, so getMusicState reads as it did before any
            // mixing.
            mMusicState = 713;
        }

        @Override
        public void onRtcStats(RtcStats stats) {
        }

        @Override
        public void onLastmileQuality(int quality) {
            log.debug("onLastmileQuality " + quality);
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            log.debug("onNetworkQuality uid " + uid + " txQuality " + txQuality + " rxQuality " + rxQuality);
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onNetworkQuality(uid, txQuality, rxQuality);
            }
        }


        @Override
        public void onUserJoined(int uid, int elapsed) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/MyEngineEventHandler$1");
            LogzTagUtils.d("onUserJoined");

            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            log.debug("onUserOffline " + (uid & 0xFFFFFFFFL) + " " + reason);

            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onConnectionLost() {
            log.debug("onConnectionLost");
            // Only a lost connection is reported to analytics, with code 8003.
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_AGORAERROR_RESULT", "errorCode", 8003, "content", "t:" + mAgoraToken + " c:" + mChannel);
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                // Lost and interrupted connections send the identical payload
                // (EVENT_TYPE_ON_APP_ERROR, 3), so listeners cannot tell them apart.
                handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_APP_ERROR, 3);
            }
        }

        @Override
        public void onConnectionInterrupted() {
            log.debug("onConnectionInterrupted");
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_APP_ERROR, 3);
            }
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            super.onLocalVideoStats(stats);
            log.debug("onLocalVideoStats witdh " + stats.encodedFrameWidth + ", heigth " + stats.encodedFrameHeight);
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
            log.debug("onRemoteVideoStats uid " + stats.uid + " width " + stats.width + " height " + stats.height + " decoderOutputFrameRate " + stats.decoderOutputFrameRate + " receivedBitrate " + stats.receivedBitrate);
        }

        @Override
        public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
            super.onVideoSizeChanged(uid, width, height, rotation);
            log.debug("onVideoSizeChanged uid " + uid + " width " + width + " height " + height + " rotation " + rotation);
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            log.debug("onFirstRemoteVideoFrame " + uid + "width " + width + " height " + height);
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onAudioMixingFinished() {
            super.onAudioMixingFinished();
            // Reaches only EventBus subscribers; AGEventHandler listeners get no callback for it.
            EventBus.getDefault().post(new AudioMixingFinishedEvent());
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            String message = "onRemoteVideoStateChanged uid:" + uid + " state:" + state + " reason:" + reason + " elapsed:" + elapsed;
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/MyEngineEventHandler$1");
            LogzTagUtils.d(message);
        }

        @Override
        public void onAudioQuality(int uid, int quality, short delay, short lost) {
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                // Varargs boxing makes uid and quality Integer but delay and lost Short, so
                // listeners must cast data[2] and data[3] to Short.
                handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_AUDIO_QUALITY,
                        uid, quality, delay, lost);
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            // With a null array neither listeners nor EventBus subscribers hear anything.
            if (speakers == null) {
                return;
            }

            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                // The (Object) cast passes the array as a single vararg, so data[0] is the whole
                // AudioVolumeInfo[]; without it the array would become data itself and data[0]
                // would be the first speaker.
                handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_SPEAKER_STATS,
                        (Object) speakers);
            }

            EventBus.getDefault().post(new AudioVolumeInfoEvent(speakers));
        }

        @Override
        public void onAudioMixingStateChanged(int state, int reason) {
            super.onAudioMixingStateChanged(state, reason);
            // Keeps the engine's raw state until the next change or until onLeaveChannel resets
            // it.
            mMusicState = state;
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            super.onTokenPrivilegeWillExpire(token);
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/MyEngineEventHandler$1");
            LogzTagUtils.d("agora onTokenPrivilegeWillExpire");
            EventBus.getDefault().post(new RequestAgoraTokenEvent());
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_AGORAERROR_RESULT", "errorCode", 8002, "content", "t:" + mAgoraToken + " c:" + mChannel);

        }

        @Override
        public void onAudioRouteChanged(int routing) {
            log.debug("onAudioRouteChanged " + routing);
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_AUDIO_ROUTE_CHANGED, routing);
            }
        }
    };

    /**
     * Returns the last state from onAudioMixingStateChanged, or 713 before any change and after
     * leaving.
     */
    public int getMusicState() {
        return mMusicState;
    }

    /**
     * Used as a set: only the keys matter, and every value is 0.
     */
    private final ConcurrentHashMap<AGEventHandler, Integer> mEventHandlerList = new ConcurrentHashMap<AGEventHandler, Integer>();

    private final Context mContext;

    public int mMusicState = 713;
    /**
     * Token and channel start empty, so reports made before setParam carry the content "t: c:".
     */
    private String mAgoraToken = "";
    private String mChannel = "";
}
