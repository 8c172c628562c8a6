/*
 * Requests user info for a list of party user IDs through a PartyUserInfoModel, turns each
 * protocol user into a User, stores them in the PartyUserInfoManager singleton, and then tells
 * either the view or a caller-supplied callback. The presenter is itself a model callback, but
 * there a response only refreshes the view. The two request overloads each pass their own
 * anonymous callback, and that callback does the conversion and caching. Only responses with rcode
 * 0 and at least one user are cached and reported. Failures are ignored or only logged.
 */
package com.dorvinia.squeak.live.common.presenters;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.BasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.common.base.utils.BaseCallback;
import com.dorvinia.squeak.live.common.component.IPartyUserInfoComponent;
import com.dorvinia.squeak.live.common.manager.PartyUserInfoManager;
import com.dorvinia.squeak.live.common.models.PartyUserInfoModel;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class PartyUserInfoPresenter extends BasePresenter implements IPartyUserInfoComponent.IPresenter, IPartyUserInfoComponent.IModel.ICallback {
    /**
     * May be null, so every callback checks it before calling onUpdateUserData.
     */
    private IPartyUserInfoComponent.IView mView;
    private IPartyUserInfoComponent.IModel mModel;

    public PartyUserInfoPresenter(IPartyUserInfoComponent.IView view) {
        mView = view;
        // The model is created here, so the null checks in the request methods only matter if this
        // field is cleared later.
        this.mModel = new PartyUserInfoModel();
    }

    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    @Override
    public void onResponseUserinfos(ZYUserBusinessPtlbuf.ResponseUserInfos responseUserInfos) {
        // The response payload is not read here; the view is just asked to reload its data.
        if (mView != null) mView.onUpdateUserData();
    }

    @Override
    public void onResponseUserinfosFail() {

    }

    @Override
    public void requestPartyUserInfo(List<Long> userIdList) {
        if (mModel != null) {
            mModel.requestLiveUserInfo(userIdList, new IPartyUserInfoComponent.IModel.ICallback() {
                @Override
                public void onResponseUserinfos(ZYUserBusinessPtlbuf.ResponseUserInfos responseUserInfos) {
                    // A nonzero rcode or an empty user list skips caching and skips the view
                    // refresh. For example, rcode 0 with 3 users yields 3 User objects, which are
                    // cached and then refresh the view once.
                    if (responseUserInfos.getRcode() == 0 && responseUserInfos.getUsersCount() > 0) {
                        List<ZYComuserModelPtlbuf.user> users = responseUserInfos.getUsersList();
                        List<User> userList = new ArrayList<>();
                        for (int i = 0; i < users.size(); i++) {
                            userList.add(User.transformProtocol(users.get(i)));
                        }
                        //保存用户
                        if (userList.size() > 0) {
                            PartyUserInfoManager.getInstance().addOrUpdateLiveUsers(userList);
                        }
                        if (mView != null) mView.onUpdateUserData();
                    }
                }

                @Override
                public void onResponseUserinfosFail() {

                }
            });
        }
    }

    @Override
    public void requestPartyUserInfo(List<Long> userIdList, final BaseCallback<List<User>> baseCallback) {
        if (mModel != null) {
            mModel.requestLiveUserInfo(userIdList, new IPartyUserInfoComponent.IModel.ICallback() {
                @Override
                public void onResponseUserinfos(ZYUserBusinessPtlbuf.ResponseUserInfos responseUserInfos) {
                    // A null response returns silently, before any getter is called on it.
                    if (responseUserInfos == null) {
                        return;
                    }
                    if (responseUserInfos.getRcode() == 0 && responseUserInfos.getUsersCount() > 0) {
                        List<ZYComuserModelPtlbuf.user> users = responseUserInfos.getUsersList();
                        List<User> userList = new ArrayList<>();
                        for (int i = 0; i < users.size(); i++) {
                            userList.add(User.transformProtocol(users.get(i)));
                        }
                        //保存用户
                        if (userList.size() > 0) {
                            // Caching happens before baseCallback runs, so the callback can
                            // already read these users from PartyUserInfoManager.
                            PartyUserInfoManager.getInstance().addOrUpdateLiveUsers(userList);
                        }
                        if (baseCallback != null) {
                            baseCallback.onResponse(userList);
                        }
                    }
                }

                @Override
                public void onResponseUserinfosFail() {
                    // The tag is set on the shared log utility before every message, because the
                    // utility keeps one tag for all callers.
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/common/presenters/PartyUserInfoPresenter$2");
                    LogzTagUtils.i("onResponseUserinfosFail");
                }
            });
        }
    }
}
