/*
 * Screen for writing or editing a room introduction, started with any existing text in the
 * KEY_INTRODUCE_CONTENT extra and returning text under KEY_INTRODUCE_CONTENT_RESULT, after
 * EmptyTextUtils.trimEnd, with RESULT_OK. onCreate must run initView, then initListener, then
 * initStatus, because the listeners need the views and initStatus relies on both. A TextWatcher
 * enforces the line limit and refreshes the remaining-count tip and the save button on every
 * change. Closing while hadEdit reports a change shows a save-or-discard dialog, and saving sets
 * the result before finishing.
 */
package com.dorvinia.squeak.live.myroom.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.EmptyTextUtils;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.EnableAlphaIconFontTextView;

@RouteNode(path = "/CreateRoomIntroducePage")
public class CreateRoomIntroduceActivity extends BaseActivity implements View.OnClickListener {

    private static final int MAX_LINES = 150;
    private static final int MAX_COUNT = 1400;

    private IconFontTextView mIftClose;
    private EnableAlphaIconFontTextView mIftSave;
    private TextView mTvTip;
    private EditText mEtContent;
    private String mIntroduceContent;
    /**
     * True when no introduction was passed in; then any non-blank text counts as an edit.
     */
    private boolean mIsFirstEdit;
    /**
     * Sticky flag: once the text has differed from the original, hadEdit keeps returning true even
     * if the user types the original text back, unless the text becomes blank.
     */
    private boolean mHadEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        setContentView(R.layout.activity_create_room_introduce);
        mIntroduceContent = getIntent().getStringExtra("KEY_INTRODUCE_CONTENT");
        mIsFirstEdit = TextUtils.isNullOrEmpty(mIntroduceContent);
        initView();
        initListener();
        // Because the watcher is already registered, the setText inside initStatus also fires
        // afterTextChanged.
        initStatus();
    }

    @Override
    public void onBackPressed() {
        // Back presses go through the same close path, so unsaved edits still trigger the
        // confirmation dialog.
        clickClose();
    }

    private void initStatus() {
        if (!mIsFirstEdit) {
            mEtContent.setText(mIntroduceContent);
            mEtContent.setSelection(mEtContent.length());
        }
        setTipStatus(mEtContent.getText().length());
        setSaveBtnStatus(mEtContent.getText().toString());
    }

    private void initListener() {
        mIftClose.setOnClickListener(this);
        mIftSave.setOnClickListener(this);
        mEtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // getLineCount counts the lines laid out by the EditText, so wrapped lines count
                // as well as explicit newlines.
                if (mEtContent.getLineCount() > MAX_LINES) {
                    String s = editable.toString();
                    // 删除指定位置字符
                    int selectionStart = mEtContent.getSelectionStart();
                    int selectionEnd = mEtContent.getSelectionEnd();
                    String str;
                    // With a plain caret strictly inside the text, the character before the caret
                    // is removed. For s = "abcd" and caret 2, the result is "a" + "cd" = "acd". A
                    // selection, or a caret at the start or end, falls to the else branch, which
                    // drops the last character.
                    if (selectionStart == selectionEnd && selectionStart < s.length() && selectionStart >= 1) {
                        str = s.substring(0, selectionStart - 1) + s.substring(selectionStart);
                    } else {
                        str = s.substring(0, mEtContent.length() - 1);
                    }
                    // setText fires this watcher again for the shortened text.
                    mEtContent.setText(str);
                    // 恢复光标的位置
                    mEtContent.setSelection(mEtContent.getText().length());
                    toast(getString(R.string.room_introduce_you_can_enter_up_to_15_lines_you_have_entered_15_lines));
                }
                int length = editable.toString().length();
                setTipStatus(length);
                setSaveBtnStatus(editable.toString());
            }
        });
    }

    private void initView() {
        mIftClose = findViewById(R.id.iftClose);
        mIftSave = findViewById(R.id.iftSave);
        mTvTip = findViewById(R.id.tvTip);
        mEtContent = findViewById(R.id.etContent);
        mEtContent.setFocusable(true);
        mEtContent.setFocusableInTouchMode(true);
        mEtContent.requestFocus();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iftClose) {
            clickClose();
        } else if (id == R.id.iftSave) {
            clickSave();
            finish();
        }
        // Reports the click to the Sensors analytics helper after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void clickClose() {
        // ButtonUtils.isFastDoubleClick with a 500 ms window filters repeat taps of close or back.
        if (ButtonUtils.isFastDoubleClick(-1, 500L)) {
            return;
        }
        if (hadEdit(mEtContent.getText().toString())) {
            // The first Runnable saves, which sets the result and finishes. The second finishes
            // without setting a result.
            showPosiNaviDialog(getString(R.string.room_introduce_edit_activity_confirmation_of_published_content), "",
                    getString(R.string.room_introduce_edit_activity_no_release),
                    getString(R.string.room_introduce_edit_activity_release),
                    new Runnable() {

                        @Override
                        public void run() {
                            clickSave();
                        }
                    }, new Runnable() {

                        @Override
                        public void run() {
                            finish();
                        }
                    }, true);
        } else {
            // With no edit but non-blank text, the unchanged text is still returned to the caller.
            // Blank text finishes with no result set.
            if (!TextUtils.isNullOrEmpty(mEtContent.getText().toString())
                    && !TextUtils.isNullOrEmpty(EmptyTextUtils.replaceBlank(mEtContent.getText().toString()))) {
                setResult(RESULT_OK, new Intent().putExtra("KEY_INTRODUCE_CONTENT_RESULT",
                        EmptyTextUtils.trimEnd(mEtContent.getText().toString().toCharArray())));
            }
            finish();
        }
    }

    private void clickSave() {
        setResult(RESULT_OK, new Intent().putExtra("KEY_INTRODUCE_CONTENT_RESULT",
                EmptyTextUtils.trimEnd(mEtContent.getText().toString().toCharArray())));
        ShowUtils.toast(getString(R.string.room_introduce_edit_activity_successful_submission));
        finish();
    }

    /**
     * Blank or empty content always counts as unedited, so clearing the field disables save.
     * Otherwise a first edit is always an edit. For an existing introduction "hi", content "hi" is
     * false until mHadEdit is set, while "hi!" sets mHadEdit and returns true.
     */
    private boolean hadEdit(String content) {
        if (TextUtils.isNullOrEmpty(content) || TextUtils.isNullOrEmpty(EmptyTextUtils.replaceBlank(content))) {
            return false;
        }
        if (mIsFirstEdit) {
            return true;
        }
        if (mHadEdit) {
            return true;
        }
        if (content.contentEquals(mIntroduceContent)) {
            return false;
        }
        mHadEdit = true;
        return true;
    }

    private void setTipStatus(int length) {
        // Shows how many characters remain, as MAX_COUNT minus the length. For example, a length
        // of 400 shows 1000.
        mTvTip.setText(String.format(getString(R.string.room_introduce_edit_activity_up_to_140_words_you_can_write_d_again), "" + (MAX_COUNT - length)));
        // The colour changes only when the length equals MAX_COUNT exactly.
        if (length == MAX_COUNT) {
            mTvTip.setTextColor(Color.parseColor("#ffff5061"));
        } else {
            mTvTip.setTextColor(Color.parseColor("#49000000"));
        }
    }

    /**
     * Save is enabled exactly when hadEdit is true, so the button state follows the same rules as
     * the close dialog.
     */
    private void setSaveBtnStatus(String str) {
        if (hadEdit(str)) {
            mIftSave.setTextColor(Color.parseColor("#000000"));
            mIftSave.setEnabled(true);
        } else {
            mIftSave.setTextColor(Color.parseColor("#ffffff"));
            mIftSave.setEnabled(false);
        }
    }

}
