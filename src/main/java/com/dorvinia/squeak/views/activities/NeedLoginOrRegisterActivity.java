/*
 * Base activity that keeps request-code constants for login, register and subscribe results. It
 * starts the host module's login entrance for a result, using either BASE_RETRUN_LOGIN or a code
 * the caller passes in.
 */
package com.dorvinia.squeak.views.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.provider.host.IHostModuleService;

public class NeedLoginOrRegisterActivity extends BaseActivity {

    public static final int REQUEST_FROM_PHONE_REGISTER = 1;

    public static final int BASE_RETRUN_LOGIN = 0x1002;
    public static final int BASE_RETRUN_REGISTER = 0x1001;
    public static final int BASE_RETURN_SUBSCRIBE = 0x1003;
    public static final int BASE_RETURN_SUBSCRIBE_FROM_EXIT_DIALOG_EXIT = 0x1004;
    public static final int BASE_RETURN_SUBSCRIBE_FROM_EXIT_DIALOG_MINIMIZE = 0x1005;
    public static final int BASE_RETURN_SUBSCRIBE_FROM_FINISH_DIALOG = 0x1006;

    /**
     * Resolved once when the activity object is constructed; both login methods call through it.
     */
    private IHostModuleService hostModuleService = ModuleServiceUtil.HostService.module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    public void intentForLogin(){
        // Results come back with BASE_RETRUN_LOGIN, 0x1002, as the request code.
        hostModuleService.loginEntranceUtilStartActivityForResult(this, BASE_RETRUN_LOGIN);
    }

    public void intentForLogin(int requestCode){
        hostModuleService.loginEntranceUtilStartActivityForResult(this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
