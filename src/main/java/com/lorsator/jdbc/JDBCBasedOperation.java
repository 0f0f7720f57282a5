/*
 * Contract for running SQL over JDBC: hand out a connection, run a query into a QueryEntity, or
 * run a change into an ExecEntity, with parameters keyed by Integer.
 */
package com.lorsator.jdbc;

import com.lorsator.entity.ExecEntity;
import com.lorsator.entity.QueryEntity;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

public interface JDBCBasedOperation {


    Connection getConnection()throws SQLException;

    /**
     * 执行查询
     *
     * @Param sql
     */
    QueryEntity queryBySQLMapper(String sql, Map<Integer, Object> SetMap) throws SQLException;


    /**
     * 执行变更
     *
     * @param sql
     */
    ExecEntity execUpdate(String sql, Map<Integer, Object> map) throws SQLException;
}
