package com.dorvinia.cylavik.payway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pay.cylavik.dorvinia.com.core.OnPayListener;

@RunWith(RobolectricTestRunner.class)
public class PayMangerTest {

    @Test
    public void anAlipayWapOrderOpensTheH5CashierWithItsForm() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String form = "<form action=\"https://cashier.invalid/pay\"></form>";
        final List<Integer> failures = new ArrayList<>();

        PayManger.getInstance().pay(PayManger.PayChannel.ALiWap, activity, "tiya", 9L,
                new JSONObject().put("payForm", form), new OnPayListener() {
                    @Override
                    public void onPaySuccess(long orderId) {
                    }

                    @Override
                    public void onPayFail(long orderId, int status) {
                        failures.add(status);
                    }
                }, 0L);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5PaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(form, intent.getStringExtra("form"));
        assertTrue(failures.isEmpty());
    }
}
