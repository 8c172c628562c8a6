/*
 * Declares a presenter that starts a verification flow for a phone number, reports success through
 * the callback given to setCallback, and tells whether the flow is enabled.
 */
package com.dorvinia.squeak.login_tiya.contract;

import com.dorvinia.squeak.base.mvp.IBasePresenter;

public interface IGeeTestComponent {

    interface IPresenter extends IBasePresenter {

        void startCustomFlow(String phoneNumber);
        boolean isEnableGeeTest();
        void setCallback(ICallback callback);

        interface ICallback{
            void onGeeTestSuccess();
        }
    }
}
