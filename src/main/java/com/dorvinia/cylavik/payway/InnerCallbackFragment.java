package com.dorvinia.cylavik.payway;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import pay.cylavik.dorvinia.com.core.OnPayListener;
import pay.cylavik.dorvinia.com.core.PaymentResultQuery;

/**
 * 内部FM 将 支付结果返回 客户端
 */
public class InnerCallbackFragment extends Fragment {


    /**
     * Request code for launches of H5PaymentActivity; onActivityResult treats it the same as
     * WEIXIN_CALL.
     */
    private static final int H5PAY_CALL = 1001;
    private static final int WEIXIN_CALL = 1000;

    private OnPayListener listener;
    private PayManger.PayChannel payChannel;
    private JSONObject params;

    /**
     * Built in dispatchPayment before any launch, and left null when channel or params are
     * missing, which is why onActivityResult checks it.
     */
    private PaymentResultQuery query;
    private long orderId;
    private String appId;


    /**
     * Values are kept in fields rather than an arguments bundle, so they exist only on this
     * instance; setRetainInstance in onCreate keeps that instance across configuration changes.
     */
    public static InnerCallbackFragment newInstance(PayManger.PayChannel channel, JSONObject params, String apId, long orderId, OnPayListener listener) {
        InnerCallbackFragment fragment = new InnerCallbackFragment();
        fragment.payChannel = channel;
        fragment.params = params;
        fragment.listener = listener;
        fragment.orderId = orderId;
        fragment.appId = apId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment's onCreate does not run again after a configuration change, so the
        // payment is dispatched once for each instance.
        setRetainInstance(true);
        dispatchPayment();
    }

    /**
     * 根据支付渠道调起支付
     */
    private void dispatchPayment() {

        // Every setup failure in this class reports -2, from missing data through to a launch that
        // throws.
        if (payChannel == null || params == null) {
            if (listener != null) {
                Logz.tag("PayWay").e("H5支付渠道和参数信息不完整，channel=%s，params=%s", payChannel, params);
                listener.onPayFail(orderId, -2);
            }
            return;
        }

        query = new PaymentResultQuery(appId, orderId, listener, 12000L);

        // WeiXinWap needs only payUrl, while the other three web channels read their own keys in
        // openH5AndPay.
        switch (payChannel) {
            // 微信
            case WeiXinWap:
                getWeixinUrlAndPay(params);
                break;
            case PayPal:
            case CreditCard:
            case ALiWap:
                openH5AndPay(params);
                break;
            default:
                Logz.tag("PayWay").e("H5支付渠道不匹配，channel=%s", payChannel.toString());
                listener.onPayFail(orderId, -2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes lead to the same server query, and resultCode is never read, so a
        // cancel or back press still ends in a query.
        if (requestCode == WEIXIN_CALL || requestCode == H5PAY_CALL) { // 微信支付的结果只能去查询拿
            if (query != null) {
                query.query();
            }
        }
    }


    /**
     * 创信用卡订单所需参数
     */
    private void openH5AndPay(JSONObject jsonPaymentParams) {
        try {
            String redirectValue = null;
            String redirectType;
            String form = null;
            // At most one of redirectValue and form ends up set: a CreditCard redirectType of
            // "form" yields HTML, and any other redirectType yields a URL; getString throws
            // JSONException when a key is missing, which the catch handles.
            if (this.payChannel == PayManger.PayChannel.CreditCard) {
                redirectType = jsonPaymentParams.getString("redirectType");
                if (redirectType != null && redirectType.equals("form")) {
                    form = jsonPaymentParams.getString("redirectValue");
                } else {
                    redirectValue = jsonPaymentParams.getString("redirectValue");
                }
            } else if (this.payChannel == PayManger.PayChannel.PayPal) {
                // Each registered bridge receives this order id, so getPayPalOrderId on any of
                // them returns it while the page is open.
                redirectValue = jsonPaymentParams.getString("confirmUrl");
                Map<String, PayJsInterface> payJsInterfaceMap = PayManger.getInstance().getPayJsInterfaceMap();
                Set<Map.Entry<String, PayJsInterface>> entries = payJsInterfaceMap.entrySet();
                Iterator iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, PayJsInterface> next = (Map.Entry<String, PayJsInterface>) iterator.next();
                    PayJsInterface value = next.getValue();
                    value.orderId = orderId;
                }
            } else if (this.payChannel == PayManger.PayChannel.ALiWap) {
                form = jsonPaymentParams.getString("payForm");
            }
            // Catches keys that are present but hold an empty value, and also a channel that no
            // branch above handled.
            if (TextUtils.isEmpty(redirectValue) && TextUtils.isEmpty(form)) {
                Logz.tag("PayWay").e("H5支付渠道和参数信息不完整，channel=%s，params=%s", payChannel, jsonPaymentParams);
                listener.onPayFail(orderId, -2);
                return;
            }
            Intent intent = new Intent(getContext(), H5PaymentActivity.class);
            intent.putExtra("url", redirectValue);
            intent.putExtra("form", form);
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult with H5PAY_CALL.
            startActivityForResult(intent, H5PAY_CALL);
        } catch (Exception e) {

            // Both branches report -2 and differ only in the message they log.
            if (e instanceof JSONException) {
                Logz.tag("PayWay").e(e, "h5支付参数获取失败");
                listener.onPayFail(orderId, -2);
            } else {
                Logz.tag("PayWay").e(e, "网页支付调起失败");
                listener.onPayFail(orderId, -2);
            }
        }

    }

    /**
     * 微信H5支付
     */
    private void getWeixinUrlAndPay(JSONObject jsonPaymentParams) {

        try {
            String payUrl = jsonPaymentParams.getString("payUrl");
            if (TextUtils.isEmpty(payUrl)) {
                Logz.tag("PayWay").e("H5支付渠道和参数信息不完整，channel=%s，params=%s", payChannel, jsonPaymentParams);
                listener.onPayFail(orderId, -2);
                return;
            }

            if (!payUrl.startsWith("weixin://")) {
                Intent intent = new Intent(getContext(), H5PaymentActivity.class);
                intent.putExtra("url", payUrl);
                startActivityForResult(intent, H5PAY_CALL);
                return;
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(payUrl));
            startActivityForResult(intent, WEIXIN_CALL);

        } catch (Exception e) {

            if (e instanceof JSONException) {
                Logz.tag("PayWay").e(e, "微信h5支付参数获取失败");
                listener.onPayFail(orderId, -2);
            } else {
                Logz.tag("PayWay").e(e, "微信调起失败");
                listener.onPayFail(orderId, -2);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // These overrides only forward lifecycle and visibility events to the analytics helper for
        // auto-tracking and take no part in the payment flow.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
