/*
 * Runs a whole NetCheckTask against a local server that answers the address-list request with 404,
 * recording each callback in order in a thread-safe list. The check must end through onSuccess
 * within 20 s. It must also show the callbacks in a fixed order, one request for the list path,
 * and a result that still carries the device-information sections.
 */
package com.dorvinia.cylavik.netcheck.checker.netchecktask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorvinia.cylavik.netcheck.checker.callback.NetCheckCallBack;
import com.dorvinia.cylavik.netcheck.checker.model.CheckAddressBean;
import com.dorvinia.cylavik.netcheck.checker.model.NetCheckConfig;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The network check as the diagnosis runs it: device information first, then the address list
 * from the list URL (a server on 127.0.0.1 here); a list the server does not have (404) skips the
 * network tests and reports what was gathered so far as the result.
 */
@RunWith(RobolectricTestRunner.class)
public class NetCheckTaskTest {

    @Test
    public void anAddressListThatIsNotThereEndsTheCheckWithTheDeviceInformation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationContext.init(context);
        MockWebServer server = new MockWebServer();
        // One queued 404 answers the single list request whatever path is asked; the path is
        // checked afterwards through takeRequest.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        // Set through the static NetCheckConfig, so the list URL stays in force for tasks made
        // later in this JVM.
        NetCheckConfig.setCdnListUrl(server.url("/feedback/list.json").toString());

        // Callbacks may arrive on other threads, hence the copy-on-write list, the latch and the
        // one-element result array.
        List<String> seen = new CopyOnWriteArrayList<>();
        CountDownLatch ended = new CountDownLatch(1);
        JSONObject[] result = new JSONObject[1];
        NetCheckTask task = new NetCheckTask(context, new NetCheckCallBack() {
            public void loadCheckAddressBean(CheckAddressBean bean, String errorInfo) { seen.add("list " + bean.getResultCode()); }
            public void onStart() { seen.add("start"); }
            public void netCheckProgress(int checkType, Object obj, int netCheckType, int total, String current) { seen.add("progress"); }
            // onSuccess is not added to seen; it keeps the result and releases the latch, so the
            // order string ends with the result listener's entry.
            public void onSuccess(JSONObject obj, String text, String netCheckType) {
                result[0] = obj;
                ended.countDown();
            }
            // A failure also releases the latch, so the test fails on the order string instead of
            // waiting the full 20 s.
            public void onFailed(JSONObject obj, Exception e, String netCheckType) { seen.add("failed " + e); ended.countDown(); }
            public void onCheckTypeChange(int checkType, String text) { seen.add("type " + checkType); }
            public void onNetDisconn(String error) { seen.add("disconnected"); }
        });
        task.setResultListener(new com.dorvinia.cylavik.netcheck.checker.callback.NetCheckResultListener() {
            public void onSuccess(JSONObject jsonObject, String cdnUrl, String errCode, int responseCode, int switchTimeS) { seen.add("result " + responseCode); }
            public void onFail(Exception exception) { seen.add("result failed"); }
        });
        task.executeNetTask();

        assertTrue(seen.toString(), ended.await(20, TimeUnit.SECONDS));
        // The expected order is start, check types 1, 2 and 0 as each step begins, the list
        // callback with code 404, then the result listener with that code. No progress entry
        // appears, because the network tests are skipped.
        assertEquals("[start, type 1, type 2, type 0, list 404, result 404]", seen.toString());
        assertEquals("/feedback/list.json", server.takeRequest().getPath());
        // Even without an address list, the result holds the http-appdns and cdntest sections.
        assertTrue(result[0].toString(), result[0].has("http-appdns") && result[0].has("cdntest"));
        server.shutdown();
    }
}
