package com.zk.hash.cache.impl;

import com.zk.hash.cache.CacheByCarey;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 缓冲队列
 */
public class EntityCacheByCareyImpl implements CacheByCarey {

    /**
     * Static, so one map is shared by all instances. setMap replaces it for every instance at
     * once.
     */
    private static HashMap<String, Object> map = new HashMap<String, Object>();

    public  static HashMap<String, Object> getMap() {
        return map;
    }

    public static void setMap(HashMap<String, Object> map) {
        EntityCacheByCareyImpl.map = map;
    }

    @Override
    public void LoadCacheByEntity(String paketPath) {

    }



    @Override
    public void writeCacheTable(String uuid, LinkedHashMap<String, Object> linked) {

    }

    @Override
    public void setHashSQLTable() {


    }

}
