/*
 * Turns a server prompt (type, msg, action) into a toast, a confirm dialog, a confirm/cancel
 * dialog, or plain routing, and then acts on its action. Every parsePrompt overload funnels into
 * promptInternal, filling a missing title with null, a missing context with the application
 * context, and a missing callback with null. promptInternal posts its work to the main handler, so
 * callers on any thread get UI on the main thread. Because dialogs need an Activity, it falls back
 * to the top activity when needed. parseAction runs the caller's callback, finishes the top
 * activity when the action JSON has type 8, and routes the JSON's "action" string through
 * RouterManager.
 */
package com.dorvinia.squeak.common.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.TYToastUtil;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.router.RouterManager;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;
import com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一提示加类型，。
 * 1. 统一显示方式，气泡提示，弹框提示，页面跳转等
 * 2. 统一跳转页面
 */
public class PromptUtil {
    /**
     * The constructor is private, so the only instance is the one created by getInstance.
     */
    private PromptUtil() {
    }

    /**
     * 数据类型，各个后台定义，同逻辑代码差不多
     */
    private interface Type {
        /**
         * toast的形式
         */
        int TYPE_TOAST = 0;
        /**
         * 确认的形式
         */
        int TYPE_DIALOG = 1;
        /**
         * 取消的形式
         */
        int TYPE_DIALOG_CANCEL = 2;
        /**
         * 通过提示语action路由
         */
        int TYPE_ACTION = 3;
        /**
         * 后台通知关闭当前页面
         */
        int TYPE_CLOSE_PAGE = 8;
    }

    /**
     * The field is volatile so that the double-checked locking in getInstance never hands out a
     * partly constructed instance.
     */
    private volatile static PromptUtil singleton;

    public static PromptUtil getInstance() {
        if (singleton == null) {
            synchronized (PromptUtil.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (singleton == null) {
                    singleton = new PromptUtil();
                }
            }
        }
        return singleton;
    }

    /**
     * Returns true only when the action string is a JSON object whose "type" is 8. A missing
     * "type", any other value, or unparsable text gives false. For example,
     * {"type":8,"action":"x"} gives true and {"action":"x"} gives false. This method is called
     * from parseAction inside the posted runnable.
     */
    final boolean isClosePage(@NonNull String action) {
        try {
            JSONObject json = new JSONObject(action);
            if (!json.has("type")) {
                return false;
            } else {
                // The TYPE_TOAST default applies only when "type" exists but is not an int, for
                // example {"type":"abc"}, which becomes 0 and returns false.
                int type = json.optInt("type", Type.TYPE_TOAST);
                if (type == Type.TYPE_CLOSE_PAGE) {
                    return true;
                }
            }
        } catch (JSONException e) {
            // A parse error is printed and falls through to false, so malformed text never closes
            // a page.
            e.printStackTrace();
        }
        return false;
    }

    private void promptInternal(final String title, final ZYBasicModelPtlbuf.prompt prompt, final Context context, final Runnable onPositiveClick) {
        // A null prompt, a prompt without a type, or a null context returns at once, and
        // onPositiveClick is not run in that case either.
        if (prompt == null) {
            return;
        }

        if (!prompt.hasType() || context == null) {
            return;
        }

        // The work is always posted, even from the main thread, so the caller returns before any
        // toast or dialog appears.
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (prompt.getType()) {
                    // With an empty msg the toast is skipped, but parseAction still runs, so
                    // onPositiveClick fires immediately without any user tap.
                    case Type.TYPE_TOAST:
                        if (!android.text.TextUtils.isEmpty(prompt.getMsg())) {
                            TYToastUtil.showToast(prompt.getMsg());
                        }
                        parseAction(context, prompt.getAction(), prompt.getMsg(), onPositiveClick);
                        break;
                    case Type.TYPE_DIALOG:
                        Context dialogContext = context;
                        // The application context passed by the context-less overloads is not an
                        // Activity, so the current top activity hosts the dialog instead.
                        if (!(dialogContext instanceof Activity)) {
                            dialogContext = ActivityTaskManager.getInstance().getTopActivity();
                        }

                        // If no Activity can be found, no dialog is shown, and neither
                        // onPositiveClick nor the action ever runs.
                        if (dialogContext instanceof Activity) {
                            // A null or empty title or msg becomes "". parseAction, and with it
                            // onPositiveClick and the routing, runs only when the confirm button
                            // is pressed.
                            Dialog dialog = CommonDialog.confirmDialog(dialogContext,
                                    android.text.TextUtils.isEmpty(title) ? "" : title,
                                    !android.text.TextUtils.isEmpty(prompt.getMsg()) ? prompt.getMsg() : "",
                                    context.getString(R.string.dialog_sure), new Runnable() {
                                        @Override
                                        public void run() {
                                            parseAction(context, prompt.getAction(), prompt.getMsg(), onPositiveClick);
                                        }
                                    }, false);
                            showDialog((Activity) dialogContext, dialog);
                        }

                        break;
                    case Type.TYPE_DIALOG_CANCEL:
                        Context cancelContext = context;
                        if (!(cancelContext instanceof Activity)) {
                            cancelContext = ActivityTaskManager.getInstance().getTopActivity();
                        }

                        if (cancelContext instanceof Activity) {
                            // The cancel button gets a null runnable, so choosing cancel skips
                            // both onPositiveClick and the action.
                            Dialog cancelDialog = CommonDialog.dialog(cancelContext,
                                    android.text.TextUtils.isEmpty(title) ? "" : title,
                                    !android.text.TextUtils.isEmpty(prompt.getMsg()) ? prompt.getMsg() : "",
                                    context.getString(R.string.dialog_cancel), null,
                                    context.getString(R.string.dialog_sure), new Runnable() {
                                        @Override
                                        public void run() {
                                            parseAction(context, prompt.getAction(), prompt.getMsg(), onPositiveClick);
                                        }
                                    });

                            showDialog((Activity) cancelContext, cancelDialog);
                        }
                        break;
                    // The action type shows no UI and goes straight to onPositiveClick and
                    // routing.
                    case Type.TYPE_ACTION:
                        parseAction(context, prompt.getAction(), prompt.getMsg(), onPositiveClick);
                        break;
                    // Any unlisted prompt type, including 8, is toasted through ShowUtils and then
                    // handled like a toast. Page closing is driven by the type inside the action
                    // JSON, not by the prompt's own type.
                    default:
                        if (!android.text.TextUtils.isEmpty(prompt.getMsg())) {
                            ShowUtils.toast(prompt.getMsg());
                        }
                        parseAction(context, prompt.getAction(), prompt.getMsg(), onPositiveClick);
                        break;
                }
            }

            private void showDialog(Activity activity, Dialog dialog) {
                // Activities extending BaseActivity get the dialog wrapped in SafeDialog. Any
                // other Activity shows the dialog directly.
                if (activity instanceof BaseActivity) {
                    SafeDialog safeDialog = new SafeDialog((BaseActivity) activity, dialog);
                    safeDialog.show();
                } else {
                    dialog.show();
                }

            }

            /**
             * 解析action，进行统一跳转
             * @param context
             * @param action
             * @param msg
             * @param onPositiveClick
             */
            private void parseAction(final Context context, String action, String msg, final Runnable onPositiveClick) {
                // The callback runs first and unconditionally, before the action is checked, so it
                // still fires when the action is empty or malformed.
                if (onPositiveClick != null) {
                    onPositiveClick.run();
                }

                if (android.text.TextUtils.isEmpty(action)) {
                    return;
                }

                try {
                    // Closing the page does not stop the routing below. An action such as
                    // {"type":8,"action":"r"} finishes the current top activity and then routes
                    // "r". The activity finished is whichever is on top at that moment, which may
                    // not be the context.
                    if (isClosePage(action)) {
                        // 关闭当前的Activity
                        Activity topActivity = ActivityTaskManager.getInstance().getTopActivity();
                        if (topActivity != null) {
                            topActivity.finish();
                        }
                    }

                    // The action is parsed a second time here. Invalid JSON reaches the catch
                    // block below and is only logged, because isClosePage has already treated it
                    // as not closing.
                    JSONObject json = new JSONObject(action);
                    if (!json.has("action")) {
                        return;
                    }
                    String routeAction = json.getString("action");
                    // Routing uses the original context, not the activity that hosted any dialog.
                    RouterManager.getInstance().handlePushString(context, routeAction);
                } catch (JSONException e) {
                    LogzTagUtils.e(e);
                }
            }
        });
    }

    /**
     * 解析提示内容，直接获取服务端提示内容
     *
     * @param prompt
     * @return
     */
    public String getPromptMsg(ZYBasicModelPtlbuf.prompt prompt) {
        // A null prompt or null msg yields an empty string instead of null.
        if (prompt == null || prompt.getMsg() == null) {
            return "";
        } else {
            return TextUtils.getValibText(prompt.getMsg());
        }
    }

    /**
     * 解析提示内容，进行页面跳转
     *
     * @param prompt
     */
    public void parsePrompt(ZYBasicModelPtlbuf.prompt prompt) {
        // Uses the application context, so dialog-type prompts fall back to the top activity.
        parsePrompt(prompt, ApplicationContext.getContext());
    }

    /**
     * 解析提示内容，进行页面跳转
     *
     * @param prompt
     */
    public void parsePrompt(int rcode, ZYBasicModelPtlbuf.prompt prompt, Context context) {
        parsePrompt(prompt, context);
    }

    /**
     * 解析提示内容，进行页面跳转
     *
     * @param prompt
     */
    public void parsePrompt(ZYBasicModelPtlbuf.prompt prompt, Context context) {
        // Shows the prompt with no title and no callback.
        parsePrompt(null, prompt, context, null);
    }

    /**
     * 解析提示内容，进行页面跳转
     *
     * @param prompt
     */
    public void parsePrompt(ZYBasicModelPtlbuf.prompt prompt, Runnable onPositiveClick) {
        parsePrompt(null, prompt, ApplicationContext.getContext(), onPositiveClick);
    }

    public void parsePrompt(String title, ZYBasicModelPtlbuf.prompt prompt, Runnable onPositiveClick) {
        parsePrompt(title, prompt, ApplicationContext.getContext(), onPositiveClick);
    }

    public void parsePrompt(ZYBasicModelPtlbuf.prompt prompt, Context context, Runnable onPositiveClick) {
        parsePrompt(null, prompt, context, onPositiveClick);
    }

    /**
     * Every overload ends here, and all of the work happens in promptInternal.
     */
    public void parsePrompt(String title, ZYBasicModelPtlbuf.prompt prompt, Context context, Runnable onPositiveClick) {
        promptInternal(title, prompt, context, onPositiveClick);
    }
}
