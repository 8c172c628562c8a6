/*
 * Declares the MVP contract for a party countdown shown as hours, minutes and seconds. The model
 * yields a countdown bean, either a local one or one built from a listen-task info response. Its
 * callback reports one of these: a time to show, no countdown, a network error, or the success or
 * failure of reporting the countdown as over.
 */
package com.dorvinia.squeak.live.party.components;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.live.party.models.bean.PartyCountDownBean;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf;

public interface IPartyCountDownComponent {

    public interface IView extends IBaseView {
        /**
         * The hour, minute and second values arrive as separate ints, matching
         * ICallback.onShowCountDownTime.
         */
        void renderCountDownLayout(int hour, int miniter, int second);

        void dismissCountDownLayout();
    }

    public interface IModel extends IBaseModel {
        public interface ICallback {
            void onShowCountDownTime(int hour, int miniter, int second);

            void onShowNoCountDownTime();

            void onShowNetError();

            void onReportCountDownOverSuccess(PartyCountDownBean partyCountDownBean);

            void onReportCountDownOverFail();

        }

        PartyCountDownBean getLocalCountDown();

        /**
         * This builds a bean from the protobuf listen-task response instead of requesting one.
         */
        PartyCountDownBean getCountDownTime(ZYUserGrowingBusinessPtlbuf.ResponseGetListenTaskInfo response);

        void reportCountDownOver();

        void refreshCountDownInfo(PartyCountDownBean partyCountDownBean);

        void requestCountDownTime();
    }

    public interface IPresenter extends IBasePresenter {
        PartyCountDownBean getCountDownInfo();

        void reportCountDownOver();

        /**
         * The presenter refreshes from an int source, while the model refreshes from a bean.
         */
        void refreshCountDownInfo(int source);

        void requestCountDownTime();
    }
}
