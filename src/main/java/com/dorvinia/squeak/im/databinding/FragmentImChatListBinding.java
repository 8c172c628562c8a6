/*
 * Holds typed references to the views of the IM chat list layout, created by inflating
 * R.layout.fragment_im_chat_list or by binding an existing tree. Both inflate overloads end in
 * bind, which resolves seven child ids and throws on the first one that is absent, so a returned
 * instance has no null fields.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.HomeTitleBar;
import com.dorvinia.squeak.im.R;

/**
 * im 列表
 */

public final class FragmentImChatListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final HomeTitleBar includeHead;

    @NonNull
    public final RecyclerView rvChatList;

    @NonNull
    public final Space spaceClickArea;

    @NonNull
    public final FrameLayout spaceContainer;

    @NonNull
    public final Space spaceStatusBar;

    /**
     * The field name differs from its resource id test_im_switch, and bind reports a miss under
     * the field name.
     */
    @NonNull
    public final Button testImSwitch;

    private FragmentImChatListBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clContent, @NonNull HomeTitleBar includeHead,
            @NonNull RecyclerView rvChatList, @NonNull Space spaceClickArea,
            @NonNull FrameLayout spaceContainer, @NonNull Space spaceStatusBar,
            @NonNull Button testImSwitch) {
        this.rootView = rootView;
        this.clContent = clContent;
        this.includeHead = includeHead;
        this.rvChatList = rvChatList;
        this.spaceClickArea = spaceClickArea;
        this.spaceContainer = spaceContainer;
        this.spaceStatusBar = spaceStatusBar;
        this.testImSwitch = testImSwitch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentImChatListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentImChatListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so parent only supplies LayoutParams. The view is added by
        // hand below only when attachToParent is set, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_im_chat_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentImChatListBinding bind(@NonNull View rootView) {
        // Each lookup records its field name so a missing view can be reported by name.
        String missingId;
        // Labelled block whose breaks skip the return and fall through to the throw. Checks run in
        // field order, so with clContent present but R.id.includeHead missing, the error names
        // includeHead.
        missingId: {
            missingId = "clContent";
            ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
            if (clContent == null) {
                break missingId;
            }

            missingId = "includeHead";
            HomeTitleBar includeHead = rootView.findViewById(R.id.includeHead);
            if (includeHead == null) {
                break missingId;
            }

            missingId = "rvChatList";
            RecyclerView rvChatList = rootView.findViewById(R.id.rvChatList);
            if (rvChatList == null) {
                break missingId;
            }

            missingId = "spaceClickArea";
            Space spaceClickArea = rootView.findViewById(R.id.spaceClickArea);
            if (spaceClickArea == null) {
                break missingId;
            }

            missingId = "spaceContainer";
            FrameLayout spaceContainer = rootView.findViewById(R.id.spaceContainer);
            if (spaceContainer == null) {
                break missingId;
            }

            missingId = "spaceStatusBar";
            Space spaceStatusBar = rootView.findViewById(R.id.spaceStatusBar);
            if (spaceStatusBar == null) {
                break missingId;
            }

            missingId = "testImSwitch";
            Button testImSwitch = rootView.findViewById(R.id.test_im_switch);
            if (testImSwitch == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout, so binding a tree whose root is another type
            // throws ClassCastException.
            return new FragmentImChatListBinding((ConstraintLayout) rootView, clContent,
                    includeHead, rvChatList, spaceClickArea, spaceContainer, spaceStatusBar,
                    testImSwitch);
        }
        // missingId here always holds the name set just before the lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
