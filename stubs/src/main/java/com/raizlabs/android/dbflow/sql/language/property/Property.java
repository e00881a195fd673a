// Stand-in for DBFlow 4 (not served here): a model's column, as the generated X_Table classes
// declare them: public static final Property<String> name = new Property<>(X.class, "name").
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class Property<T> implements IProperty {
    private final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    public Class<?> getTable() { return table; }

    @Override
    public String getQuery() { return ModelAdapter.quote(columnName); }

    /**
     * Only eq here; DBFlow's Property also offers notEq, greaterThan, like and in.
     */
    public Operator<T> eq(T value) { return new Operator<>(columnName, "=", value); }
}
