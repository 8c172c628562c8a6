/*
 * Shows a guide screen for recording a voice bottle, with the A/B group taken from the launching
 * intent. onCreate looks up views, binds a fragment adapter to the shared mVoiceBottles list,
 * wires listeners, then asks the server for guide bottles behind a progress dialog. A successful,
 * non-empty reply is appended to that same list, the adapter is notified, page transforms are set,
 * and a one-time fake drag shows that the pages swipe. A failure or an empty reply leaves the list
 * empty. Button visibility depends on whether data arrived and on the A/B group, and the clicks
 * send analytics and move on to the next screen.
 */
package com.dorvinia.squeak.pair.base.views.activities;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.example.floatwindow.util.DisplayUtil;
import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.pair.R;
import com.dorvinia.squeak.pair.base.network.PairSceneWrapper;
import com.dorvinia.squeak.pair.base.views.RVBottlePageTransformer;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf.GuideVoiceBottle;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RouteNode(path = "/ABTestRecordVoiceBottleActivity")
public class ABTestRecordVoiceBottleActivity extends BaseActivity implements View.OnClickListener{

    private final String TAG = ABTestRecordVoiceBottleActivity.class.getSimpleName();

    /**
     * A/B group values read from the KEY_AB_TEST_VERSION intent extra; updateViewStatus switches
     * on them and analytics report them as abGroup.
     */
    private static final int VERSION_0 = 0;
    private static final int VERSION_1 = 1;
    private static final int VERSION_2 = 2;
    private static final int VERSION_3 = 3;

    private View mRootView = null;
    private ViewPager2 mViewPager = null;
    /**
     * Shared by reference with the adapter, so renderView only appends to it and then notifies;
     * assigning a new list here would leave the adapter reading the old one.
     */
    private List<GuideVoiceBottle> mVoiceBottles = new ArrayList<>();
    private View mBtnRecord = null;
    private View mTvLater = null;
    private View mTvLater2 = null;
    private View mOperateView = null;
    /**
     * Starts as VERSION_1 and is replaced in initView, which runs before initAdapter so the
     * adapter gets the value from the intent.
     */
    private int mCurrentVersion = VERSION_1;
    /**
     * Makes sure performFake plays the swipe hint at most once, even if renderView runs again with
     * data.
     */
    private boolean isInit;
    /**
     * Last animator value already applied; fakeDragBy takes a change in position, so each frame
     * passes nowValue minus this.
     */
    private int lastAnimValue = 0;
    private TextView mTvTitle;
    private TextView mTvDesc;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_abtest_record_voice_bottle);
        // Order matters: initAdapter and initListener use the views that initView looks up, and
        // initData comes last because its callbacks render into the adapter.
        initView();
        initAdapter();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an exposure event with the A/B group every time the screen comes back to the
        // foreground.
        ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_GUIDE_EXPOSURE", "abGroup", mCurrentVersion);
    }

    /**
     * The empty body ignores the back key, so this screen is left only through the click handlers.
     */
    @Override
    public void onBackPressed() {
    }

    private void initAdapter() {
        // The adapter is created while mVoiceBottles is still empty; pages appear once renderView
        // fills the list and notifies.
        ABTestVoiceBottleAdapter adapter = new ABTestVoiceBottleAdapter(this, mVoiceBottles, mCurrentVersion);
        mViewPager.setAdapter(adapter);
    }

    private void initData() {
        showProgressDialog();
        // The request runs on an IO thread, fails after 30 seconds without a reply, and delivers
        // its result on the main thread, where the views are changed.
        PairSceneWrapper.getInstance().sendRequestListGuideVoiceBottle().asObservable().subscribeOn(Schedulers.io())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYSoundpairBusinessPtlbuf.ResponseListGuideVoiceBottle>>() {
                    @Override
                    public void onComplete(QuasaFenSceneBase quasaFenSceneBase) {
                        super.onComplete(quasaFenSceneBase);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYSoundpairBusinessPtlbuf.ResponseListGuideVoiceBottle> result) {
                        // A nonzero rcode, an empty list or any thrown exception all fall back to
                        // renderView(null), which shows only the later button.
                        try {
                            dismissProgressDialog();
                            ZYSoundpairBusinessPtlbuf.ResponseListGuideVoiceBottle resp = result.getResp();
                            LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/views/activities/ABTestRecordVoiceBottleActivity$2");
                            LogzTagUtils.d("sendRequestListGuideVoiceBottle result");
                            if (resp.getRcode() != 0) {
                                renderView(null);
                                return;
                            }
                            List<GuideVoiceBottle> guideVoiceBottleList = resp.getGuideVoiceBottleList();
                            if (guideVoiceBottleList == null || guideVoiceBottleList.isEmpty()) {
                                renderView(null);
                                return;
                            }
                            renderView(guideVoiceBottleList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            renderView(null);
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        // A failure, including the 30-second timeout, also closes the dialog and
                        // draws the no-data state.
                        dismissProgressDialog();
                        super.onFailed(exception);
                        LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/views/activities/ABTestRecordVoiceBottleActivity$2");
                        LogzTagUtils.d("sendRequestListGuideVoiceBottle", "result onFailed" + exception.errMsg);
                        renderView(null);
                    }
                });
    }

    private void initListener() {
        mBtnRecord.setOnClickListener(this);
        mTvLater.setOnClickListener(this);
        mTvLater2.setOnClickListener(this);
        // Keeps the title and description in step with the page the user selects.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateTitleAndDesc(position);
            }
        });
    }

    private void initView() {
        // Values outside 0 to 3 are kept as they are; updateViewStatus then leaves the buttons as
        // the layout sets them.
        mCurrentVersion = getIntent().getIntExtra("KEY_AB_TEST_VERSION", VERSION_1);
        LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/views/activities/ABTestRecordVoiceBottleActivity");
        LogzTagUtils.d("mCurrentVersion:" + mCurrentVersion);
        mRootView = findViewById(R.id.rootview);
        mViewPager = findViewById(R.id.view_pager);
        mBtnRecord = findViewById(R.id.tv_record);
        mTvLater = findViewById(R.id.tv_later);
        mTvLater2 = findViewById(R.id.tv_later2);
        mOperateView = findViewById(R.id.ll_operate);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDesc = findViewById(R.id.tv_desc);
    }

    private void performFake() {
        LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/views/activities/ABTestRecordVoiceBottleActivity");
        LogzTagUtils.d(TAG + " performFake");
        // beginFakeDrag returns false when a fake drag cannot start, for example while the user is
        // already dragging; then no hint runs.
        if(mViewPager.beginFakeDrag()) {
            lastAnimValue = 0;
            int targetValue;
            // The 130dp drag distance is positive under a right-to-left layout and negative
            // otherwise.
            if (RTLUtil.isRTL()) {
                targetValue = DisplayUtil.dp2px(this, 130);
            } else {
                targetValue = -DisplayUtil.dp2px(this, 130);
            }
            // Animates from 0 to the target over 1.5 seconds. For example, with a target of -390px
            // and frames at -100, -250 and -390, the pager is dragged by -100 and then -150, and
            // the frame that reaches the end value ends the drag instead of moving it.
            ValueAnimator animator = ValueAnimator.ofInt(0, targetValue);
            animator.setDuration(1500);
            final int endValue = targetValue;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    // Once the fake drag is no longer active, the remaining frames do nothing.
                    if (mViewPager.isFakeDragging()) {
                        int nowValue = (int) animation.getAnimatedValue();
                        LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/views/activities/ABTestRecordVoiceBottleActivity$1");
                        LogzTagUtils.d(TAG + " 回调值:" + nowValue + " 执行值:" + (nowValue - lastAnimValue));
                        if (nowValue == endValue) {
                            mViewPager.endFakeDrag();
                        } else {
                            mViewPager.fakeDragBy(nowValue - lastAnimValue);
                        }
                        lastAnimValue = nowValue;
                    }
                }
            });
            animator.start();
        }
    }

    private void renderView(List<GuideVoiceBottle> guideVoiceBottleList) {
        // Nothing is added for null or empty input; updateViewStatus below then shows the no-data
        // buttons.
        if (guideVoiceBottleList == null || guideVoiceBottleList.isEmpty()) {
        } else {
            mOperateView.setVisibility(View.VISIBLE);
            // Keeps up to as many pages alive on each side as there are bottles, so every page
            // stays attached.
            mViewPager.setOffscreenPageLimit(guideVoiceBottleList.size());
            mVoiceBottles.addAll(guideVoiceBottleList);
            mViewPager.getAdapter().notifyDataSetChanged();
            CompositePageTransformer transformer = new CompositePageTransformer();
            transformer.addTransformer(new RVBottlePageTransformer());
            transformer.addTransformer(new MarginPageTransformer(DisplayUtil.dp2px(this, 16)));
            mViewPager.setPageTransformer(transformer);
            if (!isInit) {
                isInit = true;
                // An error in the hint animation is printed and swallowed, so the pages already
                // drawn stay on screen.
                try {
                    performFake();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs on both paths, so the buttons always reflect whether any bottle loaded;
        // updateTitleAndDesc(0) does nothing when the list is empty.
        updateViewStatus();
        updateTitleAndDesc(0);
    }

    private void updateTitleAndDesc(int pos) {
        // The size check turns position 0 into a no-op when no data has loaded.
        if (mVoiceBottles != null && pos < mVoiceBottles.size()) {
            GuideVoiceBottle guideVoiceBottle = mVoiceBottles.get(pos);
            mTvTitle.setText(guideVoiceBottle.getTitle());
            mTvDesc.setText(guideVoiceBottle.getDescription());
        }
    }

    private void updateViewStatus() {
        // 如果没有数据的情况
        if (mVoiceBottles == null || mVoiceBottles.isEmpty()) {
            mBtnRecord.setVisibility(View.INVISIBLE);
            mTvLater2.setVisibility(View.VISIBLE);
            mTvLater.setVisibility(View.INVISIBLE);
            return;
        }
        // VERSION_1 shows skip and record; VERSION_2 shows later and record; VERSION_3 shows only
        // record. VERSION_0 and unknown groups keep the layout's defaults.
        switch (mCurrentVersion) {
            case VERSION_0:
                break;
            case VERSION_1:
                mTvLater.setVisibility(View.VISIBLE);
                mTvLater2.setVisibility(View.GONE);
                mBtnRecord.setVisibility(View.VISIBLE);
                break;
            case VERSION_2:
                mTvLater.setVisibility(View.INVISIBLE);
                mTvLater2.setVisibility(View.VISIBLE);
                mBtnRecord.setVisibility(View.VISIBLE);
                break;
            case VERSION_3:
                mTvLater.setVisibility(View.INVISIBLE);
                mTvLater2.setVisibility(View.GONE);
                mBtnRecord.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        if (mBtnRecord == v) {
            // The finally block opens the record screen even when the analytics lookup throws.
            // Unlike the two skip paths, this screen is not finished here.
            try {
                int currentItem = mViewPager.getCurrentItem();
                GuideVoiceBottle guideVoiceBottle = mVoiceBottles.get(currentItem);
                ZYSouncardModelPtlbuf.voiceCard voiceCard = guideVoiceBottle.getVoiceCard();
                // 发送埋点
                ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_GUIDE_RECORD_CLICK", "abGroup", mCurrentVersion, "voiceId", voiceCard.getVoiceId());
            } finally {
                // 点击“录制声音瓶”
                NavActivityUtils.startRecordVoiceActivity(this, true, "register");
            }
        } else if (mTvLater == v) {
            // 点击跳过
            ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_GUIDE_SKIP_CLICK");
            // Both skip paths open the main tab screen at its default page and close this guide.
            NavActivityUtils.startNavTabActivity(this, NavTabPageManager.INSTANCE.defaultDisplayPageIndex());
            finish();
        } else if (mTvLater2 == v) {
            // 点击稍后录制
            ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_GUIDE_LATER_CLICK");
            NavActivityUtils.startNavTabActivity(this, NavTabPageManager.INSTANCE.defaultDisplayPageIndex());
            finish();
        }
    }
}
