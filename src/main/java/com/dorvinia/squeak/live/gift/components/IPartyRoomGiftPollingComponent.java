/*
 * Declares the view, presenter and model contracts for party-room gift polling; the presenter and
 * the model both expose start and stop calls, and the model also takes a request call and a
 * youth-mode flag.
 */
package com.dorvinia.squeak.live.gift.components;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;

public interface IPartyRoomGiftPollingComponent {
    interface IView {

    }

    interface IPresenter extends IBasePresenter {
        void startGiftPolling();

        void stopGiftPolling();
    }

    interface IModel extends IBaseModel {

        void requestPartyGiftPolling();

        void setYouthMode(boolean isYouthMode);

        void startGiftPolling();

        void stopGiftPolling();

        interface ICallback {

        }
    }
}
