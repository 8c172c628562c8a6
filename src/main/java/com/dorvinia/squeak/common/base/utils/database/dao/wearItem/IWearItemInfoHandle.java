/*
 * Contract for reading a wear item by user and wear type, for the session user or a given id, and
 * storing one.
 */
package com.dorvinia.squeak.common.base.utils.database.dao.wearItem;

import com.dorvinia.squeak.common.base.utils.database.db.WearItemInfo;

public interface IWearItemInfoHandle {
    WearItemInfo getMYWearItemInfo(int type);

    WearItemInfo getWearItemInfoByUserId(long mUserId, int type);

    void saveWearItemInfo(WearItemInfo wearItem);

}
