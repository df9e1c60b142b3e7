/*
 * Maps one bean class to one SQLite table by reflection. The constructor collects the fields once,
 * and createTable turns them into columns: TEXT for String, INTEGER for anything else. values()
 * copies a bean into ContentValues for insert and update, and every read goes through the private
 * seven-argument query, which builds fresh beans from cursor rows. All database access goes
 * through db(), so a closed connection is reopened first.
 */
package tv.huan.ad.sqliteutils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The DAO of one bean class: its rows live in the table of the class's simple name, one column per
 * field (String as TEXT, int and long as INTEGER) besides the row id _id, read and written by
 * reflection.
 */
public class GenericDao<T> implements IBaseDao<T> {

    private final DbSqlite dbSqlite;
    private final Class<?> beanClass;
    private final String table;
    private final List<Field> fields = new ArrayList<Field>();

    public GenericDao(DbSqlite dbSqlite, Class<?> beanClass) {
        this.dbSqlite = dbSqlite;
        this.beanClass = beanClass;
        this.table = beanClass.getSimpleName();
        // getDeclaredFields gives only the class's own fields, so inherited fields get no column.
        // Static fields such as serialVersionUID are skipped, and so are synthetic ones such as an
        // inner class's outer reference.
        for (Field field : beanClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                // setAccessible lets private bean fields be read and written without going through
                // their getters.
                field.setAccessible(true);
                fields.add(field);
            }
        }
    }

    private SQLiteDatabase db() {
        return dbSqlite.getSQLiteDatabase();
    }

    @Override
    public void createTable() {
        // For AdUploadInfo this builds CREATE TABLE IF NOT EXISTS AdUploadInfo (_id INTEGER
        // PRIMARY KEY AUTOINCREMENT, ad_title TEXT, ad_cookie TEXT, pvm TEXT, pvtpm TEXT), with
        // the columns in whatever order getDeclaredFields returns them.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(field.getName())
                    .append(field.getType() == String.class ? " TEXT" : " INTEGER");
        }
        db().execSQL(sql.append(")").toString());
    }

    @Override
    public void updateTable() {
        // Drops and recreates the table, so every stored row is lost. A changed field list is only
        // picked up this way, because createTable alone leaves an existing table as it is.
        deleteTable();
        createTable();
    }

    @Override
    public void deleteTable() {
        db().execSQL("DROP TABLE IF EXISTS " + table);
    }

    @Override
    public boolean batchInsert(final List<T> objs) {
        try {
            // The whole list is one transaction. The first insert that returns -1 throws, the
            // exception leaves onTransact, and the catch below turns it into false.
            DBTransaction.transact(dbSqlite, new DBTransaction.DBTransactionInterface() {
                @Override
                public void onTransact() {
                    for (T obj : objs) {
                        if (insert(obj) == -1) {
                            throw new IllegalStateException("row not written to " + table);
                        }
                    }
                }
            });
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public long insert(T obj) {
        // insert returns the new row id, or -1 when the row could not be written, which
        // batchInsert checks for.
        return db().insert(table, null, values(obj));
    }

    @Override
    public int update(T obj, String strWhere, String... strWhereValue) {
        return db().update(table, values(obj), strWhere, strWhereValue);
    }

    @Override
    public T queryFirstRecord(String strWhere, String... strWhereValue) {
        return queryFirstRecord(null, strWhere, strWhereValue);
    }

    @Override
    public T queryFirstRecord(String[] columns, String selection, String... selectionArgs) {
        // The limit "1" makes SQLite return at most one row, so the method gives that row or null.
        List<T> rows = query(columns, selection, selectionArgs, null, null, null, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public int delete(String strWhere, String... strWhereValue) {
        return db().delete(table, strWhere, strWhereValue);
    }

    @Override
    public boolean deleteAll() {
        // A delete with no where clause empties the table but keeps it. The count is not checked,
        // so the method returns true whenever delete does not throw.
        db().delete(table, null, null);
        return true;
    }

    @Override
    public List<T> queryAll() {
        return query(null, null, null, null, null, null, null);
    }

    @Override
    public PagingList<T> pagingQuery(String selection, String[] selectionArgs, int startIndex, int pageSize) {
        return pagingQuery(null, selection, selectionArgs, null, null, null, startIndex, pageSize);
    }

    @Override
    public PagingList<T> pagingQuery(String[] columns, String selection, String[] selectionArgs,
                                     String groupBy, int startIndex, int pageSize) {
        return pagingQuery(columns, selection, selectionArgs, groupBy, null, null, startIndex, pageSize);
    }

    @Override
    public PagingList<T> pagingQuery(String[] columns, String selection, String[] selectionArgs,
                                     String groupBy, String having, String orderBy, int startIndex, int pageSize) {
        PagingList<T> page = new PagingList<T>();
        // The limit string is "offset,count": startIndex 20 with pageSize 10 gives "20,10", which
        // is rows 21 to 30 in result order.
        page.addAll(query(columns, selection, selectionArgs, groupBy, having, orderBy,
                startIndex + "," + pageSize));
        return page;
    }

    @Override
    public List<T> query(String strWhere, String[] strWhereValue) {
        return query(null, strWhere, strWhereValue, null, null, null, null);
    }

    @Override
    public List<T> query(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return query(columns, selection, selectionArgs, null, null, orderBy, null);
    }

    @Override
    public List<T> query(String[] columns, String selection, String[] selectionArgs,
                         String groupBy, String having, String orderBy) {
        return query(columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    @Override
    public List<ResultSet> execQuerySQL(String sql, String... frameString) {
        List<ResultSet> rows = new ArrayList<ResultSet>();
        // frameString supplies the values for the ? marks in sql, in order.
        Cursor cursor = db().rawQuery(sql, frameString);
        try {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                // Each row becomes ContentValues keyed by column name, so callers read results by
                // those names, as AdDBManagerImpl does with cookiekey and url.
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                rows.add(new ResultSet(values));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private List<T> query(String[] columns, String selection, String[] selectionArgs,
                          String groupBy, String having, String orderBy, String limit) {
        List<T> rows = new ArrayList<T>();
        Cursor cursor = db().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                // newInstance needs a reachable no-argument constructor. Otherwise its checked
                // exception is rethrown below as IllegalStateException.
                T row = (T) beanClass.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    // A field with no matching column, for example when columns narrows the
                    // select, or with a NULL cell keeps the value the new bean starts with: null
                    // for String, 0 for int.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    if (field.getType() == String.class) {
                        field.set(row, cursor.getString(index));
                    } else if (field.getType() == long.class || field.getType() == Long.class) {
                        field.set(row, cursor.getLong(index));
                    } else {
                        // Every field that is neither String nor long is read with getInt, which
                        // fits int and Integer fields.
                        field.set(row, cursor.getInt(index));
                    }
                }
                rows.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(table + " rows can't be read", e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    private ContentValues values(T obj) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(obj);
                if (value == null) {
                    // null is stored as SQL NULL, which query skips on the way back, so the field
                    // returns as null or 0.
                    values.putNull(field.getName());
                } else if (value instanceof String) {
                    values.put(field.getName(), (String) value);
                } else {
                    // Numbers are widened to long for storage: an int field holding 15 is written
                    // as 15 and read back through getInt.
                    values.put(field.getName(), ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            // The checked reflection exception is wrapped as a RuntimeException, so in batchInsert
            // it turns into a false result.
            throw new IllegalStateException(table + " row can't be written", e);
        }
        return values;
    }
}
