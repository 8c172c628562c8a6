/*
 * Declares a service for Action objects: it checks whether an action code is valid, runs an action
 * with a context and tag, and builds an Intent for one.
 */
package com.dorvinia.squeak.common.base.router.provider.host;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.squeak.base.base.models.bean.scenedata.Action;
import com.dorvinia.squeak.base.base.router.provider.IBaseService;

public interface IActionService extends IBaseService {

    boolean isValid(int action);

    boolean action(Action action, Context context, String tag);

    Intent getActionIntent(Action action, Context context, String campaignId, int activityMgrType, int gameType);
}
