/*
 * Builds a developer settings screen. Each row opens a picker, an input dialog or another screen
 * to change a test-time switch, such as the server environment, messaging provider, analytics
 * report address, voice SDK or ad settings. onCreate inflates the layout and calls initView, which
 * finds every row, attaches its listener and ends by calling initIM5DebugView for the messaging
 * rows. Most choices are stored through helper utilities or module services, not in the activity.
 * The activity is also the message callback for test text sends, so results from the receiver list
 * and the manual id field reach its logging methods.
 */
package com.dorvinia.squeak.common.base.views.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.IntentBuilder;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.cache.LZRushWeb;
import com.dorvinia.cylavik.sdk.webview.cache.download.CacheFileDownloadManager;
import com.dorvinia.cylavik.sdk.webview.cache.download.CacheFileTask;
import com.dorvinia.squeak.base.base.net.ServerEnv;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ToastUitls;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.manager.ad.AFAdManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.DebugSPUtils;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.im.Utils;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;
import com.dorvinia.squeak.common.base.views.Header;
import com.dorvinia.squeak.common.base.views.MyGeneralItemView;
import com.dorvinia.squeak.common.base.views.activities.debug.CommonWidgetTestActivity;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Implements MessageCallback so it can be passed as the callback of test sends. It also implements
 * View.OnClickListener, though its own onClick only records the click for analytics.
 */
public class DebugSettingActivity extends BaseActivity implements MessageCallback, View.OnClickListener {

    private MyGeneralItemView mWebView;
    private MyGeneralItemView mWeexView;
    private MyGeneralItemView mAFSetting;
    private MyGeneralItemView mPartyView;
    private MyGeneralItemView mSwitchEnvironmentView;
    private MyGeneralItemView mEnvironmentAnalysisView;
    private MyGeneralItemView mSendMsgView;

    private MyGeneralItemView mSwitchIM5EnvironmentView;

    private MyGeneralItemView mSwitchIM5ABTestView;

    private MyGeneralItemView mSwitchIM5DebugView;

    private MyGeneralItemView mCubbubSwitch;

    private MyGeneralItemView mDebugSwitchVoiceSdk;
    private Header mHeader;
    private Dialog mDialog;
    private MyGeneralItemView mPermissionView;
    private Disposable mDisposable;
    private TextView mAppInfoTextView;
    private EditText mInputSenderId;
    private Button mSendMsgBtn;
    /**
     * Counters rendered by updateResult into tvResult; all three start at zero when the activity
     * is created.
     */
    private int sendCount = 0;
    private int successCount = 0;
    private int failedCount = 0;
    private EditText etHtml;
    private TextView tvResult;
    private TextView tvSetHtml;

    /**
     * Builds an explicit intent for this screen through IntentBuilder, so other screens can open
     * it without knowing the class wiring.
     */
    public static Intent intentFor(Context context) {
        IntentBuilder intentBuilder = new IntentBuilder(context, DebugSettingActivity.class);
        return intentBuilder.build();
    }

    /**
     * Wires four rows that each show a two-option list dialog through SafeDialog. The chosen list
     * index is mapped to a stored value: the first and second entries become 1 and 2 for the IM5
     * DNS, A/B test and provider switches, and true and false for the analytics report address. An
     * index other than 0 or 1 stores nothing, because none of the switches has a default branch.
     */
    private void initIM5DebugView() {
        mSwitchIM5EnvironmentView = findViewById(R.id.debug_switch_im5_environment);
        mSwitchIM5EnvironmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog listener runs only when the tester picks an entry; dismissing the
                // dialog leaves the stored IM5 environment unchanged.
                Dialog alertDialog = CommonDialog.listDialog(DebugSettingActivity.this, "选择IM5 AppDns环境",
                        new String[]{"product", "docker"}, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                Logz.tag("xxxx").d("mSwitchIM5EnvironmentView which" + which);
                                switch (which) {
                                    case 0: {
                                        // Index 0 ("product") stores 1 and index 1 ("docker")
                                        // stores 2, so the stored value is always the list index
                                        // plus one.
                                        SharedPreferencesUtils.setIM5Env(1);
                                        break;
                                    }
                                    case 1: {
                                        SharedPreferencesUtils.setIM5Env(2);
                                        break;
                                    }
                                }
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                //显示弹出框
                new SafeDialog(DebugSettingActivity.this, alertDialog).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mSwitchIM5ABTestView = findViewById(R.id.debug_switch_im5_abtest);
        mSwitchIM5ABTestView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same two labels as the environment picker, but the choice is written to a
                // separate A/B test setting.
                Dialog alertDialog = CommonDialog.listDialog(DebugSettingActivity.this, "选择IM5 abtest环境",
                        new String[]{"product", "docker"}, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                Logz.tag("xxxx").d("mSwitchIM5ABTestView which" + which);
                                switch (which) {
                                    case 0: {
                                        // Follows the same index-plus-one rule: picking "product"
                                        // stores 1 and "docker" stores 2.
                                        SharedPreferencesUtils.setIM5ABTest(1);
                                        break;
                                    }
                                    case 1: {
                                        SharedPreferencesUtils.setIM5ABTest(2);
                                        break;
                                    }
                                }
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                //显示弹出框
                new SafeDialog(DebugSettingActivity.this, alertDialog).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mSwitchIM5DebugView = findViewById(R.id.debug_switch_im5_debug);
        mSwitchIM5DebugView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Switches the messaging provider. The first entry is labelled as the default one.
                Dialog alertDialog = CommonDialog.listDialog(DebugSettingActivity.this, "融云与IM5切换",
                        new String[]{"融云(默认)", "IM5"}, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                Logz.tag("xxxx").d("mSwitchIM5ABTestView which" + which);
                                switch (which) {
                                    case 0: {
                                        // Passes 1 for the first entry and 2 for IM5 to
                                        // Utils.switchProvider, again the list index plus one.
                                        Utils.switchProvider(1);
                                        break;
                                    }
                                    case 1: {
                                        Utils.switchProvider(2);
                                        break;
                                    }
                                }
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                //显示弹出框
                new SafeDialog(DebugSettingActivity.this, alertDialog).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.debug_switch_sensors_url).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog title tells the tester to restart the app themselves after choosing.
                Dialog alertDialog = CommonDialog.listDialog(DebugSettingActivity.this, "选择神策上报地址(需要自己重启app)",
                        new String[]{"国内采集系统（星斗）", "神策默认"}, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0: {
                                        // true selects the first listed collection system and
                                        // false keeps the library default. The value is stored
                                        // through the DebugSPUtils singleton.
                                        DebugSPUtils.INSTANCE.setSensorsReportUrlUseLizhi(true);
                                        break;
                                    }
                                    case 1: {
                                        DebugSPUtils.INSTANCE.setSensorsReportUrlUseLizhi(false);
                                        break;
                                    }
                                }
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                //显示弹出框
                new SafeDialog(DebugSettingActivity.this, alertDialog).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Looks up each debug row from the inflated layout and attaches its handler. It must run after
     * setContentView: every findViewById here would otherwise return null, and the
     * setOnClickListener calls that follow would throw.
     */
    private void initView() {
        mHeader = findViewById(R.id.debug_setting_header);
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The ANR test, group chat settings and the later country, volume, language, font and
        // widget rows only start other screens; this activity passes no data to them.
        findViewById(R.id.debug_anr_test).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(DebugSettingActivity.this, AnrTestActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.debug_setting_group).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(DebugSettingActivity.this, ChatSettingActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The lambda listeners below behave like the anonymous classes above and still report each
        // click to the analytics helper.
        findViewById(R.id.debug_change_country).setOnClickListener(v -> {
            DebugChangeCountryActivity.launcher(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.debug_change_room_volume).setOnClickListener(v -> {
            DebugRoomVolumeChangeActivity.launcher(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.debug_open_h5_test).setOnClickListener(v -> {
            DebugRoomVolumeChangeActivity.launcher(this);
            startActivity(WebViewActivity.intentFor(this, "http://test.example/static/app_common/jssdk_test.html", "标题", false, true));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.debug_change_language).setOnClickListener(v -> {
            NavActivityUtils.startChangeLanguageActivity(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.debug_font_test).setOnClickListener(v -> {
            DebugFontTestActivity.launcher(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.debug_common_widget).setOnClickListener(v -> {
            startActivity(new Intent(this, CommonWidgetTestActivity.class));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Both AF input rows share the mDialog field. It is assigned before show, and the confirm
        // and cancel callbacks dismiss whatever dialog the field holds when they run.
        MyGeneralItemView bannerKeyword = findViewById(R.id.debug_af_group_banner_keyword);
        bannerKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mDialog = CommonDialog.editAFDialog(DebugSettingActivity.this, "banner keyword",
                        "OK", "Cancle", new CommonDialog.OnInputCallBack() {
                            @Override
                            public void onConfirm(String url) {
                                // The confirmed text goes straight to the host module as the
                                // ad-set debug value, with no validation in this activity.
                                ModuleServiceUtil.HostService.module.setAdSetDebug(url);
                                mDialog.dismiss();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                mDialog.dismiss();
                            }
                        }, true);
                mDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mAFSetting = findViewById(R.id.debug_af_setting);
        mAFSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mDialog = CommonDialog.editAFDialog(DebugSettingActivity.this, "测试AF",
                        "OK", "Cancle", new CommonDialog.OnInputCallBack() {
                            @Override
                            public void onConfirm(String url) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/views/activities/DebugSettingActivity$5$1");
                                LogzTagUtils.d("zhangsan，内容为:" + url);
                                // The confirmed text is logged first and then handed to
                                // AFAdManager as its JSON setting unchanged.
                                AFAdManager.INSTANCE.setAfJson(url);
                                mDialog.dismiss();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                mDialog.dismiss();
                            }
                        }, true);
                mDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mSwitchEnvironmentView = findViewById(R.id.debug_switch_environment_item);
        // The title is computed once, when the view is built, from the server that is current at
        // that moment.
        mSwitchEnvironmentView.setTitle("切换环境 - 当前环境:" + ServerEnv.getServerName(ServerEnv.getServer()));
        mSwitchEnvironmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The server picker belongs to the host module; this activity only supplies itself
                // as the context for it.
                ModuleServiceUtil.HostService.module.showServerList(DebugSettingActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.debug_environment_dengta).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK lets the resolved viewer open in its own task instead of
                // on top of this debug screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("http://test.example/static/app_common/lightHouse.html"));
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mDebugSwitchVoiceSdk = findViewById(R.id.debug_switch_voice_sdk);
        mDebugSwitchVoiceSdk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Unlike the IM5 pickers, the raw index is passed through unchanged, so the three
                // entries reach setDebugVoiceSDK as 0, 1 and 2, with the third meaning the
                // server-provided choice.
                Dialog dialog = CommonDialog.listDialog(DebugSettingActivity.this, "选择SDK", new String[]{"声网", "DORIME", "服务器下发"}, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/views/activities/DebugSettingActivity$8$1");
                        LogzTagUtils.d("showSDKList which=%s", which);
                        ModuleServiceUtil.LiveService.module.setDebugVoiceSDK(which);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                new SafeDialog(DebugSettingActivity.this, dialog).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mEnvironmentAnalysisView = findViewById(R.id.debug_environment_analysis_item);
        mEnvironmentAnalysisView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A plain implicit VIEW intent without extra flags, so whichever app handles the
                // URL opens from this activity's task.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://devops.example/dns/"));
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mWebView = findViewById(R.id.debug_webview_item);
        mWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A new EditText is created on each click, so every dialog starts empty and the
                // positive button reads the URL from that one instance.
                final EditText urlInput = new EditText(DebugSettingActivity.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(DebugSettingActivity.this);
                builder.setTitle("输入网址").setIcon(android.R.drawable.ic_dialog_alert).setView(
                        urlInput).setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // When text is present, the full-screen checkbox in the main layout is
                        // read at confirm time, not when the dialog opened, and its state becomes
                        // WebViewActivity's last argument.
                        if (urlInput.getText() != null) {
                            CheckBox cbFullScreen = findViewById(R.id.cb_full_screen);
                            startActivity(WebViewActivity.intentFor(DebugSettingActivity.this, urlInput.getText().toString(), "标题", false, cbFullScreen.isChecked()));
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mWeexView = findViewById(R.id.debug_weex_item);

        findViewById(R.id.debug_rushweb).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Opens the cache test page with an empty title through the shorter intentFor
                // overload.
                startActivity(WebViewActivity.intentFor(DebugSettingActivity.this, "https://www.app.example/rushweb_test", ""));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.debug_rushweb_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clears the web cache of the LZRushWeb singleton and confirms with a toast.
                LZRushWeb.getInstance().clearCache();
                showToast("清理缓存");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.debug_rushweb_load).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Existing listeners are cleared before adding a new one, so repeated taps leave a
                // single toast listener instead of stacking one more per click.
                LZRushWeb.getInstance().clearDownloadListener();
                LZRushWeb.getInstance().addDownloadListener(new CacheFileDownloadManager.CacheFileDownloadListener() {
                    @Override
                    public void onDownloadStart(@NonNull List<CacheFileTask> tasks) {
                        showToast("onDownloadStart");
                    }

                    @Override
                    public void onPoorNetworkPause(@Nullable DownloadContext context, double percent) {
                        showToast("onPoorNetworkPause");
                    }

                    @Override
                    public void onQueueEnd(@NonNull DownloadContext context) {
                        showToast("onQueueEnd");
                    }

                    @Override
                    public void onTaskEnd(@NonNull DownloadContext context, @NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception e, int remainCount) {
                        showToast("onTaskEnd");
                    }
                });
                // The listener is registered before the update request, so its callbacks can
                // report this update. The "started" toast appears as soon as the request call
                // returns, independent of the callbacks.
                LZRushWeb.getInstance().requestCacheFileUpdate();
                showToast("开始下载");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mPartyView = findViewById(R.id.debug_party_item);
        mPartyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Opens the party room screen for one fixed room id.
                NavActivityUtils.startPartyRoomActivity(DebugSettingActivity.this, 5016103718630773887L);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mPermissionView = findViewById(R.id.debug_file_permission);
        mPermissionView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An identifier returned with the permission result so the result can be matched
                // to this request.
                int requestCode = 100;   //权限申请时用于标示的requestCode
                PermissionUtil.checkPermissionInActivity(DebugSettingActivity.this, requestCode, PermissionUtil.PermissionEnum.WRITE_EXTERNAL_STORAGE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mSendMsgView = findViewById(R.id.debug_environment_send_msg_item);
        mSendMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Test sends need a logged-in session. Without one, only a toast is shown and no
                // dialog opens.
                if (ZySessionDbHelper.getSession().hasSession()) {
                    showReceiverList();
                } else {
                    ShowUtils.toast("请登录再测试！");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        CheckBox cbCobubSwitch = findViewById(R.id.cb_debug_cobub_switch);
        // The box is checked only when the report policy mode is exactly 1; any other stored mode
        // shows it unchecked. The state is set before the listener is attached, so this initial
        // setChecked does not write the mode back.
        cbCobubSwitch.setChecked(ModuleServiceUtil.AnalysisService.module.getReportPolicyMode(this) == 1);
        cbCobubSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Maps the box to mode 1 when checked and 0 when unchecked, passing this activity
                // as the context.
                if (isChecked) {
                    ModuleServiceUtil.AnalysisService.module.setReportPolicyMode(DebugSettingActivity.this, 1);
                } else {
                    ModuleServiceUtil.AnalysisService.module.setReportPolicyMode(DebugSettingActivity.this, 0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        /**
         * 点击可打开monkey，然后要关掉就必须清除缓存了
         */
        Button btnMonkey = findViewById(R.id.monkey);
        // The flag is read once here and captured by the click lambda below. The button label and
        // the lambda's branch therefore reflect the value stored when the screen was built.
        boolean isopenMonkey = ApplicationContext.getSharedPreferences(MODE_PRIVATE).getBoolean("isOpenMonkey", false);
        if (!isopenMonkey) {
            ((Button) findViewById(R.id.monkey)).setText("点击开启monkey");
        } else {
            ((Button) findViewById(R.id.monkey)).setText("monkey已开启");
        }
        /**
         * 点击可打开monkey，然后要关掉就必须清除缓存了
         */
        btnMonkey.setOnClickListener(v -> {
            if (!isopenMonkey) {
                toast("小伙子，monkey 已打开，关闭请清除缓存");
                // commit() writes the preference synchronously, so the value is persisted before
                // the label is changed.
                ApplicationContext.getSharedPreferences(MODE_PRIVATE).edit().putBoolean("isOpenMonkey", true).commit();
                ((Button) findViewById(R.id.monkey)).setText("monkey已开启");
            } else {
                toast("小伙子，monkey 已打开，不要再点了");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //APP基本信息
        String netEnvName = ModuleServiceUtil.HostService.module.getNetEnvName();
        // The summary combines fixed build fields with the current session user id and the network
        // environment name. It is assembled once, when the view is built.
        String appInfo = "git： " + "ce54e2d" + "\n" +
                "VERSION_CODE： " + 137622 + "\n" +
                "VERSION_NAME： " + "4.37.1" + "\n" +
                "BUILD_TYPE： " + "release" + "\n" +
                "GIT_BRANCH： " + "master" + "\n" +
                "USER_ID:  " + ZySessionDbHelper.getSession().getSessionUid() + "\n" +
                "环境：  " + netEnvName;

        //APP基本信息
        mAppInfoTextView = findViewById(R.id.debug_app_info);
        mAppInfoTextView.setText(appInfo);


        mInputSenderId = findViewById(R.id.chat_id_input);
        mSendMsgBtn = findViewById(R.id.send_msg);
        mSendMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The trimmed text is parsed with Long.parseLong as the receiver id, so it must be
                // decimal digits within long range. The toast only reports that the send was
                // issued; the outcome arrives in this activity's MessageCallback methods.
                String input = mInputSenderId.getText().toString().trim();
                if (!TextUtils.isNullOrEmpty(input)) {
                    ModuleServiceUtil.IMService.ryMessageUtil.sendRYTextMessage(Long.parseLong(input), "这里是吱呀", "extra data", DebugSettingActivity.this);
                    ShowUtils.toast("发送成功");
                    mInputSenderId.setText("");
                    hideSoftKeyboard();
                } else {
                    ShowUtils.toast("请先输入接受者Id");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.btn_jacoco).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // uploadJacoco runs on a new plain thread so the main thread is not blocked. The
                // toast is posted back with runOnUiThread only after that call returns.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ModuleServiceUtil.HostService.module.uploadJacoco();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowUtils.toast("上传中，稍后请到testdata查看数据");
                            }
                        });
                    }
                }.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }


        });

        tvResult = findViewById(R.id.tvResult);
        etHtml = findViewById(R.id.etHtml);
        tvSetHtml = findViewById(R.id.tvSetHtml);
        tvSetHtml.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Html.fromHtml turns the typed markup into styled text, so a tag such as b
                // renders as bold in tvResult instead of appearing literally.
                String html = etHtml.getText().toString();
                tvResult.setText(Html.fromHtml(html));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        initIM5DebugView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, which looks up every row by id.
        setContentView(R.layout.activity_common_debug_setting);
        initView();
    }

    /**
     * Posts the toast through runOnUiThread, which runs it at once on the main thread and queues
     * it from any other thread. This lets the download listener callbacks call it whatever thread
     * they run on.
     */
    private void showToast(final String str) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUitls.showShortToast(str);
            }
        });
    }

    private void updateResult() {
        // The last figure is success plus failure, not sendCount. For example, 3 successes and 1
        // failure show 4 even when sendCount is 5.
        tvResult.setText("发送：" + String.valueOf(sendCount) + " 成功：" + String.valueOf(successCount)
                + " 失败：" + String.valueOf(failedCount) + " 有结果：" + String.valueOf(successCount + failedCount));
    }

    /**
     * Like onError and onAttached below, this only logs the message with the activity's tag; no
     * counters or views are touched.
     */
    @Override
    public void onSuccess(IMessage message) {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/views/activities/DebugSettingActivity");
        LogzTagUtils.d("onSuccess message=%s", message);
    }

    @Override
    public void onError(IMessage message, int reasonType, int internalCode, String msg) {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/views/activities/DebugSettingActivity");
        LogzTagUtils.d("onError message=%s,errorCode=%s", message, internalCode);
    }

    @Override
    public void onAttached(IMessage message) {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/views/activities/DebugSettingActivity");
        LogzTagUtils.d("onAttached message=%s", message);
    }

    /**
     * 显示可以发送的点击消息的用户的列表
     */
    public void showReceiverList() {
        // Each of the five entries maps by index to a fixed user id and a greeting that names that
        // entry. An index outside 0 to 4 sends nothing, and this activity is passed as the
        // callback for every send.
        Dialog dialog = CommonDialog.listDialog(this, "选择接收者", new String[]{"张三", "李四", "王五", "赵六", "孙七"}, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/views/activities/DebugSettingActivity$26");
                LogzTagUtils.d("showServerList which=%s", which);
                if (which == 0) {
                    ModuleServiceUtil.IMService.ryMessageUtil.sendRYTextMessage(2649975393831889452L, "hello 张三", "extra data", DebugSettingActivity.this);
                } else if (which == 1) {
                    ModuleServiceUtil.IMService.ryMessageUtil.sendRYTextMessage(2687617543291536428L, "hello 李四", "extra data", DebugSettingActivity.this);
                } else if (which == 2) {
                    ModuleServiceUtil.IMService.ryMessageUtil.sendRYTextMessage(2688933276457894444L, "hello 王五", "extra data", DebugSettingActivity.this);
                } else if (which == 3) {
                    ModuleServiceUtil.IMService.ryMessageUtil.sendRYTextMessage(2689859275701880364L, "hello 赵六", "extra data", DebugSettingActivity.this);
                } else if (which == 4) {
                    ModuleServiceUtil.IMService.ryMessageUtil.sendRYTextMessage(2687810855474574892L, "hello 孙七", "extra data", DebugSettingActivity.this);
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        new SafeDialog(this, dialog).show();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
