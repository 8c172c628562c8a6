/*
 * Keeps the party background-music list for the whole process, loads it from the local database or
 * the server, downloads missing mp3 files into the music folder and reports the list to registered
 * callbacks on the main thread. loadBgMusics chooses between the in-memory list, the database and
 * a network request. A network result goes through onGetMusicListSuccess, which adds the tracks,
 * matches them against files on disk in filterDownloadedFile, starts downloads and saves the list.
 * Download callbacks find their track by id in quickGetMusic, update its status and save it.
 * Status 0 marks a track whose file is on disk, -1 one without a file, and -2 a failed download.
 */
package com.dorvinia.squeak.live.myroom.manager;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.squeak.base.base.models.FileModel;
import com.dorvinia.squeak.base.base.utils.LocaleUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.download.DownloadException;
import com.dorvinia.squeak.common.base.download.DownloadManager;
import com.dorvinia.squeak.common.base.download.DownloadRequest;
import com.dorvinia.squeak.live.common.base.utils.SharedPreferencesLiveUtils;
import com.dorvinia.squeak.live.common.database.bean.BgMusic;
import com.dorvinia.squeak.live.common.database.dao.BgMusicDao;
import com.dorvinia.squeak.live.myroom.model.MusicModel;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 背景音乐管理
 */
public class PartyBgMusicManager implements MusicModel.CallBack {
    private static final String LOG_TAG = "PartyBgMusicManager";
    private static final String SUFFIX = ".mp3";

    /**
     * Callbacks are held weakly, and doCallBack skips references that have been cleared.
     */
    private Set<WeakReference<CallBack>> callBackWeakReferences = new HashSet<>();
    /**
     * This same list object is passed to every callback and written to the database.
     */
    private List<BgMusic> cacheMusicList = new ArrayList<>();
    /**
     * Index by id, used by the download callbacks to find the track a finished download belongs
     * to.
     */
    private Map<Long, BgMusic> quickGetMusic = new HashMap<>();
    /**
     * Restored from preferences at construction and replaced by each successful server response.
     */
    private String performId;

    /**
     * Set when a request starts. It is cleared in onGetMusicListFail and in the success handler's
     * error and no-list branches.
     */
    private boolean isLoading;

    /**
     * bind textView to the data object
     */
    private final Map<Long, WeakReference<TextView>> bindDurationTextView = new HashMap<>();

    private static final PartyBgMusicManager ourInstance = new PartyBgMusicManager();

    public static PartyBgMusicManager getInstance() {
        return ourInstance;
    }

    private PartyBgMusicManager() {
        performId = SharedPreferencesLiveUtils.getBgMusicPerformanceId();
    }

    public void bindTextView2Data(long id, TextView textView) {
        bindDurationTextView.put(id, new WeakReference<>(textView));
    }

    public Map<Long, WeakReference<TextView>> getBindDurationTextView() {
        return bindDurationTextView;
    }

    public String getPerformanceId() {
        return performId;
    }

    public interface CallBack {
        void onUpdateList(List<BgMusic> musics);
    }

    /**
     * Registers the callback, then picks a source. A refresh goes to the network, a non-empty
     * in-memory list is reported at once, and otherwise the database is tried first. For example,
     * with no refresh, an empty cache, 3 stored rows and 2 matching files, 1 download starts and
     * the callbacks get all 3 rows right away.
     */
    public void loadBgMusics(CallBack callBack, boolean needRefresh) {
        synchronized (ourInstance) {
            if (callBack != null) {
                WeakReference<CallBack> callBackWeakReference = new WeakReference<>(callBack);
                callBackWeakReferences.add(callBackWeakReference);
            }

            if (needRefresh) {
                // Goes to the network even when a list is already cached, and skips the request if
                // one is already in flight.
                loadFromNetwork();
            } else if (PartyBgMusicManager.getInstance().cacheMusicList != null
                    && PartyBgMusicManager.getInstance().cacheMusicList.size() != 0) {
                doCallBack();
            } else {
                /**
                 * 首先从本地获取数据
                 * 1、过滤出已经下载好的
                 * 2、如果本地没有数据，就直接从网络拉取
                 * 3、本地没有文件，就从网络下载
                 * 4、走下载流程
                 */
                cacheMusicList = loadFromLocale();
                if (cacheMusicList == null || cacheMusicList.size() == 0) {
                    loadFromNetwork();
                } else {
                    for (BgMusic m : cacheMusicList) {
                        // Index the tracks so download callbacks can find them by id.
                        quickGetMusic.put(m.getId(), m);
                    }
                    List<BgMusic> needDownloadMusics = filterDownloadedFile();
                    downloadMusicList(needDownloadMusics);
                    // Callbacks receive the statuses filterDownloadedFile just set, while
                    // downloads carry on in the background.
                    doCallBack();
                }
            }
        }
    }

    private void asyncAddMusicList() {
        // The database write runs on the IO executor, and callbacks are posted only after it
        // finishes.
        ThreadExecutor.IO.execute(() -> {
            long sT = System.currentTimeMillis();
            BgMusicDao.getInstance().addMusicList(cacheMusicList);
            LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/manager/PartyBgMusicManager");
            LogzTagUtils.i("queueIdle AddMusicList Time : " + (System.currentTimeMillis() - sT));
            doCallBack();
        });

    }

    private void asyncUpdateMusic(final BgMusic m) {
        ThreadExecutor.IO.execute(() -> {
            BgMusicDao.getInstance().updateMusic(m);
            doCallBack();
        });
    }

    private List<BgMusic> loadFromLocale() {
        List<BgMusic> musicList;
        if (LocaleUtil.getLocaleLanguage().equals("ar")) {
            // Language type 1 is used for the "ar" locale and type 0 for every other locale.
            musicList = BgMusicDao.getInstance().getMusicByLanguageType(1);
        } else {
            musicList = BgMusicDao.getInstance().getMusicByLanguageType(0);
        }

        for (int i = 0; i < musicList.size(); i++) {
            // music stored locally but not in the ready state: remove its leftover file
            if (null != musicList.get(i) && musicList.get(i).getCurrentStatus() != 0) {
                // A track whose status is not 0 loses its file here, so filterDownloadedFile later
                // finds no file, sets it to -1 and downloads it again.
                deleteLocalMusicFile(musicList.get(i).getId());
            }
        }
        return musicList;
    }

    private void loadFromNetwork() {
        if (isLoading) {
            // A callback registered during an in-flight request is still notified when that
            // request finishes.
            return;
        }
        isLoading = true;
        // The result comes back through onGetMusicListSuccess or onGetMusicListFail on this
        // manager.
        new MusicModel().requestGetPartyMusics(this);
    }

    private void deleteLocalMusicFile(long id) {
        // The path is getMusicPath() with the id and ".mp3" appended and no separator added, so id
        // 42 gives getMusicPath() + "42.mp3".
        File file = new File(FileModel.getInstance().getMusicPath() + id + SUFFIX);
        if (file.exists()) {
            file.delete();
        }
    }

    private void doCallBack() {
        // Posting to the main looper runs listeners on the UI thread, whether the call came from
        // the IO executor or a network callback.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<CallBack> weakReference : callBackWeakReferences) {
                    if (weakReference != null && weakReference.get() != null) {
                        // Listeners get the shared list itself, not a copy.
                        weakReference.get().onUpdateList(cacheMusicList);
                    }
                }
            }
        });
    }

    private void downloadMusicList(List<BgMusic> musics) {
        if (musics != null) {
            for (BgMusic m : musics) {
                downloadMusic(m);
            }
        }
    }

    private void downloadMusic(BgMusic music) {
        if (music != null) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/manager/PartyBgMusicManager");
            LogzTagUtils.d(LOG_TAG + " downloadMusic id:" + music.getId());
            String name = music.getId() + SUFFIX;
            DownloadRequest request = new DownloadRequest.Builder().setName(music.getId() + SUFFIX)
                    .setUri(music.getUrl())
                    .setId(music.getId())
                    .setNeedUnzip(false)
                    .setFolder(new File(FileModel.getInstance().getMusicPath()))
                    .build();

            DownloadManager.getInstance().init(ApplicationContext.getContext());
            DownloadManager.getInstance().delete(name);
            // The id given to DLMusicCallBack is how completion and failure find the track in
            // quickGetMusic.
            DownloadManager.getInstance().download(request, name, new DLMusicCallBack(music.getId()));
        }
    }

    @Override
    public void onGetMusicListSuccess(ZYPartyBusinessPtlbuf.ResponseGetPartyMusics responseGetPartyMusics) {
        // A response counts as a success only when rcode is present and equals 0. Anything else
        // clears isLoading and reports the list unchanged.
        if (responseGetPartyMusics != null && responseGetPartyMusics.hasRcode()
                && responseGetPartyMusics.getRcode() == 0) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/manager/PartyBgMusicManager");
            LogzTagUtils.d(LOG_TAG + " onGetMusicListSuccess");
            performId = responseGetPartyMusics.getPerformanceId();
            // The performance id is saved so the next start of the process restores it in the
            // constructor.
            SharedPreferencesLiveUtils.setBgMusicPerformanceId(performId);
            List<ZYPartyModelPtlbuf.PartyMusic> bgms = responseGetPartyMusics.getPartyMusicsList();
            if (bgms != null) {
                for (int i = 0; i < bgms.size(); i++) {
                    BgMusic m = BgMusic.transformProtocol(bgms.get(i));
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/manager/PartyBgMusicManager");
                    LogzTagUtils.d(LOG_TAG + " onGetMusicListSuccess m id:" + m.getId());
                    // Every new track starts at -1 until filterDownloadedFile finds its file.
                    m.setCurrentStatus(-1);
                    // Tracks are appended to the existing list, not put in place of it.
                    PartyBgMusicManager.getInstance().cacheMusicList.add(m);
                    PartyBgMusicManager.getInstance().quickGetMusic.put(m.getId(), m);
                }
                // For example, if the server returns ids 1, 2 and 3 and the folder holds 2.mp3 and
                // 9.mp3, track 2 becomes 0, 9.mp3 is deleted, and tracks 1 and 3 are downloaded.
                List<BgMusic> needDownloadMusics = filterDownloadedFile();
                downloadMusicList(needDownloadMusics);
            } else {
                isLoading = false;
            }
            // The list is saved and callbacks fire even when the response carried no music list.
            asyncAddMusicList();
        } else {
            isLoading = false;
            doCallBack();
        }
    }

    private List<BgMusic> filterDownloadedFile() {
        // Starts as a copy of the cached list, and tracks whose file already exists are removed
        // from it below.
        List<BgMusic> needDownloadMusics = new ArrayList<>(PartyBgMusicManager.getInstance().cacheMusicList);

        // Keyed by file name, so a lookup needs the id followed by ".mp3".
        Map<String, File> fileMap = new HashMap<>();
        File mp3Location = new File(FileModel.getInstance().getMusicPath());
        if (mp3Location.exists()) {
            File[] files = mp3Location.listFiles();
            if (null != files) {
                for (File f : files) {
                    fileMap.put(f.getName(), f);
                }
            }
        }

        for (BgMusic bgm : PartyBgMusicManager.getInstance().cacheMusicList) {
            if (fileMap.keySet().contains(bgm.getId() + SUFFIX)) {
                // Removing matched names leaves only files that belong to no cached track, and the
                // loop below deletes those.
                fileMap.remove(bgm.getId() + SUFFIX);
                bgm.setCurrentStatus(0);
                bgm.setLocalPath(FileModel.getInstance().getMusicPath() + bgm.getId() + SUFFIX);
                // The same object taken from the cached list is removed, so the copy loses exactly
                // this track.
                needDownloadMusics.remove(bgm);
            } else {
                bgm.setCurrentStatus(-1);
            }
        }

        // files that belong to no cached music are removed
        for (String key : fileMap.keySet()) {
            File f = fileMap.get(key);
            if (f != null && f.exists()) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/manager/PartyBgMusicManager");
                LogzTagUtils.d(LOG_TAG + " delete file:" + f.getAbsolutePath());
                f.delete();
            }
        }
        return needDownloadMusics;
    }

    /**
     * An inner class, so it can reach quickGetMusic and asyncUpdateMusic on the manager.
     */
    private class DLMusicCallBack implements com.dorvinia.squeak.common.base.download.CallBack {
        private long id;

        public DLMusicCallBack(long id) {
            this.id = id;
        }

        @Override
        public void onConnecting() {

        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {

        }

        @Override
        public void onProgress(long finished, long total, int progress) {

        }

        @Override
        public void onCompleted() {
            /**
             * bgm下载完成后的回调，设置状态为下载完成
             */
            LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/manager/PartyBgMusicManager$DLMusicCallBack");
            LogzTagUtils.d(LOG_TAG + " onCompleted bg music completed.id:" + id);
            // Looks up the track by the id this callback was created with.
            BgMusic bgm = quickGetMusic.get(id);
            if (null != bgm) {
                bgm.setCurrentStatus(0);
                bgm.setLocalPath(FileModel.getInstance().getMusicPath() + bgm.getId() + SUFFIX);
            }
            // Saves the new status on the IO executor and then notifies listeners.
            asyncUpdateMusic(bgm);
        }

        @Override
        public void onDownloadPaused() {

        }

        @Override
        public void onDownloadCanceled() {

        }

        @Override
        public void onFailed(DownloadException e) {
            /**
             * 下载失败后的回调，删除文件，设置状态为下载失败
             */
            LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/manager/PartyBgMusicManager$DLMusicCallBack");
            LogzTagUtils.d(LOG_TAG + " onCompleted bg music onFailed.id:" + id);
            // Any partial file is removed, so a later filterDownloadedFile sets the track to -1
            // and downloads it again.
            deleteLocalMusicFile(id);
            BgMusic bgm = quickGetMusic.get(id);
            if (null != bgm) {
                bgm.setCurrentStatus(-2);
            }
            asyncUpdateMusic(bgm);
        }

        @Override
        public void onStarted() {

        }
    }

    /**
     * Only the in-memory list changes here: statuses 1 and 2 become 0, with no database write and
     * no callback.
     */
    public void resetAllMusicState() {
        if (cacheMusicList != null) {
            for (BgMusic bgMusic : cacheMusicList) {
                if (bgMusic.getCurrentStatus() == 1
                        || bgMusic.getCurrentStatus() == 2) {
                    bgMusic.setCurrentStatus(0);
                }
            }
        }
    }

    @Override
    public void onGetMusicListFail(BaseSceneWrapper.SceneException e) {
        /**
         * 请求服务端接口失败后的回调，不更改本地bgm
         */
        LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/manager/PartyBgMusicManager");
        LogzTagUtils.d(LOG_TAG + " onGetMusicListFail");
        // Clearing the flag lets the next load send a new request, and listeners still get the
        // unchanged cached list.
        isLoading = false;
        doCallBack();
    }
}
