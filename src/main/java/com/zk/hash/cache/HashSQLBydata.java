package com.zk.hash.cache;

import com.lorsator.exception.SQLMapperException;
import com.zk.hash.cache.entity.QueryEntity;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作接口
 */
public interface HashSQLBydata {


    /**
     * 描述：查询语句,把查询到的结果放入对象。
     * 参数：String StrSQL, Map<Integer, Object> parameter 查询参数
     */
    public QueryEntity query(String StrSQL, Map<Integer, Object> parameter);


    /**
     * 描述：查询语句,把查询到的结果放入对象。
     * 参数：String StrSQL, Class<?> clazz, Map<Integer, Object> parameter 查询参数
     */
    public QueryEntity query(String StrSQL, Class<?> clazz, Map<Integer, Object> parameter);

    /**
     * 描述：插入执行入口,根据表名拼接插入SQL语句并执行
     * 参数：Map<String, Object> rowMap 字段键值对
     *       String TableName 表名
     */
    public int savedataByTable(Map<String, Object> rowMap, String TableName);



    /**
     * 描述：批量插入数据
     * 参数：List<Map<String, Object>> listobj 每行的字段键值对
     *       String TableName 表名
     */
    @Deprecated
    public int savedataBatch(List<Map<String, Object>> listobj, String TableName) throws Exception;

    /**
     * 描述：按主键删除指定的数据
     * 参数: String KeyId 主键字段名
     *      String TableName 表名
     *      String KeyValue 主键值
     */
    public int deleteObj(String KeyId, String TableName, String KeyValue) throws SQLException;

    /**
     * 描述：根据表名，修改用户指定的字段数据。未指定，不做修改.这里没加
     * 数据有效性判断
     * 参数：Map<String, Object>obJMap 修改的字段键值对
     *       Object[] type
     *       String tablename,用户真实的表名
     */
    public void updateObject(Map<String, Object> obJMap, Object[] type, String tablename) throws SQLMapperException ;

}
