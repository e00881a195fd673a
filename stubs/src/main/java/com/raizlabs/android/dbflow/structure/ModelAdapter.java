// Stand-in for DBFlow 4 (not served here): the per-table adapter, written with reflection instead
// of generated code. Columns are the fields marked @Column or @PrimaryKey (all instance fields if
// none is marked); rows are keyed by the primary key (all columns if there is none). All SQL takes
// its values as parameters. Date is stored as epoch millis, boolean as 0/1, enum by name.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModelAdapter<T> {
    private final Class<T> modelClass;
    private final SQLiteDatabase db;
    private final String tableName;
    private final List<Field> columns = new ArrayList<>();
    private final List<Field> keys = new ArrayList<>();
    private Field autoKey;

    public ModelAdapter(Class<T> modelClass, SQLiteDatabase db) {
        this.modelClass = modelClass;
        this.db = db;
        Table table = modelClass.getAnnotation(Table.class);
        tableName = table != null && !table.name().isEmpty() ? table.name() : modelClass.getSimpleName();
        List<Field> all = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != BaseModel.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) continue;
                f.setAccessible(true);
                all.add(f);
                if (f.isAnnotationPresent(Column.class) || f.isAnnotationPresent(PrimaryKey.class)) columns.add(f);
            }
        }
        // With no field marked, every instance field becomes a column; DBFlow takes unmarked
        // fields only when @Table sets allFields.
        if (columns.isEmpty()) columns.addAll(all);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName)).append(" (");
        for (Field f : columns) {
            PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
            if (pk != null) keys.add(f);
            if (pk != null && pk.autoincrement()) autoKey = f;
            sql.append(quote(columnName(f))).append(' ').append(sqlType(f.getType()))
                    .append(f == autoKey ? " PRIMARY KEY AUTOINCREMENT" : "").append(", ");
        }
        if (autoKey == null && !keys.isEmpty()) {
            sql.append("PRIMARY KEY(");
            for (Field f : keys) sql.append(quote(columnName(f))).append(',');
            sql.setLength(sql.length() - 1);
            sql.append(')');
        } else {
            sql.setLength(sql.length() - 2);
        }
        if (keys.isEmpty()) keys.addAll(columns);
        db.execSQL(sql.append(')').toString());
    }

    public String getTableName() { return tableName; }

    public SQLiteDatabase getDatabase() { return db; }

    public boolean save(T model) {
        return exists(model) ? update(model) : insert(model) >= 0;
    }

    public long insert(T model) {
        ContentValues values = new ContentValues();
        for (Field f : columns) if (f != autoKey) putValue(values, columnName(f), get(f, model));
        long id = db.insert(quote(tableName), null, values);
        if (autoKey != null && id >= 0) set(autoKey, model, id);
        return id;
    }

    public boolean update(T model) {
        ContentValues values = new ContentValues();
        for (Field f : columns) if (!keys.contains(f)) putValue(values, columnName(f), get(f, model));
        if (values.size() == 0) return exists(model);
        return db.update(quote(tableName), values, keyWhere(), keyArgs(model)) > 0;
    }

    public boolean delete(T model) {
        boolean deleted = db.delete(quote(tableName), keyWhere(), keyArgs(model)) > 0;
        if (deleted && autoKey != null) set(autoKey, model, 0L);
        return deleted;
    }

    public boolean exists(T model) {
        if (autoKey != null && (get(autoKey, model) == null || ((Number) get(autoKey, model)).longValue() <= 0)) return false;
        try (Cursor c = db.rawQuery("SELECT 1 FROM " + quote(tableName) + " WHERE " + keyWhere() + " LIMIT 1", keyArgs(model))) {
            return c.moveToFirst();
        }
    }

    public T loadFromCursor(Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field f : columns) {
                int i = cursor.getColumnIndex(columnName(f));
                if (i >= 0) set(f, model, readValue(cursor, i, f.getType()));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + modelClass.getName(), e);
        }
    }

    /** The value as SQLite stores it, for a bound parameter. */
    public static String toArg(Object value) {
        if (value instanceof Boolean) return (Boolean) value ? "1" : "0";
        if (value instanceof Date) return String.valueOf(((Date) value).getTime());
        if (value instanceof Enum) return ((Enum<?>) value).name();
        return String.valueOf(value);
    }

    public static String quote(String name) {
        return '`' + name + '`';
    }

    private String keyWhere() {
        StringBuilder where = new StringBuilder();
        for (Field f : keys) where.append(where.length() > 0 ? " AND " : "").append(quote(columnName(f))).append(" IS ?");
        return where.toString();
    }

    private String[] keyArgs(T model) {
        String[] args = new String[keys.size()];
        for (int i = 0; i < args.length; i++) {
            Object v = get(keys.get(i), model);
            args[i] = v == null ? null : toArg(v);
        }
        return args;
    }

    private static String columnName(Field f) {
        Column column = f.getAnnotation(Column.class);
        return column != null && !column.name().isEmpty() ? column.name() : f.getName();
    }

    private static Class<?> boxed(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        if (t == boolean.class) return Boolean.class;
        if (t == float.class) return Float.class;
        if (t == double.class) return Double.class;
        return Character.class;
    }

    private static String sqlType(Class<?> type) {
        Class<?> t = boxed(type);
        if (t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class
                || t == Date.class) return "INTEGER";
        if (t == Float.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return "TEXT";
    }

    private static void putValue(ContentValues values, String key, Object v) {
        if (v == null) values.putNull(key);
        else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Date) values.put(key, ((Date) v).getTime());
        else if (v instanceof Float || v instanceof Double) values.put(key, ((Number) v).doubleValue());
        else if (v instanceof Number) values.put(key, ((Number) v).longValue());
        else if (v instanceof byte[]) values.put(key, (byte[]) v);
        else values.put(key, toArg(v));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readValue(Cursor c, int i, Class<?> type) {
        Class<?> t = boxed(type);
        if (c.isNull(i)) return type.isPrimitive() ? (t == Boolean.class ? (Object) false : (Object) 0L) : null;
        if (t == Integer.class || t == Long.class || t == Short.class || t == Byte.class) return c.getLong(i);
        if (t == Boolean.class) return c.getLong(i) != 0;
        if (t == Float.class || t == Double.class) return c.getDouble(i);
        if (t == Date.class) return new Date(c.getLong(i));
        if (t == byte[].class) return c.getBlob(i);
        if (t.isEnum()) return Enum.valueOf((Class<Enum>) t, c.getString(i));
        return c.getString(i);
    }

    private static Object get(Field f, Object model) {
        try {
            return f.get(model);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets a field, narrowing a Long/Double read from SQLite to the field's own number type. */
    private static void set(Field f, Object model, Object value) {
        Class<?> t = boxed(f.getType());
        if (value instanceof Number && t != value.getClass()) {
            Number n = (Number) value;
            if (t == Integer.class) value = n.intValue();
            else if (t == Long.class) value = n.longValue();
            else if (t == Short.class) value = n.shortValue();
            else if (t == Byte.class) value = n.byteValue();
            else if (t == Float.class) value = n.floatValue();
            else if (t == Double.class) value = n.doubleValue();
        }
        try {
            f.set(model, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
