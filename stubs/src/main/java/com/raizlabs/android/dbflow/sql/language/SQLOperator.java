// Stand-in for DBFlow 4 (not served here): a condition that writes itself into a WHERE clause, its values as parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
