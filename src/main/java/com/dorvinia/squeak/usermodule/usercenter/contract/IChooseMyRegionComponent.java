/*
 * Declares the model, view and presenter contracts for picking a Region. The presenter fetches the
 * parent region list, and the view renders that list, a loading state or a failure state. The view
 * callback reports the Region the user picked.
 */
package com.dorvinia.squeak.usermodule.usercenter.contract;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

import java.util.List;

public interface IChooseMyRegionComponent {

    interface IModel extends IBaseModel {
        interface ICallback {

        }
    }

    interface IView extends IBaseView {

        interface ICallback {
            /**
             * Called with the single Region chosen from the list passed to renderRegion.
             */
            void onSelectArea(ZYCommonModelPtlbuf.Region region);
        }

        void renderRegion(List<ZYCommonModelPtlbuf.Region> regionList);

        void renderLoading();

        void renderLoadFail();
    }

    interface IPresenter extends IBasePresenter {

        void getParentRegionList();

    }
}
