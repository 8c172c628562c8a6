/*
 * Binds the dialog_base_score layout, a ConstraintLayout with title, content, image,
 * ScoreLevelView and two action labels, not-now and submit, as typed final fields. Both inflate
 * overloads end in bind, which finds all six children by ID in a fixed order. The private
 * constructor runs only from bind after every lookup has succeeded. So a returned binding never
 * holds a null field, and getRoot gives the ConstraintLayout to place in a dialog.
 */
package com.dorvinia.squeak.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.R;
import com.dorvinia.squeak.base.base.views.widget.ScoreLevelView;

public final class DialogBaseScoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notNow;

  @NonNull
  public final TextView scoreContent;

  @NonNull
  public final ImageView scoreIv;

  @NonNull
  public final ScoreLevelView scoreLevel;

  @NonNull
  public final TextView scoreTitle;

  @NonNull
  public final TextView submit;

  private DialogBaseScoreBinding(@NonNull ConstraintLayout rootView, @NonNull TextView notNow,
      @NonNull TextView scoreContent, @NonNull ImageView scoreIv,
      @NonNull ScoreLevelView scoreLevel, @NonNull TextView scoreTitle, @NonNull TextView submit) {
    this.rootView = rootView;
    this.notNow = notNow;
    this.scoreContent = scoreContent;
    this.scoreIv = scoreIv;
    this.scoreLevel = scoreLevel;
    this.scoreTitle = scoreTitle;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the score view unattached, with layout params to be set by
    // whoever adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root receives the parent's layout params. Inflate still returns
    // the root because attaching is handled by the addView below.
    View root = inflater.inflate(R.layout.dialog_base_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseScoreBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first view that is missing.
    String missingId;
    // The first absent view in the order notNow, scoreContent, scoreIv, scoreLevel, scoreTitle,
    // submit decides the message. With only scoreIv and submit missing, it reports "scoreIv" and
    // stops there.
    missingId: {
      missingId = "notNow";
      TextView notNow = rootView.findViewById(R.id.notNow);
      if (notNow == null) {
        break missingId;
      }

      missingId = "scoreContent";
      TextView scoreContent = rootView.findViewById(R.id.scoreContent);
      if (scoreContent == null) {
        break missingId;
      }

      missingId = "scoreIv";
      ImageView scoreIv = rootView.findViewById(R.id.scoreIv);
      if (scoreIv == null) {
        break missingId;
      }

      missingId = "scoreLevel";
      // A view with this ID must be a ScoreLevelView. Any other class fails the assignment with
      // ClassCastException, not the missing-view exception.
      ScoreLevelView scoreLevel = rootView.findViewById(R.id.scoreLevel);
      if (scoreLevel == null) {
        break missingId;
      }

      missingId = "scoreTitle";
      TextView scoreTitle = rootView.findViewById(R.id.scoreTitle);
      if (scoreTitle == null) {
        break missingId;
      }

      missingId = "submit";
      TextView submit = rootView.findViewById(R.id.submit);
      if (submit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a ConstraintLayout.
      return new DialogBaseScoreBinding((ConstraintLayout) rootView, notNow, scoreContent, scoreIv,
          scoreLevel, scoreTitle, submit);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
