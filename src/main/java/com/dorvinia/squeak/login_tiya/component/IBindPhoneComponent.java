/*
 * Defines the view and presenter contract for the phone step of login. The presenter sends
 * SMS-code, phone-login, binding, risk-level and phone-status requests, and the view declares
 * callbacks for their outcomes, dialogs and loading states.
 */
package com.dorvinia.squeak.login_tiya.component;

import android.content.Context;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;

public interface IBindPhoneComponent {
    /**
     * Lifecycle events are typed as the RxLifecycle FragmentEvent, so a fragment's lifecycle
     * drives this view.
     */
    interface IView extends ILifecycleListener<FragmentEvent> {

        void bindPhoneSucceed();

        void loginPhoneSucceed(int type, long userId);

        void renderBindPlatform(int loginState);

        void renderShowBehaveTest();

        void loginNormalGuidePage(int authSDKUsage, long userId, boolean complete);

        void sendSmsCodeSucceed();

        void showSendCodeKeyboard();

        void showProgressDialog(Runnable onCancelListener);
        void dismissProgressDialog();

        void showSmsLoading();

        void hideSmsLoading();

        Context getContext();
    }

    interface IPresenter {

        void sendSmsCodeScene(String phone, int type);

        void sendPhoneLogin(String phone, String smsCode);

        void sendBindAndPhoneLogin(String cacheUserId, String smsCode);

        void sendBindPhoneScene(String phone, String smsCode);

        void sendCheckRiskLevelBeforeSms(String phoneNumber, int type);
        void sendQueryPhoneStatus(String phoneNumber, int type);
    }
}
