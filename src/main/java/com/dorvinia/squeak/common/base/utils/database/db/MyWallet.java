/*
 * Caches the logged-in user's coin and goldBean balances in table MyWallet, one row per user with
 * the session uid as key.
 */
package com.dorvinia.squeak.common.base.utils.database.db;

import com.dorvinia.squeak.base.base.models.Wallet;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

@Table(value = "MyWallet")
public class MyWallet {
    public final static String ID = "id";
    public final static String COIN = "coin";
    public final static String GOLD_BEAN = "gold_bean";

    /**
     * The Wallet constructor sets this key to the session uid; it is supplied by code, not
     * auto-incremented.
     */
    @Column(ID)
    @PrimaryKey(AssignType.BY_MYSELF)
    public long id;

    @Column(COIN)
    public int coin;//橙币

    @Column(GOLD_BEAN)
    public int goldBean;//金豆

    public MyWallet() {
    }


    public MyWallet(Wallet wallet) {
        // A null wallet or a missing session returns early and leaves id, coin and goldBean all 0.
        if (wallet == null) {
            return;
        }
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return;
        }
        this.id = ZySessionDbHelper.getSession().getSessionUid();
        this.coin = wallet.coin;
        this.goldBean = wallet.goldBean;
    }

}
