/*
 * Runs SQL through JDBC connections from one DataSource, which is the only shared state. query
 * reads rows into a QueryEntity. savedataByTable gets INSERT text from SQLStringAppendImpl and
 * binds values through SetPreparedStatement. savedataBatch writes its own INSERT text for each
 * row, while deleteObj and updateObject build theirs inline. The write methods turn off
 * auto-commit, commit on success and call rollbackAndClose when a statement fails. main drives
 * savedataByTable in a long timing loop.
 */
package com.zk.hash.cache.impl;

import com.druid.test.DataSourceUtil;
import com.lorsator.exception.SQLMapperException;
import com.lorsator.exception.SQLMapperExceptionType;
import com.lorsator.sqlstring.SQLStringAppend;
import com.lorsator.sqlstring.impl.SQLStringAppendImpl;
import com.zk.hash.cache.HashSQLBydata;
import com.zk.hash.cache.entity.QueryEntity;
import com.zk.hash.cache.tool.SetPreparedStatement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * Each call takes its own connection from the DataSource and closes it, also when a statement
 * fails; a failed write is rolled back. SQL errors are mostly printed rather than thrown.
 */
public class DruidHashSQLBydata implements HashSQLBydata {

    /**
     * Used only for the elapsed-time log line in query.
     */
    static Logger logger = Logger.getLogger(DruidHashSQLBydata.class.getName());

    /**
     * Every method takes a new connection from here, so replacing it through the setter affects
     * only later calls.
     */
    private DataSource dataSource;

    public DataSource getDataSource() {
        return dataSource;
    }

    public DruidHashSQLBydata(DataSource dataSource){
        this.dataSource = dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * 描述：查询语句,把查询到的结果放入对象，并记录执行耗时
     * 参数：String StrSQL, Map<Integer, Object> parameter 查询参数
     */
    @Override
    public QueryEntity query(String StrSQL, Map<Integer, Object> parameter) {

        // If a SQLException occurs, it is printed and null is returned.
        QueryEntity entity = new QueryEntity();
        // Stays null if getConnection fails, so rollbackAndClose can skip it.
        Connection connection = null;
        try {
            // The measured time covers getting the connection, preparing and running the
            // statement, and reading every row.
            long begin = System.currentTimeMillis();
            connection = dataSource.getConnection();
            PreparedStatement preparedStatement = connection.prepareStatement(StrSQL);
            SetPreparedStatement.Setparameter(parameter,preparedStatement);
            ResultSet resultSet = preparedStatement.executeQuery();
            ResultSetMetaData rsm = resultSet.getMetaData();
            int columnCount = rsm.getColumnCount();
            Map<String, List<Map<String,Object>>> mapList = new HashMap<String, List<Map<String,Object>>>();
            String columnName="";
            // One list holds all rows and is stored again under "QueryData" on each pass. With no
            // rows setMap is never called, and getMap returns null.
            List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
            while(resultSet.next()){
                Map<String, Object> map = new HashMap<String, Object>();
                for(int j=0;j<columnCount;j++){
                    // Names are lower-cased before use as keys, so a column "UserName" is stored
                    // as "username".
                    columnName = rsm.getColumnName(j+1).toLowerCase();//获取数据库字段对应的列名称
                    String columnValue = resultSet.getString(columnName);
                    // Null columns are skipped. A row whose columns are all null still adds an
                    // empty map.
                    if(null != columnValue){
                        map.put(columnName, columnValue);
                    }
                }
                list.add(map);
                mapList.put("QueryData", list);
                entity.setMap(mapList);
            }
            long end = System.currentTimeMillis();
            long gap = end - begin;
            entity.setExecTime(gap);
            // This closes everything on the success path. After a SQLException the catch block
            // closes only the connection.
            resultSet.close();
            preparedStatement.close();
            connection.close();
            logger.info("\u6267\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u65f6\u951f\u65a4\u62f7----------"+gap+" ms");
        } catch (SQLException e) {
            e.printStackTrace();
            rollbackAndClose(connection);
            return null;
        }

        return entity;
    }


    /**
     * 描述：根据表名拼接插入SQL语句并执行
     * 参数：Map<String, Object> rowMap 字段键值对
     *       String TableName 表名
     */
    @Override
    public int savedataByTable(Map<String, Object> rowMap, String TableName){

        Connection connection = null;
        int count = 0;
        // Indexes start at 0 and follow rowMap's key order, which is the same order getStrInsert
        // walks. Values and ? marks therefore match while the map is left unchanged.
        Map<Integer, Object> parameter = new HashMap<Integer,Object>();
        int j = 0;
        for(String key:rowMap.keySet()){
            parameter.put(j, rowMap.get(key));
            j++;
        }
        SQLStringAppend sqlStringAppend  = new SQLStringAppendImpl();
         String SQL = sqlStringAppend.getStrInsert(TableName, rowMap);
        try {
            // If no connection can be had, the error is printed and 0 is returned without
            // throwing.
            connection = dataSource.getConnection();
        } catch (SQLException e) {
            e.printStackTrace();
            return count;
        }
        try {
            // Auto-commit is off, so the insert is committed explicitly. If the statement fails,
            // it is rolled back and count stays 0.
            connection.setAutoCommit(false);
            PreparedStatement preparedStatement = connection.prepareStatement(SQL);
            SetPreparedStatement.Setparameter(parameter, preparedStatement);
             count = preparedStatement.executeUpdate();
             connection.commit();
             preparedStatement.close();
             connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
            rollbackAndClose(connection);
        }
        return count;
    }

    /**
     * 描述：批量插入数据，每500条提交一次
     * 参数：List<Map<String, Object>> listobj 每行的字段键值对
     *       String TableName 表名
     */
    @Override
    @Deprecated
    public int savedataBatch(List<Map<String, Object>> listobj, String TableName) throws Exception{


        // listbuff and list are parallel: index i pairs row i's SQL with its parameters.
        LinkedList<StringBuffer> listbuff = new LinkedList<StringBuffer>();
        int count = 0;
        List<Map<Integer, Object>> list = new ArrayList<Map<Integer, Object>>();
        Connection connection = null;
        try {
            for(int i=0;i<listobj.size();i++){

                Map<Integer, Object> parameter = new HashMap<Integer,Object>();
                StringBuffer sql = new StringBuffer();
                sql.append("insert into ");
                sql.append(TableName);
                sql.append("(");
                // j starts at 1 so it equals the key count on the last key, which gets no comma.
                // Parameters are stored at j-1, so indexes start at 0. With row {a, b} the text is
                // "insert into T(a,b)values(?,?)".
                int j=1;
                for(String key:listobj.get(i).keySet()){
                    if(j == listobj.get(i).keySet().size()){
                        sql.append(key);
                        parameter.put(j-1, listobj.get(i).get(key));
                    }else{
                        sql.append(key).append(",");
                        parameter.put(j-1, listobj.get(i).get(key));
                    }
                    j++;
                }
                sql.append(")values(");
                int g=1;
                for(String key:listobj.get(i).keySet()){
                    if(g == listobj.get(i).keySet().size()){
                        sql.append("?");
                    }else{
                        sql.append("?").append(",");
                    }
                    g++;
                }
                sql.append(")");
                listbuff.offer(sql);
                list.add(parameter);
            }
            if(list.size() != listbuff.size()){
                throw new Exception("SQLMapper Exception : \u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7SQL\u951f\u89d2\u6807\u4e0d\u951f\u65a4\u62f7");
            }
            // The connection is opened only after the text for every row is built.
            connection = dataSource.getConnection();
            PreparedStatement preparedStatement = null;
            int i=0;
            // Each row's statement is prepared, batched and executed alone. The i % 500 check
            // commits after row indexes 0, 500, 1000, ...; for 1201 rows it commits at 0, 500 and
            // 1000, and the final commit covers the rest. count is set only once every row is
            // committed.
            for(i=0;i<listbuff.size();i++){
                connection.setAutoCommit(false);
                // Each row is prepared on its own, because rows may have different key sets.
                preparedStatement = connection.prepareStatement(listbuff.get(i).toString(),ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                SetPreparedStatement.Setparameter(list.get(i), preparedStatement);
                preparedStatement.addBatch();
                preparedStatement.executeBatch();
                preparedStatement.close();
                if(i % 500 == 0){
                    connection.commit();
                }
            }
            connection.commit();
            count = listbuff.size();
            connection.close();

        } catch (SQLException e) {
            e.printStackTrace();
            rollbackAndClose(connection);
        }
        return count;
    }


    /**
     * 描述：按主键删除指定的数据
     * 参数: String KeyId 主键字段名
     *      String TableName 表名
     *      String KeyValue 主键值
     */
    @Override
    public int deleteObj(String KeyId, String TableName, String KeyValue) throws SQLException {

        // Builds "delete from T where K= ?" and binds KeyValue as parameter 1. Unlike the other
        // methods here, SQLExceptions propagate to the caller, after a rollback.
        StringBuffer stringBuffer  = new StringBuffer("delete from ");
        stringBuffer.append(TableName);
        stringBuffer.append(" where ");
        stringBuffer.append(KeyId);
        stringBuffer.append("= ?");
        // This sits outside the try, so a failure to connect propagates with nothing to roll back.
        Connection connection =  dataSource.getConnection();
        try {
            connection.setAutoCommit(false);
            PreparedStatement preparedStatement = connection.prepareStatement(stringBuffer.toString());
            // KeyValue is bound as a String at index 1, the only placeholder.
            preparedStatement.setObject(1, KeyValue);
            int count = preparedStatement.executeUpdate();
            connection.commit();
            preparedStatement.close();
            connection.close();
            return count;
        } catch (SQLException e) {
            rollbackAndClose(connection);
            throw e;
        }
    }

    /**
     * Returns null for every input and touches no connection.
     */
    @Override
    public QueryEntity query(String StrSQL, Class<?> clazz, Map<Integer, Object> parameter) {
        return null;
    }

    /**
     * 描述：根据表名，修改用户指定的字段数据。未指定，不做修改.这里没加
     *      数据有效性判断
     * 参数：Map<String, Object> map 修改的字段键值对
     *      Object[] type
     *      String tablename,用户真实的表名
     */
    @Override
    public void updateObject(Map<String, Object> map,Object[] type,String tablename) throws SQLMapperException {


        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("update ");
        stringBuffer.append(tablename);
        stringBuffer.append(" set ");
        Connection connection = null;
        try {
            connection = dataSource.getConnection();
        } catch (SQLException e) {
            // A failure to get a connection surfaces as SQLMapperException with type DBTimeout.
            // A failure to prepare or execute the update is rolled back and surfaces as
            // SQLMapperException with type JDBCException; other SQL errors are printed.
            throw  new  SQLMapperException(SQLMapperExceptionType.DBTimeout);
        }
        // The key set is walked twice, once for the SET text and once for binding, so ? positions
        // and values line up. With keys {name, age} the text is "update t set  name = ?  , age = ?
        // ".
        Set<String> set = map.keySet();
        try {
            // If auto-commit cannot be turned off, the error is printed and the method continues.
            connection.setAutoCommit(false);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(map.size() > 0){
            int j=0;
            for(String strSet:set){
                if(j == 0){
                    stringBuffer.append(" ");
                    stringBuffer.append(strSet);
                    stringBuffer.append(" = ? ");
                }else {
                    stringBuffer.append(" , ");
                    stringBuffer.append(strSet);
                    stringBuffer.append(" = ? ");
                }
                j++;
            }
        }
        PreparedStatement preparedStatement = null;
        try {
            preparedStatement = connection.prepareStatement(stringBuffer.toString());
        } catch (SQLException e) {
            rollbackAndClose(connection);
            // The exception text joins the exception type with the driver's message.
            throw new SQLMapperException(SQLMapperExceptionType.JDBCException + e.getMessage());
        }
        int i=1;
        for(String strSet:set){
            // Each bound value is printed to standard output.
            System.out.println(map.get(strSet));
            try {
                preparedStatement.setObject(i, map.get(strSet));
            } catch (SQLException e) {
                // A binding error is printed, and the update still runs with the other values.
                e.printStackTrace();
            }
            i++;
        }
        try {
            preparedStatement.executeUpdate();
            connection.commit();
            preparedStatement.close();
            connection.close();
        } catch (SQLException e) {
            rollbackAndClose(connection);
            throw new SQLMapperException(SQLMapperExceptionType.JDBCException + e.getMessage());
        }
    }

    /**
     * Rolls back and closes the connection of a failed call; an error in doing so is printed.
     */
    private static void rollbackAndClose(Connection connection) {
        // The connection is null when getConnection failed before assignment.
        if (null == connection) {
            return;
        }
        try {
            connection.rollback();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts rows with id 0 to 999999 and fixed test1 to test4 values into sqlmapper_test, one
     * savedataByTable call each. It prints each call's milliseconds.
     */
    public static void main(String[]args) {

        try {
            HashSQLBydata  bydata = new DruidHashSQLBydata(DataSourceUtil.getDataSource(1));
            for(int i=0;i<1000000;i++){
                long begin = System.currentTimeMillis();
                Map<String, Object>hmap = new HashMap<String, Object>();
                hmap.put("id", i);
                hmap.put("test1", "1");
                hmap.put("test2", "2");
                hmap.put("test3", "3");
                hmap.put("test4", "4");
                bydata.savedataByTable(hmap, "sqlmapper_test");
                long end = System.currentTimeMillis();
                System.out.println(end - begin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
