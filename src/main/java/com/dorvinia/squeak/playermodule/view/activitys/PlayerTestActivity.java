/*
 * Provides a manual test screen for the player module with two tappable text views and a state
 * listener that only writes log lines. Tapping the first view stops the shared player, and tapping
 * the second starts a remote AAC track through the MediaPlayerServiceHelper singleton. In onCreate
 * a WebPlayerStateResponse is registered with the player state controller, and onDestroy removes
 * that same instance, so its callbacks end with the screen. The listener maps state codes 0 to 4
 * and event codes 0 and 1 to named log messages and ignores any other code.
 */
package com.dorvinia.squeak.playermodule.view.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.PlayingData;
import com.dorvinia.squeak.common.base.listener.PlayerStateResponse;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.provider.player.IPlayerStateControllerService;
import com.dorvinia.squeak.common.base.views.activities.BaseBgGradientActivity;
import com.dorvinia.squeak.playermodule.MediaPlayerServiceHelper;
import com.dorvinia.squeak.playermodule.R;
import com.dorvinia.squeak.playermodule.util.OnlineTempFileUtils;

/**
 * 播放器测试页
 *
 */
@RouteNode(path = "/PlayerTestActivity")
public class PlayerTestActivity extends BaseBgGradientActivity {
    private TextView playLocal;
    private TextView plyaUrl;

    /**
     * Read from ModuleServiceUtil once, when the activity object is created, so addResponse and
     * removeResponse both act on the same controller.
     */
    private IPlayerStateControllerService playerStateController = ModuleServiceUtil.PlayerService.playerStateController;

    /**
     * Starts false for each activity instance; the first state-1 callback only flips it to true,
     * so only later stop states reach the log.
     */
    private boolean fixFirstCallback;
    /**
     * Kept so onDestroy can unregister the exact listener that onCreate added.
     */
    private WebPlayerStateResponse mPlayerResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_test);
        playLocal = findViewById(R.id.play_local);
        plyaUrl = findViewById(R.id.play_url);
        playLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                String uri = "file://" + OnlineTempFileUtils.getOnlineTempDir() + "recording.aac";
                // Stops the shared player with false as its argument; the click is reported to the
                // Sensors tracker only after the stop call returns.
                ModuleServiceUtil.PlayerService.player.stop(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        plyaUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String uri = "https://media.example/zy_voicecard/audio/2018/08/27/2688949973472656950.aac";
                // Starts playback of the remote URL through the helper singleton; trackViewOnClick
                // runs after playTrack returns.
                MediaPlayerServiceHelper.getInstance().playTrack(uri, "", 0, 0, true, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The inner class holds a reference to this activity, so if the controller keeps its
        // listeners, skipping the removal in onDestroy would keep the activity reachable.
        mPlayerResponse = new WebPlayerStateResponse();
        playerStateController.addResponse(mPlayerResponse);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayerResponse != null) {
            playerStateController.removeResponse(mPlayerResponse);
        }
    }

    /**
     * Non-static inner class, so it shares the activity's fixFirstCallback flag; every branch sets
     * the log tag before it logs.
     */
    class WebPlayerStateResponse implements PlayerStateResponse {
        @Override
        public void fireStateChange(String trackJsonUrl, int state, long position, boolean isPlaying) {
            switch (state) {
                case 0:
                    LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/view/activitys/PlayerTestActivity$WebPlayerStateResponse");
                    LogzTagUtils.i("NOTIFY_STATE_INITING");
                    break;
                case 1:
                    // the first stop notification after registering is skipped
                    if (!fixFirstCallback) {
                        fixFirstCallback = true;
                    } else {
                        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/view/activitys/PlayerTestActivity$WebPlayerStateResponse");
                        LogzTagUtils.i("NOTIFY_STATE_STOP");
                    }
                    break;
                case 3:
                    LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/view/activitys/PlayerTestActivity$WebPlayerStateResponse");
                    LogzTagUtils.i("NOTIFY_STATE_PLAYING");
                    break;
                case 4:
                    LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/view/activitys/PlayerTestActivity$WebPlayerStateResponse");
                    LogzTagUtils.i("NOTIFY_STATE_PAUSE");
                    break;
                case 2:
                    LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/view/activitys/PlayerTestActivity$WebPlayerStateResponse");
                    LogzTagUtils.i("NOTIFY_STATE_BUFFERING");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void fireEventChange(String trackUrl, int mEvent) {
            // Event 0 logs completion and event 1 a user stop; any other event code is dropped
            // without a log line.
            switch (mEvent) {
                case 0:
                    LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/view/activitys/PlayerTestActivity$WebPlayerStateResponse");
                    LogzTagUtils.i("PLAYER_EVENT_COMPLETE");
                    break;
                case 1:
                    LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/view/activitys/PlayerTestActivity$WebPlayerStateResponse");
                    LogzTagUtils.i("PLAYER_EVENT_USER_ACTION_STOP");
                    break;
                default:
                    break;
            }
        }

        /**
         * The playing-change, error and buffering-progress callbacks are accepted and do nothing.
         */
        @Override
        public void fireOnPlayingChanged(PlayingData trackBean, boolean wasPlaying) {
        }

        @Override
        public void fireOnError(String trackId, int state) {
        }

        @Override
        public void fireOnBufferingUpdate(String trackId, float percentage) {
        }
    }
}
