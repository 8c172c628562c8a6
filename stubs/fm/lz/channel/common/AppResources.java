/*
 * Stand-in for fm.lz.channel.common.AppResources of the channel SDK (not served by any registry):
 * the app token and key-values that the long connection registers its channel with. Kept in the
 * app's SharedPreferences file "lz_channel_resources".
 */
package fm.lz.channel.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppResources {
    private static final String NAME = "lz_channel_resources";
    private static final String KEY_TOKEN = "appToken";
    private static final String KEY_SIGN = "appSign";

    private AppResources() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Starts the channel's resources with the app's signature and token. */
    public static void init(Context context, String appSign, String appToken) {
        prefs(context).edit().putString(KEY_SIGN, appSign).putString(KEY_TOKEN, appToken).apply();
    }

    public static void addKV(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
