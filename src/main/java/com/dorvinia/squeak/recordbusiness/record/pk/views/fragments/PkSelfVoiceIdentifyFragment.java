/*
 * Runs the lazily loaded PK voice-identification screen by hosting a PkRecordTempleFragment and
 * reacting to its callbacks. The view and presenter are created in onCreateView. On first
 * visibility it reads its arguments, adds the recording fragment and requests the recommended
 * templates. Success or failure of that request fills the card layout and pushes the minimum and
 * maximum durations into the child through its argument bundle. The child's callbacks drive the
 * header title and the card state. A finished recording opens the result activity and closes this
 * screen.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.pk.component.IPkSelectRecordTempleComponent;
import com.dorvinia.squeak.recordbusiness.record.pk.presenter.PkSelectRecordTemplePresenter;
import com.dorvinia.squeak.recordbusiness.record.pk.views.activitys.PkVoiceIdentifyResultActivity;
import com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.SelectRecordCardLayout;
import com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.VoiceIdentifyHeaderView;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * Pk录音鉴定fragment,封装录音逻辑，和鉴定请求逻辑,使用懒加载
 */
public class PkSelfVoiceIdentifyFragment extends BaseLazyFragment implements
        PkRecordTempleFragment.OnRecordFragmentListener,IPkSelectRecordTempleComponent.IView {

    private View                  mRootView;
    private FrameLayout           recordContainer;
    private RelativeLayout        mMainContainer;
    private IPkSelectRecordTempleComponent.IPresenter presenter;
    private VoiceIdentifyHeaderView mHeader;
    /**
     * Keys shared with PkRecordTempleFragment.resolveNetBundle, which reads the durations back
     * under the same names.
     */
    public static final String MIN_DURATION_KEY = "MIN";
    public static final String MAX_DURATION_KEY = "MAX";
    private ArrayList<ZYSouncardModelPtlbuf.TempAnalysisTypeTemplate> mRecommends = new ArrayList<>();
    private SelectRecordCardLayout selectContainer;//录音备选卡片
    private int analysisTargetType;//鉴定类型
    private String pkId;
    /**
     * Null before onFirstVisible and after fragmentRelease; setRecordTime does nothing during
     * those times.
     */
    private Fragment mRecordTempleFragment;
    private FragmentManager fragmentManager;
    private IconFontTextView mIftClose;
    private String source;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater
                .inflate(R.layout.fragment_pk_record_self_voice_identify, container, false);
        initView();
        presenter=new PkSelectRecordTemplePresenter(this);
        presenter.initial();
        return mRootView;
    }
    /**
     * initData reads these values back on first visibility, with analysis_type defaulting to 0 if
     * missing.
     */
    public static PkSelfVoiceIdentifyFragment getInstance(int analysisType,String pkId,String source){
        PkSelfVoiceIdentifyFragment fragment=new PkSelfVoiceIdentifyFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("analysis_type",analysisType);
        bundle.putString("pk_id",pkId);
        bundle.putString("key_source",source);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 获取外部参数
     */
    private void initData() {
        if (getArguments() != null) {
            analysisTargetType=getArguments().getInt("analysis_type",0);
            pkId=getArguments().getString("pk_id");
            source=getArguments().getString("key_source");
        }
    }

    /**
     * The child must be added before the template request, or setRecordTime finds no child and the
     * durations from the response are lost.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        initData();
        setFragmentContainerInitial();//初始化录音模块
        presenter.sendVoiceIdentificationTemplatesScene(analysisTargetType);//获取录音步骤的 推荐卡片数据 接口
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/pk/views/fragments/PkSelfVoiceIdentifyFragment");
        LogzTagUtils.d("PkSelfVoiceIdentifyFragment onFragmentLazyLoad analysisTargetType=%s , pkId=%s , source=%s",analysisTargetType,pkId,source);
    }
    private void initView() {
        mMainContainer = mRootView.findViewById(R.id.main_container);
        RelativeLayout rlContent=mRootView.findViewById(R.id.rlContent);
        //顶部内边距加上状态栏高度
        rlContent.setPaddingRelative(rlContent.getPaddingLeft(),rlContent.getPaddingTop()+ StatusBarUtil.getStatusBarHeight(getContext()),rlContent.getPaddingRight(),rlContent.getPaddingBottom());
        mHeader = mRootView.findViewById(R.id.identify_header);//录音顶部标题
        mIftClose = mRootView.findViewById(R.id.iftClose);
        mIftClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Finishes the host activity, then logs the back event with the source.
                getActivity().finish();
                ZYUmsAgentUtil.onEvent("EVENT_MARKET_VOICEPK_RECORD_CLICK","actionType","back","source",source);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        selectContainer = mRootView.findViewById(R.id.record_select);//录音备选卡片容器 view
        recordContainer = mRootView.findViewById(R.id.record_container);//录音模块 view
        mHeader.setVisibility(View.VISIBLE);
        selectContainer.setVisibility(View.VISIBLE);
        recordContainer.setVisibility(View.VISIBLE);
    }
    private void setFragmentContainerInitial() {
        mRecordTempleFragment= PkRecordTempleFragment.getInstance(source);
        ((PkRecordTempleFragment) mRecordTempleFragment).setOnCompleteVoiceIdentifyListener(this);//给录音模块设置监听回调
        // Uses the activity's fragment manager with this fragment's container id;
        // commitAllowingStateLoss lets the add go through even after state is saved, but the add
        // can then be lost on restore.
        fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().add(recordContainer.getId(), mRecordTempleFragment).show(mRecordTempleFragment).commitAllowingStateLoss();
        }

    }
    /**
     * Calls the child's releaseFragment and drops the reference, so later setRecordTime calls do
     * nothing.
     */
    public void fragmentRelease() {
        if (fragmentManager != null) {
            if (mRecordTempleFragment != null) {
                fragmentManager.beginTransaction().remove(mRecordTempleFragment);
               ((PkRecordTempleFragment) mRecordTempleFragment).releaseFragment();
            }
        }
        mRecordTempleFragment=null;
    }
    /**
     * 录音模板 获取成功 返回 鉴定模板列表
     */
    @Override
    public void getVoiceIdentificationInfoSuccess(ArrayList<ZYSouncardModelPtlbuf.TempAnalysisTypeTemplate> templates,int min,int max) {
        // Empties the old list, then the field points to the list passed in.
        mRecommends.clear();
        mRecommends=templates;
        selectContainer.setCardData(mRecommends);//配置录音备选卡片容器view
        // The server limits go into the child's static durations, which also become the fallback
        // if a later request fails.
        setRecordTime(min,max);
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/pk/views/fragments/PkSelfVoiceIdentifyFragment");
        LogzTagUtils.d("PkSelfVoiceIdentifyFragment getVoiceIdentificationInfoSuccess");
    }

    /**
     * 录音模板 获取失败 返回，配置当前的最短 最长 录音时间
     */
    @Override
    public void getVoiceIdentificationInfoFail(BaseSceneWrapper.SceneException exception) {
        // defaultEnd runs only for a non-null exception; the cards and durations are reset either
        // way.
        if (exception!=null){
            defaultEnd(exception);
        }
        mRecommends.clear();
        selectContainer.setCardData(mRecommends);
        // Reuses the static values: 5 and 60 at first, but after a success with min 3 and max 30,
        // a failure keeps 3 and 30.
        setRecordTime(PkRecordTempleFragment.minDuration, PkRecordTempleFragment.maxDuration);
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/pk/views/fragments/PkSelfVoiceIdentifyFragment");
        LogzTagUtils.d("PkSelfVoiceIdentifyFragment getVoiceIdentificationInfoFail");
    }

    /**
     * 配置录音最短/最长 录音时间
     */
    public void setRecordTime(int min,int max) {
        // The child from getInstance always has arguments, so the first branch only runs for a
        // child built some other way.
        if (mRecordTempleFragment != null) {
            Bundle arguments = mRecordTempleFragment.getArguments();
            if (arguments==null){
                arguments=new Bundle();
                arguments.putInt(MIN_DURATION_KEY,min);
                arguments.putInt(MAX_DURATION_KEY,max);
                mRecordTempleFragment.setArguments(arguments);
            }else {
                arguments.putInt(MIN_DURATION_KEY,min);
                arguments.putInt(MAX_DURATION_KEY,max);
            }

            ((PkRecordTempleFragment) mRecordTempleFragment).resolveNetBundle();
        }
    }

    @Override
    public void onPrepareRecord() {

    }

    @Override
    public void onNewRecord() {
        mHeader.setRecordTitle(1);
        selectContainer.setNewRecord();
    }

    @Override
    public void onStartRecord() {
        // The template id is read when recording starts, so the card selected at that moment is
        // the one sent to the presenter.
        mHeader.setRecordTitle(2);
        selectContainer.setStartRecord(true, false);
        //给录音模块 设置 鉴定模板id
        ((PkRecordTempleFragment) mRecordTempleFragment).setTemplateId(selectContainer.getTemplateId());
    }

    /**
     * The pkId parameter hides the field, so the identifier from the arguments is read as
     * this.pkId.
     */
    @Override
    public void onAchieve(long duration, long size, String path,long pkId) {

        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/pk/views/fragments/PkSelfVoiceIdentifyFragment");
        LogzTagUtils.d("PkSelfVoiceIdentifyFragment onAchieve duration=%s , size=%s , duration=%s ,\n size=%s , analysisTargetType=%s , pkId=%s , source=%s",duration,size,path,pkId,analysisTargetType,PkSelfVoiceIdentifyFragment.this.pkId,source);
        // Returns early when ButtonUtils reports a repeat tap within 500 ms, so only one result
        // screen is started.
        if (ButtonUtils.isFastDoubleClick(-1, 500)) {
            return;
        }
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
            return;
        }
        // Errors while closing old screens are ignored, so the result screen is still started.
        try {
            List<Activity> resultActivies=ActivityTaskManager.getInstance().getActivity(PkVoiceIdentifyResultActivity.class);
            if (resultActivies!=null&&!resultActivies.isEmpty()){
                resultActivies.get(0).finish();//结束已经存在的 录音结束页面
            }
            List<Activity> webViewActivities=ActivityTaskManager.getInstance().getActivity(WebViewActivity.class);
            if (webViewActivities!=null&&!webViewActivities.isEmpty()){
                webViewActivities.get(webViewActivities.size()-1).finish();//结束最上层的 WebView 页面
            }
        }catch (Exception e){
        }
        // The recording module is released before the result screen starts, and the host activity
        // is finished last.
        fragmentRelease();//结束录音模块
        startActivity(PkVoiceIdentifyResultActivity.intentFor(getActivity(),path,size,duration,pkId,analysisTargetType,PkSelfVoiceIdentifyFragment.this.pkId,source, true));
        getActivity().finish();//结束录音页面
    }

    @Override
    public void onCancelRecord(boolean isComplete) {
        // Completion sets header title 3 and cancellation sets title 1, the same title onNewRecord
        // uses.
        if (isComplete) {
            mHeader.setRecordTitle(3);
        } else {
            mHeader.setRecordTitle(1);
        }
        // A colour of 0 is fully transparent, which clears the container background.
        mMainContainer.setBackgroundColor(0);
        selectContainer.setStartRecord(false, isComplete);
    }
}
