/*
 * Presenter for the party room countdown, tied to one party id that is given to both the presenter
 * and its PartyCountDownModel. The view asks for the remaining time, and the model answers through
 * callbacks that either render hours, minutes and seconds or hide the countdown layout. When the
 * countdown ends, the view calls reportCountDownOver. A successful report that carries a bean is
 * logged once as an analytics event with its bonus. The model also holds a locally cached
 * countdown bean that can be read and updated from here.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.content.Context;

import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.party.components.IPartyCountDownComponent;
import com.dorvinia.squeak.live.party.models.bean.PartyCountDownBean;
import com.dorvinia.squeak.live.party.models.model.PartyCountDownModel;

public class PartyCountDownPresenter implements IPartyCountDownComponent.IPresenter, IPartyCountDownComponent.IModel.ICallback {


    private IPartyCountDownComponent.IModel mIModel;
    private IPartyCountDownComponent.IView mIView;
    private long mPartyId;
    /**
     * Starts as true and becomes false on the first successful report, so later successes during
     * this presenter's life log nothing.
     */
    private boolean isReport = true;  //只上报一次

    public PartyCountDownPresenter(IPartyCountDownComponent.IView iView,long partyId) {
        this.mIView = iView;
        this.mPartyId = partyId;
        mIModel = new PartyCountDownModel(this, partyId);
    }

    @Override
    public void init(Context context) {

    }


    @Override
    public IPartyCountDownComponent.IModel getModel() {
        return mIModel;
    }

    @Override
    public void requestCountDownTime() {
        if (mIModel != null) {
            mIModel.requestCountDownTime();
        }
    }

    @Override
    public void onShowCountDownTime(int countDownHour, int countDownMinute, int countDownSecond) {
        if (mIView != null) {
            mIView.renderCountDownLayout(countDownHour, countDownMinute, countDownSecond);
        }
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onShowNetError() {
    }

    @Override
    public void reportCountDownOver() {
        if (mIModel != null) {
            mIModel.reportCountDownOver();
        }
    }

    @Override
    public void onShowNoCountDownTime() {
        if (mIView != null) {
            mIView.dismissCountDownLayout();
        }
    }

    @Override
    public void onReportCountDownOverSuccess(PartyCountDownBean bean) {
        // A null bean is skipped without using up the single allowed event.
        if (bean != null && isReport) {
            isReport = false; //只上报一次
            ZYUmsAgentUtil.onEvent("EVENT_MY_MYCOIN_SUCCESS_BAEN_RESULT",
                    "source", "partyroom_overtime",
                    "beanNum", bean.bonus
            );
        }
    }

    @Override
    public void onReportCountDownOverFail() {

    }

    //刷新本地倒计时间
    @Override
    public void refreshCountDownInfo(int countDownTime) {
        // The update is skipped when the time is negative or there is no local bean. Otherwise the
        // cached bean is changed in place and handed back to the model. For example, passing 90
        // sets the bean's countDownTime to 90 before refreshCountDownInfo is called.
        if (mIModel != null) {
            PartyCountDownBean bean = mIModel.getLocalCountDown();
            if (bean != null  && countDownTime >= 0) {
                bean.countDownTime = countDownTime;
                mIModel.refreshCountDownInfo(bean);
            }
        }
    }

    //获取本地倒计时间
    @Override
    public PartyCountDownBean getCountDownInfo() {
        // Callers get null when no model exists, and they must also allow for a null bean from the
        // model, as refreshCountDownInfo does.
        if (mIModel != null) {
           return mIModel.getLocalCountDown();
        }
        return null;
    }
}
