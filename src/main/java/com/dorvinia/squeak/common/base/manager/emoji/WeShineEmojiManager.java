/*
 * Keeps app-wide state for WeShine emoji search: whether it is enabled, a set of search hot words
 * and a list of hot emoticons. checkIsEnableWeShine settles enablement from a config switch, a
 * stored preference and a server check, and on a zero rcode starts loadSearchHotWords. Each loader
 * reads its DAO cache on an io thread, then asks the server; a good reply cancels the pending
 * cache read, updates memory, saves back to the DAO and sets a finish flag that stops later loads.
 * getHotEmotions and isContainInHotWord read whatever is in memory at the time.
 */
package com.dorvinia.squeak.common.base.manager.emoji;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ProtocolStringList;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.WeShineEmotion;
import com.dorvinia.squeak.common.base.database.dao.HotWordDao;
import com.dorvinia.squeak.common.base.database.dao.WeShineEmotionDao;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.DebugUtil;
import com.dorvinia.squeak.common.base.utils.GeneralDataUnzipHelper;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class WeShineEmojiManager implements Serializable {
    /**
     * Built eagerly when the class loads, so getInstance normally returns this object at once.
     */
    private static volatile WeShineEmojiManager sSoleInstance = new WeShineEmojiManager();


    /**
     * The locked second null check means that, if the field were ever null, concurrent callers
     * would still build only one instance; volatile makes the published object visible to all
     * threads.
     */
    public static WeShineEmojiManager getInstance() {

        if (sSoleInstance == null) {

            synchronized (WeShineEmojiManager.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new WeShineEmojiManager();
                }
            }
        }
        return sSoleInstance;
    }

    /**
     * Gates isContainInHotWord and loadSearchHotWords; only checkIsEnableWeShine changes it.
     */
    private boolean mIsEnableWeShine = false;

    /**
     * Read from preferences before each hot-word request and replaced by the hash the server
     * returns.
     */
    private String mHotWordsMd5 = "";
    private boolean mIsLoadHotWordsFinish = false;
    private boolean mIsRequestingHotWords = false;
    /**
     * The cache read replaces this set wholesale, while a successful server reply adds to it.
     */
    private Set<String> mHotWords = new HashSet<>();

    private boolean mIsLoadHotEmojisFinish = false;
    private boolean mIsRequestingHotEmojis = false;
    /**
     * Stays null until the cache read or a server reply fills it.
     */
    private List<WeShineEmotion> mHotEmotions;

    public void checkIsEnableWeShine() {
        // With the config switch off the feature is disabled outright and no server check is made.
        if (ConfigCenter.Companion.isSupportWeShine()) {
            // Starts from the stored answer so isEnableWeShine has a value before the server
            // replies.
            mIsEnableWeShine = SharedPreferencesUtils.getIsSupportWeShine();
            ModuleServiceUtil.IMService.scene.sendITRequestIsUseWeShine()
                    .asObservable()
                    .timeout(30, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseIsUseWeShine>>() {
                        @Override
                        public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseIsUseWeShine> sceneResult) {
                            // A null result or response leaves both the flag and the stored
                            // preference as they were.
                            if (sceneResult != null && sceneResult.getResp() != null) {

                                if (sceneResult.getResp().getRcode() == 0) {
                                    // The flag must be true before the call below, since
                                    // loadSearchHotWords returns at once while the feature is
                                    // disabled.
                                    mIsEnableWeShine = true;
                                    loadSearchHotWords();
                                } else {
                                    // Any non-zero rcode turns the feature off, and that is stored
                                    // for the next start.
                                    mIsEnableWeShine = false;
                                }
                                SharedPreferencesUtils.setIsSupportWeShine(mIsEnableWeShine);
                            }
                        }
                    });
        } else {
            mIsEnableWeShine = false;
        }
    }

    /**
     * Loading is asynchronous, so the first call usually triggers a load and returns null; an
     * empty list is also returned as null.
     */
    public List<WeShineEmotion> getHotEmotions() {

        if (!mIsLoadHotEmojisFinish) {
            loadHotEmojis();
        }
        if (mHotEmotions == null || mHotEmotions.size() == 0) {
            return null;
        }
        return mHotEmotions;
    }

    /**
     * Returns false whenever the feature is off, even if words are loaded; matching is an exact
     * Set lookup on the tag.
     */
    public boolean isContainInHotWord(String tag) {
        if (!mIsEnableWeShine) {
            return false;
        }
        return mHotWords.contains(tag);
    }

    public boolean isEnableWeShine() {
        return mIsEnableWeShine;
    }


    public void loadHotEmojis() {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/emoji/WeShineEmojiManager");
        LogzTagUtils.d("WeShineEmojiManager loadHotEmojis");
        // Once a server list has been parsed and saved, no further requests are made.
        if (mIsLoadHotEmojisFinish) {
            return;
        }

        if (mIsRequestingHotEmojis) {
            return;
        }

        Disposable cacheDisposable = null;
        // The cache is read only when memory holds nothing, so a list already shown is not
        // replaced by older cached data.
        if (mHotEmotions == null || mHotEmotions.size() == 0) {
            Observable<List<WeShineEmotion>> cacheObservable = Observable.create(new ObservableOnSubscribe<List<WeShineEmotion>>() {
                @Override
                public void subscribe(ObservableEmitter<List<WeShineEmotion>> emitter) {
                    List<WeShineEmotion> cache = WeShineEmotionDao.getInstance().getCache();

                    emitter.onNext(cache);
                    emitter.onComplete();
                }
            });

            // There is no observeOn, so the cached list is assigned on the io thread.
            cacheDisposable = cacheObservable.subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<List<WeShineEmotion>>() {
                        @Override
                        public void accept(List<WeShineEmotion> list) {

                            mHotEmotions = list;
                        }
                    });
        }

        mIsRequestingHotEmojis = true;

        // The anonymous observer below needs an effectively final copy to cancel the cache read.
        Disposable finalCacheDisposable = cacheDisposable;
        ModuleServiceUtil.IMService.scene.sendITRequestHotEmoticons(0, "", "")
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mIsRequestingHotEmojis = false;
                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseHotEmoticons>>() {

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        // Debug-only toast; the finish flag stays false, so a later getHotEmotions
                        // call requests again.
                        DebugUtil.toast("请求热门表情失败");
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseHotEmoticons> sceneResult) {
                        if (sceneResult != null && sceneResult.getResp() != null) {
                            // Cancelling stops a cache result that has not arrived yet from
                            // overwriting the fresh server list; if the read already finished this
                            // does nothing.
                            if (finalCacheDisposable != null) {
                                finalCacheDisposable.dispose();
                            }
                            ZYIMBusinessPtlbuf.ResponseHotEmoticons resp = sceneResult.getResp();
                            // A non-zero rcode leaves memory and the finish flag untouched, so the
                            // next call retries.
                            if (resp.getRcode() == 0) {
                                ZYCommonModelPtlbuf.GeneralData emoticonGroup = resp.getEmoticonGroup();
                                // The payload is decoded according to its declared format; a null
                                // result skips the update.
                                ByteString byteString = GeneralDataUnzipHelper.unzipData(emoticonGroup.getFormat(), emoticonGroup.getData());
                                if (byteString != null) {

                                    ZYIMModelPtlbuf.EmoticonGroup group = null;
                                    try {
                                        // A malformed payload throws here; the trace is printed
                                        // and the finish flag stays false.
                                        group = ZYIMModelPtlbuf.EmoticonGroup.parseFrom(byteString);
                                        if (group != null) {

                                            // One WeShineEmotion per protobuf emoticon, in server
                                            // order: a group of 3 emoticons yields a list of 3.
                                            List<WeShineEmotion> tempHotEmotions = new ArrayList<>();
                                            for (int i = 0; i < group.getEmoticonsCount(); i++) {
                                                WeShineEmotion emotion = new WeShineEmotion(group.getEmoticons(i));
                                                tempHotEmotions.add(emotion);
                                            }
                                            // The whole list is swapped in, then saved so the next
                                            // start's cache read returns it, and only then marked
                                            // finished.
                                            mHotEmotions = tempHotEmotions;
                                            WeShineEmotionDao.getInstance().save(mHotEmotions);
                                            mIsLoadHotEmojisFinish = true;
                                        }
                                    } catch (InvalidProtocolBufferException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }

                    }
                });


    }

    /**
     * Returns early while the feature is disabled, after a finished load, or while a request is in
     * flight.
     */
    public void loadSearchHotWords() {

        if (!mIsEnableWeShine) {
            return;
        }
        if (mIsLoadHotWordsFinish) {
            return;
        }

        if (mIsRequestingHotWords) {
            return;
        }

        // Unlike loadHotEmojis, the cache is read on every call that passes the guards, whatever
        // memory holds.
        Observable<Set<String>> cacheObservable = Observable.create(new ObservableOnSubscribe<Set<String>>() {
            @Override
            public void subscribe(ObservableEmitter<Set<String>> emitter) {
                Set<String> cache = HotWordDao.getInstance().getCache();
                emitter.onNext(cache);
                emitter.onComplete();
            }
        });

        Disposable hotWordsDisposable = cacheObservable.subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Set<String>>() {
                    @Override
                    public void accept(Set<String> set) {
                        // Replaces the whole set on the io thread.
                        mHotWords = set;
                    }
                });

        // The stored hash is sent along with the request.
        mHotWordsMd5 = SharedPreferencesCommonUtils.getWeShineHotWordsMd5();
        mIsRequestingHotWords = true;

        ModuleServiceUtil.IMService.scene.sendITRequestSearchHotWords(0, "", mHotWordsMd5)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        mIsRequestingHotWords = false;
                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseSearchHotWords>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseSearchHotWords> sceneResult) {

                        if (sceneResult != null && sceneResult.getResp() != null) {
                            ZYIMBusinessPtlbuf.ResponseSearchHotWords resp = sceneResult.getResp();
                            if (resp.getRcode() == 0) {

                                ProtocolStringList hotWordsList = resp.getHotWordsList();
                                // The new hash is kept in memory here and written to preferences
                                // below along with the saved set.
                                mHotWordsMd5 = resp.getHotWordsMd5();
                                // Merges rather than replaces, so words already in memory stay and
                                // repeated words collapse in the Set.
                                mHotWords.addAll(hotWordsList);
                                // Cancels a pending cache read so a late cached set cannot replace
                                // the merged one.
                                hotWordsDisposable.dispose();
                                HotWordDao.getInstance().save(mHotWords);
                                SharedPreferencesCommonUtils.setWeShineHotWordsMd5(mHotWordsMd5);
                                mIsLoadHotWordsFinish = true;

                            }
                        }

                    }
                });
    }
}
