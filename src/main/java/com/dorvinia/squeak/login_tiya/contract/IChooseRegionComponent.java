/*
 * Declares the view, model and presenter contracts for a region-choosing screen: the presenter
 * fetches regions with getRegionList, and the view answers with a loading state, a failure state
 * or the list of areas.
 */
package com.dorvinia.squeak.login_tiya.contract;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

import java.util.List;

public interface IChooseRegionComponent {

    interface IView extends IBaseView{
        void onLifeCycleDestroy();
        void renderLoading();
        void renderLoadFail();
        /**
         * Takes the default area apart from the full area list, and both arrive as protobuf Area
         * messages.
         */
        void renderArea(ZYCommonModelPtlbuf.Area mineDefaultArea, List<ZYCommonModelPtlbuf.Area> areas);

        interface ICallback{
            void onSelectArea(ZYCommonModelPtlbuf.Area area);
        }
    }

    interface IModel extends IBaseModel {
        interface ICallback{
        }

    }

    interface IPresenter extends IBasePresenter {

        void getRegionList();
    }
}
