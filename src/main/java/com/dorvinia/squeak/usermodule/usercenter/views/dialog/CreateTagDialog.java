/*
 * A modal dialog that collects a new tag name. Input is limited by MaxTextLengthFilter(15) and
 * EmojiExcludeFilter, and the confirm button becomes clickable only while the field is non-empty.
 * The two-argument listener constructor chains to the theme constructor, inflates the views in
 * init, then stores the listener. The listener is read only in onClick. Focus and the soft
 * keyboard are requested 200 ms after construction, and dismiss hides the keyboard before closing.
 * Confirm passes the trimmed text to onTagCreate and cancel calls onCancel, and both then dismiss.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.inputfilter.MaxTextLengthFilter;
import com.dorvinia.squeak.usermodule.R;

public class CreateTagDialog extends Dialog implements View.OnClickListener {

    private OnActionListener mListener;
    private View mCancelView;
    private TextView mConfirmView;
    private Context mContext;

    private EditText etCreateTag;

    public CreateTagDialog(@NonNull Context context, OnActionListener listener) {
        this(context, R.style.BaseCommonDialog);
        init();
        mListener = listener;
    }

    private void init() {
        setContentView(R.layout.dialog_my_info_create_tag);
        // Together with the next line, this means neither the back key nor an outside tap closes
        // the dialog; only the two buttons or an external dismiss() do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        mConfirmView = findViewById(R.id.tv_confirm);
        mCancelView = findViewById(R.id.tv_cancel);
        etCreateTag = (EditText) findViewById(R.id.etCreateTag);
        mCancelView.setOnClickListener(this);
        mConfirmView.setOnClickListener(this);
        mConfirmView.setBackgroundResource(R.drawable.selector_choose_un_choose_disable); // 设置确定按钮不可点击的背景
        mConfirmView.setTextColor(ResUtil.getColor(R.color.color_ffffff));
        // This has to follow setOnClickListener, because setting a click listener makes the view
        // clickable again.
        mConfirmView.setClickable(false);
        // Both filters apply to every insertion. Text longer than the length limit or matching
        // EmojiExcludeFilter is rejected before it reaches the watcher.
        etCreateTag.setFilters(new InputFilter[]{new MaxTextLengthFilter(15), new EmojiExcludeFilter()});// 设置最大输入15, 设置不能输入表情
        etCreateTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of spaces counts as non-empty and enables confirm. The trimmed
                // value passed to onTagCreate is then empty.
                if (s == null || s.length() == 0) {
                    mConfirmView.setBackgroundResource(R.drawable.selector_choose_un_choose_disable);
                    mConfirmView.setTextColor(ResUtil.getColor(R.color.color_ffffff));
                    mConfirmView.setClickable(false);
                } else { // 可以设置支持确定按钮
                    mConfirmView.setBackgroundResource(R.drawable.selector_choose_height_sure);
                    mConfirmView.setClickable(true);
                    mConfirmView.setTextColor(ResUtil.getColor(R.color.color_000000));
                }
            }
        });
        // Scheduled when the dialog is constructed, not when show() is called, so it runs 200 ms
        // later whether or not the dialog is visible.
        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                etCreateTag.requestFocus();
                showKeyBoard();
            }
        }, 200);
    }

    public static int spTopx(Context context, float sp) {
        float spValue = sp;
        final float fontScale = context.getResources()
                .getDisplayMetrics().scaledDensity;
        // Converts sp to pixels with the font scale and rounds to nearest. Example: 15 sp at scale
        // 3.0 gives 45 + 0.5, which truncates to 45.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Does not call init, so a dialog built only through this constructor has no content view and
     * no listener.
     */
    public CreateTagDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_confirm) {
            if (mListener != null) {
                mListener.onTagCreate(etCreateTag.getText().toString().trim());
            }
            dismiss();

        } else if (i == R.id.tv_cancel) {
            if (mListener != null) {
                mListener.onCancel();
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnActionListener {
        /**
         * 取消按钮被点击了的触发事件
         */
        void onCancel();

        /**
         * 确定按钮被点击了的触发事件
         */
        void onTagCreate(String txt);

    }
    /**
     * Returning "" drops the inserted chunk, and returning null keeps it unchanged. A chunk is
     * dropped when it equals "[null]" or "[斗图表情]", or when its text contains "点击[http".
     */
    public static class EmojiExcludeFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String str = source.toString();
            if (source.equals("[null]") || source.equals("[斗图表情]") || str.contains("点击[http")) {
                return "";
            }
            return null;
        }

    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the EditText's window token, so the keyboard is hidden before super.dismiss
            // removes the window.
            imm.hideSoftInputFromWindow(etCreateTag.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.dismiss();
    }

    public void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the current keyboard state, so it shows the keyboard only if
            // it is hidden at that moment.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
