/*
 * Builds a report dialog that lists reasons from a string array and hands the chosen reason to an
 * OnAccusationItemSelect listener. The layout is built in onCreate, so the rows, the free-text
 * panel and otherItemView exist only after the dialog is first created. Tapping any row except the
 * last reports at once with a stock no-details text and the fixed source "green_convention". The
 * last row swaps the list for a free-text panel. Its report button sends position 0, the typed
 * text and mSource. Back and the return button swap the panel out again and clear the text.
 */
package com.dorvinia.squeak.common.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.common.R;

/**
 * 聊天举报弹层
 */
public class ChatAccusationUserView extends Dialog implements View.OnClickListener {

    LinearLayout itemsContainer;
    RelativeLayout otherReasonLayout;
    TextView returnButton, reportButton;
    EditText detailEditText;

    private final int itemWidth = 296;
    /**
     * Row height in dp, turned into pixels with the screen density for each row; for example, 54
     * dp at density 2.0 gives 108 px.
     */
    private final int itemHeight = 54;
    /**
     * Sent as the source only by the free-text report; list rows send a fixed source instead. It
     * stays empty unless the source constructor is used.
     */
    private String mSource = "";

    private OnAccusationItemSelect listener;

    /**
     * The last reason row, kept so setHideOthers can show or hide it after the list is built; null
     * until onCreate has run.
     */
    private LinearLayout otherItemView = null;

    /**
     * When true, the last reason row is built hidden and the second-last row takes the last-row
     * background, so the visible list still ends with that style.
     */
    private boolean hideOthersItem = false;

    /**
     * 是否自定义举报选项Arr idRes
     */
    private int mStringArrayRes;

    public ChatAccusationUserView(@NonNull Context context) {
        super(context);
    }

    public ChatAccusationUserView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ChatAccusationUserView(@NonNull Context context, int themeResId, int stringArrayRes) {
        super(context, themeResId);
        mStringArrayRes = stringArrayRes;
    }

    public ChatAccusationUserView(@NonNull Context context, int themeResId, String source) {
        super(context, themeResId);
        mSource = source;
    }

    public ChatAccusationUserView(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Called once from onCreate. It inflates the dialog, wires the free-text panel, and sizes the
     * window to wrap its content at the centre. Then it adds one row per reason before setting the
     * content view.
     */
    private void setAccusationDialogLayout() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_chat_accusation_user_dialog, null);
        itemsContainer = view.findViewById(R.id.lly_accusations);
        otherReasonLayout = view.findViewById(R.id.rl_other_reason);

        returnButton = view.findViewById(R.id.tv_return);
        reportButton = view.findViewById(R.id.tv_report);
        detailEditText = view.findViewById(R.id.etDetail);
        // Starts disabled because the detail field starts empty; afterTextChanged keeps the button
        // in step with the text after that.
        reportButton.setEnabled(false);
        detailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Consumes the editor action when it comes from the Enter key, so the default
                // handling is skipped for that key.
                return keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        detailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace alone does not count: "  " trims to an empty string and keeps the
                // report button disabled.
                if (detailEditText.getText().toString().trim().length() > 0) {
                    reportButton.setEnabled(true);
                } else {
                    reportButton.setEnabled(false);
                }
            }
        });

        returnButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        Window win = this.getWindow();
        WindowManager.LayoutParams localLayoutParams = win.getAttributes();
        localLayoutParams.gravity = Gravity.CENTER;
        localLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        localLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        win.setAttributes(localLayoutParams);

        String[] stringArr = null;
        // Zero is the field default whenever the array constructor is not used, and it selects the
        // default reason list.
        if (mStringArrayRes != 0) {
            stringArr = getContext().getResources().getStringArray(mStringArrayRes);
        } else {
            stringArr = getContext().getResources().getStringArray(R.array.accusation_item_array);
        }
        for (int i = 0; i < stringArr.length; i++) {
            // Only the final entry gets isLast; with five reasons, index 4 opens the free-text
            // panel instead of reporting.
            boolean isLastItem = i == stringArr.length - 1;
            setAccusationMenuItemFeature(i, stringArr[i], itemsContainer, isLastItem, stringArr.length);
        }

        super.setContentView(view);
    }

    /**
     * Inflates one row, sets its click behaviour, and adds it to the container as a full-width row
     * that is itemHeight dp tall. The background and visibility are set after adding, from isLast
     * and hideOthersItem.
     */
    private void setAccusationMenuItemFeature(final int position, final String title, View container, final boolean isLast, final int count) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_chat_accusation_option, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemHeight,
                        getContext().getResources().getDisplayMetrics()));
        TextView titleView = view.findViewById(R.id.assusation_item);
        titleView.setText(title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // When ButtonUtils.isFastDoubleClick reports a repeat for this view id within the
                // 500 window, the tap is ignored apart from the analytics call.
                if (ButtonUtils.isFastDoubleClick(v.getId(), 500)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!isLast) {
                    if (listener != null) {
                        // List rows report a stock no-details text and the fixed source
                        // "green_convention", not mSource.
                        listener.onAccusationSelected(position, title, ApplicationContext.getContext().getString(R.string.common_chat_accusation_user_view_no_details), "green_convention");
                    }
                } else {
                    // The last row does not report. Instead it switches to the free-text panel and
                    // brings up the keyboard.
                    itemsContainer.setVisibility(View.GONE);
                    otherReasonLayout.setVisibility(View.VISIBLE);
                    detailEditText.requestFocus();
                    showKeyBoard();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((LinearLayout) container).addView(view, params);

        if (isLast) {
            titleView.setBackground(getContext().getResources().getDrawable(R.drawable.im_chat_menu_item_last_selector));
        }
        // With hideOthersItem set, the second-last row becomes the visible end of the list and
        // takes the last-row background; with 5 reasons, that is position 3.
        if (position == count - 2 && hideOthersItem) {
            titleView.setBackground(getContext().getResources().getDrawable(R.drawable.im_chat_menu_item_last_selector));
        }
        // The last row is kept in otherItemView whether it is hidden or not, so setHideOthers can
        // toggle it later.
        if (isLast) {
            if (hideOthersItem)
                view.setVisibility(View.GONE);
            otherItemView = view;
        }

    }

    @Override
    public void dismiss() {
        // Null before onCreate has built the layout; otherwise the free-text panel is hidden on
        // every dismiss.
        if (otherReasonLayout != null) {
            otherReasonLayout.setVisibility(View.GONE);
        }
        super.dismiss();
    }

    public String getSource() {
        return mSource;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard() {
        // Uses the detail field's window token, so the layout must already be built.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(detailEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        // While the free-text panel is open, back returns to the reason list and clears the text
        // instead of closing the dialog, matching the return button.
        if (otherReasonLayout.getVisibility() == View.VISIBLE) {
            detailEditText.setText("");
            itemsContainer.setVisibility(View.VISIBLE);
            otherReasonLayout.setVisibility(View.GONE);
            detailEditText.clearFocus();
            hideKeyBoard();
        } else {
            super.onBackPressed();
        }

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Return resets the panel exactly as back does. Report sends position 0, the "other"
        // title, the trimmed text and mSource. Neither branch dismisses the dialog.
        if (view.getId() == R.id.tv_return) {
            detailEditText.setText("");
            itemsContainer.setVisibility(View.VISIBLE);
            otherReasonLayout.setVisibility(View.GONE);
            detailEditText.clearFocus();
            hideKeyBoard();
        } else if (view.getId() == R.id.tv_report) {
            if (listener != null) {
                listener.onAccusationSelected(0, ResUtil.getString(R.string.common_chat_accusation_user_view_other), detailEditText.getText().toString().trim(), mSource);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view tree is built only here, so any member that touches the views needs the dialog
        // to have been created first.
        setAccusationDialogLayout();
    }

    /**
     * Reopens the keyboard only when the free-text panel was showing. It runs 200 ms later on the
     * main handler rather than at once.
     */
    public void onResumeShowKeyBoard() {
        if (otherReasonLayout.getVisibility() == View.VISIBLE) {
            ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    detailEditText.requestFocus();
                    showKeyBoard();
                }
            }, 200);
        }
    }

    /**
     * Before onCreate, only the flag is stored, and it is applied when the rows are built. After
     * that, only the last row's visibility changes; the second-last row keeps the background it
     * was built with.
     */
    public void setHideOthers(boolean hide) {
        hideOthersItem = hide;
        if (otherItemView != null) {
            if (hide) {
                otherItemView.setVisibility(View.GONE);
            } else {
                otherItemView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnAccusationItemSelect(OnAccusationItemSelect listener) {
        this.listener = listener;
    }

    /**
     * 显示键盘
     */
    public void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard state, so calling this while the keyboard is
            // already up can close it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Receives the row index, the reason title, the detail text and the source for each report.
     */
    public interface OnAccusationItemSelect {
        void onAccusationSelected(int position, String itemName, String other, String source);
    }
}
