/*
 * Gives typed access to the fourteen child views of the fragment_user_set_info layout, whose root
 * is a ScrollView. Both inflate overloads build the tree and pass its root to bind. bind looks up
 * each child by id in a fixed order, stops at the first that is missing, and throws with that
 * view's field name. Only when every lookup succeeds does it create an instance, whose final
 * fields then point into that one tree for its whole life.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.base.views.widget.LZInputText;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.views.widget.GenderView;

public final class FragmentUserSetInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to ScrollView, so binding a tree whose top view
   * is another type throws a ClassCastException after all lookups have already succeeded.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final IconFontTextView birthdayIcon;

  @NonNull
  public final TextView btnNextStep;

  @NonNull
  public final IconFontTextView iftvChangePortrait;

  @NonNull
  public final IconFontTextView iftvDeleteAllText;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final LinearLayout llBirthday;

  @NonNull
  public final GenderView llFemale;

  @NonNull
  public final GenderView llMale;

  @NonNull
  public final LZInputText lzitNikeName;

  @NonNull
  public final ConstraintLayout rlContent;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvSexHint;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance, and it passes only non-null views.
   */
  private FragmentUserSetInfoBinding(@NonNull ScrollView rootView,
      @NonNull IconFontTextView birthdayIcon, @NonNull TextView btnNextStep,
      @NonNull IconFontTextView iftvChangePortrait, @NonNull IconFontTextView iftvDeleteAllText,
      @NonNull ImageView ivPortrait, @NonNull LinearLayout llBirthday, @NonNull GenderView llFemale,
      @NonNull GenderView llMale, @NonNull LZInputText lzitNikeName,
      @NonNull ConstraintLayout rlContent, @NonNull TextView tvAge, @NonNull TextView tvSexHint,
      @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.birthdayIcon = birthdayIcon;
    this.btnNextStep = btnNextStep;
    this.iftvChangePortrait = iftvChangePortrait;
    this.iftvDeleteAllText = iftvDeleteAllText;
    this.ivPortrait = ivPortrait;
    this.llBirthday = llBirthday;
    this.llFemale = llFemale;
    this.llMale = llMale;
    this.lzitNikeName = lzitNikeName;
    this.rlContent = rlContent;
    this.tvAge = tvAge;
    this.tvSexHint = tvSexHint;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root is neither attached nor given layout parameters derived from a
   * parent.
   */
  @NonNull
  public static FragmentUserSetInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserSetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; it is done with addView below so that bind always
    // receives the layout's own root. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_user_set_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserSetInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    int id;
    // Each step sets id and name first, so a break leaves both pointing at the view that was not
    // found.
    String name;
    missingId: {
      // Several resource ids use underscores (birthday_icon, ll_birthday, ll_female, ll_male,
      // tv_age), but the error text uses the field-style name, for example "birthdayIcon". Search
      // the layout for the underscored form when tracking down a failure.
      id = R.id.birthday_icon;
      name = "birthdayIcon";
      IconFontTextView birthdayIcon = rootView.findViewById(id);
      if (birthdayIcon == null) {
        break missingId;
      }

      id = R.id.btnNextStep;
      name = "btnNextStep";
      TextView btnNextStep = rootView.findViewById(id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.iftvChangePortrait;
      name = "iftvChangePortrait";
      IconFontTextView iftvChangePortrait = rootView.findViewById(id);
      if (iftvChangePortrait == null) {
        break missingId;
      }

      id = R.id.iftvDeleteAllText;
      name = "iftvDeleteAllText";
      IconFontTextView iftvDeleteAllText = rootView.findViewById(id);
      if (iftvDeleteAllText == null) {
        break missingId;
      }

      id = R.id.ivPortrait;
      name = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.ll_birthday;
      name = "llBirthday";
      LinearLayout llBirthday = rootView.findViewById(id);
      if (llBirthday == null) {
        break missingId;
      }

      // llFemale and llMale share the GenderView type and differ only by id. If the two ids were
      // swapped in the layout, each would bind to the other's view without any error.
      id = R.id.ll_female;
      name = "llFemale";
      GenderView llFemale = rootView.findViewById(id);
      if (llFemale == null) {
        break missingId;
      }

      id = R.id.ll_male;
      name = "llMale";
      GenderView llMale = rootView.findViewById(id);
      if (llMale == null) {
        break missingId;
      }

      id = R.id.lzitNikeName;
      name = "lzitNikeName";
      LZInputText lzitNikeName = rootView.findViewById(id);
      if (lzitNikeName == null) {
        break missingId;
      }

      id = R.id.rlContent;
      name = "rlContent";
      ConstraintLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_age;
      name = "tvAge";
      TextView tvAge = rootView.findViewById(id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tvSexHint;
      name = "tvSexHint";
      TextView tvSexHint = rootView.findViewById(id);
      if (tvSexHint == null) {
        break missingId;
      }

      id = R.id.tvTips;
      name = "tvTips";
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      name = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameters; the many TextView and
      // IconFontTextView arguments would compile even if two were swapped.
      return new FragmentUserSetInfoBinding((ScrollView) rootView, birthdayIcon, btnNextStep,
          iftvChangePortrait, iftvDeleteAllText, ivPortrait, llBirthday, llFemale, llMale,
          lzitNikeName, rlContent, tvAge, tvSexHint, tvTips, tvTitle);
    }
    // Example: a layout without ll_male gets through seven lookups and then throws "Missing
    // required view with ID: llMale".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
