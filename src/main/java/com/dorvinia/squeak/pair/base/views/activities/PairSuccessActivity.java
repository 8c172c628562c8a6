/*
 * Shows a match-success screen for the user whose id, name, portrait, tags and voice URL arrive as
 * intent extras. onCreate binds the success view, fills it through initData, subscribes to the
 * event bus and starts the voice, and voice-player state events then reach the view until
 * onDestroy unregisters. Both exits, continuing to pair (also reached by the back key) and opening
 * a private chat, log a click event, post a PairFromPrivateEvent with the scene type and finish.
 * Every onResume logs an exposure event to the analytics helper and to AppsFlyer.
 */
package com.dorvinia.squeak.pair.base.views.activities;

import android.content.Intent;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.event.PairFromPrivateEvent;
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.module.im.PrivateChatActivityIntent;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.pair.R;
import com.dorvinia.squeak.pair.base.views.view.pairsuccess.ZYUserPairSuccessView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouteNode(path = "/PairSuccessActivity")
public class PairSuccessActivity extends BaseActivity implements ZYUserPairSuccessView.OnPairSuccessViewListener {
    private ZYUserPairSuccessView mPairSuccessView;
    private String mPlayUrl;
    private long toUserId;

    private int mSceneType;
    private int mUserType;
    private int mRecommendType;
    /**
     * Must run after mPairSuccessView is found, because it ends by handing the extras to that
     * view; absent numeric extras default to 0, so a missing "userId" leaves toUserId at 0.
     */
    private void initData() {
        Intent intent = getIntent();
        toUserId = intent.getLongExtra("userId", 0);
        String nameStr = intent.getStringExtra("name");
        String iconUrl = intent.getStringExtra("userPortrait");
        String tags = intent.getStringExtra("descTags");
        mPlayUrl = intent.getStringExtra("voiceUrl");
        mSceneType = intent.getIntExtra("KEY_SCENE_TYPE", 0);
        mUserType = intent.getIntExtra("KEY_USER_TYPE", 0);
        mRecommendType = intent.getIntExtra("KEY_RECOMMEND_TYPE", 0);
        mPairSuccessView.setPairUser(toUserId, nameStr, iconUrl, tags, mPlayUrl);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key takes the same path as the continue button and the
        // screen closes only after the stop animation.
        onClickContinuePair();
    }

    @Override
    public void onClickContinuePair() {
        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_LIKE_EACH_OTHER_CLICK", "scene", mSceneType, "toUserId", toUserId, "actionType", "continue", "source", "matchup_avatar");
        // The event post and finish are deferred to the animation-finish callback, so the screen
        // stays up until playOrStopAnimation reports completion.
        mPairSuccessView.playOrStopAnimation(false, new ZYUserPairSuccessView.OnAnimationFinishListener() {
            @Override
            public void onAnimationFinish() {
                EventBus.getDefault().post(new PairFromPrivateEvent(mSceneType));
                finish();
                // Called right after finish with 0, 0 so no exit transition plays.
                PairSuccessActivity.this.overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void onClickToLookLook(long userId, String name, String icon) {
        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_LIKE_EACH_OTHER_CLICK", "scene", mSceneType, "toUserId", toUserId, "actionType", "send", "source", "matchup_avatar");
        // The chat target comes from the view's callback arguments, while the logged toUserId is
        // the one read from the intent.
        NavActivityUtils.startPrivateChatActivity(this, userId, name, icon, PrivateChatActivityIntent.EACH_ENJOY, -1, "SOURCE_MATCH_SUCCESS");
        EventBus.getDefault().post(new PairFromPrivateEvent(mSceneType));
        // Unlike the continue path, this finishes at once without waiting for any animation.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_success);
        mPairSuccessView = findViewById(R.id.pair_success_layout);
        mPairSuccessView.setPairSuccessViewListener(this);
        initData();
        // Pairs with the unregister in onDestroy; the subscriber method below only receives events
        // while registered.
        EventBus.getDefault().register(this);
        // Runs after initData, so mPlayUrl already holds the intent's "voiceUrl" extra.
        ZYVoicePlayer.getInstance().playUrl(mPlayUrl, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPairSuccessView.cancelAnimation();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoicePlayerStateChanged(VoicePlayerStateChangedEvent event) {
        // ThreadMode.MAIN delivers on the main thread, so the view can be updated here whichever
        // thread posted the event.
        mPairSuccessView.renderPlayerStateEvent(event);
    }

    @Override
    protected void onPause() {
        mPairSuccessView.voiceResume();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen logs the exposure again; the same five
        // values go to AppsFlyer in a map built anew each time.
        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FINDFRIEND_LIKE_EACH_OTHER_EXPOSURE", "scene", mSceneType, "toUserId", toUserId, "userType", mUserType, "module", mRecommendType, "source", "matchup_avatar");
        Map<String, Object> afMap = new HashMap<>();
        afMap.put("scene", mSceneType);
        afMap.put("toUserId", toUserId);
        afMap.put("userType", mUserType);
        afMap.put("module", mRecommendType);
        afMap.put("source", "matchup_avatar");
        AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_spent_credits", afMap);
    }
}
