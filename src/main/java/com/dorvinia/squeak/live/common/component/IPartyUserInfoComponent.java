package com.dorvinia.squeak.live.common.component;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.live.common.base.utils.BaseCallback;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.List;

/**
 * The infos of a room's users, asked from the server by id and kept in the user info cache; the
 * view hears when they changed.
 */
public interface IPartyUserInfoComponent {

    interface IView {
        void onUpdateUserData();
    }

    interface IPresenter extends IBasePresenter {
        void requestPartyUserInfo(List<Long> userIdList);

        void requestPartyUserInfo(List<Long> userIdList, BaseCallback<List<User>> baseCallback);
    }

    interface IModel extends IBaseModel {
        void requestLiveUserInfo(List<Long> userIds, ICallback listener);

        interface ICallback {
            void onResponseUserinfos(ZYUserBusinessPtlbuf.ResponseUserInfos responseUserInfos);

            void onResponseUserinfosFail();
        }
    }
}
