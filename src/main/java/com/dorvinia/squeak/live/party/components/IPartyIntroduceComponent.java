/*
 * Declares the MVP contract for the party introduction dialog and for reporting a party. The
 * presenter and model share the requestReportParty(partyId, reason, content) signature, and the
 * model reports a success flag through ICallback.onReportPartyResult, which the view mirrors with
 * a method of the same name.
 */
package com.dorvinia.squeak.live.party.components;

import androidx.fragment.app.FragmentActivity;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.bean.User;

public interface IPartyIntroduceComponent {
    interface IPresenter extends IBasePresenter {
        void requestReportParty(long partyId, String reason, String content);
    }

    interface IModel extends IBaseModel {
        void requestReportParty(long partyId, String reason, String content);

        interface ICallback {
            void onReportPartyResult(boolean success);
        }
    }

    interface IView extends IBaseView {
        /**
         * Whether the viewer is one of the party hosts is passed in by the caller along with the
         * activity, owner and base info.
         */
        void showPartyIntroduceDialog(FragmentActivity activity, User ownerUser, PartyBaseInfo basePartyInfo, boolean isPartyHosts);

        void onReportPartyResult(boolean success);

        boolean isShow();
    }
}
