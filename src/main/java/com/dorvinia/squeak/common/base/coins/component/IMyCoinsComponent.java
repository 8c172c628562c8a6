/*
 * Contract for the coin screen. The presenter loads the coin balance and the product list for a
 * currency preference and handles product taps. The view renders those results, the promote text,
 * loading state and toasts, and opens payment for a product. The view is a fragment lifecycle
 * listener.
 */
package com.dorvinia.squeak.common.base.coins.component;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.zhiya.protocol.ZYPaymentModelPtlbuf;

import java.util.List;

/**
 * 我的金币关联契约类
 */
public interface IMyCoinsComponent {

    interface IView extends ILifecycleListener<FragmentEvent> {
        /**
         * 展示我的金币数量
         * @param myCoinCount
         */
        void renderMyCoinsCount(int myCoinCount);

        /**
         * 展示商品列表
         * @param coinProductList
         */
        void renderProductList(List<ZYPaymentModelPtlbuf.coinProduct> coinProductList);

        /**
         * Shows the promotional text that accompanies the product list.
         */
        void renderPromoteText(String promoteText);

        void showLoading();

        void hideLoading();

        void showToast(String toast);

        /**
         * Starts payment for the given product; the presenter decides when it is called after a
         * product tap.
         */
        void showPay(ZYPaymentModelPtlbuf.coinProduct coinProduct);
    }

    interface IPresenter extends IBasePresenter {

        /**
         * 获取我的金币数量
         */
        void getMyCoin();

        /**
         * 获取金币商品列表
         * @param paymentPrefer 货币类型
         */
        void getCoinProducts(int paymentPrefer);

        /**
         * Receives the product the user tapped; the presenter decides whether to show payment or a
         * toast.
         */
        void onClickProductItem(ZYPaymentModelPtlbuf.coinProduct coinProduct);
    }
}
