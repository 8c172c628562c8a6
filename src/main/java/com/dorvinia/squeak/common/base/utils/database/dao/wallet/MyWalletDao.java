/*
 * Reads and writes cached wallet balances through the ORM helper, looking a row up by user id.
 * getMyCoin and getMyGoldBean use the session uid and return 0 when there is no helper, no
 * session, no row, or a failed query, so 0 also stands for "unknown". getWalletByUserId reads
 * coins for any user id without a session check. saveWallet converts the model wallet into a
 * MyWallet row and saves it.
 */
package com.dorvinia.squeak.common.base.utils.database.dao.wallet;

import com.dorvinia.squeak.base.base.models.Wallet;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.db.MyWallet;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

public class MyWalletDao implements IMyWalletHandle {
    private ZyLiteOrmHelper mSqlDb;

    private MyWalletDao() {
        mSqlDb = ZyLiteOrmHelper.getInstance();
    }

    private static class MyWalletDaoInstance{
        public static final MyWalletDao INSTANCE = new MyWalletDao();
    }

    public static MyWalletDao getInstance(){
        return MyWalletDaoInstance.INSTANCE;
    }

    @Override
    public int getMyCoin() {
        if(mSqlDb == null)
            return 0;
        if(!ZySessionDbHelper.getSession().hasSession()){
            return 0;
        }
        try {
            // The session uid is passed as the id to look up. A null result falls through to the
            // final return 0.
            MyWallet appWallet = mSqlDb.query(ZySessionDbHelper.getSession().getSessionUid(), MyWallet.class);
            if(appWallet != null){
                return appWallet.coin;
            }
        }catch (Exception e){
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/wallet/MyWalletDao");
            LogzTagUtils.e(e);
        }
        return 0;
    }

    @Override
    public int getMyGoldBean() {
        if(mSqlDb == null)
            return 0;
        if(!ZySessionDbHelper.getSession().hasSession()){
            return 0;
        }
        try {
            MyWallet appWallet = mSqlDb.query(ZySessionDbHelper.getSession().getSessionUid(), MyWallet.class);
            if(appWallet != null){
                return appWallet.goldBean;
            }
        }catch (Exception e){
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/wallet/MyWalletDao");
            LogzTagUtils.e(e);
        }
        return 0;
    }

    @Override
    public int getWalletByUserId(long userId) {
        if(mSqlDb == null)
            return 0;
        try {
            MyWallet appWallet = mSqlDb.query(userId, MyWallet.class);
            // There is no null check here. If no row exists, reading coin throws, the catch logs
            // it, and 0 is returned.
            return appWallet.coin;
        }catch (Exception e){
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/wallet/MyWalletDao");
            LogzTagUtils.e(e);
        }
        return 0;
    }

    @Override
    public void saveWallet(Wallet wallet) {
        if(mSqlDb == null)
            return;
        try {
            // Save failures are logged and not rethrown, so callers cannot tell whether the write
            // happened.
            mSqlDb.save(new MyWallet(wallet));
        }catch (Exception e){
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/wallet/MyWalletDao");
            LogzTagUtils.e(e);
        }
    }

}
