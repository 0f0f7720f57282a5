/*
 * Interface pairing a keyed object write with a lookup that returns class names.
 */
package com.zk.hash.cache.tool;

public interface HashSQLTool {

    void writeHashMapCache(String hashKeyName, Object hashEntity);

    String[] getPackageAllClassName(String classPath, String className);
}
