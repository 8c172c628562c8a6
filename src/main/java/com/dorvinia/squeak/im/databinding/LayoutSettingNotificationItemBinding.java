/*
 * Wraps the views of R.layout.layout_setting_notification_item in typed fields so callers can
 * reach them without repeated lookups. Either inflate overload creates the hierarchy and passes
 * its root to bind, which looks up twelve child views by ID and builds the binding only once all
 * twelve are found. bind can also be called directly on a view that was inflated elsewhere. All
 * fields are final and set once in the private constructor, so a binding keeps the views it found
 * at bind time. Each of the notification, ringtone and vibration prefixes has one
 * ConstraintLayout, one ChrysanthemumLoadingView, one SwitchView and one TextView.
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

import com.dorvinia.squeak.common.base.view.ChrysanthemumLoadingView;
import com.dorvinia.squeak.common.base.view.SwitchView;
import com.dorvinia.squeak.im.R;

public final class LayoutSettingNotificationItemBinding implements ViewBinding {
  /**
   * Holds the view handed to bind, cast to ConstraintLayout. getRoot returns this view, not any of
   * the public child fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clNotification;

  @NonNull
  public final ConstraintLayout clRingtone;

  @NonNull
  public final ConstraintLayout clVibration;

  @NonNull
  public final ChrysanthemumLoadingView loadNotifications;

  @NonNull
  public final ChrysanthemumLoadingView loadRingtone;

  @NonNull
  public final ChrysanthemumLoadingView loadVibration;

  @NonNull
  public final SwitchView swNotification;

  @NonNull
  public final SwitchView swRingtone;

  @NonNull
  public final SwitchView swVibration;

  @NonNull
  public final TextView tvNotification;

  @NonNull
  public final TextView tvRingtone;

  @NonNull
  public final TextView tvVibration;

  private LayoutSettingNotificationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clNotification, @NonNull ConstraintLayout clRingtone,
      @NonNull ConstraintLayout clVibration, @NonNull ChrysanthemumLoadingView loadNotifications,
      @NonNull ChrysanthemumLoadingView loadRingtone,
      @NonNull ChrysanthemumLoadingView loadVibration, @NonNull SwitchView swNotification,
      @NonNull SwitchView swRingtone, @NonNull SwitchView swVibration,
      @NonNull TextView tvNotification, @NonNull TextView tvRingtone,
      @NonNull TextView tvVibration) {
    this.rootView = rootView;
    this.clNotification = clNotification;
    this.clRingtone = clRingtone;
    this.clVibration = clVibration;
    this.loadNotifications = loadNotifications;
    this.loadRingtone = loadRingtone;
    this.loadVibration = loadVibration;
    this.swNotification = swNotification;
    this.swRingtone = swRingtone;
    this.swVibration = swVibration;
    this.tvNotification = tvNotification;
    this.tvRingtone = tvRingtone;
    this.tvVibration = tvVibration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingNotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // XML layout attributes are not turned into params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call always passes false so that it returns the layout's own root, which bind needs.
    // Attaching to parent happens separately in the next step. A non-null parent still supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.layout_setting_notification_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingNotificationItemBinding bind(@NonNull View rootView) {
    // Each lookup first records its field name, so the first missing view can be reported.
    String missingId;
    // Lookups run in field order, and the first null result breaks out with missingId still naming
    // that field. For example, if cl_notification and cl_ringtone are found but cl_vibration is
    // not, the break leaves missingId as "clVibration". The loading, switch and text lookups after
    // it never run.
    missingId: {
      missingId = "clNotification";
      ConstraintLayout clNotification = rootView.findViewById(R.id.cl_notification);
      if (clNotification == null) {
        break missingId;
      }

      missingId = "clRingtone";
      ConstraintLayout clRingtone = rootView.findViewById(R.id.cl_ringtone);
      if (clRingtone == null) {
        break missingId;
      }

      missingId = "clVibration";
      ConstraintLayout clVibration = rootView.findViewById(R.id.cl_vibration);
      if (clVibration == null) {
        break missingId;
      }

      missingId = "loadNotifications";
      ChrysanthemumLoadingView loadNotifications = rootView.findViewById(R.id.load_notifications);
      if (loadNotifications == null) {
        break missingId;
      }

      missingId = "loadRingtone";
      ChrysanthemumLoadingView loadRingtone = rootView.findViewById(R.id.load_ringtone);
      if (loadRingtone == null) {
        break missingId;
      }

      missingId = "loadVibration";
      ChrysanthemumLoadingView loadVibration = rootView.findViewById(R.id.load_vibration);
      if (loadVibration == null) {
        break missingId;
      }

      missingId = "swNotification";
      SwitchView swNotification = rootView.findViewById(R.id.sw_notification);
      if (swNotification == null) {
        break missingId;
      }

      missingId = "swRingtone";
      SwitchView swRingtone = rootView.findViewById(R.id.sw_ringtone);
      if (swRingtone == null) {
        break missingId;
      }

      missingId = "swVibration";
      SwitchView swVibration = rootView.findViewById(R.id.sw_vibration);
      if (swVibration == null) {
        break missingId;
      }

      missingId = "tvNotification";
      TextView tvNotification = rootView.findViewById(R.id.tv_notification);
      if (tvNotification == null) {
        break missingId;
      }

      missingId = "tvRingtone";
      TextView tvRingtone = rootView.findViewById(R.id.tv_ringtone);
      if (tvRingtone == null) {
        break missingId;
      }

      missingId = "tvVibration";
      TextView tvVibration = rootView.findViewById(R.id.tv_vibration);
      if (tvVibration == null) {
        break missingId;
      }

      // This is reached only when all twelve lookups succeed. The root is cast only here, so a
      // root that is not a ConstraintLayout throws ClassCastException rather than the missing-view
      // message.
      return new LayoutSettingNotificationItemBinding((ConstraintLayout) rootView, clNotification,
          clRingtone, clVibration, loadNotifications, loadRingtone, loadVibration, swNotification,
          swRingtone, swVibration, tvNotification, tvRingtone, tvVibration);
    }
    // This is reached only through a break. The message carries the Java field name, not the
    // resource ID name; for example, "Missing required view with ID: clVibration".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
