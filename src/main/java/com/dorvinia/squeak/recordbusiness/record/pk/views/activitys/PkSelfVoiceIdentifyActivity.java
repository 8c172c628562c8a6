/*
 * Hosts PkSelfVoiceIdentifyFragment for a voice PK. intentFor packs the analysis type, PK id and
 * source into extras, and onCreate reads them back before building the fragment and adding it to
 * fragment_container. onDestroy tells the fragment to release, and each resume resets the animator
 * duration scale and logs an exposure event.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.views.activitys;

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
import com.dorvinia.squeak.recordbusiness.record.pk.views.fragments.PkSelfVoiceIdentifyFragment;

@RouteNode(path = "/PkSelfVoiceIdentifyActivity")
public class PkSelfVoiceIdentifyActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private Fragment mSelfVoiceIdentifyFragment;

    private int analysisTargetType;
    private String pkId;
    private String source;

    /**
     * These extra keys must match the ones read in resloveIntentBundleExtra.
     */
    public static Intent intentFor(Context context, int analysisType, String pkId, String source) {
        IntentBuilder builder = new IntentBuilder(context, PkSelfVoiceIdentifyActivity.class);
        builder.withExtra("pk_id", pkId);
        builder.withExtra("analysis_type", analysisType);
        builder.withExtra("key_source", source);
        return builder.build();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getInstance, which takes the values read from the extras.
        resloveIntentBundleExtra();
        setContentView(R.layout.activit_pk_record_self_voice_identify);
        mSelfVoiceIdentifyFragment = PkSelfVoiceIdentifyFragment.getInstance(analysisTargetType, pkId, source);
        fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            // commitAllowingStateLoss still commits if the state was already saved, but then the
            // transaction can be lost on restore.
            fragmentManager.beginTransaction().add(R.id.fragment_container, mSelfVoiceIdentifyFragment).show(mSelfVoiceIdentifyFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cast relies on getInstance returning a PkSelfVoiceIdentifyFragment. The field is
        // nulled so the fragment is released only once.
        if (null != mSelfVoiceIdentifyFragment) { ((PkSelfVoiceIdentifyFragment) mSelfVoiceIdentifyFragment).fragmentRelease(); mSelfVoiceIdentifyFragment = null; }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ValueAnimatorUtil.resetDurationScale();
        ZYUmsAgentUtil.onEvent("EVENT_MARKET_VOICEPK_RECORED_EXPOSURE");
    }

    /**
     * If extras are missing, the analysis type falls back to 0 and the PK id and source stay null.
     */
    protected void resloveIntentBundleExtra() {
        if (getIntent() != null) {
            analysisTargetType = getIntent().getIntExtra("analysis_type", 0);
            pkId = getIntent().getStringExtra("pk_id");
            source = getIntent().getStringExtra("key_source");
        }

    }
}
