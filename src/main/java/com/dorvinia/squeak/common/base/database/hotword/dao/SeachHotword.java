package com.dorvinia.squeak.common.base.database.hotword.dao;

import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;

/**
 * One cached search hot word (HotWordDao keeps the set of hot words in this table).
 */
@Table("SeachHotword")
public class SeachHotword {
    public String hotword;
}
