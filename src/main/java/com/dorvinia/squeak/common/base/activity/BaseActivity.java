/*
 * Serves as the shared base for the app's screens, adding lifecycle broadcasting, dialog helpers,
 * soft-keyboard handling and overlay views on top of AppCompatActivity. Each lifecycle override
 * sends an ActivityEvent into a BehaviorSubject for Rx binding, passes a numeric state to a
 * LifecycleObservable, and calls every registered ActivityLifecycleCallbacks. onCreate sets the
 * locale, task tracking, a view factory, a logout observer and a server-status check. onResume
 * reads static kick-out flags and shows the matching dialog. Each content-view change re-adds a
 * full-size default-page container on top, and onDestroy dismisses every dialog registered through
 * addDialog.
 */
package com.dorvinia.squeak.common.base.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.LayoutInflaterCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.cylavik.sdk.platformtools.model.LifecycleObservable;
import com.dorvinia.squeak.base.R;
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;
import com.dorvinia.squeak.base.base.models.ActivityResult;
import com.dorvinia.squeak.base.base.models.ShareViewModel;
import com.dorvinia.squeak.base.base.models.bean.ServiceAvailableBean;
import com.dorvinia.squeak.base.base.models.bean.Tips;
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.base.base.space.title.FillSpaceTitleInfo;
import com.dorvinia.squeak.base.base.space.title.IAddSpaceViewListener;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.ConfigurationChangeInjector;
import com.dorvinia.squeak.base.base.utils.LocaleUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.OkHttpClientManager;
import com.dorvinia.squeak.base.base.utils.SharedPreferencesBaseUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.base.base.views.dialogs.BaseActivityShowDialog;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.base.base.views.viewmodel.BaseActivityResultViewModel;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.base.manager.activity.TYLayoutInflaterFactory;
import com.dorvinia.squeak.common.base.view.DefaultPageView;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;
import com.dorvinia.squeak.common.base.view.view.CommonDefaultViewContainer;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 展示Activity基类
 */
public class BaseActivity extends AppCompatActivity implements ILifecycleListener<ActivityEvent> {

    /**
     * Request code passed by checkRecordPermissionAndStartActivity and matched in
     * onRequestPermissionsResult. A subclass that requests its own permissions must use a
     * different code, because any result carrying this value is handled here.
     */
    private static final int COMMON_CHECK_RECORD_PERMISSION = 1990;
    /**
     * Static, so one flag serves every instance. The next BaseActivity to reach onResume shows the
     * party kick-out dialog once and resets the flag to false, so later screens do not repeat it.
     */
    public static boolean isShowKickOutUserTips = false;
    /**
     * Static flag read and reset by handleGroupSpaceKickOutUser, both from onResume and from
     * onKickOutCheck.
     */
    public static boolean isGroupSpaceShowKickOutUserTips = false;
    /**
     * Message body for the party kick-out dialog. It is only read while isShowKickOutUserTips is
     * true.
     */
    public static String kickOutUserTipsText = "";
    /**
     * Message body for the group-space kick-out dialog. It is only read while
     * isGroupSpaceShowKickOutUserTips is true.
     */
    public static String kickOutGroupSpaceUserTipsText = "";
    public static boolean isShowAudienceKickout = false;
    /**
     * Possible return values of spaceTitleType. This base class returns TITLE_TYPE_LEVEL_TWO, and
     * a subclass overrides spaceTitleType to report level one.
     */
    public static final int TITLE_TYPE_LEVEL_ONE = 1;
    public static final int TITLE_TYPE_LEVEL_TWO = 2;
    /**
     * Kept so that a second group-space kick-out does not stack another dialog while this one is
     * still showing.
     */
    SafeDialog groupSpaceKickOutDialog;
    /**
     * The single progress dialog of this screen. showProgressDialog reuses it while it is showing,
     * and dismissProgressDialog sets it to null so the next call builds a fresh one.
     */
    protected SafeDialog progressDialog;
    /**
     * Null until the first setContentView or addContentView call. Each such call replaces it with
     * a new instance, so callers should fetch getDefaultView again after the content changes
     * rather than keep an old reference.
     */
    @Nullable
    private CommonDefaultViewContainer defaultPageContainer;
    /**
     * Dialogs handed in through addDialog. onDestroy dismisses each non-null entry, and an entry
     * stays referenced here until removeDialog takes it out.
     */
    private LinkedList<Dialog> mSafeDialogs = new LinkedList<>();
    /**
     * Created lazily on the first registration. A null list means nothing has ever registered, and
     * collectActivityLifecycleCallbacks then returns null, so every dispatch becomes a no-op.
     */
    private ArrayList<ActivityLifecycleCallbacks> mActivityLifecycleCallbacks;
    /**
     * removeMatchNotifyIfExist only acts while this is true and clears it. showMatchNotification
     * does not set it, so a caller that shows the overlay must set it for the overlay to be
     * removed later.
     */
    public boolean isShowingMatchView = false;
    public boolean isShowingAddFriendView = false;
    /**
     * Receives a numeric state from each lifecycle override and is exposed to ILifecycleListener
     * consumers through getLifecycleObservable.
     */
    private LifecycleObservable lifecycleObservable = new LifecycleObservable();
    /**
     * A BehaviorSubject replays the latest event to each new subscriber. A stream bound after
     * onStart therefore still knows the current phase and can pick the right end event.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Builds the party kick-out dialog used by handleKickOutUserFromParty.
     */
    private BaseActivityShowDialog mBaseActivityShowDialog = new BaseActivityShowDialog();
    /**
     * Intent held while the record-audio permission prompt is open. onRequestPermissionsResult
     * starts it on grant and clears it on denial.
     */
    private AbsModuleIntent mIntent = null;
    /**
     * Null unless setAddSpaceViewListener has been called. While it is null,
     * addSpaceLevelOneFillView and removeSpaceLevelOneFillView do nothing.
     */
    IAddSpaceViewListener addSpaceViewListener = null;

    /**
     * When false, a touch-down that succeeds in hiding the keyboard is consumed and never reaches
     * the views underneath.
     */
    private boolean clickShouldRspAfterSoftInputHide = true;
    /**
     * Off by default. dispatchTouchEvent only checks taps outside the focused EditText after
     * setShouldHideInput(true).
     */
    public boolean shouldHideInput = false;

    /**
     * 检测服务是否可用
     */
    private void checkServerAvailable() {
        // 是否已经展示过服务不可用弹窗
        Boolean mmkvValue = SharedPreferencesBaseUtils.getMmkvBoolean("KEY_SERVER_AVAILABLE_DIALOG_ISOPEN", false);
        // The MMKV flag is written only when the user confirms the outage dialog, so until then
        // this request runs on every onCreate of every screen except the entry screen.
        if (!mmkvValue) {
            String url = "http://maintain-config.example/server/aws/maintain.json";
            Request request = new Request.Builder().url(url).build();
            OkHttpClient okHttpClient = OkHttpClientManager.INSTANCE.getOkHttpClient();
            // enqueue runs the call on an OkHttp worker thread, so both callbacks arrive off the
            // main thread. A failed request shows nothing.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole body on the worker thread and can only be called
                    // once per response.
                    if (response != null && response.body() != null) {
                        String body = response.body().string();
                        try {
                            // Malformed JSON throws inside the try and is discarded by the catch,
                            // so no dialog appears. An empty body parses to null and is skipped by
                            // the next check.
                            ServiceAvailableBean serviceAvailable = new Gson().fromJson(body, ServiceAvailableBean.class);
                            // Only a parsed bean that reports not available leads to the dialog.
                            // Any other response leaves the screen unchanged.
                            if (serviceAvailable != null && !serviceAvailable.getAvailable()) {
                                // Dialogs must be created on the main thread, so the display step
                                // is posted back from the OkHttp worker.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Not cancelable, so back and outside taps cannot dismiss
                                        // it. Only pressing confirm runs the runnable that sets
                                        // the flag, which stops future checks.
                                        showAlertDialog(getString(R.string.服务弹窗标题), getLanguageTips(serviceAvailable.getTips()), getString(R.string.string_confirm), new Runnable() {
                                            @Override
                                            public void run() {
                                                SharedPreferencesBaseUtils.putMmkvBoolean("KEY_SERVER_AVAILABLE_DIALOG_ISOPEN", true);
                                            }
                                        }, false);
                                        // An analytics event is logged each time the dialog is
                                        // shown, including repeat displays before the user
                                        // confirms.
                                        ZYUmsAgentUtil.onEvent("ViewScreen", "$title", "aws停服弹窗", "page_type", "home_setting");
                                    }
                                });

                            }
                        } catch (Throwable e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies the list while holding its lock, so each dispatch loop works on a snapshot. A
     * callback that registers or unregisters during dispatch changes the list rather than the
     * array being walked. Returns null for a missing or empty list.
     */
    private Object[] collectActivityLifecycleCallbacks() {
        Object[] callbacks = null;
        if (null != mActivityLifecycleCallbacks) {
            synchronized (mActivityLifecycleCallbacks) {
                if (mActivityLifecycleCallbacks.size() > 0) {
                    callbacks = mActivityLifecycleCallbacks.toArray();
                }
            }
        }
        return callbacks;
    }

    /**
     * Calls onActivityCreated on each snapshotted callback in registration order. The dispatch
     * methods below follow the same pattern, each for its own event.
     */
    private void dispatchActivityCreated() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (null != callbacks) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityCreated();
            }
        }
    }

    private void dispatchActivityDestroyed() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (null != callbacks) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityDestroyed();
            }
        }
    }

    private void dispatchActivityPaused() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (null != callbacks) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityPaused();
            }
        }
    }

    private void dispatchActivityResumed() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (null != callbacks) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityResumed();
            }
        }
    }

    private void dispatchActivitySaveInstanceState() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (null != callbacks) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivitySaveInstanceState();
            }
        }
    }

    private void dispatchActivityStarted() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (null != callbacks) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityStarted();
            }
        }
    }

    private void dispatchActivityStopped() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (null != callbacks) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityStopped();
            }
        }
    }

    /**
     * 将ConnectivityManager持有的mContext替换为Application Context,避免Activity内存泄露
     */
    private void fixConnectivityManagerLeak() {
        // Uses the ConnectivityManager obtained from the application context, which is the
        // instance this method then rewrites.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return;
        }
        try {
            // Reads a hidden field through reflection. Any failure, such as a renamed field or a
            // hidden-API restriction, is caught and only logged, and the manager is left as it
            // was.
            @SuppressLint("PrivateApi")
            Class class1 = Class.forName("android.net.ConnectivityManager");
            Field mContext = class1.getDeclaredField("mContext");
            mContext.setAccessible(true);
            // Points the manager's context at the application context, which lives as long as the
            // process, so the manager no longer refers to an activity.
            mContext.set(connectivityManager, ApplicationContext.getContext());
            Logz.tag(getClass().getSimpleName()).d("connectivityManager 设置成功");
        } catch (Throwable t) {
            Logz.tag(getClass().getSimpleName()).d("connectivityManager 发生了异常");
        }
    }

    /**
     * 关闭ConstraintLayout的布局优化
     */
    private void fixedConstraintLatoutCrashed() {
        // Installs a Factory2 that inflates each tag itself. A LayoutInflater accepts only one
        // factory, so the factory that is installed first wins.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // Returning null from the older overload leaves view creation to the inflater's
                // default path.
                return null;
            }

            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // createView with a null prefix only resolves fully qualified class names. A bare
                // tag such as TextView throws, the catch returns null, and the inflater falls back
                // to its default creation.
                View renderView = null;
                try {
                    renderView = getLayoutInflater().createView(name, null, attrs);
                    // Optimization level 0 turns off ConstraintLayout's layout optimizer for every
                    // ConstraintLayout inflated through this factory.
                    if (renderView instanceof ConstraintLayout) {
                        LogzTagUtils.d("约束布局 %s", context);
                        ((ConstraintLayout) renderView).setOptimizationLevel(0);
                    }
                } catch (Exception e) {
                }
                return renderView;
            }
        });
    }

    /**
     * 获取当前语言对应的tips
     */
    private String getLanguageTips(Tips tips) {
        // Fallback text, returned when tips is null, when the language is not one of the seven
        // handled codes, or when the matching field is null or empty.
        String toast = getString(R.string.服务暂时中止通知);
        if (tips == null) {
            return toast;
        }
        // Example: with language "ar" and getAr() returning "", the fallback is returned. With
        // "es" and a non-empty getEs(), that text is returned. With "fr", the fallback is
        // returned.
        String language = LocaleUtil.getLocaleLanguage();

        if (language.equals("en")) {
            if (TextUtils.isNullOrEmpty(tips.getEn())) {
                return toast;
            } else {
                return tips.getEn();
            }
        } else if (language.equals("ar")) {
            if (TextUtils.isNullOrEmpty(tips.getAr())) {
                return toast;
            } else {
                return tips.getAr();
            }

        } else if (language.equals("ja")) {
            if (TextUtils.isNullOrEmpty(tips.getJa())) {
                return toast;
            } else {
                return tips.getJa();
            }

        } else if (language.equals("in")) {
            if (TextUtils.isNullOrEmpty(tips.getIn())) {
                return toast;
            } else {
                return tips.getIn();
            }

        } else if (language.equals("es")) {
            if (TextUtils.isNullOrEmpty(tips.getEs())) {
                return toast;
            } else {
                return tips.getEs();
            }

        } else if (language.equals("pt")) {
            if (TextUtils.isNullOrEmpty(tips.getPt())) {
                return toast;
            } else {
                return tips.getPt();
            }

        } else if (language.equals("vi")) {
            if (TextUtils.isNullOrEmpty(tips.getVi())) {
                return toast;
            } else {
                return tips.getVi();
            }
        } else {
            return toast;
        }
    }

    /**
     * 处理圈子直播间用户被踢
     */
    private void handleGroupSpaceKickOutUser() {
        if (isGroupSpaceShowKickOutUserTips) {
            isGroupSpaceShowKickOutUserTips = false;
            // The flag has already been consumed at this point. If the previous dialog is still
            // showing, this kick-out produces neither a new dialog nor a broadcast.
            if (null == groupSpaceKickOutDialog || !groupSpaceKickOutDialog.isShowing()) {
                // Cancelable, with an empty confirm action, so pressing the button only dismisses
                // the dialog.
                groupSpaceKickOutDialog = showDialog(ResUtil.getString(R.string.提示),
                        kickOutGroupSpaceUserTipsText,
                        ResUtil.getString(R.string.我知道了),
                        new Runnable() {
                            @Override
                            public void run() {
                            }
                        },
                        true);
                /**
                 * 发送被踢出的广播给直播模块
                 */
                sendExposureKickOutUserBroadcastReceiver();
            }

        }
    }

    /**
     * Lets a subclass run the group-space check outside onResume. Because the flag is cleared on
     * first use, repeated calls show at most one dialog per kick-out.
     */
    protected void onKickOutCheck() {
        handleGroupSpaceKickOutUser();
    }

    /**
     * 处理派对直播间用户被踢
     */
    private void handleKickOutUserFromParty() {
        if (isShowKickOutUserTips) {
            // Cleared before showing, so only the first screen to resume handles a given party
            // kick-out.
            isShowKickOutUserTips = false;
            // Unlike the group-space path, no check is made for a dialog that is already showing.
            // Each consumed flag shows a new kick-out dialog.
            mBaseActivityShowDialog.showKickAudienceDialog(this, kickOutUserTipsText, getString(R.string.string_comfirm));
            /**
             * 发送被踢出的广播给直播模块
             */
            sendExposureKickOutUserBroadcastReceiver();
        }
    }

    /**
     * Returns true only when the input method actually hid the keyboard. Returns false if no
     * InputMethodManager is available.
     */
    private Boolean hideInputMethod(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {
            return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;

    }

    /**
     * Returns true only when the focused view is an EditText and the raw touch lies outside its
     * window bounds, edges included. Example: a field at (100,200) sized 300x80 spans x 100..400
     * and y 200..280. A touch at (150,250) returns false, a touch at (50,250) returns true, and a
     * touch at exactly x=100 counts as outside. A null or non-EditText view returns false.
     */
    private boolean isShouldHideInput(View view, MotionEvent event) {
        if (view instanceof EditText) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);

            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int left = leftTop[0];
            int right = left + view.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && (event.getRawY() > top && event.getRawY() < bottom)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 监听登出事件
     */
    private void registerLoginOut() {
        try {
            // Observed with this activity as owner, so the observer is removed automatically on
            // destroy. Any exception while subscribing is swallowed.
            LiveDataBus.get().with("login_out", Boolean.class).observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean aBoolean) {
                    // 接收到登出事件，除登录页和入口页外关闭当前页面
                    if (!BaseActivity.this.getClass().getSimpleName().equals("LoginActivity")
                            && !BaseActivity.this.getClass().getSimpleName().equals("EntryPointActivity")) {
                        // Every other BaseActivity finishes itself, which is how one logout event
                        // closes the whole back stack.
                        finish();
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * 发送被踢出的广播给直播模块
     */
    private void sendExposureKickOutUserBroadcastReceiver() {
        // The explicit ComponentName delivers the broadcast only to that receiver class inside
        // this app's own package.
        Intent intent = new Intent();
        intent.setAction("com.dorvinia.squeak.live.action.EXPOSURE_KICK_OUT");
        ComponentName componentName = new ComponentName(getPackageName(), "com.dorvinia.squeak.live.receiver.ExposureKickOutUserBroadcastReceiver");
        intent.setComponent(componentName);
        sendBroadcast(intent);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // The container is re-added after super, so it sits above the view that was just added.
        super.addContentView(view, params);
        ensureDefaultPageContainer();
    }

    /**
     * Entries are not deduplicated. Adding the same dialog twice means it is dismissed twice in
     * onDestroy.
     */
    public void addDialog(final Dialog dialog) {
        mSafeDialogs.add(dialog);
    }

    public void addSpaceLevelOneFillView(FillSpaceTitleInfo titleInfo) {
        if (null != addSpaceViewListener) {
            addSpaceViewListener.addSpaceLevelOneFillView(titleInfo);
        }
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycleAndroid ends the stream at the event paired with the latest one emitted. For
        // example, a stream bound after START completes at STOP, and one bound after CREATE
        // completes at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    public void checkRecordPermissionAndStartActivity(AbsModuleIntent intent) {
        // Below API 23, permissions are granted at install time, so the target screen starts right
        // away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            intent.startActivity();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Kept for onRequestPermissionsResult. A second request made before the result arrives
            // replaces the first intent.
            this.mIntent = intent;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, COMMON_CHECK_RECORD_PERMISSION);
        } else {
            intent.startActivity();
        }
    }

    public void defaultEnd(BaseSceneWrapper.SceneException testTaskException) {
        // Always asks ShowUtils to show a toast for the error.
        this.defaultEnd(testTaskException.errType, true, testTaskException.errCode, testTaskException.errMsg, testTaskException.scene);
    }

    public void dismissProgressDialog() {
        // Setting the field to null makes progressDislogisShowing return false and forces the next
        // showProgressDialog call to build a new dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, so moves and ups are always passed through to super.
        if (shouldHideInput && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // getCurrentFocus can return null. isShouldHideInput returns false for null, so
            // hideInputMethod is never given a null view.
            if (isShouldHideInput(v, ev)) {
                //软键盘是否隐藏成功
                boolean isHide = hideInputMethod(v);
                if (isHide) {
                    // The touch is consumed only when the keyboard really hid and responses after
                    // hiding are turned off. Otherwise the tap also reaches the view under it.
                    if (!clickShouldRspAfterSoftInputHide) {
                        return true;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Nullable
    public DefaultPageView getDefaultView() {
        return defaultPageContainer != null ? defaultPageContainer.getDefaultView() : null;
    }

    @Override
    public LifecycleObservable getLifecycleObservable() {
        return lifecycleObservable;
    }

    @Override
    public LifecycleTransformer<ActivityEvent> getLifecycleTransformer() {
        // Binds ILifecycleListener consumers so their streams complete when DESTROY is emitted.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * 获取一个双选dialog
     */
    public SafeDialog getPosiNaviDialog(@NonNull final String title, @NonNull final String message,
                                        final String posistiveText, final String naviText,
                                        final Runnable navi, Runnable posi, boolean cancelable) {
        // Only builds the wrapper dialog and does not show it. The caller decides when to call
        // show.
        return new SafeDialog(this, CommonDialog.dialog(BaseActivity.this,
                title, message, posistiveText, posi, naviText, navi, cancelable));

    }

    @Override
    public Resources getResources() {
        // Every resource lookup goes through the application context, so the locale set in
        // onCreate applies to the app-wide Resources object.
        return getApplicationContext().getResources();
    }

    public void hideSoftKeyboard() {
        try {
            // A null focus means no view can own the keyboard, so nothing is done. Exceptions are
            // logged and not rethrown.
            if (this.getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) ApplicationContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != inputMethodManager) {
                    inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }

    }

    public boolean isSoftKeyboardShowing() {
        int screenHeight = this.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Heuristic: the keyboard counts as showing when the visible frame ends above two thirds
        // of the decor height. Example: a decor height of 2400 gives 2400*2/3 = 1600. A frame
        // bottom of 1500 returns true, and 2300 returns false.
        return screenHeight * 2 / 3 > rect.bottom;
    }

    @Override
    @CheckResult
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        // hide() exposes the events read-only, so subscribers cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogzTagUtils.i("onActivityResult %s", this);
        // Only results that carry data are forwarded. A result with a null Intent, for example
        // after the back button, never reaches either view model.
        if (data != null) {
            // Both view models are scoped to this activity. postValue delivers on the main loop,
            // and if two values are posted before delivery, only the latest reaches observers.
            ShareViewModel viewModel = ViewModelProviders.of(this).get(ShareViewModel.class);
            viewModel.getOnActivityResultCallLiveData().postValue(new ActivityResult(requestCode, resultCode, data));
            BaseActivityResultViewModel baseActivityResultViewModel = ViewModelProviders.of(this).get(BaseActivityResultViewModel.class);
            baseActivityResultViewModel.getMActivityResult().postValue(new ActivityResult(requestCode, resultCode, data));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The locale is forced before super.onCreate, so every view inflated afterwards
            // resolves strings in Chinese. Failures are printed and startup continues.
            if (AppManager.INSTANCE.isZhiya()) {
                Locale locale = new Locale("zh");
                //设置一个默认语言
                Locale.setDefault(locale);
                Configuration config = getResources().getConfiguration();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                config.locale = Locale.CHINESE;
                getResources().updateConfiguration(config, dm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogzTagUtils.d("%s onCreate,bundle=%s",
                getClass().getSimpleName(), savedInstanceState);
        // Registered before super.onCreate, so the task manager already knows about the activity
        // while the framework creates it.
        ActivityTaskManager.getInstance().addActivity(this);
        // Must run before super.onCreate. AppCompat installs its own view factory there, and an
        // inflater that already has a factory keeps the first one.
        new TYLayoutInflaterFactory(this).installViewFactory();
        super.onCreate(savedInstanceState);
        // Setup events are emitted after the matching super call, and teardown events before it,
        // so subscribers always see a live activity.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        lifecycleObservable.changeLifecycleState(1);
        dispatchActivityCreated();
        getWindow().setFormat(PixelFormat.RGBA_8888);
        ConfigurationChangeInjector.restoreState(this);
        // Calls the overridable setStatusBar, so a subclass can replace the translucent status
        // bar.
        setStatusBar();//设置沉浸模式

        registerLoginOut();
        // 检测服务是否可用
        if (!getClass().getSimpleName().equals("EntryPointActivity")) {
            checkServerAvailable();
        }

    }

    @Override
    protected void onDestroy() {
        // DESTROY is emitted before super.onDestroy, so Rx work bound to it is disposed while the
        // views still exist.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        lifecycleObservable.changeLifecycleState(6);
        super.onDestroy();
        dispatchActivityDestroyed();
        ActivityTaskManager.getInstance().removeActivity(this);
        LogzTagUtils.d("%s Lifecycle onDestroy %s", getClass().getSimpleName(), this);

        //销毁所有dialog
        for (Dialog dialog : mSafeDialogs) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        fixConnectivityManagerLeak();


        removeMatchNotifyIfExist();
        // Unregistering only when registered avoids EventBus's warning about an unknown
        // subscriber, and lets subclasses register or skip freely.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        LogzTagUtils.d("%s Lifecycle onPause %s", getClass().getSimpleName(), this);
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        lifecycleObservable.changeLifecycleState(4);
        super.onPause();
        dispatchActivityPaused();
        // While finishing, the keyboard is hidden already at pause. onStop hides it again in every
        // case.
        if (isFinishing()) {
            hideSoftKeyboard();//页面结束时强制隐藏输入法
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted. It falls through and
        // clears mIntent, the same as other request codes.
        if (requestCode == COMMON_CHECK_RECORD_PERMISSION && grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mIntent != null) {
                    mIntent.startActivity();
                }
                // On grant, the held intent is started and the method returns early, so mIntent is
                // cleared only on denial, on an empty result or for another request code.
                return;
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.need_record_permission));
            }
        }
        mIntent = null;
    }

    @Override
    protected void onResume() {
        LogzTagUtils.d("%s Lifecycle onResume %s", getClass().getSimpleName(), this);
        super.onResume();
        dispatchActivityResumed();
        // Kick-out checks run after super.onResume, so their dialogs attach to a foreground
        // window. The party check runs before the group-space check.
        handleKickOutUserFromParty();
        handleGroupSpaceKickOutUser();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Callbacks run after super has already written the Bundle.
        dispatchActivitySaveInstanceState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogzTagUtils.d("%s Lifecycle onStart %s", getClass().getSimpleName(), this);
        lifecycleSubject.onNext(ActivityEvent.START);
        lifecycleObservable.changeLifecycleState(2);
        dispatchActivityStarted();
    }

    @Override
    protected void onStop() {
        LogzTagUtils.d("%s Lifecycle onStop %s", getClass().getSimpleName(), this);
        lifecycleSubject.onNext(ActivityEvent.STOP);
        lifecycleObservable.changeLifecycleState(5);
        super.onStop();
        dispatchActivityStopped();
        // Hides the keyboard on every stop, so it never stays up over the next screen.
        hideSoftKeyboard();//强制隐藏输入法
    }

    /**
     * 进度对话框是否正在显示
     */
    public boolean progressDislogisShowing() {
        boolean ret = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            ret = true;
        }
        return ret;
    }

    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callbacks) {
        if (null == mActivityLifecycleCallbacks) {
            // Duplicates are allowed. A callback registered twice receives each event twice.
            mActivityLifecycleCallbacks = new ArrayList();
        }

        mActivityLifecycleCallbacks.add(callbacks);
    }

    /**
     * 从容器中移除dialog
     */
    public void removeDialog(final Dialog dialog) {
        // Removes only the first matching entry.
        mSafeDialogs.remove(dialog);
    }


    /**
     * 页面内移除匹配补充框
     */
    public void removeMatchNotifyIfExist() {
        try {
            final View decorView = getWindow().getDecorView();
            if (decorView != null) {
                // Nothing happens unless the flag is true. The flag is cleared at once, so a
                // second call during the exit animation does nothing.
                if (isShowingMatchView) {
                    final ViewGroup contentGroup = decorView.findViewById(android.R.id.content);

                    if (contentGroup != null && contentGroup instanceof FrameLayout && contentGroup.findViewById(R.id.matchContent) != null) {
                        // Slides the card out, then removes it 500 ms after the animation ends.
                        Animation mAnimDisapper = AnimationUtils.loadAnimation(this, R.anim.translate_bottom_to_up);
                        contentGroup.findViewById(R.id.matchContent).startAnimation(mAnimDisapper);
                        mAnimDisapper.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The delayed removal can run after the screen has
                                        // finished, so it skips views that are being torn down.
                                        if (!isDestroyed() && !isFinishing()) {
                                            try {
                                                contentGroup.removeView(contentGroup.findViewById(R.id.matchContent));
                                            } catch (Throwable th) {

                                            }
                                        }
                                    }
                                }, 500);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                    isShowingMatchView = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void removeSpaceLevelOneFillView(FillSpaceTitleInfo removeTitleInfo) {
        // Does nothing until setAddSpaceViewListener provides a listener.
        if (null != addSpaceViewListener) {
            addSpaceViewListener.removeSpaceLevelOneFillView(removeTitleInfo);
        }
    }


    /**
     * 设置IAddSpaceViewListener
     */
    public void setAddSpaceViewListener(IAddSpaceViewListener addSpaceViewListener) {
        this.addSpaceViewListener = addSpaceViewListener;
    }

    public void setClickShouldRspAfterSoftInputHide(boolean clickShouldRspAfterSoftInputHide) {
        // Pass false to have taps that dismiss the keyboard consumed instead of forwarded.
        this.clickShouldRspAfterSoftInputHide = clickShouldRspAfterSoftInputHide;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebuilds the default-page container, so getDefaultView returns the
        // new instance.
        ensureDefaultPageContainer();
    }

    @Override
    public void setRequestedOrientation(int orientation) {
        super.setRequestedOrientation(orientation);
    }

    public void setShouldHideInput(boolean shouldHideInput) {
        // Enables the tap-outside-EditText keyboard hiding done in dispatchTouchEvent.
        this.shouldHideInput = shouldHideInput;
    }

    public void setStatusBar() {
        // Called from onCreate after super, so the window already exists.
        StatusBarUtil.setTranslucent(this);
    }

    /**
     * 包含确定/取消的确认对话框
     */
    public SafeDialog showAlertDialog(@NonNull
                                              String title, @NonNull
                                              String msg) {
        // Shows the dialog through the wrapper's own helper and returns it so the caller can
        // dismiss it later.
        return SafeDialog.showAlertDialog(this, title, msg);
    }

    /**
     * 对话框
     */
    @Deprecated
    public void showDialog(String title, String message) {
        // Shows the dialog at once and returns no handle, so the caller cannot dismiss it.
        Dialog safeDialog = CommonDialog.confirmDialog(this, title, message, null);
        new SafeDialog(this, safeDialog).show();
    }


    /**
     * 展示匹配补充框
     */
    public void showMatchNotification(ZYPartyBusinessPtlbuf.PushInviteOnlineVoice model, final Runnable posiNavi, final Runnable posi) {
        final View decorView = getWindow().getDecorView();
        // Does nothing when the push model is null or the content frame is not a FrameLayout.
        if (decorView != null && model != null) {
            final ViewGroup contentGroup = decorView.findViewById(android.R.id.content);
            if (contentGroup != null && contentGroup instanceof FrameLayout) {
                final FrameLayout.LayoutParams params;
                // A card 248 dp tall across the full width, inset 16 dp on each side and 40 dp
                // from the top, pinned to the top of the content frame.
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ShowUtils.dp2px(this, 248.0F));
                params.topMargin = ShowUtils.dp2px(this, 40.0F);
                params.leftMargin = ShowUtils.dp2px(this, 16.0F);
                params.rightMargin = ShowUtils.dp2px(this, 16.0F);
                params.gravity = Gravity.TOP;
                // Inflated with the frame as parent but not attached, so the explicit params set
                // next control its size.
                final ViewGroup matchContent = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.match_notify_layout, contentGroup, false);
                matchContent.setLayoutParams(params);
                contentGroup.addView(matchContent);
                // 拦截点击，避免穿透到下层页面
                matchContent.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                    }
                });
                TextView tv_match_notify_title = matchContent.findViewById(R.id.tvContent);
                //对话框title赋值
                if (!TextUtils.isEmpty(model.getContent())) {
                    tv_match_notify_title.setText(model.getContent());
                }

                final Animation mAnimShake = AnimationUtils.loadAnimation(this, R.anim.match_dialog_view_shake);
                // Looked up from the whole content frame, which also finds the icon inside the
                // card that was just added.
                final View ivRing = contentGroup.findViewById(R.id.iftRingIcon);
                ivRing.setClickable(false);
                mAnimShake.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Restarting in onAnimationEnd loops the shake without end, until the
                        // close button cancels it and removes this listener.
                        ivRing.startAnimation(animation);

                    }
                });
                ivRing.startAnimation(mAnimShake);

                matchContent.findViewById(R.id.tvConnect).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Connect removes the overlay first, then runs posiNavi if one was given.
                        removeMatchNotifyIfExist();
                        if (posiNavi != null) {
                            posiNavi.run();
                        }

                    }
                });

                matchContent.findViewById(R.id.iftClose).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Stops the looping shake before removal, so the ring icon no longer
                        // restarts its animation.
                        mAnimShake.cancel();
                        mAnimShake.setAnimationListener(null);
                        removeMatchNotifyIfExist();
                        if (posi != null) {
                            posi.run();
                        }
                    }
                });
                Animation mAnimShow = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_bottom);
                // Plays the slide-in animation, while the ring shake runs separately on the icon.
                matchContent.startAnimation(mAnimShow);
            }
        }
    }

    /**
     * 对话框
     *
     * @param message 内容
     */
    public void showPosiNaviDialog(@NonNull final String title, @NonNull final String message, final Runnable posi) {
        // Builds and shows the dialog at once. No handle is returned.
        new SafeDialog(this, CommonDialog.dialog(this,
                title, message, posi)).show();
    }

    public void showProgressDialog() {
        // Uses the default progress style, is cancelable, and has no cancel callback.
        showProgressDialog(R.style.ProgressDialog, true, null);
    }

    public void showSoftKeyboard(EditText editText) {
        try {
            // The keyboard is requested only when the field accepts focus. A null field or a
            // refused focus does nothing.
            if (null != editText && editText.requestFocus()) {
                InputMethodManager inputMethodManager = (InputMethodManager) ApplicationContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != inputMethodManager) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }

            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }

    }

    @Override
    @SuppressLint(value = {"RestrictedApi"})
    @TargetApi(16)
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (intent == null) {
            // A null intent is replaced by an empty one before being handed to super.
            intent = new Intent();
        }

        super.startActivityForResult(intent, requestCode, options);
        // Activity.startActivity routes through this method, so every launch from a BaseActivity
        // gets the right-to-left transition.
        overridePendingTransition(R.anim.base_enter_righttoleft, R.anim.base_exit_righttoleft);
    }

    public void toast(String message) {
        ShowUtils.toast(message);
    }

    public void toastShortError(String message) {
        // Shows the same plain toast as toast().
        ShowUtils.toast(message);
    }

    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callbacks) {

        if (null != mActivityLifecycleCallbacks) {
            // Does nothing when no callback was ever registered.
            mActivityLifecycleCallbacks.remove(callbacks);
        }
    }

    /**
     * Activity覆盖默认生命周期接口
     */
    public interface ActivityLifecycleCallbacks {

        /**
         * Dispatched after super.onCreate and after CREATE is emitted to Rx subscribers.
         */
        void onActivityCreated();

        /**
         * Dispatched after super.onDestroy, before the activity leaves ActivityTaskManager and
         * before tracked dialogs are dismissed.
         */
        void onActivityDestroyed();

        /**
         * Dispatched after super.onPause, before the keyboard is hidden for a finishing screen.
         */
        void onActivityPaused();

        /**
         * Dispatched after super.onResume, before the kick-out dialogs are checked.
         */
        void onActivityResumed();

        /**
         * Dispatched after super.onSaveInstanceState, so the Bundle has already been written.
         */
        void onActivitySaveInstanceState();

        /**
         * Dispatched after super.onStart and after START is emitted.
         */
        void onActivityStarted();

        /**
         * Dispatched after super.onStop, before the keyboard is hidden.
         */
        void onActivityStopped();

    }

    /**
     * Activity层滑动隐藏键盘
     */
    protected void addHideKeyboardOnScrollListener(ListView listView) {
        // Replaces any scroll listener already set on the list.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Fires only when the user starts dragging, not when a fling settles.
                if (i == SCROLL_STATE_TOUCH_SCROLL) {
                    hideSoftKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // do nothing
            }
        });
    }

    /**
     * Activity层点击屏幕隐藏键盘
     */
    protected void addHideKeyboardOnTouchListener(ScrollView scrollView) {
        if (scrollView != null) {
            scrollView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    hideSoftKeyboard();
                    // Returns false so the ScrollView still handles the touch and scrolls. This
                    // replaces any earlier touch listener.
                    return false;
                }
            });
        }
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // The stream completes when the given event is emitted, whatever the current phase is.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    public void defaultEnd(int errType, int errCode, String errMsg, QuasaFenSceneBase scene) {
        this.defaultEnd(errType, true, errCode, errMsg, scene);
    }

    public void defaultEnd(int errType, boolean needToast, int errCode, String errMsg, QuasaFenSceneBase scene) {
        // needToast decides whether ShowUtils shows the error message as a toast.
        ShowUtils.defaultEnd(this, needToast, errType, errCode, errMsg, scene);
    }

    /**
     * 包含确定/取消的确认对话框（可定制确定文字）
     */
    public SafeDialog getPosiNaviDialog(String title, String msg, String posiText, String naviText, Runnable navi, Runnable posi) {
        // Always cancelable, and not shown. The caller must call show.
        return new SafeDialog(this
                , CommonDialog.dialog(this, title, msg, posiText, posi, naviText, navi, true)
        );
    }

    /**
     * 确认对话框（可定制确定文字）
     */
    public SafeDialog showAlertDialog(String title, String msg, String posiText, Runnable posi) {
        // Shown through the wrapper's helper, with a custom positive label and action.
        return SafeDialog.showAlertDialog(this, title, msg, posiText, posi);
    }

    /**
     * 包含确定/取消的确认对话框（可定制确定文字和取消文字）
     */
    public SafeDialog showAlertDialog(@NonNull String title, @NonNull String msg
            , String posiText, String naviText, Runnable navi) {

        return SafeDialog.showAlertDialog(this, title, msg, posiText, naviText, navi);
    }

    /**
     * 包含确定/取消的确认对话框（可定制确定文字和取消文字和是否可以取消气泡）
     *
     * @param cancelable 是否可以取消气泡
     */
    public SafeDialog showAlertDialog(String title, String msg, String posiText, String naviText, boolean cancelable, Runnable navi) {
        // Adds control over cancelability to the two-button variant.
        return SafeDialog.showAlertDialog(this, title, msg, posiText, naviText, cancelable, navi);
    }

    /**
     * 对话框
     */
    @Deprecated
    public void showDialog(String title, String message, Runnable runnable) {
        Dialog safeDialog = CommonDialog.confirmDialog(this, title, message, runnable);
        // Shows the dialog at once and returns no handle.
        new SafeDialog(this, safeDialog).show();
    }

    /**
     * 显示双选对话框,可设置是否可以取消气泡
     *
     * @param cancelable 是否可以取消气泡
     */
    public SafeDialog showPosiNaviDialog(String title, String msg, String posiText, String naviText, Runnable navi, Runnable posi, boolean cancelable) {
        SafeDialog safeDialog = new SafeDialog(this
                , CommonDialog.dialog(this, title, msg, posiText, posi, naviText, navi, cancelable)
        );
        // Shown right away and also returned, so the caller can dismiss it.
        safeDialog.show();
        return safeDialog;
    }

    /**
     * 显示双选对话框（可定制确定文字和取消文字）
     */
    public SafeDialog showPosiNaviDialog(String title, String msg, String posiText, String naviText, Runnable navi) {
        // The positive button has no action here. Only the negative runnable is supplied.
        SafeDialog safeDialog = new SafeDialog(this, CommonDialog.dialog(this, title, msg, posiText, null, naviText, navi));
        safeDialog.show();
        return safeDialog;
    }

    public void showProgressDialog(boolean cancelable) {
        // Uses the default progress style and no cancel callback.
        showProgressDialog(R.style.ProgressDialog, cancelable, null);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The container is rebuilt above the new content view.
        ensureDefaultPageContainer();
    }

    public SafeDialog showAlertDialog(@NonNull String title, @NonNull String msg
            , String posiText, Runnable posi, Boolean cancelable) {
        Dialog alertDialog = CommonDialog.alertDialog(this, title, msg, posiText, posi);
        SafeDialog safeDialog = new SafeDialog(this, alertDialog);
        // Applies cancelability to the wrapper before showing.
        safeDialog.setCancelable(cancelable);
        safeDialog.show();
        return safeDialog;

    }

    /**
     * 对话框
     */
    @Deprecated
    public void showDialog(String title, String message, String posiText, Runnable posi) {
        Dialog safeDialog = CommonDialog.confirmDialog(this, title, message, posiText, posi);
        // Shows the dialog at once and returns no handle.
        new SafeDialog(this, safeDialog).show();
    }

    public void showProgressDialog(boolean cancelable, Runnable negativeNavi) {
        // Uses the default style, and runs negativeNavi when the dialog is cancelled.
        showProgressDialog(R.style.ProgressDialog, cancelable, negativeNavi);
    }

    /**
     * 在content布局最上层添加缺省页容器
     */
    protected void ensureDefaultPageContainer() {
        Window window = getWindow();
        // Without a window there is no content frame to attach to, so nothing is done.
        if (window == null) {
            return;
        }
        View decorView = window.findViewById(android.R.id.content);
        // The container is only added when android.R.id.content is a FrameLayout.
        if (!(decorView instanceof FrameLayout)) {
            return;
        }
        FrameLayout contentLayout = (FrameLayout) decorView;
        // Detaches the earlier container, so at most one is attached after repeated setContentView
        // calls.
        if (defaultPageContainer != null && defaultPageContainer.getParent() != null && defaultPageContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) defaultPageContainer.getParent()).removeView(defaultPageContainer);
        }
        defaultPageContainer = new CommonDefaultViewContainer(this);
        // A Z translation of 10 draws the container above siblings with lower elevation.
        defaultPageContainer.setTranslationZ(10.0F);
        // Inserted at index childCount, so it becomes the last and topmost child and fills the
        // whole frame.
        contentLayout.addView(defaultPageContainer, contentLayout.getChildCount(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 确认对话框（可定制确定文字，是否可以取消气泡）
     */
    public SafeDialog showDialog(String title, String message, String posiText, Runnable posi, boolean cancelable) {
        // Shown right away and returned. cancelable controls back and outside dismissal.
        SafeDialog safeDialog = new SafeDialog(this, CommonDialog.confirmDialog(this, title, message, posiText, posi, cancelable));
        safeDialog.show();
        return safeDialog;
    }

    /**
     * 包含确定/取消的确认对话框（可定制确定文字,取消回调，取消气泡）
     */
    public void showDialog(String title, String message, String posiText, Runnable posi, Runnable navi, boolean cancelable) {
        Dialog safeDialog = CommonDialog.confirmDialog(this, title, message, posiText, posi, navi, cancelable);
        // Shows the dialog at once and returns no handle.
        new SafeDialog(this, safeDialog).show();
    }

    public void showPosiNaviDialog(@StringRes final int title, @StringRes final int message, Runnable posi) {
        // Resolves both string resources, then uses the single-action variant.
        showPosiNaviDialog(getString(title), getString(message), posi);
    }

    /**
     * 展示一个双选dialog
     */
    public SafeDialog showPosiNaviDialog(@NonNull final String title, @NonNull final String message,
                                         final String posi, final String navi,
                                         Runnable runnable, boolean cancelable) {
        SafeDialog showSafeDialog = new SafeDialog(this, CommonDialog.dialog(BaseActivity.this,
                title, message, posi, null, navi, runnable, cancelable));
        showSafeDialog.show();
        return showSafeDialog;
    }

    public void showProgressDialog(int progressStyle, boolean cancelable, Runnable negativeNavi) {
        // While a progress dialog is showing, only its cancelability and cancel listener are
        // updated. progressStyle is ignored and no second dialog appears.
        if (progressDialog != null && progressDialog.isShowing()) {
            Dialog dialog = progressDialog.getDialog();
            dialog.setCancelable(cancelable);
            if (negativeNavi != null) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        negativeNavi.run();
                    }
                });
            } else {
                // Clears any earlier cancel listener, so a stale callback does not run.
                dialog.setOnCancelListener(null);
            }
        } else {
            // Builds and shows a new dialog when none exists or the old one has been dismissed.
            progressDialog = new SafeDialog(this, CommonDialog.progressDialog(this, progressStyle, cancelable, negativeNavi));
            progressDialog.show();
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // The container is rebuilt above the new content view.
        ensureDefaultPageContainer();
    }

    public int spaceTitleType() {
        // Default is level two. A screen with a level-one title overrides this method.
        return TITLE_TYPE_LEVEL_TWO;
    }

    public void showPosiNaviDialog(@StringRes final int title, @StringRes final int message, @StringRes final int positive, @StringRes final int negetive, final Runnable navi) {
        // Resolves all four string resources, then uses the string-based variant.
        showPosiNaviDialog(getString(title), getString(message), getString(positive), getString(negetive), navi);
    }

    /**
     * 包含确定/取消的确认对话框（可定制确定文字,取消文字，取消气泡,touch外部，取消气泡）
     *
     * @param cancelOnOutSideClick 点击外部是否可以取消
     */
    public SafeDialog showPosiNaviDialog(String title, String message, String posiText, String naviText, Runnable navi, Runnable posi, boolean cancelOnOutSideClick, Runnable negativeNavi) {
        // Shown right away. negativeNavi is passed on as an extra callback.
        SafeDialog safeDialog = new SafeDialog(this, CommonDialog.dialog(this, title, message, posiText, posi, naviText, navi, cancelOnOutSideClick, negativeNavi));
        safeDialog.show();
        return safeDialog;
    }

    /**
     * 包含确定/取消的确认对话框（可定制确定文字,取消文字和额外回调）
     */
    public SafeDialog showPosiNaviDialog(String title, String message, String posiText, String naviText, Runnable navi, Runnable posi, Runnable negativeNavi) {
        // Shown right away with both button actions and the extra negative callback.
        SafeDialog safeDialog = new SafeDialog(this, CommonDialog.dialog(this, title, message, posiText, posi, naviText, navi, negativeNavi));
        safeDialog.show();
        return safeDialog;
    }

    /**
     * 包含确定/取消的确认对话框（可定制确定文字和取消文字和点击按钮的监听）
     *
     * @param cancelOnOutSideClick 点击外部是否可以取消
     */
    public void showPosiNaviDialog(String title, String message, String posiText, String naviText, CommonDialog.OnCommonDialogClickListener negativeListener, CommonDialog.OnCommonDialogClickListener positiveListener, boolean cancelOnOutSideClick) {
        // Button clicks go to the listener objects instead of Runnables. The dialog is shown and
        // not returned.
        Dialog dialog = CommonDialog.dialog(this, title, message, posiText, positiveListener, naviText, negativeListener, cancelOnOutSideClick);
        new SafeDialog(this, dialog).show();
    }
}
