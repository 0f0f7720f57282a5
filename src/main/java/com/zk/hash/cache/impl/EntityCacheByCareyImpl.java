/*
 * Keeps one static map shared by every instance. It holds classes loaded from a package, keyed by
 * full class name, and caller-supplied tables, keyed by uuid. LoadCacheByEntity and
 * writeCacheTable add to it, and setHashSQLTable swaps in an empty map. Because both kinds of
 * entry share one key space, a uuid equal to a class name replaces that class.
 */
package com.zk.hash.cache.impl;

import com.zk.hash.cache.CacheByCarey;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.jar.JarEntry;

/**
 * 缓冲队列
 */
public class EntityCacheByCareyImpl implements CacheByCarey {

    private static HashMap<String, Object> map = new HashMap<String, Object>();

    public  static HashMap<String, Object> getMap() {
        return map;
    }

    /**
     * This replaces the reference only. A map obtained earlier from getMap keeps its old contents.
     */
    public static void setMap(HashMap<String, Object> map) {
        EntityCacheByCareyImpl.map = map;
    }

    @Override
    public void LoadCacheByEntity(String paketPath) {
        // Each class directly in the package, from a folder or a jar, under its full class name.
        String path = paketPath.replace('.', '/') + "/";
        try {
            // Yields one URL for each classpath root holding that package, so a package split
            // across a folder and a jar is read from both.
            Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                URLConnection connection = urls.nextElement().openConnection();
                List<String> names = new ArrayList<String>();
                if (connection instanceof JarURLConnection) {
                    // Lists every entry of the whole jar; the loop below keeps only the package's
                    // own classes.
                    for (JarEntry entry : Collections.list(((JarURLConnection) connection).getJarFile().entries())) {
                        names.add(entry.getName());
                    }
                } else {
                    // Folder listings give bare file names, so the package path is added to match
                    // the jar entry form.
                    for (String name : new File(connection.getURL().toURI()).list()) {
                        names.add(path + name);
                    }
                }
                for (String name : names) {
                    // The slash check drops subpackages: "com/a/b/C.class" is kept, but
                    // "com/a/b/sub/D.class" is not. Nested class files such as "C$1.class" are
                    // kept.
                    if (name.startsWith(path) && name.endsWith(".class") && name.indexOf('/', path.length()) < 0) {
                        String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
                        // Class.forName initialises each class. Any failure ends the whole scan in
                        // the catch, and classes already added stay in the map.
                        map.put(className, Class.forName(className));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void writeCacheTable(String uuid, LinkedHashMap<String, Object> linked) {
        // The uuid shares the key space with class names, so an equal key replaces the earlier
        // entry.
        map.put(uuid, linked);
    }

    @Override
    public void setHashSQLTable() {
        // Drops every loaded class and every written table together.
        setMap(new HashMap<String, Object>());
    }

}
