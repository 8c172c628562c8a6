package com.dorvinia.cylavik.sdk.platformtools;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.cylavik.sdk.platformtools.ui.ShowAlertDialogActivity;

import java.util.HashMap;

/**
 * Intents for the platform's own screens.
 */
public class ActivityUtils {

    /**
     * The alert dialog screen with a title, a message and two buttons; type says which request it
     * asks about and requests holds that request's values (they must be Serializable).
     */
    public static Intent intentForShowAlertDialogActivity(Context context, int type, HashMap<String, Object> requests,
                                                          String title, String message, String okText, String cancelText) {
        return new IntentBuilder(context, ShowAlertDialogActivity.class)
                .withExtra(ShowAlertDialogActivity.KEY_TYPE, type)
                .withExtra(ShowAlertDialogActivity.KEY_TITLE, title)
                .withExtra(ShowAlertDialogActivity.KEY_MESSAGE, message)
                .withExtra(ShowAlertDialogActivity.KEY_OK, okText)
                .withExtra(ShowAlertDialogActivity.KEY_CANCEL, cancelText)
                .withExtra(ShowAlertDialogActivity.KEY_REQUESTS, requests)
                .build();
    }
}
