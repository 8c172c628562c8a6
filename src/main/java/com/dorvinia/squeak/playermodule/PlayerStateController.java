/*
 * Relays player callbacks that arrive through the IPlayerStateResponse binder stub to the
 * registered PlayerStateResponse listeners, always on the main thread via
 * ApplicationUtils.mMainHandler. A single shared instance from getInstance owns the listener list,
 * which addResponse and removeResponse change. Each fire method posts a Runnable that walks that
 * list. States 1, 2 and 4, and every error, first cancel the progress Subscription if one is set.
 * The arguments of the latest state change and playing-data change are kept in two holder objects,
 * which callers can read back once the posted Runnable has run.
 */
package com.dorvinia.squeak.playermodule;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.IPlayerStateResponse;
import com.dorvinia.squeak.common.base.bean.PlayingData;
import com.dorvinia.squeak.common.base.listener.PlayerStateResponse;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

/**
 * 控制播放器状态tag改变
 */
public class PlayerStateController extends IPlayerStateResponse.Stub implements PlayerStateResponse {

    private static final long PERIOD = 1000L;

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static PlayerStateController mInstance;

    /**
     * Listeners in registration order, with no equal entries. Each fire method iterates this list
     * on the main thread.
     */
    private List<PlayerStateResponse> responses = new ArrayList<>();

    /**
     * Progress-update handle. stopUpdateCurrPosition cancels it whenever it is not null.
     */
    private Subscription subscription;
    //防守代码
    private PlayerStateController.FireOnPlayingProgramChangedResult mFireOnPlayingProgramChangedResult;
    /**
     * Both holders stay null until the first matching call has run on the main thread. Each later
     * call overwrites the fields of the same object.
     */
    private PlayerStateController.FireStateChangeResult mFireStateChangeResult;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private PlayerStateController() {
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each building an instance.
     */
    public static PlayerStateController getInstance() {
        if (mInstance == null) {
            synchronized (PlayerStateController.class) {
                if (mInstance == null) {
                    mInstance = new PlayerStateController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 停止 播放进度进度更新任务
     */
    private void stopUpdateCurrPosition() {
        if (subscription != null) {
            subscription.cancel();
        }
    }

    @Override
    public void fireStateChange(final String tag, final int state, final long curPos, final boolean isExit) {
        LogzTagUtils.e("[PlayerController] before tag1 = %s, state = %s, curPos = %s, isExit = %s", tag, state, curPos, isExit);
        if ("-1000".equals(tag)) {
            if (tag == null || tag.length() <= 0) {
                return;
            }
        }

        // Listener dispatch and holder updates happen only inside the posted Runnable, so they run
        // on the main thread in the order the calls arrived.
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogzTagUtils.e("[PlayerController] after tag = %s, state = %s, curPos = %s, isExit = %s", tag, state, curPos, isExit);
                if (!TextUtils.isEmpty(tag)) {
                    String array[] = tag.split(",");
                    if (array != null && array.length > 1) {
                        String taskId = array[0];
                        String voiceId = array[1];
                    }
                }
                // States 1, 2 and 4 stop progress updates. Any other state only reaches the
                // listeners.
                switch (state) {
                    case 1:
                        stopUpdateCurrPosition();
                        break;
                    case 2:
                        stopUpdateCurrPosition();
                        break;
                    case 4:
                        stopUpdateCurrPosition();
                        break;
                }
                // Every non-null listener gets the arguments unchanged.
                if (responses != null && responses.size() > 0) {
                    for (PlayerStateResponse response : responses) {
                        if (response != null) {
                            response.fireStateChange(tag, state, curPos, isExit);
                        }
                    }
                }

                //防守代码
                if (mFireStateChangeResult == null) {
                    mFireStateChangeResult = new FireStateChangeResult();
                }

                // These fields are written after dispatch. A listener that calls
                // getFireStateChangeResult from inside its callback therefore still sees the
                // previous change, or null on the first one.
                mFireStateChangeResult.tag = tag;
                mFireStateChangeResult.state = state;
                mFireStateChangeResult.curPos = curPos;
                mFireStateChangeResult.isExit = isExit;
            }
        });
    }

    @Override
    public void fireEventChange(final String tag, final int event) {
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(tag)) {
                    String array[] = tag.split(",");
                    if (array != null && array.length > 1) {
                        String taskId = array[0];
                        String voiceId = array[1];
                    }
                }
                // Event 0 is logged as completion, but every event, 0 included, is still
                // forwarded.
                if (event == 0) {

                    LogzTagUtils.e("[PlayerController] fireEventChage: player_event_complete");
                }
                if (responses != null && responses.size() > 0) {
                    for (PlayerStateResponse response : responses) {
                        if (response != null) {
                            response.fireEventChange(tag, event);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void fireOnError(final String tag, final int error) {
        // Cancelled on the calling thread before posting, so progress updates stop without waiting
        // for the main-thread queue.
        stopUpdateCurrPosition();
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = ApplicationContext.getContext();
                String repalyBtnCodeStr = context.getString(R.string.re_connect);
                String errorResultMsg = "";
                // Codes 2 and 5 share the CDN message. Codes 3 and 6 each have their own message.
                // Code 1 also changes the button text from re_connect to re_play. Other codes
                // leave the message empty.
                switch (error) {
                    case 2:
                    case 5:
                        errorResultMsg = context.getString(R.string.cdn_connect_err);
                        break;
                    case 3:
                        errorResultMsg = context.getString(R.string.fmradio_player_err_media);
                        break;
                    case 6:
                        errorResultMsg = context.getString(R.string.fmradio_player_err_disk_create_file_faile);
                        break;
                    case 1:
                        errorResultMsg = context.getString(R.string.fmradio_player_err_disk);
                        repalyBtnCodeStr = context.getString(R.string.re_play);
                        break;
                }
                TextUtils.isEmpty(errorResultMsg);

                if (responses != null && responses.size() > 0) {
                    for (PlayerStateResponse response : responses) {
                        if (response != null) {
                            response.fireOnError(tag, error);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void fireOnBufferingUpdate(final String tag, final float value) {
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (responses != null && responses.size() > 0) {
                    for (PlayerStateResponse response : responses) {
                        if (response != null) {
                            response.fireOnBufferingUpdate(tag, value);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void fireOnPlayingChanged(final PlayingData data, final boolean showNotification) {
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The log runs once per non-null listener. With no listeners nothing is logged,
                // yet the holder below is still updated.
                if (responses != null && responses.size() > 0) {
                    for (PlayerStateResponse response : responses) {
                        if (response != null) {
                            LogzTagUtils.d("Player4_1Widget fireOnPlayingProgramChanged data=%s", data);
                            response.fireOnPlayingChanged(data, showNotification);
                        }
                    }
                }

                //防守代码
                if (mFireOnPlayingProgramChangedResult == null) {
                    mFireOnPlayingProgramChangedResult = new FireOnPlayingProgramChangedResult();
                }
                // Written after dispatch, the same as the state holder in fireStateChange.
                mFireOnPlayingProgramChangedResult.mData = data;
                mFireOnPlayingProgramChangedResult.showNotification = showNotification;
            }
        });
    }

    /**
     * 添加监听
     */
    public void addResponse(PlayerStateResponse response) {
        // contains compares with equals, so registering the same listener twice keeps one entry.
        if (!responses.contains(response)) {
            responses.add(response);
        }
    }

    /**
     * 移出监听
     */
    public void removeResponse(PlayerStateResponse response) {
        // Removes the first equal entry and ignores a listener that is not in the list. Calling
        // this from inside a callback during dispatch makes the for-each iterator throw
        // ConcurrentModificationException.
        responses.remove(response);
    }

    /**
     * Parses the second comma-separated field of the tag. For example, "12,345" gives 345, and
     * "12" or "12," gives 0 because split leaves only one element. A non-numeric field such as
     * "12,ab" makes Long.parseLong throw NumberFormatException.
     */
    public long getVoiceId(String tag) {
        String voiceIdStr = "";
        if (!TextUtils.isEmpty(tag)) {
            String array[] = tag.split(",");
            if (array != null && array.length > 1) {
                voiceIdStr = array[1];
            }
        }
        if (TextUtils.isNullOrEmpty(voiceIdStr)) {
            return 0;
        }
        return Long.parseLong(voiceIdStr);
    }

    /**
     * Null until the first fireOnPlayingChanged Runnable has run. The same object is reused, so
     * its fields can change after the caller reads them.
     */
    public FireOnPlayingProgramChangedResult getFireOnPlayingProgramChangedResult() {
        return mFireOnPlayingProgramChangedResult;
    }

    /**
     * Null until the first fireStateChange Runnable has run, and reused for later changes in the
     * same way.
     */
    public FireStateChangeResult getFireStateChangeResult() {
        return mFireStateChangeResult;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to the controller.
     */
    public class FireOnPlayingProgramChangedResult {
        public PlayingData mData;
        public boolean showNotification;
    }

    public class FireStateChangeResult {
        public String tag;
        public int state;
        public long curPos;
        public boolean isExit;
    }


}
