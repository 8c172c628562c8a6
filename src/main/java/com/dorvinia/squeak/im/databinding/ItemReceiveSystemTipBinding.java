/*
 * Binds the three text views of the system-tip item layout, whose root is a LinearLayout. Both
 * inflate methods end in bind, which looks up chatTime, tvGreenRegulation and tvTip in that order
 * and throws a NullPointerException naming the first one absent.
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

public final class ItemReceiveSystemTipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView chatTime;

    @NonNull
    public final TextView tvGreenRegulation;

    @NonNull
    public final TextView tvTip;

    private ItemReceiveSystemTipBinding(@NonNull LinearLayout rootView,
                                        @NonNull TextView chatTime,
                                        @NonNull TextView tvGreenRegulation,
                                        @NonNull TextView tvTip) {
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
    public static ItemReceiveSystemTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReceiveSystemTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only shapes the root's layout parameters; a true
        // attachToParent with a null parent throws a NullPointerException on the next line.
        View root = inflater.inflate(R.layout.item_receive_system_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReceiveSystemTipBinding bind(@NonNull View rootView) {
        // Holds the name of the view being looked up, reported if it is missing.
        String missingName;
        // There is no nested binding here; each null check breaks to the throw, and only a full
        // set of views reaches the return.
        missingId: {
            // The name reported is the field name chatTime, while the lookup uses the resource ID
            // chat_time.
            missingName = "chatTime";
            TextView chatTime = (TextView) rootView.findViewById(R.id.chat_time);
            if (chatTime == null) {
                break missingId;
            }

            missingName = "tvGreenRegulation";
            TextView tvGreenRegulation = (TextView) rootView.findViewById(R.id.tvGreenRegulation);
            if (tvGreenRegulation == null) {
                break missingId;
            }

            missingName = "tvTip";
            TextView tvTip = (TextView) rootView.findViewById(R.id.tvTip);
            if (tvTip == null) {
                break missingId;
            }

            // Casting the root to LinearLayout means bind rejects a root of any other class with a
            // ClassCastException.
            return new ItemReceiveSystemTipBinding((LinearLayout) rootView, chatTime,
                    tvGreenRegulation, tvTip);
        }
        // Example: a layout lacking tvGreenRegulation stops after chatTime is found, so tvTip is
        // never looked up and the message ends in tvGreenRegulation.
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
