/*
 * Wraps the debug-settings screen's inflated view tree and keeps a typed, non-null reference to
 * each view it needs, so callers reach widgets through fields instead of repeated lookups. The
 * inflate overloads build the tree from R.layout.activity_common_debug_setting and hand it to
 * bind, which every instance passes through. bind looks each view up by resource id in a fixed
 * order, stops at the first one absent from the tree, and throws an exception naming that field.
 * Only when all lookups succeed does it cast the root to ScrollView and build the binding. Fields
 * are final and are set once, so the view set never changes afterwards.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.common.base.views.Header;
import com.dorvinia.squeak.common.base.views.MyGeneralItemView;

/**
 * Holds no state but view references, and does nothing to the views beyond finding them; any
 * listeners or text must be set by the caller through the public fields.
 */
public final class ActivityCommonDebugSettingBinding implements ViewBinding {
  /**
   * The same View object passed to bind, cast to ScrollView; getRoot returns it unchanged.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field is final and is filled from exactly one findViewById result in bind, and
   * bind returns no instance with a null field, so callers may use them without null checks.
   */
  @NonNull
  public final Button btnJacoco;

  @NonNull
  public final CheckBox cbDebugCobubSwitch;

  @NonNull
  public final CheckBox cbFullScreen;

  /**
   * Typed as CustomEditText, so bind requires the view behind R.id.chat_id_input to be that class
   * or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CustomEditText chatIdInput;

  /**
   * Many fields share the MyGeneralItemView type; each is tied to its own resource id in bind, so
   * two ids pointing at one view would give two fields the same object.
   */
  @NonNull
  public final MyGeneralItemView debugAfGroupBannerKeyword;

  @NonNull
  public final MyGeneralItemView debugAfSetting;

  @NonNull
  public final MyGeneralItemView debugAnrTest;

  @NonNull
  public final TextView debugAppInfo;

  @NonNull
  public final MyGeneralItemView debugChangeCountry;

  @NonNull
  public final MyGeneralItemView debugChangeLanguage;

  @NonNull
  public final MyGeneralItemView debugChangeRoomVolume;

  @NonNull
  public final MyGeneralItemView debugCommonWidget;

  @NonNull
  public final MyGeneralItemView debugEnvironmentAnalysisItem;

  @NonNull
  public final MyGeneralItemView debugEnvironmentDengta;

  @NonNull
  public final MyGeneralItemView debugEnvironmentSendMsgItem;

  @NonNull
  public final MyGeneralItemView debugFilePermission;

  @NonNull
  public final MyGeneralItemView debugFontTest;

  @NonNull
  public final MyGeneralItemView debugOpenH5Test;

  @NonNull
  public final MyGeneralItemView debugPartyItem;

  @NonNull
  public final MyGeneralItemView debugRushweb;

  @NonNull
  public final Button debugRushwebClear;

  @NonNull
  public final Button debugRushwebLoad;

  @NonNull
  public final MyGeneralItemView debugSettingGroup;

  @NonNull
  public final Header debugSettingHeader;

  @NonNull
  public final MyGeneralItemView debugSwitchEnvironmentItem;

  @NonNull
  public final MyGeneralItemView debugSwitchIm5Abtest;

  @NonNull
  public final MyGeneralItemView debugSwitchIm5Debug;

  @NonNull
  public final MyGeneralItemView debugSwitchIm5Environment;

  @NonNull
  public final MyGeneralItemView debugSwitchSensorsUrl;

  @NonNull
  public final MyGeneralItemView debugSwitchVoiceSdk;

  @NonNull
  public final MyGeneralItemView debugWebviewItem;

  @NonNull
  public final MyGeneralItemView debugWeexItem;

  @NonNull
  public final MyGeneralItemView debugYoutubeTest;

  @NonNull
  public final CustomEditText etHtml;

  @NonNull
  public final Button monkey;

  @NonNull
  public final Button sendMsg;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final Button tvSetHtml;

  /**
   * Private, so bind is the only way to get an instance and the not-null checks cannot be skipped;
   * the parameters must stay in the order bind passes them, since neighbours of the same type
   * would swap silently if reordered.
   */
  private ActivityCommonDebugSettingBinding(@NonNull ScrollView rootView, @NonNull Button btnJacoco,
      @NonNull CheckBox cbDebugCobubSwitch, @NonNull CheckBox cbFullScreen,
      @NonNull CustomEditText chatIdInput, @NonNull MyGeneralItemView debugAfGroupBannerKeyword,
      @NonNull MyGeneralItemView debugAfSetting, @NonNull MyGeneralItemView debugAnrTest,
      @NonNull TextView debugAppInfo, @NonNull MyGeneralItemView debugChangeCountry,
      @NonNull MyGeneralItemView debugChangeLanguage, @NonNull MyGeneralItemView debugChangeRoomVolume,
      @NonNull MyGeneralItemView debugCommonWidget,
      @NonNull MyGeneralItemView debugEnvironmentAnalysisItem,
      @NonNull MyGeneralItemView debugEnvironmentDengta,
      @NonNull MyGeneralItemView debugEnvironmentSendMsgItem,
      @NonNull MyGeneralItemView debugFilePermission, @NonNull MyGeneralItemView debugFontTest,
      @NonNull MyGeneralItemView debugOpenH5Test, @NonNull MyGeneralItemView debugPartyItem,
      @NonNull MyGeneralItemView debugRushweb, @NonNull Button debugRushwebClear,
      @NonNull Button debugRushwebLoad, @NonNull MyGeneralItemView debugSettingGroup,
      @NonNull Header debugSettingHeader,
      @NonNull MyGeneralItemView debugSwitchEnvironmentItem,
      @NonNull MyGeneralItemView debugSwitchIm5Abtest,
      @NonNull MyGeneralItemView debugSwitchIm5Debug,
      @NonNull MyGeneralItemView debugSwitchIm5Environment,
      @NonNull MyGeneralItemView debugSwitchSensorsUrl,
      @NonNull MyGeneralItemView debugSwitchVoiceSdk,
      @NonNull MyGeneralItemView debugWebviewItem, @NonNull MyGeneralItemView debugWeexItem,
      @NonNull MyGeneralItemView debugYoutubeTest, @NonNull CustomEditText etHtml,
      @NonNull Button monkey, @NonNull Button sendMsg, @NonNull TextView tvResult,
      @NonNull Button tvSetHtml) {
    this.rootView = rootView;
    this.btnJacoco = btnJacoco;
    this.cbDebugCobubSwitch = cbDebugCobubSwitch;
    this.cbFullScreen = cbFullScreen;
    this.chatIdInput = chatIdInput;
    this.debugAfGroupBannerKeyword = debugAfGroupBannerKeyword;
    this.debugAfSetting = debugAfSetting;
    this.debugAnrTest = debugAnrTest;
    this.debugAppInfo = debugAppInfo;
    this.debugChangeCountry = debugChangeCountry;
    this.debugChangeLanguage = debugChangeLanguage;
    this.debugChangeRoomVolume = debugChangeRoomVolume;
    this.debugCommonWidget = debugCommonWidget;
    this.debugEnvironmentAnalysisItem = debugEnvironmentAnalysisItem;
    this.debugEnvironmentDengta = debugEnvironmentDengta;
    this.debugEnvironmentSendMsgItem = debugEnvironmentSendMsgItem;
    this.debugFilePermission = debugFilePermission;
    this.debugFontTest = debugFontTest;
    this.debugOpenH5Test = debugOpenH5Test;
    this.debugPartyItem = debugPartyItem;
    this.debugRushweb = debugRushweb;
    this.debugRushwebClear = debugRushwebClear;
    this.debugRushwebLoad = debugRushwebLoad;
    this.debugSettingGroup = debugSettingGroup;
    this.debugSettingHeader = debugSettingHeader;
    this.debugSwitchEnvironmentItem = debugSwitchEnvironmentItem;
    this.debugSwitchIm5Abtest = debugSwitchIm5Abtest;
    this.debugSwitchIm5Debug = debugSwitchIm5Debug;
    this.debugSwitchIm5Environment = debugSwitchIm5Environment;
    this.debugSwitchSensorsUrl = debugSwitchSensorsUrl;
    this.debugSwitchVoiceSdk = debugSwitchVoiceSdk;
    this.debugWebviewItem = debugWebviewItem;
    this.debugWeexItem = debugWeexItem;
    this.debugYoutubeTest = debugYoutubeTest;
    this.etHtml = etHtml;
    this.monkey = monkey;
    this.sendMsg = sendMsg;
    this.tvResult = tvResult;
    this.tvSetHtml = tvSetHtml;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonDebugSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonDebugSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so it returns the layout's own root rather than the
    // parent; parent is still used to build matching layout params for that root.
    View root = inflater.inflate(R.layout.activity_common_debug_setting, parent, false);
    // When attachToParent is true, parent must be non-null, because the root is added to it here
    // before binding.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing view throws from bind even though the root is
    // already in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCommonDebugSettingBinding bind(@NonNull View rootView) {
    // Name of the binding field whose view was not found
    String missingId;
    // A labeled block replaces a flag: any failed lookup breaks out of it to the throw, while
    // success returns from inside, so the throw runs only on failure.
    missingId: {
      // missingId is set before each lookup, so at a break it still holds the name of the view
      // that was not found.
      missingId = "btnJacoco";
      // findViewById searches rootView and all its descendants; the result is cast to the declared
      // local type, so a view of the wrong class fails here with ClassCastException, not with the
      // NullPointerException below.
      Button btnJacoco = rootView.findViewById(R.id.btn_jacoco);
      if (btnJacoco == null) {
        break missingId;
      }

      // Lookups run in field order, so only the first missing view is reported; if both
      // cbFullScreen and etHtml were absent, the message names only cbFullScreen.
      missingId = "cbDebugCobubSwitch";
      CheckBox cbDebugCobubSwitch = rootView.findViewById(R.id.cb_debug_cobub_switch);
      if (cbDebugCobubSwitch == null) {
        break missingId;
      }

      missingId = "cbFullScreen";
      CheckBox cbFullScreen = rootView.findViewById(R.id.cb_full_screen);
      if (cbFullScreen == null) {
        break missingId;
      }

      missingId = "chatIdInput";
      CustomEditText chatIdInput = rootView.findViewById(R.id.chat_id_input);
      if (chatIdInput == null) {
        break missingId;
      }

      missingId = "debugAfGroupBannerKeyword";
      MyGeneralItemView debugAfGroupBannerKeyword = rootView.findViewById(R.id.debug_af_group_banner_keyword);
      if (debugAfGroupBannerKeyword == null) {
        break missingId;
      }

      missingId = "debugAfSetting";
      MyGeneralItemView debugAfSetting = rootView.findViewById(R.id.debug_af_setting);
      if (debugAfSetting == null) {
        break missingId;
      }

      missingId = "debugAnrTest";
      MyGeneralItemView debugAnrTest = rootView.findViewById(R.id.debug_anr_test);
      if (debugAnrTest == null) {
        break missingId;
      }

      missingId = "debugAppInfo";
      TextView debugAppInfo = rootView.findViewById(R.id.debug_app_info);
      if (debugAppInfo == null) {
        break missingId;
      }

      missingId = "debugChangeCountry";
      MyGeneralItemView debugChangeCountry = rootView.findViewById(R.id.debug_change_country);
      if (debugChangeCountry == null) {
        break missingId;
      }

      missingId = "debugChangeLanguage";
      MyGeneralItemView debugChangeLanguage = rootView.findViewById(R.id.debug_change_language);
      if (debugChangeLanguage == null) {
        break missingId;
      }

      missingId = "debugChangeRoomVolume";
      MyGeneralItemView debugChangeRoomVolume = rootView.findViewById(R.id.debug_change_room_volume);
      if (debugChangeRoomVolume == null) {
        break missingId;
      }

      missingId = "debugCommonWidget";
      MyGeneralItemView debugCommonWidget = rootView.findViewById(R.id.debug_common_widget);
      if (debugCommonWidget == null) {
        break missingId;
      }

      missingId = "debugEnvironmentAnalysisItem";
      MyGeneralItemView debugEnvironmentAnalysisItem = rootView.findViewById(R.id.debug_environment_analysis_item);
      if (debugEnvironmentAnalysisItem == null) {
        break missingId;
      }

      missingId = "debugEnvironmentDengta";
      MyGeneralItemView debugEnvironmentDengta = rootView.findViewById(R.id.debug_environment_dengta);
      if (debugEnvironmentDengta == null) {
        break missingId;
      }

      missingId = "debugEnvironmentSendMsgItem";
      MyGeneralItemView debugEnvironmentSendMsgItem = rootView.findViewById(R.id.debug_environment_send_msg_item);
      if (debugEnvironmentSendMsgItem == null) {
        break missingId;
      }

      missingId = "debugFilePermission";
      MyGeneralItemView debugFilePermission = rootView.findViewById(R.id.debug_file_permission);
      if (debugFilePermission == null) {
        break missingId;
      }

      missingId = "debugFontTest";
      MyGeneralItemView debugFontTest = rootView.findViewById(R.id.debug_font_test);
      if (debugFontTest == null) {
        break missingId;
      }

      missingId = "debugOpenH5Test";
      MyGeneralItemView debugOpenH5Test = rootView.findViewById(R.id.debug_open_h5_test);
      if (debugOpenH5Test == null) {
        break missingId;
      }

      missingId = "debugPartyItem";
      MyGeneralItemView debugPartyItem = rootView.findViewById(R.id.debug_party_item);
      if (debugPartyItem == null) {
        break missingId;
      }

      missingId = "debugRushweb";
      MyGeneralItemView debugRushweb = rootView.findViewById(R.id.debug_rushweb);
      if (debugRushweb == null) {
        break missingId;
      }

      missingId = "debugRushwebClear";
      Button debugRushwebClear = rootView.findViewById(R.id.debug_rushweb_clear);
      if (debugRushwebClear == null) {
        break missingId;
      }

      missingId = "debugRushwebLoad";
      Button debugRushwebLoad = rootView.findViewById(R.id.debug_rushweb_load);
      if (debugRushwebLoad == null) {
        break missingId;
      }

      missingId = "debugSettingGroup";
      MyGeneralItemView debugSettingGroup = rootView.findViewById(R.id.debug_setting_group);
      if (debugSettingGroup == null) {
        break missingId;
      }

      missingId = "debugSettingHeader";
      Header debugSettingHeader = rootView.findViewById(R.id.debug_setting_header);
      if (debugSettingHeader == null) {
        break missingId;
      }

      missingId = "debugSwitchEnvironmentItem";
      MyGeneralItemView debugSwitchEnvironmentItem = rootView.findViewById(R.id.debug_switch_environment_item);
      if (debugSwitchEnvironmentItem == null) {
        break missingId;
      }

      missingId = "debugSwitchIm5Abtest";
      MyGeneralItemView debugSwitchIm5Abtest = rootView.findViewById(R.id.debug_switch_im5_abtest);
      if (debugSwitchIm5Abtest == null) {
        break missingId;
      }

      missingId = "debugSwitchIm5Debug";
      MyGeneralItemView debugSwitchIm5Debug = rootView.findViewById(R.id.debug_switch_im5_debug);
      if (debugSwitchIm5Debug == null) {
        break missingId;
      }

      missingId = "debugSwitchIm5Environment";
      MyGeneralItemView debugSwitchIm5Environment = rootView.findViewById(R.id.debug_switch_im5_environment);
      if (debugSwitchIm5Environment == null) {
        break missingId;
      }

      missingId = "debugSwitchSensorsUrl";
      MyGeneralItemView debugSwitchSensorsUrl = rootView.findViewById(R.id.debug_switch_sensors_url);
      if (debugSwitchSensorsUrl == null) {
        break missingId;
      }

      missingId = "debugSwitchVoiceSdk";
      MyGeneralItemView debugSwitchVoiceSdk = rootView.findViewById(R.id.debug_switch_voice_sdk);
      if (debugSwitchVoiceSdk == null) {
        break missingId;
      }

      missingId = "debugWebviewItem";
      MyGeneralItemView debugWebviewItem = rootView.findViewById(R.id.debug_webview_item);
      if (debugWebviewItem == null) {
        break missingId;
      }

      missingId = "debugWeexItem";
      MyGeneralItemView debugWeexItem = rootView.findViewById(R.id.debug_weex_item);
      if (debugWeexItem == null) {
        break missingId;
      }

      missingId = "debugYoutubeTest";
      MyGeneralItemView debugYoutubeTest = rootView.findViewById(R.id.debug_youtube_test);
      if (debugYoutubeTest == null) {
        break missingId;
      }

      missingId = "etHtml";
      CustomEditText etHtml = rootView.findViewById(R.id.etHtml);
      if (etHtml == null) {
        break missingId;
      }

      missingId = "monkey";
      Button monkey = rootView.findViewById(R.id.monkey);
      if (monkey == null) {
        break missingId;
      }

      // missingId holds the field name, not the resource name: if R.id.send_msg is absent, the
      // message reads "Missing required view with ID: sendMsg".
      missingId = "sendMsg";
      Button sendMsg = rootView.findViewById(R.id.send_msg);
      if (sendMsg == null) {
        break missingId;
      }

      missingId = "tvResult";
      TextView tvResult = rootView.findViewById(R.id.tvResult);
      if (tvResult == null) {
        break missingId;
      }

      missingId = "tvSetHtml";
      Button tvSetHtml = rootView.findViewById(R.id.tvSetHtml);
      if (tvSetHtml == null) {
        break missingId;
      }

      // The root cast comes only after every lookup succeeds, so a tree with a missing view
      // reports that view even when its root is not a ScrollView; a root of another type with
      // every view present fails here with ClassCastException.
      return new ActivityCommonDebugSettingBinding((ScrollView) rootView, btnJacoco,
          cbDebugCobubSwitch, cbFullScreen, chatIdInput, debugAfGroupBannerKeyword, debugAfSetting,
          debugAnrTest, debugAppInfo, debugChangeCountry, debugChangeLanguage,
          debugChangeRoomVolume, debugCommonWidget, debugEnvironmentAnalysisItem,
          debugEnvironmentDengta, debugEnvironmentSendMsgItem, debugFilePermission, debugFontTest,
          debugOpenH5Test, debugPartyItem, debugRushweb, debugRushwebClear, debugRushwebLoad,
          debugSettingGroup, debugSettingHeader, debugSwitchEnvironmentItem, debugSwitchIm5Abtest,
          debugSwitchIm5Debug, debugSwitchIm5Environment, debugSwitchSensorsUrl,
          debugSwitchVoiceSdk, debugWebviewItem, debugWeexItem, debugYoutubeTest, etHtml, monkey,
          sendMsg, tvResult, tvSetHtml);
    }
    // Reached only through a break, with missingId naming the first field whose lookup returned
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
