/*
 * Runs SQL over connections drawn from a DataSource, which setDataSource must supply before any
 * other call. Each query or change takes its own connection, binds the Integer-keyed parameters,
 * runs the statement and times the call in milliseconds. It returns an entity stamped with one
 * UUID shared by the whole instance. Queries copy each row into a map of lower-case column names
 * to string values.
 */
package com.lorsator.jdbc.impl;

import com.lorsator.entity.ExecEntity;
import com.lorsator.entity.QueryEntity;
import com.lorsator.jdbc.JDBCBasedOperation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.sql.DataSource;

public class JDBCBasedOperationImpl implements JDBCBasedOperation {
    /**
     * Made once per instance, so every entity this instance returns carries the same KeyID.
     */
    private String uuid = UUID.randomUUID().toString();
    private DataSource dataSource;

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public QueryEntity queryBySQLMapper(String sql, Map<Integer, Object> SetMap) throws SQLException {
        // Timing starts before the connection is taken, so execTime includes acquiring it,
        // preparing, running and reading every row.
        long begin = System.currentTimeMillis();
        Connection connection = dataSource.getConnection();
        try {
            PreparedStatement preparedStatement = connection.prepareStatement(sql);

            // Values bind in the map's key iteration order at positions 1, 2, and so on, so keys
            // only set the order. For example, keys iterated as 5 then 7 bind to positions 1 and
            // 2.
            Set<Integer> set = SetMap.keySet();
            int i = 1;
            for (Integer key : set) {
                preparedStatement.setObject(i, SetMap.get(key));
                i++;
            }
            ResultSet resultSet = preparedStatement.executeQuery();

            ResultSetMetaData rsm = resultSet.getMetaData();
            int columnCount = rsm.getColumnCount();
            String columnName = "";
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            while (resultSet.next()) {
                Map<String, Object> map = new HashMap<String, Object>();
                for (int j = 0; j < columnCount; j++) {
                    // Columns sharing a name end up as one key, and every value is read as a
                    // string whatever the column type.
                    columnName = rsm.getColumnName(j + 1).toLowerCase();
                    String columnValue = resultSet.getString(columnName);
                    // Null values leave the key out, so an all-null row is still added as an empty
                    // map.
                    if (null != columnValue) {
                        map.put(columnName, columnValue);
                    }
                }
                list.add(map);
            }
            long end = System.currentTimeMillis();
            long gap = end - begin;
            QueryEntity queryEntity = new QueryEntity();
            queryEntity.setExecTime(gap);
            queryEntity.setKeyID(uuid);
            queryEntity.setSqlMapperList(list);

            // Closing the statement also closes its result set.
            preparedStatement.close();
            return queryEntity;
        } finally {
            connection.close();
        }
    }


    @Override
    public ExecEntity execUpdate(String sql, Map<Integer, Object> map) throws SQLException {
        long begin = System.currentTimeMillis();                //Acquisition start time
        Set<Integer> set = map.keySet();                        //Get parameter mapping table set
        Connection connection = getConnection();                //Access to the database
        // With autocommit off, the commit below is reached only when executeUpdate returns
        // normally; on an SQL error the transaction is rolled back and the error thrown.
        int count;
        try {
            connection.setAutoCommit(false);                        //Turn off automatic submission
            PreparedStatement preparedStatement = connection.prepareStatement(sql);
            // Here the key is the placeholder position itself: {1:"a", 2:5} binds "a" to the first
            // ? and 5 to the second.
            for (Integer integer : set) {
                try {
                    preparedStatement.setObject(integer, map.get(integer));
                } catch (SQLException e) {
                    // A failed bind is printed and the loop goes on with the next key.
                    e.printStackTrace();
                }
            }
            count = preparedStatement.executeUpdate();              //  Run
            connection.commit();
            preparedStatement.close();
        } catch (SQLException e) {
            connection.rollback();
            throw e;
        } finally {
            connection.close();                                     // Close the database connection
        }
        // The end time is taken after the connection is closed, so execTime also covers the close.
        long end = System.currentTimeMillis();                  // End time
        long gap = end - begin;                                 // Calculating execution time

        // Generate ExecEntity mapping information
        ExecEntity execEntity = new ExecEntity();
        execEntity.setReturnCount(count);                      //return count
        execEntity.setExecTime(gap);                            //execution time
        execEntity.setSql(sql);
        execEntity.setKeyID(uuid);                              //SQLMapper ID
        execEntity.setMap(map);                                 //parameter map
        return execEntity;
    }

    @Override
    public Connection getConnection() throws SQLException {
        // Each call asks the data source for a connection, which the caller then owns and must
        // close.
        return dataSource.getConnection();
    }
}
