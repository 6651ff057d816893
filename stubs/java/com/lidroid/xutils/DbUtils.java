// Small working replacement of xUtils 2 (com.lidroid.xutils): an entity store on
// android.database.sqlite. One table per entity class (named after the class, '.' -> '_'), one
// column per non-static, non-transient field of a storable type (own and inherited); the field
// named id (any case) is the INTEGER PRIMARY KEY AUTOINCREMENT key. Values are always bound as
// parameters. The version is kept in the database's user_version; a rise calls DbUpgradeListener.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final String TAG = "DbUtils";

    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // A lowered version only rewrites user_version here, and a rise with no listener
            // leaves every table as it is; xUtils 2 calls the listener on any change from a
            // nonzero version and drops all tables when no listener is given.
            if (oldVersion != 0 && oldVersion < dbVersion && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    public void configDebug(boolean debug) {
        this.debug = debug;
    }

    public void save(Object entity) throws DbException {
        insert(entity, SQLiteDatabase.CONFLICT_ABORT);
    }

    /** All or none of the entities when transactions are allowed. */
    public void saveAll(List<?> entities) throws DbException {
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                insert(entity, SQLiteDatabase.CONFLICT_ABORT);
            }
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    /** Inserts, or replaces the row with the same id when the entity has one. */
    public void saveOrUpdate(Object entity) throws DbException {
        insert(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Writes the named columns (all but the id when none are named) to the entity's row. */
    public void update(Object entity, String... columns) throws DbException {
        Class<?> type = entity.getClass();
        Field idField = requireId(type);
        ContentValues values = new ContentValues();
        List<String> names = columns == null ? new ArrayList<String>() : Arrays.asList(columns);
        for (Field field : columnFields(type)) {
            if (!field.equals(idField) && (names.isEmpty() || containsIgnoreCase(names, field.getName()))) {
                put(values, field.getName(), read(field, entity));
            }
        }
        Object id = requireIdValue(idField, entity);
        try {
            createTable(type);
            log("UPDATE " + tableName(type) + " " + values);
            database.update(quoted(tableName(type)), values, quoted(idField.getName()) + " = ?",
                    new String[] {String.valueOf(id)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        Field idField = requireId(type);
        Object id = requireIdValue(idField, entity);
        exec(type, "DELETE FROM " + quoted(tableName(type)) + " WHERE " + quoted(idField.getName()) + " = ?",
                new Object[] {id});
    }

    public void delete(Class<?> type, WhereBuilder where) throws DbException {
        exec(type, "DELETE FROM " + quoted(tableName(type)) + (where == null ? "" : " WHERE " + where.toSql()),
                where == null || where.getValue() == null ? new Object[0] : new Object[] {dbValue(where.getValue())});
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> found = query(selector, 1);
        return found.isEmpty() ? null : (T) found.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) query(selector, 0);
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return findAll(Selector.from(type));
    }

    public void dropTable(Class<?> type) throws DbException {
        try {
            log("DROP TABLE " + tableName(type));
            database.execSQL("DROP TABLE IF EXISTS " + quoted(tableName(type)));
            createdTables.remove(type);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void insert(Object entity, int conflict) throws DbException {
        Class<?> type = entity.getClass();
        Field idField = idField(type);
        ContentValues values = new ContentValues();
        for (Field field : columnFields(type)) {
            Object value = read(field, entity);
            if (!field.equals(idField) || value != null && ((Number) value).longValue() != 0) {
                put(values, field.getName(), value);
            }
        }
        long rowId;
        try {
            createTable(type);
            log("INSERT INTO " + tableName(type) + " " + values);
            rowId = database.insertWithOnConflict(quoted(tableName(type)), null, values, conflict);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        if (rowId == -1) {
            throw new DbException("insert into " + tableName(type) + " failed");
        }
        // Even plain save writes the new row id back into the entity's id field, which xUtils 2
        // does only in saveBindingId.
        if (idField != null) {
            write(idField, entity, rowId);
        }
    }

    private List<Object> query(Selector selector, int limit) throws DbException {
        Class<?> type = selector.getEntityType();
        WhereBuilder where = selector.getWhere();
        String sql = "SELECT * FROM " + quoted(tableName(type))
                + (where == null ? "" : " WHERE " + where.toSql())
                + (selector.getOrderBy() == null ? "" : " ORDER BY " + selector.getOrderBy())
                + (limit > 0 ? " LIMIT " + limit : "");
        String[] args = where == null || where.getValue() == null
                ? null : new String[] {String.valueOf(dbValue(where.getValue()))};
        List<Object> result = new ArrayList<Object>();
        Cursor cursor = null;
        try {
            // A query creates the missing table, so a class never written gives an empty list, or
            // null from findFirst; xUtils 2 returns null from findAll when the table does not
            // exist yet.
            createTable(type);
            log(sql + (args == null ? "" : " " + args[0]));
            cursor = database.rawQuery(sql, args);
            List<Field> fields = columnFields(type);
            while (cursor.moveToNext()) {
                Object entity = newInstance(type);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        write(field, entity, cursorValue(cursor, index, field.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private void exec(Class<?> type, String sql, Object[] args) throws DbException {
        try {
            createTable(type);
            log(sql + " " + Arrays.toString(args));
            database.execSQL(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void createTable(Class<?> type) {
        if (createdTables.contains(type)) {
            return;
        }
        Field idField = idField(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quoted(tableName(type))).append(" (");
        String separator = "";
        for (Field field : columnFields(type)) {
            sql.append(separator).append(quoted(field.getName())).append(' ').append(
                    field.equals(idField) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType()));
            separator = ", ";
        }
        sql.append(")");
        log(sql.toString());
        database.execSQL(sql.toString());
        createdTables.add(type);
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static String quoted(String name) {
        return "\"" + name + "\"";
    }

    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columnFields(type)) {
            Class<?> t = field.getType();
            if ("id".equalsIgnoreCase(field.getName())
                    && (t == int.class || t == Integer.class || t == long.class || t == Long.class)) {
                return field;
            }
        }
        return null;
    }

    private static Field requireId(Class<?> type) throws DbException {
        Field idField = idField(type);
        if (idField == null) {
            throw new DbException(type.getName() + " has no id field");
        }
        return idField;
    }

    private static Object requireIdValue(Field idField, Object entity) throws DbException {
        Object id = read(idField, entity);
        if (id == null) {
            throw new DbException(entity.getClass().getName() + " has no id value");
        }
        return id;
    }

    private static boolean containsIgnoreCase(List<String> names, String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /** The column type for a field type, or null when the field is not stored. */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return t == String.class ? "TEXT" : null;
    }

    private static Object dbValue(Object value) {
        return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
    }

    private static void put(ContentValues values, String column, Object value) {
        value = dbValue(value);
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    private static Object cursorValue(Cursor cursor, int index, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        } else if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getString(index);
    }

    private static Object read(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object entity, Object value) {
        Class<?> t = field.getType();
        if (value instanceof Long && (t == int.class || t == Integer.class)) {
            value = ((Long) value).intValue();
        }
        try {
            if (value != null || !t.isPrimitive()) {
                field.set(entity, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no no-argument constructor in " + type.getName(), e);
        }
    }
}
