/*
 * Holds typed references to the views of the layout_abtest_record_voice_bottle layout so callers
 * skip repeated lookups. Either inflate overload builds the view tree and passes it to bind, which
 * looks up eight child views by resource ID and stops at the first one absent. When all eight are
 * found, bind hands them to the private constructor, and getRoot returns the top-level
 * ConstraintLayout. All fields are final and set once, so a binding stays tied to the one tree it
 * was built from.
 */
package com.dorvinia.squeak.pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvinia.squeak.pair.R;

public final class LayoutAbtestRecordVoiceBottleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llOperate;

  @NonNull
  public final ConstraintLayout rootview;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLater;

  @NonNull
  public final TextView tvLater2;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  private LayoutAbtestRecordVoiceBottleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llOperate, @NonNull ConstraintLayout rootview,
      @NonNull TextView tvDesc, @NonNull TextView tvLater, @NonNull TextView tvLater2,
      @NonNull TextView tvRecord, @NonNull TextView tvTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.llOperate = llOperate;
    this.rootview = rootview;
    this.tvDesc = tvDesc;
    this.tvLater = tvLater;
    this.tvLater2 = tvLater2;
    this.tvRecord = tvRecord;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAbtestRecordVoiceBottleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAbtestRecordVoiceBottleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root, while a
    // non-null parent still supplies its layout parameters. If attachToParent is true, parent must
    // be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_abtest_record_voice_bottle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAbtestRecordVoiceBottleBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so a break leaves it naming the first absent view in
    // this order. For example, if tvLater and tvTitle are both absent, the message ends in
    // "tvLater".
    missingId: {
      missingId = "llOperate";
      LinearLayout llOperate = rootView.findViewById(R.id.ll_operate);
      if (llOperate == null) {
        break missingId;
      }

      missingId = "rootview";
      ConstraintLayout rootview = rootView.findViewById(R.id.rootview);
      if (rootview == null) {
        break missingId;
      }

      missingId = "tvDesc";
      TextView tvDesc = rootView.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        break missingId;
      }

      missingId = "tvLater";
      TextView tvLater = rootView.findViewById(R.id.tv_later);
      if (tvLater == null) {
        break missingId;
      }

      missingId = "tvLater2";
      TextView tvLater2 = rootView.findViewById(R.id.tv_later2);
      if (tvLater2 == null) {
        break missingId;
      }

      missingId = "tvRecord";
      TextView tvRecord = rootView.findViewById(R.id.tv_record);
      if (tvRecord == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "viewPager";
      ViewPager2 viewPager = rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a ConstraintLayout, even when every
      // child lookup succeeded.
      return new LayoutAbtestRecordVoiceBottleBinding((ConstraintLayout) rootView, llOperate,
          rootview, tvDesc, tvLater, tvLater2, tvRecord, tvTitle, viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
