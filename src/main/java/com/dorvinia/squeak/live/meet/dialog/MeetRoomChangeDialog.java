/*
 * A full-screen confirmation dialog that the user cannot close with back or an outside tap, only
 * with its two buttons. Cancel just dismisses it. Change dismisses it and then runs the supplied
 * action. The checkbox writes its inverted state to a live preference, so checking it records that
 * the dialog should not be shown.
 */
package com.dorvinia.squeak.live.meet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.utils.SharedPreferencesLiveUtils;

public class MeetRoomChangeDialog extends Dialog {

    private TextView tvChange;
    private TextView tvCancel;
    private CheckBox cbNever;

    /**
     * confirmAction may be null, in which case Change only dismisses; setContentView has to run
     * before the findViewById calls or they find nothing.
     */
    public MeetRoomChangeDialog(@NonNull Context context, Runnable confirmAction) {
        super(context, R.style.WebDialogNoTitle);
        setContentView(R.layout.dialog_meet_room_change);
        // Scale 1 by 1 makes the window span the full display width and the display height minus
        // the navigation bar.
        setWindowWH(1f, 1f);
        // With cancel disabled, the back key does nothing here; the two text buttons are the only
        // ways out.
        setCancelable(false);
        tvChange = findViewById(R.id.tvChange);
        tvCancel = findViewById(R.id.tvCancel);
        cbNever = findViewById(R.id.cbNever);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    MeetRoomChangeDialog.this.dismiss();
                }
            }
        });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the action runs, and the action runs even when
                // the dialog was no longer showing.
                if (isShowing()) {
                    MeetRoomChangeDialog.this.dismiss();
                }
                if (confirmAction != null) {
                    confirmAction.run();
                }
            }
        });
        cbNever.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // "never show again" checked means the dialog should no longer be shown
                SharedPreferencesLiveUtils.setMeetRoomChangeDialogShow(!isChecked);
            }
        });
    }

    /**
     * Centres the window and sizes it as fractions of the display; for a 1080 by 2340 display with
     * a 126 px navigation bar and scale 1, 1 the window becomes 1080 by 2214.
     */
    public void setWindowWH(float scaleW, float scaleH) {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * scaleW);
        int navigationBarHeight = ViewUtils.getNavigationBarHeight(getContext());
        lp.height = (int) ((display.getHeight() - navigationBarHeight) * scaleH);
        getWindow().setAttributes(lp);
    }
}
