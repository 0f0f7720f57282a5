/*
 * Builds parameterised SQL text by appending column names from map key sets, never the values.
 * Each statement gets one ? per key, in key-set iteration order, so a caller must bind values in
 * that same order.
 */
package com.lorsator.sqlstring.impl;

import com.lorsator.sqlstring.SQLStringAppend;

import java.util.Map;
import java.util.Set;

public class SQLStringAppendImpl implements SQLStringAppend {

    /**
     * 描述：根据表名删除对应的表记录
     * 参数：String tableName 表名
     *      Map<String, Object> map，只支持单个key或者多个key 同时作为条件删除
     * 返回值：返回删除SQL语句
     */
    @Override
    public String getStrDel(String tableName, Map<String, Object> map) {

        // Example with keys {a, b} on table t: "DELETE  FROM t WHERE a = ?  AND b = ? ".
        StringBuffer buffer = new StringBuffer();
        buffer.append("DELETE ");
        buffer.append(" FROM ");
        buffer.append(tableName);
        // An empty map adds no WHERE clause, so the text is just "DELETE  FROM t".
        if (!map.isEmpty()) {
            buffer.append(" WHERE ");
            Set<String> set = map.keySet();
            int j = 0;
            for (String strSet : set) {
                // j marks the first key, which gets no leading AND.
                if(j == 0){
                    buffer.append(strSet);
                    buffer.append(" = ? ");
                }else{
                    buffer.append(" AND ");
                    buffer.append(strSet);
                    buffer.append(" = ? ");
                }
                j++;
            }
        }
        return buffer.toString();
    }

    /**
     * 描述：更新表记录SQL语句拼接
     * 参数：String tableName 表名
     *      Map<String, Object> rowMap  用来装载所有更新的字段
     *      Map<String, Object> whereMap 字段条件作为更新条件
     *
     * 返回值：返回更新数据的SQL
     */
    @Override
    public String getStrUpdate(String tableName, Map<String, Object> rowMap, Map<String, Object> whereMap) {

        StringBuffer buffer = new StringBuffer();
        buffer.append(" UPDATE ");
        buffer.append(tableName);
        buffer.append(" SET ");
        // rowMap placeholders come first and whereMap ones follow, so bind indexes run through the
        // SET columns and then the WHERE columns.
        Set<String> set = rowMap.keySet();
        int j = 1;
        for (String strSet : set) {
            buffer.append(strSet);
            buffer.append(" = ");
            buffer.append(" ? ");
            // The comma is skipped only after the last key. With keys {a, b} and where {id}, the
            // result is " UPDATE t SET a =  ? ,b =  ?  WHERE id =  ? ".
            if (j != set.size()) {
                buffer.append(",");
            }
            j++;
        }
        // WHERE is always appended, so both maps need at least one key for the text to be valid
        // SQL.
        buffer.append(" WHERE ");
        Set<String> whereSet = whereMap.keySet();
        int g = 1;
        for (String str : whereSet) {
            buffer.append(str);
            buffer.append(" = ");
            buffer.append(" ? ");
            if(whereSet.size() != g){
                buffer.append(" AND ");
            }
            g++;
        }
        return buffer.toString();
    }

    /**
     * 描述：插入SQL语句拼接
     * 参数：String tableName 表名
     *      Map<String, Object> rowMap 用来装载表的所有字段
     *
     * 返回值：返回插入数据的SQL
     */
    @Override
    public String getStrInsert(String tableName, Map<String, Object> rowMap) {

        StringBuffer buffer = new StringBuffer();
        buffer.append(" INSERT INTO ");
        buffer.append(tableName);
        // The same key set is walked twice, so column names and ? marks line up one to one. With
        // keys {a, b} the result is " INSERT INTO t ( a , b )  VALUES  ( ? , ? ) ".
        Set<String> set = rowMap.keySet();
        buffer.append(" ( ");
        int i = 1;
        for (String sets : set) {
            buffer.append(sets);
            if (i != rowMap.size()) {
                buffer.append(" , ");
            }
            i++;
        }
        buffer.append(" ) ");
        buffer.append(" VALUES ");
        buffer.append(" ( ");
        int j = 1;
        for (String sets : set) {
            buffer.append("?");
            if (j != rowMap.size()) {
                buffer.append(" , ");
            }
            j++;
        }
        buffer.append(" ) ");
        return buffer.toString();
    }
}
