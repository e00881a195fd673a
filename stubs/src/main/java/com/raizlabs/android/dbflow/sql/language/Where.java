// Stand-in for DBFlow 4 (not served here): WHERE (conditions joined by AND) and ORDER BY.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Where<T> extends BaseModelQueriable<T> {
    private final From<T> from;
    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();

    Where(From<T> from) {
        super(from.table);
        this.from = from;
    }

    public Where<T> and(SQLOperator... conditions) {
        Collections.addAll(this.conditions, conditions);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orders.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    @Override
    void appendClauses(StringBuilder query, List<String> args, boolean single) {
        for (int i = 0; i < conditions.size(); i++) {
            query.append(i == 0 ? " WHERE " : " AND ");
            conditions.get(i).appendConditionToQuery(query, args);
        }
        if (!orders.isEmpty() && !from.isDelete()) query.append(" ORDER BY ").append(String.join(", ", orders));
        if (single) query.append(" LIMIT 1");
    }

    @Override
    boolean isDelete() { return from.isDelete(); }
}
