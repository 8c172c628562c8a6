/*
 * Gives typed access to the views of R.layout.layout_custom_notification_bg, a RelativeLayout root
 * with one ImageView and two TextViews. Both inflate overloads build the tree and pass it to bind,
 * which finds each child by id and stores them in one instance with final fields. Code that
 * already holds the tree can call bind directly.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class LayoutCustomNotificationBgBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ImageView ivBg;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTitle;

    private LayoutCustomNotificationBgBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBg, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivBg = ivBg;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCustomNotificationBgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCustomNotificationBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always false in this inflate call and is done by hand below, so parent
        // here only lets the inflater give the root layout params. When attachToParent is true,
        // parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.layout_custom_notification_bg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCustomNotificationBgBinding bind(@NonNull View rootView) {
        // Each view's name is recorded before lookup so the first missing one is reported.
        String missingId;
        missingId: {
            missingId = "ivBg";
            ImageView ivBg = rootView.findViewById(R.id.ivBg);
            if (ivBg == null) {
                break missingId;
            }

            missingId = "tvContent";
            TextView tvContent = rootView.findViewById(R.id.tvContent);
            if (tvContent == null) {
                break missingId;
            }

            missingId = "tvTitle";
            TextView tvTitle = rootView.findViewById(R.id.tvTitle);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; any other root type makes this cast throw
            // ClassCastException.
            return new LayoutCustomNotificationBgBinding((RelativeLayout) rootView, ivBg,
                    tvContent, tvTitle);
        }
        // Reached only through a break, so missingId names the lookup that failed. For example,
        // with ivBg found and tvContent absent, the message ends in tvContent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
