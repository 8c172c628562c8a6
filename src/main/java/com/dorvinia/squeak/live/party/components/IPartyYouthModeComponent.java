/*
 * Declares the youth-mode contract for a party room. The presenter listens for YouthMode data and
 * dialog events and drives a view that can show password or tip dialogs, re-render settings, or
 * end the party.
 */
package com.dorvinia.squeak.live.party.components;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.common.base.event.YouthModeDialogEvent;
import com.dorvinia.squeak.common.base.utils.database.db.YouthMode;

import org.greenrobot.eventbus.Subscribe;

public interface IPartyYouthModeComponent {
    interface IView extends IBaseView {
        void onShowYoungModeInputPasswordDialog(int type, String title);
        void onShowYoungModeTipDialog(boolean isOpen, boolean showProtocol);
        void finishParty();
        void renderYoungModeSetting();

    }

    interface IModel extends IBaseModel {

        /**
         * Empty because the model gives no results back to the presenter for this feature.
         */
        interface ICallback {

        }
    }

    interface IPresenter extends IBasePresenter {

        void renderYoungModeSetting();

        /**
         * The presenter itself is the EventBus subscriber here, not the model as in the other
         * party components.
         */
        @Subscribe
        void onEventYouthMode(YouthMode youthMode);

        @Subscribe
        void onEventYouthModeDialog(YouthModeDialogEvent event);
    }
}
