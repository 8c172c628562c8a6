/*
 * Shows a tip bubble that points down at a given view, used for the recording countdown hint. It
 * inflates the bubble layout, puts the text in it and attaches it to the anchor. The caller's
 * dismiss listener is handed to the popup as is, so the caller is told when the tip closes.
 */
package com.dorvinia.squeak.recordbusiness.record.sound.countdown;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.views.widgets.popwindow.Util;
import com.dorvinia.squeak.recordbusiness.R;

public class VoiceBottleRecordCountDownUtils {

    public static void showTipsContent(Activity activity, View anchorView, String countDownTips, PopupWindow.OnDismissListener onDismissListener) {
        // Returns without showing anything if TextUtils reports the tip as empty, if there is no
        // anchor, or if the activity is finishing or destroyed. A popup is never attached to an
        // activity window that is going away.
        if (TextUtils.isEmpty(countDownTips) || anchorView == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        View tipsContentView = LayoutInflater.from(activity).inflate(R.layout.layout_tips_record, null);
        BubbleTextView mPopupBubble = tipsContentView.findViewById(R.id.popup_bubble);
        mPopupBubble.setText(countDownTips);
        BubblePopupWindow popupWindow = new BubblePopupWindow(tipsContentView, mPopupBubble);
        // With cancel-on-touch both inside and outside, any tap closes the tip, so callers never
        // have to dismiss it themselves.
        popupWindow.setCancelOnTouch(true);
        popupWindow.setPadding((int) Util.dpToPx(21.f));
        popupWindow.setCancelOnTouchOutside(true);

        mPopupBubble.setText(countDownTips);
        popupWindow.setOnDismissListener(onDismissListener);

        // The arrow points down to the anchor, so the bubble sits on the anchor's upper side.
        popupWindow.showArrowTo(anchorView, BubbleStyle.ArrowDirection.Down);
    }

}
