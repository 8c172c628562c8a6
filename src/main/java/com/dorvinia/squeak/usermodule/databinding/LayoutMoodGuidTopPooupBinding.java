/*
 * Binds the top popup layout. It resolves the same four children as the bottom-popup binding plus
 * an android.widget.Space under R.id.space. inflate builds the tree from
 * R.layout.layout_mood_guid_top_pooup, and bind runs five lookups in order, stopping at the first
 * missing one with a NullPointerException that names it. The fields are final and set once by the
 * private constructor.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.views.CircleEnhancedView;
import com.dorvinia.squeak.common.base.views.OvalEnhancedView;
import com.dorvinia.squeak.usermodule.R;

public final class LayoutMoodGuidTopPooupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final CircleEnhancedView dot1;
    @NonNull
    public final CircleEnhancedView dot2;
    /**
     * Typed precisely as Space, so the element under R.id.space must be an android.widget.Space or
     * a subclass.
     */
    @NonNull
    public final Space space;
    @NonNull
    public final OvalEnhancedView text;
    @NonNull
    public final TextView tvShowContent;

    /**
     * Private and reached only from bind, after all five lookups have returned non-null views.
     */
    private LayoutMoodGuidTopPooupBinding(@NonNull ConstraintLayout rootView, @NonNull CircleEnhancedView dot1,
                                          @NonNull CircleEnhancedView dot2, @NonNull Space space, @NonNull OvalEnhancedView text,
                                          @NonNull TextView tvShowContent) {
        this.rootView = rootView;
        this.dot1 = dot1;
        this.dot2 = dot2;
        this.space = space;
        this.text = text;
        this.tvShowContent = tvShowContent;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMoodGuidTopPooupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMoodGuidTopPooupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the layout root comes back for bind. With attachToParent
        // true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.layout_mood_guid_top_pooup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMoodGuidTopPooupBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Lookups run in the order dot1, dot2, space, text, tv_show_content. If only the Space is
        // absent, the message ends in "space" after both dots were found.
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

            id = R.id.space;
            Space space = rootView.findViewById(id);
            if (space == null) {
                missingId = "space";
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

            // The root must be a ConstraintLayout; after all five lookups pass, a different root
            // type still throws ClassCastException at this cast.
            return new LayoutMoodGuidTopPooupBinding((ConstraintLayout) rootView, dot1, dot2, space, text, tvShowContent);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
