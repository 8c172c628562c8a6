/*
 * Wraps the fragment_pk_record_self_voice_identify layout in a holder for five child views under a
 * RelativeLayout root: a VoiceIdentifyHeaderView, two RelativeLayouts (main_container and
 * rlContent), a FrameLayout record_container and a SelectRecordCardLayout. The inflate overloads
 * inflate, optionally attach, then call bind. bind resolves the children in field order and either
 * returns a fully populated holder or throws a NullPointerException naming the first missing
 * field.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.SelectRecordCardLayout;
import com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.VoiceIdentifyHeaderView;

public final class FragmentPkRecordSelfVoiceIdentifyBinding implements ViewBinding {
  /**
   * Returned from getRoot. bind takes it by casting the given view, so a non-RelativeLayout root
   * fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VoiceIdentifyHeaderView identifyHeader;

  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final FrameLayout recordContainer;

  @NonNull
  public final SelectRecordCardLayout recordSelect;

  @NonNull
  public final RelativeLayout rlContent;

  private FragmentPkRecordSelfVoiceIdentifyBinding(@NonNull RelativeLayout rootView,
      @NonNull VoiceIdentifyHeaderView identifyHeader, @NonNull RelativeLayout mainContainer,
      @NonNull FrameLayout recordContainer, @NonNull SelectRecordCardLayout recordSelect,
      @NonNull RelativeLayout rlContent) {
    this.rootView = rootView;
    this.identifyHeader = identifyHeader;
    this.mainContainer = mainContainer;
    this.recordContainer = recordContainer;
    this.recordSelect = recordSelect;
    this.rlContent = rlContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkRecordSelfVoiceIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container, and the caller sets
    // them when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPkRecordSelfVoiceIdentifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attachment is done by the next step and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_pk_record_self_voice_identify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPkRecordSelfVoiceIdentifyBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // If several children are missing, the message names the earliest in this order. With
    // identify_header and record_select both gone, only "identifyHeader" is reported.
    missingId: {
      missingId = "identifyHeader";
      VoiceIdentifyHeaderView identifyHeader = rootView.findViewById(R.id.identify_header);
      if (identifyHeader == null) {
        break missingId;
      }

      missingId = "mainContainer";
      RelativeLayout mainContainer = rootView.findViewById(R.id.main_container);
      if (mainContainer == null) {
        break missingId;
      }

      missingId = "recordContainer";
      FrameLayout recordContainer = rootView.findViewById(R.id.record_container);
      if (recordContainer == null) {
        break missingId;
      }

      missingId = "recordSelect";
      SelectRecordCardLayout recordSelect = rootView.findViewById(R.id.record_select);
      if (recordSelect == null) {
        break missingId;
      }

      missingId = "rlContent";
      RelativeLayout rlContent = rootView.findViewById(R.id.rlContent);
      if (rlContent == null) {
        break missingId;
      }

      // Built only after all five lookups returned non-null.
      return new FragmentPkRecordSelfVoiceIdentifyBinding((RelativeLayout) rootView, identifyHeader,
          mainContainer, recordContainer, recordSelect, rlContent);
    }
    // Reached through a break. A tree lacking rlContent, for example, gives "Missing required view
    // with ID: rlContent".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
