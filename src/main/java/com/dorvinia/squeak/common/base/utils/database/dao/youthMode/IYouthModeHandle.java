/*
 * Contract for caching the session user's teen setting: replace it from a server response, read it
 * back, and set its open flag, reporting the rows changed.
 */
package com.dorvinia.squeak.common.base.utils.database.dao.youthMode;

import com.dorvinia.squeak.common.base.utils.database.db.YouthMode;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public interface IYouthModeHandle {
    void addYouthMode(ZYPartyBusinessPtlbuf.ResponseGetTeenSetting responseGetTeenSetting);

    YouthMode getYouthMode();

    int updateYouthModeStatus(boolean isOpen);

}
