/*
 * Hosts SelfVoiceIdentifyFragment for the user's own voice identification, passing it the
 * identify_again flag read from the launching intent. Back presses only close the screen while the
 * fragment shows its welcome state, and the fragment is released on that back press or in
 * onDestroy, whichever comes first. Each resume records an exposure event whose source depends on
 * the flag.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.cylavik.sdk.platformtools.IntentBuilder;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.ValueAnimatorUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.identify.views.fragments.SelfVoiceIdentifyFragment;

/**
 * 自己声鉴
 */
@RouteNode(path = "/SelfVoiceIdentifyActivity")
public class SelfVoiceIdentifyActivity extends BaseActivity {

    public static Intent intentFor(Context context, boolean identifyAgain) {
        IntentBuilder intent = new IntentBuilder(context, SelfVoiceIdentifyActivity.class);
        // The key must match the one read in resloveIntentBundleExtra.
        intent.withExtra("identify_again", identifyAgain);
        return intent.build();
    }

    private Fragment mSelfVoiceIdentifyFragment;
    private FragmentManager fragmentManager;
    private boolean identifyAgain;

    @Override
    public void onBackPressed() {
        // Outside the welcome state the back press is swallowed: super is not called and the
        // activity stays open.
        if (((SelfVoiceIdentifyFragment) mSelfVoiceIdentifyFragment).isShowWelcome()) {
            ((SelfVoiceIdentifyFragment) mSelfVoiceIdentifyFragment).fragmentRelease();
            // Nulling it keeps onDestroy from releasing the fragment a second time.
            mSelfVoiceIdentifyFragment = null;
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the fragment is created, which reads identifyAgain.
        resloveIntentBundleExtra();
        setContentView(R.layout.activity_record_self_voice_identify);
        mSelfVoiceIdentifyFragment = SelfVoiceIdentifyFragment.getInstance(identifyAgain);
        fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, mSelfVoiceIdentifyFragment)
                    .show(mSelfVoiceIdentifyFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the back press has already released the fragment.
        if (mSelfVoiceIdentifyFragment != null) {
            ((SelfVoiceIdentifyFragment) mSelfVoiceIdentifyFragment).fragmentRelease();
            mSelfVoiceIdentifyFragment = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ValueAnimatorUtil.resetDurationScale();
        // true gives "me_voice_analysis" and false gives "soundcard".
        String source = identifyAgain ? "me_voice_analysis" : "soundcard";
        ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_HOMEPAGE_EXPOSURE", "source", source, "scene", "");
    }

    protected void resloveIntentBundleExtra() {
        if (getIntent() != null) {
            // An intent without the extra counts as a first identification (false).
            identifyAgain = getIntent().getBooleanExtra("identify_again", false);
        }
    }
}
