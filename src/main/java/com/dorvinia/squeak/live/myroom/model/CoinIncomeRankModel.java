/*
 * Requests a party's owner coin-income rank with a 30-second timeout, subscribing and observing on
 * the Android main thread. The reply is handled entirely inside the observer: outcomes are logged
 * through ServerLog, and a non-zero rcode or a failure is also toasted, but no data is handed back
 * to the caller. getCoinIncomeList subscribes a fresh observer built by getCoinIncomeRank, which
 * also records it for onDestroy.
 */
package com.dorvinia.squeak.live.myroom.model;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper.SceneException;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.common.base.utils.ServerLog;
import com.dorvinia.squeak.common.base.utils.ToastUtils;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CoinIncomeRankModel implements ICoinIncomeRankModel {

    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseListOwnerCoinIncomeRank>> ownerCoinIncomeRankObserver;

    /**
     * Builds the observer for one request and stores it in ownerCoinIncomeRankObserver as part of
     * the return, which is how onDestroy reaches it.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseListOwnerCoinIncomeRank>> getCoinIncomeRank() {
        return ownerCoinIncomeRankObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseListOwnerCoinIncomeRank>>() {
            @Override
            public void onSuccess(SceneResult<ZYPartyBusinessPtlbuf.ResponseListOwnerCoinIncomeRank> result) {
                // A missing result is only logged as an error, with no toast, unlike a non-zero
                // rcode.
                if (result.hasResult()) {
                    ZYPartyBusinessPtlbuf.ResponseListOwnerCoinIncomeRank response = result.getResult();
                    if (response.getRcode() == 0) {
                        ServerLog.i("ICoinIncomeRankModel", "onSuccess getPartyOnlineUsers success, responseUserOnlines size:" + response.getRanksCount());
                    } else {
                        ToastUtils.showToast(response.getMsg());
                        ServerLog.e("ICoinIncomeRankModel", "onSuccess getPartyOnlineUsers success, rcode not ok");
                    }
                } else {
                    ServerLog.e("ICoinIncomeRankModel", "onSuccess getPartyOnlineUsers fail, result.hasResult() is not true ");
                }
                // Both success and failure end in onFinish, which unsubscribes this observer;
                // onCancel only logs.
                onFinish();
            }

            @Override
            public void onFinish() {
                unSubscribe();
            }

            @Override
            public void onFail(SceneException e) {
                // super.onFail runs before the toast and the error log.
                super.onFail(e);
                ToastUtils.showFailToastForScene(e);
                ServerLog.e("ICoinIncomeRankModel", "onFail getPartyOnlineUsers fail, BaseSceneException e:" + e);
                onFinish();
            }

            @Override
            public void onCancel() {
                ServerLog.i("ICoinIncomeRankModel", "onCancel getPartyOnlineUsers fail, on cancel");
            }
        };
    }

    @Override
    public void getCoinIncomeList(long partyId, boolean isSelf, int channelType) {
        // isSelf is passed to the request unchanged; the interface declares this parameter as
        // isOwner.
        PartySceneWrapper.getInstance().sendITRequestCoinIncomeList(partyId, isSelf, channelType)
            .asObservable()
            .timeout(30L, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    if (ownerCoinIncomeRankObserver != null) {
                        ownerCoinIncomeRankObserver.unSubscribe();
                    }
                }
            }).subscribe(getCoinIncomeRank());
    }

    @Override
    public void onDestroy() {
        // Only the newest observer is held, because each getCoinIncomeList call overwrites the
        // field.
        if (ownerCoinIncomeRankObserver != null) {
            ownerCoinIncomeRankObserver.unSubscribe();
        }
    }

    @Override
    public void setLifeCycleDestroy(boolean lifeCycleDestroy) {
    }

}
