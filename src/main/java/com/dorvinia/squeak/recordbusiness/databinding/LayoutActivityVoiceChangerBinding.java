/*
 * Binds the layout_activity_voice_changer layout, a ConstraintLayout root with seventeen required
 * children. These are three ConstraintLayout panels, two IconFontTextView views, an image, a
 * SeekBar, a RecyclerView, eight text views and a CountDownView. bind looks them up one after
 * another in field declaration order and stops at the first that is absent, so a layout variant
 * that omits any of them cannot be bound. inflate creates the tree and hands it to bind. The
 * constructor stores every result in a public final field that the screen's code uses directly.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.views.CountDownView;
import com.dorvinia.squeak.recordbusiness.R;

public final class LayoutActivityVoiceChangerBinding implements ViewBinding {
  /**
   * Same ConstraintLayout type as the three panel fields below, but this one is the layout root
   * itself and stays private behind getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clListenPanel;

  @NonNull
  public final ConstraintLayout clRecordPanel;

  @NonNull
  public final ConstraintLayout clSendVoice;

  @NonNull
  public final IconFontTextView iftvClose;

  @NonNull
  public final IconFontTextView iftvRecord;

  @NonNull
  public final ImageView ivCardimage;

  /**
   * The view under the pbListenVoice id must be a SeekBar or a subclass; any other class fails the
   * assignment in bind with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final SeekBar pbListenVoice;

  @NonNull
  public final RecyclerView rvSounds;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRemainTime;

  @NonNull
  public final TextView tvReplayTime;

  @NonNull
  public final TextView tvRerecord;

  @NonNull
  public final TextView tvSendVoice;

  @NonNull
  public final TextView tvSumReplayTime;

  @NonNull
  public final TextView tvVoiceChangerSubTitle;

  @NonNull
  public final TextView tvVoiceChangerTitle;

  @NonNull
  public final CountDownView vCountDown;

  /**
   * Takes all eighteen views in declaration order and only assigns them. Every null check has
   * already happened in bind, which is the constructor's only caller.
   */
  private LayoutActivityVoiceChangerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clListenPanel, @NonNull ConstraintLayout clRecordPanel,
      @NonNull ConstraintLayout clSendVoice, @NonNull IconFontTextView iftvClose,
      @NonNull IconFontTextView iftvRecord, @NonNull ImageView ivCardimage,
      @NonNull SeekBar pbListenVoice, @NonNull RecyclerView rvSounds, @NonNull TextView tvHint,
      @NonNull TextView tvRemainTime, @NonNull TextView tvReplayTime, @NonNull TextView tvRerecord,
      @NonNull TextView tvSendVoice, @NonNull TextView tvSumReplayTime,
      @NonNull TextView tvVoiceChangerSubTitle, @NonNull TextView tvVoiceChangerTitle,
      @NonNull CountDownView vCountDown) {
    this.rootView = rootView;
    this.clListenPanel = clListenPanel;
    this.clRecordPanel = clRecordPanel;
    this.clSendVoice = clSendVoice;
    this.iftvClose = iftvClose;
    this.iftvRecord = iftvRecord;
    this.ivCardimage = ivCardimage;
    this.pbListenVoice = pbListenVoice;
    this.rvSounds = rvSounds;
    this.tvHint = tvHint;
    this.tvRemainTime = tvRemainTime;
    this.tvReplayTime = tvReplayTime;
    this.tvRerecord = tvRerecord;
    this.tvSendVoice = tvSendVoice;
    this.tvSumReplayTime = tvSumReplayTime;
    this.tvVoiceChangerSubTitle = tvVoiceChangerSubTitle;
    this.tvVoiceChangerTitle = tvVoiceChangerTitle;
    this.vCountDown = vCountDown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityVoiceChangerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no LayoutParams from a container, so its layout_width and
    // layout_height attributes are ignored until the caller adds it with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityVoiceChangerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Passing false here and calling addView
    // afterwards keeps attachment separate from inflation, and a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.layout_activity_voice_changer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityVoiceChangerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String name;
    missingId: {
      id = R.id.clListenPanel;
      name = "clListenPanel";
      ConstraintLayout clListenPanel = rootView.findViewById(id);
      if (clListenPanel == null) {
        break missingId;
      }

      id = R.id.clRecordPanel;
      name = "clRecordPanel";
      ConstraintLayout clRecordPanel = rootView.findViewById(id);
      if (clRecordPanel == null) {
        break missingId;
      }

      // Resource id and field name differ in spelling: a missing cl_SendVoice is reported as
      // clSendVoice, and likewise iv_cardimage below is reported as ivCardimage.
      id = R.id.cl_SendVoice;
      name = "clSendVoice";
      ConstraintLayout clSendVoice = rootView.findViewById(id);
      if (clSendVoice == null) {
        break missingId;
      }

      id = R.id.iftvClose;
      name = "iftvClose";
      IconFontTextView iftvClose = rootView.findViewById(id);
      if (iftvClose == null) {
        break missingId;
      }

      id = R.id.iftvRecord;
      name = "iftvRecord";
      IconFontTextView iftvRecord = rootView.findViewById(id);
      if (iftvRecord == null) {
        break missingId;
      }

      id = R.id.iv_cardimage;
      name = "ivCardimage";
      ImageView ivCardimage = rootView.findViewById(id);
      if (ivCardimage == null) {
        break missingId;
      }

      id = R.id.pbListenVoice;
      name = "pbListenVoice";
      SeekBar pbListenVoice = rootView.findViewById(id);
      if (pbListenVoice == null) {
        break missingId;
      }

      id = R.id.rvSounds;
      name = "rvSounds";
      // findViewById returns the first match in a depth-first search from rootView, so if the
      // layout holds two views with the rvSounds id, only the first is bound.
      RecyclerView rvSounds = rootView.findViewById(id);
      if (rvSounds == null) {
        break missingId;
      }

      id = R.id.tvHint;
      name = "tvHint";
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvRemainTime;
      name = "tvRemainTime";
      TextView tvRemainTime = rootView.findViewById(id);
      if (tvRemainTime == null) {
        break missingId;
      }

      id = R.id.tvReplayTime;
      name = "tvReplayTime";
      TextView tvReplayTime = rootView.findViewById(id);
      if (tvReplayTime == null) {
        break missingId;
      }

      id = R.id.tvRerecord;
      name = "tvRerecord";
      TextView tvRerecord = rootView.findViewById(id);
      if (tvRerecord == null) {
        break missingId;
      }

      id = R.id.tvSendVoice;
      name = "tvSendVoice";
      TextView tvSendVoice = rootView.findViewById(id);
      if (tvSendVoice == null) {
        break missingId;
      }

      id = R.id.tvSumReplayTime;
      name = "tvSumReplayTime";
      TextView tvSumReplayTime = rootView.findViewById(id);
      if (tvSumReplayTime == null) {
        break missingId;
      }

      id = R.id.tvVoiceChangerSubTitle;
      name = "tvVoiceChangerSubTitle";
      TextView tvVoiceChangerSubTitle = rootView.findViewById(id);
      if (tvVoiceChangerSubTitle == null) {
        break missingId;
      }

      id = R.id.tvVoiceChangerTitle;
      name = "tvVoiceChangerTitle";
      TextView tvVoiceChangerTitle = rootView.findViewById(id);
      if (tvVoiceChangerTitle == null) {
        break missingId;
      }

      // Last of the seventeen checks. If only vCountDown is absent, every earlier lookup has
      // already run and the message names vCountDown.
      id = R.id.vCountDown;
      name = "vCountDown";
      CountDownView vCountDown = rootView.findViewById(id);
      if (vCountDown == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups returned non-null. The root cast can still fail
      // with ClassCastException if the layout's root is not a ConstraintLayout.
      return new LayoutActivityVoiceChangerBinding((ConstraintLayout) rootView, clListenPanel,
          clRecordPanel, clSendVoice, iftvClose, iftvRecord, ivCardimage, pbListenVoice, rvSounds,
          tvHint, tvRemainTime, tvReplayTime, tvRerecord, tvSendVoice, tvSumReplayTime,
          tvVoiceChangerSubTitle, tvVoiceChangerTitle, vCountDown);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
