/*
 * Declares builders that turn a table name plus column-keyed maps into DELETE, UPDATE and INSERT
 * text with ? placeholders.
 */
package com.lorsator.sqlstring;

import java.util.Map;

/**
 * 拼接SQL语句的接口
 */
public interface SQLStringAppend {

    public String getStrDel(String tableName, Map<String, Object> map);

    public String getStrUpdate(String tableName, Map<String, Object> rowMap, Map<String, Object> whereMap);

    public String getStrInsert(String tableName, Map<String, Object> rowMap);
}
