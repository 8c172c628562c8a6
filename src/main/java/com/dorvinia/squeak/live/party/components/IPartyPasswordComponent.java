/*
 * Declares the MVP contract for the party password prompt: the presenter checks a typed password
 * for a party id, and the view renders a right or wrong result. showDialog takes the party base
 * info response, and IModel.ICallback declares no methods.
 */
package com.dorvinia.squeak.live.party.components;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public interface IPartyPasswordComponent {
    interface IPresenter extends IBasePresenter {
        void checkPassword(long partyId, String inputPassword);
    }
    interface IModel extends IBaseModel {
        interface ICallback {

        }
    }
    interface IView extends IBaseView {
        void renderRightPassword();
        void renderWrongPassword();
        void setOnPartyPartyPasswordListener(PartyPasswordComponent.OnPartyPartyPasswordListener listener);
        void showDialog(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo responsePartyBaseInfo);
    }
}
