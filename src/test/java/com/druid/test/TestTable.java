/*
 * Gives tests one shared pool and a table in a known, empty state. The pool is created on the
 * first call and kept in a static field, so every later call reuses it, across test classes too.
 * Each call reruns the schema script one statement at a time and then deletes every row.
 */
package com.druid.test;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Scanner;

import javax.sql.DataSource;

/**
 * The pool from druid1.properties, with sqlmapper_test created from the shipped schema and emptied.
 */
public class TestTable {

    private static DataSource dataSource;

    public static DataSource emptied() throws Exception {
        if (null == dataSource) {
            dataSource = DataSourceUtil.getDataSource(1);
        }
        // The \A delimiter makes next() return the whole resource as a single token.
        String schema = new Scanner(TestTable.class.getResourceAsStream("/sqlmapper_test.sql"), "UTF-8").useDelimiter("\\A").next();
        try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
            // Splitting on ';' needs a script with no semicolons inside strings or comments; blank
            // pieces, such as the one after the last semicolon, are skipped.
            for (String sql : schema.split(";")) {
                if (!sql.trim().isEmpty()) {
                    statement.execute(sql);
                }
            }
            statement.execute("DELETE FROM sqlmapper_test");
        }
        return dataSource;
    }
}
