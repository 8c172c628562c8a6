/*
 * Binds the three text views of the item_send_system_tip layout, under a LinearLayout root, to
 * typed fields. inflate builds the tree detached, attaches it on request, and passes it to bind,
 * which returns an instance only when all three IDs are present.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class ItemSendSystemTipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView chatTime;
    @NonNull
    public final TextView tvGreenRegulation;
    @NonNull
    public final TextView tvTip;

    private ItemSendSystemTipBinding(@NonNull LinearLayout rootView, @NonNull TextView chatTime,
            @NonNull TextView tvGreenRegulation, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.chatTime = chatTime;
        this.tvGreenRegulation = tvGreenRegulation;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSendSystemTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSendSystemTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that root is the item itself, not the parent. The view is
        // attached by hand below, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_send_system_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById searches rootView and its descendants. The LinearLayout cast happens only after
     * all three lookups succeed, so a root of another class throws ClassCastException there.
     */
    @NonNull
    public static ItemSendSystemTipBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by field name.
        String missingId;
        missingId: {
            // The field name, not the resource name, goes into the message. A missing
            // R.id.chat_time is reported as "chatTime".
            missingId = "chatTime";
            TextView chatTime = rootView.findViewById(R.id.chat_time);
            if (chatTime == null) {
                break missingId;
            }

            missingId = "tvGreenRegulation";
            TextView tvGreenRegulation = rootView.findViewById(R.id.tvGreenRegulation);
            if (tvGreenRegulation == null) {
                break missingId;
            }

            missingId = "tvTip";
            TextView tvTip = rootView.findViewById(R.id.tvTip);
            if (tvTip == null) {
                break missingId;
            }

            return new ItemSendSystemTipBinding((LinearLayout) rootView, chatTime,
                    tvGreenRegulation, tvTip);
        }
        // Reached only by a break, so missingId names the first of the three views that was
        // absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
