/*
 * Modal dialog for typing a custom tag. Showing it clears the field, logs a click event and, after
 * 500 ms on the main handler, focuses the field and raises the soft keyboard; dismissing cancels
 * that pending task and hides the keyboard. Confirm hands the trimmed text to the listener, logs
 * it, records it with TopicReport and closes; cancel notifies the listener and closes. The public
 * constructors chain to the theme constructor first, then store the source and party id, then
 * inflate the layout.
 */
package com.dorvinia.squeak.live.match.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.live.R;

public class CreateTopicDialog extends Dialog implements View.OnClickListener, DialogInterface.OnShowListener {

    private CommonButton btnConfirm, btnCancel;
    private EditText etCreateTag;
    private OnActionListener mListener;
    private ImageView delText;
    private Context mContext;
    /**
     * A value of "1vN" makes onShow include the party id in its event.
     */
    private String mViewSource = "";
    /**
     * Stays 0 when the three-argument constructor is used.
     */
    private long mPartyId = 0;

    /**
     * Raises the keyboard only if the field actually takes focus, using the application context's
     * input method service.
     */
    private Runnable ShowKeyboardTask = new Runnable() {
        @Override
        public void run() {
            if (etCreateTag != null) {
                if (etCreateTag.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) ApplicationContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(etCreateTag, 0);
                    }
                }
            }
        }
    };

    public CreateTopicDialog(@NonNull Context context, OnActionListener listener, String viewSource) {
        this(context, R.style.BaseCommonDialog);
        mViewSource = viewSource;
        init();
        // The listener is assigned after init; a null listener is tolerated because onClick checks
        // it.
        this.mListener = listener;
    }

    public CreateTopicDialog(@NonNull Context context, OnActionListener listener, String viewSource, long partyId) {
        this(context, R.style.BaseCommonDialog);
        mViewSource = viewSource;
        mPartyId = partyId;
        init();
        this.mListener = listener;
    }

    /**
     * Sets only the theme and context; it does not inflate the layout, which the other two
     * constructors do through init.
     */
    public CreateTopicDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    private void init() {
        setContentView(R.layout.dialog_create_topic);
        // Neither the back key nor an outside touch closes the dialog, so only the two buttons or
        // a direct dismiss call do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCancel = findViewById(R.id.btnCancel);
        etCreateTag = findViewById(R.id.etCreateTag);
        delText = findViewById(R.id.delText);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        etCreateTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Confirm is enabled for any non-empty text, including text made only of spaces,
                // which confirm then trims to an empty string.
                if (editable == null || editable.length() == 0) {
                    btnConfirm.setEnabled(false);
                } else {
                    btnConfirm.setEnabled(true);
                }
                delText.setVisibility(editable == null || editable.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });

        delText.setOnClickListener(v -> {
            // Clearing the text runs the watcher, which disables confirm and hides this delete
            // icon.
            etCreateTag.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        etCreateTag.requestFocus();
        setOnShowListener(this);
    }

    @Override
    public void dismiss() {
        // Removing the pending task stops the keyboard from being raised for a dialog closed
        // within 500 ms of showing.
        ApplicationUtils.mMainHandler.removeCallbacks(ShowKeyboardTask);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etCreateTag.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.dismiss();
    }

    public EditText getEditText() {
        return etCreateTag;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btnConfirm) {
            if (mListener != null) {
                // The listener runs before the event is logged and the topic is recorded, and the
                // field is re-read and trimmed for each of the three.
                mListener.onTopicCreate(etCreateTag.getText().toString().trim());
            }
            ZYUmsAgentUtil
                    .onEvent("$AppClick",
                            "$element_name", "完成",
                            "$title", "自建标签弹窗",
                            "page_type", "matchup",
                            "page_business_id", mPartyId,
                            "view_source", mViewSource,
                            "element_business_content", etCreateTag.getText().toString().trim()
                    );
            TopicReport.INSTANCE.addTopic(etCreateTag.getText().toString().trim());
            dismiss();
        }
        if (v.getId() == R.id.btnCancel) {
            if (mListener != null) {
                mListener.onCancel();
            }
            dismiss();
        }
        // Every click on either button is reported to the click tracker, after the dialog has
        // already been dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Clearing the field on each show also runs the watcher, so confirm starts disabled and
        // the delete icon hidden.
        etCreateTag.setText("");
        if (mViewSource.equals("1vN")) {
            ZYUmsAgentUtil
                    .onEvent("$AppClick",
                            "$element_name", "自建标签",
                            "$title", "匹配标签页",
                            "page_type", "matchup",
                            "page_business_id", mPartyId,
                            "view_source", mViewSource
                    );
        } else {
            ZYUmsAgentUtil
                    .onEvent("$AppClick",
                            "$element_name", "自建标签",
                            "$title", "匹配标签页",
                            "page_type", "matchup",
                            "view_source", mViewSource
                    );
        }
        ApplicationUtils.mMainHandler.postDelayed(ShowKeyboardTask, 500);
    }

    /**
     * Rejects an insertion by returning an empty string when the inserted source equals a single
     * space; returning null accepts the input unchanged.
     */
    public static class SpaceFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" ")) {
                return "";
            }
            return null;
        }
    }

    public interface OnActionListener {
        void onTopicCreate(String topic);

        void onCancel();
    }
}
