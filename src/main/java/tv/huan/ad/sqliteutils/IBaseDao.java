package tv.huan.ad.sqliteutils;

import java.util.List;

/**
 * DAO操作接口
 *
 */
public interface IBaseDao<T> {

    /**
     * 新创建一个表
     */
    void createTable();

    /**
     * 更新表
     */
    void updateTable();

    /**
     * 删除该表
     */
    void deleteTable();

    /**
     * 批量插入数据
     * @param objs
     * @return
     */
    boolean batchInsert(List<T> objs);


    /**
     * 添加单条记录到数据库
     * @param obj
     * @return
     */
    long insert(T obj);

    /**
     * 更新，更新指定参数的条件
     * @param obj 表字段
     * @param strWhere 表字段 where
     * @param strWhereValue where 语句 条件广告id等
     * @return
     */
    int update(T obj, String strWhere, String... strWhereValue);

    /**
     * 查询，查询第一条
     * @param strWhere   
     * @param strWhereValue 
     * @return
     */
    T queryFirstRecord(String strWhere, String... strWhereValue);

    /**
     * 查询指定列的第一条记录
     * @param columns 查询的列
     * @param selection where 条件,如id = ?
     * @param selectionArgs where 参数
     * @return
     */
    T queryFirstRecord(String[] columns, String selection, String... selectionArgs);

    
    
    /**
     * 删除,通过单条件删除广告记录
     * @param strWhere id = ? ==id 
     * @param strWhereValue
     */
    int delete(String strWhere, String... strWhereValue);

    /**
     * 删除全部记录
     */
    boolean deleteAll();

    /**
     * 查询,查询全部
     * @return 查询集合
     */
    List<T> queryAll();

    /**
     * 分页查询,使用条件 @code{selection} and @code{selectionArgs}，
     * 查询@code{startIndex}到 @code{startIndex+pageSize}的结果
     * @param selection 查询条件
     * @param selectionArgs 条件参数
     * @param startIndex 开始索引
     * @param pageSize 页大小
     * @return 分页列表
     */
    PagingList<T> pagingQuery(String selection, String[] selectionArgs,
                              int startIndex, int pageSize);

    /**
     * 分页查询,获取@code{columns}列，通过 @code{selection} and @code{selectionArgs} where查询，根据@code{groupBy}进行分组，
     * 查询出符合条件并@{startIndex}到 @{startIndex + pageSize}之间的数据
     * @param selection where 条件
     * @param selectionArgs where 参数
     * @param startIndex 开始索引
     * @param pageSize 页大小
     * @return 分页列表
     */
    PagingList<T> pagingQuery(String[] columns, String selection, String[] selectionArgs,
                              String groupBy, int startIndex, int pageSize);

    /**
     * 分页查询,通过所给的多个参数进行分类筛选
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @param startIndex
     * @param pageSize
     * @return
     */
    PagingList<T> pagingQuery(String[] columns, String selection,
                              String[] selectionArgs, String groupBy, String having,
                              String orderBy, int startIndex, int pageSize);

    /**
     * 查询,按条件查找所有
     * @param strWhere
     * @param strWhereValue
     * @return
     */
    List<T> query(String strWhere, String[] strWhereValue);

    /**
     * 根据column分类,查询selection and selectionArgs 返回数据
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param orderBy
     * @return
     */
    List<T> query(String[] columns, String selection, String[] selectionArgs,
                  String orderBy);

    /**
     * 通过多个参数筛选数据
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @return
     */
    List<T> query(String[] columns, String selection,
                  String[] selectionArgs, String groupBy, String having, String orderBy);

    /**
     * 执行查询sql语句并返回结果集
     * @param sql SQL语句
     * @return 结果集
     */
    List<ResultSet> execQuerySQL(String sql, String... frameString);
}
