/*
 * Refreshes the gold bean count through the same wallet request the coin screen uses. The
 * constructor first shows the gold bean value cached by MyWalletDao, then getGoldBean fetches the
 * wallet, saves it, posts a MyWalletEvent and renders the new gold bean count. No loading
 * indicator or network check is used, so on failure the view keeps showing the cached value.
 */
package com.dorvinia.squeak.common.base.coins.presenter;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.models.Wallet;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.BasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.coins.component.IMyGoldBeanComponent;
import com.dorvinia.squeak.common.base.event.MyWalletEvent;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.utils.database.dao.wallet.MyWalletDao;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

public class MyGoldBeanPresenter extends BasePresenter implements IMyGoldBeanComponent.IPresenter {

  private IMyGoldBeanComponent.IView mIView;

  public MyGoldBeanPresenter(IMyGoldBeanComponent.IView iView) {
    this.mIView = iView;
    // Reads the cached gold bean value so the view shows a number before getGoldBean is called.
    mIView.renderMyGoldBeanCount(MyWalletDao.getInstance().getMyGoldBean());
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
  public void getGoldBean() {
    CommonSceneWrapper.getInstance()
        .sendITRequestMyWallet()
        .asObservable()
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseMyWallet>>() {
          @Override
          public void onComplete(QuasaFenSceneBase quasaFenSceneBase) {
            // Only forwards to the base observer; nothing on the view changes when the request
            // completes.
            super.onComplete(quasaFenSceneBase);
          }

          @Override
          public void onFailed(BaseSceneWrapper.SceneException sceneException) {
            super.onFailed(sceneException);
            // Failure is only logged; the view is not told, and its displayed count stays as it
            // was.
            LogzTagUtils.e("ResponseMyWallet getMyCoin onFailed");
          }

          @Override
          public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseMyWallet> result) {
            if (null != result && null != result.getResp()) {
              ZYPartyBusinessPtlbuf.ResponseMyWallet response = result.getResp();
              // The log text reuses the coin screen's wording and records the coin value, not the
              // gold beans.
              LogzTagUtils.i("ResponseMyWallet getMyCoin onSucceed：coin=" + response.getWallet().getCoin());
              if (response.getRcode() == 0){
                // Saves the wallet and posts the event exactly as MyCoinsPresenter.getMyCoin does,
                // so both screens write the same cache and send the same event.
                MyWalletDao.getInstance().saveWallet(new Wallet(response.getWallet()));
                EventBus.getDefault().post(new MyWalletEvent(new Wallet(response.getWallet()).coin,
                        new Wallet(response.getWallet()).goldBean));
                if (null != mIView) {
                  // Renders getGoldBeans from the response; the coin value is not shown by this
                  // view.
                  mIView.renderMyGoldBeanCount(response.getWallet().getGoldBeans());
                }
          }
        }}});
  }

}
