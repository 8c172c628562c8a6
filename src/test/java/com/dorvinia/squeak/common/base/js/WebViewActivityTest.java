/*
 * Drives WebViewActivity's javascript bridge without running any javascript. send builds a
 * one-call queue, base64-encodes it into the fetch-queue navigation and passes it to the web view
 * client's shouldOverrideUrlLoading. answer waits for evaluated javascript that carries the same
 * callback id and returns its __params. openPage serves the page from a MockWebServer before each
 * test, and LongLinkTestServer handlers answer the ops that individual bridge functions send.
 * closePage destroys the activity, stops the server and, when a session exists, resets and
 * releases it so later tests start signed out. Each test groups the bridge functions of one area,
 * such as user values, sharing or audio.
 */
package com.dorvinia.squeak.common.base.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.squeak.base.base.utils.SharedPreferencesBaseUtils;
import com.dorvinia.squeak.common.base.manager.im.ChatBubbleManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.ZYVoiceMediaPlayer;
import com.dorvinia.squeak.common.base.utils.ZYVoiceRecorder;
import com.dorvinia.squeak.common.base.utils.database.dao.wallet.MyWalletDao;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app web page (WebViewActivity) from a local server: its bridge script hands the page's
 * call queue over as a "lizhi://private/setresult/SCENE_FETCHQUEUE&<base64>" navigation, and the
 * answer comes back as evaluated javascript (LizhiJSBridge._handleMessageFromLizhi) or, for what a
 * function reports later, as a page event (_triggerEventsByNameAndArg).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Serves the page the activity loads; it is started and stopped around each test.
     */
    private MockWebServer server;
    private String url;
    /**
     * Built and set up in openPage with the served url, and torn down in closePage.
     */
    private ActivityController<WebViewActivity> controller;
    /**
     * The platform WebView inside the activity's webView wrapper; its shadow records the loaded
     * url, the last evaluated javascript and the web view client.
     */
    private WebView inner;
    private ShadowWebView shadow;
    /**
     * Source of callback ids. JUnit makes a new instance for each test method, so numbering
     * restarts at 1 in every test.
     */
    private int callbackId;

    @Before
    public void openPage() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // Set before the activity is built so its setup runs with the flag already stored.
        SharedPreferencesBaseUtils.putMmkvBoolean("KEY_SERVER_AVAILABLE_DIALOG_ISOPEN", true);
        server = new MockWebServer();
        // The response is enqueued before start, so the page load gets this body.
        server.enqueue(new MockResponse().setBody("<html><body>page</body></html>"));
        server.start();
        // The address includes the server's host and port; the first test checks the loaded url
        // against it.
        url = server.url("/page.html").toString();
        // setup takes the activity through create, start and resume, so the web view has begun
        // loading when the test body runs.
        controller = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.intentFor(RuntimeEnvironment.getApplication(), url, "title")).setup();
        inner = (WebView) controller.get().webView.getWebView();
        shadow = shadowOf(inner);
    }

    @After
    public void closePage() throws Exception {
        controller.pause().stop().destroy();
        server.shutdown();
        // Only tests that set a session uid leave a session behind. Resetting and releasing it
        // keeps that signed-in user out of later tests in the same JVM.
        if (ZySessionDbHelper.getSession().hasSession()) {
            ZySessionDbHelper.getSession().reset();
            ZySessionDbHelper.release();
        }
    }

    @Test
    public void opensThePageAndABridgeCallIsAnsweredToItsCallback() throws Exception {
        // The assertion message is the loaded url itself, so a failure shows what was actually
        // loaded.
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(url));
        // getAppName takes no params; only the presence of the appName key is checked.
        JSONObject answer = call("getAppName", new JSONObject());
        assertTrue(answer.toString(), answer.has("appName"));
    }

    @Test
    public void thePageLearnsWhichFunctionsAreRegistered() throws Exception {
        // isSupportFunc answers "success" for a function the bridge registers, like scToast, and
        // "failed" for one it does not, like openCamera.
        assertEquals("success", call("isSupportFunc", new JSONObject().put("funcName", "scToast")).getString("status"));
        assertEquals("failed", call("isSupportFunc", new JSONObject().put("funcName", "openCamera")).getString("status"));
    }

    @Test
    public void userCallsAnswerTheSignedInUsersValues() throws Exception {
        List<String> tokenAsked = new CopyOnWriteArrayList<>();
        // Each token request's url is recorded so the test can count the requests and check which
        // address they carry.
        LongLinkTestServer.handle("/op/20489", request -> {
            try {
                tokenAsked.add(ZYCommonBusinessPtlbuf.RequestH5Params.parseFrom(request.getBody().readByteArray()).getUrl());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYCommonBusinessPtlbuf.ResponseH5Params.newBuilder()
                    .setRcode(0).setToken("token-3003").build().toByteArray()));
        });
        LongLinkTestServer.startProxy();
        // The session uid and in-memory user are set before the calls, which answer from them.
        // Values come back as strings, so age 27 is read as "27".
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        User me = new User(3003L, "Mia", "https://img.example.org/mia.png");
        me.city = "Lisbon";
        me.age = 27;
        UserManager.INSTANCE.saveUserOnlyMem(me);

        JSONObject user = call("getSessionUser", new JSONObject());
        assertEquals("3003", user.getString("id"));
        assertEquals("Mia", user.getString("nickname"));
        assertEquals("Lisbon", user.getString("city"));
        assertEquals("27", user.getString("age"));
        assertEquals("https://img.example.org/mia.png", user.getString("portrait"));
        assertEquals("3003", call("getSessionUserId", new JSONObject()).getString("id"));

        // the token is asked for the page's address, then kept for it
        assertEquals("token-3003", call("getToken", new JSONObject()).getString("token"));
        // Exactly one request was sent, and it carried the web view's current url.
        assertEquals(1, tokenAsked.size());
        assertEquals(inner.getUrl(), tokenAsked.get(0));
        // With needRefresh false the kept token is returned, so the request count stays at 1.
        assertEquals("token-3003", call("getToken", new JSONObject().put("needRefresh", false)).getString("token"));
        assertEquals(1, tokenAsked.size());

        JSONObject app = call("getAppInfo", new JSONObject());
        // deviceId and version must equal what MobileUtils reports for this application.
        assertEquals(MobileUtils.getDeviceId(), app.getString("deviceId"));
        assertEquals(MobileUtils.getVersionNameFromManifest(RuntimeEnvironment.getApplication()), app.getString("version"));

        // the page signs the user out: the session ends and the page closes
        assertEquals("success", call("logout", new JSONObject()).getString("status"));
        // idle sleeps 50 ms and then runs the main looper, so steps the logout posted have run
        // before the session and finishing are checked.
        idle();
        assertFalse(ZySessionDbHelper.getSession().hasSession());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aSignedPageIsVerifiedByTheServerAndTrusted() throws Exception {
        List<ZYCommonBusinessPtlbuf.RequestH5VerifySign> asked = new CopyOnWriteArrayList<>();
        // The whole request is kept so url, udid, sign and extraData can each be checked.
        LongLinkTestServer.handle("/op/20491", request -> {
            try {
                asked.add(ZYCommonBusinessPtlbuf.RequestH5VerifySign.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYCommonBusinessPtlbuf.ResponseH5VerifySign.newBuilder()
                    .setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        // the page signs with the udid the app gave it; the server checks the sign for the page's address
        String udid = call("getUdid", new JSONObject()).getString("udid");
        assertEquals(udid, controller.get().webView.getUdId());
        // The call's own answer only acknowledges the request; the server's result arrives later
        // as the verifySignFinish event awaited next.
        assertEquals("success", call("requestVerifySign", new JSONObject().put("sign", "c2lnbmVk")
                .put("extraData", "{\"scene\":1}")).getString("status"));
        String finish = awaitJs("\"verifySignFinish\"");
        assertTrue(finish, finish.contains("\"status\":\"success\""));
        assertEquals(1, asked.size());
        assertEquals(inner.getUrl(), asked.get(0).getUrl());
        assertEquals(udid, asked.get(0).getUdid());
        assertEquals("c2lnbmVk", asked.get(0).getSign());
        assertEquals("{\"scene\":1}", asked.get(0).getExtraData());
        // After the server accepts the sign, the wrapper grants bridge permission to the page's
        // current url.
        assertTrue(controller.get().webView.hasLizhiPermission(inner.getUrl()));
    }

    @Test
    public void actionCallsOpenTheirTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an action's scheme opens its page through the app's router
        JSONObject action = new JSONObject().put("scheme", "common/webView")
                .put("extraData", new JSONObject().put("url", "https://example.org/next"));
        assertEquals("success", call("toAction", new JSONObject().put("action", action.toString())).getString("status"));
        // The router's start may be posted to the main thread, so the looper is idled before the
        // intent is read.
        idle();
        // The router's start is read from the application's shadow, not the activity's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.org/next", next.getStringExtra("url"));

        // another app: is it on the device, and its page in the store
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // Installing a package in the shadow package manager makes isInstalledApp answer 1 for it.
        shadowOf(app.getPackageManager()).installPackage(game);
        assertEquals(1, call("isInstalledApp", new JSONObject().put("packageName", "com.example.game")).getInt("isInstalled"));
        // openStore's answer is not awaited. peekNextStartedActivity leaves the intent queued, so
        // getNextStartedActivity can take it after the wait.
        send("openStore", new JSONObject().put("pkg", "com.example.game"));
        LongLinkTestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is a market details address built from the pkg param.
        assertEquals("market://details?id=com.example.game", store.getDataString());

        // a short buzz
        assertEquals("success", call("vibrateFeedback", new JSONObject().put("time", 50)).getString("status"));
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        assertEquals(50, vibrator.getMilliseconds());
    }

    @Test
    public void afterAPurchaseThePageRefreshesTheUsersCoinsAndWornItem() throws Exception {
        // Both handlers ignore the request and always return the same wallet and worn item.
        LongLinkTestServer.handle("/op/22292", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseMyWallet.newBuilder().setRcode(0)
                        .setWallet(ZYBasicModelPtlbuf.wallet.newBuilder().setCoin(120).setGoldBeans(45))
                        .build().toByteArray())));
        LongLinkTestServer.handle("/op/22344", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseGetMyWearItem.newBuilder().setRcode(0).setWearItem("3")
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();
        // uid 3003 is the user whose wallet is stored and whose chat bubble is checked below.
        ZySessionDbHelper.getSession().setSessionUid(3003L);

        // the wallet is asked for again and kept for the user
        send("refreshCoinAmount", new JSONObject());
        // The wallet refresh runs asynchronously, so the test waits until the stored coin count
        // reaches 120; the gold-bean count of 45 comes from the same reply.
        LongLinkTestServer.waitFor(() -> MyWalletDao.getInstance().getMyCoin() == 120);
        assertEquals(120, MyWalletDao.getInstance().getMyCoin());
        assertEquals(45, MyWalletDao.getInstance().getMyGoldBean());

        // the user's chat bubble (worn item 3) is asked for again
        assertEquals("success", call("finishUseItem", new JSONObject().put("used", 1).put("itemId", "3")).getString("status"));
        LongLinkTestServer.waitFor(() -> ChatBubbleManager.getInstance().isShowBubble(3003L));
        assertTrue(ChatBubbleManager.getInstance().isShowBubble(3003L));
    }

    @Test
    public void pageCallsChangeTheScreenAndCloseIt() throws Exception {
        WebViewActivity page = controller.get();
        // The width and height params are applied to the wrapper's layout params as given, 320 by
        // 240.
        assertEquals("success", call("scSetWebViewSize", new JSONObject().put("width", 320).put("height", 240)).getString("status"));
        assertEquals(320, page.webView.getLayoutParams().width);
        assertEquals(240, page.webView.getLayoutParams().height);

        call("scShowLoading", new JSONObject());
        // The loading dialog is taken as the latest dialog, and scHideLoading must dismiss that
        // same dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        call("scHideLoading", new JSONObject());
        assertFalse(loading.isShowing());

        call("scToast", new JSONObject().put("content", "Saved"));
        assertEquals("Saved", toastText());
        // showPrompt's toast may be posted, so idle runs it before the toast text is read.
        assertEquals("success", call("showPrompt", new JSONObject().put("type", 0).put("msg", "Welcome")).getString("status"));
        idle();
        assertEquals("Welcome", toastText());

        // the alert answers with the pressed button's id: its first action is the left button
        String alertId = send("scAlert", new JSONObject().put("title", "Leave?").put("message", "Your draft is kept")
                .put("actions", new JSONArray()
                        .put(new JSONObject().put("onPressId", 1).put("text", "Stay"))
                        .put(new JSONObject().put("onPressId", 2).put("text", "Leave"))));
        // The alert appears after send returns, so the test waits until the latest dialog is no
        // longer the loading one.
        LongLinkTestServer.waitFor(() -> ShadowDialog.getLatestDialog() != loading);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The view with id dialog_cancel carries the second action's text. Pressing it must answer
        // that action's onPressId 2, returned as the string "2".
        TextView right = alert.findViewById(com.dorvinia.squeak.base.R.id.dialog_cancel);
        assertEquals("Leave", right.getText().toString());
        right.performClick();
        assertEquals("2", answer(alertId).getString("onPressId"));

        // closeWebView answers success and finishes the activity.
        assertEquals("success", call("closeWebView", new JSONObject()).getString("status"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareCallsHandTheContentToTheShareModule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // isSupportShare reports true for platform 33.
        assertTrue(call("isSupportShare", new JSONObject().put("platform", 33)).getBoolean("isSupport"));

        // a web page's share to "copy link" puts its text and address on the clipboard
        assertEquals("success", call("shareImage", new JSONObject().put("platform", 100)
                .put("content", "Join my room").put("url", "https://example.org/r/7")).getString("status"));
        // For platform 100 the clipboard gets content and url joined by a newline, for example
        // "Join my room" followed by the url on the next line.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Join my room\nhttps://example.org/r/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a picture goes to the system's share sheet; the page hears of it as "shareFinish"
        File picture = new File(app.getCacheDir(), "card.png");
        // The PNG constant's decoded bytes are written to a cache file, so shareImage gets a real
        // image path.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        send("shareImage", new JSONObject().put("platform", 101).put("shareType", 1).put("image", picture.getAbsolutePath()));
        // The page is told of the share through a shareFinish event whose statusCode is 0.
        assertTrue(awaitJs("\"shareFinish\"").contains("\"statusCode\":0"));
        Intent sheet = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent sent = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", sent.getType());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // a picture drawn by the page is kept in the gallery (DCIM)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreOnDisk gallery = Robolectric.setupContentProvider(MediaStoreOnDisk.class, MediaStore.AUTHORITY);
        // For saveImage the image param is the base64 text itself, not a file path. errCode comes
        // back as the string "0".
        JSONObject saved = call("saveImage", new JSONObject().put("image", PNG));
        assertEquals("success", saved.getString("status"));
        assertEquals("0", saved.getString("errCode"));
        // One insert means one file, placed in public DCIM and non-empty once the app has written
        // to it.
        assertEquals(1, gallery.files.size());
        File kept = gallery.files.get(0);
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), kept.getParentFile());
        assertTrue(kept.length() > 0);

        // "shareUrl" of the system kind shares the address as text
        send("shareUrl", new JSONObject().put("type", 3).put("url", "https://example.org/event"));
        // shareUrl answers later, so the test waits until a start is queued before taking the
        // chooser.
        LongLinkTestServer.waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent textSheet = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, textSheet.getAction());
        Intent text = textSheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.org/event", text.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing also stores SHARE_SOURCE "webPage" on the activity's own intent.
        assertEquals("webPage", controller.get().getIntent().getStringExtra("SHARE_SOURCE"));
    }

    @Test
    public void audioCallsPlayAndRecordThroughTheAppsPlayerAndRecorder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a sound the page keeps on the device: played by the app's media player, which tells the page
        String tone = "file://" + new File(app.getCacheDir(), "tone.mp3").getAbsolutePath();
        // Robolectric's media player knows only registered sources. This one gets a 3000 ms
        // duration and a 500 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone), new ShadowMediaPlayer.MediaInfo(3000, 500));
        assertEquals("success", call("playUrl", new JSONObject().put("url", tone)).getString("status"));
        // Moving the main looper clock 500 ms completes preparation, so playback starts and the
        // page is told playStatus 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        String playing = awaitJs("\"playUrlStatus\"");
        assertTrue(playing, playing.contains("\"playStatus\":1"));
        assertTrue(ZYVoiceMediaPlayer.getInstance().isPlaying());
        assertEquals("success", call("stopPlayUrl", new JSONObject()).getString("status"));
        // stopPlayUrl stops the shared player, so isPlaying turns false.
        assertFalse(ZYVoiceMediaPlayer.getInstance().isPlaying());

        // a take through the app's recorder: its file goes back to the page
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals("success", call("startRecordVoice", new JSONObject()).getString("status"));
        // The recorder's file exists as soon as recording starts.
        File take = ZYVoiceRecorder.getInstance().getAudioFile();
        assertTrue(take.exists());
        // the recorder drops a take shorter than a second (wall clock)
        Thread.sleep(1100);
        JSONObject recorded = call("stopRecordVoice", new JSONObject());
        assertEquals("file:///" + take.getAbsolutePath(), recorded.getString("localFileUrl"));
        assertEquals(1, recorded.getInt("duration"));
        assertEquals(take.length(), recorded.getLong("fileSize"));
    }

    /**
     * The device's media store (MediaStore's "media" provider), which Robolectric does not have:
     * an inserted row's file is kept under its relative path with its display name. (Robolectric's
     * resolver hands out a row's output stream itself: a ParcelFileDescriptor does not open here.)
     */
    public static class MediaStoreOnDisk extends ContentProvider {
        /**
         * Files in insert order. A row's id is the list size after adding, so the first insert
         * gets id 1.
         */
        final List<File> files = new CopyOnWriteArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // RELATIVE_PATH is resolved under public external storage, and its directory is
            // created before the file is named.
            File dir = Environment.getExternalStoragePublicDirectory(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            dir.mkdirs();
            File file = new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            files.add(file);
            // For example, the first insert returns the given uri with "/1" appended.
            Uri row = ContentUris.withAppendedId(uri, files.size());
            // what the app writes to the row goes to its file
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return row;
        }

        /**
         * Only insert is backed. query and getType answer null, and delete and update report zero
         * rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A 1 x 1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** The page calls one function and waits for its answer (the callback's params). */
    private JSONObject call(String func, JSONObject params) throws Exception {
        // Sends the call and blocks until its answer arrives.
        return answer(send(func, params));
    }

    /** The page's bridge script hands over a queue of one call; returns the call's callback id. */
    private String send(String func, JSONObject params) throws Exception {
        // The id is incremented before use, so a test's first call has id "1".
        String id = String.valueOf(++callbackId);
        // The message has the same shape the page's bridge script queues: type "call", the
        // function name, the callback id and the params object.
        JSONObject message = new JSONObject().put("__msg_type", "call").put("func", func)
                .put("__callback_id", id).put("params", params);
        String queue = new JSONArray().put(message).toString();
        // NO_WRAP keeps the base64 on one line, so the navigation url has no line breaks.
        String navigation = "lizhi://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(queue.getBytes("UTF-8"), Base64.NO_WRAP);
        // A true return shows the client took over the navigation instead of loading it.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(inner, navigation));
        return id;
    }

    private JSONObject answer(String id) throws Exception {
        // The id is matched together with its closing quote, so waiting for "1" is not satisfied
        // by an answer for "12".
        String js = awaitJs("\"__callback_id\":\"" + id + "\"");
        assertTrue(js, js.startsWith("javascript:LizhiJSBridge._handleMessageFromLizhi("));
        // The JSON between the first "(" and the last ")" is the bridge message; its __params
        // object is the function's answer.
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getJSONObject("__params");
    }

    private String awaitJs(String part) throws Exception {
        // Polls through LongLinkTestServer.waitFor until the last evaluated javascript contains
        // the given part; only the most recent evaluation is looked at.
        LongLinkTestServer.waitFor(() -> shadow.getLastEvaluatedJavascript() != null
                && shadow.getLastEvaluatedJavascript().contains(part));
        String js = shadow.getLastEvaluatedJavascript();
        // This assertion reports the actual javascript text if the wait ended without a match.
        assertTrue(js, js != null && js.contains(part));
        return js;
    }

    private static void idle() throws Exception {
        // The sleep gives background work time to post its result, and idle then runs what was
        // posted to the main thread.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toastText() {
        // Toasts use their own layout, so the text is read from its tvMsg view.
        return ShadowToast.getLatestToast().getView().<TextView>findViewById(com.dorvinia.squeak.base.R.id.tvMsg).getText().toString();
    }
}
