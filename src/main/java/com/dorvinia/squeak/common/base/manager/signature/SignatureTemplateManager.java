/*
 * Keeps an in-memory list of signature template strings and hands out one at random, fetching the
 * list from the user service when it is empty. refreshSignatureTemplate does the fetch only when a
 * session exists and the list is empty, and fills the list on the main thread once a successful,
 * non-empty response arrives. getTemplate falls back to a localized string resource while the list
 * is empty. removeTemplate empties the list, so the next refresh requests it again.
 */
package com.dorvinia.squeak.common.base.manager.signature;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Random;

public class SignatureTemplateManager {
    /**
     * Shared cached templates. The list is written only from the request callback, which is
     * observed on the main thread, and from removeTemplate.
     */
    public ArrayList<String> mTemplate = new ArrayList<>();
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserSignatureTemplate>>
            mSignatureTemplateSceneObserver;

    private SignatureTemplateManager() {

    }

    private static class SingletonHolder {
        public static SignatureTemplateManager instance = new SignatureTemplateManager();
    }

    public static SignatureTemplateManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * With no templates, returns the string resource. Otherwise nextInt(size) picks an index from
     * 0 to size - 1, so with 3 templates any of indices 0, 1 or 2 can come back.
     */
    public String getTemplate() {
        String randomTemplate = "";
        if (mTemplate.size() == 0) {
            randomTemplate = ApplicationContext.getContext()
                    .getString(R.string.common_signature_template_manager_introduce_yourself);
        } else {
            int randomIndex = new Random().nextInt(mTemplate.size());
            randomTemplate = mTemplate.get(randomIndex);
        }
        return randomTemplate;
    }

    /**
     * Fetches at most once per filled cache: the list must be cleared through removeTemplate
     * before another request is sent.
     */
    public void refreshSignatureTemplate() {
        // Without a logged-in session no request is made and the list stays as it is.
        if (ZySessionDbHelper.getSession() == null) {
            return;
        }
        // An already filled list counts as loaded, so no network call is made.
        if (mTemplate.size() > 0) {
            return;
        }
        ModuleServiceUtil.UserService.scene
                .sendITRequestGetUserSignatureTemplate()
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mSignatureTemplateSceneObserver != null) {
                            mSignatureTemplateSceneObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mSignatureTemplateSceneObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserSignatureTemplate>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserSignatureTemplate> result) {
                        // A null result or a missing response body is ignored, and the existing
                        // list is kept.
                        if (result == null || result.getResp() == null) {
                            return;
                        }
                        ZYUserBusinessPtlbuf.ResponseGetUserSignatureTemplate response = result.getResp();
                        // The list is replaced only when rcode is 0 and at least one template came
                        // back. A failed or empty response keeps the current templates, so
                        // getTemplate never loses entries to a bad reply.
                        if (response.getRcode() == 0) {
                            if (response.getTemplatesCount() > 0) {
                                mTemplate.clear();
                                for (int index = 0; index < response.getTemplatesCount(); index++) {
                                    mTemplate.add(response.getTemplates(index));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Dropping the cache makes getTemplate return the fallback string until the next successful
     * refresh.
     */
    public void removeTemplate(){
        mTemplate.clear();
    }
}
