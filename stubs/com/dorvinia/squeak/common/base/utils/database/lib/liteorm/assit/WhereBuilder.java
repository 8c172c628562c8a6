// Stand-in for the LiteOrm (litesuits) ORM copy that the app packs under database.lib.liteorm, which no
// registry serves in this package: the members that the app's entities and DAOs use.
package com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The WHERE clause of a delete, update or query on the table of one class. Conditions are appended
 * as written; {@link #and()}/{@link #or()} put the connective between them.
 */
public class WhereBuilder<T> {
    public static final String AND = " AND ";
    public static final String OR = " OR ";

    protected Class<T> tableClass;
    protected String where;
    protected List<Object> whereArgs = new ArrayList<>();

    public WhereBuilder(Class<T> tableClass) {
        this.tableClass = tableClass;
    }

    public WhereBuilder(Class<T> tableClass, String where, Object[] whereArgs) {
        this.tableClass = tableClass;
        where(where, whereArgs);
    }

    public Class<T> getTableClass() {
        return tableClass;
    }

    /** Replaces the clause and its arguments. */
    public WhereBuilder<T> where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = new ArrayList<>();
        if (whereArgs != null) {
            this.whereArgs.addAll(Arrays.asList(whereArgs));
        }
        return this;
    }

    public WhereBuilder<T> and() {
        if (where != null) {
            where += AND;
        }
        return this;
    }

    public WhereBuilder<T> or() {
        if (where != null) {
            where += OR;
        }
        return this;
    }

    public WhereBuilder<T> equals(String column, Object value) {
        return append(null, column + "=?", value);
    }

    public WhereBuilder<T> noEquals(String column, Object value) {
        return append(null, column + "!=?", value);
    }

    public WhereBuilder<T> greaterThan(String column, Object value) {
        return append(null, column + ">?", value);
    }

    public WhereBuilder<T> lessThan(String column, Object value) {
        return append(null, column + "<?", value);
    }

    public WhereBuilder<T> andEquals(String column, Object value) {
        return append(AND, column + "=?", value);
    }

    public WhereBuilder<T> orEquals(String column, Object value) {
        return append(OR, column + "=?", value);
    }

    private WhereBuilder<T> append(String connect, String clause, Object value) {
        if (where == null) {
            where = clause;
        } else {
            if (connect != null) {
                where += connect;
            }
            where += clause;
        }
        whereArgs.add(value);
        return this;
    }

    public String getWhere() {
        return where;
    }

    /** " WHERE ..." or an empty string when there is no condition. */
    public String createWhereString() {
        return where == null || where.isEmpty() ? "" : " WHERE " + where;
    }

    public String[] transToStringArray() {
        String[] args = new String[whereArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object o = whereArgs.get(i);
            if (o instanceof Boolean) {
                args[i] = ((Boolean) o) ? "1" : "0";
            } else {
                args[i] = String.valueOf(o);
            }
        }
        return args;
    }
}
