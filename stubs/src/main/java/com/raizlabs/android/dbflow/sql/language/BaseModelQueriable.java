// Stand-in for DBFlow 4 (not served here): runs a built query: rows as models, or the delete itself.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModelQueriable<T> {
    protected final Class<T> table;

    BaseModelQueriable(Class<T> table) { this.table = table; }

    /** Writes the SQL after "SELECT * FROM t" / "DELETE FROM t" and adds its parameters. */
    abstract void appendClauses(StringBuilder query, List<String> args, boolean single);

    abstract boolean isDelete();

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<String> args = new ArrayList<>();
        StringBuilder query = new StringBuilder("SELECT * FROM ").append(ModelAdapter.quote(adapter.getTableName()));
        appendClauses(query, args, false);
        List<T> list = new ArrayList<>();
        try (Cursor c = adapter.getDatabase().rawQuery(query.toString(), args.toArray(new String[0]))) {
            while (c.moveToNext()) list.add(adapter.loadFromCursor(c));
        }
        return list;
    }

    public T querySingle() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<String> args = new ArrayList<>();
        StringBuilder query = new StringBuilder("SELECT * FROM ").append(ModelAdapter.quote(adapter.getTableName()));
        appendClauses(query, args, true);
        try (Cursor c = adapter.getDatabase().rawQuery(query.toString(), args.toArray(new String[0]))) {
            return c.moveToFirst() ? adapter.loadFromCursor(c) : null;
        }
    }

    public void execute() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<String> args = new ArrayList<>();
        StringBuilder query = new StringBuilder(isDelete() ? "DELETE FROM " : "SELECT * FROM ")
                .append(ModelAdapter.quote(adapter.getTableName()));
        appendClauses(query, args, false);
        adapter.getDatabase().execSQL(query.toString(), args.toArray());
    }
}
