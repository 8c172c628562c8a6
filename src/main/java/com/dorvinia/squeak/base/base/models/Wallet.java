/*
 * Holds the user's coin and gold-bean counts, set directly or copied from the protocol's wallet
 * message.
 */
package com.dorvinia.squeak.base.base.models;

import com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf;

/**
 * The user's balance: coins and gold beans.
 */
public class Wallet {

    public int coin;
    public int goldBean;

    public Wallet() {
    }

    public Wallet(int coin, int goldBean) {
        this.coin = coin;
        this.goldBean = goldBean;
    }

    public Wallet(ZYBasicModelPtlbuf.wallet wallet) {
        // A null message leaves both counts at 0.
        if (wallet != null) {
            coin = wallet.getCoin();
            goldBean = wallet.getGoldBeans();
        }
    }
}
