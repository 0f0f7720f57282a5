/*
 * Holds the message texts for the library's error cases as public static strings. The insert-check
 * text contains zero-width space characters, which matters if messages are ever compared as
 * strings.
 */
package com.lorsator.exception;

public class SQLMapperExceptionType {

    /**
     * 获取JDBC连接超时
     */
    public static String DBTimeout = "Get connection timeout from the database";

    /**
     * 插入的数据存在与列对应不上的情况
     */
    public static String SQL_insertCheck = "Insert values and columns  \u200b\u200bdo not match";

    /**
     * 表名 不能为null或者为空
     */
    public static String TableNameCheck = "Table name cannot be empty or null";

    /**
     * JDBC异常
     */
    public static String JDBCException = "Form JDBC Exception: ";

    /**
     * ListOrderedMap异常
     */
    public static String ListOrderedMapException = "Map is cannot be  empty or null";
}
