/*
 * Carries the outcome of a query: the row data, the elapsed time and further descriptive fields.
 * DruidHashSQLBydata.query fills only map and execTime. All other fields stay null or 0 unless a
 * caller sets them.
 */
package com.zk.hash.cache.entity;

import java.util.List;
import java.util.Map;

/**
 * 查询的结果，封装为一个对象
 */
public class QueryEntity {

    private String KeyID;

    private String CacheAdresse;

    private String  sql;

    /**
     * A plain list of row maps, kept apart from the rows stored in map.
     */
    private List<Map<String, Object>>  sqlMapperList;

    /**
     * Milliseconds, taken from System.currentTimeMillis differences.
     */
    private long execTime;

    private Integer returnCount;

    /**
     * Key "QueryData" maps to the list of rows. Each row maps a lower-case column name to its
     * string value, and columns whose value is null are left out. This stays null when the query
     * returns no rows.
     */
    private Map<String, List<Map<String,Object>>> map;

    public Integer getReturnCount() {
        return returnCount;
    }

    public void setReturnCount(Integer returnCount) {
        this.returnCount = returnCount;
    }

    public Map<String, List<Map<String, Object>>> getMap() {
        return map;
    }

    public void setMap(Map<String, List<Map<String, Object>>> map) {
        this.map = map;
    }

    public long getExecTime() {
        return execTime;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public String getKeyID() {
        return KeyID;
    }

    public void setKeyID(String keyID) {
        KeyID = keyID;
    }

    public String getCacheAdresse() {
        return CacheAdresse;
    }

    public void setCacheAdresse(String cacheAdresse) {
        CacheAdresse = cacheAdresse;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public List<Map<String, Object>> getSqlMapperList() {
        return sqlMapperList;
    }

    public void setSqlMapperList(List<Map<String, Object>> sqlMapperList) {
        this.sqlMapperList = sqlMapperList;
    }
}
