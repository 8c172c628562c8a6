/*
 * Turns push and action payloads, both JSON text, into in-app navigation. An action carries a
 * "scheme" and an optional "extraData" JSON string. A push string either wraps an action in its
 * "action" field, which a non-empty "action" inside a "content" JSON string can override, or is
 * itself an action. handlePushString picks the action and hands it to handleActionString, which
 * jumps through RouterMaping on the main handler after a delay or handles the create-room scheme
 * itself. The check methods read the same scheme to decide whether a jump is blocked by a missing
 * session, a call, a live or mini party, or a match in progress.
 */
package com.dorvinia.squeak.common.base.manager.router;

import android.app.Activity;
import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ToastUitls;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.event.CreateRoomDialogEvent;
import com.dorvinia.squeak.common.base.event.MatchTabToMatchingEvent;
import com.dorvinia.squeak.common.base.manager.MatchManager;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.module.action.RouterMaping;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RouterManager {

    /**
     * Returns the top-level "scheme" of an action JSON string. It returns null when the input is
     * empty, the key is missing or the text is not valid JSON.
     */
    private String getActionScheme(String actionString) {
        if (TextUtils.isNullOrEmpty(actionString)) return null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(actionString);
            if (jsonObject.has("scheme")) {
                return jsonObject.getString("scheme");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static RouterManager getInstance() {
        return RouterManager.SingletonHolder.instance;
    }

    /**
     * Finds the scheme a push string would route to. Without an "action" key the push string
     * itself is read as an action; otherwise the "action" value is parsed as JSON and its "scheme"
     * returned. For example, an action value of {"scheme":"live/partyPage"} yields live/partyPage.
     * Unlike handlePushString, it does not look at "content".
     */
    private String getJumpScheme(String pushString) {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
        LogzTagUtils.d("RouterManager getJumpScheme");
        if (TextUtils.isNullOrEmpty(pushString)) {
            return null;
        } else {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
            LogzTagUtils.d("RouterManager getJumpScheme pushString = %s", pushString);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(pushString);
                if (!jsonObject.has("action")) {
                    return getActionScheme(pushString);
                } else {
                    String actionString = jsonObject.getString("action");
                    if (TextUtils.isNullOrEmpty(actionString)) return null;
                    JSONObject actionJsonObject = new JSONObject(actionString);
                    if (actionJsonObject.has("scheme")) {
                        return actionJsonObject.getString("scheme");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Pulls extraData.url out of an action JSON string, where extraData is itself a JSON string
     * and both "scheme" and "extraData" must be present. A missing key or any exception while
     * parsing gives an empty string rather than null.
     */
    public static String parseAction(String pushString) {
        String action = "";
        try {
            JSONObject jsonObject = new JSONObject(pushString);
            if (jsonObject.has("scheme") && jsonObject.has("extraData")) {
                String extraData = jsonObject.getString("extraData");
                JSONObject extraDataJson = new JSONObject(extraData);
                if (extraDataJson.has("url")) {
                    action = extraDataJson.getString("url");
                }
            }
        } catch (Exception e2) {
        }
        return action;
    }

    /**
     * True only when a session exists and the push string's scheme, as found by getJumpScheme,
     * exactly equals the given scheme. An empty push string, or one with no resolvable scheme,
     * gives false.
     */
    public boolean checkScheme(String scheme, String pushString) {
        if (!ZySessionDbHelper.getSession().hasSession()) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
            LogzTagUtils.d("RouterManager checkScheme return for Session");
            return false;
        }
        if (TextUtils.isNullOrEmpty(pushString)) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
            LogzTagUtils.d("RouterManager checkScheme return pushString empty");
            return false;
        }
        String comScheme = getJumpScheme(pushString);
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
        LogzTagUtils.d("RouterManager checkScheme %s", comScheme);
        if (TextUtils.isNullOrEmpty(comScheme)) return false;
        if (scheme.equals(comScheme)) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
            LogzTagUtils.d("RouterManager checkScheme check %s", scheme);
            return true;
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
        LogzTagUtils.d("RouterManager checkScheme no check %s", scheme);

        return false;
    }

    /**
     * Returns true to stop a jump: when there is no session, when no scheme can be resolved, or
     * when the target is live/partyPage while an audio conflict is reported. In that last case a
     * toast explains why, and every other scheme gives false.
     */
    public boolean checkTiyaTeamLimit(Context context, String pushString) {
        if (!ZySessionDbHelper.getSession().hasSession()) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
            LogzTagUtils.d("RouterManager checkTiyaTeamLimit return for Session");
            return true;
        }
        String comScheme = getJumpScheme(pushString);
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
        LogzTagUtils.d("RouterManager isTiyaTeamLimit %s", comScheme);
        if (TextUtils.isEmpty(comScheme)) {
            return true;
        }
        if ("live/partyPage".equals(comScheme)) {
            if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                ShowUtils.toast(ResUtil.getString(R.string.party_can_not_entry_room_during_calling));
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Shorthand with no delay; see the four-argument form.
     */
    public void handleActionString(Context context, String actionString) {
        handleActionString(context, actionString, 0);
    }

    /**
     * Shorthand with no delay; see the four-argument form.
     */
    public void handlePushString(Context context, String pushString) {
        handlePushString(context, pushString, 0);
    }

    /**
     * Checks only whether the action's scheme is known to RouterMaping; invalid JSON or a missing
     * scheme gives false.
     */
    public boolean isActionValid(String actionString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(actionString);
            if (jsonObject.has("scheme")) {
                String scheme = jsonObject.getString("scheme");
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
                LogzTagUtils.d("RouterManager isActionValid scheme = " + scheme);
                return RouterMaping.getInstance().isValid(scheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True while the live module reports an audio conflict, which isJumpLimit treats as an ongoing
     * call.
     */
    public boolean isCalling() {
        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
            LogzTagUtils.d("RouterManager isJumpLimit return for voiceCall");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when the jump must not happen, and the checks run in order with the first hit
     * winning. No session blocks the jump, and an invite-gateway push is then let through. A call,
     * a live page in the stack, an active mini party or a running match each block it with the
     * same toast. Last, a push to the match page while a match page is already stacked is blocked
     * and MatchTabToMatchingEvent is posted instead of a toast.
     */
    public boolean isJumpLimit(String pushString) {
        if (!ZySessionDbHelper.getSession().hasSession()) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
            LogzTagUtils.d("RouterManager isJumpLimit return for Session");
            return true;
        }

        // This check sits before the busy checks so none of them can block an invite.
        if (getInstance().checkScheme("user/inviteGateway", pushString)) {//进房邀请可以忙时接、忙时取
            return false;
        }

        if (isCalling()) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
            LogzTagUtils.d("RouterManager isJumpLimit return for voiceCall");
            ToastUitls.showShortToast(R.string.请退出当前模式后重试);
            return true;
        }
        if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
            LogzTagUtils.d("RouterManager isJumpLimit return for live");
            ToastUitls.showShortToast(R.string.请退出当前模式后重试);
            return true;
        }
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
            LogzTagUtils.d("RouterManager isJumpLimit return for mini");
            ToastUitls.showShortToast(R.string.请退出当前模式后重试);
            return true;
        }
        if (MatchManager.INSTANCE.isInMatch()) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
            LogzTagUtils.d("RouterManager isJumpLimit return for match");
            ToastUitls.showShortToast(R.string.请退出当前模式后重试);
            return true;
        }
        if (ModuleServiceUtil.LiveService.module.isMatchInActivityStack()
                && getInstance().checkScheme("pair/RTMatchPage", pushString)) {//处于匹配中、动画中，不允许进入匹配页
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
            LogzTagUtils.d("RouterManager isJumpLimit return for in match");
            // The event replaces the toast here; the jump is still refused.
            EventBus.getDefault().post(new MatchTabToMatchingEvent(true));
            return true;
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
        LogzTagUtils.d("RouterManager isJumpLimit false");
        return false;
    }

    private RouterManager() {
    }

    /**
     * Passes isExJump as false.
     */
    public void handleActionString(Context context, String actionString, long delayTime) {
        handleActionString(context, actionString, false, delayTime);
    }

    /**
     * Passes isExJump as false.
     */
    public void handlePushString(Context context, String pushString, long delayTime) {
        handlePushString(context, pushString, false, delayTime);
    }

    /**
     * Parses the action JSON and routes on its "scheme". A scheme that RouterMaping accepts is
     * jumped to on the main handler after delayTime milliseconds, and homepage/createRoom, which
     * it does not accept, is handled here. Any other unaccepted scheme, a missing scheme or bad
     * JSON is only logged.
     */
    public void handleActionString(final Context context, final String actionString, final boolean isExJump, long delayTime) {

        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
        LogzTagUtils.d("RouterManager handleActionString actionString = " + actionString);
        if (TextUtils.isNullOrEmpty(actionString)) return;
        JSONObject jsonObject;
        final JSONObject actionJsonObject;
        try {
            actionJsonObject = jsonObject = new JSONObject(actionString);
            if (jsonObject.has("scheme")) {
                final String scheme = jsonObject.getString("scheme");
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
                LogzTagUtils.d("RouterManager handleActionString scheme = " + scheme);
                if (RouterMaping.getInstance().isValid(scheme)) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
                    LogzTagUtils.d("RouterManager handleActionString scheme " + " valid");
                    // The jump runs later on the main thread, outside this try block, so the
                    // runnable catches its own JSONException. The runnable holds context strongly
                    // until it runs; only RouterMaping receives a weak reference.
                    ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // extraData is read as a string and parsed as JSON a second time;
                                // an empty value counts as absent.
                                if (actionJsonObject.has("extraData") && !TextUtils.isNullOrEmpty(actionJsonObject.getString("extraData"))) {
                                    String extraData = actionJsonObject.getString("extraData");
                                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager$1");
                                    LogzTagUtils.d("RouterManager handleActionString extraData = %s ,actionString = %s", extraData, actionString);
                                    JSONObject extraDataJsonObject = new JSONObject(extraData);
                                    // For an external jump the target gets isExJump=true and the
                                    // full original action string next to its own extras.
                                    if (isExJump) {
                                        extraDataJsonObject.put("isExJump", isExJump);
                                        extraDataJsonObject.put("actionString", actionString);
                                    }
                                    // Example: pair/MatchRoomPage opened from a context whose
                                    // class simple name is PrivateChatActivity gets meetSource
                                    // 110, and from GroupChatActivity gets 108; other contexts add
                                    // nothing.
                                    if (scheme.equals("pair/MatchRoomPage")) {//私信，群聊来源是match卡片
                                        if (context.getClass().getSimpleName().equals("PrivateChatActivity")) {
                                            extraDataJsonObject.put("meetSource", 110);
                                        }
                                        if (context.getClass().getSimpleName().equals("GroupChatActivity")) {
                                            extraDataJsonObject.put("meetSource", 108);
                                        }

                                    }
                                    RouterMaping.getInstance().jump(new WeakReference<Context>(context), scheme, extraDataJsonObject);

                                } else {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager$1");
                                    LogzTagUtils.d("RouterManager handleActionString no extraData actionString =" + actionString);
                                    //没有extradata的时候
                                    JSONObject extrajsonObject = null;
                                    // Without extraData the extras stay null unless isExJump asks
                                    // for the two marker keys.
                                    if (isExJump) {
                                        extrajsonObject = new JSONObject();
                                        extrajsonObject.put("isExJump", isExJump);
                                        extrajsonObject.put("actionString", actionString);
                                    }
                                    RouterMaping.getInstance().jump(new WeakReference<Context>(context), scheme, extrajsonObject);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, delayTime);
                } else {
                    // Only this unaccepted scheme is acted on. When a top activity exists, the
                    // task is unwound to NavTabActivity and the real-time match tab is selected.
                    if (android.text.TextUtils.equals(scheme, "homepage/createRoom")) {
                        Activity activity = ActivityTaskManager.getInstance().getTopActivity();
                        if (activity != null) {
                            //退回到底部的首页
                            ActivityTaskManager.getInstance().finishToActivity("NavTabActivity");
                            //跳转首页实时匹配,切换到实时匹配，显示弹窗
                            NavActivityUtils.startNavTabActivityWithTab(activity, NavTabPageManager.INSTANCE.realTimeMatchPageIndex());
                        }
                        // The dialog event waits 1000 ms beyond delayTime and is posted sticky, so
                        // a subscriber that registers after the post still receives it. It needs a
                        // non-empty extraData with a "source" key; otherwise the exception is
                        // caught and nothing is posted.
                        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (actionJsonObject.has("extraData") && !TextUtils.isNullOrEmpty(actionJsonObject.getString("extraData"))) {
                                        String extraData = actionJsonObject.getString("extraData");
                                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager$2");
                                        LogzTagUtils.d("RouterManager handleActionString extraData = %s ,actionString = %s", extraData, actionString);
                                        JSONObject extraDataJsonObject = new JSONObject(extraData);
                                        EventBus.getDefault().postSticky(new CreateRoomDialogEvent(extraDataJsonObject.getString("source")));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 1000 + delayTime);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
            LogzTagUtils.d("RouterManager handleActionString catch " + e.toString());
        }
    }

    /**
     * Chooses which action string to route and passes it on with the same isExJump and delayTime.
     * Without "action", a push with a top-level "scheme" is routed as an action itself, and
     * anything else is dropped. With "action", a non-empty "content" JSON string whose own
     * "action" is non-empty takes over. An empty content, an empty inner action or unparsable
     * content falls back to the top-level action: for example, with action A and content holding
     * action B, B is routed.
     */
    public void handlePushString(Context context, String pushString, boolean isExJump, long delayTime) {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
        LogzTagUtils.d("RouterManager handlePushString");
        if (TextUtils.isNullOrEmpty(pushString)) return;
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
        LogzTagUtils.d("RouterManager handlePushString pushString = %s", pushString);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(pushString);
            if (!jsonObject.has("action")) {
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
                LogzTagUtils.d("RouterManager handlePushString no action return");
                if (jsonObject.has("scheme")) {
                    // toString serializes the whole object again, so the full payload reaches
                    // handleActionString, which reads its scheme and extraData.
                    String actionJsonStr = jsonObject.toString();
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
                    LogzTagUtils.d("RouterManager handlePushString 如果有scheme走兜底处理 actionJsonStr = " + actionJsonStr);
                    handleActionString(context, actionJsonStr, isExJump, delayTime);
                }
                return;
            }
            if (jsonObject.has("content")) {
                final String content = jsonObject.getString("content");
                if (TextUtils.isNullOrEmpty(content)) {
                    String actionJsonStr = jsonObject.getString("action");
                    handleActionString(context, actionJsonStr, isExJump, delayTime);
                } else {
                    try {
                        JSONObject contentJsonObject = new JSONObject(content);
                        final String action = contentJsonObject.optString("action", "");
                        if (TextUtils.isNullOrEmpty(action)) {
                            String actionJsonStr = jsonObject.getString("action");
                            handleActionString(context, actionJsonStr, isExJump, delayTime);
                        } else {
                            handleActionString(context, action, isExJump, delayTime);
                        }
                    } catch (Throwable t) {
                        String actionJsonStr = jsonObject.getString("action");
                        handleActionString(context, actionJsonStr, isExJump, delayTime);
                    }
                }
            } else {
                String actionJsonStr = jsonObject.getString("action");
                handleActionString(context, actionJsonStr, isExJump, delayTime);
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/router/RouterManager");
            LogzTagUtils.d("RouterManager handlePushString catch = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Holder idiom: the single instance is created the first time getInstance is called.
     */
    private static class SingletonHolder {
        public static RouterManager instance = new RouterManager();
    }
}
