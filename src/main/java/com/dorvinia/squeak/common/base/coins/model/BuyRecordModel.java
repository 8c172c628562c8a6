/*
 * Pages through transaction records of one type. requestBuyRecords sends the type, the paging
 * cursor and the refresh flag. On a success with rcode 0 it converts the returned records into
 * beans, then replaces or extends the accumulated list, then updates the last-page flag and the
 * cursor. After that it hands the whole list to the callback. Failures reach the callback as
 * onNetworkError. Once a response marks the last page, later calls return without sending
 * anything.
 */
package com.dorvinia.squeak.common.base.coins.model;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.common.base.coins.component.IBuyRecordComponent;
import com.dorvinia.squeak.common.base.coins.model.bean.TransationRecordBean;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYPaymentBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPaymentModelPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买记录Model
 */
public class BuyRecordModel implements IBuyRecordComponent.IModel {

    /**
     * Record type sent with every request; fixed at construction.
     */
    private int mType;
    /**
     * Paging cursor: starts empty and is replaced only when a response includes one.
     */
    private String mPerformanceId = "";
    private boolean mIsLastPage = false;
    private IBuyRecordComponent.IModel.ICallback mCallback;
    /**
     * Accumulated records. A refresh swaps in a new list, while a later page is appended to the
     * same instance already handed to onGetRecords.
     */
    private List<TransationRecordBean> mRecordBeans = new ArrayList<>();

    public BuyRecordModel(IBuyRecordComponent.IModel.ICallback callback, int type) {
        this.mCallback = callback;
        this.mType = type;
    }

    @Override
    public void requestBuyRecords(final boolean isRefresh) {
        // Set only from a response's isLastPage field, and nothing here clears it.
        if (mIsLastPage) {
            return;
        }
        CommonSceneWrapper.getInstance().sendITRequestTransactionRecords(mType, mPerformanceId, isRefresh)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SceneObserver<SceneResult<ZYPaymentBusinessPtlbuf.ResponseTransactionRecords>>() {
                    @Override
                    public void onComplete(QuasaFenSceneBase netSceneBase) {
                        super.onComplete(netSceneBase);
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        if(mCallback != null) {
                            mCallback.onNetworkError();
                        }
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYPaymentBusinessPtlbuf.ResponseTransactionRecords> result) {
                        if (result != null && result.getResp() != null) {
                            ZYPaymentBusinessPtlbuf.ResponseTransactionRecords response = result.getResp();
                            // A non-zero rcode produces no callback at all, neither records nor an
                            // error.
                            if (response.getRcode() == 0) {
                                // A response with zero records leaves mRecordBeans unchanged, even
                                // on a refresh, so the previous list is passed to the callback
                                // again.
                                if (response.getRecordsCount() > 0) {
                                    List<TransationRecordBean> transationRecordBeans = new ArrayList<>();
                                    List<ZYPaymentModelPtlbuf.transactionRecord> records = response.getRecordsList();
                                    for (ZYPaymentModelPtlbuf.transactionRecord record : records) {
                                        TransationRecordBean transationRecordBean = new TransationRecordBean(record);
                                        transationRecordBeans.add(transationRecordBean);
                                    }
                                    if (isRefresh) {
                                        // Refresh replaces the list. For example, 20 records held
                                        // plus a refresh returning 5 leaves 5; the same 5 as a
                                        // next page would leave 25.
                                        mRecordBeans = transationRecordBeans;
                                    } else {
                                        mRecordBeans.addAll(transationRecordBeans);
                                    }
                                }
                                if (response.hasIsLastPage()) {
                                    // Only the value 1 means last page; if the field is absent the
                                    // earlier flag is kept.
                                    mIsLastPage = response.getIsLastPage() == 1;
                                }
                                if (response.hasPerformanceId()) {
                                    mPerformanceId = response.getPerformanceId();
                                }
                                if (mCallback != null) {
                                    // Passes the full accumulated list, not just this page,
                                    // together with the current last-page flag.
                                    mCallback.onGetRecords(mRecordBeans, mIsLastPage);
                                }
                            }
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void setLifeCycleDestroy(boolean isDestroy) {

    }
}
