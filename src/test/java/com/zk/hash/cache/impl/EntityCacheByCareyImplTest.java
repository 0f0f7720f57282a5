/*
 * Checks that EntityCacheByCareyImpl keeps its entries in one static map shared by all instances.
 * writeCacheTable stores the given map itself under its key, LoadCacheByEntity registers each
 * class of a package under its full name, and setHashSQLTable clears everything. Clearing first
 * keeps entries left by other tests out of the count.
 */
package com.zk.hash.cache.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorsator.entity.ExecEntity;
import com.lorsator.entity.QueryEntity;
import com.zk.hash.cache.CacheByCarey;

import java.util.LinkedHashMap;

import org.apache.commons.collections4.map.ListOrderedMap;
import org.junit.Test;

public class EntityCacheByCareyImplTest {

    @Test
    public void writeAndLoadFillTheMapAndSetHashSQLTableEmptiesIt() {
        CacheByCarey cache = new EntityCacheByCareyImpl();
        cache.setHashSQLTable();
        LinkedHashMap<String, Object> linked = new LinkedHashMap<String, Object>();
        linked.put("id", 1);
        cache.writeCacheTable("uuid-1", linked);
        cache.LoadCacheByEntity("com.lorsator.entity");
        cache.LoadCacheByEntity("org.apache.commons.collections4.map");

        assertSame(linked, EntityCacheByCareyImpl.getMap().get("uuid-1"));
        assertSame(QueryEntity.class, EntityCacheByCareyImpl.getMap().get("com.lorsator.entity.QueryEntity"));
        assertSame(ExecEntity.class, EntityCacheByCareyImpl.getMap().get("com.lorsator.entity.ExecEntity"));
        assertSame(ListOrderedMap.class, EntityCacheByCareyImpl.getMap().get("org.apache.commons.collections4.map.ListOrderedMap"));
        // Leaving out the org. keys leaves the uuid entry plus the two com.lorsator.entity
        // classes, so that package must contribute exactly those two classes.
        assertEquals(3, EntityCacheByCareyImpl.getMap().keySet().stream().filter(key -> !key.startsWith("org.")).count());

        cache.setHashSQLTable();
        assertTrue(EntityCacheByCareyImpl.getMap().isEmpty());
    }
}
