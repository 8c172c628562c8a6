// Stand-in for the LiteOrm (litesuits) ORM copy that the app packs under database.lib.liteorm, which no
// registry serves in this package: the members that the app's entities and DAOs use.
package com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model;

import java.util.Map;

/**
 * The columns an update writes, with their values. A column without a value (the array form without
 * values) takes the entity's own field value.
 */
public class ColumnsValue {
    public String[] columns;
    private Object[] values;

    public ColumnsValue(Map<String, ?> map) {
        columns = new String[map.size()];
        values = new Object[map.size()];
        int i = 0;
        for (Map.Entry<String, ?> e : map.entrySet()) {
            columns[i] = e.getKey();
            values[i] = e.getValue();
            i++;
        }
    }

    public ColumnsValue(String[] columns) {
        this.columns = columns;
    }

    public ColumnsValue(String[] columns, Object[] values) {
        this.columns = columns;
        this.values = values;
    }

    public boolean checkColumns() {
        return columns != null && columns.length > 0;
    }

    public boolean hasValues() {
        return values != null;
    }

    public Object getValue(int index) {
        return values == null ? null : values[index];
    }
}
