/*
 * Presenter that checks each typed word against the hot-word list held by WeShineEmojiManager and,
 * on a match, requests matching emoticons through IMSceneWrapper, unpacks the returned group and
 * hands it to the view. A Handler created in the constructor clears the view five seconds after
 * results arrive or after scrolling goes idle; any other scroll state cancels that pending clear.
 * mSearchEmojiSceneDisposable holds the one search in flight, so a newer word or a non-matching
 * word cancels the older request. After onDestroy the handler is null, so later hide scheduling
 * does nothing.
 */
package com.dorvinia.squeak.im.im.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.manager.emoji.WeShineEmojiManager;
import com.dorvinia.squeak.common.base.utils.DebugUtil;
import com.dorvinia.squeak.common.base.utils.GeneralDataUnzipHelper;
import com.dorvinia.squeak.im.im.contract.IHotWordEmojiComponent;
import com.dorvinia.squeak.im.im.model.HotWordEmojiModelImpl;
import com.dorvinia.squeak.im.network.IMSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class HotWordEmojiPresenterImpl implements IHotWordEmojiComponent.IPresenter, IHotWordEmojiComponent.IModel.ICallback {

    private IHotWordEmojiComponent.IView mView = null;
    private IHotWordEmojiComponent.IModel mModel = null;
    private Handler uiHandler;
    /**
     * The Handler acts only on messages with this what code, and its only action is clearing the
     * view.
     */
    private final static int HIDE_MESSAGE = 1;
    private Disposable mSearchEmojiSceneDisposable;

    public HotWordEmojiPresenterImpl(IHotWordEmojiComponent.IView view) {
        mView = view;
        mModel = new HotWordEmojiModelImpl(this);
        // The no-argument Handler binds to the looper of the thread that runs this constructor, so
        // the hide callback runs on that thread.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HIDE_MESSAGE) {
                    if (mView != null) {
                        mView.renderEmojis(null);
                    }
                }
            }
        };
    }

    @Override
    public void init(Context ctx) {

    }

    @Override
    public void onStartLogic() {

    }


    @Override
    public void onStopLogic() {

    }

    @Override
    public void onDestroy() {
        if (uiHandler != null) {
            // A null token removes every pending message, so no hide fires after destroy; nulling
            // the field turns later scroll and hide calls into no-ops.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    @Override
    public void scrollStateChanged(int newState) {
        // 0: scrolling has stopped (idle)
        if (newState == 0) {
            delayHideEmojis();
        } else {
            if (uiHandler != null) {
                // Any non-idle state drops the pending hide, so the emojis stay visible while the
                // user scrolls.
                uiHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    private void delayHideEmojis() {
        if (uiHandler != null) {
            // Clearing first keeps at most one pending hide, so each call restarts the timer:
            // calls at 0 s and 3 s clear the view at 8 s, not 5 s.
            uiHandler.removeCallbacksAndMessages(null);
            Message hideMsg = Message.obtain(uiHandler, HIDE_MESSAGE);
            uiHandler.sendMessageAtTime(hideMsg, SystemClock.uptimeMillis() + 5 * 1000);
        }
    }


    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    @Override
    public void checkHotWord(String word) {
        if (WeShineEmojiManager.getInstance().isContainInHotWord(word)) {
            // The toast comes from DebugUtil and shows the matched word.
            DebugUtil.toast("匹配词语:" + word);
            searchEmoticonFromWeShine(word);
        } else {
            // A non-matching, non-empty word leaves any shown emojis until the timer clears them;
            // only an empty word clears them at once.
            if (TextUtils.isEmpty(word)) {
                mView.renderEmojis(null);
            }
            // Cancelling the in-flight search keeps results for an earlier word from being
            // rendered after the text has changed.
            if (mSearchEmojiSceneDisposable != null) {
                mSearchEmojiSceneDisposable.dispose();
                mSearchEmojiSceneDisposable = null;
            }
        }
    }

    private void searchEmoticonFromWeShine(final String word) {
        // The field is not cleared here because doOnSubscribe below stores the new request's
        // Disposable in it.
        if (mSearchEmojiSceneDisposable != null) {
            mSearchEmojiSceneDisposable.dispose();
        }
        // The timeout makes the stream fail if no response comes within 30 seconds.
        IMSceneWrapper.getInstance().sendITRequestSearchEmoticonFromWeShine(0, "", word, "")
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mSearchEmojiSceneDisposable = disposable;
                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseSearchEmoticonFromWeShine>>() {

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        DebugUtil.toast("请求表情失败");
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseSearchEmoticonFromWeShine> result) {
                        if (result != null && result.getResp() != null) {
                            ZYIMBusinessPtlbuf.ResponseSearchEmoticonFromWeShine resp = result.getResp();
                            // Only rcode 0 is handled; any other code leaves the view unchanged
                            // with no message.
                            if (resp.getRcode() == 0) {
                                ZYCommonModelPtlbuf.GeneralData generalData = resp.getEmoticonGroup();
                                // The emoticon group is sent as data plus a format field; a null
                                // result from unzipData means nothing is parsed or shown.
                                ByteString content = GeneralDataUnzipHelper.unzipData(generalData.getFormat(), generalData.getData());
                                if (content != null) {
                                    try {
                                        ZYIMModelPtlbuf.EmoticonGroup emoticonGroup = ZYIMModelPtlbuf.EmoticonGroup.parseFrom(content);
                                        if (mView != null) {
                                            mView.renderEmojis(emoticonGroup);
                                            // Freshly rendered results start the five-second hide
                                            // timer; scrolling cancels it and idle scrolling
                                            // restarts it.
                                            delayHideEmojis();
                                        }

                                    } catch (InvalidProtocolBufferException e) {
                                        // A malformed group is only logged, leaving the view as it
                                        // was.
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                    }
                });
    }

}
