/*
 * Plain holder for the outcome of one change statement: the bound parameters, SQL text, elapsed
 * milliseconds, affected row count and an ID, all filled by execUpdate through the setters.
 */
package com.lorsator.entity;

import java.util.Map;

public class ExecEntity {

    /**
     * 入参
     */
    private Map<Integer, Object> map;


    /**
     * 自动生成的ID
     */
    private String KeyID;

    /**
     * 执行SQL
     */
    private String sql;

    /**
     * 执行时间
     */
    private long execTime;

    /**
     * 操作返回的数量
     */
    private Integer returnCount;

    public Map<Integer, Object> getMap() {
        return map;
    }

    /**
     * Keys are the 1-based placeholder positions, since execUpdate binds each value at the index
     * given by its key.
     */
    public void setMap(Map<Integer, Object> map) {
        this.map = map;
    }

    public String getKeyID() {
        return KeyID;
    }

    public void setKeyID(String keyID) {
        KeyID = keyID;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public long getExecTime() {
        return execTime;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public Integer getReturnCount() {
        return returnCount;
    }

    public void setReturnCount(Integer returnCount) {
        this.returnCount = returnCount;
    }
}
