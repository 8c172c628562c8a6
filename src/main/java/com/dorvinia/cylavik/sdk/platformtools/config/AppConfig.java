/*
 * Keeps the app's server-supplied configuration in one instance per process. Four values are
 * persisted in a key-value store: a bit-mask flag, a config id, a timestamp and an extend JSON
 * string. The JSON is parsed into public fields covering feature switches, third-party enable and
 * launch-thread choices, image and webp limits, page-id remapping, URL replacement lists and
 * JavaScript bridge rules. Writers call a saveAndEffect method, which commits the value and calls
 * effectFromLocal. That reloads the scalars at once, reparses the JSON on a background scheduler
 * and then notifies the optional parse-complete callback. Readers use accessors that only inspect
 * current fields, so JSON-derived values can lag a save until that parse finishes.
 */
package com.dorvinia.cylavik.sdk.platformtools.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.platformtools.SharedPreferencesUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.http.UrlReplace;
import com.dorvinia.cylavik.sdk.platformtools.permission.LizhiPermission;
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    /**
     * Bit positions inside flag. Each feature accessor masks flag with one constant and reports
     * true when that bit is set. For flag = 0x203, isShowAd, isCheckVersion and isAutoPlay are
     * true and every other flag check is false. The constants are not declared in numeric order
     * (0x20 comes before 0x10), so check the hex value rather than the position when adding a new
     * bit.
     */
    private static final int FLAG_FOR_AD = 0x00000001;
    private static final int FLAG_FOR_CHECK_VERSION = 0x00000002;
    private static final int FLAG_FOR_DOWNLOAD = 0x00000004;
    private static final int FLAG_FOR_DOWNLOAD_LIST = 0x00000008;
    private static final int FLAG_FOR_WEIBO_LOGIN = 0x00000020;
    private static final int FLAG_FOR_DOWNLOAD_MATERIAL = 0x00000010;
    private static final int FLAG_FOR_QQ_LOGIN = 0x00000040;
    private static final int FLAG_FOR_WECHAT_LOGIN = 0x00000080;
    private static final int FLAG_FOR_BIND_THIRD_PLATFORM = 0x00000100;
    private static final int FLAG_FOR_AUTO_PLAY = 0x00000200;
    private static final int FLAG_FOR_WEBP = 0x00000800;
    /**
     * JSON key read inside each third-party entry. Its integer value is compared against the two
     * constants below: 1 means start on the main thread, 0 means start elsewhere. The accessors
     * test equality with 1 only, so any other number, such as 2, also reads as not on the main
     * thread.
     */
    private static final String JSON_KEY_LAUNCH_IN_MAIN_THREAD = "launchInMainThread";
    private static final int DEF_VALUE_LAUNCH_IN_UNIT_THREAD_0 = 0;
    private static final int DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1 = 1;
    /**
     * Starting value of imageSizeSection. It is replaced only when the extend JSON carries an
     * integer imageSizeSection key, and a later parse without that key keeps the previously parsed
     * value instead of restoring this default.
     */
    public static final int DEFAULT_IMAGE_SIZE_SECTION = 40;
    /**
     * Equal to FLAG_FOR_AUTO_PLAY. With nothing stored, effectFromLocal falls back to this value,
     * so isAutoPlay is the only flag check that reports true on a fresh install.
     */
    private static final int DEFAULT_FLAG = 0x00000200;
    public static final int MAX_IMAGE_WIDTH = 960;
    public static final int MAX_IMAGE_HEIGHT = 960;
    /**
     * Per-network minimum widths used until webp.minWidth in the extend JSON supplies 2G, 3G, 4G
     * or wifi values. 2G starts lower, at 160, while the other three start at 640.
     */
    public static final int DEFAULT_WEBP_WIFI_MIN_WIDTH = 640;
    private static final int DEFAULT_WEBP_2G_MIN_WIDTH = 160;
    private static final int DEFAULT_WEBP_3G_MIN_WIDTH = 640;
    private static final int DEFAULT_WEBP_4G_MIN_WIDTH = 640;
    /**
     * Keys in the per-process store. effectFromLocal reads config_id, time_stamp and flag
     * synchronously, while extend_json is read and parsed on the computation scheduler.
     */
    private static final String SP_KEY_CONFIG_ID = "config_id";
    private static final String SP_KEY_FLAG = "flag";
    private static final String SP_KEY_EXTEND_JSON = "extend_json";
    private static final String SP_KEY_TIME_STAMP = "time_stamp";

    /**
     * Evaluated when the class is first initialised, by touching getInstance or any static member.
     * ApplicationContext.getContext() must already return a context at that moment, or the static
     * initialiser throws and the class cannot be used.
     */
    public static final String APP_CONFIG_FILE_PATH = ApplicationContext.getContext().getFilesDir() + "/app.cfg";

    /**
     * Loaded from the store on every effectFromLocal, defaulting to 0 when it was never saved.
     */
    public long configId;

    /**
     * Bit mask tested by the feature accessors. It is reloaded from the store on each
     * effectFromLocal and falls back to DEFAULT_FLAG when absent.
     */
    public long flag = DEFAULT_FLAG;

    /**
     * Loaded from the store on each effectFromLocal, defaulting to 0.
     */
    public int timeStamp;

    public int imageSizeSection = DEFAULT_IMAGE_SIZE_SECTION;

    public int webp2GMinWidth = DEFAULT_WEBP_2G_MIN_WIDTH;

    public int webp3GMinWidth = DEFAULT_WEBP_3G_MIN_WIDTH;

    public int webp4GMinWidth = DEFAULT_WEBP_4G_MIN_WIDTH;

    public int webpWifiMinWidth = DEFAULT_WEBP_WIFI_MIN_WIDTH;

    /**
     * Per-function JS bridge rules keyed by function name, filled by parseJSBridgeJson. A
     * concurrent map is used because parsing runs on the computation scheduler while
     * getJSBridgeByFunctionName may read it from another thread.
     */
    public Map<String, JsBridgeModel> mJSBridgeHashMap = new ConcurrentHashMap<>();
    /**
     * eguan分析总开关
     */
    public int thirdPartyAnalysisEguanEnable = 1;
    /**
     * bugsnag分析总开关
     */
    public int thirdPartyAnalysisBugsnagEnable = 1;
    /**
     * admaster分析总开关
     */
    public int thirdPartyAnalysisAdmasterEnable = 1;
    /**
     * talkingData开关， 1表示开; 0表示关；默认是开。
     */
    public int thirdTalkingDataEnable = 1;
    /**
     * 听云分析开关, 1表示开; 0表示关；默认开。
     */
    public int thirdTingyunEnable = 1;
    /**
     * Cobub开关
     */
    public int thirdCobubEnable = 1;
    /**
     * 友盟分析开关
     */
    public int thirdUmengEnable = 1;
    /**
     * irmonitor开关
     */
    public int thirdIrmonitorEnable = 1;
    /**
     * 网络优化开关
     */
    public int thirdPartyAnalysisNetWatchDogEnable = 1;
    /**
     * rds开关
     */
    public int thirdPartyAnalysisRDSEnable = 1;
    /**
     * rds最大缓存容量
     */
    public long thirdPartyAnalysisRDSMaxCacheSize = 0;
    /**
     * rds HOST
     */
    public String thirdPartyAnalysisRDSHost = "";
    /**
     * rds 诊断开关
     */
    public int thirdPartyAnalysisRDSEnableDiagnosis = 0;
    /**
     * 融云开关 1表示开; 0表示关；默认开。
     */
    public int thirdPartyComponentRongCloudEnable = 1;
    /**
     * x5总开关
     */
    public int thirdPartyComponentX5 = 0;
    /**
     * 小米推送总开关
     */
    public int thirdPartyPushXiaoMiEnable = 1;
    /**
     * 华为推送总开关
     */
    public int thirdPartyPushHuaweiEnable = 1;

    /**
     * Set from thirdParty.component.bqmm.enable. isThirdPartyComponentBQMMEnabled counts only the
     * exact value 1 as on.
     */
    public int thirdPartyComponentBQMMEnable = 1;
    /**
     * 科大讯飞
     */
    public int thirdPartyIFlyEnable = 1;

    /**
     * Set from thirdParty.game.werewolf.enable. isGameWereWolfEnable counts only the exact value 1
     * as on.
     */
    public int gameWereWolfEnable = 1;

    /**
     * Replaced by the top-level barrageTimeArea long in the extend JSON, and keeps 3000 until one
     * is supplied.
     */
    public long barrageTimeArea = 3000;

    /**
     * Global JS bridge rule taken from the JSBridge global object. canUseJSBridgeByUrl falls back
     * to it when a function has no rule of its own. A parsed global object without a non-empty
     * type leaves the previous value in place.
     */
    private JsBridgeModel mJsBridgeModel = null;


    /**
     * Raw JSBridge object, set from one of three sources. Parsing sets it whenever the extend JSON
     * has a JSBridge key. setDefaultJSBridgeJson sets it only while it is still null.
     * getJSBridgeByFunctionName sets it to a built-in default when nothing else has.
     */
    private JSONObject mJSBridgeJson;

    /**
     * Extra bit mask read from exFlag. isHideInputIdentity tests its 0x02 bit.
     */
    public long mExFlag;

    /**
     * Replaced wholesale when the extend JSON has a urlReplace array. getUrlReplaceGroup hands out
     * this very list object.
     */
    private List<UrlReplace> urlReplaces = new LinkedList<UrlReplace>();

    /**
     * Starts with a single mapping from page 3011 to 3012. That mapping stays in force until the
     * extend JSON supplies a non-empty replacePageIds array, which replaces the whole array.
     */
    private ReplacePageId[] replacePageIds = new ReplacePageId[]{
            new ReplacePageId(3011, 3012)
    };

    /**
     * Created lazily inside the synchronized getInstance, so at most one instance exists per class
     * loader.
     */
    private static AppConfig mInstance;

    /**
     * Bit mask read by the isNeedAuthOn accessors, set from authentication.checkPoint. Unlike most
     * parsed fields, every parse that lacks this key resets it to 0.
     */
    public long authenticationCheckPoint;

    /**
     * Levels 0 to 2 come from the authentication.ver "1" array in the extend JSON. Each keeps its
     * previous value when the matching key is absent.
     */
    private int mAuthConfigLevel_0;

    private int mAuthConfigLevel_1;

    private int mAuthConfigLevel_2;

    private int mAuthConfigLevel_3;

    /**
     * Bits of authenticationCheckPoint. A checkPoint of 5 (0x01 | 0x04) makes
     * isNeedAuthOnUploadPrivateProgram and isNeedAuthOnRequestToPublicRadio true and the other
     * three accessors false.
     */
    private static final int AUTHENTICATION_CHECK_POINT_UPLOAD_PRIVATE_PROGRAM = 0x01; //开启节目申请权限

    private static final int AUTHENTICATION_CHECK_POINT_UPLOAD_PUBLIC_PROGRAM = 0x02; //开启节目公开权限

    private static final int AUTHENTICATION_CHECK_POINT_REQUEST_TO_PUBLIC_RADIO = 0x04; //开启电台上公开权限

    private static final int AUTHENTICATION_CHECK_POINT_REQUEST_LIVE_PERMISSION = 0x08;//开启开播权限

    private static final int AUTHENTICATION_CHECK_POINT_FOREIGN_LINE = 0X10; //开启海外线路权限

    /**
     * Read from webView.appScheme.android in the extend JSON. It stays null until that path is
     * present.
     */
    public String mWebviewAppScheme;

    /**
     * Read from homePageTab.defaultIndex. The value is stored exactly as given and is 4 until
     * supplied.
     */
    public int defaultIndex = 4;

    /**
     * Launch-thread choice per component, each replaced by the matching launchInMainThread key
     * during parsing. Defaults mix 1 and 0, so the component's own default matters when its key is
     * omitted.
     */
    public int thirdPartyAnalysisEguanInitInMainThread = DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1;
    public int thirdPartyAnalysisBugsnagInitInMainThread = DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1;
    public int thirdPartyAnalysisRdsInitInMainThread = DEF_VALUE_LAUNCH_IN_UNIT_THREAD_0;
    public int thirdPartyAnalysisTingyunInitInMainThread = DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1;
    public int thirdPartyAnalysisUmengInitInMainThread = DEF_VALUE_LAUNCH_IN_UNIT_THREAD_0;
    public int thirdPartyAnalysisCobubInitInMainThread = DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1;
    public int thirdPartyAnalysisIrmonitorInitInMainThread = DEF_VALUE_LAUNCH_IN_UNIT_THREAD_0;
    public int thirdPartyComponentX5InMainThread = DEF_VALUE_LAUNCH_IN_UNIT_THREAD_0;
    public int thirdPartyComponentRongCloudInMainThread = DEF_VALUE_LAUNCH_IN_UNIT_THREAD_0;
    public int thirdPartyAnalysisTalkingDataCloudInMainThread = DEF_VALUE_LAUNCH_IN_UNIT_THREAD_0;
    public int thirdPartyComponentBQMMCloudInMainThread = DEF_VALUE_LAUNCH_IN_UNIT_THREAD_0;
    public int thirdPartyComponentAdmasterInMainThread = DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1;

    public int thirdPartyLocalSoInMainThread = DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1;
    public int thirdPartyLocalJniInMainThread = DEF_VALUE_LAUNCH_IN_UNIT_THREAD_0;
    public int thirdPartyLocalEmojiInMainThread = DEF_VALUE_LAUNCH_IN_UNIT_THREAD_0;

    /**
     * Integer-keyed extra parameters. The registered AppConfigParamResolver writes them during
     * each parse and getAppConfigParam reads them. This class never clears the array between
     * parses.
     */
    public SparseArray<Object> mAppConfigArray = new SparseArray<>();

    /**
     * Logging settings taken from thirdParty.component.logz. Each one keeps its initial value, for
     * example thirdPartyLogzFileSize = 2*1024 = 2048, until the matching key appears.
     */
    public String thirdPartyLogzLevel = "I";
    public int thirdPartyLogzSave = 1;
    public int thirdPartyLogzUpload = 1;
    public int thirdPartyLogzFileSize = 2*1024;
    public int thirdPartyLogzFileNum = 10;
    public int thirdPartyLogzSdkUpload = 1;
    public int thirdPartyLogzCrashUpload = 0;

    /**
     * CheckJS
     */
    public static boolean CHECK_JS_URL = true;

    @Deprecated
    public static boolean isCloseAppdns() {
        // Returns the in-memory copy, which was read from SharedPreferencesUtils once when the
        // class was initialised.
        return CLOSE_APPDNS;
    }

    @Deprecated
    public static void setCloseAppdns(boolean closeAppdns) {
        // Updates the static copy and persists the value, so the next process start initialises
        // CLOSE_APPDNS with the same choice.
        AppConfig.CLOSE_APPDNS = closeAppdns;
        SharedPreferencesUtils.setIsCloseAppDns(closeAppdns);
    }

    /**
     * Static initialisers run in textual order, so this read happens at class initialisation after
     * APP_CONFIG_FILE_PATH has been computed.
     */
    private static boolean CLOSE_APPDNS = SharedPreferencesUtils.getIsCloseAppDns();

    /**
     * appdns http 专用
     */
    private List<String> appdnsHttpList;

    public static long UPLOAD_PLATFORM_MARK = 0x00000003;

    /**
     * The getter and setter pair delegate entirely to SharedPreferencesUtils. This class keeps no
     * copy of the types string.
     */
    public static String enableNetTypes() {
        return SharedPreferencesUtils.enableNetTypes();
    }

    public static void enableNetTypes(String types) {
        SharedPreferencesUtils.enableNetTypes(types);
    }

    private AppConfigParamResolver mParamResolvers;

    /**
     * One bridge rule. canUseJSBridgeByUrl recognises the types "pass", "sign" and "urlPattern".
     * pUrlPattern is consulted only for "urlPattern" and may be null.
     */
    private static class JsBridgeModel {
        public String pType;
        public String pUrlPattern;

        public JsBridgeModel(String pType, String pUrlPattern) {
            this.pType = pType;
            this.pUrlPattern = pUrlPattern;
        }
    }

    /**
     * One old-to-new page id pair. parseJson and toString both use the keys oldId and newId, so
     * output of replacePageIdsToJsonArray can be fed back through parseJsonArrayGetReplacePageIds.
     */
    public static class ReplacePageId {
        public int oldPageId;
        public int newPageId;

        public ReplacePageId(int oldPageId, int newPageId) {
            this.oldPageId = oldPageId;
            this.newPageId = newPageId;
        }

        public static ReplacePageId parseJson(JSONObject jsonObject) throws JSONException {
            // getInt throws JSONException when either key is missing or not numeric.
            // parseJsonArrayGetReplacePageIds catches that per element and leaves that slot null.
            return new ReplacePageId(jsonObject.getInt("oldId"), jsonObject.getInt("newId"));
        }

        @Override
        public String toString() {
            // Produces text such as {"oldId":3011,"newId":3012}. If a put fails, the exception is
            // logged and the partly filled object is still returned.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("oldId", oldPageId);
                jsonObject.put("newId", newPageId);
            } catch (JSONException e) {
                LogzUtils.e(e);
            }
            return jsonObject.toString();
        }
    }

    /**
     * Store opened once in the constructor. Every save and every effectFromLocal read goes through
     * it.
     */
    private SharedPreferences mSP;

    private AppConfig() {

        // The store name depends on the current process, so the push, tp and player processes each
        // keep a separate copy. A value saved in one of them is not seen by the others.
        String curProcessName = ApplicationContext.getCurProcessName();

        String spname = ApplicationContext.getPreferencesName() + "_AppConfig";
        try {
            // Example: with preferences name "app.prefs" in the process "<package>:push", the
            // store becomes "app_prefs_push_AppConfig". The main process, and any process not
            // listed, uses "app.prefs_AppConfig" with its dots kept. If the process lookup throws,
            // the default name is kept.
            if ((ApplicationContext.getPackageName() + ":push").equals(curProcessName)) {
                spname = ApplicationContext.getPreferencesName() + "_push_AppConfig";
                spname = spname.replace(".", "_");
            } else if ((ApplicationContext.getPackageName() + ":tp").equals(curProcessName)) {
                spname = ApplicationContext.getPreferencesName() + "_tp_AppConfig";
                spname = spname.replace(".", "_");
            } else if ((ApplicationContext.getPackageName() + ":player").equals(curProcessName)) {
                spname = ApplicationContext.getPreferencesName() + "_player_AppConfig";
                spname = spname.replace(".", "_");
            }
        } catch (Exception e) {
            Ln.e(e);
        }

        Ln.d("spname=%s", spname);

        mSP = MmkvSharedPreferences.getSharedPreferences(spname, Context.MODE_PRIVATE);

        // Loads the persisted values straight away. Because the JSON part is parsed
        // asynchronously, fields derived from it can still hold their defaults when getInstance
        // first returns.
        effectFromLocal();
    }

    /**
     * The class lock makes concurrent first calls construct only once. The first call also
     * triggers the initial effectFromLocal through the constructor.
     */
    public static final synchronized AppConfig getInstance() {
        if (mInstance == null) {
            mInstance = new AppConfig();
        }
        return mInstance;
    }

    /**
     * Single listener, replaced by each setConfigParseComplete call. It is invoked after every
     * asynchronous parse, on the computation scheduler's thread.
     */
    private IConfigParseComplete completeCallBack;

    public void setConfigParseComplete(IConfigParseComplete callBack) {
        completeCallBack = callBack;
    }

    /**
     * Applies the extend JSON onto the current field values. It returns false only when non-empty
     * text fails to parse as a JSON object; null or empty text returns true and changes nothing.
     * Each section sits in its own try, so a malformed section is logged and skipped while the
     * others still apply. An absent key leaves the earlier value, except authenticationCheckPoint
     * (reset to 0) and appdnsHttpList (reset to null).
     */
    private boolean parseAppConfig(String extendJson) {
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isNullOrEmpty(extendJson)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(extendJson);
            } catch (JSONException e) {
                LogzUtils.e(e);
            }
            if (jsonObject != null) {
                try {
                    // org.json getInt also accepts numeric strings, so both "imageSizeSection":50
                    // and "imageSizeSection":"50" set the field to 50.
                    if (jsonObject.has("imageSizeSection")) {
                        imageSizeSection = jsonObject.getInt("imageSizeSection");
                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }
                try {
                    if (jsonObject.has("replacePageIds")) {
                        // A non-array value throws here and is logged, and the existing page id
                        // mapping stays unchanged.
                        parseJsonArrayGetReplacePageIds(jsonObject.getJSONArray("replacePageIds"));
                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }
                try {
                    if (jsonObject.has("exFlag")) {
                        // exFlag is read as a long. isHideInputIdentity then tests bit 0x02 of the
                        // new value.
                        mExFlag = jsonObject.getLong("exFlag");
                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }
                try {
                    if (jsonObject.has("barrageTimeArea")) {
                        barrageTimeArea = jsonObject.getLong("barrageTimeArea");
                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }
                try {
                    // Any subset of the four widths may be supplied.
                    // {"webp":{"minWidth":{"2G":320}}} changes only webp2GMinWidth to 320, while a
                    // non-object minWidth throws and skips all four.
                    if (jsonObject.has("webp")) {
                        JSONObject webpJsonObject = jsonObject.getJSONObject("webp");
                        if (webpJsonObject.has("minWidth")) {
                            JSONObject minWidthJsonObject = webpJsonObject.getJSONObject("minWidth");
                            if (minWidthJsonObject.has("2G")) {
                                webp2GMinWidth = minWidthJsonObject.getInt("2G");
                            }
                            if (minWidthJsonObject.has("3G")) {
                                webp3GMinWidth = minWidthJsonObject.getInt("3G");
                            }
                            if (minWidthJsonObject.has("4G")) {
                                webp4GMinWidth = minWidthJsonObject.getInt("4G");
                            }
                            if (minWidthJsonObject.has("wifi")) {
                                webpWifiMinWidth = minWidthJsonObject.getInt("wifi");
                            }
                        }
                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }
                try {
                    if (jsonObject.has("myIpUrl")) {
                        myIpUrl = jsonObject.getString("myIpUrl");
                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }
                try {
                    if (jsonObject.has("authentication")) {
                        LogzUtils.e("authentication==" + jsonObject.toString());
                        JSONObject authenticationJsonObject = jsonObject.getJSONObject("authentication");

                        if (authenticationJsonObject.has("ver")) {
                            JSONObject verJsonObject = authenticationJsonObject.getJSONObject("ver");

                            // Each element of the "1" array may carry the keys "0", "1" and "2",
                            // and later elements overwrite earlier ones. [{"0":2},{"0":3,"1":1}]
                            // ends with level 0 = 3 and level 1 = 1, leaving level 2 untouched. A
                            // non-object element makes getJSONObject throw, which stops the loop
                            // but keeps values already applied.
                            if (verJsonObject.has("1")) {
                                JSONArray jsonArray = verJsonObject.getJSONArray("1");

                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        if (jsonArray.getJSONObject(i) != null && jsonArray.getJSONObject(i).has("0")) {
                                            mAuthConfigLevel_0 = jsonArray.getJSONObject(i).getInt("0");
                                            LogzUtils.e("mAuthConfigLevel_0==" + mAuthConfigLevel_0);
                                        }
                                        if (jsonArray.getJSONObject(i) != null && jsonArray.getJSONObject(i).has("1")) {
                                            mAuthConfigLevel_1 = jsonArray.getJSONObject(i).getInt("1");
                                            LogzUtils.e("mAuthConfigLevel_1==" + mAuthConfigLevel_1);
                                        }
                                        if (jsonArray.getJSONObject(i) != null && jsonArray.getJSONObject(i).has("2")) {
                                            mAuthConfigLevel_2 = jsonArray.getJSONObject(i).getInt("2");
                                            LogzUtils.e("mAuthConfigLevel_2==" + mAuthConfigLevel_2);
                                        }
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }

                try {
                    // The flag separates "key present" from "key absent", so any parse without
                    // authentication.checkPoint clears the mask to 0. If getLong throws instead,
                    // the catch leaves the previous mask in place.
                    boolean checkPointExists = false;

                    if (jsonObject.has("authentication")) {
                        JSONObject authentication = jsonObject.getJSONObject("authentication");

                        if (authentication.has("checkPoint")) {
                            authenticationCheckPoint = authentication.getLong("checkPoint");
                            checkPointExists = true;
                        }
                    }
                    if (!checkPointExists) {
                        authenticationCheckPoint = 0;
                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }

                try {
                    // The nesting decides what a failure skips. An exception in ad, local or
                    // analysis skips the rest of those three, but push, component and game are
                    // still tried. An exception fetching push itself reaches the outer catch and
                    // skips component and game too.
                    if (jsonObject.has("thirdParty")) {
                        JSONObject thirdPartyJsonObject = jsonObject.getJSONObject("thirdParty");

                        try {
                            if (thirdPartyJsonObject.has("ad")) {
                                JSONObject adJsonObject = thirdPartyJsonObject.getJSONObject("ad");
                                if (adJsonObject.has("admaster")) {
                                    JSONObject admasterJsonObject = adJsonObject.getJSONObject("admaster");
                                    if (admasterJsonObject.has(JSON_KEY_LAUNCH_IN_MAIN_THREAD)) {
                                        thirdPartyComponentAdmasterInMainThread = admasterJsonObject.getInt(JSON_KEY_LAUNCH_IN_MAIN_THREAD);
                                    }
                                    if (admasterJsonObject.has("enable")) {
                                        thirdPartyAnalysisAdmasterEnable = admasterJsonObject.getInt("enable");
                                    }
                                }
                            }

                            if (thirdPartyJsonObject.has("local")) {
                                JSONObject localJsonObject = thirdPartyJsonObject.getJSONObject("local");
                                if (localJsonObject.has("so")) {
                                    JSONObject localSoJsonObject = localJsonObject.getJSONObject("so");

                                    if (localSoJsonObject.has(JSON_KEY_LAUNCH_IN_MAIN_THREAD)) {
                                        thirdPartyLocalSoInMainThread = localSoJsonObject.getInt(JSON_KEY_LAUNCH_IN_MAIN_THREAD);
                                    }
                                }
                                if (localJsonObject.has("jni")) {
                                    JSONObject localJniJsonObject = localJsonObject.getJSONObject("jni");

                                    if (localJniJsonObject.has(JSON_KEY_LAUNCH_IN_MAIN_THREAD)) {
                                        thirdPartyLocalJniInMainThread = localJniJsonObject.getInt(JSON_KEY_LAUNCH_IN_MAIN_THREAD);
                                    }
                                }
                                if (localJsonObject.has("emoji")) {
                                    JSONObject localEmojiJsonObject = localJsonObject.getJSONObject("emoji");

                                    if (localEmojiJsonObject.has(JSON_KEY_LAUNCH_IN_MAIN_THREAD)) {
                                        thirdPartyLocalEmojiInMainThread = localEmojiJsonObject.getInt(JSON_KEY_LAUNCH_IN_MAIN_THREAD);
                                    }
                                }
                            }

                            if (thirdPartyJsonObject.has("analysis")) {
                                JSONObject analysisJsonObject = thirdPartyJsonObject.getJSONObject("analysis");
                                // One try covers eguan through irmonitor, so a malformed entry
                                // there skips the remaining entries of that group. netWatchDog and
                                // rds each have their own try and are applied regardless.
                                try {
                                    if (analysisJsonObject.has("eguan")) {
                                        JSONObject eGuanJsonObject = analysisJsonObject.getJSONObject("eguan");
                                        if (eGuanJsonObject.has("enable")) {
                                            thirdPartyAnalysisEguanEnable = eGuanJsonObject.getInt("enable");
                                        }
                                        if (eGuanJsonObject.has(JSON_KEY_LAUNCH_IN_MAIN_THREAD)) {
                                            thirdPartyAnalysisEguanInitInMainThread = eGuanJsonObject.getInt(JSON_KEY_LAUNCH_IN_MAIN_THREAD);
                                        }
                                    }
                                    if (analysisJsonObject.has("bugsnag")) {
                                        JSONObject bugsnagJsonObject = analysisJsonObject.getJSONObject("bugsnag");
                                        if (bugsnagJsonObject.has("enable")) {
                                            thirdPartyAnalysisBugsnagEnable = bugsnagJsonObject.getInt("enable");
                                        }
                                        if (bugsnagJsonObject.has(JSON_KEY_LAUNCH_IN_MAIN_THREAD)) {
                                            thirdPartyAnalysisBugsnagInitInMainThread = bugsnagJsonObject.getInt(JSON_KEY_LAUNCH_IN_MAIN_THREAD);
                                        }
                                    }
                                    if (analysisJsonObject.has("talkingData")) {
                                        JSONObject talkingDataJsonObject = analysisJsonObject.getJSONObject("talkingData");
                                        if (talkingDataJsonObject.has(JSON_KEY_LAUNCH_IN_MAIN_THREAD)) {
                                            thirdPartyAnalysisTalkingDataCloudInMainThread = talkingDataJsonObject.getInt(JSON_KEY_LAUNCH_IN_MAIN_THREAD);
                                        }
                                        if (talkingDataJsonObject.has("enable")) {
                                            thirdTalkingDataEnable = talkingDataJsonObject.getInt("enable");
                                        }
                                    }
                                    if (analysisJsonObject.has("tingyun")) {
                                        JSONObject tingyunJsonObject = analysisJsonObject.getJSONObject("tingyun");
                                        if (tingyunJsonObject.has(JSON_KEY_LAUNCH_IN_MAIN_THREAD)) {
                                            thirdPartyAnalysisTingyunInitInMainThread = tingyunJsonObject.getInt(JSON_KEY_LAUNCH_IN_MAIN_THREAD);
                                        }
                                        if (tingyunJsonObject.has("enable")) {
                                            thirdTingyunEnable = tingyunJsonObject.getInt("enable");
                                        }
                                    }
                                    if (analysisJsonObject.has("umeng")) {
                                        JSONObject umengJsonObject = analysisJsonObject.getJSONObject("umeng");
                                        if (umengJsonObject.has(JSON_KEY_LAUNCH_IN_MAIN_THREAD)) {
                                            thirdPartyAnalysisUmengInitInMainThread = umengJsonObject.getInt(JSON_KEY_LAUNCH_IN_MAIN_THREAD);
                                        }
                                        if (umengJsonObject.has("enable")) {
                                            thirdUmengEnable = umengJsonObject.getInt("enable");
                                        }
                                    }
                                    if (analysisJsonObject.has("cobub")) {
                                        JSONObject cobubJsonObject = analysisJsonObject.getJSONObject("cobub");
                                        if (cobubJsonObject.has(JSON_KEY_LAUNCH_IN_MAIN_THREAD)) {
                                            thirdPartyAnalysisCobubInitInMainThread = cobubJsonObject.getInt(JSON_KEY_LAUNCH_IN_MAIN_THREAD);
                                        }
                                        if (cobubJsonObject.has("enable")) {
                                            thirdCobubEnable = cobubJsonObject.getInt("enable");
                                        }
                                    }
                                    if (analysisJsonObject.has("irmonitor")) {
                                        JSONObject irmonitorJsonObject = analysisJsonObject.getJSONObject("irmonitor");
                                        if (irmonitorJsonObject.has(JSON_KEY_LAUNCH_IN_MAIN_THREAD)) {
                                            thirdPartyAnalysisIrmonitorInitInMainThread = irmonitorJsonObject.getInt(JSON_KEY_LAUNCH_IN_MAIN_THREAD);
                                        }
                                        if (irmonitorJsonObject.has("enable")) {
                                            thirdIrmonitorEnable = irmonitorJsonObject.getInt("enable");
                                        }
                                    }

                                } catch (Exception e) {
                                    LogzUtils.e(e);
                                }

                                try {
                                    if (analysisJsonObject.has("netWatchDog")) {
                                        JSONObject netWatchDogJsonObject = analysisJsonObject.getJSONObject("netWatchDog");
                                        if (netWatchDogJsonObject.has("enable")) {
                                            thirdPartyAnalysisNetWatchDogEnable = netWatchDogJsonObject.getInt("enable");
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzUtils.e(e);
                                }

                                try {
                                    if (analysisJsonObject.has("rds")) {
                                        JSONObject rdsJsonObject = analysisJsonObject.getJSONObject("rds");
                                        if (rdsJsonObject.has("enable")) {
                                            thirdPartyAnalysisRDSEnable = rdsJsonObject.getInt("enable");
                                        }
                                        if (rdsJsonObject.has("maxCacheSize")) {
                                            // maxCacheSize is read as a long and host as a string.
                                            // Both keep their previous values when omitted.
                                            thirdPartyAnalysisRDSMaxCacheSize = rdsJsonObject.getLong("maxCacheSize");
                                        }
                                        if (rdsJsonObject.has("host")) {
                                            thirdPartyAnalysisRDSHost = rdsJsonObject.getString("host");
                                        }
                                        if (rdsJsonObject.has("enableDiagnosis")) {
                                            thirdPartyAnalysisRDSEnableDiagnosis = rdsJsonObject.getInt("enableDiagnosis");
                                        }
                                        if (rdsJsonObject.has(JSON_KEY_LAUNCH_IN_MAIN_THREAD)) {
                                            thirdPartyAnalysisRdsInitInMainThread = rdsJsonObject.getInt(JSON_KEY_LAUNCH_IN_MAIN_THREAD);
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzUtils.e(e);
                                }
                            }

                        } catch (Exception e) {
                            LogzUtils.e(e);
                        }

                        if (thirdPartyJsonObject.has("push")) {
                            JSONObject pushJsonObject = thirdPartyJsonObject.getJSONObject("push");
                            try {
                                // The xiaomi and huawei entries are isolated from each other, so a
                                // malformed one does not block the other.
                                if (pushJsonObject.has("xiaomi")) {
                                    JSONObject xiaomiJsonObject = pushJsonObject.getJSONObject("xiaomi");
                                    if (xiaomiJsonObject.has("enable")) {
                                        thirdPartyPushXiaoMiEnable = xiaomiJsonObject.getInt("enable");
                                    }
                                }
                            } catch (Exception e) {
                                LogzUtils.e(e);
                            }
                            try {
                                if (pushJsonObject.has("huawei")) {
                                    JSONObject huaweiJsonObject = pushJsonObject.getJSONObject("huawei");
                                    if (huaweiJsonObject.has("enable")) {
                                        thirdPartyPushHuaweiEnable = huaweiJsonObject.getInt("enable");
                                    }
                                }
                            } catch (Exception e) {
                                LogzUtils.e(e);
                            }
                        }
                        try {
                            if (thirdPartyJsonObject.has("component")) {
                                JSONObject componentJsonObject = thirdPartyJsonObject.getJSONObject("component");
                                // Each component entry (rongCloud, x5, bqmm, iFly, logz) has its
                                // own try. Only a non-object component value skips all of them.
                                try {
                                    if (componentJsonObject.has("rongCloud")) {
                                        JSONObject rongCloudJsonObject = componentJsonObject.getJSONObject("rongCloud");
                                        if (rongCloudJsonObject.has("enable")) {
                                            thirdPartyComponentRongCloudEnable = rongCloudJsonObject.getInt("enable");
                                        }
                                        if (rongCloudJsonObject.has(JSON_KEY_LAUNCH_IN_MAIN_THREAD)) {
                                            thirdPartyComponentRongCloudInMainThread = rongCloudJsonObject.getInt(JSON_KEY_LAUNCH_IN_MAIN_THREAD);
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzUtils.e(e);
                                }
                                try {
                                    if (componentJsonObject.has("x5")) {
                                        JSONObject x5JsonObject = componentJsonObject.getJSONObject("x5");
                                        if (x5JsonObject.has("enable")) {
                                            thirdPartyComponentX5 = x5JsonObject.getInt("enable");
                                        }
                                        if (x5JsonObject.has(JSON_KEY_LAUNCH_IN_MAIN_THREAD)) {
                                            thirdPartyComponentX5InMainThread = x5JsonObject.getInt(JSON_KEY_LAUNCH_IN_MAIN_THREAD);
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzUtils.e(e);
                                }
                                try {
                                    if (componentJsonObject.has("bqmm")) {
                                        JSONObject bqmmJsonObject = componentJsonObject.getJSONObject("bqmm");
                                        if (bqmmJsonObject.has("enable")) {
                                            thirdPartyComponentBQMMEnable = bqmmJsonObject.getInt("enable");
                                        }
                                        if (bqmmJsonObject.has(JSON_KEY_LAUNCH_IN_MAIN_THREAD)) {
                                            thirdPartyComponentBQMMCloudInMainThread = bqmmJsonObject.getInt(JSON_KEY_LAUNCH_IN_MAIN_THREAD);
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzUtils.e(e);
                                }
                                try {
                                    if (componentJsonObject.has("iFly")) {
                                        JSONObject iFlyJsonObject = componentJsonObject.getJSONObject("iFly");
                                        if (iFlyJsonObject.has("enable")) {
                                            thirdPartyIFlyEnable = iFlyJsonObject.getInt("enable");
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzUtils.e(e);
                                }
                                try {
                                    if (componentJsonObject.has("logz")) {
                                        JSONObject logzJsonObject = componentJsonObject.getJSONObject("logz");
                                        if (logzJsonObject.has("level")) {
                                            thirdPartyLogzLevel = logzJsonObject.getString("level");
                                        }
                                        if (logzJsonObject.has("save")) {
                                            thirdPartyLogzSave = logzJsonObject.getInt("save");
                                        }
                                        if (logzJsonObject.has("upload")) {
                                            thirdPartyLogzUpload = logzJsonObject.getInt("upload");
                                        }
                                        if (logzJsonObject.has("fileSize")) {
                                            thirdPartyLogzFileSize = logzJsonObject.getInt("fileSize");
                                        }
                                        if (logzJsonObject.has("fileNum")) {
                                            thirdPartyLogzFileNum = logzJsonObject.getInt("fileNum");
                                        }
                                        if (logzJsonObject.has("third")) {
                                            thirdPartyLogzSdkUpload = logzJsonObject.getInt("third");
                                        }
                                        if (logzJsonObject.has("crashUpload")) {
                                            thirdPartyLogzCrashUpload = logzJsonObject.getInt("crashUpload");
                                        }
                                    }
                                } catch (Exception e) {
                                    LogzUtils.e(e);
                                }
                            }
                        } catch (Exception e) {
                            LogzUtils.e(e);
                        }
                        try {
                            if (thirdPartyJsonObject.has("game")) {
                                JSONObject gameJsonObject = thirdPartyJsonObject.getJSONObject("game");
                                if (gameJsonObject.has("werewolf")) {
                                    JSONObject gameWerewolfJsonObject = gameJsonObject.getJSONObject("werewolf");
                                    if (gameWerewolfJsonObject.has("enable")) {
                                        gameWereWolfEnable = gameWerewolfJsonObject.getInt("enable");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogzUtils.e(e);
                        }
                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }
                try {
                    if (jsonObject.has("urlReplace")) {
                        // The existing list is emptied in place before conversion. A caller still
                        // holding it from getUrlReplaceGroup sees it go empty, and the field then
                        // points to the new list. If the Gson conversion throws, the field is left
                        // as the emptied list.
                        urlReplaces.clear();
                        JSONArray urlReplaceJsonArray = jsonObject
                                .getJSONArray("urlReplace");

                        urlReplaces = new Gson().fromJson(
                                urlReplaceJsonArray.toString(),
                                new TypeToken<List<UrlReplace>>() {
                                }.getType());
                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }
                try {
                    if (jsonObject.has("JSBridge")) {
                        // The raw object is kept so getJSBridgeByFunctionName can reparse it
                        // later. parseJSBridgeJson clears the rule map first, so an exception
                        // midway leaves only the rules read before the failure.
                        mJSBridgeJson = jsonObject.getJSONObject("JSBridge");

                        parseJSBridgeJson(mJSBridgeJson);
                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }
                try {//webView
                    if (jsonObject.has("webView")) {
                        JSONObject webviewJsonObject = jsonObject.getJSONObject("webView");
                        if (webviewJsonObject.has("appScheme")) {
                            JSONObject webviewAppSchemeJson = webviewJsonObject.getJSONObject("appScheme");
                            if (webviewAppSchemeJson.has("android")) {
                                mWebviewAppScheme = webviewAppSchemeJson.getString("android");
                                LogzUtils.d("webviewAppSchemeJson=%s", mWebviewAppScheme);
                            }
                        }

                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }
                try {
                    // Every parse decides this list. It is replaced when appdnsHttp.urls exists
                    // and set to null when appdnsHttp or its urls key is missing, so
                    // {"appdnsHttp":{}} yields null.
                    if (jsonObject.has("appdnsHttp")) {
                        JSONObject appdnsHttpJsonObject = jsonObject.getJSONObject("appdnsHttp");
                        if (appdnsHttpJsonObject.has("urls")) {
                            JSONArray urlsJsonArray = appdnsHttpJsonObject.getJSONArray("urls");
                            appdnsHttpList = new Gson().fromJson(
                                    urlsJsonArray.toString(),
                                    new TypeToken<List<String>>() {
                                    }.getType());
                        } else {
                            appdnsHttpList = null;
                        }
                    } else {
                        appdnsHttpList = null;
                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }
                try {
                    if (jsonObject.has("homePageTab")) {
                        JSONObject tabJson = jsonObject.getJSONObject("homePageTab");
                        if (tabJson.has("defaultIndex")) {
                            defaultIndex = tabJson.getInt("defaultIndex");
                        }
                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }
                try {
                    // The resolver sees the whole parsed object and writes into mAppConfigArray. A
                    // resolver registered after a parse has run only takes effect on the next
                    // effectFromLocal.
                    if (null != mParamResolvers) {
                        mParamResolvers.execute(jsonObject, mAppConfigArray);
                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }
            } else {
                return false;
            }
        }
        // Also reached when extendJson is null or empty, so that case returns true with no field
        // changes.
        LogzUtils.d("effectFromLocal time=%s", System.currentTimeMillis() - startTime);
        return true;
    }

    /**
     * Set from the top-level myIpUrl string and stays null until supplied.
     */
    public String myIpUrl;

    @SuppressLint("CheckResult")
    public synchronized void effectFromLocal() {
        configId = mSP.getLong(SP_KEY_CONFIG_ID, 0L);
        timeStamp = mSP.getInt(SP_KEY_TIME_STAMP, 0);
        flag = mSP.getLong(SP_KEY_FLAG, DEFAULT_FLAG);

        // subscribeOn posts emission of the key to the main thread, and observeOn then moves the
        // map step to the computation scheduler. The store read and parseAppConfig therefore run
        // off the main thread, after effectFromLocal has returned.
        Observable.just(SP_KEY_EXTEND_JSON)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.computation())
                .map(key -> {
                    String extendJson = mSP.getString(SP_KEY_EXTEND_JSON, "");
                    LogzUtils.d("method:effectFromLocal extendJson=%s", extendJson);

                    return parseAppConfig(extendJson);

                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (completeCallBack != null) {
                    completeCallBack.onAppConfigParse();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("AppConfig", throwable.getMessage());
            }
        });

    }

    public void saveAndEffectTimeStamp(int timeStamp) {
        LogzUtils.d("method:saveAndEffectTimeStamp timeStamp=%d", timeStamp);
        // commit writes synchronously, so the new value is in the store before effectFromLocal
        // reads it back. Each save also triggers a full reparse of the extend JSON, even when only
        // the timestamp changed.
        mSP.edit().putInt(SP_KEY_TIME_STAMP, timeStamp).commit();
        effectFromLocal();
    }

    public void saveAndEffectFlag(long flag) {
        LogzUtils.d("method:saveAndEffectFlag flag=%d", flag);
        mSP.edit().putLong(SP_KEY_FLAG, flag).commit();
        effectFromLocal();
    }

    public void saveAndEffectExtendJson(String extendJson) {
        LogzUtils.d("method:saveAndEffectExtendJson extendJson=%s", extendJson);

        // Null or empty text is stored as "". parseAppConfig treats that as nothing to apply, so
        // previously parsed field values stay in memory rather than returning to defaults.
        mSP.edit().putString(SP_KEY_EXTEND_JSON,
                TextUtils.isEmpty(extendJson) ? "" : extendJson).commit();
        effectFromLocal();
    }

    public void saveAndEffectConfigId(long configId) {
        LogzUtils.d("method:saveAndEffectConfigId configId=%d", configId);
        mSP.edit().putLong(SP_KEY_CONFIG_ID, configId).commit();
        effectFromLocal();
    }

    public String getAppConfigStr() {
        // Returns the stored raw text. It can be newer than the parsed fields while a background
        // parse is still pending.
        return mSP.getString(SP_KEY_EXTEND_JSON, "");
    }

    public boolean isCheckVersion() {
        // Bits are tested against a long flag, so any set bit gives a positive result. For flag
        // 0x00A, isCheckVersion and isShowDownloadList are true and isDownloadEnable is false.
        return (flag & FLAG_FOR_CHECK_VERSION) > 0L;
    }

    public boolean isShowDownloadList() {
        return (flag & FLAG_FOR_DOWNLOAD_LIST) > 0L;
    }

    public boolean isDownloadEnable() {
        return (flag & FLAG_FOR_DOWNLOAD) > 0L;
    }

    public boolean isDownloadMaterial() {
        return (flag & FLAG_FOR_DOWNLOAD_MATERIAL) > 0L;
    }

    public boolean isBindThirdPlatformEnable() {
        return (flag & FLAG_FOR_BIND_THIRD_PLATFORM) > 0L;
    }

    public boolean isAutoPlay() {
        return (flag & FLAG_FOR_AUTO_PLAY) > 0L;
    }

    public boolean isRequestWebp() {
        return (flag & FLAG_FOR_WEBP) > 0L;
    }

    /**
     * 是否显示广告
     */
    public boolean isShowAd() {
        return (flag & FLAG_FOR_AD) > 0L;
    }

    public boolean isQQLoginEnable() {
        return (flag & FLAG_FOR_QQ_LOGIN) > 0L;
    }

    public boolean isWechatLoginEnable() {
        return (flag & FLAG_FOR_WECHAT_LOGIN) > 0L;
    }

    /**
     * 是否显隐藏弱输入框的身份信息
     */
    public boolean isHideInputIdentity() {
        // Tests bit 0x02 of mExFlag. An exFlag of 3 gives true and 1 gives false.
        return (mExFlag & 0x02) > 0L;
    }

    public boolean isWeiboLoginEnable() {
        return (flag & FLAG_FOR_WEIBO_LOGIN) > 0L;
    }

    public int getAuthConfigLevel_0() {
        // These getters return the levels last parsed from authentication.ver. Each is 0 until a
        // parse supplies it.
        return mAuthConfigLevel_0;
    }

    public int getAuthConfigLevel_1() {
        return mAuthConfigLevel_1;
    }

    public int getAuthConfigLevel_2() {
        return mAuthConfigLevel_2;
    }

    public int getAuthConfigLevel_3() {
        return mAuthConfigLevel_3;
    }

    //动态评论权限
    public int getDynamicCommentAuthLevel() {
        // Each of the following getters passes a different single-bit value to
        // AuthUtils.getAuthLevel, from 1 for live comments up to 2 * 1024 = 2048. This class
        // stores none of the results.
        return AuthUtils.getAuthLevel(256);
    }

    public int getMyLizhiEnchashmentAuthLevel() {
        return AuthUtils.getAuthLevel(2 * 1024);
    }

    public int getUploadVoiceAuthLevel() {
        return AuthUtils.getAuthLevel(1024);
    }

    public int getPostDynamicAuthLevel() {
        return AuthUtils.getAuthLevel(128);
    }

    public int getLiveCommentAuthLevel() {
        return AuthUtils.getAuthLevel(1);
    }

    public int getVoiceCommentAuthLevel() {
        return AuthUtils.getAuthLevel(4);
    }

    public int getWerewolfSendVoiceAuthLevel() {
        return AuthUtils.getAuthLevel(64);
    }

    public int getWerewolfSendMsgAuthLevel() {
        return AuthUtils.getAuthLevel(32);
    }

    public int getChatRoomMicPhoneAuthLevel() {
        return AuthUtils.getAuthLevel(16);
    }

    public int getGameChatRoomSendMsgAuthAuthLevel() {
        return AuthUtils.getAuthLevel(8);
    }

    public int getMyNewsPostNewsAuthLevel() {
        return AuthUtils.getAuthLevel(512);
    }

    public int getLiveConnectAuthLevel() {
        return AuthUtils.getAuthLevel(2);
    }

    public boolean isGameWereWolfEnable() {
        // Only the exact value 1 counts as enabled. The default is 1, so the check is true until
        // the extend JSON says otherwise.
        return gameWereWolfEnable == 1;
    }


    public boolean isThirdPartyLocalSoInMainThread() {
        // The launch-thread accessors all follow one rule: true only for the exact value 1. A
        // missing key keeps the field's declared default, which differs between components.
        return DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1 == thirdPartyLocalSoInMainThread;
    }

    public boolean isThirdPartyLocalJniInMainThread() {
        return DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1 == thirdPartyLocalJniInMainThread;
    }

    public boolean isThirdPartyLocalEmojiInMainThread() {
        return DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1 == thirdPartyLocalEmojiInMainThread;
    }

    public boolean isThirdPartyAnalysisUmengInitInMainThread() {
        return DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1 == thirdPartyAnalysisUmengInitInMainThread;
    }

    public boolean isThirdPartyAnalysisCobubInitInMainThread() {
        return DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1 == thirdPartyAnalysisCobubInitInMainThread;
    }

    public boolean isThirdPartyAnalysisIrmonitorInitInMainThread() {
        return DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1 == thirdPartyAnalysisIrmonitorInitInMainThread;
    }

    public boolean isThirdPartyAnalysisRdsInitInMainThread() {
        return DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1 == thirdPartyAnalysisRdsInitInMainThread;
    }

    public boolean isThirdPartyAnalysisEguanInitInMainThread() {
        return DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1 == thirdPartyAnalysisEguanInitInMainThread;
    }

    public boolean isThirdPartyAnalysisBugsnagInitInMainThread() {
        return DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1 == thirdPartyAnalysisBugsnagInitInMainThread;
    }

    public boolean isThirdPartyAnalysisTalkingDataCloudInMainThread() {
        return DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1 == thirdPartyAnalysisTalkingDataCloudInMainThread;
    }

    public boolean isThirdPartyAnalysisTingyunInitInMainThread() {
        return DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1 == thirdPartyAnalysisTingyunInitInMainThread;
    }

    public boolean isThirdPartyComponentRongCloudInMainThread() {
        return DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1 == thirdPartyComponentRongCloudInMainThread;
    }

    public boolean isThirdPartyComponentX5InMainThread() {
        return DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1 == thirdPartyComponentX5InMainThread;
    }

    public boolean isThirdPartyComponentAdmasterInMainThread() {
        return DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1 == thirdPartyComponentAdmasterInMainThread;
    }

    public String getLogzLevel() {
        // The logz getters return the values last parsed, or the initial field values, without any
        // validation.
        return thirdPartyLogzLevel;
    }

    public int getLogzSave() {
        return thirdPartyLogzSave;
    }

    public int getLogzUpload() {
        return thirdPartyLogzUpload;
    }

    public int getLogzFileSize() {
        return thirdPartyLogzFileSize;
    }

    public int getLogzFileNum() {
        return thirdPartyLogzFileNum;
    }

    public int getThirdPartyLogzSdkUpload() {
        return thirdPartyLogzSdkUpload;
    }

    public int getThirdPartyLogzCrashUpload() {
        return thirdPartyLogzCrashUpload;
    }

    public boolean isThirdPartyComponentRongCloudEnabled() {
        // The enable accessors compare with 1, so 0 and any other number, such as 2, read as
        // disabled.
        return thirdPartyComponentRongCloudEnable == 1;
    }

    public boolean isThirdPartyComponentBQMMEnabled() {
        return thirdPartyComponentBQMMEnable == 1;
    }

    public boolean isThirdPartyComponentBQMMCloudInMainThread() {
        return DEF_VALUE_LAUNCH_IN_MAIN_THREAD_1 == thirdPartyComponentBQMMCloudInMainThread;
    }

    public boolean isthirdPartyAnalysisAdmasterEnable() {
        return thirdPartyAnalysisAdmasterEnable == 1;
    }

    public boolean isThirdPartyPushXiaoMiEnabled() {
        return thirdPartyPushXiaoMiEnable == 1;
    }

    public boolean isThirdPartyPushHuaweiEnabled() {
        return thirdPartyPushHuaweiEnable == 1;
    }

    public boolean isThirdPartyIFlyEnable() {
        return thirdPartyIFlyEnable == 1;
    }

    public boolean isThirdPartyComponentX5() {
        // The field starts at 0, so unlike most switches here this one reads as off until
        // thirdParty.component.x5.enable sets it to 1.
        return thirdPartyComponentX5 == 1;
    }

    public boolean isThirdPartyAnalysisEguanEnable() {
        return thirdPartyAnalysisEguanEnable == 1;
    }

    public boolean isThirdPartyAnalysisBugsnagEnable() {
        return thirdPartyAnalysisBugsnagEnable == 1;
    }

    public boolean isthirdPartyAnalysisRDSEnable() {
        return thirdPartyAnalysisRDSEnable == 1;
    }

    public boolean isThirdTalkingDataEnable() {
        return thirdTalkingDataEnable == 1;
    }

    public boolean isThirdCobubEnable() {
        return thirdCobubEnable == 1;
    }

    public boolean isThirdUmengEnable() {
        return thirdUmengEnable == 1;
    }

    public boolean isThirdIrmonitorEnable() {
        return thirdIrmonitorEnable == 1;
    }

    public boolean isThirdTingyunEnable() {
        return thirdTingyunEnable == 1;
    }

    public void setParamResolver(AppConfigParamResolver resolver) {
        // Only one resolver is kept. It runs inside parseAppConfig, so the current fields are not
        // reparsed until the next effectFromLocal.
        this.mParamResolvers = resolver;
    }

    @SuppressWarnings("unchecked")
    public <T> T getAppConfigParam(int key) {
        try {
            Object result = mAppConfigArray.get(key);
            return result != null ? (T) result : null;
        } catch (ArrayIndexOutOfBoundsException e) {

        }
        return null;
    }

    /**
     * Decides whether one URL may call a bridge function. A per-function rule wins over the global
     * rule, and with neither the answer is false. "pass" always allows, "sign" delegates to the
     * permission object, "urlPattern" requires a full regex match, and any other type denies.
     */
    private boolean canUseJSBridgeByUrl(LizhiPermission iLizhiUrlPermission, String url, JsBridgeModel pJsBridgeModel) {
        // Checked first, so an empty URL is refused even under a "pass" rule.
        if (TextUtils.isNullOrEmpty(url)) {
            return false;
        }

        String type = null;
        String urlPattern = null;
        if (pJsBridgeModel != null) {
            type = pJsBridgeModel.pType;
            urlPattern = pJsBridgeModel.pUrlPattern;
        } else if (mJsBridgeModel != null) {
            type = mJsBridgeModel.pType;
            urlPattern = mJsBridgeModel.pUrlPattern;
        } else {
            return false;
        }

        if ("pass".equals(type)) {
            return true;
        }
        if ("sign".equals(type)) {
            // Delegates the decision to the supplied permission object's hasLizhiPermission, so
            // the result depends entirely on that implementation.
            return iLizhiUrlPermission.hasLizhiPermission(url);
        }
        if ("urlPattern".equals(type) && urlPattern != null) {
            // String.matches must cover the whole URL, not a substring. A "urlPattern" rule whose
            // pattern is null falls through and returns false.
            return url.matches(urlPattern);
        }

        return false;
    }

    /**
     * Entry point for bridge checks. It first honours the debug bypass, then makes sure a bridge
     * JSON exists and has been parsed into the rule map, and finally resolves the function's rule
     * and checks the URL.
     */
    public boolean getJSBridgeByFunctionName(LizhiPermission iLizhiUrlPermission, String url, String functionName) {
        if(ApplicationUtils.IS_DEBUG && !CHECK_JS_URL){
            return true;
        }

        JsBridgeModel pJsBridgeModel = null;
        // Used only when nothing has been parsed or set through setDefaultJSBridgeJson. The
        // built-in JSON declares a global urlPattern rule plus per-function entries of type sign,
        // pass and urlPattern.
        if (mJSBridgeJson == null) {
            try {
                mJSBridgeJson = new JSONObject("" +
                        "{\n" +
                        "    \"global\": {\n" +
                        "        \"type\": \"urlPattern\",\n" +
                        "        \"urlPattern\": \"^https?://([a-zA-Z0-9\\._\\-]+\\.)?(radio\\.example|radioapp\\.example)([?#/].*)?$\"\n" +
                        "    },\n" +
                        "    \"special\": [\n" +
                        "        {\n" +
                        "            \"name\": \"showGivePresent\",\n" +
                        "            \"type\": \"sign\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"requestBuyProduct\",\n" +
                        "            \"type\": \"sign\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"requestTradeProduct\",\n" +
                        "            \"type\": \"sign\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"getSupportedPaymentTypeList\",\n" +
                        "            \"type\": \"sign\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"saveImage\",\n" +
                        "            \"type\": \"sign\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"configShareUrl\",\n" +
                        "            \"type\": \"sign\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"requestPKOperation\",\n" +
                        "            \"type\": \"sign\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"getUdid\",\n" +
                        "            \"type\": \"pass\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"requestVerifySign\",\n" +
                        "            \"type\": \"pass\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"getSessionUser\",\n" +
                        "            \"type\": \"urlPattern\",\n" +
                        "            \"urlPattern\": \"(^https?://([a-zA-Z0-9\\._\\-]+\\.)?(radio\\.example|radioapp\\.example)([?#/].*)?$)|(^file://.+$)\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"playSoundEffect\",\n" +
                        "            \"type\": \"urlPattern\",\n" +
                        "            \"urlPattern\": \"(^https?://([a-zA-Z0-9\\._\\-]+\\.)?(radio\\.example|radioapp\\.example)([?#/].*)?$)|(^file://.+$)\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"closeWebView\",\n" +
                        "            \"type\": \"urlPattern\",\n" +
                        "            \"urlPattern\": \"(^https?://([a-zA-Z0-9\\._\\-]+\\.)?(radio\\.example|radioapp\\.example)([?#/].*)?$)|(^file://.+$)\"\n" +
                        "        }\n" +
                        "    ]\n" +
                        "}");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Reparsing happens only while the map is empty. Once any special entry with a name and a
        // type is stored, later calls skip this step.
        if (mJSBridgeHashMap.isEmpty() && mJSBridgeJson != null) {
            try {
                parseJSBridgeJson(mJSBridgeJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Checked after the map is prepared, so an empty name still triggers lazy parsing before
        // returning false.
        if (TextUtils.isNullOrEmpty(functionName)) {
            return false;
        }
        // A function missing from the map yields null, and canUseJSBridgeByUrl then applies the
        // global rule. With the built-in JSON, getUdid maps to "pass" and is allowed for any
        // non-empty URL, while an unlisted name is checked against the global pattern.
        pJsBridgeModel = mJSBridgeHashMap.get(functionName);


        return canUseJSBridgeByUrl(iLizhiUrlPermission, url, pJsBridgeModel);
    }

    /**
     * Builds the rule state from a JSBridge object. It clears the map, then sets the global rule
     * and adds one entry per valid special element. A null argument leaves both the map and the
     * global rule untouched.
     */
    private void parseJSBridgeJson(JSONObject json) throws JSONException {

        if (json != null) {
            mJSBridgeHashMap.clear();

            if (json.has("global")) {
                JSONObject global = json.getJSONObject("global");
                if (global != null) {
                    String type = null;
                    if (global.has("type")) {
                        type = global.getString("type");
                    }
                    String urlPattern = null;
                    if (global.has("urlPattern")) {
                        urlPattern = global.getString("urlPattern");
                    }
                    // The global rule is replaced only when type is non-empty. Otherwise the
                    // previous mJsBridgeModel, possibly from an earlier JSON, stays in effect.
                    if (!TextUtils.isNullOrEmpty(type)) {
                        mJsBridgeModel = new JsBridgeModel(type, urlPattern);
                    }
                }
            }

            if (json.has("special")) {
                JSONArray special = json.getJSONArray("special");

                if (special != null && special.length() > 0) {
                    JSONObject specialChild = null;
                    int size = special.length();
                    for (int i = 0; i < size; i++) {
                        specialChild = special.getJSONObject(i);
                        if (specialChild != null) {
                            String name = null;
                            if (specialChild.has("name")) {
                                name = specialChild.getString("name");
                            }
                            String type = null;
                            if (specialChild.has("type")) {
                                type = specialChild.getString("type");
                            }
                            String urlPattern = null;
                            if (specialChild.has("urlPattern")) {
                                urlPattern = specialChild.getString("urlPattern");
                            }

                            // Entries lacking a name or a type are dropped. With duplicate names,
                            // the later element overwrites the earlier one in the map.
                            if (!TextUtils.isNullOrEmpty(name) && !TextUtils.isNullOrEmpty(type)) {
                                JsBridgeModel pJsBridgeModel = new JsBridgeModel(type, urlPattern);
                                mJSBridgeHashMap.put(name, pJsBridgeModel);
                            }
                        }
                    }
                }
            }
        }
    }

    public List<UrlReplace> getUrlReplaceGroup() {
        return this.urlReplaces;
    }

    public List<String> getAppdnsHttpList() {
        return this.appdnsHttpList;
    }

    /**
     * Replaces the whole mapping array with the parsed elements. An element that fails to parse
     * stays null, and getReplacePageId skips nulls. A null or empty array keeps the previous
     * mapping.
     */
    private void parseJsonArrayGetReplacePageIds(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            ReplacePageId[] temps = new ReplacePageId[jsonArray.length()];
            for (int index = 0; index < jsonArray.length(); index++) {
                try {
                    temps[index] = ReplacePageId.parseJson(jsonArray.getJSONObject(index));
                } catch (JSONException e) {
                    LogzUtils.e(e);
                }
            }
            replacePageIds = temps;
        }
    }


    /**
     * Linear search where the first matching oldPageId wins. With the default mapping, 3011
     * returns 3012 and 42 returns 42 unchanged.
     */
    public int getReplacePageId(int oldId) {
        if (replacePageIds != null && replacePageIds.length > 0) {
            for (ReplacePageId replacePageId : replacePageIds) {
                if (replacePageId != null && replacePageId.oldPageId == oldId) {
                    LogzUtils.d("AppConfig getReplacePageId oldId = %s, newId = %s", oldId, replacePageId.newPageId);
                    return replacePageId.newPageId;
                }
            }
        }
        return oldId;
    }

    /**
     * Rebuilds JSON objects from each pair's toString text, skipping null slots. It returns an
     * empty array when there are no pairs.
     */
    public JSONArray replacePageIdsToJsonArray() {
        JSONArray jsonArray = new JSONArray();
        if (replacePageIds != null && replacePageIds.length > 0) {
            for (ReplacePageId replacePageId : replacePageIds) {
                if (replacePageId != null) {
                    try {
                        jsonArray.put(new JSONObject(replacePageId.toString()));
                    } catch (JSONException e) {
                        LogzUtils.e(e);
                    }
                }
            }
        }
        return jsonArray;
    }

    /**
     * Takes effect only while no bridge JSON is stored. To matter, it must be called before the
     * first getJSBridgeByFunctionName call and before a parse that includes a JSBridge key.
     */
    public void setDefaultJSBridgeJson(JSONObject defaultJSBridgeJson) {
        if (mJSBridgeJson == null) {
            mJSBridgeJson = defaultJSBridgeJson;
        }
    }

    /**
     * 是否开启新手权限认证监测点，node 1
     */
    public boolean isNeedAuthOnUploadPrivateProgram() {
        // Tests bit 0x01 of authenticationCheckPoint. The sibling accessors test 0x02, 0x04, 0x08
        // and 0x10 the same way.
        return (authenticationCheckPoint & AUTHENTICATION_CHECK_POINT_UPLOAD_PRIVATE_PROGRAM) > 0;
    }

    /**
     * 是否开启新手权限认证监测点，node 2
     */
    public boolean isNeedAuthOnUploadPublicProgram() {
        return (authenticationCheckPoint & AUTHENTICATION_CHECK_POINT_UPLOAD_PUBLIC_PROGRAM) > 0;
    }

    /**
     * 是否开启新手权限认证监测点，node 3
     */
    public boolean isNeedAuthOnRequestToPublicRadio() {
        return (authenticationCheckPoint & AUTHENTICATION_CHECK_POINT_REQUEST_TO_PUBLIC_RADIO) > 0;
    }

    /**
     * 是否开启新手权限认证监测点，node 4
     */
    public boolean isNeedAuthOnRequestLivePermission() {
        return (authenticationCheckPoint & AUTHENTICATION_CHECK_POINT_REQUEST_LIVE_PERMISSION) > 0;
    }

    /**
     * 是否开启新手权限认证监测点，node 5
     */
    public boolean isNeedAuthOnForeignLine() {
        return (authenticationCheckPoint & AUTHENTICATION_CHECK_POINT_FOREIGN_LINE) > 0;
    }

    /**
     * Hook called by parseAppConfig with the whole parsed extend JSON and the shared
     * mAppConfigArray. Exceptions it throws are caught and logged there.
     */
    public interface AppConfigParamResolver {
        void execute(JSONObject json, SparseArray<Object> configArray);
    }
}
