/*
 * Binds the account-registration fragment layout, rooted at a ConstraintLayout, to typed fields
 * for the next-step button, the account input, two icon-font views, a loading indicator and two
 * text views. inflate creates the root and passes it to bind, and bind alone can wrap a root
 * created elsewhere. Seven required children are looked up in field order, and the first one
 * missing stops binding with a NullPointerException naming it.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.login_tiya.R;

public final class FragmentAccountRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnNextStep;

  @NonNull
  public final CustomEditText etInputAccount;

  @NonNull
  public final IconFontTextView iftvDeleteAllText;

  @NonNull
  public final IconFontTextView iftvHint1;

  /**
   * Bound like every other field, so the ProgressBar must exist in the layout even if it starts
   * hidden; a missing one makes bind throw.
   */
  @NonNull
  public final ProgressBar pbUsernameLoading;

  /**
   * tvHint1 and iftvHint1 are bound under separate ids, so changing the type of one does not
   * affect the other.
   */
  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvTitle;

  private FragmentAccountRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnNextStep, @NonNull CustomEditText etInputAccount,
      @NonNull IconFontTextView iftvDeleteAllText, @NonNull IconFontTextView iftvHint1,
      @NonNull ProgressBar pbUsernameLoading, @NonNull TextView tvHint1,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.etInputAccount = etInputAccount;
    this.iftvDeleteAllText = iftvDeleteAllText;
    this.iftvHint1 = iftvHint1;
    this.pbUsernameLoading = pbUsernameLoading;
    this.tvHint1 = tvHint1;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; addView attaches it only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountRegisterBinding bind(@NonNull View rootView) {
    // Stops at the first view missing from the layout and reports its name.
    int id;
    String missingId;
    // Each step records its name first, so the break below always carries the field that failed;
    // with etInputAccount absent, btnNextStep passes and the message ends in "etInputAccount".
    missingId: {
      id = R.id.btnNextStep;
      missingId = "btnNextStep";
      CommonButton btnNextStep = rootView.findViewById(id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.etInputAccount;
      missingId = "etInputAccount";
      CustomEditText etInputAccount = rootView.findViewById(id);
      if (etInputAccount == null) {
        break missingId;
      }

      id = R.id.iftvDeleteAllText;
      missingId = "iftvDeleteAllText";
      IconFontTextView iftvDeleteAllText = rootView.findViewById(id);
      if (iftvDeleteAllText == null) {
        break missingId;
      }

      id = R.id.iftvHint1;
      missingId = "iftvHint1";
      IconFontTextView iftvHint1 = rootView.findViewById(id);
      if (iftvHint1 == null) {
        break missingId;
      }

      id = R.id.pbUsernameLoading;
      missingId = "pbUsernameLoading";
      ProgressBar pbUsernameLoading = rootView.findViewById(id);
      if (pbUsernameLoading == null) {
        break missingId;
      }

      id = R.id.tvHint1;
      missingId = "tvHint1";
      TextView tvHint1 = rootView.findViewById(id);
      if (tvHint1 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every required child is present at this point; the root must still be a ConstraintLayout
      // or the cast throws ClassCastException.
      return new FragmentAccountRegisterBinding((ConstraintLayout) rootView, btnNextStep,
          etInputAccount, iftvDeleteAllText, iftvHint1, pbUsernameLoading, tvHint1, tvTitle);
    }
    // Only reachable through a break from one of the seven lookups above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
