/*
 * Contract between the friend-center screen and its presenter: the view switches between normal
 * and no-network states, shows toasts and chat, and reports the shown user and where it was opened
 * from; the presenter only needs teardown.
 */
package com.dorvinia.squeak.usermodule.usercenter.component.friendCenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.common.base.utils.database.db.User;

public interface IFriendCenterComponent {

    interface IView extends ILifecycleListener<ActivityEvent> {

        void showNormal();

        void showNoNet();

        void showToast(String text);

        User getUser_2();

        int getFromWhere();

        void showChat(boolean show);
    }

    interface IPresenter {

        void onDestroy();
    }
}
