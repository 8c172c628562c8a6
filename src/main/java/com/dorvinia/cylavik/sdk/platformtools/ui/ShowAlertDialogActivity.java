/*
 * Builds one AlertDialog from the title, message and button texts in its intent extras, and
 * finishes when the dialog goes away.
 */
package com.dorvinia.cylavik.sdk.platformtools.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Shows one alert dialog over the current screen (see ActivityUtils.intentForShowAlertDialogActivity)
 * and closes when it is answered or dismissed.
 */
public class ShowAlertDialogActivity extends Activity {

    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_OK = "ok";
    public static final String KEY_CANCEL = "cancel";
    public static final String KEY_REQUESTS = "requests";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The positive button returns RESULT_OK with the starting intent as data, so a caller that
        // started this screen for a result gets its own extras back. The negative button and other
        // dismissals set no result. Every way of closing passes through the dismiss listener,
        // which finishes the activity.
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra(KEY_TITLE))
                .setMessage(getIntent().getStringExtra(KEY_MESSAGE))
                .setPositiveButton(getIntent().getStringExtra(KEY_OK), (dialog, which) -> setResult(RESULT_OK, getIntent()))
                .setNegativeButton(getIntent().getStringExtra(KEY_CANCEL), null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
