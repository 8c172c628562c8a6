package com.dorvinia.squeak.common.base.utils.database.dao.wallet;

import com.dorvinia.squeak.base.base.models.Wallet;

/**
 * The wallet of a user: orange coins and gold beans, one stored row per user id.
 */
public interface IMyWalletHandle {
    int getMyCoin();

    int getMyGoldBean();

    int getWalletByUserId(long userId);

    void saveWallet(Wallet wallet);
}
