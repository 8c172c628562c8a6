/*
 * Gives typed access to the fragment_abtest_voice_bottle layout, whose root is a CardView, and to
 * eight required child views, among them a nested CardView, a Lottie animation view and a
 * PlayVoiceCountView. inflate delegates to bind, which looks up each child by resource ID in field
 * order. bind then either passes them all to the private constructor or throws a
 * NullPointerException naming the first one absent. The fields are final and set once, so a built
 * instance always holds non-null references.
 */
package com.dorvinia.squeak.pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.common.base.views.PlayVoiceCountView;
import com.dorvinia.squeak.pair.R;
import com.dorvinia.squeak.pair.base.views.view.PairFlowAnimView;

public final class FragmentAbtestVoiceBottleBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it typed as CardView rather than View.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Found by ID inside the root; findViewById checks rootView itself before its descendants, so if
   * the root itself carried R.id.cardBgView both this field and the root would hold the same view.
   */
  @NonNull
  public final CardView cardBgView;

  @NonNull
  public final PairFlowAnimView flowView;

  /**
   * Typed as plain View, so any widget class with R.id.ivBg is accepted and bind applies no cast.
   */
  @NonNull
  public final View ivBg;

  @NonNull
  public final ImageView ivBgHeader;

  @NonNull
  public final ImageView ivUserPortrait;

  @NonNull
  public final PlayVoiceCountView playVoiceCountView;

  @NonNull
  public final LottieAnimationView playVoiceLottie;

  @NonNull
  public final TextView tvUserName;

  private FragmentAbtestVoiceBottleBinding(@NonNull CardView rootView,
      @NonNull CardView cardBgView, @NonNull PairFlowAnimView flowView, @NonNull View ivBg,
      @NonNull ImageView ivBgHeader, @NonNull ImageView ivUserPortrait,
      @NonNull PlayVoiceCountView playVoiceCountView, @NonNull LottieAnimationView playVoiceLottie,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.cardBgView = cardBgView;
    this.flowView = flowView;
    this.ivBg = ivBg;
    this.ivBgHeader = ivBgHeader;
    this.ivUserPortrait = ivUserPortrait;
    this.playVoiceCountView = playVoiceCountView;
    this.playVoiceLottie = playVoiceLottie;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbtestVoiceBottleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbtestVoiceBottleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; with attachToParent true it must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_abtest_voice_bottle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbtestVoiceBottleBinding bind(@NonNull View rootView) {
    // Each step records the name of the view it looks up, so a missing one can be reported.
    String missingId;
    // A failed lookup breaks out of this labeled block to the throw with missingId naming that
    // view, for example playVoiceLottie when R.id.playVoiceLottie is absent.
    missingId: {
      missingId = "cardBgView";
      CardView cardBgView = (CardView) rootView.findViewById(R.id.cardBgView);
      if (cardBgView == null) {
        break missingId;
      }

      missingId = "flowView";
      PairFlowAnimView flowView = (PairFlowAnimView) rootView.findViewById(R.id.flowView);
      if (flowView == null) {
        break missingId;
      }

      missingId = "ivBg";
      View ivBg = rootView.findViewById(R.id.ivBg);
      if (ivBg == null) {
        break missingId;
      }

      missingId = "ivBgHeader";
      ImageView ivBgHeader = (ImageView) rootView.findViewById(R.id.ivBgHeader);
      if (ivBgHeader == null) {
        break missingId;
      }

      missingId = "ivUserPortrait";
      ImageView ivUserPortrait = (ImageView) rootView.findViewById(R.id.ivUserPortrait);
      if (ivUserPortrait == null) {
        break missingId;
      }

      missingId = "playVoiceCountView";
      PlayVoiceCountView playVoiceCountView = (PlayVoiceCountView) rootView.findViewById(R.id.playVoiceCountView);
      if (playVoiceCountView == null) {
        break missingId;
      }

      missingId = "playVoiceLottie";
      LottieAnimationView playVoiceLottie = (LottieAnimationView) rootView.findViewById(R.id.playVoiceLottie);
      if (playVoiceLottie == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView tvUserName = (TextView) rootView.findViewById(R.id.tvUserName);
      if (tvUserName == null) {
        break missingId;
      }

      // The root is cast to CardView only here, after all eight children were found, so a root of
      // another class throws ClassCastException instead of the missing-view exception.
      return new FragmentAbtestVoiceBottleBinding((CardView) rootView, cardBgView, flowView, ivBg,
          ivBgHeader, ivUserPortrait, playVoiceCountView, playVoiceLottie, tvUserName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
