/*
 * Relays voice player state to a web page shown by the view. initial registers with the default
 * EventBus and release unregisters; both check isRegistered first, so repeated calls do no harm.
 * Player events arrive on the main thread. Statuses 3 and 4 are turned into a JSON object holding
 * the currently playing URL and a numeric playStatus, which is sent to the view as the
 * playUrlStatus JS event.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.presenter;

import com.google.gson.Gson;
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.recordbusiness.record.identify.component.IVoiceIdentifyResultComponent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceIdentifyResultPresenter implements IVoiceIdentifyResultComponent.IPresenter {

    private final IVoiceIdentifyResultComponent.IView iView;

    private enum PlayState {
        PREPARE, PLAYING, STOPING, COMPLETE
    }

    /**
     * Numeric codes sent to the page as playStatus, one for each PlayState value.
     */
    private final static int STATE_PREPARE = -1;
    private final static int STATE_PLAYING = 1;
    private final static int STATE_STOPING = 2;
    private final static int STATE_COMPLETE = 3;

    private final static String JS_EVENT_UPDATE_STATUS = "playUrlStatus";

    private boolean fixFirstCallback = false;

    public VoiceIdentifyResultPresenter(IVoiceIdentifyResultComponent.IView iView) {
        this.iView = iView;
    }


    @Override
    public void initial() {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoicePlayerStateChangedEvent(VoicePlayerStateChangedEvent event) {
        // Only status 3, sent as PLAYING with code 1, and status 4, sent as STOPING with code 2,
        // are forwarded; any other status sends nothing to the page.
        switch (event.getStatus()) {
            case 3:
                callBackToWebPlayState(PlayState.PLAYING);
                break;
            case 4:
                callBackToWebPlayState(PlayState.STOPING);
                break;
            default:
                break;
        }
    }

    private void callBackToWebPlayState(PlayState state) {
        // The URL is read from the player when the message is built, not taken from the event.
        String url = ZYVoicePlayer.getInstance().getPlayingUrl();
        HashMap<String, Object> map = new HashMap<>();
        map.put("url", url);
        switch (state) {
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
        // For example, a PLAYING update produces a JSON object with keys url and playStatus, where
        // playStatus is 1.
        iView.triggerJs(JS_EVENT_UPDATE_STATUS, new Gson().toJson(map));
    }
}
