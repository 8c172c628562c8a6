/*
 * Binds a keyword header whose layout is inflated straight into a caller-supplied parent, rather
 * than into a root of its own. inflate requires the parent, adds the layout's content to it, and
 * then runs bind on the parent itself. As a result, the parent becomes the binding's root. bind
 * finds the three child views by ID and throws naming the first one that is missing.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutMeetKeywordBinding implements ViewBinding {
    /**
     * Typed as plain View because the root is whatever view bind receives, which inflate sets to
     * the parent; bind does no cast.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout clKeyWord;

    @NonNull
    public final IconFontTextView iftvEditPartyName;

    @NonNull
    public final TextView tvRoomName;

    private LayoutMeetKeywordBinding(@NonNull View rootView, @NonNull ConstraintLayout clKeyWord,
                                     @NonNull IconFontTextView iftvEditPartyName,
                                     @NonNull TextView tvRoomName) {
        this.rootView = rootView;
        this.clKeyWord = clKeyWord;
        this.iftvEditPartyName = iftvEditPartyName;
        this.tvRoomName = tvRoomName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMeetKeywordBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Explicit check so a null parent fails here with the message "parent", before inflation
        // starts.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated content to parent. Its return value is
        // not needed because binding runs on parent below.
        inflater.inflate(R.layout.layout_meet_keyword, parent);
        // Lookups search the whole parent subtree, so parent is both the search root and the
        // binding's root.
        return bind(parent);
    }

    @NonNull
    public static LayoutMeetKeywordBinding bind(@NonNull View rootView) {
        String missingView;
        // Same labeled-block pattern as the other bindings: each null lookup breaks to the throw,
        // with missingView naming that view.
        missingId: {
            missingView = "clKeyWord";
            ConstraintLayout clKeyWord = rootView.findViewById(R.id.clKeyWord);
            if (clKeyWord == null) {
                break missingId;
            }

            missingView = "iftvEditPartyName";
            IconFontTextView iftvEditPartyName = rootView.findViewById(R.id.iftvEditPartyName);
            if (iftvEditPartyName == null) {
                break missingId;
            }

            missingView = "tvRoomName";
            TextView tvRoomName = rootView.findViewById(R.id.tvRoomName);
            if (tvRoomName == null) {
                break missingId;
            }

            // No cast here, unlike the other bindings, since the root field is a plain View.
            return new LayoutMeetKeywordBinding(rootView, clKeyWord,
                    iftvEditPartyName, tvRoomName);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingView));
    }
}
