/*
 * Binds the self voice-identify fragment layout and exposes six required views: a header view, a
 * welcome view, a record-card selector, a FrameLayout and two RelativeLayouts nested under the
 * RelativeLayout root. Both inflate overloads inflate the layout and pass the root to bind, and
 * bind can also be called on a root view that is already inflated. bind looks the six views up in
 * a fixed order and returns a binding only if all of them exist. Otherwise it throws, naming the
 * first one missing.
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
import com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.SelectRecordCardLayout;
import com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.VoiceIdentifyHeaderView;
import com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.VoiceIdentifyTopView;

public final class FragmentRecordSelfVoiceIdentifyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The three custom view fields require the matching layout elements to be these classes or
   * subclasses. A mismatch makes the assignment in bind throw ClassCastException rather than the
   * missing-view error.
   */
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

  @NonNull
  public final VoiceIdentifyTopView vWelcomePage;

  /**
   * Private, so instances only come from bind, after every lookup has succeeded.
   */
  private FragmentRecordSelfVoiceIdentifyBinding(@NonNull RelativeLayout rootView,
      @NonNull VoiceIdentifyHeaderView identifyHeader, @NonNull RelativeLayout mainContainer,
      @NonNull FrameLayout recordContainer, @NonNull SelectRecordCardLayout recordSelect,
      @NonNull RelativeLayout rlContent, @NonNull VoiceIdentifyTopView vWelcomePage) {
    this.rootView = rootView;
    this.identifyHeader = identifyHeader;
    this.mainContainer = mainContainer;
    this.recordContainer = recordContainer;
    this.recordSelect = recordSelect;
    this.rlContent = rlContent;
    this.vWelcomePage = vWelcomePage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordSelfVoiceIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordSelfVoiceIdentifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only for layout params. Attaching is done separately below,
    // and only when requested.
    View root = inflater.inflate(R.layout.fragment_record_self_voice_identify, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordSelfVoiceIdentifyBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its field name.
    int id;
    String missingName;
    // Each failed check sets missingName and breaks out of this block to the single throw. Falling
    // through to the return means all six views were found.
    missingId: {
      // Snake_case ids map to camelCase names. For example, identify_header is stored in
      // identifyHeader, while rlContent and vWelcomePage keep their id spelling.
      id = R.id.identify_header;
      VoiceIdentifyHeaderView identifyHeader = rootView.findViewById(id);
      if (identifyHeader == null) {
        missingName = "identifyHeader";
        break missingId;
      }

      id = R.id.main_container;
      RelativeLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        missingName = "mainContainer";
        break missingId;
      }

      // Order matters only for the error. If record_container and rlContent are both absent, the
      // first two lookups succeed and the message names only "recordContainer".
      id = R.id.record_container;
      FrameLayout recordContainer = rootView.findViewById(id);
      if (recordContainer == null) {
        missingName = "recordContainer";
        break missingId;
      }

      id = R.id.record_select;
      SelectRecordCardLayout recordSelect = rootView.findViewById(id);
      if (recordSelect == null) {
        missingName = "recordSelect";
        break missingId;
      }

      id = R.id.rlContent;
      RelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        missingName = "rlContent";
        break missingId;
      }

      id = R.id.vWelcomePage;
      VoiceIdentifyTopView vWelcomePage = rootView.findViewById(id);
      if (vWelcomePage == null) {
        missingName = "vWelcomePage";
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentRecordSelfVoiceIdentifyBinding((RelativeLayout) rootView, identifyHeader,
          mainContainer, recordContainer, recordSelect, rlContent, vWelcomePage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
