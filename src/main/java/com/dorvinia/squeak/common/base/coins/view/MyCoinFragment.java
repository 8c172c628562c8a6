/*
 * Shows the user's coin balance and a grid of coin products, and runs a purchase through an IPay
 * proxy when a product is chosen. onCreateView sets up the pay proxy, the views, the agreement
 * link and a MyCoinsPresenter, then registers for wallet events. The presenter calls back through
 * the IView methods to render the balance, the products and the promotion text. onResume asks the
 * presenter for the product list that matches the current pay way and triggers a wallet event,
 * whose handler re-renders the balance. The mIsPayRequest flag is shared by onResume and showPay:
 * while a purchase is outstanding, neither reloads products nor starts another payment, and each
 * pay callback clears the flag.
 */
package com.dorvinia.squeak.common.base.coins.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.BidiFormatter;

import com.appsflyer.AppsFlyerLib;
import com.elvofen.pay.IPay;
import com.elvofen.pay.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.UrlConstantsConfig;
import com.dorvinia.squeak.base.base.models.Wallet;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ProxyService;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.coins.adapter.CoinsProductAdapter;
import com.dorvinia.squeak.common.base.coins.component.IMyCoinsComponent;
import com.dorvinia.squeak.common.base.coins.presenter.MyCoinsPresenter;
import com.dorvinia.squeak.common.base.event.MyWalletEvent;
import com.dorvinia.squeak.common.base.fragments.BaseFragment;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.manager.wallet.MyWalletManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYPaymentModelPtlbuf;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCoinFragment extends BaseFragment implements IMyCoinsComponent.IView, View.OnClickListener {

    /**
     * Inflated in onCreateView; initView looks up every child view from it, so it must be set
     * first.
     */
    private View mRootView;
    private TextView tvProtocol, tvMyCoinsCount, tvMyRecord, tvDiscountTips;
    private GridView gvProductList;
    private CoinsProductAdapter coinsProductAdapter;
    private IMyCoinsComponent.IPresenter mIPresenter;
    private IPay mPay;
    private LinearLayout llDiscountTips;
    /**
     * Set only by newInstance and reported as the "source" value in recharge result events; it
     * stays null when the fragment is built any other way.
     */
    public String mSource;
    private boolean mIsPayRequest;//This means the purchase request has been launched
    /**
     * Built once when the class loads, from the configured host, and opened by the clickable part
     * of the agreement text.
     */
    private static final String AUTH_URL = UrlConstantsConfig.Companion.getHost() + "/app-views/#/agreement-purchase";

    /**
     * Obtains the IPay implementation from ProxyService and initializes it with the host activity;
     * onResume and showPay rely on mPay once the view has been created.
     */
    private void initGooglePay() {
        mPay = ProxyService.getProxyService(IPay.class);
        mPay.init(getActivity());
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/coins/view/MyCoinFragment");
        LogzTagUtils.i("GooglePay initGooglePay 初始化 GooglePay and start");
    }

    private void initProtocol() {
        String text = ResUtil.getString(R.string.agree_recharge_auth_protocol);
        String highLightText = ResUtil.getString(R.string.agree_recharge_auth_protocol_high_light);
        int index = text.indexOf(highLightText);
        // When the sentence lacks the phrase, the view keeps its layout text and no link is added.
        if (index == -1) {
            return;
        }
        final SpannableString spanString = new SpannableString(text);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
        spanString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                // Opens the agreement page in the in-app web view, with a localized title.
                Intent intent = WebViewActivity.intentFor(getContext(), AUTH_URL, getString(R.string.recharge_auth_protocol_title));
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }


            // Draws the link in a fixed color with no underline instead of the default link style.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#7a81ff"));
                ds.setUnderlineText(false);
            }
        }, index, index + highLightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(spanString, TextView.BufferType.SPANNABLE);

    }

    /**
     * Binds the views and wires the clicks; the adapter starts with an empty list that
     * renderProductList later replaces.
     */
    private void initView() {
        tvProtocol = mRootView.findViewById(R.id.tvProtocol);
        tvMyCoinsCount = mRootView.findViewById(R.id.tvMyCoinsCount);
        tvMyRecord = mRootView.findViewById(R.id.tv_my_record);
        gvProductList = mRootView.findViewById(R.id.gvProductList);
        llDiscountTips = mRootView.findViewById(R.id.ll_discount_tips);
        tvDiscountTips = mRootView.findViewById(R.id.tv_discount_tips);

        tvMyRecord.setOnClickListener(this);

        List<ZYPaymentModelPtlbuf.coinProduct> productList = new ArrayList<>();
        coinsProductAdapter = new CoinsProductAdapter(getContext(), productList);
        // A product tap is handed to the presenter; mIPresenter is read at tap time, after
        // onCreateView has created it. A tag-click event is also logged when the product has a
        // positive free count, with that count as the tag.
        coinsProductAdapter.setOnPayClickListener(product -> {
            mIPresenter.onClickProductItem(product);
            int freeCount = product.getProduct().getFreeCount();
            if (freeCount > 0) {
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_TAG_CLICK",
                        "tag", String.valueOf(freeCount),
                        "page", "coin");
            }
        });
        gvProductList.setAdapter(coinsProductAdapter);
    }

    /**
     * Creates the fragment and keeps the caller's source for the recharge analytics events.
     */
    public static MyCoinFragment newInstance(String source) {
        MyCoinFragment myCoinFragment = new MyCoinFragment();
        myCoinFragment.mSource = source;
        return myCoinFragment;
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_my_record) {
            //我的充值记录
            NavActivityUtils.startBuyRecordActivity(getContext(), 1);
            ZYUmsAgentUtil.onEvent("EVENT_MY_MYCOIN_COINRECORD_CLICK");
        }
        // Tracking runs for every click, whether or not the view was handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.fragment_my_coin, container, false);
        initGooglePay();
        // Views must be bound before initProtocol touches tvProtocol, and the presenter is created
        // only after the adapter listener that will use it.
        initView();
        initProtocol();
        mIPresenter = new MyCoinsPresenter(this);
        // Logs a checkout-start event each time the view is created.
        AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_initiated_checkout", null);
        // Registration lets onEventMyWallet receive balance updates; onDestroy undoes it.
        EventBus.getDefault().register(this);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIPresenter != null) {
            mIPresenter.onDestroy();
        }
        if (mPay != null) {
            mPay.clear();
            mPay.resumeReplenish();//destroy 重置补单次数
        }
        // Unregisters only while still registered, so a destroy without a prior registration does
        // not call unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Delivered on the main thread, so the balance TextView can be updated directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyWallet(MyWalletEvent event) {
        if (event != null) {
            Wallet wallet = new Wallet(event.coin, event.goldBean);
            renderMyCoinsCount(wallet.coin);
        }
    }

    /**
     * Forwards a result to the pay proxy, substituting an empty Intent for null so the proxy
     * always receives a non-null Intent. Does nothing before mPay is set.
     */
    public void onPayActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (mPay != null) {
            if (data == null) {
                data = new Intent();
            }
            mPay.onPayActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before onCreateView the pay proxy does not exist, so nothing is loaded.
        if (mPay == null) return;
        // While a purchase is outstanding, the product list is not reloaded and no exposure or
        // wallet event is sent.
        if (mIsPayRequest) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/coins/view/MyCoinFragment");
            LogzTagUtils.d("GooglePay mIsPayRequest ....");
            return;
        }
        // The request code passed to the presenter depends on the pay way; any pay way other than
        // these two requests no product list at all.
        if (mPay.getPayWay() == IPay.PayWay.PAY_BY_GOOGLE) {
            mIPresenter.getCoinProducts(144);
        } else if (mPay.getPayWay() == IPay.PayWay.PAY_BY_HUAWEI) {
            mIPresenter.getCoinProducts(145);
        }
        // Exposure is counted here only when the fragment is the visible page; setUserVisibleHint
        // counts it when the fragment becomes visible later.
        if (getUserVisibleHint()) {
            ZYUmsAgentUtil.onEvent("EVENT_MY_MYCOIN_HOME_EXPOSURE");
        }
        // Triggers a wallet event, which onEventMyWallet turns into a balance refresh.
        MyWalletManager.getInstance().sendWalletEvent();
    }

    @Override
    public void renderMyCoinsCount(int myCoinCount) {
        // Groups digits with commas whatever the device locale: 1234567 becomes "1,234,567" and
        // 999 stays "999". An exception is printed and the old text stays in place.
        try {
            // 千位分隔，使用英文符号
            DecimalFormat fnum = new DecimalFormat(",###", new DecimalFormatSymbols(Locale.ENGLISH));
            String he = fnum.format(myCoinCount);
            tvMyCoinsCount.setText(he);
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/coins/view/MyCoinFragment");
            LogzTagUtils.i("GooglePay renderMyCoinsCount coin=" + myCoinCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void renderProductList(List<ZYPaymentModelPtlbuf.coinProduct> productList) {
        // Replaces the adapter's whole list.
        this.coinsProductAdapter.updateProductList(productList);
    }

    @Override
    public void renderPromoteText(String promoteText) {
        // Null or empty text hides the tip row; otherwise the text is shown and logged as an
        // exposure, with the text as its tag.
        if (TextUtils.isEmpty(promoteText)) {
            llDiscountTips.setVisibility(View.GONE);
        } else {
            llDiscountTips.setVisibility(View.VISIBLE);
            tvDiscountTips.setText(promoteText);
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_TAG_EXPOSURE",
                    "tag", promoteText,
                    "page", "coin");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing is logged before the view exists.
        if (getView() != null) {
            ZYUmsAgentUtil.onEvent("EVENT_MY_MYCOIN_HOME_EXPOSURE");
        }
    }

    /**
     * Starts a purchase for one product. It returns early, without showing a dialog, when the
     * proxy is missing, its service check fails, or a purchase is already outstanding. With a
     * network connection it builds the pay request, shows a progress dialog, calls mPay.pay and
     * marks the request outstanding; without one it shows a no-network toast and clears the flag.
     */
    @Override
    public void showPay(final ZYPaymentModelPtlbuf.coinProduct coinProduct) {
        String log = "GooglePay showPay " + coinProduct.getProduct().getGProId();
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/coins/view/MyCoinFragment");
        LogzTagUtils.i(log);
        if (mPay == null) return;
        if (!mPay.serviceCheck()) {
            return;
        }
        if (mIsPayRequest) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/coins/view/MyCoinFragment");
            LogzTagUtils.d("GooglePay mIsPayRequest ....");
            return;
        }
        // The user id is captured once, so both callbacks log the same user.
        final long userId = ZySessionDbHelper.getSession().getSessionUid();
        if (ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            // orderId carries the product id, sku carries the store product id, and hWeiProId
            // carries the alternative store id. A JSONException is printed and the payment still
            // proceeds with whatever fields were added.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", coinProduct.getProduct().getId());
                jsonObject.put("sku", coinProduct.getProduct().getGProId());
                jsonObject.put("hWeiProId", coinProduct.getProduct().getHWeiProId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showProgressDialog(false);
            mPay.pay(jsonObject, new IPay.IPayListener() {
                @Override
                public void onPaySuccess(IPay.PayWay payWay, String orderId, String transactionId) {
                    dismissProgressDialog();
                    try {
                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/coins/view/MyCoinFragment$3");
                        LogzTagUtils.i("GooglePay MyWalletActivity onPaySuccess 日志上报");
                        Logz.send(System.currentTimeMillis(), 16, false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Map<String, Object> eventValue = new HashMap<>();
                    // Revenue is reported in whole units: a fee of 499 becomes 4.99.
                    eventValue.put("af_revenue", coinProduct.getProduct().getFee() / 100f);
                    AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_purchase", eventValue);

                    String log = "GooglePay Result:onPaySuccess userId=" + userId + ",sku=" + coinProduct.getProduct().getGProId() + ",fee=" + coinProduct.getProduct().getFee();
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/coins/view/MyCoinFragment$3");
                    LogzTagUtils.i(log);
                    // Clearing the flag lets onResume and showPay work again.
                    mIsPayRequest = false;
                    ShowUtils.toast(ResUtil.getString(R.string.common_my_coins_activity_successful_payment));
                    // The balance is fetched again after 2000 ms on the main handler, not
                    // immediately.
                    ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIPresenter.getMyCoin();
                        }
                    }, 2000);
                    try {
                        // The currency unit is wrapped with BidiFormatter so it keeps its place in
                        // right-to-left locales; a fee of 499 gives the unit followed by "4.99".
                        String fee = String.format("%s %s", BidiFormatter.getInstance().unicodeWrap(ResUtil.getString(R.string.money_unit)), coinProduct.getProduct().getFee() * 1.0f / 100);
                        // Result 1 with errorType 0 marks success; isFirstTime is 1 whenever the
                        // product has a positive free count.
                        ZYUmsAgentUtil.onEvent("EVENT_MY_MYCOIN_RECHARGE_RESULT",
                                "source", mSource,
                                "result", 1,
                                "errorType", 0,
                                "rechargeType", mPay.getPayWayReportStr(),
                                "fee", fee,
                                "type", "normal",
                                "content", transactionId,
                                "isFirstTime", coinProduct.getProduct().getFreeCount() > 0 ? 1 : 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stores the time of this successful payment in shared preferences.
                    SharedPreferencesUtils.setShowChargeDiscountTimeStamp(System.currentTimeMillis());
                }

                @Override
                public void onPayFailed(IPay.PayWay payWay, String orderId, final int errorType, String msg) {
                    try {
                        // Dismissal sits inside the try, so an exception here skips only the log
                        // upload and not the flag reset below.
                        dismissProgressDialog();
                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/coins/view/MyCoinFragment$3");
                        LogzTagUtils.i("GooglePay MyWalletActivity onPayFail 日志上报");
                        Logz.send(System.currentTimeMillis(), 16, false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String log = "GooglePay Result:onPayFail userId=" + userId + ",sku=" + coinProduct.getProduct().getGProId() + " errorType=" + errorType;
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/coins/view/MyCoinFragment$3");
                    LogzTagUtils.i(log);
                    mIsPayRequest = false;
                    try {
                        // For PAY_BY_GOOGLE an errorType of 7 selects the replenish-failure
                        // message; every other case shows the generic failure message.
                        if (payWay == IPay.PayWay.PAY_BY_GOOGLE) {
                            if (errorType == 7) {
                                ShowUtils.toast(ResUtil.getString(R.string.common_my_coins_activity_failure_on_replenish));
                            } else {
                                ShowUtils.toast(ResUtil.getString(R.string.common_my_coins_activity_failure_to_pay));
                            }
                        } else {
                            ShowUtils.toast(ResUtil.getString(R.string.common_my_coins_activity_failure_to_pay));
                        }
                        String fee = String.format("%s %s", BidiFormatter.getInstance().unicodeWrap(ResUtil.getString(R.string.money_unit)), coinProduct.getProduct().getFee() * 1.0f / 100);
                        // Result 0 carries the callback's errorType and message as the failure
                        // details.
                        ZYUmsAgentUtil.onEvent("EVENT_MY_MYCOIN_RECHARGE_RESULT",
                                "source", mSource,
                                "result", 0,
                                "errorType", errorType,
                                "rechargeType", mPay.getPayWayReportStr(),
                                "fee", fee,
                                "content", msg,
                                "type", "normal",
                                "isFirstTime", coinProduct.getProduct().getFreeCount() > 0 ? 1 : 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Set after pay() returns; each callback clears it again.
            mIsPayRequest = true;
            try {
                String fee = String.format("%s %s", BidiFormatter.getInstance().unicodeWrap(ResUtil.getString(R.string.money_unit)), coinProduct.getProduct().getFee() * 1.0f / 100);
                // Logs the chosen product's formatted price as a selection event.
                ZYUmsAgentUtil.onEvent("EVENT_MY_MYCOIN_SELECT_COIN_CLICK",
                        "fee", fee);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline path: no payment is attempted and the flag stays cleared.
            dismissProgressDialog();
            showToast(ResUtil.getString(R.string.common_no_net_hint));
            log = "GooglePay showPay 无网络 userId=" + userId;
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/coins/view/MyCoinFragment");
            LogzTagUtils.i(log);
            mIsPayRequest = false;
        }
    }

    @Override
    public void showToast(final String message) {
        // Posted to the main handler, so the toast is shown on the main thread from whichever
        // thread calls this.
        ApplicationUtils.mMainHandler.post(new Runnable() {
            public void run() {
                ShowUtils.toast(message);
            }
        });
    }
}
