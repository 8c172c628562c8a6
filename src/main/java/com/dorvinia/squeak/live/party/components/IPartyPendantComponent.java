/*
 * Declares the MVP contract for pendant overlays in a party room, grouped in an abstract class
 * rather than an interface. A fetch started for a party id ends in either a list of PartyPendant
 * items or a failure, which pair with showPendantView and hidePendantView on the view.
 */
package com.dorvinia.squeak.live.party.components;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.List;

public abstract class IPartyPendantComponent {
    public interface IPresenter extends IBasePresenter {
        void startFetchPendantInfo(long partyId);
    }
    public interface IModel extends IBaseModel {
        void startFetchPendantData(long partyId);
        interface ICallback {
            void onResponsePartyPendantInfo(List<ZYPartyModelPtlbuf.PartyPendant> pendants);

            void onResponsePartyFailed();
        }
    }
    public interface IView extends IBaseView {
        void onResume();

        void startFetchPendantInfo(long roomId);
        void showPendantView(List<ZYPartyModelPtlbuf.PartyPendant> pendants);
        void hidePendantView();
    }
}
