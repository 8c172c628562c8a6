/*
 * Fills the assistant bottom bar with menu buttons and sends taps on them to the server.
 * queryAssistanceBarItems first renders the menu JSON cached in SharedPreferences so the bar
 * appears at once. It then requests a fresh copy; on rcode 0 it caches the raw string and renders
 * it again, so the view may be drawn twice. handleMenuStr parses the "button" array into
 * MenuButton objects and posts the render to the main thread. clickMenuItem shows a loading state,
 * sends the tapped keyword, and then hides it with a toast on either outcome.
 */
package com.dorvinia.squeak.im.im.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.bean.MenuButton;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.utils.DebugUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.im.im.contract.IAssistanceBottomBarComponent;
import com.dorvinia.squeak.im.im.view.model.AssistanceBottomBarModelImpl;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AssistanceBottomBarPresenterImpl implements IAssistanceBottomBarComponent.IPresenter, IAssistanceBottomBarComponent.IModel.ICallback {

    private IAssistanceBottomBarComponent.IView mView = null;
    /**
     * Created in the constructor with this presenter as its callback; it is only handed out
     * through getModel.
     */
    private IAssistanceBottomBarComponent.IModel mModel = null;

    public AssistanceBottomBarPresenterImpl(IAssistanceBottomBarComponent.IView view) {
        this.mView = view;
        this.mModel = new AssistanceBottomBarModelImpl(this);
    }

    /**
     * Called both from the caller's thread and from the io thread that runs network callbacks. A
     * missing "button" key leaves an empty string for Gson to parse. Malformed JSON throws, is
     * logged and leaves the view unchanged.
     */
    private void handleMenuStr(String menuStr) {
        try {
            JSONObject jsonObject = new JSONObject(menuStr);
            String buttonJsonStr = "";
            if (jsonObject.has("button")) {
                buttonJsonStr = jsonObject.optString("button");
            }
            Gson gson = new Gson();
            final List<MenuButton> menuButtons = gson.fromJson(buttonJsonStr, new TypeToken<ArrayList<MenuButton>>() {
            }.getType());
            // Rendering is posted to the main handler because the network path reaches here on an
            // io thread. mView is checked again inside the Runnable because it runs later.
            ApplicationUtils.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {
                        mView.renderAssistanceBarItems(menuButtons);
                    }
                }
            });
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/AssistanceBottomBarPresenterImpl");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public IBaseModel getModel() {
        return this.mModel;
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void clickMenuItem(String keyword) {
        // The loading state is shown at once on the caller's thread, before the request is sent.
        mView.renderShowProgressLoading();
        // The 30-second timeout bounds the wait. observeOn(io) delivers both callbacks on an io
        // thread, so each callback posts its view work to the main handler.
        CommonSceneWrapper.getInstance().sendITRequestHelperMenusClick(keyword)
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseHelperMenusClick>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        // Hides the loading state and shows a "send failed" toast on the main
                        // thread.
                        ApplicationUtils.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.renderHideProgressLoading();
                                DebugUtil.toast("发送失败");
                            }
                        });
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseHelperMenusClick> result) {
                        // The response body is not read; only the fact of success is shown, as a
                        // "send succeeded" toast.
                        ApplicationUtils.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.renderHideProgressLoading();
                                DebugUtil.toast("发送成功");
                            }
                        });
                    }
                });
    }

    @Override
    public void queryAssistanceBarItems() {
        // The cached copy is rendered only when non-empty, so on first use the bar stays empty
        // until the server replies.
        String menusStr = SharedPreferencesUtils.getMenusStr();
        if (!TextUtils.isNullOrEmpty(menusStr)) {
            handleMenuStr(menusStr);
        }
        CommonSceneWrapper.getInstance().sendITRequestHelperMenus()
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseHelperMenus>>() {
                    // A failed or timed-out request does nothing, so whatever the cache rendered
                    // stays on screen.
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);

                    }

                    @Override
                    public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseHelperMenus> result) {
                        if (result != null && result.getResp() != null) {
                            ZYCommonBusinessPtlbuf.ResponseHelperMenus responseHelperMenus = result.getResp();
                            // A non-zero rcode is ignored and does not change the cache or the
                            // view.
                            if (responseHelperMenus.getRcode() == 0) {
                                try {
                                    String menusStr = responseHelperMenus.getMenus();
                                    // The raw string is stored before it is parsed, so the next
                                    // queryAssistanceBarItems call renders it from the cache
                                    // first.
                                    SharedPreferencesUtils.setMenusStr(menusStr);
                                    handleMenuStr(menusStr);
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/AssistanceBottomBarPresenterImpl$1");
                                    LogzTagUtils.e(e);
                                }
                            }
                        }
                    }
                });
    }
}
