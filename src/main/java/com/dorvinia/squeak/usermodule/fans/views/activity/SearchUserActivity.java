/*
 * Searches for a user by the text typed in a single field and opens the first match's friend page.
 * onCreate reads the "key_source" extra, finds the views in initView, attaches listeners in
 * initListener and then creates SearchUserPresenter. A search key or Enter press goes through an
 * analytics event, a 500 ms repeat guard and a network check, then hides the keyboard and passes
 * non-empty text to the presenter. The presenter answers through the IView methods: loading shows
 * or hides a progress dialog, no match shows a dialog, and results open the friend page. A
 * keyboard listener tracks visibility so that tapping the field logs a bar click only when the
 * keyboard was hidden.
 */
package com.dorvinia.squeak.usermodule.fans.views.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.fans.component.ISearchUserComponent;
import com.dorvinia.squeak.usermodule.fans.presenter.SearchUserPresenter;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

import java.util.List;

@RouteNode(path = "/SearchUserPage")
public class SearchUserActivity extends BaseActivity implements ISearchUserComponent.IView {

    private IconFontTextView iftvExit;
    private IconFontTextView iftvClean;
    private EditText etContent;

    private KeyboardChangeListener mKeyboardChangeListener;

    private ISearchUserComponent.IPresenter mPresenter;
    private String mSource;

    /**
     * Starts true, so a tap on the field before any hide callback logs nothing; initView has
     * already logged the first bar click when the screen opened.
     */
    private boolean mIsKeyboardShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        mSource = getIntent().getStringExtra("key_source");
        // initView must run first, because initListener attaches listeners to the views it finds.
        // mPresenter is assigned only after the listeners exist, but no input can reach them
        // before onCreate returns.
        initView();
        initListener();
        mPresenter = new SearchUserPresenter(this, mSource);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the keyboard listener when the screen goes away; the null check covers a
        // destroy that happens before initListener assigned it.
        if (mKeyboardChangeListener != null) {
            mKeyboardChangeListener.destroy();
        }
    }

    private void initListener() {
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        mKeyboardChangeListener.setOnSoftKeyBoardChangeListener(new KeyboardChangeListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyBoardHide(int height) {
                mIsKeyboardShow = false;
            }

            @Override
            public void onKeyBoardShow(int height) {
                mIsKeyboardShow = true;
            }
        });


        iftvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iftvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etContent.setText("");
            }
        });
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With a null event, even IME_ACTION_SEARCH returns false and does nothing, so
                // only actions that come with a KeyEvent start a search.
                if (event == null) {
                    return false;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // The analytics event is logged only on the key-down, but the steps below run
                    // for both the down and the up event.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        ZYUmsAgentUtil.onEvent("EVENT_SEARCH_INITIATION_CLICK","source",mSource,"type","user");
                    }
                    // Returning true consumes the event even when the search is skipped, so the
                    // field does not also handle it.
                    if (ButtonUtils.isFastDoubleClick(-1,500)){
                        return true;
                    }
                    // When offline, a toast is shown and the method stops before hiding the
                    // keyboard, so the user can retry at once.
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                        showToast(ResUtil.getString(R.string.common_no_net_hint));
                        return true;
                    }
                    hideKeyboard(etContent);

                    // Empty text still consumes the event and hides the keyboard, but no search is
                    // sent.
                    if (!TextUtils.isNullOrEmpty(etContent.getText().toString()))
                        mPresenter.searchUser(etContent.getText().toString());
                    return true;
                }
                return false;
            }
        });

        etContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the keyboard is already up counts as continued typing; only a tap
                // that brings the keyboard back logs another bar click.
                if (!mIsKeyboardShow) {
                    ZYUmsAgentUtil.onEvent("EVENT_SEARCH_BAR_CLICK","source",mSource);
                }
            }
        });
    }

    private void initView() {
        StatusBarUtil.compatStatusBar(this,findViewById(R.id.clContent));
        iftvExit = findViewById(R.id.iftvExit);
        iftvClean = findViewById(R.id.iftvClean);
        etContent = findViewById(R.id.etContent);
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        // Logged once on opening, because the field is focused right away, as if the bar had been
        // tapped.
        ZYUmsAgentUtil.onEvent("EVENT_SEARCH_BAR_CLICK","source",mSource);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A flag of 0 hides the keyboard unconditionally, whether it was opened implicitly or
            // explicitly.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
        }
    }

    @Override
    public void noSearch() {
        // The confirm action is an empty Runnable, so pressing the button runs no extra work
        // beyond what showDialog itself does.
        showDialog(getResources().getString(R.string.No_matched_user_found), "", getResources().getString(R.string.dialog_sure), new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void searchResult(List<ZYComuserModelPtlbuf.user> users) {
        // Only the first user in the list is used; a null or empty list does nothing, and noSearch
        // is left to the presenter for that case.
        if (users != null && !users.isEmpty()) {
            NavActivityUtils.startFriendCenterActivity(this, users.get(0).getUserId(),6);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showToast(final String content) {
        // The toast is posted through ApplicationUtils.mMainHandler, so it runs on that handler's
        // thread whatever thread the presenter or network check calls from; content is final so
        // the Runnable can capture it.
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                toast(content);
            }
        });
    }
}
