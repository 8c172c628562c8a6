/*
 * Shows a vertical list of supported language codes with the current one marked, and asks for
 * confirmation when a different entry is tapped. On confirmation it reports the chosen code and
 * the device's mobile country code to the server. Only on a successful response does it apply the
 * new locale and clear several caches, then relaunch the app's launch activity after a 100 ms
 * delay on the main handler. The checkedLang field links these steps: it seeds each row's
 * pre-checked state, blocks re-selecting the current language, and is overwritten only on success.
 */
package com.dorvinia.squeak.views.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.utils.LocaleUtil;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.location.MyLocationManager;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.dao.user.RelationLabelDao;
import com.dorvinia.squeak.common.base.utils.database.dao.voiceScene.VoiceSceneDao;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView;
import com.dorvinia.squeak.live.common.manager.PartyCommonConfigManager;
import com.dorvinia.squeak.live.meet.mini.MeetMiniFloatManager;
import com.dorvinia.squeak.views.item.LanguageListItem;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@RouteNode(path = "/LanguageActivity")
public class LanguageActivity extends BaseActivity {

    /**
     * Filled in initData and passed to the adapter; the click handler indexes the adapter's data
     * list by position.
     */
    private ArrayList<String> languageData;
    private LzItemDelegate<String> mItemDelegate;
    private LzQuickAdapter<String> mListAdapter;
    private RecyclerView rvLanguageList;
    /**
     * Code of the language in effect. It is empty until initData reads it and is replaced only
     * after the server accepts a change.
     */
    String checkedLang = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        // Order matters: initView creates mListAdapter, which initData then fills, so swapping
        // these two calls would use a null adapter.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        checkedLang = LocaleUtil.getLocaleLanguage();
        languageData = new ArrayList<>(LocaleUtil.getSupportLang());
        mListAdapter.addData(languageData);
        rvLanguageList.setAdapter(mListAdapter);
    }

    private void initView() {
        setContentView(R.layout.activity_language);
        CommonHeaderView headerView = findViewById(com.elvofen.pay.R.id.headerView);
        // The back action is a Kotlin lambda, so it has to return Unit.INSTANCE.
        headerView.setBackAction(() -> {
            finish();
            return Unit.INSTANCE;
        });
        rvLanguageList = findViewById(R.id.rvLanguageList);
        initRvLanguage();
    }

    private void initRvLanguage() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvLanguageList.setLayoutManager(manager);
        mItemDelegate = new LzItemDelegate<String>() {

            // Holds only the most recently created item model; each new row overwrites it.
            private LanguageListItem languageItem;

            @Override
            public BaseItemModel<String> onCreateItemModel(ViewGroup parent, int layoutRes) {
                languageItem = new LanguageListItem(parent, layoutRes);
                // Each row receives the current language when it is created, so rows built after
                // checkedLang changes see the new value.
                languageItem.setPreCheck(checkedLang);
                return languageItem;
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Tapping the language already in use does nothing: no dialog is shown and no
                // request is sent.
                if(checkedLang.equals(adapter.getData().get(position))) {
                    return;
                }
                Dialog dialog = CommonDialog.dialog(view.getContext(),  ResUtil.getString(R.string.string_sure_to_change),
                        "",  ResUtil.getString(R.string.string_confirm), new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog();
                                // The position is read again when the dialog is confirmed, from
                                // the adapter's live data list.
                                String targetLanguage = (String) adapter.getData().get(position);
                                // The code "in" is sent to the server as "id". onSucceed re-reads
                                // the adapter, so the locale applied there still uses the unmapped
                                // list value.
                                if("in".equals(targetLanguage)) {
                                    targetLanguage = "id";
                                }
                                // The report fails if no response arrives within 30 seconds.
                                // Results are delivered on the main thread, so the callbacks can
                                // show toasts and touch the UI directly.
                                CommonSceneWrapper
                                        .getInstance()
                                        .sendITRequestReportUserLanguage(targetLanguage, getMCC())
                                        .asObservable()
                                        .timeout(30, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseReportUserLanguage>>() {
                                            @Override
                                            public void onFailed(BaseSceneWrapper.SceneException e) {
                                                super.onFailed(e);
                                                // On failure only a toast is shown; checkedLang and
                                                // the app locale stay unchanged.
                                                ShowUtils.toast( ResUtil.getString(R.string.network_fail));
                                            }
                                            @Override
                                            public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseReportUserLanguage> result) {
                                                // This is the only place checkedLang changes, and
                                                // only after the server accepts the new language.
                                                checkedLang = (String)adapter.getData().get(position);
                                                changeAppLanguage(checkedLang);
                                                clearCache();
                                                // The locale change and cache clearing run first;
                                                // the relaunch is posted 100 ms later.
                                                ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        restartApp();
                                                    }
                                                }, 100);
                                            }
                                        });

                            }
                        });
                // The clicked view's context is cast to BaseActivity, so this relies on the list
                // being hosted in a BaseActivity.
                SafeDialog languageDialog = new SafeDialog((BaseActivity) view.getContext(), dialog);
                languageDialog.show();

            }
        };

        // One delegate both builds the item models and handles child clicks.
        mListAdapter = new LzQuickAdapter<>(mItemDelegate);
        mListAdapter.setOnItemChildClickListener(mItemDelegate);
        // Paging is switched off in both directions because the whole list is added at once.
        mListAdapter.setUpFetchEnable(false);
        mListAdapter.setEnableLoadMore(false);
        mListAdapter.setHeaderAndEmpty(true);
        rvLanguageList.setAdapter(mListAdapter);

    }

    private void initListener() {

    }
    /**
     * Logs the choice as an analytics event, then applies a Locale to the application context.
     * Only "ar" gets a Locale built with a fixed second argument; every other code becomes a
     * language-only Locale.
     */
    final void changeAppLanguage(String key) {
        Locale locale;
        if ("ar".equals(key)) {
            ZYUmsAgentUtil.onEvent("EVENT_SETTING_LANGUAGE_SELECT_RESULT", "language", "ar");
            locale = new Locale("ar", "rIL");
        } else {
            ZYUmsAgentUtil.onEvent("EVENT_SETTING_LANGUAGE_SELECT_RESULT", "language", key);
            locale = new Locale(key);
        }
        LocaleUtil.changeAppLanguage(getApplicationContext(), locale);
    }

    /**
     * Runs between the locale change and the relaunch, emptying the voice-scene and relation-label
     * caches and the random greetings.
     */
    final void clearCache() {
        VoiceSceneDao.getInstance().clearCache();
        RelationLabelDao.getInstance().clearCache();
        PartyCommonConfigManager.INSTANCE.clearRandomGreetings();
    }

    /**
     * Takes the first three characters of the network operator string as the mobile country code;
     * for example, "310260" gives 310. It stays -1 when the string is empty or parsing fails. The
     * result is stored in MyLocationManager before it is returned.
     */
    final int getMCC() {
        int mcc = -1;
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            String networkOperator = telephonyManager.getNetworkOperator();
            if (!TextUtils.isEmpty(networkOperator)) {
                mcc = Integer.parseInt(networkOperator
                        .substring(0, 3));
            }

        } catch (Exception e) {
            // Any error here, such as a short or non-numeric operator string or a missing
            // telephony service, is only logged, and mcc stays -1.
            e.printStackTrace();
        }
        MyLocationManager.getInstance().setMCC(mcc);
        return mcc;
    }


    /**
     * 重启应用
     */
    final void restartApp() {
        // Closes the floating mini window before the relaunch.
        MeetMiniFloatManager.getInstance().close();
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // If the launch activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the
        // activities above it instead of stacking a new copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getBaseContext().startActivity(i);
    }
}
