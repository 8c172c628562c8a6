/*
 * Follows the purchase-records screen from navigation to a filled list. A LongLinkTestServer
 * handler answers the records op with one record and remembers the request's type field, and the
 * "pay" router module is registered first. NavActivityUtils.startBuyRecordActivity is then called
 * from a throwaway BaseActivity. The captured intent builds BuyRecordActivity, whose adapter is
 * polled while the main looper is idled, because the reply arrives off the main thread. The
 * asserted type 4 is the argument passed to startBuyRecordActivity, so this shows it travels
 * through the intent into the request.
 */
package com.dorvinia.squeak.common.base.coins.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.coins.model.bean.TransationRecordBean;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.zhiya.protocol.ZYPaymentBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPaymentModelPtlbuf;
import com.elvofen.pay.R;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The wallet's records entry opens the purchase records (route pay/recordPage) for gold beans,
 * listing the records the server sends (op 24580 on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyRecordActivityTest {

    @Test
    public void theGoldBeanRecordsFromTheServerAreListed() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        AtomicInteger askedType = new AtomicInteger();
        // The handler records the requested type from the request body; a parse failure is
        // rethrown unchecked since the lambda cannot throw checked exceptions.
        LongLinkTestServer.handle("/op/24580", request -> {
            try {
                askedType.set(ZYPaymentBusinessPtlbuf.RequestTransactionRecords.parseFrom(request.getBody().readByteArray()).getType());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // One record with isLastPage set to 1, so the list is expected to hold exactly one
            // item after loading.
            return new MockResponse().setBody(new Buffer().write(
                    ZYPaymentBusinessPtlbuf.ResponseTransactionRecords.newBuilder().setRcode(0).setIsLastPage(1)
                            .addRecords(ZYPaymentModelPtlbuf.transactionRecord.newBuilder()
                                    .setContent("Gift to Ada").setTime(1700000000L).setType(2).setAmount(30))
                            .build().toByteArray()));
        });
        LongLinkTestServer.startProxy();
        // The pay module is registered before navigating, so the records page's route can be
        // resolved.
        LZRouterNav.getInstance().registerModule("pay");

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startBuyRecordActivity(fromController.get(), 4);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        // The source activity is only needed for its started intent, so it is torn down right
        // after the intent is taken.
        fromController.pause().stop().destroy();
        assertEquals(BuyRecordActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<BuyRecordActivity> controller = Robolectric.buildActivity(BuyRecordActivity.class, started).setup();
        try {
            BuyRecordActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.rvRecord);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            // Polls for up to 20 s. Each pass idles the main looper so posted callbacks run, then
            // sleeps 20 ms so the network thread can progress. The loop stops as soon as the
            // adapter has data, and a timeout surfaces through the assertions below.
            long end = System.currentTimeMillis() + 20_000;
            while (adapter.getData().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(4, askedType.get());
            assertEquals(1, adapter.getData().size());
            assertEquals("Gift to Ada", ((TransationRecordBean) adapter.getData().get(0)).getRecord().getContent());
        } finally {
            // Destroyed in finally, so a failing assertion does not leave the activity running
            // into later tests.
            controller.pause().stop().destroy();
        }
    }
}
