/*
 * Keeps gift product rows in the local database through the shared ORM helper, grouped by a source
 * code and a group id. A write replaces a whole group: rows matching both keys are deleted, then
 * one row is inserted per incoming product. A read returns the rows matching both keys. A nested
 * holder class gives one lazily built instance.
 */
package com.dorvinia.squeak.live.common.database.dao;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.WhereBuilder;
import com.dorvinia.squeak.live.common.database.bean.GiftProduct;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;

import java.util.ArrayList;
import java.util.List;

public class GiftProductDao implements IGiftProductHandle {

    /**
     * Taken from the helper's singleton when the instance is built; if it is null, the write does
     * nothing and the read returns null.
     */
    private ZyLiteOrmHelper mSqlDb = ZyLiteOrmHelper.getInstance();

    private GiftProductDao() {
    }

    public static GiftProductDao getInstance() {
        return GiftProductDaoInstance.INSTANCE;
    }

    /**
     * The JVM initialises this holder only on the first getInstance call, so exactly one instance
     * is created, and only when first needed.
     */
    private static class GiftProductDaoInstance {
        public static final GiftProductDao INSTANCE = new GiftProductDao();
    }

    @Override
    public synchronized void addNewGiftProduct(List<PartyGiftProduct> giftProducts, int groupSource, long groupID) {
        if (mSqlDb == null) {
            return;
        }
        try {
            // Deleting before inserting leaves the group holding exactly the new list, so a null
            // or empty list just empties the group. Any exception ends the method quietly and
            // keeps the rows inserted before it.
            mSqlDb.delete(new WhereBuilder(GiftProduct.class).andEquals("groupSource", groupSource).andEquals("groupID", groupID));
            if (!(giftProducts == null || giftProducts.size() <= 0)) {
                for (PartyGiftProduct partyGiftProduct :
                        giftProducts) {
                    mSqlDb.insert(new GiftProduct(partyGiftProduct));
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public List<GiftProduct> getGiftProductByGroupId(int groupSource, long groupID) {
        if (mSqlDb == null) {
            return null;
        }

        List<GiftProduct> items = new ArrayList<>();
        try {
            // Both keys are joined with AND; on a query exception the empty list made above is
            // returned instead.
            items = (List) this.mSqlDb.query((QueryBuilder) (new QueryBuilder<GiftProduct>(GiftProduct.class).whereEquals("groupSource", groupSource).whereAppendAnd().whereEquals("groupID", groupID)));
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
        return items;
    }
}
