/*
 * Runs SQLMapperTableLinkImpl against the real table. Before each test, setUp wires a fresh
 * instance to SQLStringAppendImpl and to a JDBCBasedOperationImpl on the shared pool from
 * TestTable, which empties sqlmapper_test. Tests write through insert, update and delete, then
 * read the whole table back through queryByLinkTable, ordered by id. Rows come back with every
 * value as a String and with null columns left out, which is why the expected maps use "1" for an
 * inserted 1 and omit unset columns.
 */
package com.lorsator.link.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.druid.pool.DruidDataSource;
import com.druid.test.TestTable;
import com.lorsator.entity.QueryEntity;
import com.lorsator.exception.SQLMapperException;
import com.lorsator.exception.SQLMapperExceptionType;
import com.lorsator.jdbc.impl.JDBCBasedOperationImpl;
import com.lorsator.link.ParameterProcessor;
import com.lorsator.sqlstring.impl.SQLStringAppendImpl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.ListOrderedMap;
import org.junit.Before;
import org.junit.Test;

public class SQLMapperTableLinkImplTest {

    private SQLMapperTableLinkImpl link;

    private DruidDataSource dataSource;

    @Before
    public void setUp() throws Exception {
        JDBCBasedOperationImpl jdbcBasedOperationImpl = new JDBCBasedOperationImpl();
        dataSource = (DruidDataSource) TestTable.emptied();
        jdbcBasedOperationImpl.setDataSource(dataSource);
        link = new SQLMapperTableLinkImpl();
        link.setSqlStringAppend(new SQLStringAppendImpl());
        link.setJDBCBasedOperation(jdbcBasedOperationImpl);
    }

    /**
     * Arguments alternate key, value; an odd count throws ArrayIndexOutOfBoundsException. The
     * ListOrderedMap keeps the given order, which sets both the column order and the placeholder
     * order.
     */
    private static ListOrderedMap<String, Object> map(Object... keyValues) {
        ListOrderedMap<String, Object> map = new ListOrderedMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * An empty ParameterProcessorImpl binds nothing, so the statement runs exactly as written.
     */
    private List<Map<String, Object>> rows() throws SQLMapperException {
        return link.queryByLinkTable(new StringBuffer("select * from sqlmapper_test order by id"), new ParameterProcessorImpl()).getSqlMapperList();
    }

    @Test
    public void pagedQueryAsTestMainJoinsIt() throws SQLMapperException {
        // Twelve rows, so the limit of 10 visibly cuts the result.
        for (int i = 0; i < 12; i++) {
            link.insert("sqlmapper_test", map("id", i));
        }
        StringBuffer stringBuffer = new StringBuffer("select * from  sqlmapper_test");
        ParameterProcessor parameterProcessor = new ParameterProcessorImpl();
        // A null value adds neither the fragment nor an entry; the assertions below confirm the
        // where clause is missing from both the SQL and the map.
        parameterProcessor.setNotNullParameter("test1", null, "where test1 = ?", stringBuffer);
        parameterProcessor.setNotNullParameter("limit1", 0, "limit ? , ?", stringBuffer);
        // The empty fragment still records limit2, which binds the second placeholder of "limit ?
        // , ?".
        parameterProcessor.setNotNullParameter("limit2", 10, "", stringBuffer);
        QueryEntity queryEntity = link.queryByLinkTable(stringBuffer, parameterProcessor);
        assertEquals("select * from  sqlmapper_test limit ? , ?", queryEntity.getSql().trim());
        assertEquals("{limit1=0, limit2=10}", queryEntity.getMap().toString());
        // Offset 0 and count 10 over 12 rows gives 10 rows.
        assertEquals(10, queryEntity.getSqlMapperList().size());
    }

    @Test
    public void insertAddsTheRow() throws SQLMapperException {
        // getReturnCount is the affected-row count, returned as an Integer.
        assertEquals(Integer.valueOf(1), link.insert("sqlmapper_test", map("id", 1, "test1", "a", "test2", "b")).getReturnCount());
        assertEquals(Arrays.asList(map("id", "1", "test1", "a", "test2", "b")), rows());
    }

    @Test
    public void updateBindsTheSetValuesBeforeTheWhereValues() throws SQLMapperException {
        link.insert("sqlmapper_test", map("id", 1, "test1", "a"));
        link.insert("sqlmapper_test", map("id", 2, "test1", "b"));
        // The WHERE needs id 2 and test1 b, so only the second row changes. Binding the SET values
        // first is what puts u and v into the SET columns.
        assertEquals(Integer.valueOf(1), link.update("sqlmapper_test", map("test1", "u", "test2", "v"), map("id", 2, "test1", "b")).getReturnCount());
        assertEquals(Arrays.asList(map("id", "1", "test1", "a"), map("id", "2", "test1", "u", "test2", "v")), rows());
    }

    @Test
    public void deleteRemovesTheMatchingRow() throws SQLMapperException {
        link.insert("sqlmapper_test", map("id", 1, "test1", "a"));
        link.insert("sqlmapper_test", map("id", 2, "test1", "a"));
        // Both rows share test1 a, so the id alone narrows the WHERE to one row.
        assertEquals(Integer.valueOf(1), link.delete("sqlmapper_test", map("id", 1, "test1", "a")).getReturnCount());
        assertEquals(Arrays.asList(map("id", "2", "test1", "a")), rows());
    }

    /**
     * Has String properties and a public no-argument constructor, so convertMap can create it and
     * set the String values that rows come back with.
     */
    public static class Row {
        private String id;
        private String test1;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTest1() {
            return test1;
        }

        public void setTest1(String test1) {
            this.test1 = test1;
        }
    }

    @Test
    public void beansGoInAsMapsAndComeBackFromRows() throws Exception {
        Row row = new Row();
        row.setId("7");
        row.setTest1("x");
        // Only id and test1 appear, because introspection stops before Object's getClass.
        Map<String, Object> bean = link.convertBean(row);
        assertEquals(map("id", "7", "test1", "x"), bean);
        ListOrderedMap<String, Object> rowMap = new ListOrderedMap<String, Object>();
        // insert needs a ListOrderedMap, so the bean map is copied into one.
        rowMap.putAll(bean);
        link.insert("sqlmapper_test", rowMap);
        link.insert("sqlmapper_test", map("id", 8, "test1", "y", "test2", "z"));

        // The keys 0 and 1 follow the row order; convertObjectList reads only the values. Row 8's
        // test2 has no setter on Row and is skipped.
        ListOrderedMap<Integer, Map<String, Object>> rowMaps = new ListOrderedMap<Integer, Map<String, Object>>();
        for (Map<String, Object> found : rows()) {
            rowMaps.put(rowMaps.size(), found);
        }
        List<Row> beans = link.convertObjectList(Row.class, rowMaps);
        assertEquals(2, beans.size());
        assertEquals("7", beans.get(0).getId());
        assertEquals("x", beans.get(0).getTest1());
        assertEquals("8", beans.get(1).getId());
        assertEquals("y", beans.get(1).getTest1());
    }

    @Test
    public void errorsCarryTheirTypeMessages() {
        try {
            // A failure with no JDBC cause carries exactly its type text as the message.
            link.insert(null, map("id", 1));
            fail();
        } catch (SQLMapperException e) {
            assertEquals(SQLMapperExceptionType.TableNameCheck, e.getMessage());
        }
        try {
            // The SET map is valid, but the empty WHERE map is rejected.
            link.update("sqlmapper_test", map("test1", "a"), map());
            fail();
        } catch (SQLMapperException e) {
            assertEquals(SQLMapperExceptionType.ListOrderedMapException, e.getMessage());
        }
        try {
            // An unknown column passes check and fails in the database, so the message starts with
            // the JDBC prefix and carries the driver text naming the column.
            link.insert("sqlmapper_test", map("nosuch", 1));
            fail();
        } catch (SQLMapperException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(SQLMapperExceptionType.JDBCException) && e.getMessage().contains("nosuch"));
        }
        try {
            link.queryByLinkTable(new StringBuffer("select nosuch from sqlmapper_test"), new ParameterProcessorImpl());
            fail();
        } catch (SQLMapperException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(SQLMapperExceptionType.JDBCException) && e.getMessage().contains("nosuch"));
        }
        // Every failed call must have returned its connection to the pool.
        assertEquals("failed statements hand their connections back", 0, dataSource.getActiveCount());
    }
}
