/*
 * Binds the layout_each_enjoy layout to typed fields: a RelativeLayout root holding a CardView,
 * two ImageViews and a TextView. Both inflate overloads end in bind, which resolves the four
 * children by id in order and throws on the first that is absent.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class LayoutEachEnjoyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvEnjoy;

  @NonNull
  public final ImageView ivBigLove;

  @NonNull
  public final ImageView ivSmallLove;

  @NonNull
  public final TextView tvName;

  private LayoutEachEnjoyBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvEnjoy,
      @NonNull ImageView ivBigLove, @NonNull ImageView ivSmallLove, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cvEnjoy = cvEnjoy;
    this.ivBigLove = ivBigLove;
    this.ivSmallLove = ivSmallLove;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEachEnjoyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEachEnjoyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, provides layout params, while attaching is left to the explicit addView,
    // which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_each_enjoy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEachEnjoyBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // Setting missingId before each lookup means a break leaves it naming the failed field. For
    // example, without ivSmallLove the first two lookups succeed and the throw reads Missing
    // required view with ID: ivSmallLove.
    missingId: {
      missingId = "cvEnjoy";
      CardView cvEnjoy = (CardView) rootView.findViewById(R.id.cvEnjoy);
      if (cvEnjoy == null) {
        break missingId;
      }

      missingId = "ivBigLove";
      ImageView ivBigLove = (ImageView) rootView.findViewById(R.id.ivBigLove);
      if (ivBigLove == null) {
        break missingId;
      }

      missingId = "ivSmallLove";
      ImageView ivSmallLove = (ImageView) rootView.findViewById(R.id.ivSmallLove);
      if (ivSmallLove == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = (TextView) rootView.findViewById(R.id.tvName);
      if (tvName == null) {
        break missingId;
      }

      // All four views are non-null here; the root cast requires a RelativeLayout at the top of
      // the layout.
      return new LayoutEachEnjoyBinding((RelativeLayout) rootView, cvEnjoy, ivBigLove, ivSmallLove,
          tvName);
    }
    // Only reachable by a break, so missingId is always assigned when it is used here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
