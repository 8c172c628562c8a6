/*
 * Builds three dialogs: a bottom sheet with two game-party actions, a bottom sheet inviting the
 * user to attend a room owner's session, and a centered dialog for writing a group invite. In both
 * bottom sheets, a button runs its optional Runnable first and then dismisses the sheet. The
 * invite dialog never dismisses itself: Send passes the text to OnInputCallBack and Cancel only
 * runs onCancel. None of the methods calls show(), so callers must show the returned dialog. The
 * invite dialog's keyboard only opens if the dialog is showing 100 ms after creation.
 */
package com.dorvinia.squeak.live.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.live.R;

public class LiveCommonDialog {
    /**
     * Both Runnables may be null. The sheet is cancelable, so back or an outside tap closes it
     * without running either action.
     */
    public static BottomSheetDialog createGamePartyDialog(Context context, final Runnable onThrowing, final Runnable onRock){
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.LiveCommonDialog);
        bottomSheetDialog.setContentView(R.layout.dialog_game_party);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // The ids used here must exist in dialog_game_party, or findViewById returns null and
        // setting the listener throws.
        bottomSheetDialog.findViewById(R.id.ivThrowing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs before dismiss, so it still fires even if it triggers work that
                // outlives the sheet.
                if (null != onThrowing) {
                    onThrowing.run();
                }
                if (null != bottomSheetDialog) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.findViewById(R.id.ivRock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onRock) {
                    onRock.run();
                }
                if (null != bottomSheetDialog) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        // Cancel only dismisses and runs no callback.
        bottomSheetDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != bottomSheetDialog) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        return bottomSheetDialog;
    }

    /**
     * The owner name and portrait are optional; when either is null or empty, the layout's default
     * for that view stays in place.
     */
    public static final BottomSheetDialog createInvitationOfAttendDialog(Context context, String ownerName, String ownerPortrait, final Runnable onRefuse, final Runnable onAccept, final Runnable onMute){
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, com.dorvinia.squeak.base.R.style.BaseCommonDialog);
        bottomSheetDialog.setContentView(R.layout.dialog_invitation_of_attend);
        // Not cancelable, so an outside tap does nothing. The back key is handled separately
        // below.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomSheetDialog.findViewById(R.id.tvRefuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onRefuse) {
                    onRefuse.run();
                }
                if (null != bottomSheetDialog) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.findViewById(R.id.tvAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onAccept) {
                    onAccept.run();
                }
                if (null != bottomSheetDialog) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.findViewById(R.id.tvMute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onMute) {
                    onMute.run();
                }
                if (null != bottomSheetDialog) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        //返回键监听
        bottomSheetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Back dismisses the sheet without running onRefuse, onAccept or onMute. Returning
            // true consumes the key.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        if (!TextUtils.isEmpty(ownerPortrait)) {
            final ImageView ivRoomOwner = bottomSheetDialog.findViewById(R.id.ivRoomOwner);
            // Asks for a 100x100 thumbnail of the portrait URL and draws it with the circular
            // image options.
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(ownerPortrait, 100, 100),
                    ivRoomOwner, ImageOptionsModel.mCircleImageOptions);
        }
        if (!TextUtils.isEmpty(ownerName)) {
            final TextView tvUserName = bottomSheetDialog.findViewById(R.id.tvOwnerName);
            tvUserName.setText(ownerName);
        }
        return bottomSheetDialog;
    }

    /**
     * Centers the window and stretches its width to the screen. It is applied after setContentView
     * so the content view's own window params do not override it.
     */
    private static void fixWidth(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(dialogParams);
    }

    /**
     * isCancelable controls both the back key and outside taps. imageUrl is loaded without an
     * emptiness check, as a 200x200 thumbnail with the group image options.
     */
    public static final Dialog sendGroupInviteDialog(final Context context, String imageUrl, final OnInputCallBack onInputCallBack, final Runnable onCancel, boolean isCancelable){
        final Dialog dialog = new Dialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_send_group_invite);

        ImageView groupIcon = dialog.findViewById(R.id.ivGroup);

        LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(imageUrl, 200, 200),
                groupIcon, ImageOptionsModel.GroupOptions);
        // The EditText and Cancel ids come from the base module's R class, while the image and
        // Send ids come from this module's R.
        final EditText etContent = dialog.findViewById(com.dorvinia.squeak.base.R.id.etContent);
        dialog.findViewById(com.dorvinia.squeak.base.R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not dismiss the dialog; the onCancel Runnable must do that if it is
                // wanted.
                if (null != onCancel) {
                    onCancel.run();
                }
            }
        });
        // Every dismissal clears the text, so a dialog shown again starts empty. It then toggles
        // the soft keyboard so it closes along with the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                etContent.setText("");
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            }
        });
        dialog.findViewById(R.id.llSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onInputCallBack) {
                    // Null or empty text is reported as "", so onConfirm never receives null.
                    onInputCallBack.onConfirm(TextUtils.isEmpty(etContent.getText()) ? "" : etContent.getText().toString());
                }
            }
        });

        // The 100 ms delay gives a dialog shown right after this method time to attach. If it is
        // not showing by then, the focus and keyboard step is skipped and is not retried.
        etContent.postDelayed(new Runnable() {

            public void run() {

                if(dialog.isShowing()){
                    etContent.setFocusableInTouchMode(true);
                    etContent.setFocusable(true);
                    etContent.requestFocus();
                    //显示软件盘
                    InputMethodManager inputManager = (InputMethodManager)
                            etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.showSoftInput(etContent, 0);
                }
            }

        }, 100);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        // Called last so the width change applies to the window after the content and flags are
        // set.
        fixWidth(dialog);
        return dialog;
    }

    /**
     * Receives the typed invite text when Send is tapped.
     */
    public interface OnInputCallBack {
        void onConfirm(String content);
    }
}
