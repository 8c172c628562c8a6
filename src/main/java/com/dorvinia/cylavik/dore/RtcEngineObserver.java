/*
 * Receives engine callbacks through public methods and passes each one to the single
 * ILizhiRtcEventHandler given at construction, usually logging it first. Most methods return early
 * when that handler is null, so the event is dropped rather than failing. Callbacks that carry raw
 * values (volumes, local and remote audio stats) are first packed into the handler's nested info
 * objects. onRds is the exception: it ignores the handler, turns a JSON string into an RdsParam
 * and posts it through RDSAgentReport.
 */
package com.dorvinia.cylavik.dore;

import androidx.annotation.Keep;

import com.dorvinia.cylavik.dore.utilities.RDSAgentReport;
import com.dorvinia.cylavik.rds.RdsParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Logging;

@Keep
class RtcEngineObserver {
    /**
     * Log tag shared by every Logging call in this class.
     */
    private final String TAG = "RtcEngineObserver";

    /**
     * Target of the forwarded callbacks; it is only assigned in the constructor and may be null,
     * which each forwarding method checks before use.
     */
    private ILizhiRtcEventHandler mEventHandler;

    public RtcEngineObserver(ILizhiRtcEventHandler handler) {
        this.mEventHandler = handler;
    }

    /**
     * Pairs uids and totalVolume by index into AudioVolumeInfo entries. The result length follows
     * uids, so totalVolume must have at least as many elements. For uids {7, 9} and totalVolume
     * {30, 50} the handler gets two entries: uid 7 at volume 30 and uid 9 at volume 50. Unlike
     * most callbacks here, it does not log.
     */
    @Keep
    public void onAudioVolumeIndication(long[] uids, int[] totalVolume) {
        // Checked before building the array, so nothing is allocated when no handler is set.
        if (mEventHandler == null) {
            return;
        }
        ILizhiRtcEventHandler.AudioVolumeInfo[] speakers =
                new ILizhiRtcEventHandler.AudioVolumeInfo[uids.length];
        for (int i = 0; i < speakers.length; i++) {
            speakers[i] = new ILizhiRtcEventHandler.AudioVolumeInfo();
            speakers[i].uid = uids[i];
            speakers[i].volume = totalVolume[i];
        }

        mEventHandler.onAudioVolumeIndication(speakers);
    }

    @Keep
    public void onConnectionLost() {
        // Logging happens before the null check, so the event is recorded even when no handler
        // receives it; the other logging callbacks follow the same order.
        Logging.i(TAG, "onConnectionLost");
        if (mEventHandler == null) {
            return;
        }

        mEventHandler.onConnectionLost();
    }

    @Keep
    public void onDispatchError() {
        Logging.i(TAG, "onDispatchError");
        if (mEventHandler == null) {
            return;
        }
        mEventHandler.onDispatchError();
    }

    @Keep
    public void onError(int err, String description) {
        Logging.i(TAG, "onError: err=" + err + " description=" + description);
        if (mEventHandler == null) {
            return;
        }
        mEventHandler.onError(err, description);
    }


    @Keep
    public void onFirstLocalAudioFrame() {
        Logging.i(TAG, "onFirstLocalAudioFrame");
        if (mEventHandler == null) {
            return;
        }
        mEventHandler.onFirstLocalAudioFrame();
    }

    @Keep
    public void onFirstRemoteAudioFrame() {
        Logging.i(TAG, "onFirstRemoteAudioFrame");
        if (mEventHandler == null) {
            return;
        }
        mEventHandler.onFirstRemoteAudioFrame();
    }

    @Keep
    public void onJoinChannelSuccess(long uid, long elapsedMillis) {
        Logging.i(TAG, "onJoinChannelSuccess: uid=" + uid + " elpasedMs=" + elapsedMillis);
        if (mEventHandler == null) {
            return;
        }
        mEventHandler.onJoinChannelSuccess(uid, elapsedMillis);
    }

    @Keep
    public void onLeaveChannelSuccess() {
        Logging.i(TAG, "onLeaveChannelSuccess");
        if (mEventHandler == null) {
            return;
        }
        mEventHandler.onLeaveChannelSuccess();
    }

    /**
     * Only quality is filled in; any other LocalAudioStats fields keep their defaults.
     */
    @Keep
    public void onLocalAudioStats(int quality) {
        Logging.i(TAG, "onLocalAudioStats quality=" + quality);
        if (mEventHandler == null) {
            return;
        }

        ILizhiRtcEventHandler.LocalAudioStats stats = new ILizhiRtcEventHandler.LocalAudioStats();
        stats.quality = quality;

        mEventHandler.onLocalAudioStats(stats);
    }

    @Keep
    public void onRPSAddSuccess() {
        Logging.i(TAG, "onRPSAddSuccess");
        if (mEventHandler == null) {
            return;
        }
        mEventHandler.onRPSAddSuccess();
    }

    @Keep
    public void onRPSError(int error) {
        Logging.i(TAG, "onRPSError error=" + error);
        if (mEventHandler == null) {
            return;
        }

        mEventHandler.onRPSError(error);
    }

    @Keep
    public void onRPSRemoveSuccess() {
        Logging.i(TAG, "onRPSRemoveSuccess");
        if (mEventHandler == null) {
            return;
        }

        mEventHandler.onRPSRemoveSuccess();
    }

    /**
     * Builds one RdsParam from every top-level key of info except "type". The value of "type"
     * becomes the event name passed as hostName, and resident is passed through as the isRead
     * flag. The RdsParam is created from the first typed value, and later keys are added with put.
     * For {"type":"t","cost":12,"ok":true} the event name is "t" and the param holds cost=12 and
     * ok=true. mEventHandler is not used, so this runs even when it is null.
     */
    @Keep
    public void onRds(String info, boolean resident) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            JSONArray names = jsonObject.names();
            String type = null;
            RdsParam rdsParam = null;
            for (int i = 0; i < names.length(); i++) {
                String name = names.getString(i);
                Object aObj = jsonObject.get(name);
                // The value of type must be a JSON string; any other value fails the cast, lands
                // in the generic catch, and nothing is posted.
                if (name.equals("type")) {
                    type = (String) aObj;
                    continue;
                }
                // Only Integer, String, Boolean, Long and Double values are copied; nested
                // objects, arrays and JSON null are skipped silently. org.json yields Integer for
                // whole numbers that fit in an int and Long for larger ones, so both branches are
                // needed.
                if (aObj instanceof Integer) {
                    int aIntVal = (int) aObj;
                    if (rdsParam == null) {
                        rdsParam = RdsParam.create(name, aIntVal);
                    } else {
                        rdsParam.put(name, aIntVal);
                    }
                } else if (aObj instanceof String) {
                    String aStrVal = (String) aObj;
                    if (rdsParam == null) {
                        rdsParam = RdsParam.create(name, aStrVal);
                    } else {
                        rdsParam.put(name, aStrVal);
                    }
                } else if (aObj instanceof Boolean) {
                    boolean aBoolVal = (boolean) aObj;
                    if (rdsParam == null) {
                        rdsParam = RdsParam.create(name, aBoolVal);
                    } else {
                        rdsParam.put(name, aBoolVal);
                    }
                } else if (aObj instanceof Long) {
                    Long aLongVal = (Long) aObj;
                    if (rdsParam == null) {
                        rdsParam = RdsParam.create(name, aLongVal.longValue());
                    } else {
                        rdsParam.put(name, aLongVal.longValue());
                    }
                } else if (aObj instanceof Double) {
                    Double aDoubleVal = (Double) aObj;
                    if (rdsParam == null) {
                        rdsParam = RdsParam.create(name, aDoubleVal.doubleValue());
                    } else {
                        rdsParam.put(name, aDoubleVal);
                    }
                }
            }
            // Reached only if parsing and every cast succeed; any exception above skips the post.
            RDSAgentReport.postEventDnsResolve(type, rdsParam, resident);
        } catch (JSONException e) {
            // Parsing failures are only logged, and the caller gets no signal.
            Logging.e(TAG, "JSONException");
        } catch (NumberFormatException e) {
            Logging.e(TAG, "NumberFormatException");
        } catch (Exception e) {
            // Catches the remaining failures, including a ClassCastException from a non-string
            // type and the NullPointerException caused by names() returning null for an empty
            // object {}.
            Logging.e(TAG, "HandleMessage: " + e.toString());
        }
    }

    /**
     * Passes the byte array on unchanged and without logging, so the handler sees the same array
     * instance.
     */
    @Keep
    public void onReceiveSyncInfo(byte[] data) {
        if (mEventHandler == null) {
            return;
        }

        mEventHandler.onReceiveSyncInfo(data);
    }

    @Keep
    public void onReceiveTransportDelay(long delayMs, long schTimeUs) {
        Logging.i(TAG, "onReceiveTransportDelay delayMs=" + delayMs + " schTimeUs=" + schTimeUs);
        if (mEventHandler == null) {
            return;
        }

        mEventHandler.onReceiveTransportDelay(delayMs, schTimeUs);
    }

    /**
     * uid, quality and frozenRate are copied as given into one RemoteAudioStats object.
     */
    @Keep
    public void onRemoteAudioStats(long uid, int quality, int frozenRate) {
        Logging.i(TAG, "onRemoteAudioStats uid=" + uid + " quality=" + quality + " frozenRate=" + frozenRate);
        if (mEventHandler == null) {
            return;
        }

        ILizhiRtcEventHandler.RemoteAudioStats stats = new ILizhiRtcEventHandler.RemoteAudioStats();
        stats.uid = uid;
        stats.quality = quality;
        stats.frozenRate= frozenRate;

        mEventHandler.onRemoteAudioStats(stats);
    }

    @Keep
    public void onRequestRtcServerSuccess(int elapsedTime, String message) {
        Logging.i(TAG, "onRequestRtcServerSuccess elpasedMs=" + elapsedTime + " info=" + message);
        if (mEventHandler == null) {
            return;
        }

        mEventHandler.onRequestRtcServerSuccess(elapsedTime, message);
    }

    @Keep
    public void onUserJoined(long uid, long elapsedMs) {
        Logging.i(TAG, "onUserJoined uid=" + uid + " elapsedMs=" + elapsedMs);
        if (mEventHandler == null) {
            return;
        }

        mEventHandler.onUserJoined(uid, elapsedMs);
    }

    @Keep
    public void onUserMuteAudio(long uid, boolean muted) {
        Logging.i(TAG, "onUserMuteAudio uid=" + uid + " muted=" + muted);
        if (mEventHandler == null) {
            return;
        }

        mEventHandler.onUserMuteAudio(uid, muted);
    }

    @Keep
    public void onUserOffline(long uid, int reason) {
        Logging.i(TAG, "onUserOffline uid=" + uid + " reason=" + reason);
        if (mEventHandler == null) {
            return;
        }

        mEventHandler.onUserOffline(uid, reason);
    }

    @Keep
    public void onWarning(int warn, String msg) {
        Logging.i(TAG, "onWarning: warn=" + warn + " msg=" + msg);
        if (mEventHandler == null) {
            return;
        }

        mEventHandler.onWarning(warn, msg);
    }
}
