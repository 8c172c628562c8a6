/*
 * A shared Activity base class that turns Android lifecycle calls into three channels: an RxJava
 * BehaviorSubject of ActivityEvent values for RxLifecycle binding, a LifecycleObservable state
 * code, and a per-activity list of ActivityLifecycleCallbacks. onCreate optionally forces a
 * Chinese locale, registers the activity with ActivityTaskManager, applies the status bar style,
 * listens for the "login_out" bus event and starts a one-off server maintenance check. Static
 * kick-out flags set elsewhere are consumed in onResume, so the first activity to resume shows the
 * notice. The class also offers many SafeDialog factories, a single reusable progress dialog, soft
 * keyboard helpers, a sliding match banner, and a record-permission gate that resumes a saved
 * navigation intent after the user grants access.
 */
package com.dorvinia.squeak.base.base.views.activities;

import android.Manifest;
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
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.LayoutInflaterCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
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
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.ConfigurationChangeInjector;
import com.dorvinia.squeak.base.base.utils.LocaleUtil;
import com.dorvinia.squeak.base.base.utils.OkHttpClientManager;
import com.dorvinia.squeak.base.base.utils.SharedPreferencesBaseUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.base.base.views.dialogs.BaseActivityShowDialog;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.base.base.views.dialogs.SafeDialog;
import com.dorvinia.squeak.base.base.views.viewmodel.BaseActivityResultViewModel;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: activity基类
 */
public class BaseActivity extends AppCompatActivity implements ILifecycleListener<ActivityEvent> {

    /**
     * Request code for the RECORD_AUDIO request; onRequestPermissionsResult only acts on results
     * carrying this code.
     */
    private static final int COMMON_CHECK_RECORD_PERMISSION = 1990;
    /**
     * Static, so one text is shared by every instance; handleKickOutUserFromParty uses it for both
     * the party kick-out dialog and the audience kick-out dialog.
     */
    public static String kickOutUserTipsText = "";
    /**
     * Static one-shot flag: the next BaseActivity to resume sets it back to false before showing
     * the dialog, so only one activity shows the notice.
     */
    public static boolean isShowKickOutUserTips = false;//被踢出进入，是否显示提示
    /**
     * Also consumed and reset in handleKickOutUserFromParty, independently of
     * isShowKickOutUserTips; both dialogs can appear on the same resume.
     */
    public static boolean isShowAudienceKickout = false; //被踢出直播间，是否显示提示框
    /**
     * removeMatchNotifyIfExist does nothing unless this is true, and sets it back to false once it
     * has started the exit animation.
     */
    public boolean isShowingMatchView = false;
    public boolean isShowingAddFriendView = false;
    /**
     * Kept so that a second kick-out notice is not stacked on top of one that is still showing.
     */
    SafeDialog kickOutUserDialog;
    /**
     * The single progress dialog of this activity; it is null whenever none has been created or
     * dismissProgressDialog has run.
     */
    protected SafeDialog mProgressDialog;
    /**
     * 需要在页面销毁时关闭的对话框
     */
    private LinkedList<Dialog> mSafeDialogs = new LinkedList<>();
    /**
     * Created lazily on the first registration, so it stays null for activities that never
     * register a callback.
     */
    private ArrayList<ActivityLifecycleCallbacks> mActivityLifecycleCallbacks;
    /**
     * 生命周期接口
     */
    private LifecycleObservable lifecycleObservable = new LifecycleObservable();

    /**
     * 生命周期发射器
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * 生命周期接口
     */
    @NonNull
    @CheckResult
    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // hide() hands out a view that cannot be cast back to the subject, so callers can observe
        // events but cannot push fake ones.
        return lifecycleSubject.hide();
    }

    @NonNull
    @CheckResult
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // Streams composed with this transformer complete as soon as the given event is emitted on
        // lifecycleSubject.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @CheckResult
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycleAndroid picks the end event from the last emitted one, e.g. CREATE ends at
        // DESTROY and START ends at STOP. onResume emits no RESUME here, so a binding made while
        // resumed sees START and ends at STOP.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }
    /**
     * Helper that builds the audience kick-out dialog in handleKickOutUserFromParty.
     */
    private BaseActivityShowDialog mBaseActivityShowDialog = new BaseActivityShowDialog();
    /**
     * Navigation intent held while the RECORD_AUDIO prompt is open; onRequestPermissionsResult
     * starts it after a grant.
     */
    private AbsModuleIntent mIntent = null;

    @Override
    protected void onStart() {
        super.onStart();
        Ln.d("%s Lifecycle onStart %s", this.getClass().getSimpleName(), this);
        // Emitted after super.onStart, so subscribers bound to START run against a started
        // activity.
        lifecycleSubject.onNext(ActivityEvent.START);
        lifecycleObservable.changeLifecycleState(2);
        dispatchActivityStarted();
    }

    /**
     * Overlays a notification banner on the content view: full width, 248dp tall, 40dp from the
     * top with 16dp side margins. It does nothing when data is null or the content root is not a
     * FrameLayout.
     */
    public void showMatchNotification(ZYPartyBusinessPtlbuf.PushInviteOnlineVoice data, Runnable onConnect, Runnable onClose) {
        View decorView = getWindow().getDecorView();
        if (decorView != null && data != null) {
            ViewGroup rootView = decorView.findViewById(android.R.id.content);
            // FrameLayout.LayoutParams and Gravity.TOP only take effect in a FrameLayout parent,
            // hence the type check.
            if (rootView != null && rootView instanceof FrameLayout) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ShowUtils.dp2px(this, 248));
                lp.topMargin = ShowUtils.dp2px(this, 40);
                lp.leftMargin = ShowUtils.dp2px(this, 16);
                lp.rightMargin = ShowUtils.dp2px(this, 16);
                lp.gravity = Gravity.TOP;
                // Inflated with attachToRoot false so the params built above replace the layout's
                // own; the view is then added explicitly.
                final ViewGroup matchLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.match_notify_layout, rootView, false);
                matchLayout.setLayoutParams(lp);
                rootView.addView(matchLayout);
                // A click listener makes the banner clickable, so taps on its empty area are
                // consumed and do not reach the views underneath.
                matchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                TextView tvContent = matchLayout.findViewById(R.id.tvContent);

                // An empty or null content keeps the text already set in the layout.
                if (!TextUtils.isEmpty(data.getContent())) {
                    tvContent.setText(data.getContent());
                }
                //铃铛抖动动画
                final Animation animation = AnimationUtils.loadAnimation(this, R.anim.match_dialog_view_shake);
                // Looked up from rootView rather than matchLayout, so the first view with this id
                // anywhere in the content tree receives the animation.
                View iftRingIcon = rootView.findViewById(R.id.iftRingIcon);
                iftRingIcon.setClickable(false);
                //动画结束后重新开始，循环抖动
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iftRingIcon.startAnimation(animation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                iftRingIcon.startAnimation(animation);

                matchLayout.findViewById(R.id.tvConnect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The banner is removed before onConnect runs, so the callback sees a
                        // screen without the banner.
                        removeMatchNotifyIfExist();
                        if (onConnect != null) {
                            onConnect.run();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                matchLayout.findViewById(R.id.iftClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling alone would still fire onAnimationEnd and restart the loop,
                        // so the listener is cleared before the banner is removed.
                        animation.cancel();
                        animation.setAnimationListener(null);
                        removeMatchNotifyIfExist();
                        if (onClose != null) {
                            onClose.run();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                //显示匹配动画
                Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_bottom);
                // Entry slide-in; removeMatchNotifyIfExist plays the reverse slide before taking
                // the view out.
                matchLayout.startAnimation(alphaAnimation);
            }
        }
    }

    @Override
    protected void onResume() {
        Ln.d("%s Lifecycle onResume %s", this.getClass().getSimpleName(), this);
        // Unlike onStart and onPause, nothing is emitted to lifecycleSubject or
        // lifecycleObservable here; only the callbacks and the kick-out check run, and they run on
        // every resume.
        super.onResume();
        dispatchActivityResumed();
        handleKickOutUserFromParty();
    }

    private void handleKickOutUserFromParty() {
        // The flag is cleared before the dialog check, so a notice that arrives while a kick-out
        // dialog is already showing is dropped rather than queued.
        if (isShowKickOutUserTips) {
            isShowKickOutUserTips = false;
            if (kickOutUserDialog == null || !kickOutUserDialog.isShowing()) {
                // The empty Runnable gives the button nothing to do beyond closing; the returned
                // SafeDialog is kept so the isShowing check above works next time.
                kickOutUserDialog = showDialog(ResUtil.getString(R.string.提示), kickOutUserTipsText, ResUtil.getString(R.string.我知道了), new Runnable() {
                    @Override
                    public void run() {

                    }
                }, true);
                // Sent only when a new dialog was actually shown, so each broadcast matches one
                // displayed notice.
                sendExposureKickOutUserBroadcastReceiver();
            }
        }
        // 观众被踢出直播间
        if (isShowAudienceKickout) {
            isShowAudienceKickout = false;
            mBaseActivityShowDialog.showKickAudienceDialog(this, kickOutUserTipsText, getString(R.string.string_comfirm));
        }
    }

    private void sendExposureKickOutUserBroadcastReceiver() {
        Intent broadIntent = new Intent();
        broadIntent.setAction("com.dorvinia.squeak.live.action.EXPOSURE_KICK_OUT");
        // Setting an explicit component delivers the broadcast to that one receiver class in this
        // package instead of to any matching receiver.
        broadIntent.setComponent(new ComponentName(getPackageName(), "com.dorvinia.squeak.live.receiver.ExposureKickOutUserBroadcastReceiver"));
        sendBroadcast(broadIntent);
    }

    @Override
    protected void onPause() {
        Ln.d("%s Lifecycle onPause %s", this.getClass().getSimpleName(), this);
        // PAUSE is emitted before super.onPause so streams bound to PAUSE stop while the activity
        // is still in its paused transition.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        lifecycleObservable.changeLifecycleState(4);
        super.onPause();
        dispatchActivityPaused();
        // The keyboard is only dismissed here when the activity is finishing; onStop hides it in
        // every case.
        if (this.isFinishing()) {
            hideSoftKeyboard();
        }
    }

    /**
     * 统一使用Application的资源
     */
    @Override
    public Resources getResources() {
        // Every lookup goes to the application's resources, so the locale change in onCreate
        // updates the configuration shared by the whole app rather than a per-activity copy.
        return getApplicationContext().getResources();
    }

    @Override
    protected void onStop() {
        Ln.d("%s Lifecycle onStop %s", this.getClass().getSimpleName(), this);
        // STOP is emitted before super.onStop, ending bindToLifecycle streams started in onStart.
        lifecycleSubject.onNext(ActivityEvent.STOP);
        lifecycleObservable.changeLifecycleState(5);

        super.onStop();
        dispatchActivityStopped();
        hideSoftKeyboard();
    }

    @Override
    protected void onDestroy() {
        // DESTROY is emitted first so bound streams end before the activity tears down its views
        // and dialogs.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        lifecycleObservable.changeLifecycleState(6);
        super.onDestroy();
        dispatchActivityDestroyed();
        // Pairs with addActivity in onCreate, keeping the task manager's list free of destroyed
        // activities.
        ActivityTaskManager.getInstance().removeActivity(this);
        Ln.d("%s Lifecycle onDestroy %s", this.getClass().getSimpleName(), this);
        // Dismisses every dialog registered through addDialog; null entries are skipped.
        for (Dialog dialog : mSafeDialogs) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        removeMatchNotifyIfExist();
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // A null intent is replaced by an empty one before reaching the framework.
        if (intent == null) {
            intent = new Intent();
        }
        super.startActivityForResult(intent, requestCode, options);
        // Activity.startActivity routes through this overload with request code -1, so plain
        // starts also get the right-to-left transition.
        overridePendingTransition(R.anim.base_enter_righttoleft, R.anim.base_exit_righttoleft);
    }

    /**
     * 显示提示文字的alertdialog
     *
     * @param title
     * @param message
     */
    public SafeDialog showAlertDialog(String title, String message) {
        return SafeDialog.showAlertDialog(this, title, message);
    }

    /**
     * 显示提示文字的alertdialog
     *
     * @param title
     * @param message
     * @param buttonText
     */
    public SafeDialog showAlertDialog(String title, String message, String buttonText, Runnable runnable) {
        return SafeDialog.showAlertDialog(this, title, message, buttonText, runnable);
    }

    /**
     * 显示提示文字的alertdialog
     * 增加是否响应返回键
     *
     * @param title
     * @param message
     * @param buttonText
     */
    public SafeDialog showAlertDialog(String title, String message, String buttonText, Runnable runnable,
                                      Boolean mCancelable) {
        // Builds the dialog with CommonDialog and wraps it in SafeDialog; cancelable controls
        // whether the back key closes it.
        Dialog mDialog = CommonDialog.alertDialog(this, title, message, buttonText, runnable);
        SafeDialog safeDialog = new SafeDialog(this, mDialog);
        safeDialog.setCancelable(mCancelable);
        safeDialog.show();
        return safeDialog;
    }

    /**
     * 确认取消对话框
     *
     * @param title
     * @param message
     * @param buttonPostivte
     * @param buttonNegative
     * @param runnable
     */
    public SafeDialog showAlertDialog(String title, String message, String buttonPostivte,
                                      String buttonNegative, Runnable runnable) {
        return SafeDialog.showAlertDialog(this, title, message, buttonPostivte, buttonNegative, runnable);
    }


    /**
     * 确认取消对话框
     *
     * @param title
     * @param message
     * @param buttonPostivte
     * @param buttonNegative
     * @param runnable
     */
    public SafeDialog showAlertDialog(String title, String message, String buttonPostivte,
                                      String buttonNegative, boolean isCancel, Runnable runnable) {
        // Same as the previous overload plus isCancel, passed to SafeDialog.showAlertDialog
        // unchanged.
        return SafeDialog.showAlertDialog(this, title, message, buttonPostivte, buttonNegative, isCancel, runnable);
    }

    /**
     * 显示单按钮对话框
     *
     * @param title
     * @param message
     */
    public void showDialog(String title, String message) {
        // These void overloads show the dialog and keep no reference, so callers cannot dismiss it
        // themselves.
        Dialog dialog = CommonDialog.confirmDialog(this, title, message, null);
        new SafeDialog(this, dialog).show();
    }

    /**
     * 显示正负对话框
     *
     * @param title
     * @param message
     * @param runnable
     */
    public void showDialog(String title, String message, Runnable runnable) {
        Dialog dialog = CommonDialog.confirmDialog(this, title, message, runnable);
        new SafeDialog(this, dialog).show();
    }

    /**
     * dialog提示正常对话框
     * 一个确认取消对话框
     *
     * @param title
     * @param message
     * @param buttonText
     * @param runnable
     */
    public void showDialog(String title, String message, String buttonText, Runnable runnable) {
        Dialog dialog = CommonDialog.confirmDialog(this, title, message, buttonText, runnable);
        new SafeDialog(this, dialog).show();
    }

    /**
     * dialog提示正常对话框
     * 一个确认取消对话框
     *
     * @param title
     * @param message
     * @param buttonText
     * @param runnable
     */
    public SafeDialog showDialog(String title, String message, String buttonText, Runnable runnable,
                                 boolean isCancel) {
        // Returns the SafeDialog so callers such as handleKickOutUserFromParty can keep it and
        // check isShowing.
        Dialog dialog = CommonDialog.confirmDialog(this, title, message, buttonText, runnable, isCancel);
        SafeDialog safeDialog = new SafeDialog(this, dialog);
        safeDialog.show();
        return safeDialog;
    }

    /**
     * 一个确认取消对话框
     * 增加是否允许取消
     *
     * @param title
     * @param message
     * @param buttonText
     * @param runnable
     */
    public void showDialog(String title, String message, String buttonText, Runnable runnable,
                           Runnable mCancelRunnable, boolean mcancelable) {
        // Passes both the confirm and cancel runnables along with whether the dialog may be
        // cancelled.
        Dialog dialog = CommonDialog.confirmDialog(this, title, message, buttonText, runnable,
                mCancelRunnable, mcancelable);
        new SafeDialog(this, dialog).show();
    }


    /**
     * dialog提示正常对话框
     * 正负按钮的确认取消对话框
     *
     * @param title
     * @param message
     * @param runnable
     */
    public void showPosiNaviDialog(String title, String message, Runnable runnable) {
        // The single runnable goes to CommonDialog.dialog, which supplies its own button texts.
        new SafeDialog(this, CommonDialog.dialog(this, title, message, runnable)).show();
    }

    /**
     * 警告类型的确认取消对话框
     *
     * @param title
     * @param message
     * @param buttonNegative
     * @param buttonPostivte
     * @param runnable
     */
    public SafeDialog showPosiNaviDialog(String title, String message, String buttonNegative,
                                         String buttonPostivte, Runnable runnable) {
        // The negative button gets no action, the runnable goes to the slot after the positive
        // text; the dialog is shown and returned.
        SafeDialog mPosiNaviDialog = new SafeDialog(this,
                CommonDialog.dialog(this, title, message, buttonNegative, null, buttonPostivte, runnable));
        mPosiNaviDialog.show();
        return mPosiNaviDialog;
    }

    /**
     * 警告类型的确认取消对话框
     *
     * @param title
     * @param message
     */
    public void showPosiNaviDialog(int title, int message, Runnable runnable) {
        // Resource ids are resolved with getString and passed to the String overload.
        showPosiNaviDialog(getString(title), getString(message), runnable);
    }

    /**
     * 警告类型的确认取消对话框
     *
     * @param title
     * @param message
     */
    public void showPosiNaviDialog(int title, int message, int buttonNegative, int buttonPostivte, Runnable runnable) {
        // All four ids are resolved and passed to the five-argument String overload.
        showPosiNaviDialog(getString(title), getString(message), getString(buttonNegative), getString(buttonPostivte), runnable);
    }

    /**
     * dialog提示正常对话框
     * 正负按钮的确认取消对话框
     *
     * @param title
     * @param message
     * @param buttonNegative
     * @param buttonPostivte
     * @param cancelRunnable
     * @param mCancelable
     */
    public SafeDialog showPosiNaviDialog(String title, String message, String buttonNegative, String buttonPostivte,
                                         Runnable cancelRunnable, boolean mCancelable) {
        // As in the overload above, the negative slot gets null and the given runnable sits after
        // the positive text, despite its name.
        SafeDialog mPosiNaviDialog = new SafeDialog(this, CommonDialog.dialog(this, title, message,
                buttonNegative, null, buttonPostivte, cancelRunnable, mCancelable));
        mPosiNaviDialog.show();
        return mPosiNaviDialog;
    }

    /**
     * dialog提示正常对话框
     * 正负按钮的确认取消对话框
     *
     * @param title
     * @param message
     * @param buttonNegative
     * @param buttonPostivte
     * @param okRunnable
     * @param cancelRunnable
     * @param mCancelable
     */
    public SafeDialog showPosiNaviDialog(String title, String message, String buttonNegative, String buttonPostivte,
                                         Runnable okRunnable, Runnable cancelRunnable, boolean mCancelable) {
        // The parameters come as ok then cancel, but CommonDialog.dialog receives them as negative
        // text, cancel, positive text, ok.
        SafeDialog mPosiNaviDialog = new SafeDialog(this, CommonDialog.dialog(this, title, message,
                buttonNegative, cancelRunnable, buttonPostivte, okRunnable, mCancelable));
        mPosiNaviDialog.show();
        return mPosiNaviDialog;
    }


    /**
     * dialog提示正常对话框
     * 正负按钮的确认取消对话框
     *
     * @param title
     * @param message
     * @param buttonNegative
     * @param buttonPostivte
     * @param okRunnable
     * @param cancelRunnable
     * @param mCancelable
     * @param dismissRunnable
     */
    public SafeDialog showPosiNaviDialog(String title, String message, String buttonNegative, String buttonPostivte,
                                         Runnable okRunnable, Runnable cancelRunnable, boolean mCancelable, Runnable dismissRunnable) {
        // Same order as the previous overload with a dismiss callback appended.
        SafeDialog mPosiNaviDialog = new SafeDialog(this, CommonDialog.dialog(this, title, message,
                buttonNegative, cancelRunnable, buttonPostivte, okRunnable, mCancelable, dismissRunnable));
        mPosiNaviDialog.show();
        return mPosiNaviDialog;
    }

    /**
     * 禁止在postDelay等操作里面使用，如果在一个生命周期里面有多个dialog，请自行保存变量，结束时dismiss
     */
    public SafeDialog getPosiNaviDialog(String title, String message, String buttonNegative, String buttonPostivte,
                                        Runnable okRunnable, Runnable cancelRunnable) {
        // Created but not shown, and always cancelable; the caller must call show and later
        // dismiss it.
        SafeDialog mPosiNaviDialog = new SafeDialog(this, CommonDialog.dialog(this, title, message,
                buttonNegative, cancelRunnable, buttonPostivte, okRunnable, true));
        return mPosiNaviDialog;
    }

    /**
     * dialog提示正常对话框
     * 正负按钮的确认取消对话框
     *
     * @param title
     * @param message
     * @param buttonNegative
     * @param buttonPostivte
     * @param okRunnable
     * @param cancelRunnable
     * @param dismissRunnable
     */
    public SafeDialog showPosiNaviDialog(String title, String message, String buttonNegative, String buttonPostivte,
                                         Runnable okRunnable, Runnable cancelRunnable, Runnable dismissRunnable) {
        // No cancelable flag here; CommonDialog.dialog's own default applies.
        SafeDialog mPosiNaviDialog = new SafeDialog(this, CommonDialog.dialog(this, title, message,
                buttonNegative, cancelRunnable, buttonPostivte, okRunnable, dismissRunnable));
        mPosiNaviDialog.show();
        return mPosiNaviDialog;
    }

    /**
     * 自定义监听的确认取消对话框
     *
     * @param title
     * @param message
     * @param buttonNegative
     * @param buttonPostivte
     * @param positiveRunnable
     * @param negativeRunnable
     * @param cancelable
     */
    public void showPosiNaviDialog(String title, String message, String buttonNegative,
                                   String buttonPostivte, CommonDialog.OnCommonDialogClickListener positiveRunnable,
                                   CommonDialog.OnCommonDialogClickListener negativeRunnable, boolean cancelable) {
        // Takes CommonDialog listeners instead of Runnables; the negative listener goes in first,
        // right after its button text.
        new SafeDialog(this, CommonDialog.dialog(this, title, message, buttonNegative,
                negativeRunnable, buttonPostivte, positiveRunnable, cancelable)).show();
    }

    /**
     * 默认的progressdialog
     */
    public void showProgressDialog() {
        // Default style, cancelable, no cancel callback.
        showProgressDialog(R.style.ProgressDialog, true, null);
    }

    /**
     * progressdialog
     *
     * @param cancelable: 是否可取消
     */
    public void showProgressDialog(boolean cancelable) {
        // Default style with the given cancelable flag and no cancel callback.
        showProgressDialog(R.style.ProgressDialog, cancelable, null);
    }


    /**
     * Slides the banner out, then removes it 500 ms after the exit animation ends. All exceptions
     * are caught and printed, so a failure here never reaches the caller or onDestroy.
     */
    public void removeMatchNotifyIfExist() {
        try {
            View decorView = getWindow().getDecorView();
            if (decorView != null && isShowingMatchView) {
                final ViewGroup rootView = decorView.findViewById(android.R.id.content);
                // The view with id matchContent is both animated and later removed; if none is
                // found, only the flag is reset.
                if (rootView != null && rootView instanceof FrameLayout && rootView.findViewById(R.id.matchContent) != null) {
                    Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_bottom_to_up);
                    rootView.findViewById(R.id.matchContent).startAnimation(alphaAnimation);
                    //设置动画监听器，在动画执行退出后，移除自定义的弹窗view
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The delayed runnable can outlive the activity, so removal is
                                    // skipped once it is finishing or destroyed.
                                    if (!BaseActivity.this.isDestroyed() && !BaseActivity.this.isFinishing()) {
                                        try {
                                            rootView.removeView(rootView.findViewById(R.id.matchContent));
                                        } catch (Throwable t) {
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
                // Cleared as soon as the exit starts, so a second call during the 500 ms delay
                // does nothing.
                isShowingMatchView = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * progressdialog
     *
     * @param cancelable:     是否可取消
     * @param cancelRunnable: onCancel的时候的回调
     */
    public void showProgressDialog(boolean cancelable, Runnable cancelRunnable) {
        showProgressDialog(R.style.ProgressDialog, cancelable, cancelRunnable);
    }

    public boolean progressDislogisShowing() {
        // True only while the one tracked progress dialog exists and is on screen.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 指定style的progressdialog
     *
     * @param style
     * @param cancelable
     * @param cancelRunnable
     */
    public void showProgressDialog(int style, boolean cancelable, final Runnable cancelRunnable) {
        // A dialog already showing is reused: only its cancelable flag and cancel callback change,
        // and the style argument is ignored. For example, showProgressDialog() followed by
        // showProgressDialog(false) leaves one dialog that can no longer be cancelled.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            final Dialog mDialog = mProgressDialog.getDialog();
            mDialog.setCancelable(cancelable);
            if (cancelRunnable != null) {
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelRunnable.run();
                    }
                });
            } else {
                // Clears any callback left from an earlier call, so an old runnable does not fire
                // on this cancel.
                mDialog.setOnCancelListener(null);
            }
        } else {
            // A non-null dialog that is no longer showing is replaced rather than reused.
            Dialog mDialog = CommonDialog.progressDialog(this, style, cancelable, cancelRunnable);
            mProgressDialog = new SafeDialog(this, mDialog);
            mProgressDialog.show();
        }
    }

    /**
     * 关闭progressdialog
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Nulling the field makes the next showProgressDialog build a fresh dialog instead of
            // reusing the dismissed one.
            mProgressDialog = null;
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        try {
            // The window token comes from the focused view; with no focus there is nothing to hide
            // and the call is skipped.
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) ApplicationContext.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    /**
     * 显示软键盘
     */
    public void showSoftKeyboard(final EditText editText) {
        try {
            if (editText != null && editText.requestFocus()) {
                final InputMethodManager imm = (InputMethodManager) ApplicationContext.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The toggle then the forced show make the keyboard appear even when the plain
                    // request is not honoured, for example before the view is ready.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            }
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    /**
     * Treats the keyboard as open when the visible frame's bottom is above two thirds of the decor
     * height. With a 1920px decor view the limit is 1280, so a bottom of 1100 returns true and
     * 1920 returns false.
     */
    public boolean isSoftKeyboardShowing() {
        // 获取当前屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        // 获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if ((screenHeight * 2 / 3) > rect.bottom) { // 说明键盘是弹出状态
            return true;
        }
        return false;
    }


    /**
     * 设置listview滑动时的软键盘隐藏
     *
     * @param listview
     */
    protected void hideSoftKeyboardOnListScroll(ListView listview) {
        // Replaces any scroll listener already on the list; the keyboard hides only when the user
        // starts a touch drag, not on flings or programmatic scrolls.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_TOUCH_SCROLL) {
                    hideSoftKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

    }

    /**
     * 设置scrollview滑动时的软键盘隐藏
     *
     * @param scrollView
     */
    protected void hideSoftKeyboardOnScrollView(ScrollView scrollView) {
        if (scrollView != null) {
            // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
            // normally; any existing touch listener is replaced.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    hideSoftKeyboard();
                    return false;
                }
            });
        }
    }

    /**
     * 创建ConstraintLayout时关闭其布局优化
     */
    private void fixedConstraintLatoutCrashed() {
        // Installs a Factory2 that builds each view itself and sets ConstraintLayout's
        // optimization level to 0. If creation throws, the exception is swallowed and null is
        // returned, so the inflater falls back to its default creation path for that tag.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new LayoutInflater.Factory2() {
            @Nullable
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                View view = null;
                try {
                    // createView is given no prefix, so only fully qualified tags succeed here;
                    // short platform tags fail and fall back as described above.
                    view = getLayoutInflater().createView(name, null, attrs);
                    if (view instanceof ConstraintLayout) {
                        Logz.d("约束布局 %s", context);
                        ((ConstraintLayout) view).setOptimizationLevel(0);
                    }
                } catch (Exception e) {
                }
                return view;
            }

            @Nullable
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // The older single-argument form always defers to the default inflation.
                return null;
            }
        });
    }

    /**
     * 强制中文
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        try {
            // When AppManager.INSTANCE.isZhiya() is true, the default Locale and the shared
            // resource configuration are set to Chinese before super.onCreate, so views inflated
            // afterwards use it.
            if (AppManager.INSTANCE.isZhiya()) {
                Locale.setDefault(new Locale("zh"));
                Configuration configuration = getResources().getConfiguration();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                configuration.locale = Locale.CHINESE;
                getResources().updateConfiguration(configuration, dm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Ln.d("%s onCreate,bundle=%s", this.getClass().getSimpleName(), savedInstanceState);
        // Registered before super.onCreate and removed in onDestroy.
        ActivityTaskManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        // CREATE is emitted after super.onCreate, unlike PAUSE, STOP and DESTROY, which are
        // emitted before their super calls.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        lifecycleObservable.changeLifecycleState(1);
        dispatchActivityCreated();
        // Requests a 32-bit window surface format.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // 保存状态恢复
        ConfigurationChangeInjector.restoreState(this);
        setStatusBar();

        registerLoginOut();

        // Compared by simple class name, so any subclass called EntryPointActivity in any package
        // skips the check and every other activity runs it on each creation.
        if (!this.getClass().getSimpleName().equals("EntryPointActivity")) {
            checkServerAvailable();
        }
    }

    private void checkServerAvailable() {
        // The flag is only set when the user presses the dialog's confirm button; until then every
        // created activity repeats the request.
        Boolean isServerAvailableDialogOpen = (Boolean) SharedPreferencesBaseUtils.getMmkvBoolean("KEY_SERVER_AVAILABLE_DIALOG_ISOPEN",false);
        if (!isServerAvailableDialogOpen) {

            Request request = new Request.Builder().url("http://status.example/server/aws/maintain.json").build();
            Call call = OkHttpClientManager.INSTANCE.getOkHttpClient().newCall(request);
            // Runs asynchronously on OkHttp's thread; network failures are ignored and show
            // nothing.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null && response.body() != null) {

                        // The body is read off the main thread, which is why the dialog is posted
                        // with runOnUiThread.
                        String result = response.body().string();
                        try {
                            ServiceAvailableBean bean = new Gson().fromJson(result, ServiceAvailableBean.class);
                            // The dialog appears only when the parsed bean says available is
                            // false; a parse error or null bean is silently ignored.
                            if (bean != null && !bean.getAvailable()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Not cancelable, so the back key cannot close it and the
                                        // confirm button that stores the flag is the only way out.
                                        showAlertDialog(
                                                getString(R.string.服务弹窗标题),
                                                getLanguageTips(bean.getTips())
                                                ,
                                                getString(R.string.string_confirm),
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        SharedPreferencesBaseUtils.putMmkvBoolean("KEY_SERVER_AVAILABLE_DIALOG_ISOPEN",true);
                                                    }
                                                },
                                                false);

                                        // Records that the maintenance dialog was viewed, as an
                                        // analytics event.
                                        ZYUmsAgentUtil.onEvent("ViewScreen", "$title", "aws停服弹窗", "page_type", "home_setting");
                                    }
                                });

                            }
                        } catch (Throwable t) {
                            // 解析失败时不处理
                        }
                    }
                }
            });
        }


    }

    /**
     * Picks the tip matching the current language code, falling back to the generic notice when
     * tips is null, the language is not listed, or that translation is null or empty. For example
     * "ja" with an empty ja tip and "fr" both return the fallback.
     */
    private String getLanguageTips(Tips tips) {
        if (tips == null) {
            return getString(R.string.服务暂时中止通知);
        }

        String language = LocaleUtil.getLocaleLanguage();
        if (language.equals("en")) {//英语
            if (TextUtils.isNullOrEmpty(tips.getEn())) {
                return getString(R.string.服务暂时中止通知);
            } else {
                return tips.getEn();
            }
        } else if (language.equals("ar")) {//阿拉伯
            if (TextUtils.isNullOrEmpty(tips.getAr())) {
                return getString(R.string.服务暂时中止通知);
            } else {
                return tips.getAr();
            }
        } else if (language.equals("ja")) {//日语
            if (TextUtils.isNullOrEmpty(tips.getJa())) {
                return getString(R.string.服务暂时中止通知);
            } else {
                return tips.getJa();
            }

        } else if (language.equals("in")) {//印度尼西亚
            if (TextUtils.isNullOrEmpty(tips.getIn())) {
                return getString(R.string.服务暂时中止通知);
            } else {
                return tips.getIn();
            }

        } else if (language.equals("es")) {//西班牙
            if (TextUtils.isNullOrEmpty(tips.getEs())) {
                return getString(R.string.服务暂时中止通知);
            } else {
                return tips.getEs();
            }

        } else if (language.equals("pt")) {//葡萄牙
            if (TextUtils.isNullOrEmpty(tips.getPt())) {
                return getString(R.string.服务暂时中止通知);
            } else {
                return tips.getPt();
            }

        } else if (language.equals("vi")) {//越南
            if (TextUtils.isNullOrEmpty(tips.getVi())) {
                return getString(R.string.服务暂时中止通知);
            } else {
                return tips.getVi();
            }
        }
        return getString(R.string.服务暂时中止通知);
    }

    private void registerLoginOut() {
        try {
            // Observed with this activity as owner, so LiveData drops the observer on destroy
            // without explicit removal.
            LiveDataBus.get().with("login_out", Boolean.class).observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isLogout) {
                    // The value is not inspected, so any posted value, including false, finishes
                    // every activity except LoginActivity and EntryPointActivity, matched by
                    // simple class name.
                    if (!BaseActivity.this.getClass().getSimpleName().equals("LoginActivity") && !BaseActivity.this.getClass().getSimpleName().equals("EntryPointActivity")) {
                        finish();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 设置状态栏,默认设置透明
     */
    public void setStatusBar() {
        // Called from onCreate after super.onCreate; subclasses override it to change or skip the
        // default translucent style.
        StatusBarUtil.setTranslucent(this);
    }

    public void addDialog(Dialog dialog) {
        // Dialogs in this list are dismissed in onDestroy; duplicates are kept and dismissed
        // again.
        mSafeDialogs.add(dialog);
    }

    public void removeDialog(Dialog dialog) {
        // Removes one occurrence, so a dialog closed early is no longer dismissed or held in
        // onDestroy.
        mSafeDialogs.remove(dialog);
    }


    public void toast(String msg) {
        ShowUtils.toast(msg);
    }

    public void toastShortError(String msg) {
        // Shown exactly like toast; both go to ShowUtils.toast.
        ShowUtils.toast(msg);
    }

    /**
     * 里面包含了各种网络错误情况的处理
     */
    public void defaultEnd(BaseSceneWrapper.SceneException sceneException) {
        // Unpacks the exception's fields and always asks for a toast.
        defaultEnd(sceneException.errType, true, sceneException.errCode, sceneException.errMsg, sceneException.scene);
    }

    public void defaultEnd(int errType, int errCode, String errMsg, QuasaFenSceneBase scene) {
        defaultEnd(errType, true, errCode, errMsg, scene);
    }

    public void defaultEnd(int errType, boolean needToast, int errCode, String errMsg, QuasaFenSceneBase scene) {
        // All overloads end here; ShowUtils.defaultEnd handles the error type, code and message.
        ShowUtils.defaultEnd(this, needToast, errType, errCode, errMsg, scene);
    }

    /**
     * 保存状态时通知生命周期回调
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Callbacks run after super.onSaveInstanceState has filled outState, and they receive no
        // Bundle.
        dispatchActivitySaveInstanceState();
    }


    /**
     * The list is created on first use; the same callback added twice is called twice per event.
     */
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callbacks) {
        if (mActivityLifecycleCallbacks == null) {
            mActivityLifecycleCallbacks = new ArrayList<ActivityLifecycleCallbacks>();
        }
        mActivityLifecycleCallbacks.add(callbacks);
    }

    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callbacks) {
        if (mActivityLifecycleCallbacks != null) {
            mActivityLifecycleCallbacks.remove(callbacks);
        }
    }

    private void dispatchActivityCreated() {
        // Each dispatch works on a snapshot, so a callback may register or unregister during the
        // loop without changing the iteration.
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityCreated();
            }
        }
    }

    private void dispatchActivityStarted() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityStarted();
            }
        }
    }

    private void dispatchActivityResumed() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityResumed();
            }
        }
    }

    private void dispatchActivityPaused() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityPaused();
            }
        }
    }

    private void dispatchActivityStopped() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityStopped();
            }
        }
    }

    private void dispatchActivitySaveInstanceState() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivitySaveInstanceState();
            }
        }
    }

    private void dispatchActivityDestroyed() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityDestroyed();
            }
        }
    }

    /**
     * Copies the list under its lock and returns null when it is absent or empty, letting each
     * dispatcher skip its loop.
     */
    private Object[] collectActivityLifecycleCallbacks() {
        Object[] callbacks = null;
        if (mActivityLifecycleCallbacks != null) {
            synchronized (mActivityLifecycleCallbacks) {
                if (mActivityLifecycleCallbacks.size() > 0) {
                    callbacks = mActivityLifecycleCallbacks.toArray();
                }
            }
        }
        return callbacks;
    }
    @Override
    public LifecycleObservable getLifecycleObservable() {
        // The same instance whose state is changed in onCreate, onStart, onPause, onStop and
        // onDestroy.
        return lifecycleObservable;
    }

    @Override
    public LifecycleTransformer<ActivityEvent> getLifecycleTransformer() {
        // Streams bound through this end when DESTROY is emitted in onDestroy.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logz.i("onActivityResult %s", this);
        // Results without a data Intent, such as a plain cancel, are not forwarded to either
        // ViewModel.
        if (data != null) {
            // postValue delivers the result to observers on the main thread later; both
            // activity-scoped ViewModels get an ActivityResult built from the same values.
            ViewModelProviders.of(this).get(ShareViewModel.class).getOnActivityResultCallLiveData().postValue(new ActivityResult(requestCode, resultCode, data));
            ViewModelProviders.of(this).get(BaseActivityResultViewModel.class).getMActivityResult().postValue(new ActivityResult(requestCode, resultCode, data));
        }
    }

    /**
     * 通过此方法跳转所有需要录音的页面，
     * 跳转之前先获取录音权限
     *
     * @param mAbsModuleIntent
     */
    public void checkRecordPermissionAndStartActivity(@NonNull AbsModuleIntent mAbsModuleIntent) {
        // Before API 23 permissions are granted at install time, so navigation proceeds at once.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            // SDK版本低于23，不需要动态请求权限
            mAbsModuleIntent.startActivity();
            return;
        }
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (result != PackageManager.PERMISSION_GRANTED) {
            // Saved so onRequestPermissionsResult can finish the navigation after the user
            // answers.
            mIntent = mAbsModuleIntent;
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECORD_AUDIO}, COMMON_CHECK_RECORD_PERMISSION);

            return;
        }
        mAbsModuleIntent.startActivity();
    }

    /**
     * 录音权限申请结果，授权后继续跳转
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes and empty results, which come from an interrupted request, skip
        // straight to clearing mIntent.
        if(requestCode == COMMON_CHECK_RECORD_PERMISSION && grantResults.length != 0){
            // Only the first result is checked, as the request asks for RECORD_AUDIO alone.
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if(mIntent != null){
                    mIntent.startActivity();
                }
                return;
            }else{
                // On denial the user is told the permission is needed and navigation is abandoned.
                ShowUtils.toast(ResUtil.getString(R.string.need_record_permission));
            }
        }
        mIntent = null;
    }

    /**
     * Per-activity callbacks, registered with registerActivityLifecycleCallbacks, taking no
     * arguments and called after the matching super lifecycle method in the same order as the
     * events.
     */
    public interface ActivityLifecycleCallbacks {
        void onActivityCreated();

        void onActivityStarted();

        void onActivityResumed();

        void onActivityPaused();

        void onActivityStopped();

        void onActivitySaveInstanceState();

        void onActivityDestroyed();
    }
}
