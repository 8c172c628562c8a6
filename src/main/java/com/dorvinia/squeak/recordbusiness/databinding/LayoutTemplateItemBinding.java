/*
 * Wraps an inflated layout_template_item tree whose root is a TemplateView and exposes that root
 * plus the view with id templateView. The inflate overloads build the tree and pass it to bind,
 * which looks up the single child and throws if it is absent.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.voicescene.view.TemplateView;

public final class LayoutTemplateItemBinding implements ViewBinding {

    @NonNull
    private final TemplateView rootView;

    @NonNull
    public final TemplateView templateView;

    private LayoutTemplateItemBinding(@NonNull TemplateView rootView, @NonNull TemplateView templateView) {
        this.rootView = rootView;
        this.templateView = templateView;
    }

    @Override
    @NonNull
    public TemplateView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTemplateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The inflater never attaches; the parent only supplies layout params, and addView below
        // attaches when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_template_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTemplateItemBinding bind(@NonNull View rootView) {
        String missingId;
        missingId: {
            missingId = "templateView";
            // findViewById also checks the root itself, so templateView and rootView are the same
            // object when the root carries that id.
            TemplateView templateView = rootView.findViewById(R.id.templateView);
            if (templateView == null) {
                break missingId;
            }

            // The root must be a TemplateView or this cast throws ClassCastException.
            return new LayoutTemplateItemBinding((TemplateView) rootView, templateView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
