/*
 * Shows a party countdown timer and hides it while the room is in game mode. The constructor
 * registers on EventBus, binds the countdown view, and observes the activity-scoped room-mode
 * LiveData to toggle visibility. It then creates the presenter and asks it for the countdown time,
 * which comes back through renderCountDownLayout. Ticks from the view go to the presenter through
 * onProgress, and when the timer ends the view hides and the presenter reports completion. Bonus
 * info posted on EventBus becomes a toast, and the EventBus registration is removed when the
 * lifecycle is destroyed.
 */
package com.dorvinia.squeak.live.party.components;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.RoomModeBean;
import com.dorvinia.squeak.live.common.models.RoomModeViewModel;
import com.dorvinia.squeak.live.myroom.views.PartyCountDownBeanLayout;
import com.dorvinia.squeak.live.party.dialog.DialogPartyCountDown;
import com.dorvinia.squeak.live.party.models.bean.PartyCountDownBean;
import com.dorvinia.squeak.live.party.presenters.PartyCountDownPresenter;
import com.dorvinia.zhiya.protocol.ZYUserGrowingModelPtlbuf;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 派对倒计时器
 */
public class PartyCountDownComponent extends BaseMvpComponent implements IPartyCountDownComponent.IView, PartyCountDownBeanLayout.Callback {


    private View mRootView;
    private PartyCountDownBeanLayout mPartyCountDownView;
    private IPartyCountDownComponent.IPresenter mPresenter;
    private long mPartyId;
    private MutableLiveData<RoomModeBean> mGameModeBeanMutableLiveData;

    public PartyCountDownComponent(BaseActivity baseActivity, View rootView, long partyId) {
        //注册下
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.mRootView = rootView;
        this.mPartyId = partyId;
        // The view is bound before the presenter exists. The click listener reads mPresenter only
        // when a click happens, by which time the constructor has assigned it.
        initView();
        // The ViewModel is scoped to the activity, so this LiveData is shared with other
        // components in the same activity that change the room mode.
        mGameModeBeanMutableLiveData = ViewModelProviders.of(baseActivity).get(RoomModeViewModel.class).getPartyModeUpdateLiveData();
        if (mGameModeBeanMutableLiveData != null) {
            mGameModeBeanMutableLiveData.observe(baseActivity, (Observer<RoomModeBean>) roomModeBean -> {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/components/PartyCountDownComponent");
                LogzTagUtils.d("修改模式 %s", roomModeBean);
                // Entering game mode hides the timer, and any other mode shows it again.
                // goneOrResume does not touch a view that has already been disposed.
                if (roomModeBean.isGameMode()) {
                    goneOrResume(true);
                } else {
                    goneOrResume(false);
                }
            });
        }
        // Created last, so the first reply from requestCountDownTime can already use the bound
        // view.
        mPresenter = new PartyCountDownPresenter(this, mPartyId);
        mPresenter.requestCountDownTime();

    }

    private void initView() {
        mPartyCountDownView = mRootView.findViewById(R.id.party_count_down_layout);
        mPartyCountDownView.setCallBack(this);
        mPartyCountDownView.setOnClickListener(v -> {
            PartyCountDownBean partyCountDownBean = mPresenter.getCountDownInfo();
            // The description dialog opens only when the presenter holds countdown info with
            // non-empty text. Otherwise the click is only tracked.
            if (partyCountDownBean != null && !TextUtils.isEmpty(partyCountDownBean.description)) {
                DialogPartyCountDown.createPartyCountDownDialog(mPartyCountDownView.getContext(), null, partyCountDownBean.description).show();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void dismissCountDownLayout() {
        if (mPartyCountDownView != null) {
            mPartyCountDownView.setVisibility(View.GONE);
            mPartyCountDownView.cancelCountDown();
        }
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onLifeCycleDestroy() {
        super.onLifeCycleDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void renderCountDownLayout(int hours, int minutes, int seconds) {
        if (mPartyCountDownView != null) {
            // For example, (1, 5, 0) starts the view counting down from one hour and five minutes.
            mPartyCountDownView.startCountDown(hours, minutes, seconds);
        }
    }

    public void goneOrResume(boolean isGone) {
        // A disposed countdown view is left as it is, so a mode change cannot bring back a timer
        // that has finished.
        if (mPartyCountDownView != null && !mPartyCountDownView.isDispose()) {
            mPartyCountDownView.setVisibility(isGone ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 倒计时任务完成后，以 toast 提示奖励内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountDownTaskComplete(ZYUserGrowingModelPtlbuf.BonusInfo bonusInfo) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/components/PartyCountDownComponent");
        LogzTagUtils.d("onCountDownTaskComplete");
        if (bonusInfo != null && !TextUtils.isEmpty(bonusInfo.getContent())) {
            ShowUtils.longToast(bonusInfo.getContent());
        }
    }

    @Override
    public void onTimeEnd() {
        // Hides the timer before the finish is reported to the presenter.
        mPartyCountDownView.setVisibility(View.GONE);
        if (mPresenter != null) {
            mPresenter.reportCountDownOver();
        }
    }

    @Override
    public void onProgress(int secondUntilFinished) {
        // Room mode is checked again on every tick. For example, if the LiveData holds a game-mode
        // bean, each tick keeps the timer hidden; if it holds no value, the timer is shown.
        RoomModeBean gameModeBean = mGameModeBeanMutableLiveData != null ? mGameModeBeanMutableLiveData.getValue() : null;
        if (gameModeBean != null && gameModeBean.isGameMode()) {
            goneOrResume(true);
        } else {
            goneOrResume(false);
        }
        // Passes the seconds left to the presenter so that the info it returns on click stays
        // current.
        mPresenter.refreshCountDownInfo(secondUntilFinished);
    }

}
