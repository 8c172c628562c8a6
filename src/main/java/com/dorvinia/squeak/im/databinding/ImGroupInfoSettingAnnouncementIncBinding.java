/*
 * Binds the announcement section, a ConstraintLayout holding a divider view and two text views. It
 * can be inflated on its own. The group info settings activity binding also calls bind on the view
 * it finds for its include, so a failure here surfaces through that outer bind.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class ImGroupInfoSettingAnnouncementIncBinding implements ViewBinding {
  /**
   * The section's ConstraintLayout root; it is also what the outer binding's
   * announcementLayout.getRoot() returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View lineAnnouncement;

  @NonNull
  public final TextView tvAnnouncement;

  @NonNull
  public final TextView tvAnnouncementTitle;

  private ImGroupInfoSettingAnnouncementIncBinding(@NonNull ConstraintLayout rootView,
      @NonNull View lineAnnouncement, @NonNull TextView tvAnnouncement,
      @NonNull TextView tvAnnouncementTitle) {
    this.rootView = rootView;
    this.lineAnnouncement = lineAnnouncement;
    this.tvAnnouncement = tvAnnouncement;
    this.tvAnnouncementTitle = tvAnnouncementTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImGroupInfoSettingAnnouncementIncBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Creates the section detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImGroupInfoSettingAnnouncementIncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.im_group_info_setting_announcement_inc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImGroupInfoSettingAnnouncementIncBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the error names the first missing view.
    String missingId;
    // Three lookups in order. If tvAnnouncementTitle alone is missing, the first two succeed and
    // the message names "tvAnnouncementTitle".
    missingId: {
      missingId = "lineAnnouncement";
      View lineAnnouncement = rootView.findViewById(R.id.lineAnnouncement);
      if (lineAnnouncement == null) {
        break missingId;
      }

      missingId = "tvAnnouncement";
      TextView tvAnnouncement = (TextView) rootView.findViewById(R.id.tvAnnouncement);
      if (tvAnnouncement == null) {
        break missingId;
      }

      missingId = "tvAnnouncementTitle";
      TextView tvAnnouncementTitle = (TextView) rootView.findViewById(R.id.tvAnnouncementTitle);
      if (tvAnnouncementTitle == null) {
        break missingId;
      }

      // The cast requires the section root, or the include view handed in by the outer binding, to
      // be a ConstraintLayout.
      return new ImGroupInfoSettingAnnouncementIncBinding((ConstraintLayout) rootView,
          lineAnnouncement, tvAnnouncement, tvAnnouncementTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
