/*
 * A compound view that shows a template's text in one of five states, switching between a
 * read-only label and an editable field. refreshData first hides every child through resetView,
 * then, for a non-null bean, stores the status and bean and runs the matching setter; the two
 * success states also show a background image chosen from the bean. While editing, a text watcher
 * copies the field into the label, trims input past six lines, and sets the field's text size from
 * the label's. A click on the edit row is passed to the registered TemplateListener.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.voicescene.bean.TemplateBean;

import java.io.File;

public class TemplateView extends ConstraintLayout {
    /**
     * State codes accepted by refreshData; any other value only clears the view.
     */
    public static final int PRE_RECORD = 1;
    public static final int RECORDING = 2;
    public static final int RECORD_SUCCESS = 3;
    public static final int RECORD_PRE_EDIT = 4;
    public static final int RECORD_SUCCESS_EDIT = 5;

    private static final int MAX_LINES = 6;
    /**
     * Only triggers a toast when the length equals this exactly; the watcher removes nothing based
     * on it.
     */
    private static final int MAX_COUNT = 140;

    private Context mContext;

    private ImageView ivBg;
    private IconFontTextView iftNote;
    private TextView tvContent;
    private EditText etContent;
    private LinearLayout llEdit;
    private TextView tvEdit;
    private IconFontTextView iftEdit;
    private IconFontTextView iftClean;
    private View viewRecordSuccessBg;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_template, this);
        ivBg = mView.findViewById(R.id.ivBg);
        iftNote = mView.findViewById(R.id.iftNote);
        tvContent = mView.findViewById(R.id.tvContent);
        etContent = mView.findViewById(R.id.etContent);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeping the label in step with the field lets the label's text size be read for
                // the field in afterTextChanged.
                tvContent.setText(s.toString(), TextView.BufferType.EDITABLE);
                if (s.length() == MAX_COUNT) {
                    ShowUtils.toast(String.format(getContext().getString(R.string.最多可输入字数提示), String.valueOf(MAX_COUNT), "0"));
                }
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable s) {
                int MAX_ROW = MAX_LINES;
                if (etContent.getLineCount() > MAX_ROW) {
                    String mText = s.toString();
                    String newStr;
                    int selEndIndex = etContent.getSelectionEnd();
                    int selStartIndex = etContent.getSelectionStart();
                    // With a collapsed caret inside the text, the character before the caret is
                    // removed: "abcd" with the caret at 2 becomes "a" + "cd" = "acd"; otherwise
                    // the last character goes.
                    if (selStartIndex == selEndIndex && selStartIndex < mText.length() && selStartIndex >= 1)//光标在文字中间
                    {
                        newStr = mText.substring(0, selStartIndex - 1) + mText.substring(selStartIndex);
                    } else {//光标在末左边
                        newStr = mText.substring(0, etContent.length() - 1);
                    }
                    // setText fires this watcher again, so the line check repeats on the shorter
                    // text.
                    etContent.setText(newStr);
                    // The caret is moved to the end even when a middle character was removed.
                    etContent.setSelection(etContent.getText().length());
                    ShowUtils.toast(String.format(getContext().getString(R.string.最多可输入行数提示), String.valueOf(MAX_ROW), String.valueOf(MAX_ROW)));

                }
                // Runs after every change, so the field's size follows the label's.
                etContent.setTextSize(autoSizeText(tvContent.getTextSize()));
            }
        });
        llEdit = mView.findViewById(R.id.llEdit);
        tvEdit = mView.findViewById(R.id.tvEdit);
        iftEdit = mView.findViewById(R.id.iftEdit);
        llEdit.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != mTemplateListener) {
                    mTemplateListener.onEditClick();
                }
                // Reports the click to the analytics SDK after the listener has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        iftClean = mView.findViewById(R.id.iftClean);
        iftClean.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Through the watcher this also empties the label.
                etContent.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewRecordSuccessBg = mView.findViewById(R.id.viewRecordSuccessBg);
    }

    /**
     * Turns a pixel size into the unit setTextSize(float) takes by dividing by density: 48 px at
     * density 3.0 gives 16.
     */
    private float autoSizeText(Float textSize) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return textSize / density;
    }

    private TemplateBean mData;
    /**
     * -1 means no state yet; refreshData(data) before any status is set ends in the default branch
     * and only clears the view.
     */
    public int mCurrentStatus = -1;

    public void refreshData(TemplateBean data) {
        refreshData(mCurrentStatus, data);
    }

    /**
     * Uses the stored bean; before any bean is stored this only clears the view.
     */
    public void refreshData(int status) {
        refreshData(status, mData);
    }

    public void refreshData(int status, TemplateBean data) {
        // Runs even for null data, so a null bean leaves the view blank while keeping the previous
        // status and bean.
        resetView();
        if (null == data) {
            return;
        }
        mCurrentStatus = status;
        mData = data;

        switch (status) {
            case PRE_RECORD:
                setPreRecord();
                break;
            case RECORDING:
                setRecording();
                break;
            case RECORD_PRE_EDIT:
                setPreEditData();
                break;
            case RECORD_SUCCESS:
                setRecordSuccess();
                break;
            case RECORD_SUCCESS_EDIT:
                setRecordSuccessEditData();
                break;
            default:
                break;
        }
    }

    private void resetView() {
        ivBg.setVisibility(GONE);
        iftNote.setVisibility(GONE);
        // INVISIBLE rather than GONE keeps the label in the layout, so its text size can still be
        // read in the edit states where it is not shown.
        tvContent.setVisibility(INVISIBLE);
        etContent.setVisibility(GONE);
        llEdit.setVisibility(GONE);
        iftClean.setVisibility(GONE);
        viewRecordSuccessBg.setVisibility(GONE);
    }

    /**
     * A remote URL wins over a local path; a missing file, or neither value, clears the image.
     */
    private void loadBg() {
        if (mData.getSelectBg() == null) {
            ivBg.setImageBitmap(null);
            return;
        }
        if (!TextUtils.isNullOrEmpty(mData.getSelectBg().getImgUrl())) {
            LZImageLoader.getInstance().displayImage(mData.getSelectBg().getImgUrl(), ivBg, ImageOptionsModel.TemplateBg);
        } else if (!TextUtils.isNullOrEmpty(mData.getSelectBg().getLocalPath())) {
            if (!new File(mData.getSelectBg().getLocalPath()).exists()) {
                ivBg.setImageBitmap(null);
                return;
            }
            Glide.with(ivBg.getContext()).load(Uri.fromFile(new File(mData.getSelectBg().getLocalPath()))).into(ivBg);
        } else {
            ivBg.setImageBitmap(null);
        }
    }

    /**
     * Read-only black text with the edit row and the note icon showing.
     */
    public void setPreRecord() {
        tvContent.setVisibility(VISIBLE);
        tvContent.setText(mData.getContent());
        tvContent.setTextColor(ResUtil.getColor(R.color.color_000000));

        llEdit.setVisibility(VISIBLE);
        tvEdit.setTextColor(Color.parseColor("#41bfba"));
        iftEdit.setTextColor(Color.parseColor("#41bfba"));

        iftNote.setVisibility(VISIBLE);
    }

    /**
     * Enables focus and asks for it so the field is ready for input.
     */
    public void setPreEditData() {
        etContent.setVisibility(VISIBLE);
        etContent.setTextColor(ResUtil.getColor(R.color.color_000000));
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        // setText after this fires the watcher, which copies the bean's text into the label before
        // the delayed resize reads it.
        setupAutoResize();
        etContent.setText(mData.getContent());
        // Places the caret after the last character.
        etContent.setSelection(etContent.length());
        iftClean.setVisibility(VISIBLE);
        iftClean.setTextColor(Color.parseColor("#41bfba"));
    }

    /**
     * Same as pre-record but without the edit row.
     */
    public void setRecording() {
        tvContent.setVisibility(VISIBLE);
        tvContent.setText(mData.getContent());
        tvContent.setTextColor(ResUtil.getColor(R.color.color_000000));

        iftNote.setVisibility(VISIBLE);
    }

    /**
     * White text over the success background, with the edit row and the image from loadBg.
     */
    public void setRecordSuccess() {
        tvContent.setVisibility(VISIBLE);
        tvContent.setText(mData.getContent());
        tvContent.setTextColor(ResUtil.getColor(R.color.color_ffffff));
        viewRecordSuccessBg.setVisibility(VISIBLE);

        llEdit.setVisibility(VISIBLE);
        tvEdit.setTextColor(ResUtil.getColor(R.color.color_ffffff));
        iftEdit.setTextColor(ResUtil.getColor(R.color.color_ffffff));

        ivBg.setVisibility(VISIBLE);
        loadBg();
    }

    /**
     * Edit state in white over the success background and image, with the clear icon in a lighter
     * color.
     */
    public void setRecordSuccessEditData() {

        etContent.setVisibility(VISIBLE);
        etContent.setTextColor(ResUtil.getColor(R.color.color_ffffff));
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        setupAutoResize();
        etContent.setText(mData.getContent());
        etContent.setSelection(etContent.length());
        viewRecordSuccessBg.setVisibility(VISIBLE);
        iftClean.setVisibility(VISIBLE);
        iftClean.setTextColor(Color.parseColor("#80FFFFFF"));

        ivBg.setVisibility(VISIBLE);
        loadBg();
    }

    /**
     * Copies the field's current text into the label, then reads the label's size on the main
     * handler 30 ms later instead of at once.
     */
    private void setupAutoResize() {
        tvContent.setText(etContent.getText().toString(), TextView.BufferType.EDITABLE);
        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                etContent.setTextSize(autoSizeText(tvContent.getTextSize()));
            }
        }, 30);
    }

    public EditText getEditText() {
        return etContent;
    }

    /**
     * Returns whatever the field holds, whether or not it was edited.
     */
    public String getEditContent() {
        return etContent.getText().toString();
    }

    private TemplateListener mTemplateListener;

    public interface TemplateListener {

        void onEditClick();
    }

    /**
     * Passing null turns off edit-click callbacks.
     */
    public void setTemplateListener(TemplateListener listener) {
        mTemplateListener = listener;
    }
}
