// Stand-in for DBFlow 4 (not served here): the entry point of the query language.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {
    public static Select select() { return new Select(); }

    public static <T> From<T> delete(Class<T> table) { return new From<>(table, true); }
}
