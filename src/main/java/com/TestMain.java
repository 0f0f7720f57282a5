/*
 * Runs the query layer against a live database. It wires a data source, an SQL string builder and
 * the JDBC executor into a table-link object. Then, 1000 times, it builds a paged select with its
 * two limit parameters, runs it, and prints the timing, SQL, parameters and rows.
 */
package com;

import com.druid.test.DataSourceUtil;
import com.lorsator.entity.QueryEntity;
import com.lorsator.exception.SQLMapperException;
import com.lorsator.jdbc.impl.JDBCBasedOperationImpl;
import com.lorsator.link.ParameterProcessor;
import com.lorsator.link.impl.ParameterProcessorImpl;
import com.lorsator.link.impl.SQLMapperTableLinkImpl;
import com.lorsator.sqlstring.impl.SQLStringAppendImpl;

import org.apache.commons.collections4.map.ListOrderedMap;

public class TestMain {
    public static void main(String[] args) throws SQLMapperException {
        SQLMapperTableLinkImpl sqlMapperTableLinkImpl = new SQLMapperTableLinkImpl();
        JDBCBasedOperationImpl jdbcBasedOperationImpl = new JDBCBasedOperationImpl();
        try {
            // A failure here is printed and ends the program.
            jdbcBasedOperationImpl.setDataSource(DataSourceUtil.getDataSource(1));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        sqlMapperTableLinkImpl.setSqlStringAppend(new SQLStringAppendImpl());
        sqlMapperTableLinkImpl.setJDBCBasedOperation(jdbcBasedOperationImpl);

        ListOrderedMap<String, Object> map = new ListOrderedMap<String, Object>();
        ListOrderedMap<String, Object> whereMap = new ListOrderedMap<String, Object>();

        for (int i = 0; i < 1000; i++) {
            map.clear();
            //封装SQL 封装入惨
            StringBuffer stringBuffer = new StringBuffer("select * from  sqlmapper_test");
            // A fresh processor is made on each pass, so parameters from the previous pass do not
            // carry over.
            ParameterProcessor parameterProcessor = new ParameterProcessorImpl();
            // Appends " limit ? , ? " and stores limit1=0. The value 0 is kept because only null
            // or an empty string is rejected.
            parameterProcessor.setNotNullParameter("limit1", 0, "limit ? , ?", stringBuffer);
            // The empty fragment appends only spaces, but limit2=10 is still stored second, so the
            // two placeholders bind 0 and then 10.
            parameterProcessor.setNotNullParameter("limit2", 10, "", stringBuffer);

            //执行SQL
            System.out.print(i);
            QueryEntity queryEntity = sqlMapperTableLinkImpl.queryByLinkTable(stringBuffer, parameterProcessor);
            System.out.println("执行时间：" + queryEntity.getExecTime());
            System.out.println("执行SQL ：" + queryEntity.getSql());
            System.out.println("入参 ：" + queryEntity.getMap());
            System.out.println("结果 ：" + queryEntity.getSqlMapperList());
            System.out.println("count ：" + queryEntity.getSqlMapperList().size());

        }

    }
}
