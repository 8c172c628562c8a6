/*
 * Wraps an inflated layout_tips_record tree with a ConstraintLayout root and exposes its one
 * BubbleTextView; inflation goes through bind, which finds the bubble or throws naming it.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cpiz.android.bubbleview.BubbleTextView;
import com.dorvinia.squeak.recordbusiness.R;

public final class LayoutTipsRecordBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BubbleTextView popupBubble;

    private LayoutTipsRecordBinding(@NonNull ConstraintLayout rootView, @NonNull BubbleTextView popupBubble) {
        this.rootView = rootView;
        this.popupBubble = popupBubble;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTipsRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTipsRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The parent, if given, only supplies layout params here; attachment happens through
        // addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_tips_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTipsRecordBinding bind(@NonNull View rootView) {
        String missingId;
        missingId: {
            // The reported name is the field name popupBubble while the lookup uses the resource
            // id popup_bubble, so the error message does not match the id spelling in the layout.
            missingId = "popupBubble";
            BubbleTextView popupBubble = rootView.findViewById(R.id.popup_bubble);
            if (popupBubble == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new LayoutTipsRecordBinding((ConstraintLayout) rootView, popupBubble);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
