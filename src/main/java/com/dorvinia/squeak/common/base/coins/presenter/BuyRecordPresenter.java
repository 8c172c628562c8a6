/*
 * Connects a buy-record view to a BuyRecordModel. The view calls getRecordList, the model loads
 * records and reports back through onGetRecords or onNetworkError, and the presenter hands each
 * result to the view. The lifecycle hooks are empty and getModel returns null, so the presenter
 * holds no state beyond the view and the model.
 */
package com.dorvinia.squeak.common.base.coins.presenter;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.coins.component.IBuyRecordComponent;
import com.dorvinia.squeak.common.base.coins.model.BuyRecordModel;
import com.dorvinia.squeak.common.base.coins.model.bean.TransationRecordBean;

import java.util.List;

public class BuyRecordPresenter implements IBuyRecordComponent.IPresenter, IBuyRecordComponent.IModel.ICallback {

  private IBuyRecordComponent.IView mView;

  private IBuyRecordComponent.IModel mModel;

  public BuyRecordPresenter(IBuyRecordComponent.IView IView, int type) {
    this.mView = IView;
    // The presenter passes itself as the model's callback, which is how onGetRecords and
    // onNetworkError are reached; the type value goes to the model unchanged.
    mModel = new BuyRecordModel(this, type);
  }

  @Override public void init(Context currentContext) {

  }

  @Override public void onStartLogic() {

  }

  @Override public void onStopLogic() {

  }

  @Override public void onDestroy() {

  }

  @Override public IBaseModel getModel() {
    return null;
  }

  @Override public void getRecordList(boolean isReset) {
    // The isReset flag is passed through without being read here.
    mModel.requestBuyRecords(isReset);
  }

  @Override public void onGetRecords(List<TransationRecordBean> recordBeans, boolean hasMore) {
    mView.renderProductList(recordBeans, hasMore);
  }

  @Override public void onNetworkError() {
    // Network failure always shows the same no-network text, whatever the cause.
    mView.showToast(ResUtil.getString(R.string.common_no_net_hint));
  }

}
