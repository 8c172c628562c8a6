/*
 * Serves as a base fragment that publishes each lifecycle callback twice: as a FragmentEvent on a
 * BehaviorSubject for RxLifecycle bindings, and as a numeric state on a LifecycleObservable for
 * ILifecycleListener users. Creation-side callbacks call super before publishing, while
 * teardown-side callbacks publish before calling super, so subscribers see the event before the
 * framework's own teardown runs. Resume, pause and visibility-hint changes feed page analytics and
 * FragmentTrackHelper. Helpers wrap CommonDialog dialogs in SafeDialog on the host BaseActivity,
 * keep at most one progress dialog, route request errors to ShowUtils, and show or hide the soft
 * keyboard.
 */
package com.dorvinia.squeak.base.base.views.fragments;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.cylavik.sdk.platformtools.model.LifecycleObservable;
import com.dorvinia.squeak.base.R;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ThirdAnalysisUtil;
import com.dorvinia.squeak.base.base.views.activities.BaseActivity;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.base.base.views.dialogs.SafeDialog;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class BaseFragment extends Fragment implements ILifecycleListener<FragmentEvent> {

  private static final String TAG = BaseFragment.class.getSimpleName();
  private LifecycleObservable lifecycleObservable = new LifecycleObservable();
  /**
   * BehaviorSubject keeps the latest event, so a subscriber added mid-lifecycle at once receives
   * the current stage; lifecycle() exposes it through hide() so callers cannot push events into
   * it.
   */
  private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

  /**
   * The progress dialog shown by showProgressDialog, or null when none is shown;
   * dismissProgressDialog clears it.
   */
  protected SafeDialog mProgressDialog;

  @Override
  public final Observable<FragmentEvent> lifecycle() {
    return lifecycleSubject.hide();
  }

  @Override
  public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
    return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
  }

  @Override
  public final <T> LifecycleTransformer<T> bindToLifecycle() {
    // RxLifecycleAndroid pairs the latest event with its closing counterpart, so a stream
    // subscribed after RESUME ends at PAUSE and one subscribed after CREATE_VIEW ends at
    // DESTROY_VIEW.
    return RxLifecycleAndroid.bindFragment(lifecycleSubject);
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    lifecycleSubject.onNext(FragmentEvent.ATTACH);
    changeLifecycleState(7);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycleSubject.onNext(FragmentEvent.CREATE);
    changeLifecycleState(8);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    Logz.d(TAG
        + " onCreateView fragment name is:"
        + BaseFragment.this.getClass().getSimpleName());
    // Here the numeric state changes before the CREATE_VIEW event, the reverse of onAttach and
    // onCreate; the returned view is whatever Fragment's default gives unless a subclass overrides
    // this method.
    changeLifecycleState(9);
    lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // FragmentEvent has no value for this callback, so only the numeric state is forwarded.
    changeLifecycleState(10);
  }

  @Override
  public void onStart() {
    super.onStart();
    lifecycleSubject.onNext(FragmentEvent.START);
    changeLifecycleState(11);
  }

  @Override
  public void onResume() {
    super.onResume();
    Logz.d(TAG
        + " onResume fragment name is:"
        + BaseFragment.this.getClass().getSimpleName());
    lifecycleSubject.onNext(FragmentEvent.RESUME);
    changeLifecycleState(12);
    Ln.i(" onResume：" + getClass().getSimpleName());
    // Analytics counts the page as shown only when it is both resumed and visible to the user;
    // setUserVisibleHint covers visibility changes that happen while already resumed.
    if (getUserVisibleHint()) {
      ThirdAnalysisUtil.cobubFragment(this, true);
    }

    FragmentTrackHelper.trackFragmentResume(this);
  }

  @Override
  public void onPause() {
    // The PAUSE event and state go out before super.onPause, so subscribers react before the
    // framework pauses the fragment.
    lifecycleSubject.onNext(FragmentEvent.PAUSE);
    changeLifecycleState(13);
    super.onPause();
    Ln.d("%s onPause", getClass().getSimpleName());

    // Mirrors onResume: a page counted as visible is reported hidden when paused.
    if (getUserVisibleHint()) {
      ThirdAnalysisUtil.cobubFragment(this, false);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    Ln.d("%s setUserVisibleHint", getClass().getSimpleName());
    // Before resume the hint is only stored; onResume reports it later if the fragment is still
    // visible then.
    if (isResumed()) {
      ThirdAnalysisUtil.cobubFragment(this, isVisibleToUser);
    }
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }

  @Override
  public void onStop() {
    lifecycleSubject.onNext(FragmentEvent.STOP);
    changeLifecycleState(14);
    super.onStop();
    // Runs after super.onStop; hideSoftKeyboard returns early when the activity is gone or no view
    // has focus.
    hideSoftKeyboard();
  }

  @Override
  public void onDestroyView() {
    lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
    changeLifecycleState(15);
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    lifecycleSubject.onNext(FragmentEvent.DESTROY);
    changeLifecycleState(16);
    super.onDestroy();
    Ln.d("%s onDestroy", getClass().getSimpleName());
  }

  @Override
  public void onDetach() {
    lifecycleSubject.onNext(FragmentEvent.DETACH);
    changeLifecycleState(17);
    super.onDetach();
  }

  // forwards the fragment lifecycle step (7 = attach ... 17 = detach) to the observable
  private void changeLifecycleState(int state) {
    if (lifecycleObservable != null) {
      lifecycleObservable.changeLifecycleState(state);
    }
  }

  /**
   * Returns null here; subclasses may override it to supply a title.
   */
  public String getFragmentTitle() {
    return null;
  }

  public BaseActivity getBaseActivity() {
    // Casts the host activity; this is null before attach or after detach and throws
    // ClassCastException if the host is not a BaseActivity.
    return (BaseActivity) getActivity();
  }

  /**
   * Builds a CommonDialog confirm dialog and shows it through SafeDialog without returning the
   * wrapper, so the caller has no handle to dismiss it.
   */
  public void showDialog(final String title, final String message, final Runnable onConfirm) {
    SafeDialog confirmDialog =
        new SafeDialog(getBaseActivity(), CommonDialog.confirmDialog(getBaseActivity(), title,
            message, onConfirm));
    confirmDialog.show();
  }

  public SafeDialog showAlertDialog(String title, String message) {
    return SafeDialog.showAlertDialog(getBaseActivity(), title, message);
  }

  public SafeDialog showAlertDialog(String title, String message, String rightText, String leftText,
      final Runnable onConfirm) {
    return SafeDialog.showAlertDialog(getBaseActivity(), title, message, rightText, leftText, onConfirm);
  }


  public SafeDialog showAlertDialog(String title, String message, String rightText, String leftText,
      boolean cancelable, final Runnable onConfirm) {
    return SafeDialog.showAlertDialog(getBaseActivity(), title, message, rightText, leftText,
        cancelable, onConfirm);
  }


  /**
   * Returns the shown wrapper so the caller can dismiss it; the overloads differ only in which
   * texts, callbacks, cancelability and dismiss listener are passed to CommonDialog.dialog.
   */
  public SafeDialog showPosiNaviDialog(String title, String message, String leftText,
      String rightText, final Runnable onConfirm) {
    SafeDialog confirmDialog =
        new SafeDialog(getBaseActivity(), CommonDialog.dialog(getBaseActivity(), title, message,
            leftText, null, rightText, onConfirm));
    confirmDialog.show();
    return confirmDialog;
  }

  public SafeDialog showPosiNaviDialog(String title, String message, String rightText,
      final Runnable onCancel, String leftText, final Runnable onConfirm) {
    SafeDialog confirmDialog =
        new SafeDialog(getBaseActivity(), CommonDialog.dialog(getBaseActivity(), title, message,
            rightText, onCancel, leftText, onConfirm));
    confirmDialog.show();
    return confirmDialog;
  }

  public SafeDialog showPosiNaviDialog(String title, String message, String rightText,
      final Runnable onCancel, String leftText, final Runnable onConfirm,
      Runnable ondismissListener) {
    SafeDialog confirmDialog = new SafeDialog(getBaseActivity(),
        CommonDialog.dialog(getBaseActivity(), title, message, rightText, onCancel, leftText,
            onConfirm, true, ondismissListener));
    confirmDialog.show();
    return confirmDialog;
  }

  public SafeDialog showPosiNaviDialog(String title, String message, String rightText,
      String leftText, final Runnable onConfirm, final Runnable onCancel,
      boolean isCancelable) {
    SafeDialog confirmDialog =
        new SafeDialog(getBaseActivity(), CommonDialog.dialog(getBaseActivity(), title, message,
            rightText, onCancel, leftText, onConfirm, isCancelable));
    confirmDialog.show();
    return confirmDialog;
  }

  public void showPosiNaviDialog(String title, String message, final Runnable onConfirm) {
    SafeDialog confirmDialog = new SafeDialog(getBaseActivity(), CommonDialog.dialog(getActivity(),
        title, message, onConfirm));
    confirmDialog.show();
  }

  public void showProgressDialog() {
    // Defaults to the ProgressDialog style, cancelable, with no cancel callback.
    showProgressDialog(R.style.ProgressDialog, true, null);
  }

  public void showProgressDialog(boolean cancelable) {
    showProgressDialog(R.style.ProgressDialog, cancelable, null);
  }

  public void showProgressDialog(boolean cancelable, final Runnable onCancelListener) {
    showProgressDialog(R.style.ProgressDialog, cancelable, onCancelListener);
  }

  public void showProgressDialog(int styleId, boolean cancelable,
      final Runnable onCancelListener) {
    // Any earlier progress dialog is dismissed first, so at most one is tracked; the new one is
    // not created when the fragment is detached or the host is missing or finishing, which leaves
    // mProgressDialog null.
    dismissProgressDialog();
    if (isDetached()) {
      return;
    }
    BaseActivity activity = getBaseActivity();
    if (activity == null) {
      return;
    }
    if (activity.isFinishing()) {
      return;
    }
    mProgressDialog =
        new SafeDialog(activity, CommonDialog.progressDialog(activity, styleId, cancelable,
            onCancelListener));
    mProgressDialog.show();
  }

  public boolean progressDialogIsShowing() {
    // False when no progress dialog has been created or after dismissProgressDialog cleared it.
    if (mProgressDialog != null) {
      return mProgressDialog.isShowing();
    } else {
      return false;
    }
  }

  public void dismissProgressDialog() {
    if (mProgressDialog != null) {
      // SafeDialog.dismiss also unregisters the dialog from the activity; the field is cleared
      // even when that dismissal was skipped for a finishing activity.
      mProgressDialog.dismiss();
      mProgressDialog = null;
    }
  }

  public void defaultEnd(BaseSceneWrapper.SceneException ex) {
    // Errors from a scene wrapper always show a toast; type, code, message and scene are taken
    // straight from the exception.
    defaultEnd(ex.errType, true, ex.errCode, ex.errMsg, ex.scene);
  }

  /**
   * 统一异常处理
   */
  public void defaultEnd(int type, int errCode, String errMsg, QuasaFenSceneBase scene) {
    defaultEnd(type, true, errCode, errMsg, scene);
  }

  public void defaultEnd(int type, boolean toast, int errCode, String errMsg,
      QuasaFenSceneBase scene) {
    // Passes the host activity as getActivity returns it, which is null when the fragment is not
    // attached.
    ShowUtils.defaultEnd(getActivity(), toast, type, errCode, errMsg, scene);
  }

  /**
   * ListView 滚动时隐藏软键盘
   */
  protected void hideSoftKeyboardOnListScroll(ListView listView) {
    // This replaces any scroll listener already set on the list, and only a finger drag hides the
    // keyboard; flings and the idle state do not.
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
          hideSoftKeyboard();
        }
      }

      // Left empty because only scroll state changes matter here.
      @Override
      public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
      }
    });
  }

  /**
   * ScrollView 滚动的时候，隐藏输入法
   */
  protected void hideSoftKeyboardOnScrollView(ScrollView scrollView) {
    if (scrollView != null) {
      scrollView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
          hideSoftKeyboard();
          // Returning false leaves the touch unconsumed, so the ScrollView still scrolls normally.
          return false;
        }
      });
    }
  }


  /**
   * 隐藏软键盘
   */
  public void hideSoftKeyboard() {
    // The focused view's window token names the window whose input method is hidden, so nothing
    // happens when no view has focus.
    if (getActivity() == null || getActivity().getCurrentFocus() == null) {
      return;
    }
    InputMethodManager imm = (InputMethodManager) ApplicationContext.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
  }

  public void showSoftKeyboard(EditText focusEditText) {
    // requestFocus must succeed, otherwise nothing is shown; the input method is toggled and then
    // forced to show for this EditText.
    if (focusEditText != null && focusEditText.requestFocus()) {
      InputMethodManager imm = (InputMethodManager) ApplicationContext.getContext()
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      imm.showSoftInput(focusEditText, InputMethodManager.SHOW_FORCED);
    }
  }

  @Override
  public LifecycleObservable getLifecycleObservable() {
    // The same instance receives every numeric state sent by changeLifecycleState.
    return lifecycleObservable;
  }

  @Override
  public LifecycleTransformer<FragmentEvent> getLifecycleTransformer() {
    // Bindings made through ILifecycleListener end when the view is destroyed, not when the
    // fragment is.
    return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
  }

  public void toast(String content) {
    ShowUtils.toast(content);
  }

  public void toastCenter(String content) {
    ShowUtils.toastCenter(content);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Hidden changes from show and hide transactions go only to fragment tracking, not to the page
    // analytics used in onResume.
    FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Forwards the created view to FragmentTrackHelper after the framework callback.
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }
}
