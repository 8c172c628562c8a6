/*
 * Fetches the user's wallet from the server, stores it locally, and broadcasts its coin and
 * gold-bean balances on the default EventBus. It also builds the two bean web page addresses from
 * the configured host. One shared instance is reached through getInstance. It holds no state of
 * its own, so each call reads the app type, the host or the network result afresh.
 */
package com.dorvinia.squeak.common.base.manager.wallet;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.UrlConstantsConfig;
import com.dorvinia.squeak.base.base.models.Wallet;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.common.base.event.MyWalletEvent;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.utils.database.dao.wallet.MyWalletDao;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的钱包的manager
 */
public class MyWalletManager {
    private MyWalletManager() {
    }

    /**
     * Holder-class singleton: the instance is created only when getInstance first touches this
     * class, and JVM class initialisation makes that creation happen once even with concurrent
     * callers.
     */
    private static class SingletonHolder {
        public static MyWalletManager instance = new MyWalletManager();
    }

    public static MyWalletManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 获取金豆商城的url地址
     */
    public String getBeanMallUrl() {
        // appType 0 走 app-ts 路径，其余走 app_ts_common
        if (AppManager.INSTANCE.getAppType() == 0) {
            return UrlConstantsConfig.Companion.getHost() + "/app-ts/beanMall.html";
        } else {
            return UrlConstantsConfig.Companion.getHost() + "/app_ts_common/beanMall.html";
        }
    }

    /**
     * 获取轻松赚金豆的url地址
     */
    public String getMoreBeanUrl() {
        // appType 0 走 app-ts 路径，其余走 app_ts_common
        if (AppManager.INSTANCE.getAppType() == 0) {
            return UrlConstantsConfig.Companion.getHost() + "/app-ts/moreBeans.html";
        } else {
            return UrlConstantsConfig.Companion.getHost() + "/app_ts_common/moreBeans.html";
        }
    }

    /**
     * 请求我的钱包，保存并发送钱包事件
     */
    public void sendWalletEvent() {
        // The request runs asynchronously, so this method returns at once and the wallet store and
        // the event are updated only later, inside onSucceed.
        CommonSceneWrapper.getInstance().sendITRequestMyWallet().asObservable()
                .subscribe(new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseMyWallet>>() {
                    @Override
                    public void onComplete(QuasaFenSceneBase s) {
                        super.onComplete(s);
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseMyWallet> result) {
                        // Nothing is saved or posted unless the result and its response are both
                        // present and rcode is zero. A null or a non-zero rcode is dropped without
                        // notice, and failures only reach the base observer through onFailed.
                        if (result != null) {
                            if (result.getResp() != null) {
                                ZYPartyBusinessPtlbuf.ResponseMyWallet responseMyWallet = result.getResp();
                                if (responseMyWallet.getRcode() == 0) {
                                    // Each of these two lines builds its own Wallet from the same
                                    // response wallet, and the event carries only the coin and
                                    // goldBean fields of it.
                                    MyWalletDao.getInstance().saveWallet(new Wallet(responseMyWallet.getWallet()));
                                    EventBus.getDefault().post(new MyWalletEvent(new Wallet(responseMyWallet.getWallet()).coin, new Wallet(responseMyWallet.getWallet()).goldBean));
                                }
                            }
                        }

                    }
                });
    }
}
