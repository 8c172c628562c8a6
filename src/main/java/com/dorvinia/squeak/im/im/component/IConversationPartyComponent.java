package com.dorvinia.squeak.im.im.component;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.im.im.bean.PartyRecommendMediaCardBean;

import java.util.List;

/**
 * Contract for the strip of recommended parties above the conversation list: the presenter asks
 * the model for the parties, the model hands them back through its callback, the view renders them.
 */
public interface IConversationPartyComponent {
    interface IPresenter extends IBasePresenter {
        void refreshPartyingUser();
    }

    interface IModel extends IBaseModel {
        void refreshPartyingUser();

        interface ICallback {
            void onGetPartyingUser(List<PartyRecommendMediaCardBean> list);
        }
    }

    interface IView extends IBaseView {
        void renderPartyingUser(List<PartyRecommendMediaCardBean> list);

        void onRefreshPartyingUser();

        void onRefreshVisible(boolean isVisible);
    }
}
