package com.dorvinia.squeak.app;

import androidx.appcompat.app.AlertDialog;

import com.dorvinia.squeak.base.base.net.ServerEnv;
import com.dorvinia.squeak.common.base.activity.BaseActivity;

/**
 * The debug menu's server environment: its name and the list to switch it.
 */
public class NetUtils {

    public static String getDebugEnvName() {
        return ServerEnv.getServerName(ServerEnv.getServer());
    }

    /**
     * Lists the server environments; the chosen one is kept and applies from the next start.
     */
    public static void showServerList(BaseActivity activity) {
        ServerEnv[] envs = ServerEnv.values();
        String[] names = new String[envs.length];
        int checked = 0;
        for (int i = 0; i < envs.length; i++) {
            names[i] = envs[i].name();
            if (envs[i].name().equals(ServerEnv.getServer())) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    ServerEnv.setServer(envs[which].name());
                    dialog.dismiss();
                })
                .show();
    }
}
