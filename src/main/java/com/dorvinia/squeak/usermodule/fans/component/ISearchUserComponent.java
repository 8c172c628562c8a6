/*
 * Defines the search screen contract: the presenter searches by text, and the view gets loading
 * state, results, an empty-result signal or a message.
 */
package com.dorvinia.squeak.usermodule.fans.component;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

import java.util.List;

public interface ISearchUserComponent {
    interface IView extends ILifecycleListener<ActivityEvent> {
        void showLoading();

        /**
         * Receives null when the response or its user list is missing.
         */
        void searchResult(java.util.List<ZYComuserModelPtlbuf.user> lUsers);

        void hideLoading();

        void noSearch();

        void showToast(String toast);

    }

    interface IPresenter {
        void searchUser(String search);
    }
}
