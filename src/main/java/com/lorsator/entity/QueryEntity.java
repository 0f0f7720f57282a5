/*
 * Holds the outcome of one query: the result rows as column-name maps, the SQL, timing, a row
 * count, an ID, a cache address string, the named parameters and a list of nested entities.
 * queryBySQLMapper fills only the time, the ID and the rows, so the other fields stay null unless
 * they are set elsewhere.
 */
package com.lorsator.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.ListOrderedMap;

public class QueryEntity {

    /**
     * 自动生成的ID
     */
    private String KeyID;

    /**
     * 缓存地址
     */
    private String CacheAdresse;

    /**
     * 执行SQL
     */
    private String sql;

    /**
     * 执行时间
     */
    private long execTime;

    /**
     * 返回的数量
     */
    private Integer returnCount;

    /**
     * 返回的List
     */
    private List<Map<String, Object>> sqlMapperList;

    /**
     * 入参
     */
    private ListOrderedMap<String, Object> map;

    /**
     * 高层Entity
     */
    private List<QueryEntity> queryEntityList = new ArrayList<QueryEntity>();


    public List<QueryEntity> getQueryEntityList() {
        return queryEntityList;
    }

    /**
     * Appends to the nested list rather than replacing it. The list is created with the object and
     * never reassigned, so getQueryEntityList never returns null.
     */
    public void setQueryEntityList(QueryEntity queryEntity) {
        queryEntityList.add(queryEntity);
    }

    public ListOrderedMap<String, Object> getMap() {
        return map;
    }

    public void setMap(ListOrderedMap<String, Object> map) {
        this.map = map;
    }

    public Integer getReturnCount() {
        return returnCount;
    }

    public void setReturnCount(Integer returnCount) {
        this.returnCount = returnCount;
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

    /**
     * Each map is one row keyed by lower-case column name, with string values. Columns whose value
     * was null are absent from the map.
     */
    public List<Map<String, Object>> getSqlMapperList() {
        return sqlMapperList;
    }

    public void setSqlMapperList(List<Map<String, Object>> sqlMapperList) {
        this.sqlMapperList = sqlMapperList;
    }
}
