/*
 * Keeps the view passed to its constructor and implements the empty friend-list presenter
 * contract, sending no requests.
 */
package com.dorvinia.squeak.usermodule.fans.presenter;

import com.dorvinia.squeak.usermodule.fans.component.IMyFriendListComponent;

public class MyFriendListPresenter implements IMyFriendListComponent.IPresenter {
    private IMyFriendListComponent.IView mView;

    public MyFriendListPresenter(IMyFriendListComponent.IView view) {
        mView = view;
    }
}
