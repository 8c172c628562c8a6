/*
 * Shows the user's gold bean balance as one wallet page and sends its three tappable areas to a
 * purchase-record screen or to web pages whose addresses come from the wallet manager.
 * onCreateView inflates the layout, wires the views, then creates the presenter with this fragment
 * as its view. When the page is visible, onResume asks the presenter for the balance, and
 * renderMyGoldBeanCount writes the formatted number into the count text. Exposure analytics fire
 * both on resume and when the page becomes visible after its view exists.
 */
package com.dorvinia.squeak.common.base.coins.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elvofen.pay.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.coins.component.IMyGoldBeanComponent;
import com.dorvinia.squeak.common.base.coins.presenter.MyGoldBeanPresenter;
import com.dorvinia.squeak.common.base.fragments.BaseFragment;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.manager.wallet.MyWalletManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MyGoldBeanFragment extends BaseFragment implements IMyGoldBeanComponent.IView, View.OnClickListener{

    private IMyGoldBeanComponent.IPresenter mIPresenter;
    private TextView tvMyGoldBeanCount;
    private LinearLayout llGetMoreBean;
    private TextView tvBeanRecord;
    private LinearLayout llBeanMall;
    private View mRootView;


    /**
     * Needs mRootView, so it runs only from onCreateView after inflation; all three click targets
     * share this fragment's onClick.
     */
    private void initView() {
        tvMyGoldBeanCount = mRootView.findViewById(R.id.tvMyGoldBeanCount);
        tvBeanRecord = mRootView.findViewById(R.id.tvBeanRecord);
        llGetMoreBean = mRootView.findViewById(R.id.llGetMoreBean);
        llBeanMall = mRootView.findViewById(R.id.llBeanMall);
        tvBeanRecord.setOnClickListener(this);
        llGetMoreBean.setOnClickListener(this);
        llBeanMall.setOnClickListener(this);
    }

    public static MyGoldBeanFragment newInstance() {
        MyGoldBeanFragment fragment = new MyGoldBeanFragment();
        return fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvBeanRecord) {
            NavActivityUtils.startBuyRecordActivity(getContext(), 4);
        } else if (id == R.id.llGetMoreBean) {
            // Both web entries reuse the same title string; only the URL taken from
            // MyWalletManager differs.
            startActivity(WebViewActivity.intentFor(getContext(), MyWalletManager.getInstance().getMoreBeanUrl(), getString(R.string.recharge_auth_protocol_title)));
        } else if (id == R.id.llBeanMall) {
            startActivity(WebViewActivity.intentFor(getContext(), MyWalletManager.getInstance().getBeanMallUrl(), getString(R.string.recharge_auth_protocol_title)));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_my_gold_bean, container, false);
        initView();
        // Created here, before onResume can first run, which lets onResume use it without a null
        // check; a new presenter is made each time the view is recreated.
        mIPresenter = new MyGoldBeanPresenter(this);
        return mRootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if the view was never created, so destroy is forwarded only when
        // one exists.
        IBasePresenter presenter = mIPresenter;
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the one-argument FragmentPagerAdapter used by the wallet activity, off-screen pages
        // get a false hint, so only the shown tab fetches the balance and logs exposure on resume.
        if (getUserVisibleHint()) {
            mIPresenter.getGoldBean();
            ZYUmsAgentUtil.onEvent("EVENT_MY_MYCOIN_BEANS_EXPOSURE");
        }
    }

    @Override
    public void renderMyGoldBeanCount(int goldBeanCount) {
        try {
            // Locale.ENGLISH fixes the grouping separator to a comma on any device locale; for
            // example 1234567 becomes "1,234,567" and 999 stays "999".
            DecimalFormat decimalFormat = new DecimalFormat(",###", new DecimalFormatSymbols(Locale.ENGLISH));//千分位
            String format = decimalFormat.format(Integer.valueOf(goldBeanCount));
            tvMyGoldBeanCount.setText(format);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before onCreateView, so a hint that arrives early logs nothing;
        // onResume covers that first exposure instead.
        if (getView() != null) {
            if (isVisibleToUser) {
                ZYUmsAgentUtil.onEvent("EVENT_MY_MYCOIN_BEANS_EXPOSURE");
            }
        }
    }
}
