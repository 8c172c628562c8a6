/*
 * Shows one guide voice card in an A/B-test layout and hands its playback logic to a presenter.
 * newInstance packs the card message and a version number into the arguments; onCreateView reads
 * them and builds one ABTestVoiceCardPresenter around the card, which then drives this fragment
 * through the IView callbacks that fill the name, portrait, blurred header and tag flow and switch
 * the play button and Lottie animation. Foreground state is kept in mIsPauseBackground from
 * visibility changes, onPause and onResume, and each change is passed on as resumeForeground or
 * enterBackground. The first visibility asks the presenter for a card, and taps on the play view
 * go to clickPlayOrPause.
 */
package com.dorvinia.squeak.pair.base.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.example.floatwindow.util.DisplayUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.BlurUtils;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.common.base.views.PlayVoiceCountView;
import com.dorvinia.squeak.pair.R;
import com.dorvinia.squeak.pair.base.bean.PairTagBean;
import com.dorvinia.squeak.pair.base.presenter.ABTestVoiceCardPresenter;
import com.dorvinia.squeak.pair.base.presenter.component.IABTestVoiceCardComponent;
import com.dorvinia.squeak.pair.base.views.view.PairFlowAnimView;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class ABTestRecordVoiceBottleFragment extends BaseLazyFragment implements IABTestVoiceCardComponent.IView, View.OnClickListener {
    public static final String KEY_VOICE_BOTTLE = "KEY_VOICE_BOTTLE";
    private static final String KEY_VERSION = "KEY_VERSION";
    public static final String KEY_VOICE_TYPE = "KEY_VOICE_TYPE";

    /**
     * A/B group number read from the arguments and sent as "abGroup" with each exposure event.
     */
    private int mVersion;
    private TextView tvUserName;
    private PlayVoiceCountView mPlayVoiceCountView;
    private ImageView ivUserPortrait;
    private PairFlowAnimView pairFlowAnimView;
    //页面是否处于后台，onPause时为true，onResume时为false；
    private boolean mIsPauseBackground = true;
    private ImageView ivBgHeader;
    private LottieAnimationView playVoiceLottie;
    private IABTestVoiceCardComponent.IPresenter mPairVoiceCardPresenter;
    /**
     * Card message taken from the arguments in onCreateView; getCurrentVoiceCard and the
     * visibility exposure event read it directly.
     */
    private ZYSouncardModelPtlbuf.GuideVoiceBottle mGuideVoiceBottle = null;
    /**
     * Status reported through isNormalStatus; it starts as PAGE_NO.
     */
    private PageStatus mPageStatus = PageStatus.PAGE_NO;
    /**
     * Set in onPause and cleared at the end of onResume, so onResume can tell a return from pause
     * apart from the first resume and re-log exposure only then.
     */
    private boolean mIsPause = false;

    public enum ReturnNormalCardHandle {
        HANDLE_NO, HANDLE_CAST, PAGE_PACK_UP
    }

    public enum PageStatus {
        PAGE_NO, PAGE_NORMAL
    }

    private void initListener() {
        mPlayVoiceCountView.setOnClickListener(this);
    }

    private void initView(View root) {
        tvUserName = root.findViewById(R.id.tvUserName);
        mPlayVoiceCountView = root.findViewById(R.id.playVoiceCountView);
        ivUserPortrait = root.findViewById(R.id.ivUserPortrait);
        pairFlowAnimView = root.findViewById(R.id.flowView);
        playVoiceLottie = root.findViewById(R.id.playVoiceLottie);
        ivBgHeader = root.findViewById(R.id.ivBgHeader);
    }

    /**
     * putSerializable boxes version into an Integer, which getInt in onCreateView can still read
     * back under KEY_VERSION.
     */
    public static ABTestRecordVoiceBottleFragment newInstance(ZYSouncardModelPtlbuf.GuideVoiceBottle guideVoiceBottle, int version) {
        ABTestRecordVoiceBottleFragment fragment = new ABTestRecordVoiceBottleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_VOICE_BOTTLE, guideVoiceBottle);
        bundle.putSerializable(KEY_VERSION, version);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resets translation and alpha so the tag view shows at full opacity from its rest position.
     * An age tag of type 1 is always added and a distance tag of type 2 only when the card has
     * one. Any gender other than 1, including 0 when the card has no user, becomes 2, and age 0
     * becomes an empty string: a card with no user yields PairTagBean(1, 2, "").
     */
    private void showFlowAnim(ZYSouncardModelPtlbuf.voiceCard voiceCard) {
        pairFlowAnimView.setTranslationY(0);
        pairFlowAnimView.setAlpha(1);
        ArrayList<PairTagBean> tags = new ArrayList<>();
        int age = 0;
        int gender = 0;
        if (voiceCard.hasUser() && voiceCard.getUser() != null) {
            age = voiceCard.getUser().getAge();
            gender = voiceCard.getUser().getGender();
        }
        String ageStr = "";
        if (gender == 1) {
            gender = 1;
        } else {
            gender = 2;
        }
        if (age != 0) {
            ageStr = "" + age;
        }
        PairTagBean ageTag = new PairTagBean(1, gender, ageStr);
        tags.add(ageTag);
        if (voiceCard.hasDistance()) {
            PairTagBean addressTag = new PairTagBean(2, voiceCard.getDistance());
            tags.add(addressTag);
        }
        pairFlowAnimView.setData(tags);
    }

    /**
     * Becoming visible logs an exposure and resumes the presenter; becoming hidden marks the page
     * as background and pauses it, so playback follows the page's visibility.
     */
    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_GUIDE_BOTTLE_EXPOSURE", "abGroup", mVersion, "voiceId", mGuideVoiceBottle.getVoiceCard().getVoiceId());
            LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/views/fragments/ABTestRecordVoiceBottleFragment");
            LogzTagUtils.d("onVisibleChange:resumeForeground " + ABTestRecordVoiceBottleFragment.this);
            mIsPauseBackground = false;
            mPairVoiceCardPresenter.resumeForeground();
        } else {
            LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/views/fragments/ABTestRecordVoiceBottleFragment");
            LogzTagUtils.d("onVisibleChange:enterBackground " + ABTestRecordVoiceBottleFragment.this);
            mIsPauseBackground = true;
            mPairVoiceCardPresenter.enterBackground();
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The card is requested only on first visibility, so a fragment built but never shown
        // makes no request.
        mPairVoiceCardPresenter.requestOneCard();
    }

    @Override
    public void defaultEnd(BaseSceneWrapper.SceneException exception) {
        // Returns early when the fragment has no context, so the base handling never runs while
        // detached.
        if (getContext() == null) {
            return;
        }
        super.defaultEnd(exception);
    }

    @Override
    public ZYSouncardModelPtlbuf.voiceCard getCurrentVoiceCard() {
        return mGuideVoiceBottle.getVoiceCard();
    }

    @Override
    public boolean isNormalStatus() {
        return this.mPageStatus == PageStatus.PAGE_NORMAL;
    }

    @Override
    public boolean isPauseBackground() {
        return mIsPauseBackground;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.playVoiceCountView) {
            mPairVoiceCardPresenter.clickPlayOrPause();
        }
        // Tracking runs after the click is handled, for any view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_abtest_voice_bottle, container, false);
        if (getArguments() != null) {
            mVersion = getArguments().getInt(KEY_VERSION);
            mGuideVoiceBottle = (ZYSouncardModelPtlbuf.GuideVoiceBottle) getArguments().getSerializable(KEY_VOICE_BOTTLE);
        }
        // A presenter that already exists is reused when the view is recreated, keeping its state;
        // a new one gets the card read just above.
        if (mPairVoiceCardPresenter == null) {
            mPairVoiceCardPresenter = new ABTestVoiceCardPresenter(this, mGuideVoiceBottle);
        }
        initView(root);
        initListener();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling after onDestroy means a second call here does not destroy the presenter twice.
        if (mPairVoiceCardPresenter != null) {
            mPairVoiceCardPresenter.onDestroy();
            mPairVoiceCardPresenter = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPauseBackground = true;
        mPairVoiceCardPresenter.enterBackground();
        // Recorded so the next onResume knows the page is coming back from a pause.
        mIsPause = true;
    }

    @Override
    public void onRenderPairViews(ZYSouncardModelPtlbuf.voiceCard card) {
        if (getContext() == null) {
            return;
        }
        updateCardView(card);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a page whose user-visible hint is set resumes the presenter; otherwise it stays
        // marked as background. The exposure is re-logged only when returning from a pause with a
        // card present, so the first show is counted once, by onVisibilityChanged.
        if (getUserVisibleHint()) {
            mIsPauseBackground = false;
            mPairVoiceCardPresenter.resumeForeground();
            if (mGuideVoiceBottle != null && mGuideVoiceBottle.getVoiceCard() != null && isFragmentVisible() && mIsPause)
                ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_GUIDE_BOTTLE_EXPOSURE", "abGroup", mVersion, "voiceId", mGuideVoiceBottle.getVoiceCard().getVoiceId());
        } else {
            mIsPauseBackground = true;
        }
        mIsPause = false;
    }

    @Override
    public void startPlayCountAnim(int duration) {
        ZYSouncardModelPtlbuf.voiceCard voiceCard = getCurrentVoiceCard();
        if (voiceCard != null ) {
            mPlayVoiceCountView.setIconText(ResUtil.getString(R.string.ic_pause));
            // The countdown length comes from the shared player's duration rather than from the
            // duration argument.
            mPlayVoiceCountView.play(ZYVoicePlayer.getInstance().getDuration());
            playVoiceLottie.setVisibility(View.VISIBLE);
            playVoiceLottie.playAnimation();
        }
    }

    @Override
    public void startPlayingAnim() {
        mPlayVoiceCountView.setIconText(ResUtil.getString(R.string.ic_pause));
        if (isNormalStatus()) {
        }
    }

    @Override
    public void stopPlayingAnim() {
        // Undoes startPlayCountAnim: stops the count view, cancels the Lottie animation and hides
        // it.
        mPlayVoiceCountView.stop();
        playVoiceLottie.cancelAnimation();
        playVoiceLottie.setVisibility(View.GONE);
        if (isNormalStatus()) {
        }
    }

    @Override
    public void updateCardView(ZYSouncardModelPtlbuf.voiceCard card) {
        ZYSouncardModelPtlbuf.voiceCard voiceCard = card;
        // A null card clears the name, hides the play button and returns before any image loading.
        // Otherwise the tags are built, the portrait loads as a 600 by 600 thumbnail and the
        // header gets a blurred copy of the same image with a 22 dp radius converted to pixels.
        if (voiceCard != null) {
            tvUserName.setText(voiceCard.getUser().getNickname());
            mPlayVoiceCountView.setVisibility(View.VISIBLE);
        } else {
            tvUserName.setText("");
            mPlayVoiceCountView.setVisibility(View.GONE);
            return;
        }
        showFlowAnim(voiceCard);
        LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(voiceCard.getUser().getCardImage(), 600, 600), ivUserPortrait, ImageOptionsModel.myUserConverOptions);
        BlurUtils.blur(getContext(), voiceCard.getUser().getCardImage(), ivBgHeader, DisplayUtil.dp2px(getContext(), 22));
    }

}
