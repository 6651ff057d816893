// Small working replacement of xUtils 2 (com.lidroid.xutils): a WHERE condition whose value is
// bound as a parameter, never written into the SQL.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

    private final String column;
    private final String op;
    private final Object value;

    private WhereBuilder(String column, String op, Object value) {
        this.column = column;
        this.op = op;
        this.value = value;
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder(column, op, value);
    }

    /** The SQL with a ? for the value; a null value compares with IS NULL / IS NOT NULL. */
    public String toSql() {
        if (value == null) {
            return "\"" + column + "\"" + ("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        }
        // IN takes one bound value here; xUtils 2 expands a list.
        return "\"" + column + "\" " + op + " ?";
    }

    public Object getValue() {
        return value;
    }
}
