/*
 * Declares the contracts for a phone-verification screen hosted in an activity. The presenter
 * checks the phone and code, requests SMS codes and queries phone status. The view renders input
 * state and errors, shows or dismisses a progress dialog, reports a bound phone and moves on to
 * later screens. It mirrors the fragment-hosted contract, but listens to activity events and its
 * status query has no login flag.
 */
package com.dorvinia.squeak.login_tiya.contract;

import android.content.Context;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.base.models.bean.scenedata.SendSMSWayType;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

public interface IVerifyPhoneComponent {

    /**
     * Bound to ActivityEvent lifecycle events, so implementers are activity-hosted views.
     */
    interface IView extends ILifecycleListener<ActivityEvent> {

        //获取验证码
        void renderSmsCodeView(long phone);

        //获取语音验证码
        void renderVoiceSmsCodeView(long phone);

        //初始化获取到默认区域
        void renderMineArea(ZYCommonModelPtlbuf.Area mineDefaultArea);

        Context getContext();

        //输入错误提示
        void renderInputError(String errorMessage);

        void renderShowBehaveTest(String mGroupName);

        void renderPhoneLoginDesc();

        //跳转到设置用户信息页面
        void startSetUserInfoActivity(int gender, int currentVersionCode, long lastLoginUserId, boolean isClearUid, boolean isOldUser);

        //跳转到录制声音页
        void startRecordVoiceActivity();

        //跳转到主页
        void startMainTabActivity();

        //绑定手机时描述
        void renderBindPhoneDesc();

        //验证码输入完成
        void renderInputComplete();

        //验证码输入不完整
        void renderInputNoComplete();

        void showNetCheckDialog();

        void showSendCodeKeyboard();

        //手机号绑定成功
        void onBindPhoneSuccess();

        void showProgressDialog(Runnable cancelRunnable);

        void dismissProgressDialog();
    }

    interface IModel extends IBaseModel {

        interface ICallback {
        }
    }

    interface IPresenter extends IBasePresenter {
        void getMineDefaultArea();
        boolean checkPhoneAndSmsCode(String phoneNumber, String verifyCode);
        void sendVerifyPhoneSms(String phoneNumber, String areaCode, String sceneId);
        /**
         * Takes the scene id as an int while sendVerifyPhoneSms takes it as a String;
         * sendSMSWayType must hold a value allowed by the SendSMSWayType annotation.
         */
        void sendQueryPhoneStatus(String phoneNumber, String areaCode, int sceneId, @SendSMSWayType int sendSMSWayType);

        void sendCheckRiskLevelBeforeSms(String phoneNumber, String areaCode, int currentCount, @SendSMSWayType int sendSMSWayType);
    }
}
