/*
 * Declares the MVP contract for a party background. Only the view adds methods, to set up a
 * background and to show a cover, while the model and presenter add nothing to their base types.
 */
package com.dorvinia.squeak.live.party.components;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;

public interface IPartyBackgroundComponent {

    public interface IView extends IBaseView {
        void initBackground();

        void setBackground(String cover);
    }

    public interface IModel extends IBaseModel {
        public interface ICallback {

        }
    }

    public interface IPresenter extends IBasePresenter {

    }
}
