// Stand-in for DBFlow 4 (not served here): init keeps the application context; each database
// named by @Database (default "dbflow") is one SQLite file opened on first use, and each model class
// gets one reflective ModelAdapter, which creates its table if it is missing.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {
    private static Context context;
    private static final Map<String, SQLiteOpenHelper> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    public static void init(Context context) {
        FlowManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        // Any class gets an adapter here, built on demand; DBFlow instead throws for a class that
        // no database registered.
        if (adapter == null) {
            adapter = new ModelAdapter<>(modelClass, getDatabase(modelClass));
            adapters.put(modelClass, adapter);
        }
        return adapter;
    }

    private static SQLiteDatabase getDatabase(Class<?> modelClass) {
        if (context == null) {
            throw new IllegalStateException("The context has not been initialized. Call FlowManager.init(Context) first.");
        }
        Table table = modelClass.getAnnotation(Table.class);
        Database database = table == null ? null : table.database().getAnnotation(Database.class);
        String name = database == null || database.name().isEmpty()
                ? (database == null ? "dbflow" : table.database().getSimpleName()) : database.name();
        int version = database == null ? 1 : database.version();
        SQLiteOpenHelper helper = databases.get(name);
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, name + ".db", null, version) {
                @Override public void onCreate(SQLiteDatabase db) {}

                // This stub does nothing here, so a higher version runs no migrations; DBFlow runs
                // the @Migration classes up to the new version.
                @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
            };
            databases.put(name, helper);
        }
        return helper.getWritableDatabase();
    }
}
