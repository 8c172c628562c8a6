/*
 * Runs the coin screen: the constructor first shows the coin count cached by MyWalletDao,
 * getCoinProducts loads the coin products on sale, getMyCoin refreshes the wallet from the server,
 * and onClickProductItem opens payment for a chosen product. Each request shows loading before it
 * is sent and hides it in its callbacks. A successful wallet fetch is saved to MyWalletDao, posted
 * as a MyWalletEvent, and then rendered. Every callback checks mView for null before using it.
 */
package com.dorvinia.squeak.common.base.coins.presenter;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.models.Wallet;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.BasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.coins.component.IMyCoinsComponent;
import com.dorvinia.squeak.common.base.event.MyWalletEvent;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.database.dao.wallet.MyWalletDao;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPaymentBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPaymentModelPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

public class MyCoinsPresenter extends BasePresenter implements IMyCoinsComponent.IPresenter {

  private IMyCoinsComponent.IView mView;

  public MyCoinsPresenter(IMyCoinsComponent.IView IView) {
    this.mView = IView;
    // Shows the locally cached count at once, so the screen has a value before any request
    // returns.
    IView.renderMyCoinsCount(MyWalletDao.getInstance().getMyCoin());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public IBaseModel getModel() {
    return null;
  }

  @Override
  public void getCoinProducts(int type) {
    // When offline it only shows a toast and returns before showLoading, so no loading indicator
    // is left on screen.
    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
      if (null != mView) {
        mView.showToast(ResUtil.getString(R.string.common_no_net_hint));
      }
      return;
    }

    if (null != mView) {
      mView.showLoading();
    }

    // Both subscribeOn and observeOn use the main thread, so the callbacks below can call the view
    // directly.
    CommonSceneWrapper.getInstance()
        .sendITRequestCoinProducts(type)
        .asObservable()
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SceneObserver<SceneResult<ZYPaymentBusinessPtlbuf.ResponseCoinProducts>>() {
          @Override
          public void onComplete(QuasaFenSceneBase quasaFenSceneBase) {
            // Only logs here; loading is hidden in onFailed and onSucceed instead.
            LogzTagUtils.d("fetchCoinProducts onComplete ");
          }

          @Override
          public void onFailed(BaseSceneWrapper.SceneException sceneException) {
            // Calls the base observer's failure handling before hiding loading and logging the
            // error message.
            super.onFailed(sceneException);
            if (null != mView) mView.hideLoading();
            LogzTagUtils.e("fetchCoinProducts onFailed = %s", new Object[]{sceneException.errMsg});
          }

          @Override
          public void onSucceed(SceneResult<ZYPaymentBusinessPtlbuf.ResponseCoinProducts> result) {
            if (null == mView) return;
            mView.hideLoading();
            if (null != result && null != result.getResp()) {
              ZYPaymentBusinessPtlbuf.ResponseCoinProducts response = result.getResp();
              // An rcode of 0 means success. For any other code the toast shows the scene result's
              // errMsg, not a field of the response.
              if (response.getRcode() == 0) {
                mView.renderPromoteText(response.getPromoteText());
                mView.renderProductList(response.getProductsList());
              } else {
                mView.showToast(result.errMsg);
              }
            } else {
              mView.showToast(result.errMsg);
            }
          }
        });
  }

  @Override
  public void getMyCoin() {
    if (null != mView) {
      mView.showLoading();
    }
    CommonSceneWrapper.getInstance()
        .sendITRequestMyWallet()
        .asObservable()
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseMyWallet>>() {
          @Override
          public void onComplete(QuasaFenSceneBase quasaFenSceneBase) {
            // This request also hides loading in onComplete, so hideLoading can run more than once
            // for one request.
            super.onComplete(quasaFenSceneBase);
            if (null != mView) {
              mView.hideLoading();
            }
          }

          @Override
          public void onFailed(BaseSceneWrapper.SceneException sceneException) {
            super.onFailed(sceneException);
            LogzTagUtils.e("ResponseMyWallet getMyCoin onFailed");
            if (null != mView) {
              mView.hideLoading();}
          }

          @Override
          public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseMyWallet> result) {
            if (null != result && null != result.getResp()) {
              if (null != mView) mView.hideLoading();
              ZYPartyBusinessPtlbuf.ResponseMyWallet response = result.getResp();
              LogzTagUtils.i("ResponseMyWallet getMyCoin onSucceed：coin=" + response.getWallet().getCoin());
              if (response.getRcode() == 0){
                  // The cache is saved before the event is posted, so a subscriber that reads
                  // MyWalletDao on the event gets the new values.
                  MyWalletDao.getInstance().saveWallet(new Wallet(response.getWallet()));
                  // Coin and gold bean values both come from Wallet objects built from the same
                  // protocol wallet.
                  EventBus.getDefault().post(new MyWalletEvent(new Wallet(response.getWallet()).coin,
                          new Wallet(response.getWallet()).goldBean));
                  if (null != mView) {
                    // Only the coin count is rendered here; the gold bean value only goes to the
                    // cache and the event.
                    mView.renderMyCoinsCount(response.getWallet().getCoin());
                  }
              }

          }

        }});
  }

  @Override
  public void onClickProductItem(ZYPaymentModelPtlbuf.coinProduct productItem) {
    // A click is ignored once the view is gone or if there is no product.
    if (mView == null || productItem == null) return;
    mView.showPay(productItem);
  }

}
