/*
 * Builds Android dialogs from a few shared layouts: two-button prompts, single-button confirms and
 * alerts, single- and multi-select lists, progress spinners and text-entry boxes. Each builder
 * creates a Dialog with a style and a content layout, then fills in or hides the title and message
 * views. It then wires the button listeners, sets how cancel and dismiss behave, and in most cases
 * pins the window width through fixWidth. Every builder except sysDialog returns the dialog
 * unshown, so the caller must call show(). Depending on the overload, buttons run the caller's
 * callback before dismissing, after dismissing, or without dismissing at all. Every View click
 * handler ends by reporting the view to SensorsDataAutoTrackHelper, and list rows go through
 * trackListView instead.
 */
package com.dorvinia.squeak.base.base.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.R;
import com.dorvinia.squeak.base.base.kotlin.DialogKt;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.FilterUtil;
import com.dorvinia.squeak.base.base.utils.MatchUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.base.base.utils.inputfilter.MaxTextLengthFilter;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no fields and only static methods, so each call builds a separate Dialog and no state
 * carries over from one call to the next.
 */
public final class CommonDialog {

    /**
     * common dialog
     * 按钮点击只回调监听，不会自动关闭对话框
     * 需要定制的话，请写新的代码处理
     */
    public static final Dialog dialog(Context context, String title, String message, String cancelText, OnCommonDialogClickListener onCancelClick, String okText, OnCommonDialogClickListener onOkClick, boolean cancelable) {
        // Neither button dismisses in this overload. The listener receives the dialog and must
        // call dismiss() itself. When the title is empty, its view keeps whatever visibility the
        // layout declares.
        final Dialog dialog = new Dialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_base_common);

        if (!TextUtils.isNullOrEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        }

        // An empty message sets the view to GONE rather than INVISIBLE, so it takes up no space in
        // the dialog.
        if (TextUtils.isEmpty(message)) {
            dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        }

        // An empty label keeps the button's layout text, but the click listener is attached either
        // way.
        if (!TextUtils.isNullOrEmpty(cancelText)) {
            ((TextView) dialog.findViewById(R.id.dialog_cancel)).setText(cancelText);
        }

        // This overload always passes "" as the result string, for both buttons.
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClick != null) {
                    onCancelClick.onClick(dialog, "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (!TextUtils.isNullOrEmpty(okText)) {
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setText(okText);
        }

        // Same pattern as cancel: the callback gets the dialog and "", and nothing here closes the
        // dialog.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            if (onOkClick != null) {
                onOkClick.onClick(dialog, "");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Only setCancelable is applied here. setCanceledOnTouchOutside is not called in this
        // overload.
        dialog.setCancelable(cancelable);
        // Centres the window and sets its width from the shared dimension. The dialog is returned
        // unshown.
        fixWidth(dialog);
        return dialog;
    }

    /**
     * common dialog
     * 需要定制的话，请写新的代码处理
     */
    public static final Dialog dialog(Context context, String title, String message, String cancelText, Runnable onCancelClick, String okText, Runnable onOkClick, boolean cancelable) {
        // Delegates with onDismiss set to null, which makes the main builder install a null
        // dismiss listener.
        return dialog(context, title, message, cancelText, onCancelClick, okText, onOkClick, null, cancelable);
    }

    /**
     * common dialog
     * 需要定制的话，请写新的代码处理
     */
    public static final Dialog dialog(Context context, String title, String message, String cancelText, Runnable onCancelClick, String okText, Runnable onOkClick, boolean cancelable, Runnable onDismiss) {
        // Same as the main builder with onDismiss and cancelable in the other order. The two
        // overloads differ only in the order of their last two parameter types.
        return dialog(context, title, message, cancelText, onCancelClick, okText, onOkClick, onDismiss, cancelable);
    }

    /**
     * common dialog
     * 需要定制的话，请写新的代码处理
     */
    public static final Dialog dialog(Context context, String title, String message, String cancelText, Runnable onCancelClick, String okText, Runnable onOkClick) {
        // Defaults are no dismiss callback and cancelable true, which applies to both the back key
        // and outside taps.
        return dialog(context, title, message, cancelText, onCancelClick, okText, onOkClick, null, true);
    }

    /**
     * common dialog
     * 需要定制的话，请写新的代码处理
     */
    public static final Dialog dialog(Context context, String title, String message, String cancelText, Runnable onCancelClick, String okText, Runnable onOkClick, Runnable onDismiss, boolean cancelable) {
        // A null context falls back to ActivityTaskManager's top activity, so callers without a
        // context can still build the dialog.
        if (context == null) {
            context = ActivityTaskManager.getInstance().getTopActivity();
        }

        final Dialog dialog = new Dialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_base_common);

        // Title and message visibility are set in both branches, so the result does not depend on
        // the layout's default visibility.
        if (!TextUtils.isNullOrEmpty(title)) {
            dialog.findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        } else {
            dialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(message)) {
            dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            dialog.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        }

        if (!TextUtils.isNullOrEmpty(okText)) {
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setText(okText);
        }
        // onOkClick runs before dismiss(), so any onDismiss callback runs after it. For example,
        // tapping OK runs onOkClick first and then onDismiss.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClick != null) {
                    onOkClick.run();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (!TextUtils.isNullOrEmpty(cancelText)) {
            ((TextView) dialog.findViewById(R.id.dialog_cancel)).setText(cancelText);
        }

        // Cancel mirrors OK: the callback runs first, then the dialog dismisses. A back-key or
        // outside-tap cancel does not run onCancelClick; only onDismiss fires then.
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClick != null) {
                    onCancelClick.run();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Outside taps and the back key both follow cancelable.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);

        // onDismiss fires on every dismissal path: either button, back key, outside tap, or a
        // dismiss() call by the caller.
        if (onDismiss != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDismiss.run();
                }
            });
        } else {
            dialog.setOnDismissListener(null);
        }
        fixWidth(dialog);
        return dialog;
    }

    /**
     * common dialog
     * 取消对话框时回调 onCancel
     */
    public static final Dialog dialog(Context context, String title, String message, String cancelText, Runnable onCancelClick, String okText, Runnable onOkClick, Runnable onCancel) {
        // In this variant a cancel (back key, outside tap or cancel()) runs onCancel. The buttons
        // dismiss without reaching it, because dismiss() does not call the cancel listener. The
        // context is used as given, with no null fallback.
        final Dialog dialog = new Dialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_base_common);

        if (!TextUtils.isNullOrEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        }

        if (!TextUtils.isNullOrEmpty(okText)) {
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setText(okText);
        }
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClick != null) {
                    onOkClick.run();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (!TextUtils.isNullOrEmpty(cancelText)) {
            ((TextView) dialog.findViewById(R.id.dialog_cancel)).setText(cancelText);
        }

        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClick != null) {
                    onCancelClick.run();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Cancelable is forced to true, since this overload has no parameter for it.
        dialog.setCancelable(true);
        // onCancel runs only for a cancel, never for either button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (onCancel != null) {
                    onCancel.run();
                }
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        fixWidth(dialog);
        return dialog;
    }

    /**
     * common dialog
     * 需要定制的话，请写新的代码处理
     */
    public static final Dialog dialog(Context context, String title, String message, String cancelText, Runnable onOkClick) {
        // In this variant the cancelText argument relabels the OK button, not the cancel button.
        // Cancel keeps its layout label and only dismisses.
        final Dialog dialog = new Dialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_base_common);

        if (!TextUtils.isNullOrEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        }

        // The label comes from cancelText and is written onto dialog_ok.
        if (!TextUtils.isEmpty(cancelText)) {
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setText(cancelText);
        }

        // The callback runs first, then the dialog dismisses.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClick != null) {
                    onOkClick.run();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Cancel has no callback here and only closes the dialog.
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        fixWidth(dialog);
        return dialog;
    }

    /**
     * Delegates with no OK label, so OK keeps its layout text. An argument whose static type is
     * Activity selects the more specific Activity overload below instead.
     */
    public static final Dialog dialog(Context context, String title, String message, Runnable onOkClick) {
        return dialog(context, title, message, null, onOkClick);
    }

    /**
     * Unlike the Context overloads, dismissal goes through DialogKt.safeDismiss before onOkClick
     * runs. Cancelability is left as the dialog's defaults.
     */
    public static final Dialog dialog(Activity activity, String title, String message, Runnable onOkClick) {
        final Dialog dialog = new Dialog(activity, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_base_common);

        if (!TextUtils.isNullOrEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        }

        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested first, then the callback runs.
                DialogKt.safeDismiss(dialog);
                if (onOkClick != null) {
                    onOkClick.run();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogKt.safeDismiss(dialog);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        fixWidth(dialog);
        return dialog;
    }

    /**
     * The OK button's view is forwarded to the listener. The callback runs before dismiss.
     */
    public static final Dialog dialog(Context context, String title, String message, View.OnClickListener onOkClick) {
        final Dialog dialog = new Dialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_base_common);

        if (!TextUtils.isNullOrEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        }

        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClick != null) {
                    // The listener gets the button view, not the dialog, so it cannot dismiss
                    // through its argument; this handler does that afterwards.
                    onOkClick.onClick(v);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        fixWidth(dialog);
        return dialog;
    }

    /**
     * common confirm dialog
     * 需要定制的话，请写新的代码处理
     */
    public static final Dialog confirmDialog(Context context, String title, String message, String okText, Runnable onOkClick) {
        // Defaults to cancelable true, which still dismisses on OK.
        return confirmDialog(context, title, message, okText, onOkClick, true);
    }

    /**
     * common confirm dialog
     * 需要定制的话，请写新的代码处理
     */
    public static final Dialog confirmDialog(Context context, String title, String message, String okText, Runnable onOkClick, boolean cancelable) {
        // No dismiss callback; OK still dismisses.
        return confirmDialog(context, title, message, okText, onOkClick, null, cancelable);
    }

    public static final Dialog confirmDialog(Context context, String title, String message, String okText, Runnable onOkClick, Runnable onDismiss, boolean cancelable) {
        // isOkDismiss defaults to true.
        return confirmDialog(context, title, message, okText, onOkClick, onDismiss, cancelable, true);
    }

    public static final Dialog confirmDialog(Context context, String title, String message, String okText, Runnable onOkClick, Runnable onDismiss, boolean cancelable, boolean isOkDismiss) {
        // Uses the single-button dialog_base_confirm layout. An empty title is set to GONE rather
        // than left at the layout default.
        final Dialog dialog = new Dialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_base_confirm);
        if (!TextUtils.isNullOrEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        } else {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(message)) {
            dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        }
        if (!TextUtils.isEmpty(okText)) {
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setText(okText);
        }

        // When isOkDismiss is false, the dialog stays open after OK, so the callback or the caller
        // owns dismissal. For example, passing onDismiss null, cancelable false and isOkDismiss
        // false means OK runs onOkClick, the dialog stays up, and the back key is ignored.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClick != null) {
                    onOkClick.run();
                }
                if (isOkDismiss && dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only setCancelable is applied; outside-tap cancel is not set separately here.
        dialog.setCancelable(cancelable);
        // Unlike the main two-button builder, a null onDismiss leaves the listener slot untouched
        // instead of setting it to null.
        if (onDismiss != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDismiss.run();
                }
            });
        }
        fixWidth(dialog);
        return dialog;
    }

    public static final Dialog confirmDialog(Activity activity, String title, String message, Runnable onOkClick) {
        // Activity overload: dismissal goes through safeDismiss before the callback, the OK label
        // is the layout default, and neither cancel nor dismiss listeners are set.
        final Dialog dialog = new Dialog(activity, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_base_confirm);
        if (!TextUtils.isNullOrEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        }

        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogKt.safeDismiss(dialog);
                if (onOkClick != null) {
                    onOkClick.run();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        fixWidth(dialog);
        return dialog;
    }

    /**
     * Title and message only. OK keeps its layout label and just dismisses.
     */
    public static final Dialog alertDialog(Context context, String title, String message) {
        return alertDialog(context, title, message, null, null);
    }

    public static final Dialog alertDialog(Context context, String title, String message, String okText, Runnable onOkClick) {
        // Confirm layout with an optional OK label. OK runs onOkClick, then dismisses.
        final Dialog dialog = new Dialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_base_confirm);
        if (!TextUtils.isNullOrEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        } else {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(message)) {
            dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        }
        if (!TextUtils.isEmpty(okText)) {
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setText(okText);
            dialog.setCancelable(false);
        }

        // The callback runs first, then dismiss.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClick != null) {
                    onOkClick.run();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setCancelable(true);
        fixWidth(dialog);
        return dialog;
    }

    public static final Dialog alertDialog(Context context, String title, String message, String okText, String buttonText, Runnable onOkClick) {
        // Same shape as the alert above with a second label argument for the same button.
        final Dialog dialog = new Dialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_base_confirm);
        if (!TextUtils.isNullOrEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        } else {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(message)) {
            dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        }
        if (!TextUtils.isEmpty(okText)) {
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setText(okText);
            dialog.setCancelable(false);
        }
        // okText and buttonText both target the dialog_ok view, and buttonText is applied last, so
        // it wins when both are non-empty. For example, okText "Yes" with buttonText "Go" makes
        // the button read "Go".
        if (!TextUtils.isEmpty(buttonText)) {
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setText(buttonText);
        }

        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClick != null) {
                    onOkClick.run();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setCancelable(true);
        fixWidth(dialog);
        return dialog;
    }

    /**
     * common list dialog
     */
    public static final Dialog listDialog(Context context, String title, final String[] items, final DialogInterface.OnClickListener onClickListener) {
        // selectedIndex -1 marks no row. The footer is shown and the message is null.
        return listDialog(context, title, items, -1, onClickListener, null);
    }

    /**
     * common list dialog
     */
    public static final Dialog listDialog(Context context, String title, int itemsResId, final DialogInterface.OnClickListener onClickListener) {
        // The items are loaded through the context's resources, so the context must be non-null
        // here.
        return listDialog(context, title, context.getResources().getStringArray(itemsResId), onClickListener);
    }

    /**
     * common list dialog
     */
    public static final Dialog listDialog(Context context, String title, final String[] items, final int selectedIndex, final DialogInterface.OnClickListener onClickListener) {
        // Defaults to no cancel listener.
        return listDialog(context, title, items, selectedIndex, onClickListener, null);
    }

    /**
     * common list dialog
     */
    public static final Dialog listDialog(Context context, String title, final String[] items, final int selectedIndex, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnCancelListener cancelListener) {
        // Defaults to no message.
        return listDialog(context, title, null, items, selectedIndex, onClickListener, cancelListener);
    }

    /**
     * common list dialog
     */
    public static final Dialog listDialog(Context context, String title, String message, final String[] items, final int selectedIndex, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnCancelListener cancelListener) {
        // Defaults to showing the footer row.
        return listDialog(context, title, message, items, true, selectedIndex, onClickListener, cancelListener);
    }

    /**
     * common list dialog
     */
    public static final Dialog listDialog(Context context, String title, String message, final String[] items, boolean showFooter, final int selectedIndex, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnCancelListener cancelListener) {
        // Without a title, the dialog uses the no-title style plus FEATURE_NO_TITLE, hides the
        // title and its divider line, and ignores the message argument. With a title, the message
        // is shown or hidden.
        final Dialog dialog;
        if (TextUtils.isNullOrEmpty(title)) {
            dialog = new Dialog(context, R.style.CommonDialogNoTitle);
            // requestWindowFeature must be called before setContentView; the platform rejects
            // window features requested after content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_base_common_list);
            dialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
            dialog.findViewById(R.id.common_dialog_title_line).setVisibility(View.GONE);
        } else {
            dialog = new Dialog(context, R.style.BaseCommonDialog);
            dialog.setContentView(R.layout.dialog_base_common_list);
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
            if (TextUtils.isEmpty(message))
                dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
            else {
                dialog.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
                ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            }
        }
        ListView listView = dialog.findViewById(R.id.dialog_list);
        // Footer dividers are turned off; only dividers between the item rows are drawn.
        listView.setFooterDividersEnabled(false);
        // addFooterView runs before setAdapter, because older platform versions accept footers
        // only before an adapter is set. ListView then wraps the adapter, and the footer sits at
        // position items.length.
        if (showFooter) {
            View footerView = LayoutInflater.from(context).inflate(R.layout.dialog_base_list_footer_view, null);
            listView.addFooterView(footerView, null, true);
            // The footer dismisses and then calls cancelListener directly, because dismiss() does
            // not trigger the OnCancelListener. A footer tap therefore reports the same way as a
            // back-key cancel.
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onCancel(dialog);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // getView is overridden so each row gets padding and a selection mark beyond
        // ArrayAdapter's default binding.
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_base_common_list_dialog, R.id.common_list_dialog_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Padding is applied only when a row is freshly inflated; recycled rows already
                // have it.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_base_common_list_dialog, parent, false);
                    convertView.setPaddingRelative(context.getResources().getDimensionPixelOffset(R.dimen.dialog_layout_left), 0, context.getResources().getDimensionPixelOffset(R.dimen.dialog_layout_right), 0);
                }
                ((TextView) convertView.findViewById(R.id.common_list_dialog_item)).setText(getItem(position));
                // The mark's visibility is set in both branches because a recycled row may still
                // show the mark from its previous position. INVISIBLE keeps the mark's space, so
                // the labels line up. For example, selectedIndex 2 marks only row 2, while -1
                // marks none.
                if (selectedIndex >= 0 && position == selectedIndex) {
                    convertView.findViewById(R.id.common_list_dialog_item_checkbox).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.common_list_dialog_item_checkbox).setVisibility(View.INVISIBLE);
                }
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses first, then reports the position. The range check keeps anything
                // outside the items array from reaching onClickListener. With 3 items the footer
                // is position 3, which fails position < items.length.
                dialog.dismiss();
                if (onClickListener != null && position >= 0 && position < items.length) {
                    onClickListener.onClick(dialog, position);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // A back-key or outside-tap cancel forwards to cancelListener. Item taps dismiss without
        // calling it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
        // The list builders do not call fixWidth, so the window keeps the width its style and
        // layout give it.
        return dialog;
    }

    public static final Dialog multiselectListDialog(Context context, String title, final String[] items, final int[] selected, final OnMultiselectClickListener onClickListener, final DialogInterface.OnCancelListener cancelListener) {
        // Converts an index list into flags. Each index must be in 0 to items.length-1, or the
        // array store throws ArrayIndexOutOfBoundsException; duplicate indices just set the same
        // flag twice. For example, 4 items with selected {1,3} gives [false,true,false,true].
        boolean[] checkedItems = new boolean[items.length];
        for (int selectedIndex : selected) {
            checkedItems[selectedIndex] = true;
        }
        return multiselectListDialog(context, title, items, checkedItems, onClickListener, cancelListener);
    }

    /**
     * common multiselect list dialog
     */
    public static final Dialog multiselectListDialog(Context context, String title, final String[] items, boolean[] checkedItems, final OnMultiselectClickListener onClickListener, final DialogInterface.OnCancelListener cancelListener) {
        // A shorter flag array is copied into a new one padded with false up to items.length; 2
        // flags for 4 items gives [f0,f1,false,false]. When the array is already long enough, the
        // caller's own array is used, and taps toggle it in place even if the dialog is later
        // cancelled.
        if (checkedItems.length < items.length) {
            boolean[] copyListChecks = new boolean[items.length];
            System.arraycopy(checkedItems, 0, copyListChecks, 0, checkedItems.length);
            checkedItems = copyListChecks;
        }
        final boolean[] finalCheckedItems = checkedItems;
        final Dialog dialog;
        // Same no-title handling as listDialog. The multiselect layout has no message view to
        // fill.
        if (TextUtils.isNullOrEmpty(title)) {
            dialog = new Dialog(context, R.style.CommonDialogNoTitle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_base_common_multiselect_list);
            dialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
            dialog.findViewById(R.id.common_dialog_title_line).setVisibility(View.GONE);
        } else {
            dialog = new Dialog(context, R.style.BaseCommonDialog);
            dialog.setContentView(R.layout.dialog_base_common_multiselect_list);
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        }
        ListView listView = dialog.findViewById(R.id.dialog_list);
        listView.setFooterDividersEnabled(false);
        // The multiselect footer holds its own OK and cancel buttons. As in the single-select
        // list, it is added before setAdapter.
        View footerView = LayoutInflater.from(context).inflate(R.layout.dialog_base_multiseleter_list_footer_view, null);
        listView.addFooterView(footerView, null, true);
        // The adapter reads finalCheckedItems on every bind, so toggling a flag and rebinding is
        // enough to update a row.
        final ArrayAdapter adapter = new ArrayAdapter<String>(context, R.layout.item_base_common_list_dialog, R.id.common_list_dialog_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_base_common_list_dialog, parent, false);
                    convertView.setPaddingRelative(context.getResources().getDimensionPixelOffset(R.dimen.dialog_layout_left), 0, context.getResources().getDimensionPixelOffset(R.dimen.dialog_layout_right), 0);

                }
                ((TextView) convertView.findViewById(R.id.common_list_dialog_item)).setText(getItem(position));

                // The mark is a TextView whose text comes from string resources, set to the
                // finished or unselected glyph with a matching colour. It is recomputed on every
                // bind, so recycled rows show the current flag.
                TextView checkBox = convertView.findViewById(R.id.common_list_dialog_item_checkbox);
                if (finalCheckedItems[position]) {
                    checkBox.setText(R.string.ic_s_finish);
                    checkBox.setTextColor(context.getResources().getColor(R.color.color_fe5353));
                } else {
                    checkBox.setText(R.string.ic_unselected_check_box);
                    checkBox.setTextColor(context.getResources().getColor(R.color.color_66625b));
                }
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        footerView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses, then calls cancelListener directly, because dismiss() does not
                // fire the cancel listener.
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        footerView.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the checked positions in two passes: first count the true flags, then
                // fill an array of that size in ascending order. For example, flags
                // [true,false,true] give count 2 and selected {0,2}. When nothing is checked, the
                // listener receives an empty array.
                dialog.dismiss();
                if (onClickListener != null) {
                    int count = 0;
                    for (boolean item : finalCheckedItems) {
                        if (item) {
                            count++;
                        }
                    }
                    int[] selected = new int[count];
                    int m = 0;
                    for (int i = 0; i < finalCheckedItems.length; i++) {
                        if (finalCheckedItems[i]) {
                            selected[m] = i;
                            m++;
                        }
                    }
                    onClickListener.onClick(dialog, selected);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap toggles its flag and calls notifyDataSetChanged so the mark redraws.
                // The dialog stays open. The check skips any position beyond the flag array.
                if (position >= 0 && position < finalCheckedItems.length) {
                    finalCheckedItems[position] = !finalCheckedItems[position];
                    adapter.notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // A back-key or outside-tap cancel forwards to cancelListener; the OK path never does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
        return dialog;
    }

    public static final Dialog notFocusProgressDialog(Context context, boolean cancelable, final Runnable onCancel) {
        // Only cancel wiring is added to NotFocusProgressDialog. No layout or width is set here.
        Dialog dialog = new NotFocusProgressDialog(context);
        dialog.setCancelable(cancelable);
        // A null onCancel explicitly installs a null cancel listener.
        if (onCancel != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancel.run();
                }
            });
        } else {
            dialog.setOnCancelListener(null);
        }
        return dialog;
    }

    public static final Dialog progressDialog(Context context, int style, boolean cancelable, final Runnable onCancel) {
        // A style of 0 or less falls back to R.style.ProgressDialog. The loading view is added
        // with MATCH_PARENT in both directions through addContentView rather than setContentView.
        Dialog dialog = new Dialog(context, style > 0 ? style : R.style.ProgressDialog);
        dialog.addContentView(LayoutInflater.from(context).inflate(R.layout.dialog_base_progress_loading_view, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(cancelable);
        // The back key and outside taps both follow cancelable.
        dialog.setCanceledOnTouchOutside(cancelable);
        if (onCancel != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancel.run();
                }
            });
        } else {
            dialog.setOnCancelListener(null);
        }
        return dialog;
    }

    /**
     * 以系统提示窗口类型显示的对话框
     */
    public static void sysDialog(Context context, String title, String message, final Runnable onOkClick, final Runnable onCancelClick) {
        // Builds the dialog and shows it right away, returning nothing. It is never cancelable, so
        // only its buttons close it, and both buttons dismiss before running their callback.
        final Dialog dialog = new Dialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_base_common);
        dialog.setCancelable(false);
        if (!TextUtils.isNullOrEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        }

        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onOkClick != null) {
                    onOkClick.run();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onCancelClick != null) {
                    onCancelClick.run();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The window type is set before show(), because it is read when the window is added to the
        // WindowManager. Showing a window of this type requires the platform's overlay permission.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        fixWidth(dialog);
        dialog.show();
    }

    public final static Dialog countDownDialog(Context context, String title, String message,
                                               final Runnable onOkClick, boolean cancelable) {
        // Delegates with no dismiss callback.
        return countDownDialog(context, title, message, onOkClick, null, cancelable);
    }

    public final static Dialog countDownDialog(Context context, String title, String message,
                                               final Runnable onOkClick, final Runnable onDismiss, boolean cancelable) {
        // Countdown layout. The message argument is written onto the dialog_ok view rather than a
        // message view; an empty message keeps that view's layout text.
        final Dialog dialog = new Dialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_base_countdown);
        if (!TextUtils.isNullOrEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setText(message);
        }
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so onDismiss fires after onOkClick.
                if (onOkClick != null) {
                    onOkClick.run();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The back key and outside taps both follow cancelable.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // The dismiss listener is always installed, and a null onDismiss is handled inside it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismiss != null) {
                    onDismiss.run();
                }
            }
        });
        fixWidth(dialog);
        return dialog;
    }

    public final static Dialog createUpdateVertionDialog(Context context, String title, String text, String message,
                                                         String cancel, final Runnable onCancelClick,
                                                         String ok, final Runnable onOkClick, boolean cancelable) {
        // Update prompt with a separate heading (text) and body (message). Empty values keep the
        // layout text. fixWidth is not called here, so the width comes from the style and layout.
        final Dialog dialog = new Dialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_base_update_version);
        if (!TextUtils.isNullOrEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        }
        if (!TextUtils.isNullOrEmpty(text)) {
            ((TextView) dialog.findViewById(R.id.dialog_message_title)).setText(text);
        }
        if (!TextUtils.isNullOrEmpty(message)) {
            ((TextView) dialog.findViewById(R.id.dialog_message_content)).setText(message);
        }
        if (!TextUtils.isNullOrEmpty(ok)) {
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setText(ok);
        }
        // The buttons dismiss only when cancelable is false. With cancelable true, both callbacks
        // run and the dialog stays open, leaving dismissal to the caller. This method never calls
        // setCancelable. For example, with cancelable false, OK runs onOkClick and then dismisses.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClick != null) {
                    onOkClick.run();
                }
                if (!cancelable && dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (!TextUtils.isNullOrEmpty(cancel)) {
            ((TextView) dialog.findViewById(R.id.dialog_cancel)).setText(cancel);
        }
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClick != null) {
                    onCancelClick.run();
                }
                if (!cancelable && dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dialog;
    }

    /**
     * edit dialog
     */
    public static final Dialog editDialog(final Context context, String title, String ok, String cancel, final OnInputCallBack callBack, final Runnable onCancelClick, boolean cancelable, int maxLen) {
        // Delegates with no initial content.
        return editDialog(context, title, ok, cancel, callBack, onCancelClick, cancelable, maxLen, null);
    }

    /**
     * edit dialog
     */
    public static final Dialog editDialog(final Context context, String title, String ok, String cancel, final OnInputCallBack callBack, final Runnable onCancelClick, boolean cancelable, int maxLen, final String content) {
        // Text-entry dialog. Neither button dismisses, so callers close it from callBack or
        // onCancelClick. Both buttons hide the soft keyboard first.
        final Dialog dialog = new Dialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_base_edit_text);
        if (!TextUtils.isNullOrEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        }

        if (!TextUtils.isEmpty(ok)) {
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setText(ok);
        }

        if (!TextUtils.isEmpty(cancel)) {
            ((TextView) dialog.findViewById(R.id.dialog_cancel)).setText(cancel);
        }

        final EditText editText = dialog.findViewById(R.id.etContent);
        ViewUtils.setTextCursorDrawable(editText);
        // Extends LengthFilter to show a toast when an insertion is rejected entirely.
        // LengthFilter returns null when the text fits, a truncated piece when only part fits, and
        // "" when nothing fits; only the "" case toasts. For example, with maxLen 10 and 9 chars
        // present, pasting "abc" keeps "a" with no toast; with 10 chars present the result is ""
        // and the toast shows getMax() = 10.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence src = super.filter(source, start, end, dest, dstart, dend);
                if (src != null && src.length() == 0) {
                    // The toast shows only when ButtonUtils.isFastDoubleClick returns false for
                    // these arguments.
                    if (!ButtonUtils.isFastDoubleClick(4097, 2000)) {
                        ShowUtils.toast(R.string.max_character, getMax());
                    }
                }
                return src;
            }
        }});
        final View delText = dialog.findViewById(R.id.delText);

        // Initial content is set after the filter is installed, so it passes through that filter;
        // with maxLen 5, "abcdefg" becomes "abcde". The caret moves to the end and the clear
        // button becomes visible.
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            editText.setSelection(editText.getText().length());
            delText.setVisibility(View.VISIBLE);
        }

        // Cancel only hides the keyboard and runs onCancelClick; it does not dismiss.
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                if (onCancelClick != null) {
                    onCancelClick.run();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // setText("") first fires the watcher, which sets the clear button to INVISIBLE. The next
        // line then sets it to GONE, so after a clear it takes no space until text reappears.
        delText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                delText.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The watcher only toggles the clear button and places the caret; no text is rewritten
        // here.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moving the selection on every change means any edit, even one in the middle,
                // leaves the caret after the last character.
                if (!android.text.TextUtils.isEmpty(editText.getText())) {
                    delText.setVisibility(View.VISIBLE);
                    editText.setSelection(editText.getText().length());
                } else {
                    delText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // OK hides the keyboard, then passes the text to callBack. The text is "" when the field
        // is empty, never null. The dialog stays open.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            //隐藏输入法
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            if (callBack != null) {
                String text = android.text.TextUtils.isEmpty(editText.getText()) ? "" : editText.getText().toString();
                callBack.onConfirm(text);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The focus and keyboard request is posted 100 ms later, so it runs after the caller has
        // had a chance to call show(). If the dialog is not showing by then, nothing happens and
        // the keyboard stays hidden. Focus is requested before showSoftInput because that call
        // acts on a focused view in an attached window.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    editText.setFocusableInTouchMode(true);
                    editText.setFocusable(true);
                    editText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                }
            }
        }, 100);
        // The back key and outside taps both follow cancelable.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        fixWidth(dialog);
        return dialog;
    }

    /**
     * af编辑dialog
     */
    public static final Dialog editAFDialog(final Context context, String title, String ok, String cancel, final OnInputCallBack callBack, final Runnable onCancelClick, boolean cancelable) {
        // Same flow as editDialog, but with no length filter and no initial content; its watcher
        // also does not move the caret.
        final Dialog dialog = new Dialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_base_edit_af_text);
        if (!TextUtils.isNullOrEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        }

        if (!TextUtils.isEmpty(ok)) {
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setText(ok);
        }

        if (!TextUtils.isEmpty(cancel)) {
            ((TextView) dialog.findViewById(R.id.dialog_cancel)).setText(cancel);
        }

        final EditText editText = dialog.findViewById(R.id.etContent);
        ViewUtils.setTextCursorDrawable(editText);
        final View delText = dialog.findViewById(R.id.delText);

        // Cancel hides the keyboard and runs onCancelClick without dismissing.
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                if (onCancelClick != null) {
                    onCancelClick.run();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // As in editDialog, the watcher's INVISIBLE from setText("") is then overridden by GONE.
        delText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                delText.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!android.text.TextUtils.isEmpty(editText.getText())) {
                    delText.setVisibility(View.VISIBLE);
                } else {
                    delText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The text is "" when the field is empty. The dialog stays open after OK.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            //隐藏输入法
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            if (callBack != null) {
                String text = android.text.TextUtils.isEmpty(editText.getText()) ? "" : editText.getText().toString();
                callBack.onConfirm(text);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Same delayed focus and keyboard request as editDialog, and it also does nothing if the
        // dialog is not yet showing.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    editText.setFocusableInTouchMode(true);
                    editText.setFocusable(true);
                    editText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                }
            }
        }, 100);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        fixWidth(dialog);
        return dialog;
    }

    /**
     * game edit dialog
     */
    public static final Dialog editGameDialog(final Context context, String title
            , String ok, String cancel, final OnInputCallBack callBack
            , final Runnable onCancelClick, boolean cancelable, int maxLen
            , final String content, final String source, long pageBusinessId, String hint, final Long businessId) {
        // Uses DismissDialog instead of a plain Dialog. Otherwise it follows editDialog's flow,
        // with a fixed filter chain and analytics events; the maxLen parameter is not read.
        final DismissDialog dialog = new DismissDialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_base_edit_game_text);

        // The screen-view event is sent when the dialog is built, not when it is shown, so a
        // dialog that is built but never shown still reports it.
        ZYUmsAgentUtil.onEvent("ViewScreen",
                "$title", "游戏信息编辑弹窗",
                "page_type", "party",
                "page_business_type", "1vN",
                "page_business_id", String.valueOf(pageBusinessId),
                "page_content", content,
                "view_source", source);

        if (!TextUtils.isNullOrEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        }

        if (!TextUtils.isEmpty(ok)) {
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setText(ok);
        }

        if (!TextUtils.isEmpty(cancel)) {
            ((TextView) dialog.findViewById(R.id.dialog_cancel)).setText(cancel);
        }

        final EditText editText = dialog.findViewById(R.id.etContent);
        ViewUtils.setTextCursorDrawable(editText);
        editText.setHint(hint);

        // Rejects the whole insertion when it contains any match for the emoji pattern or the
        // listed punctuation; returning null keeps the input unchanged. For example, "a!" entered
        // as one insertion inserts nothing. Inside filter, source is the inserted text and shadows
        // the method's analytics source parameter.
        InputFilter inputFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = emoji.matcher(source);
                if (matcher.find()) {
                    return "";
                } else {
                    // The punctuation pattern is only checked when the emoji pattern found
                    // nothing.
                    Pattern pattern = Pattern.compile(regex);
                    Matcher emoMatcher = pattern.matcher(source.toString());
                    String emoString = "";
                    if (emoMatcher.find()) {
                        return emoString;
                    }
                }
                return null;
            }
        };

        // Drops the whole insertion if MatchUtils.containsEmoji reports an emoji, if the text
        // equals one of the two fixed markers or contains the link prefix, or if any character in
        // start to end passes isChinese. For example, pasting "ab中" inserts nothing, not "ab".
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                if (MatchUtils.containsEmoji(charSequence)) {
                    return "";
                }
                String is = charSequence.toString();
                if (charSequence.equals("[null]")
                        || charSequence.equals("[斗图表情]")
                        || is.contains("点击[http")) {
                    return "";
                }
                for (int j = i; j < i1; j++) {
                    if (isChinese(charSequence.charAt(j))) {
                        return "";
                    }
                }
                return charSequence;
            }
        };

        // Filters run in array order, and each non-null result replaces the text passed to the
        // next. Once one filter returns "", the later ones see empty input.
        editText.setFilters(new InputFilter[]{
                new MaxTextLengthFilter(20)
                , emojiFilter
                , inputFilter
                , FilterUtil.getInputFilterProhibitEmoji()
                , FilterUtil.getInputFilterProhibitSP()});

        final View delText = dialog.findViewById(R.id.delText);

        // Initial content goes through the same filter chain, so it can be shortened or emptied
        // before it appears.
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            editText.setSelection(editText.getText().length());
            delText.setVisibility(View.VISIBLE);
        }

        // Cancel hides the keyboard and runs onCancelClick; the dialog stays open.
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                if (onCancelClick != null) {
                    onCancelClick.run();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        delText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                delText.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!android.text.TextUtils.isEmpty(editText.getText())) {
                    delText.setVisibility(View.VISIBLE);
                } else {
                    delText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            //隐藏输入法
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            // The click event reports the original content argument, not what the user typed. A
            // null businessId becomes "null" through String.valueOf(Object).
            ZYUmsAgentUtil.onEvent("$AppClick",
                    "$element_name", "确认",
                    "$title", "游戏信息编辑弹窗",
                    "page_type", "party",
                    "page_business_type", "1vN",
                    "element_business_id", String.valueOf(businessId),
                    "page_business_id", String.valueOf(pageBusinessId),
                    "element_business_content", content,
                    "view_source", source);

            // The text is "" when the field is empty, never null.
            if (callBack != null) {
                String text = android.text.TextUtils.isEmpty(editText.getText()) ? "" : editText.getText().toString();
                callBack.onConfirm(text);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Same delayed focus and keyboard request as editDialog.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    editText.setFocusableInTouchMode(true);
                    editText.setFocusable(true);
                    editText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                }
            }
        }, 100);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        fixWidth(dialog);
        return dialog;
    }

    /**
     * dialog 固定宽度
     */
    private static void fixWidth(Dialog dialog) {
        // Centres the window and sets its width in pixels from dialog_layout_width. getDimension
        // returns pixels as a float, and the cast truncates, so 299.7 becomes 299. Height is left
        // unchanged.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wl.width = (int) dialog.getContext().getResources().getDimension(R.dimen.dialog_layout_width);
        window.setAttributes(wl);
    }

    /**
     * dialog 固定宽度
     */
    private static void fixWidth(Dialog dialog, int width) {
        // Same as fixWidth above, but with an explicit pixel width supplied by the caller.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wl.width = width;
        window.setAttributes(wl);
    }

    private static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel. For example, 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        int px = (int) (dp * density + .5f);
        return px;
    }

    /**
     * Receives every checked row index at once, in ascending order; the array is empty when
     * nothing is checked.
     */
    public interface OnMultiselectClickListener {
        /**
         * 选中的index是所有选中的集合，而不是单个
         */
        void onClick(Dialog dialog, int[] items);
    }

    public interface OnInputCallBack {
        /**
         * The builders here pass "" for an empty field, never null.
         */
        void onConfirm(String value);
    }

    /**
     * common dialog 中的按钮点击事件
     */
    public interface OnCommonDialogClickListener {
        /**
         * Every builder here passes "" as the result.
         */
        void onClick(Dialog dialog, String result);
    }

    private static boolean isChinese(char c) {
        // Tests a single UTF-16 char against U+4E00 to U+9FA5. Ideographs outside that range,
        // including any stored as surrogate pairs, return false.
        String st = String.valueOf(c);
        if (st.matches("[\\u4E00-\\u9FA5]")) {
            return true;
        }
        return false;
    }
}
