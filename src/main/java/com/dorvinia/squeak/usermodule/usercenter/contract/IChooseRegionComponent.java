/*
 * Declares the model, view and presenter contracts for picking an Area. The presenter fetches a
 * region list, and the view renders it as child areas under a parent area, or shows a loading or
 * failure state. The view callback reports the chosen Area.
 */
package com.dorvinia.squeak.usermodule.usercenter.contract;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

import java.util.List;

public interface IChooseRegionComponent {

    interface IModel extends IBaseModel {
        interface ICallback {

        }
    }

    interface IView extends IBaseView {

        interface ICallback {
            void onSelectArea(ZYCommonModelPtlbuf.Area area);
        }

        /**
         * The parent area is passed alongside its child list, so the view can show which level is
         * being browsed.
         */
        void renderArea(ZYCommonModelPtlbuf.Area parentArea, List<ZYCommonModelPtlbuf.Area> regionList);

        void renderLoading();

        void renderLoadFail();
    }

    interface IPresenter extends IBasePresenter {

        void getRegionList();

    }
}
