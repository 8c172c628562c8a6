/*
 * Maps a label id and its name to table LabelItem; unlike the other tables here, no field carries
 * @PrimaryKey.
 */
package com.dorvinia.squeak.common.base.utils.database.db;

import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;

@Table("LabelItem")
public class LabelItem {
    @Column("labelId")
    public long labelId;
    @Column("name")
    public String name;

    public LabelItem(long labelId, String name) {
        this.labelId = labelId;
        this.name = name;
    }
}
