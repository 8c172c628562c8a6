/*
 * Gives typed access to R.layout.layout_custom_notification_big_bg, a RelativeLayout root holding
 * an ImageView and three TextViews. The inflate overloads create the tree and delegate to bind.
 * bind resolves all four children by id in declaration order, then either returns a binding
 * holding them or throws for the first one absent. Each binding instance wraps the one tree passed
 * to bind.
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

public final class LayoutCustomNotificationBigBgBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ImageView ivBg;
    @NonNull
    public final TextView tvAppName;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTitle;

    private LayoutCustomNotificationBigBgBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBg, @NonNull TextView tvAppName, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivBg = ivBg;
        this.tvAppName = tvAppName;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCustomNotificationBigBgBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCustomNotificationBigBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, since adding is done by hand below. That step
        // requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_custom_notification_big_bg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCustomNotificationBigBgBinding bind(@NonNull View rootView) {
        // Each view's name is recorded before lookup so the first missing one is reported.
        String missingId;
        // The labeled block lets any failed lookup skip the remaining lookups and the constructor,
        // falling through to the single throw after the block.
        missingId: {
            missingId = "ivBg";
            ImageView ivBg = rootView.findViewById(R.id.ivBg);
            if (ivBg == null) {
                break missingId;
            }

            missingId = "tvAppName";
            TextView tvAppName = rootView.findViewById(R.id.tvAppName);
            if (tvAppName == null) {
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

            return new LayoutCustomNotificationBigBgBinding((RelativeLayout) rootView, ivBg,
                    tvAppName, tvContent, tvTitle);
        }
        // Example: if only tvTitle is absent, the first three lookups pass and the message names
        // tvTitle.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
