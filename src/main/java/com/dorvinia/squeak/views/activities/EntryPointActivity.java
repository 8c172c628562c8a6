package com.dorvinia.squeak.views.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.squeak.CylaVikCore;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.SchemeJumpUtil;
import com.dorvinia.squeak.common.base.utils.database.session.dao.ZySessionDao;

/**
 * The launcher. It restores the saved session, then opens the main tabs for a logged-in user
 * (the screen named by "component_name", NavTabActivity when none, with this intent's extras:
 * the notification's tab and action), or hands a deep link to SchemeJumpUtil; a user who is not
 * logged in gets the login/registration entry. It closes itself unless "can_finish" is false.
 */
public class EntryPointActivity extends BaseActivity {

    public static final String KEY_COMPONENT_NAME = "component_name";
    public static final String KEY_CAN_FINISH = "can_finish";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ZySessionDao session = CylaVikCore.initZySession();
        boolean hasSession = session != null && session.hasSession();
        LogzTagUtils.setTag("com/dorvinia/squeak/views/activities/EntryPointActivity");
        LogzTagUtils.d("EntryPointActivity hasSession=%s", hasSession);
        if (!hasSession) {
            ModuleServiceUtil.LoginTiyaService.module.requestNotLoginConfig(null);
            NavActivityUtils.startRegisterActivity(this);
        } else if (intent.getData() != null) {
            SchemeJumpUtil.getInstance().handleExternalUri(this, intent);
        } else {
            ComponentName component = intent.getParcelableExtra(KEY_COMPONENT_NAME);
            if (component == null) {
                // Named by class, like CylaVikCore's receiver: the main tabs need the feature modules.
                component = new ComponentName(this, "com.dorvinia.squeak.views.activities.NavTabActivity");
            }
            Intent next = new Intent();
            next.setComponent(component);
            if (intent.getExtras() != null) {
                next.putExtras(intent.getExtras());
            }
            startActivity(next);
        }
        if (intent.getBooleanExtra(KEY_CAN_FINISH, true)) {
            finish();
        }
    }
}
