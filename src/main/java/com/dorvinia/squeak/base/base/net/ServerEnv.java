/*
 * Lists selectable server environments and persists the chosen one's name under the HOST_SERVER
 * preference, which getServer reads back with PROD as the default; getServerName maps a name to a
 * localized label.
 */
package com.dorvinia.squeak.base.base.net;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.R;

public enum ServerEnv {
    DEV, DOCKER1, DOCKER2, DOCKER3, DOCKER4, DOCKER5, DOCKER8, TESTING, PREALPHA, PROD, CUSTOM, DOCKER;

    final static String SERVER_CONF_NAME = "HOST_SERVER";

    public static String getServer() {
        return ApplicationContext.getSharedPreferences(Context.MODE_PRIVATE).getString(SERVER_CONF_NAME, PROD
                .name());
    }

    public static void setServer(String server) {
        // commit writes synchronously, so the new server name is on disk before this returns.
        ApplicationContext.getSharedPreferences(Context.MODE_PRIVATE).edit().putString(SERVER_CONF_NAME, server).commit
                ();
    }

    /**
     * env must be non-null because equals is called on it. Only DEV, PREALPHA, PROD and DOCKER4
     * get their own label, with DEV showing the docker label; any other name, such as TESTING,
     * falls back to the product label.
     */
    public static String getServerName(String env) {
        if(env.equals(ServerEnv.DEV.name())) {
            return ApplicationContext.getContext().getString(R.string.service_env_docker);
        } else if (env.equals(ServerEnv.PREALPHA.name())) {
            return ApplicationContext.getContext().getString(R.string.service_env_prealpha);
        } else if (env.equals(ServerEnv.PROD.name())) {
            return ApplicationContext.getContext().getString(R.string.service_env_product);
        } else if (env.equals(ServerEnv.DOCKER4.name())) {
            return ApplicationContext.getContext().getString(R.string.service_env_dt);
        } else {
            return ApplicationContext.getContext().getString(R.string.service_env_product);
        }
    }
}
