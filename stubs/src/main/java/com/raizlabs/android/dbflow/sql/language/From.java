// Stand-in for DBFlow 4 (not served here): "FROM table" of a SELECT or DELETE.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

public class From<T> extends BaseModelQueriable<T> {
    private final boolean delete;

    From(Class<T> table, boolean delete) {
        super(table);
        this.delete = delete;
    }

    public Where<T> where(SQLOperator... conditions) { return new Where<>(this).and(conditions); }

    public Where<T> orderBy(IProperty property, boolean ascending) { return new Where<>(this).orderBy(property, ascending); }

    @Override
    void appendClauses(StringBuilder query, List<String> args, boolean single) {
        if (single) query.append(" LIMIT 1");
    }

    @Override
    boolean isDelete() { return delete; }
}
