/*
 * Declares the contracts for a phone-verification screen hosted in a fragment. The presenter
 * checks the phone and code, asks for SMS codes and queries phone status. The view renders input
 * state, errors and loading indicators, and moves on to the user-info, voice-recording or main
 * screens. The view listens to fragment lifecycle events instead of extending IBaseView, and the
 * model declares no operations.
 */
package com.dorvinia.squeak.login_tiya.contract;

import android.content.Context;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.base.models.bean.scenedata.SendSMSWayType;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

public interface IFragmentVerifyPhoneComponent {

    /**
     * Extends a listener over FragmentEvent rather than IBaseView, so implementers receive
     * fragment lifecycle events, and getContext is declared here explicitly.
     */
    interface IView extends ILifecycleListener<FragmentEvent> {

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

        //点击下一步时 请求loading
        void onNextStepRequestLoading(boolean isShow);

        void renderPhoneLoginDesc();

        //验证错误提示
        void renderVerifyErrorTips(String verifyErrorTips);

        //跳转到设置用户信息页面
        void startSetUserInfoActivity(int gender, int currentVersionCode, long lastLoginUserId, boolean isClearUid, boolean isOldUser);

        //跳转到录制声音页
        void startRecordVoiceActivity();

        //跳转到主页
        void startMainTabActivity();

        //显示验证码不正确弹窗
        void showInputCodeError(boolean isEmpty);

        //绑定手机时描述
        void renderBindPhoneDesc();

        //请重新获取验证码
        void onExpireSmsVerifyCode();

        //验证码输入完成
        void renderInputComplete();

        //验证码输入不完整
        void renderInputNoComplete();

        void showNetCheckDialog();

        void LoginSuccess();
        void registerSuccess();

        void showSendCodeKeyboard();

        void onResendSmsCodeRequestLoading(boolean show);
    }

    interface IModel extends IBaseModel {

        interface ICallback {
        }
    }

    interface IPresenter extends IBasePresenter {
        void getMineDefaultArea();
        /**
         * Returns the result of checking the phone number and the code together as a plain
         * boolean, not through a view callback.
         */
        boolean checkPhoneAndSmsCode(String phoneNumber, String verifyCode);
        void sendVerifyPhoneSms(String phoneNumber, String areaCode, String sceneId);
        /**
         * Takes the scene id as an int here but as a String in sendVerifyPhoneSms, so callers must
         * convert between them; sendSMSWayType must hold a value allowed by the SendSMSWayType
         * annotation.
         */
        void sendQueryPhoneStatus(String phoneNumber, String areaCode, int sceneId, @SendSMSWayType int sendSMSWayType, boolean isLogin);

        /**
         * Takes a running count next to the phone, area code and SendSMSWayType value.
         */
        void sendCheckRiskLevelBeforeSms(String phoneNumber, String areaCode, int currentCount, @SendSMSWayType int sendSMSWayType);
    }
}
