/*
 * Runs a user search by text and maps the outcome onto the search view. Each search shows loading,
 * sends the request bound to the activity until DESTROY, and hides loading when a reply or an
 * error arrives. A successful reply with users goes to searchResult, an empty list goes to
 * noSearch, and a null response or list goes to searchResult(null).
 */
package com.dorvinia.squeak.usermodule.fans.presenter;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapper;
import com.dorvinia.squeak.usermodule.fans.component.ISearchUserComponent;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class SearchUserPresenter implements ISearchUserComponent.IPresenter {
    ISearchUserComponent.IView mView;
    String mSource;

    public SearchUserPresenter(ISearchUserComponent.IView iView, String source) {
        this.mView = iView;
        mSource = source;
    }

    @Override
    public void searchUser(String search) {
        if (mView != null) {
            mView.showLoading();
        }
        // Disposes the request when the activity reaches DESTROY, so callbacks stop once the
        // screen is gone.
        UserSceneWrapper.getInstance().sendITRequestSearchUser(search)
                .bindActivityLife(mView, ActivityEvent.DESTROY)
                .asObservable()
                .doOnTerminate(() -> {
                })
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseSearchUser>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseSearchUser> responseSearchUserSceneResult) {
                        if (mView != null) {
                            mView.hideLoading();
                        }
                        // A null response hides loading and passes null as the result, whereas a
                        // failed rcode passes nothing to the view.
                        if (responseSearchUserSceneResult.getResp() == null) {
                            mView.searchResult(null);
                            return;
                        }
                        ZYUserBusinessPtlbuf.ResponseSearchUser reward = responseSearchUserSceneResult.getResp();
                        boolean isOK = false;
                        // Success needs both an rcode and a value of 0. Otherwise the view only
                        // leaves its loading state.
                        if (reward.hasRcode() && reward.getRcode() == 0) {
                            isOK = true;
                        }
                        if (isOK) {
                            java.util.List<ZYComuserModelPtlbuf.user> userList = reward.getUserList();
                            if (userList != null) {
                                // An empty list is reported as noSearch rather than as an empty
                                // searchResult, for example when a query matches no users.
                                if (userList.size() == 0) {
                                    if (mView != null) {
                                        mView.noSearch();
                                    }
                                } else {
                                    if (mView != null) {
                                        mView.searchResult(userList);
                                    }
                                }
                            } else {
                                mView.searchResult(null);
                            }
                        }
                    }

                    // On error the view only leaves the loading state, and no result, noSearch or
                    // toast is sent.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }
                });
    }


}
