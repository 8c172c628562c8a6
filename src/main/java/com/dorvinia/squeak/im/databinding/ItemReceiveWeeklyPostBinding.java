/*
 * Binds the children of the weekly-post message item layout, whose root is a
 * WeeklyPostItemVisibleConstrainLayout. Both inflate methods end in bind, which looks up six
 * children by ID in a fixed order. It builds the instance once all are found and otherwise throws
 * a NullPointerException naming the first one missing. Unlike the avatar-bearing item layouts,
 * this one has no nested binding.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.widgets.WeeklyPostItemVisibleConstrainLayout;

public final class ItemReceiveWeeklyPostBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to WeeklyPostItemVisibleConstrainLayout; getRoot returns it.
     */
    @NonNull
    private final WeeklyPostItemVisibleConstrainLayout rootView;

    /**
     * Has the same class as the root but is found by the ID clContent; since findViewById also
     * checks the view it is called on, this is the root itself if the root has that ID.
     */
    @NonNull
    public final WeeklyPostItemVisibleConstrainLayout clContent;

    @NonNull
    public final ConstraintLayout clContentCard;

    @NonNull
    public final IconFontTextView iftvShare;

    @NonNull
    public final ImageView ivPortrait;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTime;

    /**
     * Private, so bind is the only source of instances and every argument has passed its null
     * check first.
     */
    private ItemReceiveWeeklyPostBinding(@NonNull WeeklyPostItemVisibleConstrainLayout rootView,
                                         @NonNull WeeklyPostItemVisibleConstrainLayout clContent,
                                         @NonNull ConstraintLayout clContentCard,
                                         @NonNull IconFontTextView iftvShare,
                                         @NonNull ImageView ivPortrait,
                                         @NonNull TextView tvContent, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.clContent = clContent;
        this.clContentCard = clContentCard;
        this.iftvShare = iftvShare;
        this.ivPortrait = ivPortrait;
        this.tvContent = tvContent;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public WeeklyPostItemVisibleConstrainLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReceiveWeeklyPostBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and no container shapes the root's
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReceiveWeeklyPostBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false; parent serves only to derive layout parameters, and attaching is
        // a separate step.
        View root = inflater.inflate(R.layout.item_receive_weekly_post, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent, or this line throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReceiveWeeklyPostBinding bind(@NonNull View rootView) {
        // Holds the name of the view being looked up, reported if it is missing.
        String missingName;
        // A failed check breaks to the throw below, and the return inside the block is reached
        // only when all six views are found.
        missingId: {
            missingName = "clContent";
            // The cast expects the custom layout class; any other class under this ID throws a
            // ClassCastException instead of the missing-view message.
            WeeklyPostItemVisibleConstrainLayout clContent = (WeeklyPostItemVisibleConstrainLayout) rootView.findViewById(R.id.clContent);
            if (clContent == null) {
                break missingId;
            }

            missingName = "clContentCard";
            ConstraintLayout clContentCard = (ConstraintLayout) rootView.findViewById(R.id.clContentCard);
            if (clContentCard == null) {
                break missingId;
            }

            missingName = "iftvShare";
            IconFontTextView iftvShare = (IconFontTextView) rootView.findViewById(R.id.iftvShare);
            if (iftvShare == null) {
                break missingId;
            }

            missingName = "ivPortrait";
            ImageView ivPortrait = (ImageView) rootView.findViewById(R.id.ivPortrait);
            if (ivPortrait == null) {
                break missingId;
            }

            missingName = "tvContent";
            TextView tvContent = (TextView) rootView.findViewById(R.id.tvContent);
            if (tvContent == null) {
                break missingId;
            }

            missingName = "tvTime";
            TextView tvTime = (TextView) rootView.findViewById(R.id.tvTime);
            if (tvTime == null) {
                break missingId;
            }

            // The root is cast to the same custom class as clContent; a root of another class
            // fails here.
            return new ItemReceiveWeeklyPostBinding((WeeklyPostItemVisibleConstrainLayout) rootView,
                    clContent, clContentCard, iftvShare, ivPortrait, tvContent, tvTime);
        }
        // Example: if iftvShare is missing, clContent and clContentCard are found, missingName is
        // "iftvShare" at the break, and the message ends in iftvShare.
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
