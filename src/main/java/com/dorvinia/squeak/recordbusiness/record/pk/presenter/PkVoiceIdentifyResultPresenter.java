/*
 * Relays voice player state to the result page's script. initial() registers on the default
 * EventBus and release() unregisters, so events arrive only between the two calls. Player status 3
 * becomes PLAYING and status 4 becomes STOPING. callBackToWebPlayState then sends the currently
 * playing URL and a numeric status to the page as the playUrlStatus event.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.presenter;

import com.google.gson.Gson;
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.recordbusiness.record.pk.component.IPkVoiceIdentifyResultComponent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkVoiceIdentifyResultPresenter implements IPkVoiceIdentifyResultComponent.IPresenter {
    private final IPkVoiceIdentifyResultComponent.IView iView;
    private boolean fixFirstCallback = false;
    private enum PlayState {
        PREPARE, PLAYING, STOPING, COMPLETE
    }
    private static final int STATE_PREPARE = -1;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_STOPING = 2;
    private static final int STATE_COMPLETE = 3;

    private static final String JS_EVENT_UPDATE_STATUS = "playUrlStatus";

    public PkVoiceIdentifyResultPresenter(IPkVoiceIdentifyResultComponent.IView iView) {
        this.iView = iView;
    }

    @Override
    public void initial() {
        // The isRegistered guard makes repeated initial() calls harmless, since EventBus rejects a
        // second registration of the same object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so triggerJs is called from there.
     * Statuses other than 3 and 4 send nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoicePlayerStateChangedEvent(VoicePlayerStateChangedEvent event) {
        // player status 3 = playing, 4 = stopped
        switch (event.getStatus()) {
            case 3:
                callBackToWebPlayState(PlayState.PLAYING);
                break;
            case 4:
                callBackToWebPlayState(PlayState.STOPING);
                break;
        }
    }

    /**
     * The map is sent as JSON with keys url and playStatus; e.g. PLAYING gives playStatus 1
     * alongside the player's current URL.
     */
    private void callBackToWebPlayState(PlayState playState) {
        String playingUrl = ZYVoicePlayer.getInstance().getPlayingUrl();
        Map<String, Object> map = new HashMap<>();
        map.put("url", playingUrl);
        switch (playState) {
            case PREPARE:
                map.put("playStatus", STATE_PREPARE);
                break;
            case PLAYING:
                map.put("playStatus", STATE_PLAYING);
                break;
            case STOPING:
                map.put("playStatus", STATE_STOPING);
                break;
            case COMPLETE:
                map.put("playStatus", STATE_COMPLETE);
                break;
            default:
                break;
        }
        iView.triggerJs(JS_EVENT_UPDATE_STATUS, new Gson().toJson(map));
    }
}
