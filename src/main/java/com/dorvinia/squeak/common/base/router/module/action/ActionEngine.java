/*
 * Turns an Action into an Intent and starts it, serving as the process-wide IActionService.
 * getActionIntent maps action.type to a target screen: 1 opens a web page for action.url, 2 asks
 * the record module for the voice identify screen, 3 asks the host module for the nav tab screen
 * at a chosen tab. The action overloads build the intent, start it from the given context and
 * report success. When no intent is built or starting fails, they return false and show a toast
 * only for types outside the set that isValid accepts.
 */
package com.dorvinia.squeak.common.base.router.module.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.squeak.base.R;
import com.dorvinia.squeak.base.base.models.bean.scenedata.Action;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ThirdAnalysisUtil;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.provider.host.IActionService;

public class ActionEngine implements IActionService {

    /**
     * Written only inside the synchronized block and read without a lock in getInstance; volatile
     * lets that double-checked locking see a fully built instance.
     */
    public volatile static ActionEngine singleton;

    private ActionEngine() {
    }

    public static ActionEngine getInstance() {
        if (singleton == null) {
            synchronized (ActionEngine.class) {
                if (singleton == null) {
                    singleton = new ActionEngine();
                }
            }
        }
        return singleton;
    }

    @Override
    public boolean action(Action action, Context context, String title) {
        return action(action, context, title, 0, 0);
    }

    @Override
    public Intent getActionIntent(Action action, Context context, String title, int source,
                                  int sourceId) {
        // isInNotificationMsg defaults to false; like source and sourceId it is only logged by
        // getActionIntent and never changes the intent.
        return getActionIntent(action, context, title, source, sourceId, false);
    }

    public boolean action(Action action, Context context) {
        Intent intent = getActionIntent(action, context, "", 0, 0);
        if (intent != null) {
            try {
                // Unlike the five-argument action, this overload sets FLAG_ACTIVITY_NEW_TASK even
                // when context is an Activity, and it passes an empty title.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                setOverridePendingTransition(context);

                return true;
            } catch (Exception e) {
                LogzTagUtils
                        .e(e, "Action.action type=%s ,title=%s, id=%s, extraData=%s", action.type,
                                "", action.id, action.extraData);
            }
        }

        // Types 4 and 5 pass isValid yet build no intent, so they return false without a toast; an
        // unknown type such as 7 shows the toast.
        if (!isValid(action.type)) {
            ShowUtils.toast(R.string.action_not_avalid);
        }
        return false;
    }

    public Intent getActionIntent(Action action, Context context, String title, int source,
                                  int sourceId, boolean isInNotificationMsg) {
        LogzTagUtils
                .d("getActionIntent title=%s,source=%s,subSource=%s,isInNotificationMsg=%s,type=%s",
                        title, source, sourceId, isInNotificationMsg, action.type);
        Intent intent = null;
        switch (action.type) {
            case 1:
                intent = WebViewActivity.intentFor(
                        context,
                        action.url,
                        "",
                        false,
                        action.isFull);
                break;
            case 2:
                intent = ModuleServiceUtil.RecordService.module.getVoiceIdentifyActivityIntent(context, true);
                break;
            case 3:
                try {
                    int defautTab = 0;
                    // With no extraData the tab stays 0; any exception while building this intent
                    // is logged and leaves intent null, so the caller falls back to the isValid
                    // check.
                    if (action.extraData != null) {
                        defautTab = action.extraData.optInt("tab");
                    }
                    ThirdAnalysisUtil.INSTANCE.onEvent(context, "EVENT_ZHIYA_IDENTIFY_MAKEFRIEND");

                    //唤起首页需求需要路由过去唤起主页指定Tab
                    intent = ModuleServiceUtil.HostService.module.getNavTabActivityIntent(context, defautTab);

                } catch (Exception e) {
                    LogzTagUtils.e(e);
                }
            default:
                break;
        }
        return intent;
    }

    /**
     * 动作，执行动作的上下文
     *
     * @param action
     * @param context
     * @return
     */
    public boolean action(Action action, Context context, String title, int source,
                          int sourceId) {
        Intent intent = getActionIntent(action, context, title, source, sourceId);
        if (intent != null) {
            try {
                //context为activity时，不予添加
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                setOverridePendingTransition(context);

                return true;
            } catch (Exception e) {
                LogzTagUtils
                        .e(e, "Action.action type=%s ,title=%s, id=%s, extraData=%s", action.type,
                                title, action.id, action.extraData);
            }
        }

        if (!isValid(action.type)) {
            ShowUtils.toast(R.string.action_not_avalid);
        }
        return false;
    }

    private void setOverridePendingTransition(Context context) {
    }

    @Override
    public boolean isValid(int type) {
        // Accepts exactly types 1 to 5, more than getActionIntent builds intents for, so
        // isValid(4) is true although no intent exists for it.
        return type == 1 || type == 3 || type == 2 || type
                == 4 || type == 5;

    }
}
