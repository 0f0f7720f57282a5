package com.zk.hash.cache;

import java.util.LinkedHashMap;

/**
 * 缓冲队列接口
 */
public interface CacheByCarey {

    /**
     * 描述：加载缓存
     * 参数：String paketPath,扫描JAVA代码路径。
     */
    public void  LoadCacheByEntity(String paketPath);

    /**
     * 描述：写入缓存
     * 参数：LinkedHashMap<String,Object>linked 把需要写入的数据，放入指定的容器
     *      String UUID 需要写入的数据，用UUID对应
     */
    public  void writeCacheTable(String UUID, LinkedHashMap<String,Object>linked);

    /**
     * 描述：初始化HASH缓存组件
     */
    public void setHashSQLTable();
}
