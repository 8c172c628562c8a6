/*
 * Base Fragment that mirrors each lifecycle callback, from attach to detach, into two channels.
 * One is a BehaviorSubject of FragmentEvent that backs the RxLifecycle binding methods. The other
 * is a LifecycleObservable that receives int states running from 7 at attach to 17 at detach. On
 * top of that it offers shared helpers: a single tracked progress dialog, alert and confirm
 * dialogs built through SafeDialog and CommonDialog, soft keyboard hiding, toasts, and error
 * handling through ShowUtils.defaultEnd. It also offers an optional default-page container created
 * by inflate. The resume, pause, hidden and visibility-hint callbacks also feed page analytics.
 */
package com.dorvinia.squeak.common.base.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.CheckResult;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.cylavik.sdk.platformtools.model.LifecycleObservable;
import com.dorvinia.squeak.base.R;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ThirdAnalysisUtil;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.view.DefaultPageView;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;
import com.dorvinia.squeak.common.base.view.view.CommonDefaultViewContainer;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment implements ILifecycleListener<FragmentEvent> {
    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Current progress dialog, or null when none is open. showProgressDialog replaces it and
     * dismissProgressDialog clears it, so progressDialogIsShowing reflects only the latest one.
     */
    protected SafeDialog progressDialog;
    /**
     * Set only by the inflate overloads. It stays null when a subclass builds its view another
     * way, which makes getDefaultView return null.
     */
    @Nullable
    private CommonDefaultViewContainer defaultPageContainer;

    /**
     * Receives the int states that changeLifecycleState pushes from each callback; listeners reach
     * it through getLifecycleObservable.
     */
    private LifecycleObservable lifecycleObservable = new LifecycleObservable();

    /**
     * The callbacks pass 7 for attach, then 8 to 17 in lifecycle order through create, view
     * creation, activity created, start, resume, pause, stop, view destroyed, destroy and detach.
     */
    private void changeLifecycleState(int state) {
        if (lifecycleObservable != null) {
            lifecycleObservable.changeLifecycleState(state);
        }
    }

    /**
     * AbsListView keeps just one scroll listener, so this replaces any listener already set; lv
     * must not be null.
     */
    protected void hideKeyboardOnScroll(ListView lv) {
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll hides the keyboard; fling and idle state changes
                // leave it alone.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    hideSoftKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Does nothing for a null view, and replaces any touch listener already set on the ScrollView.
     */
    protected void hideKeyboardOnTouch(ScrollView scrollView) {
        if (scrollView != null) {
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard();
                    // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                    // after the keyboard is hidden.
                    return false;
                }
            });
        }

    }

    /**
     * Following RxLifecycleAndroid.bindFragment, a stream ends at the event paired with the latest
     * one the subject replays. For example, a stream subscribed after RESUME completes at PAUSE,
     * and one subscribed after CREATE_VIEW completes at DESTROY_VIEW.
     */
    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    /**
     * Unpacks the scene exception and always offers retry, the same as the four-argument overload.
     */
    public void defaultEnd(BaseSceneWrapper.SceneException exception) {
        defaultEnd(exception.errType, true, exception.errCode, exception.errMsg, exception.scene);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference turns repeat calls into no-ops and makes
            // progressDialogIsShowing return false.
            progressDialog = null;
        }
    }

    /**
     * Returns null once the fragment is detached, and throws ClassCastException if the host
     * activity is not a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * 获取 DefaultView
     * <p>
     * 如果开发者通过 {@link #inflate(LayoutInflater, int)} 等方法 inflate 内容视图，则返回 DefaultView 实例；
     * 如果开发者通过 LayoutInflater 等方式 inflate 内容视图，则返回 null
     */
    @Nullable
    public DefaultPageView getDefaultView() {
        if (defaultPageContainer != null) {
            return defaultPageContainer.getDefaultView();
        }
        return null;
    }

    @Override
    public LifecycleObservable getLifecycleObservable() {
        return lifecycleObservable;
    }

    /**
     * Streams bound through this interface stop when the view is destroyed, not when the fragment
     * is, so view-tied work ends in onDestroyView.
     */
    @Override
    public LifecycleTransformer<FragmentEvent> getLifecycleTransformer() {
        return this.bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    /**
     * @Description: 隐藏键盘
     */
    public void hideSoftKeyboard() {
        // The window token comes from the focused view, so this needs a host activity with a
        // focused view; otherwise nothing happens.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) (ApplicationContext.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(getActivity()
                            .getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    /**
     * 使用默认样式处理加载成功/失败，并携带自定义内容视图，可用于解决内容缩放闪现问题，也可用于全局区分 UI
     *
     * @param inflater LayoutInflater
     * @param layoutId 内容视图资源ID
     */
    public CommonDefaultViewContainer inflate(LayoutInflater inflater, @LayoutRes int layoutId) {
        // Replaces any earlier container; getDefaultView always reads from the newest one.
        defaultPageContainer = CommonDefaultViewContainer.Companion.inflate(inflater, layoutId);
        // Raises the container's elevation, so it draws above siblings with a lower Z.
        defaultPageContainer.setTranslationZ(10);
        // The onDefaultViewReady hook runs synchronously here, before the container is returned or
        // added to any parent.
        DefaultPageView defaultPageView = getDefaultView();
        if (defaultPageView != null) {
            onDefaultViewReady(defaultPageView);
        }
        return defaultPageContainer;
    }

    /**
     * hide() hands out a read-only view, so callers can observe events but cannot emit into the
     * subject.
     */
    @Override
    @CheckResult
    @NonNull
    public final Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports state 10 only; this callback emits no FragmentEvent.
        this.changeLifecycleState(10);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attach, create, start and resume emit after super, while the teardown callbacks emit
        // before it. Bound streams therefore see a fragment that is already set up, or not yet
        // torn down.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
        this.changeLifecycleState(7);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        this.changeLifecycleState(8);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/fragments/BaseFragment");
        LogzTagUtils.d(TAG + " onCreateView fragment name is:" + this.getClass().getSimpleName());
        // A subclass that overrides onCreateView without calling super skips both this state
        // change and the CREATE_VIEW emission.
        this.changeLifecycleState(9);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        this.changeLifecycleState(16);
        super.onDestroy();
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/fragments/BaseFragment");
        LogzTagUtils.d("%s onDestroy", this.getClass().getSimpleName());
        // Removes any EventBus subscription a subclass made, so the bus drops the destroyed
        // fragment; fragments that never registered skip this.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Completes streams bound through getLifecycleTransformer, which wait for DESTROY_VIEW.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        this.changeLifecycleState(15);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        this.changeLifecycleState(17);
        super.onDetach();
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        this.changeLifecycleState(13);
        super.onPause();
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/fragments/BaseFragment");
        LogzTagUtils.d("%s onPause", this.getClass().getSimpleName());
        // Reports leaving the page only when the fragment counted as visible, so a hidden pager
        // page that pauses reports nothing.
        if (getUserVisibleHint()) {
            ThirdAnalysisUtil.cobubFragment(this, false);
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/fragments/BaseFragment");
        LogzTagUtils.d(TAG + " onResume fragment name is:" + this.getClass().getSimpleName());
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        this.changeLifecycleState(12);
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/fragments/BaseFragment");
        LogzTagUtils.i(" onResume：" + this.getClass().getSimpleName());
        // Works with setUserVisibleHint so a page is reported visible only while it is both
        // resumed and hinted visible. For example, a pager page hinted visible before it resumes
        // is reported here rather than there.
        if (getUserVisibleHint()) {
            ThirdAnalysisUtil.cobubFragment(this, true);
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
        this.changeLifecycleState(11);
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        this.changeLifecycleState(14);
        super.onStop();
        // Closes any open soft keyboard once STOP is emitted and super has run.
        hideSoftKeyboard();
    }

    /**
     * False when no dialog has been shown since the last dismissProgressDialog.
     */
    public boolean progressDialogIsShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        }
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/fragments/BaseFragment");
        LogzTagUtils.d("%s setUserVisibleHint", this.getClass().getSimpleName());
        // Only a resumed fragment reports here, since hints that arrive earlier are picked up by
        // onResume. When a resumed pager page is swiped in it reports true, and when it is swiped
        // away it reports false.
        if (isResumed()) {
            ThirdAnalysisUtil.cobubFragment(this, isVisibleToUser);
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * These three alert overloads only delegate to SafeDialog with the host BaseActivity, which is
     * null once the fragment is detached.
     */
    public SafeDialog showAlertDialog(String title, String message) {
        return SafeDialog.showAlertDialog(getBaseActivity(), title, message);
    }

    public SafeDialog showAlertDialog(String title, String message, String buttonText, String cancelButtonText,
                                      Runnable runnable) {
        return SafeDialog.showAlertDialog(getBaseActivity(), title, message, buttonText, cancelButtonText, runnable);
    }

    public SafeDialog showAlertDialog(String title, String message, String buttonText, String cancelButtonText,
                                      boolean isCancelable, Runnable runnable) {
        return SafeDialog.showAlertDialog(getBaseActivity(), title, message, buttonText, cancelButtonText, isCancelable,
                runnable);
    }

    /**
     * Shows a confirm dialog without returning it, so the caller cannot dismiss it later.
     */
    public void showDialog(String title, String content, Runnable positiveAction) {
        new SafeDialog(getBaseActivity(),
                CommonDialog.confirmDialog(getBaseActivity(), title, content, positiveAction)).show();
    }

    /**
     * 显示带有 确定 / 取消 按钮的 Dialog，确定按钮无点击操作
     *
     * @param title          标题
     * @param content        内容
     * @param positiveText   确定按钮文字
     * @param negativeText   取消按钮文字
     * @param negativeAction 取消按钮的点击操作
     * @return SafeDialog
     */
    public SafeDialog showPosiNaviDialog(String title,
                                         String content,
                                         String positiveText,
                                         String negativeText,
                                         Runnable negativeAction) {
        SafeDialog dialog = new SafeDialog(getBaseActivity(),
                CommonDialog.dialog(getBaseActivity(), title, content, positiveText, null, negativeText,
                        negativeAction));
        dialog.show();
        return dialog;
    }

    /**
     * 显示带有 确定 / 取消 按钮的 Dialog
     *
     * @param title          标题
     * @param content        内容
     * @param positiveText   确定按钮文字
     * @param positiveAction 确定按钮的点击操作
     * @param negativeText   取消按钮文字
     * @param negativeAction 取消按钮的点击操作
     * @return SafeDialog
     */
    public SafeDialog showPosiNaviDialog(String title,
                                         String content,
                                         String positiveText,
                                         Runnable positiveAction,
                                         String negativeText,
                                         Runnable negativeAction) {
        SafeDialog dialog = new SafeDialog(getBaseActivity(),
                CommonDialog.dialog(getBaseActivity(), title, content, positiveText, positiveAction, negativeText,
                        negativeAction));
        dialog.show();
        return dialog;
    }

    /**
     * 显示带有 确定 / 取消 按钮的 Dialog
     *
     * @param title          标题
     * @param content        内容
     * @param positiveText   确定按钮文字
     * @param negativeText   取消按钮文字
     * @param negativeAction 取消按钮的点击操作
     * @param positiveAction 确定按钮的点击操作
     * @param isCancelable   点击 Dialog 以外，或点返回 按钮，是否取消 Dialog
     * @return SafeDialog
     */
    public SafeDialog showPosiNaviDialog(String title,
                                         String content,
                                         String positiveText,
                                         String negativeText,
                                         Runnable negativeAction,
                                         Runnable positiveAction,
                                         boolean isCancelable) {
        // Here negativeAction comes before positiveAction, unlike the six-argument overload. Both
        // are Runnables, so swapped arguments still compile.
        SafeDialog dialog = new SafeDialog(getBaseActivity(),
                CommonDialog.dialog(getBaseActivity(), title, content, positiveText, positiveAction, negativeText,
                        negativeAction, isCancelable));
        dialog.show();
        return dialog;
    }

    /**
     * 显示带有 确定 / 取消 按钮的 Dialog，点击 Dialog 以外时取消 Dialog
     *
     * @param title               标题
     * @param content             内容
     * @param positiveText        确定按钮文字
     * @param positiveAction      确定按钮的点击操作
     * @param negativeText        取消按钮文字
     * @param negativeAction      取消按钮的点击操作
     * @param cancelOnTouchAction 点击 Dialog 以外执行的操作
     * @return SafeDialog
     */
    public SafeDialog showPosiNaviDialog(String title,
                                         String content,
                                         String positiveText,
                                         Runnable positiveAction,
                                         String negativeText,
                                         Runnable negativeAction,
                                         Runnable cancelOnTouchAction) {
        // Passes true for cancelable, so this overload cannot build a dialog that stays open when
        // touched outside.
        SafeDialog dialog = new SafeDialog(getBaseActivity(),
                CommonDialog.dialog(getBaseActivity(), title, content, positiveText, positiveAction, negativeText,
                        negativeAction, true, cancelOnTouchAction));
        dialog.show();
        return dialog;
    }

    /**
     * Builds the dialog with getActivity() rather than getBaseActivity(), and returns nothing.
     */
    public void showPosiNaviDialog(String title, String content, Runnable positiveAction) {
        new SafeDialog(getBaseActivity(),
                CommonDialog.dialog(getActivity(), title, content, positiveAction)).show();
    }

    /**
     * The three short overloads all funnel into the theme variant with R.style.ProgressDialog;
     * this no-argument form is cancelable and has no cancel action.
     */
    public void showProgressDialog() {
        showProgressDialog(R.style.ProgressDialog, true, null);
    }

    public void showProgressDialog(boolean isCancelable) {
        showProgressDialog(R.style.ProgressDialog, isCancelable, null);
    }

    public void showProgressDialog(boolean isCancelable, Runnable onCancelAction) {
        showProgressDialog(R.style.ProgressDialog, isCancelable, onCancelAction);
    }

    public void showProgressDialog(int theme, boolean isCancelable, Runnable onCancelAction) {
        // Dismissing first keeps at most one progress dialog tracked. The old dialog is closed
        // even when the checks below stop a new one, for example after the activity has begun
        // finishing.
        dismissProgressDialog();
        // isDetached is true only after an explicit detach. A fragment that is not yet attached
        // passes this check but then stops at the null activity check.
        if (isDetached()) {
            return;
        }
        BaseActivity baseActivity = getBaseActivity();
        // Avoids opening a dialog window on an activity that is absent or going away.
        if (baseActivity == null || baseActivity.isFinishing()) {
            return;
        }
        progressDialog = new SafeDialog(baseActivity,
                CommonDialog.progressDialog(baseActivity, theme, isCancelable, onCancelAction));
        progressDialog.show();
    }

    public void showSoftKeyboard(EditText editText) {
        // Does nothing unless the EditText exists and accepts focus.
        if (editText != null && editText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) (ApplicationContext.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE));
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    public void toast(String message) {
        ShowUtils.toast(message);
    }

    public void toastCenter(String message) {
        ShowUtils.toastCenter(message);
    }

    /**
     * Replays the latest FragmentEvent to new subscribers, which RxLifecycle needs to know the
     * current stage. It is created with the instance, so it is ready before onAttach emits.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Completes the stream when the given event is emitted. For example, bindUntilEvent(STOP)
     * applied after RESUME lets items through past PAUSE and ends at STOP.
     */
    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * 使用默认样式处理加载成功/失败，并携带自定义内容视图，可用于解决内容缩放闪现问题，也可用于全局区分 UI
     *
     * @param view 内容视图
     */
    public CommonDefaultViewContainer inflate(View view) {
        // Same steps as the layout-id overload, but wraps a view that is already built.
        defaultPageContainer = CommonDefaultViewContainer.Companion.inflate(view);
        defaultPageContainer.setTranslationZ(10);
        DefaultPageView defaultPageView = getDefaultView();
        if (defaultPageView != null) {
            onDefaultViewReady(defaultPageView);
        }
        return defaultPageContainer;
    }

    /**
     * defaultView 加载完成时回调，子类可重写
     */
    protected void onDefaultViewReady(@NonNull DefaultPageView defaultPageView) {

    }

    /**
     * Shortcut for the five-argument form with retry turned on.
     */
    public void defaultEnd(int errType, int errCode, String errMsg, QuasaFenSceneBase mSceneBase) {
        defaultEnd(errType, true, errCode, errMsg, mSceneBase);
    }

    public void defaultEnd(int errType, boolean isRetry, int errCode, String errMsg, QuasaFenSceneBase mSceneBase) {
        // Passes getActivity(), which is null once the fragment is detached.
        ShowUtils.defaultEnd(getActivity(), isRetry, errType, errCode, errMsg, mSceneBase);
    }

    /**
     * Returns no title by default; subclasses override it to supply one.
     */
    public String getFragmentTitle() {
        return null;
    }

    /**
     * Forwards hide and show changes to the analytics helper; no FragmentEvent is emitted and no
     * lifecycle state changes here.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Runs after super; BaseLazyFragment calls it with its retained root view when reuse is on.
     */
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
