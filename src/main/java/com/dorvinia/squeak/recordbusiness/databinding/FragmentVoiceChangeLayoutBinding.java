/*
 * Binds the voice-change fragment layout and exposes its RecyclerView list and title TextView as
 * public final fields. The root of the layout must be a RelativeLayout. Both inflate overloads
 * inflate the layout and pass its root to bind, which also accepts a root view that is already
 * inflated. bind finds both views or throws, naming the first one missing.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.recordbusiness.R;

public final class FragmentVoiceChangeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvChangeVoiceList;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after both lookups succeed.
   */
  private FragmentVoiceChangeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvChangeVoiceList, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvChangeVoiceList = rvChangeVoiceList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoiceChangeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoiceChangeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. A true attachToParent requires a
    // non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.fragment_voice_change_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoiceChangeLayoutBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its field name.
    int id;
    String missingName;
    missingId: {
      // Ids map from snake_case to camelCase: rv_change_voice_list is stored in rvChangeVoiceList.
      // If both views are absent, only "rvChangeVoiceList" is reported, since the lookup stops
      // there.
      id = R.id.rv_change_voice_list;
      RecyclerView rvChangeVoiceList = rootView.findViewById(id);
      if (rvChangeVoiceList == null) {
        missingName = "rvChangeVoiceList";
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingName = "tvTitle";
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentVoiceChangeLayoutBinding((RelativeLayout) rootView, rvChangeVoiceList,
          tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
