/*
 * Loads the party's comment-ban list page by page and reports each page to the callback.
 * mPerformanceId is the paging cursor: firstRefresh empties it, each successful reply with rcode 0
 * stores the server's value, and a non-empty cursor marks the next request as a load-more.
 * isRequesting lets only one request run at a time and is cleared on completion, failure or
 * success. Unban events with a valid row position are forwarded as onCancelBanSuccess(position).
 */
package com.dorvinia.squeak.live.party.models.model;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.mvp.BaseModel;
import com.dorvinia.squeak.live.party.components.IPartyOperateForbiddenWordComponent;
import com.dorvinia.squeak.live.party.event.PartyOperateCommentBanEvent;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.PartyOperateGeneralUserBean;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyOperateForbiddenWordModel extends BaseModel implements IPartyOperateForbiddenWordComponent.IModel {

    private IPartyOperateForbiddenWordComponent.IModel.ICallback mICallback;
    /**
     * Empty means the first page; otherwise it holds the cursor from the last successful page.
     */
    private String mPerformanceId = "";
    private long mPartyId;
    /**
     * Guards against overlapping page requests; it is set before sending and cleared by each
     * observer outcome.
     */
    private boolean isRequesting = false;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyCommentBanList>> commentBanListObserver;
    /**
     * Captured when the request is sent, so the reply is labelled by the cursor it used even
     * though handleSucceed updates the cursor.
     */
    private boolean mIsLoadMore;

    public PartyOperateForbiddenWordModel(IPartyOperateForbiddenWordComponent.IModel.ICallback callback, long partyId) {
        mICallback = callback;
        mPartyId = partyId;
    }

    @Override
    public void firstRefresh() {
        // Registration waits for the first refresh, and onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Resetting both the cursor and the guard forces a fresh first page, even while an earlier
        // request is still outstanding.
        mPerformanceId = "";
        isRequesting = false;
        requestPartyForbiddenWordList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventOperateCommentBanEvent(PartyOperateCommentBanEvent event) {
        if (event != null) {
            // Only unban events are handled, and position -1 is skipped; ban events are ignored
            // here.
            if (!event.isBan) {
                int position = event.operatePosition;
                if (position != -1 && mICallback != null) {
                    mICallback.onCancelBanSuccess(position);
                }
            }
        }
    }

    @Override
    public void requestPartyForbiddenWordList() {
        // A call made while a page is in flight is dropped, not queued.
        if (isRequesting) {
            return;
        }
        // For example, after firstRefresh the cursor is empty, so mIsLoadMore is false. Once a
        // reply stores a cursor, the next call sends it and mIsLoadMore is true.
        mIsLoadMore = !TextUtils.isNullOrEmpty(mPerformanceId);
        isRequesting = true;
        // The request times out after 30 seconds. Delivery happens on the main thread, where the
        // observer updates isRequesting and the cursor.
        PartySceneWrapper.getInstance()
                .sendITRequestPartyCommentBanList(mPartyId, mPerformanceId)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (commentBanListObserver != null) {
                            commentBanListObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createPartyCommentBanList());
    }

    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyCommentBanList>> createPartyCommentBanList() {
        return commentBanListObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyCommentBanList>>() {

            @Override
            public void onComplete(QuasaFenSceneBase scene) {
                super.onComplete(scene);
                isRequesting = false;
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException error) {
                super.onFailed(error);
                isRequesting = false;
            }

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyCommentBanList> result) {
                if (result != null && result.getResp() != null) {
                    handleSucceed(result.getResp());
                }
                isRequesting = false;
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponsePartyCommentBanList response) {
                // A missing or non-zero rcode leaves the cursor unchanged, so the next request
                // asks for the same page again.
                if (!response.hasRcode() || response.getRcode() != 0) {
                    return;
                }
                // Exceptions from conversion or from the callback are caught and printed, and
                // onSucceed still clears isRequesting afterwards.
                try {
                    if (response.getPerformanceId() != null) {
                        mPerformanceId = response.getPerformanceId();
                    }
                    PartyOperateGeneralUserBean mResource = PartyOperateGeneralUserBean.covertFromProtocol(response);
                    List<User> datas = mResource.getUsers();
                    if (null != mICallback) {
                        // Passes the converted users together with the load-more flag, the
                        // server's last-page flag and the response's count.
                        mICallback.onResponseForbiddenWordList(datas, mIsLoadMore, response.getLastPage(), response.getCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
