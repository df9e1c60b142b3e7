/*
 * Builds a GenericDao for the given DbSqlite and class, typed as IBaseDao.
 */
package tv.huan.ad.sqliteutils;

/**
 * Dao factory 构造类
 */
public class DaoFactory {

    public static <T> IBaseDao<T> createGenericDao(DbSqlite newAdSqLite, Class<?> cl) {
        return new GenericDao<T>(newAdSqLite, cl);
    }
}
