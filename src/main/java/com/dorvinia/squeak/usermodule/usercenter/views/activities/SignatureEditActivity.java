/*
 * Edits the user's personal signature, which arrives in the intent extra "KEY_SIGNATURE_CONTENT".
 * onCreate reads that extra and builds the presenter, then runs initView, initListener and
 * initStatus in that order, because the later two use the views that initView looks up. Each text
 * change limits the input to MAX_LINES lines, refreshes the remaining-count tip, and re-runs
 * hadEdit to decide whether save is enabled. Save and close (including the back key) both pass a
 * 500 ms repeat-click guard. A save sends the text through EmojiTextUtils-free
 * EmptyTextUtils.trimEnd to the presenter, and the presenter's onSaveSuccess or onSaveFail
 * callback takes down the progress dialog.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.activities;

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
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.signature.SignatureTemplateManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.EmptyTextUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.component.ISignatureEditComponent;
import com.dorvinia.squeak.usermodule.usercenter.presenter.SignatureEditPresenter;
import com.dorvinia.squeak.usermodule.usercenter.views.widget.EnableAlphaIconFontTextView;

/**
 * 个性签名的编辑
 */
@RouteNode(path = "/SignatureEditActivity")
public class SignatureEditActivity extends BaseActivity implements View.OnClickListener, ISignatureEditComponent.IView {

    /**
     * Only setTipStatus uses this, for the remaining-count text and the red colour. Nothing in
     * this class cuts the input at 140 characters.
     */
    private static final int MAX_COUNT = 140;
    /**
     * afterTextChanged enforces this by removing one character whenever the EditText wraps to more
     * than 15 lines.
     */
    private static final int MAX_LINES = 15;
    //是否是第一次编辑
    private boolean mIsFirstEdit;

    //传过来的签名
    private String mSignatureContent;

    private IconFontTextView mIftClose;
    private EnableAlphaIconFontTextView mIftSave;

    //用于展示当前输入的字符数等提示
    private TextView mTvTip;
    // 标记是否编辑过
    private boolean mHadEdit;

    //个性签名输入框
    private EditText mEtContent;

    /**
     * Created in onCreate before any view can be clicked, and released in onDestroy.
     */
    private ISignatureEditComponent.IPresenter mIPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        setContentView(R.layout.activity_signature_edit);
        mSignatureContent = getIntent().getStringExtra("KEY_SIGNATURE_CONTENT");
        // True when the extra is missing or empty. Later, hadEdit relies on this to compare
        // against mSignatureContent only when it holds text.
        mIsFirstEdit = TextUtils.isNullOrEmpty(mSignatureContent);
        mIPresenter = new SignatureEditPresenter(this);
        initView();
        initListener();
        initStatus();
    }


    @Override
    public void onBackPressed() {
        // Sends the back key through the same unsaved-changes check as the close icon. super is
        // not called, so the activity only ends through finish().
        clickClose();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iftClose) {
            clickClose();
        } else if (id == R.id.iftSave) {
            clickSave();
            // Logged after clickSave returns, even when clickSave stopped early because of the
            // repeat-click guard or no network.
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_USERCENTER_DECLARATION_EIT_D_CLICK", "wordCount", EmptyTextUtils.trimEnd(mEtContent.getText().toString().toCharArray()).length());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void clickClose() {
        if (ButtonUtils.isFastDoubleClick(-1, 500)) {
            return;
        }
        //内容有改动时弹窗确认是否发布
        if (hadEdit(mEtContent.getText().toString())) {
            // Appears only when hadEdit reports a change. The first Runnable saves and logs isSave
            // 1 with the trimmed length. The second closes without saving and logs isSave 0 with a
            // word count of 0.
            showPosiNaviDialog(getString(R.string.user_signature_edit_activity_confirmation_of_published_content), "", getString(R.string.user_signature_edit_activity_no_release), getString(R.string.user_signature_edit_activity_release), new Runnable() {
                @Override
                public void run() {
                    clickSave();
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_USERCENTER_DECLARATION_SAVEPOP_CLICK", "isSave", 1, "wordCount", EmptyTextUtils.trimEnd(mEtContent.getText().toString().toCharArray()).length());
                }
            }, new Runnable() {
                @Override
                public void run() {
                    finish();
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_USERCENTER_DECLARATION_SAVEPOP_CLICK", "isSave", 0, "wordCount", 0);
                }
            }, true);
        } else {
            finish();
        }
        // Logged on every close that gets past the repeat-click guard, whether it finished
        // directly or showed the dialog.
        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_USERCENTER_DECLARATION_EIT_C_CLICK");
    }

    private void clickSave() {
        if (ButtonUtils.isFastDoubleClick(-1, 500)) {
            return;
        }
        // With no network, a toast is shown and no progress dialog is opened, so there is nothing
        // to dismiss.
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            toast(ResUtil.getString(R.string.common_no_net_hint));
            return;
        }
        // Stays visible until the presenter calls onSaveSuccess or onSaveFail.
        showProgressDialog();
        mIPresenter.requestSaveSignature(EmptyTextUtils.trimEnd(mEtContent.getText().toString().toCharArray()));
    }

    /**
     * The blank check runs first, so text made only of whitespace never counts as an edit, not
     * even on a first edit. After the text has differed from the original once, mHadEdit stays
     * true. Example: with original "hi", typing "hix" returns true, and deleting back to "hi"
     * still returns true.
     */
    private boolean hadEdit(String charSequence) {
        //内容为空或只有空白时视为未编辑
        if (TextUtils.isNullOrEmpty(charSequence) || TextUtils.isNullOrEmpty(EmptyTextUtils.replaceBlank(charSequence))) {
            return false;
        }
        //判断是不是第一次发布,第一次发布颜色加深
        if (mIsFirstEdit) {
            return true;
        }
        //发布不为空, 判断是否修改过
        else {
            //当已编辑过，直接返回为true
            if (mHadEdit) {
                return true;
            } else if (charSequence.contentEquals(mSignatureContent)) {
                return false;
            } else {
                mHadEdit = true;
                return true;
            }
        }
    }

    private void initListener() {
        mIftClose.setOnClickListener(this);
        mIftSave.setOnClickListener(this);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {//限制EditText显示行数
                // The check runs after the change has been applied, so the line that pushed the
                // count past 15 is already on screen.
                if (mEtContent.getLineCount() > MAX_LINES) {
                    String str = s.toString();
                    int cursorStart = mEtContent.getSelectionStart();
                    int cursorEnd = mEtContent.getSelectionEnd();
                    // With a plain caret strictly inside the text, the character just before the
                    // caret is removed. Example: caret at 5 in a 10-character string drops index
                    // 4. At position 0, at the end, or with a selection, the last character is
                    // dropped instead.
                    if (cursorStart == cursorEnd && cursorStart < str.length() && cursorStart >= 1) {
                        str = str.substring(0, cursorStart - 1) + str.substring(cursorStart);
                    } else {
                        str = str.substring(0, mEtContent.length() - 1);
                    }
                    // setText fires this watcher again, and that nested call repeats the line
                    // check and the tip/button updates on the shortened text.
                    mEtContent.setText(str);
                    // Puts the caret at the end, whatever its position before the trim.
                    mEtContent.setSelection(mEtContent.getText().length());
                    toast(getString(R.string.user_signature_edit_activity_you_can_enter_up_to_15_lines_you_have_entered_15_lines));
                }
                // Counts every character, including spaces and line breaks.
                int length = s.toString().length();

                setTipStatus(length);
                setSaveBtnStatus(s.toString());
            }
        });
    }


    /**
     * Enabled state uses fully opaque black. Disabled state uses the same black at alpha 0x36.
     */
    private void setSaveBtnStatus(String charSequence) {
        if (hadEdit(charSequence)) {
            mIftSave.setTextColor(Color.parseColor("#ff000000"));
            mIftSave.setEnabled(true);
        } else {
            mIftSave.setTextColor(Color.parseColor("#36000000"));
            mIftSave.setEnabled(false);
        }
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

    private void initStatus() {
        // The hint comes from SignatureTemplateManager and shows only while the field is empty.
        mEtContent.setHint(SignatureTemplateManager.getInstance().getTemplate());
        if (!mIsFirstEdit) {
            // The watcher is already attached at this point, so this setText triggers
            // afterTextChanged. The explicit calls below also cover the first-edit case, where no
            // text is set.
            mEtContent.setText(mSignatureContent);
            mEtContent.setSelection(mEtContent.length());
        }
        setTipStatus(mEtContent.getText().length());
        setSaveBtnStatus(mEtContent.getText().toString());
    }

    private void setTipStatus(int count) {
        // Shows MAX_COUNT minus count. For example, 100 characters displays "40"; past 140
        // characters the number would be negative.
        mTvTip.setText(String.format(getString(R.string.user_signature_edit_activity_up_to_140_words_you_can_write_d_again), "" + (MAX_COUNT - count)));
        // Only exactly 140 turns the tip red; every other length uses translucent grey.
        if (count == MAX_COUNT) {
            mTvTip.setTextColor(Color.parseColor("#ffff5061"));
        } else {
            mTvTip.setTextColor(Color.parseColor("#49000000"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIPresenter != null) {
            mIPresenter.onDestroy();
        }
    }

    /**
     * 保存成功
     */
    @Override
    public void onSaveSuccess() {
        dismissProgressDialog();
        ShowUtils.toast(getString(R.string.user_signature_edit_activity_successful_submission));
        finish();
    }

    /**
     * 保存失败
     */
    @Override
    public void onSaveFail() {
        // The activity stays open with the text intact so the user can retry; this class adds no
        // message.
        dismissProgressDialog();
    }
}
