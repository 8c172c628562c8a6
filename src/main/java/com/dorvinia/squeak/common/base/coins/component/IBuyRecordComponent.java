package com.dorvinia.squeak.common.base.coins.component;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.common.base.coins.model.bean.TransationRecordBean;

import java.util.List;

/**
 * 购买记录关联契约类: the purchase (or gold bean) records page, a page at a time.
 */
public interface IBuyRecordComponent {

    interface IView extends IBaseView<IBasePresenter> {
        /**
         * Shows the records loaded so far; isEnd when the last page came.
         */
        void renderProductList(List<TransationRecordBean> beans, boolean isEnd);

        void showToast(String content);

        void onLifeCycleDestroy();
    }

    interface IPresenter extends IBasePresenter {
        /**
         * Loads the next page, or the first again when isReset.
         */
        void getRecordList(boolean isReset);
    }

    interface IModel extends IBaseModel {

        void requestBuyRecords(boolean isRefresh);

        interface ICallback {
            void onGetRecords(List<TransationRecordBean> recordBeans, boolean hasMore);

            void onNetworkError();
        }
    }
}
