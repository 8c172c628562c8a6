/*
 * Declares empty view and presenter contracts for the friend list screen, with the view exposing
 * activity lifecycle events.
 */
package com.dorvinia.squeak.usermodule.fans.component;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;

public interface IMyFriendListComponent {
    interface IView extends ILifecycleListener<ActivityEvent> {

    }

    interface IPresenter {

    }
}
