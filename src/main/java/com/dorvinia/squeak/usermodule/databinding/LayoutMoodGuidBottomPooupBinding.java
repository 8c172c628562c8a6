/*
 * Binds a popup layout holding two CircleEnhancedView dots, an OvalEnhancedView and a TextView.
 * inflate builds the tree from R.layout.layout_mood_guid_bottom_pooup, and bind resolves the four
 * children in order, throwing on the first absent one. The fields are final and fixed for the life
 * of the binding. The IDs dot1, dot2, text and tv_show_content are also looked up by the top-popup
 * binding, but each class inflates its own layout.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.views.CircleEnhancedView;
import com.dorvinia.squeak.common.base.views.OvalEnhancedView;
import com.dorvinia.squeak.usermodule.R;

public final class LayoutMoodGuidBottomPooupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final CircleEnhancedView dot1;
    @NonNull
    public final CircleEnhancedView dot2;
    /**
     * This field holds an OvalEnhancedView. The element under R.id.text must be of that class, or
     * the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final OvalEnhancedView text;
    @NonNull
    public final TextView tvShowContent;

    /**
     * Private and reached only from bind, after all four lookups have returned non-null views.
     */
    private LayoutMoodGuidBottomPooupBinding(@NonNull ConstraintLayout rootView, @NonNull CircleEnhancedView dot1,
                                             @NonNull CircleEnhancedView dot2, @NonNull OvalEnhancedView text, @NonNull TextView tvShowContent) {
        this.rootView = rootView;
        this.dot1 = dot1;
        this.dot2 = dot2;
        this.text = text;
        this.tvShowContent = tvShowContent;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMoodGuidBottomPooupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMoodGuidBottomPooupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters here. The root is attached by the addView call
        // below, which requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_mood_guid_bottom_pooup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMoodGuidBottomPooupBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Lookups run in the order dot1, dot2, text, tv_show_content. A layout missing both dots
        // reports only "dot1".
        missingId:
        {
            id = R.id.dot1;
            CircleEnhancedView dot1 = rootView.findViewById(id);
            if (dot1 == null) {
                missingId = "dot1";
                break missingId;
            }

            id = R.id.dot2;
            CircleEnhancedView dot2 = rootView.findViewById(id);
            if (dot2 == null) {
                missingId = "dot2";
                break missingId;
            }

            id = R.id.text;
            OvalEnhancedView text = rootView.findViewById(id);
            if (text == null) {
                missingId = "text";
                break missingId;
            }

            id = R.id.tv_show_content;
            TextView tvShowContent = rootView.findViewById(id);
            if (tvShowContent == null) {
                missingId = "tvShowContent";
                break missingId;
            }

            // rootView must be a ConstraintLayout for this cast to succeed.
            return new LayoutMoodGuidBottomPooupBinding((ConstraintLayout) rootView, dot1, dot2, text, tvShowContent);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
