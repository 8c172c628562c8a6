/*
 * Hosts the voice-identification screen: a header, a card selector of recording templates, and a
 * child RecordTempleFragment placed in record_container. The presenter loads templates and min/max
 * durations; success fills the cards and forwards the limits into the child, failure falls back to
 * the child's static limits. Recording callbacks from the child switch header, background and card
 * state and log analytics events, and onAchieve releases the child, opens the result activity and
 * finishes the activity. Setup is lazy: onFirstVisible reads the flag before creating the child
 * and creates the child before requesting templates, so setRecordTime finds a child to update.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.views.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.identify.component.ISelectRecordTempleComponent;
import com.dorvinia.squeak.recordbusiness.record.identify.presenter.SelectRecordTemplePresenter;
import com.dorvinia.squeak.recordbusiness.record.identify.views.activitys.VoiceIdnetifyResultActivity;
import com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.SelectRecordCardLayout;
import com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.VoiceIdentifyHeaderView;
import com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.VoiceIdentifyTopView;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

import java.util.ArrayList;

public class SelfVoiceIdentifyFragment extends BaseLazyFragment implements RecordTempleFragment.OnRecordFragmentListener, ISelectRecordTempleComponent.IView {
    /**
     * These keys must match the literals that RecordTempleFragment.resolveNetBundle reads.
     */
    public final static String MIN_DURATION_KEY = "MIN";
    public final static String MAX_DURATION_KEY = "MAX";
    private FragmentManager fragmentManager;


    private View mRootView;
    private FrameLayout recordContainer;
    private IconFontTextView mStartBtn;
    private IconFontTextView mWelcomeClose;
    private VoiceIdentifyTopView welcomeView;
    private VoiceIdentifyHeaderView mHeader;
    private IconFontTextView mIftClose;
    private RelativeLayout mMainContainer;
    private SelectRecordCardLayout selectContainer;
    /**
     * Replaced by the presenter's list on success and emptied on failure.
     */
    private ArrayList<ZYSouncardModelPtlbuf.recordTemplate> mRecommends = new ArrayList<>();
    private ISelectRecordTempleComponent.IPresenter presenter;
    /**
     * Declared as Fragment, so each use casts to RecordTempleFragment; null before onFirstVisible
     * and after fragmentRelease.
     */
    private Fragment mRecordTempleFragment;
    private TextView mLoginInUserNameTv;
    private boolean identifyAgain;


    /**
     * The flag travels in arguments under identify_again and is read back in initData.
     */
    public static SelfVoiceIdentifyFragment getInstance(boolean isIdentifyAgain) {
        SelfVoiceIdentifyFragment selfVoiceIdentifyFragment = new SelfVoiceIdentifyFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("identify_again", isIdentifyAgain);
        selfVoiceIdentifyFragment.setArguments(bundle);
        return selfVoiceIdentifyFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_record_self_voice_identify, container, false);
        initView();
        presenter = new SelectRecordTemplePresenter(this);
        presenter.initial();
        return mRootView;
    }

    private void initView() {
        mMainContainer = mRootView.findViewById(R.id.main_container);
        RelativeLayout rlContent = mRootView.findViewById(R.id.rlContent);
        // Adds the status bar height to the top padding so content is laid out below the status
        // bar.
        rlContent.setPaddingRelative(rlContent.getPaddingLeft(), rlContent.getPaddingTop() + StatusBarUtil.getStatusBarHeight(getContext()), rlContent.getPaddingRight(), rlContent.getPaddingBottom());
        welcomeView = mRootView.findViewById(R.id.vWelcomePage);
        mLoginInUserNameTv = mRootView.findViewById(R.id.welcome_user_name);
        mStartBtn = mRootView.findViewById(R.id.start);
        mWelcomeClose = mRootView.findViewById(R.id.iftWelcomeClose);
        mHeader = mRootView.findViewById(R.id.identify_header);
        mIftClose = mRootView.findViewById(R.id.iftClose);
        mIftClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        selectContainer = mRootView.findViewById(R.id.record_select);
        recordContainer = mRootView.findViewById(R.id.record_container);
    }

    /**
     * Defaults to false when there are no arguments, then hands the flag to the card layout.
     */
    private void initData() {
        if (getArguments() != null) {
            identifyAgain = getArguments().getBoolean("identify_again", false);
        }
        if (selectContainer != null) {
            selectContainer.setIdentifyAgain(identifyAgain);
        }
    }

    /**
     * The welcome text is set only when a session exists and its user is found in UserManager. The
     * method ends by hiding the welcome page, so it appears only if setWelcomeVisibility(true) is
     * called.
     */
    private void initWelcome() {
        if (ZySessionDbHelper.getSession().hasSession()) {
            long userId = ZySessionDbHelper.getSession().getSessionUid();
            if (UserManager.INSTANCE.getUserByUid(userId) != null) {
                mLoginInUserNameTv.setText(getString(R.string.welcome_user_please_record));
            }
        }
        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                setWelcomeVisibility(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mWelcomeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The close button is hidden while the stored in-step login record flag is set.
        if (SharedPreferencesCommonUtils.getInStepLoginRecord()) {
            mWelcomeClose.setVisibility(View.GONE);
        } else {
            mWelcomeClose.setVisibility(View.VISIBLE);
        }
        setWelcomeVisibility(false);
    }

    /**
     * The child is added through the activity's fragment manager rather than a child manager, so
     * this fragment has to release it itself in fragmentRelease; commitAllowingStateLoss avoids
     * the exception a plain commit throws after state is saved.
     */
    private void setFragmentContainerInitial() {
        mRecordTempleFragment = RecordTempleFragment.getInstance();
        ((RecordTempleFragment) mRecordTempleFragment).setOnCompleteVoiceIdentifyListener(this);
        ((RecordTempleFragment) mRecordTempleFragment).setIdentifyAgain(identifyAgain);
        fragmentManager = getActivity().getSupportFragmentManager();
        if (null != fragmentManager) {
            fragmentManager.beginTransaction().add(R.id.record_container, mRecordTempleFragment).show(mRecordTempleFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        initData();
        initWelcome();
        setFragmentContainerInitial();
        presenter.sendVoiceIdentificationTemplatesScene();
    }


    /**
     * Releases the child's presenter and headset receiver; after the field is nulled,
     * setRecordTime becomes a no-op.
     */
    public void fragmentRelease() {
        if (fragmentManager != null && mRecordTempleFragment != null) {
            fragmentManager.beginTransaction().remove(mRecordTempleFragment);
            ((RecordTempleFragment) mRecordTempleFragment).releaseFragment();
        }
        mRecordTempleFragment = null;
    }

    @Override
    public void getVoiceIdentificationInfoSuccess(int min, int max, ArrayList<ZYSouncardModelPtlbuf.recordTemplate> recommends) {
        this.mRecommends.clear();
        this.mRecommends = recommends;
        selectContainer.setCardData(recommends);
        setRecordTime(min, max);
    }

    @Override
    public void getVoiceIdentificationInfoFail(BaseSceneWrapper.SceneException exception) {
        defaultEnd(exception);
        mRecommends.clear();
        selectContainer.setCardData(mRecommends);
        setRecordTime(RecordTempleFragment.minDuration, RecordTempleFragment.maxDuration);
    }

    /**
     * @功能描述: 设置最短和最长录音时间
     */
    public void setRecordTime(int min, int max) {
        // Writes the limits into the child's arguments, creating the bundle if absent, then makes
        // the child reread them. Example: min 3, max 30 gives MIN=3 and MAX=30, so the child's
        // statics and layout become 3 and 30. Nothing happens before the child is created.
        if (null != mRecordTempleFragment) {
            Bundle bundle = mRecordTempleFragment.getArguments();

            if (null == bundle) {
                bundle = new Bundle();
                bundle.putInt(MIN_DURATION_KEY, min);
                bundle.putInt(MAX_DURATION_KEY, max);
                mRecordTempleFragment.setArguments(bundle);
            } else {
                bundle.putInt(MIN_DURATION_KEY, min);
                bundle.putInt(MAX_DURATION_KEY, max);
            }
            ((RecordTempleFragment) mRecordTempleFragment).resolveNetBundle();
        }
    }

    public void setWelcomeVisibility(boolean isVisible) {
        // The welcome page is shown exactly when the header, card selector and record container
        // are hidden, and the reverse.
        welcomeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mHeader.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        selectContainer.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        recordContainer.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    public boolean isShowWelcome() {
        // Also true when the view has not been inflated yet.
        return welcomeView == null || welcomeView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onStartRecord() {
        mHeader.isRecord(true);
        mMainContainer.setBackgroundResource(R.drawable.bg_gradient_recording);
        selectContainer.setStartRecord(true, false);
        ((RecordTempleFragment) mRecordTempleFragment).setTemplateId(selectContainer.getTemplateId());
    }

    @Override
    public long getTemplateId(){
        return selectContainer.getTemplateId();
    }

    @Override
    public void onNewRecord() {
        selectContainer.setNewRecord();
        ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_RERECORD_CLICK", "scene", "", "source", identifyAgain ? "me_voice_analysis" : "soundcard", "type", "", "templateNumber", selectContainer.getTemplateId());
    }

    @Override
    public void onCancelRecord(boolean complete, int duration) {
        mHeader.isRecord(false);
        mMainContainer.setBackgroundColor(Color.TRANSPARENT);
        selectContainer.setStartRecord(false, complete);
        ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_RECORD_CLICK", "scene", "", "source", identifyAgain ? "me_voice_analysis" : "soundcard", "duration", duration * 1000, "type", "", "templateNumber", selectContainer.getTemplateId());
    }

    @Override
    public void onRecordPreCancel() {
        // Logged with the same event as onCancelRecord, but with duration 0.
        ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_RECORD_CLICK", "scene", "", "source", identifyAgain ? "me_voice_analysis" : "soundcard", "duration", 0, "type", "", "templateNumber", selectContainer.getTemplateId());
    }

    @Override
    public void onAchieve(long fileId, long duration, String filePath, long upperBound) {
        fragmentRelease();
        String source = identifyAgain ? "me_voice_analysis" : "soundcard";
        if (identifyAgain) {
            startActivity(VoiceIdnetifyResultActivity.intentFor(getActivity(), filePath, duration, fileId, upperBound, source, VoiceIdnetifyResultActivity.FORM_REANALYSIS, identifyAgain));
        } else {
            startActivity(VoiceIdnetifyResultActivity.intentFor(getActivity(), filePath, duration, fileId, upperBound, source, VoiceIdnetifyResultActivity.FORM_LOGIN_DEFAULT, identifyAgain));
        }
        getActivity().finish();
    }
}
