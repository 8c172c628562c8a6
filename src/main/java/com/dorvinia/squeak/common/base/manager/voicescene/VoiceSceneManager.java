/*
 * Keeps the list of voice bottle scenes in memory, backed by VoiceSceneDao, and refreshes it from
 * the server. Reads try the memory list first, then the DAO, and request the server only when the
 * DAO returns null. The refresh replaces both the memory list and the stored rows. Lock updates
 * write through the DAO, reload the list, and notify listeners with a VoiceSceneUpdateEvent.
 */
package com.dorvinia.squeak.common.base.manager.voicescene;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.plugin.imagepicker.utils.ApplicationUtil;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.event.VoiceSceneUpdateEvent;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.ITRDSUtils;
import com.dorvinia.squeak.common.base.utils.database.dao.voiceScene.VoiceSceneDao;
import com.dorvinia.squeak.common.base.utils.database.db.VoiceScene;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VoiceSceneManager {

    /**
     * Set while a refresh request is in progress, so repeated refreshVoiceScene calls return
     * without sending another request.
     */
    private boolean isRequestVoiceScene = false;

    /**
     * In-memory copy of the scenes. Callers of getVoiceScene receive this same list instance.
     */
    private List<VoiceScene> mVoiceSceneData = new ArrayList<>();

    /**
     * Observer of the latest refresh request, kept so it can be unsubscribed.
     */
    private SceneObserver<SceneResult<ZYSoundcardBusinessPtlbuf.ResponseListVoiceBottleScene>> mVoiceSceneObserver;

    private VoiceSceneManager() {
    }

    /**
     * Returns the shared instance, created lazily by the holder class on first access.
     */
    public static VoiceSceneManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static VoiceSceneManager instance = new VoiceSceneManager();
    }


    /**
     * 获取本地所有小纸条场景Tag
     */
    public List<VoiceScene> getVoiceScene() {
        // A non-empty memory list is returned as-is without touching the DAO.
        if (mVoiceSceneData != null && !mVoiceSceneData.isEmpty()) {
            return mVoiceSceneData;
        }

        // An empty list from the DAO is returned without a refresh. Only a null result triggers
        // the server request.
        mVoiceSceneData = VoiceSceneDao.getInstance().getVoiceScene();

        // The refresh is asynchronous, so this call still returns null; the data arrives on a
        // later call.
        if (mVoiceSceneData == null) {
            refreshVoiceScene();
        }

        return mVoiceSceneData;
    }

    /**
     * Reads the DAO directly on each call rather than the memory list, so the result reflects the
     * stored rows.
     */
    public VoiceScene getVoiceSceneById(int sceneType) {
        List<VoiceScene> voiceScenes = VoiceSceneDao.getInstance().getVoiceScene();
        if (voiceScenes != null) {
            for (int i = 0; i < voiceScenes.size(); i++) {
                VoiceScene voiceScene = voiceScenes.get(i);
                if (voiceScene.getSceneType() == sceneType) {
                    return voiceScene;
                }
            }
        }
        return null;
    }

    /**
     * 获取本地场景Tag的名称
     */
    public String getVoiceSceneNameById(int sceneType) {
        VoiceScene scene = getVoiceSceneById(sceneType);
        if (scene != null) {
            return scene.sceneName;
        }

        // Unknown scene types yield an empty name rather than null.
        return "";
    }

    /**
     * 根据场景类型获取对应的标签名称
     *
     * @param type 场景类型
     */
    public String getVoiceSceneNameByType(int type) {
        // The same type maps to different labels depending on the app variant. For example, type 2
        // gives the mood label in one variant and tag_ji in the other, and type 1 has a label only
        // in the zhiya variant. Unlisted types, or other variants, give "".
        String sceneName = "";
        if (AppManager.INSTANCE.isTiya()) {
            switch (type) {
                case 0:
                    sceneName = ApplicationUtil.getContext().getString(R.string.tag_match);
                    break;
                case 2:
                    sceneName = ApplicationUtil.getContext().getString(R.string.tag_mood);
                    break;
                case 3:
                    sceneName = ApplicationUtil.getContext().getString(R.string.tag_sing);
                    break;
                default:
                    break;
            }

        } else if (AppManager.INSTANCE.isZhiya()) {
            switch (type) {
                case 0:
                    sceneName = ApplicationUtil.getContext().getString(R.string.tag_match_cp);
                    break;
                case 1:
                    sceneName = ApplicationUtil.getContext().getString(R.string.tag_king);
                    break;
                case 2:
                    sceneName = ApplicationUtil.getContext().getString(R.string.tag_ji);
                    break;
                case 3:
                    sceneName = ApplicationUtil.getContext().getString(R.string.tag_sing);
                    break;
                case 4:
                    sceneName = ApplicationUtil.getContext().getString(R.string.tag_mood);
                    break;
            }

        }

        return sceneName;
    }

    /**
     * 检查是否有可发纸条的场景
     */
    public boolean isVoiceAvailabled() {
        // Goes through getVoiceScene, so an empty cache can load from the DAO or start a refresh
        // as a side effect.
        List<VoiceScene> voiceScenes = getInstance().getVoiceScene();
        if (voiceScenes == null) {
            return false;
        }

        for (VoiceScene voiceScene : voiceScenes) {
            if (voiceScene.availabled) {
                return true;
            }
        }

        return false;
    }

    /**
     * 刷新小纸条场景
     */
    public void refreshVoiceScene() {
        // Without a session, no request is made and the current data is left unchanged.
        if (ZySessionDbHelper.getSession() == null) {
            return;
        }

        // Skips the request if one is already running. The flag is reset in onFailed and
        // onSucceed.
        if (isRequestVoiceScene) {
            return;
        }

        isRequestVoiceScene = true;
        // Start time passed to postNetOpResult so the report can include how long the request
        // took.
        final long requestStart = System.currentTimeMillis();
        ModuleServiceUtil.RecordService.scene
                .sendITRequestListVoiceBottleScene()
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mVoiceSceneObserver != null) {
                            mVoiceSceneObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mVoiceSceneObserver = new SceneObserver<SceneResult<ZYSoundcardBusinessPtlbuf.ResponseListVoiceBottleScene>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        isRequestVoiceScene = false;
                        // Reports the outcome with result flag 1 and the server error message. The
                        // success path reports flag 0.
                        ITRDSUtils.postNetOpResult(requestStart,
                                20996, 1, e.errMsg);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYSoundcardBusinessPtlbuf.ResponseListVoiceBottleScene> sceneResult) {
                        isRequestVoiceScene = false;
                        // Success is reported as soon as a response arrives, before the rcode is
                        // checked.
                        ITRDSUtils.postNetOpResult(requestStart,
                                20996, 0, "");
                        // A missing response or a non-zero rcode leaves the memory list and the
                        // stored scenes untouched.
                        if (sceneResult == null
                                || sceneResult.getResp() == null
                                || sceneResult.getResp().getRcode() != 0) {
                            return;
                        }
                        // An empty scene list also keeps the old data, so a refresh can only
                        // replace scenes, never clear them.
                        List<ZYSouncardModelPtlbuf.VoiceBottleScene> voiceBottleScenes = sceneResult.getResp().getScenesList();
                        // 删除原来所有的标签,保存新的标签
                        if (voiceBottleScenes != null
                                && voiceBottleScenes.size() > 0) {
                            // The memory list is refilled in place, so any caller already holding
                            // it sees the new scenes.
                            if (mVoiceSceneData == null) {
                                mVoiceSceneData = new ArrayList<>();
                            } else {
                                mVoiceSceneData.clear();
                            }
                            for (ZYSouncardModelPtlbuf.VoiceBottleScene scene : voiceBottleScenes) {
                                mVoiceSceneData.add(VoiceScene.covertFromProtocol(scene));
                            }

                            // The raw protocol scenes are persisted so later DAO reads return the
                            // same set as the memory list.
                            VoiceSceneDao.getInstance().addVoiceScene(voiceBottleScenes);
                        }
                    }
                });
    }

    /**
     * Clears both the stored scenes and the memory list, so the next getVoiceScene call reloads
     * from the DAO.
     */
    public void removeScene() {
        VoiceSceneDao.getInstance().removeScene();
        if (mVoiceSceneData != null) {
            mVoiceSceneData.clear();
        }
    }

    /**
     * 使场景入口失效
     * @param sceneType 场景类型
     * @param locked    是否失效
     */
    public void updateScene(int sceneType, boolean locked) {
        // Only when at least one row changed is the memory list reloaded from the DAO and an event
        // posted; otherwise nothing is signalled.
        if (VoiceSceneDao.getInstance().updateSceneLock(sceneType, locked) > 0) {
            mVoiceSceneData.clear();
            mVoiceSceneData = VoiceSceneDao.getInstance().getVoiceScene();
            EventBus.getDefault().post(new VoiceSceneUpdateEvent(sceneType, locked));
        }

    }

}
