/*
 * Builds two dialogs for the IM screens and returns them without showing them: a centered,
 * full-width dialog that edits a group name under the group avatar, and a bottom sheet of share
 * targets. Callers call show() on the result. The rename dialog should be shown within 100 ms so
 * its delayed focus step finds it showing. Each click handler passes the clicked view to
 * SensorsDataAutoTrackHelper after doing its own work. fixWidth is a private helper that only the
 * rename dialog uses.
 */
package com.dorvinia.squeak.im.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.inputfilter.MaxTextLengthFilter;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.im.R;

public class ImCommonDialog {

    /**
     * Receives the untrimmed text of the edit box when done is tapped; an empty box gives an empty
     * string rather than null.
     */
    public interface OnInputCallBack {
        void onConfirm(String input);
    }

    /**
     * 添加群界面设置弹窗，点击确定时回调输入内容
     */
    public final static Dialog addGroupSettingDialog(final Context context, String conversationImgUrl,
                                                     final OnInputCallBack onInputCallBack, Runnable cancelAction,
                                                     boolean isVerificationGroup, String originGroupName) {
        final Dialog dialog = new Dialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_add_group_setting);
        ImageView avatar = dialog.findViewById(R.id.ivGroup);
        // The avatar URL is first turned into a 200 by 200 thumbnail URL, then loaded with the
        // group image options.
        LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(conversationImgUrl, 200, 200),
                avatar, ImageOptionsModel.GroupOptions);
        final EditText contentEdit = dialog.findViewById(com.dorvinia.squeak.base.R.id.etContent);
        final IconFontTextView cleanView = dialog.findViewById(R.id.iftvClean);
        // This one-element array replaces any filters set in the layout, so input is capped at 100
        // as MaxTextLengthFilter counts it.
        InputFilter inputFilters[] = new InputFilter[1];
        inputFilters[0] = new MaxTextLengthFilter(100);
        contentEdit.setFilters(inputFilters);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon and the done button both follow the trimmed text. For example, "
                // " hides the icon and disables done, while " a " shows the icon and enables done.
                if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    cleanView.setVisibility(View.VISIBLE);
                } else {
                    cleanView.setVisibility(View.GONE);
                }
                dialog.findViewById(R.id.tv_done).setEnabled(TextUtils.isEmpty(contentEdit.getText().toString().trim()) ? false : true);
            }
        });
        cleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                contentEdit.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Prefilling happens after the watcher is attached, so a non-empty originGroupName also
        // shows the clear icon and enables done. With no name, done keeps the enabled state the
        // layout gives it. The cursor is put at the end of the text.
        if (!TextUtils.isEmpty(originGroupName)) {
            contentEdit.setText(originGroupName);
            contentEdit.setSelection(originGroupName.length());
        }
        // Clearing the text on dismiss means a reused dialog does not reopen with old text. The
        // keyboard is hidden only when the context is a BaseActivity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                contentEdit.setText("");
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideSoftKeyboard();
                }
            }
        });
        // Done does not dismiss the dialog: the callback gets the text, and closing is left to the
        // caller.
        dialog.findViewById(R.id.tv_done).setOnClickListener(v -> {
            if (onInputCallBack != null) {
                onInputCallBack.onConfirm(TextUtils.isEmpty(contentEdit.getText()) ? "" : contentEdit.getText().toString());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Focus and the soft keyboard are requested 100 ms later. If the dialog is not showing by
        // then, nothing is focused and no keyboard appears.
        contentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    contentEdit.setFocusableInTouchMode(true);
                    contentEdit.setFocusable(true);
                    contentEdit.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(contentEdit, 0);
                }
            }
        }, 100L);
        // Back press and outside taps close the dialog only when isVerificationGroup is true;
        // otherwise the cancel button is the only control here that dismisses it.
        dialog.setCancelable(isVerificationGroup);
        dialog.setCanceledOnTouchOutside(isVerificationGroup);
        fixWidth(dialog);
        return dialog;
    }

    /**
     * Both the friend-share icon and its label dismiss the sheet and then run tiyaFriend. If
     * tiyaFriend is null, tapping either leaves the sheet open and only records the click.
     */
    public final static BottomSheetDialog createShareVoiceChangerDialog(Context context, Runnable tiyaFriend, Runnable whatsappShare) {
        BottomSheetDialog bottomSheetDialog;
        bottomSheetDialog = new BottomSheetDialog(context, R.style.BaseCommonDialog);
        bottomSheetDialog.setContentView(R.layout.dialog_share_voice_changer);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomSheetDialog.findViewById(R.id.tvTiyaFriend).setOnClickListener(v -> {
            if (tiyaFriend != null) {
                bottomSheetDialog.dismiss();
                tiyaFriend.run();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        bottomSheetDialog.findViewById(R.id.iftShareTiyaFriend).setOnClickListener(v -> {
            if (tiyaFriend != null) {
                bottomSheetDialog.dismiss();
                tiyaFriend.run();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // When AppManager.INSTANCE.isZhiya() returns true, both whatsappShare entries are hidden;
        // otherwise they are made visible, whatever the layout says.
        if (AppManager.INSTANCE.isZhiya()){
            bottomSheetDialog.findViewById(R.id.iftShareToWhatsapp).setVisibility(View.GONE);
            bottomSheetDialog.findViewById(R.id.tvWhatsapp).setVisibility(View.GONE);
        }else {
            bottomSheetDialog.findViewById(R.id.iftShareToWhatsapp).setVisibility(View.VISIBLE);
            bottomSheetDialog.findViewById(R.id.tvWhatsapp).setVisibility(View.VISIBLE);
        }
        // The sheet is dismissed before whatsappShare runs, the same order used by the friend
        // entries.
        bottomSheetDialog.findViewById(R.id.iftShareToWhatsapp).setOnClickListener(v -> {
            if (whatsappShare != null) {
                bottomSheetDialog.dismiss();
                whatsappShare.run();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Cancel only dismisses the sheet; no callback runs.
        bottomSheetDialog.findViewById(R.id.iftCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bottomSheetDialog.findViewById(R.id.tvWhatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return bottomSheetDialog;
    }

    /**
     * 宽度撑满并居中
     */
    private static void fixWidth(Dialog dialog) {
        // The window is centered and its width is set to MATCH_PARENT; the height in params is
        // left unchanged. The params are written back through setAttributes so the window applies
        // the change.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
