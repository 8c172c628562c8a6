/*
 * Binds the dialog_report layout: a reason input, six accusation text views, a video upload
 * section with its icons, tips and file image, a close icon and a confirm button, twenty-one child
 * views in all. Either inflate overload loads the layout and passes its root to bind. bind finds
 * each child by id in field order and constructs the instance only when all are present, otherwise
 * throwing with the first missing field name. getRoot returns that root as a ConstraintLayout.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.view.view.CommonButton;

public final class DialogReportBinding implements ViewBinding {
  /**
   * This is the view given to bind. Because findViewById also matches the view it is called on,
   * clRoot is this same object whenever the layout's root element carries the clRoot id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnSure;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clUploadRoot;

  /**
   * Typed EditText, so the view under etReason must be an EditText or a subclass; any other widget
   * there fails the lookup with ClassCastException instead of a missing-view message.
   */
  @NonNull
  public final EditText etReason;

  @NonNull
  public final IconFontTextView iftClose;

  @NonNull
  public final IconFontTextView iftDeleteVideo;

  @NonNull
  public final IconFontTextView iftVideo;

  @NonNull
  public final ImageView ivFile;

  /**
   * The six accusation views are separate numbered fields rather than a collection; bind fills
   * them in order 1 to 6.
   */
  @NonNull
  public final TextView tvAccusation1;

  @NonNull
  public final TextView tvAccusation2;

  @NonNull
  public final TextView tvAccusation3;

  @NonNull
  public final TextView tvAccusation4;

  @NonNull
  public final TextView tvAccusation5;

  @NonNull
  public final TextView tvAccusation6;

  @NonNull
  public final TextView tvReportReason;

  @NonNull
  public final TextView tvReportTitle;

  @NonNull
  public final TextView tvSelectVideo;

  @NonNull
  public final TextView tvUploadTimeTip;

  @NonNull
  public final TextView tvUploadTip;

  @NonNull
  public final TextView tvUploadTitle;

  @NonNull
  public final TextView tvUploadVideo;

  /**
   * Private and called only by bind. Thirteen of the parameters are TextViews, so reordering
   * arguments in that call still compiles but wires views to the wrong fields.
   */
  private DialogReportBinding(@NonNull ConstraintLayout rootView, @NonNull CommonButton btnSure,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clUploadRoot,
      @NonNull EditText etReason, @NonNull IconFontTextView iftClose,
      @NonNull IconFontTextView iftDeleteVideo, @NonNull IconFontTextView iftVideo,
      @NonNull ImageView ivFile, @NonNull TextView tvAccusation1, @NonNull TextView tvAccusation2,
      @NonNull TextView tvAccusation3, @NonNull TextView tvAccusation4,
      @NonNull TextView tvAccusation5, @NonNull TextView tvAccusation6,
      @NonNull TextView tvReportReason, @NonNull TextView tvReportTitle,
      @NonNull TextView tvSelectVideo, @NonNull TextView tvUploadTimeTip,
      @NonNull TextView tvUploadTip, @NonNull TextView tvUploadTitle,
      @NonNull TextView tvUploadVideo) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.clRoot = clRoot;
    this.clUploadRoot = clUploadRoot;
    this.etReason = etReason;
    this.iftClose = iftClose;
    this.iftDeleteVideo = iftDeleteVideo;
    this.iftVideo = iftVideo;
    this.ivFile = ivFile;
    this.tvAccusation1 = tvAccusation1;
    this.tvAccusation2 = tvAccusation2;
    this.tvAccusation3 = tvAccusation3;
    this.tvAccusation4 = tvAccusation4;
    this.tvAccusation5 = tvAccusation5;
    this.tvAccusation6 = tvAccusation6;
    this.tvReportReason = tvReportReason;
    this.tvReportTitle = tvReportTitle;
    this.tvSelectVideo = tvSelectVideo;
    this.tvUploadTimeTip = tvUploadTimeTip;
    this.tvUploadTip = tvUploadTip;
    this.tvUploadTitle = tvUploadTitle;
    this.tvUploadVideo = tvUploadVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_ attributes on the root element are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the inflated root, not the parent; a
    // non-null parent still lets the inflater build layout params for it.
    View root = inflater.inflate(R.layout.dialog_report, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingField;
    missingId: {
      // btnSure is checked first, so a layout missing it reports btnSure regardless of which other
      // views are also absent.
      id = R.id.btnSure;
      CommonButton btnSure = rootView.findViewById(id);
      if (btnSure == null) {
        missingField = "btnSure";
        break missingId;
      }

      id = R.id.clRoot;
      ConstraintLayout clRoot = rootView.findViewById(id);
      if (clRoot == null) {
        missingField = "clRoot";
        break missingId;
      }

      id = R.id.clUploadRoot;
      ConstraintLayout clUploadRoot = rootView.findViewById(id);
      if (clUploadRoot == null) {
        missingField = "clUploadRoot";
        break missingId;
      }

      id = R.id.etReason;
      EditText etReason = rootView.findViewById(id);
      if (etReason == null) {
        missingField = "etReason";
        break missingId;
      }

      id = R.id.iftClose;
      IconFontTextView iftClose = rootView.findViewById(id);
      if (iftClose == null) {
        missingField = "iftClose";
        break missingId;
      }

      id = R.id.iftDeleteVideo;
      IconFontTextView iftDeleteVideo = rootView.findViewById(id);
      if (iftDeleteVideo == null) {
        missingField = "iftDeleteVideo";
        break missingId;
      }

      id = R.id.iftVideo;
      IconFontTextView iftVideo = rootView.findViewById(id);
      if (iftVideo == null) {
        missingField = "iftVideo";
        break missingId;
      }

      id = R.id.ivFile;
      ImageView ivFile = rootView.findViewById(id);
      if (ivFile == null) {
        missingField = "ivFile";
        break missingId;
      }

      // Looked up in numeric order, so if several accusation views are missing the lowest-numbered
      // one is named; for example, tvAccusation2 is named when 2 and 5 are both absent.
      id = R.id.tvAccusation1;
      TextView tvAccusation1 = rootView.findViewById(id);
      if (tvAccusation1 == null) {
        missingField = "tvAccusation1";
        break missingId;
      }

      id = R.id.tvAccusation2;
      TextView tvAccusation2 = rootView.findViewById(id);
      if (tvAccusation2 == null) {
        missingField = "tvAccusation2";
        break missingId;
      }

      id = R.id.tvAccusation3;
      TextView tvAccusation3 = rootView.findViewById(id);
      if (tvAccusation3 == null) {
        missingField = "tvAccusation3";
        break missingId;
      }

      id = R.id.tvAccusation4;
      TextView tvAccusation4 = rootView.findViewById(id);
      if (tvAccusation4 == null) {
        missingField = "tvAccusation4";
        break missingId;
      }

      id = R.id.tvAccusation5;
      TextView tvAccusation5 = rootView.findViewById(id);
      if (tvAccusation5 == null) {
        missingField = "tvAccusation5";
        break missingId;
      }

      id = R.id.tvAccusation6;
      TextView tvAccusation6 = rootView.findViewById(id);
      if (tvAccusation6 == null) {
        missingField = "tvAccusation6";
        break missingId;
      }

      id = R.id.tvReportReason;
      TextView tvReportReason = rootView.findViewById(id);
      if (tvReportReason == null) {
        missingField = "tvReportReason";
        break missingId;
      }

      id = R.id.tvReportTitle;
      TextView tvReportTitle = rootView.findViewById(id);
      if (tvReportTitle == null) {
        missingField = "tvReportTitle";
        break missingId;
      }

      id = R.id.tvSelectVideo;
      TextView tvSelectVideo = rootView.findViewById(id);
      if (tvSelectVideo == null) {
        missingField = "tvSelectVideo";
        break missingId;
      }

      id = R.id.tvUploadTimeTip;
      TextView tvUploadTimeTip = rootView.findViewById(id);
      if (tvUploadTimeTip == null) {
        missingField = "tvUploadTimeTip";
        break missingId;
      }

      id = R.id.tvUploadTip;
      TextView tvUploadTip = rootView.findViewById(id);
      if (tvUploadTip == null) {
        missingField = "tvUploadTip";
        break missingId;
      }

      id = R.id.tvUploadTitle;
      TextView tvUploadTitle = rootView.findViewById(id);
      if (tvUploadTitle == null) {
        missingField = "tvUploadTitle";
        break missingId;
      }

      id = R.id.tvUploadVideo;
      TextView tvUploadVideo = rootView.findViewById(id);
      if (tvUploadVideo == null) {
        missingField = "tvUploadVideo";
        break missingId;
      }

      // All twenty-one references are non-null at this point; the cast throws ClassCastException
      // unless the root is a ConstraintLayout.
      return new DialogReportBinding((ConstraintLayout) rootView, btnSure, clRoot, clUploadRoot,
          etReason, iftClose, iftDeleteVideo, iftVideo, ivFile, tvAccusation1, tvAccusation2,
          tvAccusation3, tvAccusation4, tvAccusation5, tvAccusation6, tvReportReason, tvReportTitle,
          tvSelectVideo, tvUploadTimeTip, tvUploadTip, tvUploadTitle, tvUploadVideo);
    }
    // Only reachable through a break, each of which sets missingField first; a layout missing just
    // the upload title gives "Missing required view with ID: tvUploadTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingField));
  }
}
