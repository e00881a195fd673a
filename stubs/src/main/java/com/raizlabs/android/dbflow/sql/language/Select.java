// Stand-in for DBFlow 4 (not served here): SELECT * (all columns of the model).
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    public <T> From<T> from(Class<T> table) { return new From<>(table, false); }
}
