/*
 * Runs DruidHashSQLBydata against the same emptied sqlmapper_test table. Rows are built as
 * LinkedHashMaps so their column order is fixed. The table is read back through query, whose
 * result map holds the rows under "QueryData" and is null when nothing matches. The last test
 * records which methods return 0 or null on failure and which throw, and checks that no connection
 * stays active afterwards.
 */
package com.zk.hash.cache.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.druid.pool.DruidDataSource;
import com.druid.test.DataSourceUtil;
import com.druid.test.TestTable;
import com.lorsator.exception.SQLMapperException;
import com.lorsator.exception.SQLMapperExceptionType;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class DruidHashSQLBydataTest {

    private DruidHashSQLBydata bydata;

    private DruidDataSource dataSource;

    @Before
    public void setUp() throws Exception {
        dataSource = (DruidDataSource) TestTable.emptied();
        bydata = new DruidHashSQLBydata(dataSource);
    }

    private static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    private List<Map<String, Object>> rows() {
        Map<String, List<Map<String, Object>>> map = bydata.query("SELECT * FROM sqlmapper_test ORDER BY id", new HashMap<Integer, Object>()).getMap();
        // A null map means no rows, so it becomes an empty list instead of failing in the callers.
        return null == map ? Collections.<Map<String, Object>>emptyList() : map.get("QueryData");
    }

    @Test
    public void queryGivesLowerCasedColumnsAndLeavesOutNulls() {
        bydata.savedataByTable(row("id", 1, "test1", "a"), "sqlmapper_test");
        Map<Integer, Object> parameter = new HashMap<Integer, Object>();
        // These placeholder indices start at 0, unlike the 1-based numbering in
        // SQLMapperTableLinkImpl.getParameter.
        parameter.put(0, 1);
        // Upper-case names in the select list come back as lower-case keys, and the null test2
        // column is absent.
        Map<String, List<Map<String, Object>>> map = bydata.query("SELECT ID, TEST1, TEST2 FROM sqlmapper_test WHERE id = ?", parameter).getMap();
        assertEquals(Collections.singletonList(row("id", "1", "test1", "a")), map.get("QueryData"));

        parameter.put(0, 2);
        // No row has id 2, so getMap is null rather than an empty map.
        assertNull(bydata.query("SELECT * FROM sqlmapper_test WHERE id = ?", parameter).getMap());
    }

    @Test
    public void savedataByTableInsertsOneRow() {
        assertEquals(1, bydata.savedataByTable(row("id", 1, "test1", "1", "test2", "2", "test3", "3", "test4", "4"), "sqlmapper_test"));
        assertEquals(Collections.singletonList(row("id", "1", "test1", "1", "test2", "2", "test3", "3", "test4", "4")), rows());

        // A null binds SQL NULL, and a class with no setter of its own is bound as an object.
        assertEquals(1, bydata.savedataByTable(row("id", 2, "test1", null, "test2", "b".getBytes()), "sqlmapper_test"));
        // test1 is absent because it was stored as NULL, and the bytes of "b" read back as the
        // String "b"; get(1) is id 2 because of ORDER BY id.
        assertEquals(row("id", "2", "test2", "b"), rows().get(1));
    }

    @Test
    public void savedataBatchInsertsRowsOfDifferentColumns() throws Exception {
        // Each row brings its own columns: the first lacks test2 and test3, the second lacks
        // test1, and both go in through one call.
        bydata.savedataBatch(Arrays.asList(row("id", 1, "test1", "a"), row("id", 2, "test2", "b", "test3", "c")), "sqlmapper_test");
        assertEquals(Arrays.asList(row("id", "1", "test1", "a"), row("id", "2", "test2", "b", "test3", "c")), rows());
    }

    @Test
    public void deleteObjDeletesByPrimaryKey() throws SQLException {
        bydata.savedataByTable(row("id", 1), "sqlmapper_test");
        bydata.savedataByTable(row("id", 2), "sqlmapper_test");
        // The arguments are the key column, the table and the key value as a String; the result is
        // the deleted-row count.
        assertEquals(1, bydata.deleteObj("id", "sqlmapper_test", "1"));
        assertEquals(Collections.singletonList(row("id", "2")), rows());
    }

    @Test
    public void updateObjectSetsTheGivenColumnsOfEveryRow() throws SQLMapperException {
        bydata.savedataByTable(row("id", 1, "test1", "a"), "sqlmapper_test");
        bydata.savedataByTable(row("id", 2, "test1", "b"), "sqlmapper_test");
        // With null as the second argument no row is filtered out, so both rows get u and v.
        bydata.updateObject(row("test1", "u", "test2", "v"), null, "sqlmapper_test");
        assertEquals(Arrays.asList(row("id", "1", "test1", "u", "test2", "v"), row("id", "2", "test1", "u", "test2", "v")), rows());
    }

    @Test
    public void errorsArePrintedOrThrownAsEachMethodDeclares() throws Exception {
        // An unknown table yields 0 instead of an exception.
        assertEquals(0, bydata.savedataByTable(row("id", 1), "nosuch_table"));
        bydata.savedataByTable(row("id", 1), "sqlmapper_test");
        // A second row with id 1 is rejected by the key and also yields 0, as does the same
        // duplicate sent as a batch.
        assertEquals(0, bydata.savedataByTable(row("id", 1), "sqlmapper_test"));
        assertEquals(0, bydata.savedataBatch(Arrays.asList(row("id", 1)), "sqlmapper_test"));
        // A query that fails returns null, the same value as a query with no rows.
        assertNull(bydata.query("SELECT nosuch FROM sqlmapper_test", new HashMap<Integer, Object>()));
        try {
            // deleteObj lets the SQLException through unchanged.
            bydata.deleteObj("id", "nosuch_table", "1");
            fail();
        } catch (SQLException expected) {
        }
        try {
            // updateObject wraps the database error in a SQLMapperException with the JDBC prefix.
            bydata.updateObject(row("nosuch", "u"), null, "sqlmapper_test");
            fail();
        } catch (SQLMapperException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(SQLMapperExceptionType.JDBCException));
        }
        assertEquals("failed statements hand their connections back", 0, dataSource.getActiveCount());

        // A second pool from the same settings, initialised and then closed, so that getting a
        // connection fails; updateObject reports this as exactly DBTimeout.
        DruidDataSource closed = (DruidDataSource) DataSourceUtil.getDataSource(1);
        closed.init();
        closed.close();
        try {
            new DruidHashSQLBydata(closed).updateObject(row("test1", "u"), null, "sqlmapper_test");
            fail();
        } catch (SQLMapperException e) {
            assertEquals(SQLMapperExceptionType.DBTimeout, e.getMessage());
        }
    }
}
