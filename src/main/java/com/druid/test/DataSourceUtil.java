package com.druid.test;

import com.alibaba.druid.pool.DruidDataSourceFactory;

import java.io.InputStream;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Builds a Druid connection pool from the settings file that the number names: 1 reads
 * druid1.properties from the classpath.
 */
public class DataSourceUtil {

    public static DataSource getDataSource(int number) throws Exception {
        Properties properties = new Properties();
        try (InputStream inputStream = DataSourceUtil.class.getClassLoader().getResourceAsStream("druid" + number + ".properties")) {
            properties.load(inputStream);
        }
        return DruidDataSourceFactory.createDataSource(properties);
    }
}
