package com.dorvinia.squeak.usermodule.usercenter.component;

/**
 * Signature editor contract: the presenter saves the edited signature and tells the view whether
 * saving worked; the screen destroys the presenter with itself.
 */
public interface ISignatureEditComponent {

    interface IView {

        void onSaveSuccess();

        void onSaveFail();
    }

    interface IPresenter {

        void requestSaveSignature(String signature);

        void onDestroy();
    }
}
