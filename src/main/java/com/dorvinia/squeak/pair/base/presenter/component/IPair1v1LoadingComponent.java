/*
 * Contracts for a loading screen that asks for a one-to-one match, shows or hides loading, and
 * then either jumps to the pair screen with two int flags or reports that loading failed.
 */
package com.dorvinia.squeak.pair.base.presenter.component;

import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;

public interface IPair1v1LoadingComponent {
    interface IView extends IBaseView {
        void showLoadingView();

        void hideLoadingView();

        void jump2PairActivity(int isRelation,int isPick);

        void onLoadFail();
    }

    interface IPresenter extends IBasePresenter {
        void requestOneToOneChatMatch();
    }

}
