// Stand-in for the LiteOrm (litesuits) ORM copy that the app packs under database.lib.liteorm, which no
// registry serves in this package: the members that the app's entities and DAOs use.
package com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit;

/** A SELECT on the table of one class: WHERE (see {@link WhereBuilder}), ORDER BY and LIMIT. */
public class QueryBuilder<T> {
    protected Class<T> queryClass;
    protected WhereBuilder<T> whereBuilder;
    protected String[] columns;
    protected String order;
    protected String limit;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.whereBuilder = new WhereBuilder<>(queryClass);
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public WhereBuilder<T> getWhereBuilder() {
        return whereBuilder;
    }

    public QueryBuilder<T> columns(String[] columns) {
        this.columns = columns;
        return this;
    }

    public QueryBuilder<T> where(String where, Object... whereArgs) {
        whereBuilder.where(where, whereArgs);
        return this;
    }

    public QueryBuilder<T> whereAppendAnd() {
        whereBuilder.and();
        return this;
    }

    public QueryBuilder<T> whereAppendOr() {
        whereBuilder.or();
        return this;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        whereBuilder.equals(column, value);
        return this;
    }

    public QueryBuilder<T> whereNoEquals(String column, Object value) {
        whereBuilder.noEquals(column, value);
        return this;
    }

    public QueryBuilder<T> whereGreaterThan(String column, Object value) {
        whereBuilder.greaterThan(column, value);
        return this;
    }

    public QueryBuilder<T> whereLessThan(String column, Object value) {
        whereBuilder.lessThan(column, value);
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        return appendOrder(column + " ASC");
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        return appendOrder(column + " DESC");
    }

    private QueryBuilder<T> appendOrder(String clause) {
        order = order == null ? clause : order + ", " + clause;
        return this;
    }

    public QueryBuilder<T> limit(String limit) {
        this.limit = limit;
        return this;
    }

    public QueryBuilder<T> limit(int start, int length) {
        this.limit = start + "," + length;
        return this;
    }

    /** The statement for the given table name; COUNT(*) instead of the columns when count is set. */
    public String createStatement(String table, boolean count) {
        StringBuilder sb = new StringBuilder("SELECT ");
        if (count) {
            sb.append("COUNT(*)");
        } else if (columns != null && columns.length > 0) {
            sb.append(android.text.TextUtils.join(",", columns));
        } else {
            sb.append("*");
        }
        sb.append(" FROM ").append(table).append(whereBuilder.createWhereString());
        if (!count) {
            if (order != null) {
                sb.append(" ORDER BY ").append(order);
            }
            if (limit != null) {
                sb.append(" LIMIT ").append(limit);
            }
        }
        return sb.toString();
    }
}
