/*
 * Builds a dialog that shows a given description with a single acknowledge button, but does not
 * show it, so the caller must call show. Tapping the button runs the optional close action first
 * and then dismisses the dialog, so the action runs while the dialog is still showing.
 */
package com.dorvinia.squeak.live.party.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.squeak.live.R;

public class DialogPartyCountDown {

    public static final Dialog createPartyCountDownDialog(Context context, Runnable closeAction, String desc) {

        Dialog dialog = new Dialog(context, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_party_countdown_description);
        TextView contentTextView = dialog.findViewById(R.id.tvContent);
        contentTextView.setText(desc);
        final Dialog finalDialog = dialog;
        // The click handler captures finalDialog, so each returned dialog dismisses only itself.
        dialog.findViewById(R.id.tvIKnow).setOnClickListener(view -> {
            if (closeAction != null) {
                closeAction.run();
            }
            if (finalDialog != null) {
                finalDialog.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        return dialog;
    }

}
