package com.dorvinia.squeak.common.base.event;

/**
 * The user's wallet balance after a wallet request: coins and gold beans.
 */
public class MyWalletEvent {
    public int coin;
    public int goldBean;

    public MyWalletEvent(int coin, int goldBean) {
        this.coin = coin;
        this.goldBean = goldBean;
    }
}
