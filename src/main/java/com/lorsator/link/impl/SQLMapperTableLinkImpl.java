/*
 * Turns a table name plus ordered column-to-value maps into parameterised SQL, runs it, and
 * converts between JavaBeans and maps. For each write, check validates the table name and maps
 * first, the SQLStringAppend then builds the SQL text, getParameter numbers the map values from 1,
 * and the JDBCBasedOperation executes the statement. Any SQLException becomes a SQLMapperException
 * whose message is the JDBCException type text followed by the driver's message. Both
 * collaborators must be set through the setters before the first query or write, or the call ends
 * in a NullPointerException.
 */
package com.lorsator.link.impl;

import com.lorsator.entity.ExecEntity;
import com.lorsator.entity.QueryEntity;
import com.lorsator.exception.SQLMapperException;
import com.lorsator.exception.SQLMapperExceptionType;
import com.lorsator.jdbc.JDBCBasedOperation;
import com.lorsator.link.ParameterProcessor;
import com.lorsator.link.SQLMapperTableLink;
import com.lorsator.sqlstring.SQLStringAppend;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.ListOrderedMap;

/**
 * SQL text comes from the SQLStringAppend it is handed, execution from the JDBCBasedOperation.
 */
public class SQLMapperTableLinkImpl implements SQLMapperTableLink {

    /**
     * Builds the delete, update and insert SQL; its placeholders must appear in the same map order
     * that getParameter binds the values in.
     */
    private SQLStringAppend sqlStringAppend;

    /**
     * Runs every statement; queryByLinkTable and execUpdate are the only places that use it.
     */
    private JDBCBasedOperation jdbcBasedOperation;

    public void setSqlStringAppend(SQLStringAppend sqlStringAppend) {
        this.sqlStringAppend = sqlStringAppend;
    }

    public void setJDBCBasedOperation(JDBCBasedOperation jdbcBasedOperation) {
        this.jdbcBasedOperation = jdbcBasedOperation;
    }

    @Override
    public QueryEntity queryByLinkTable(StringBuffer sqlBuffer, ParameterProcessor parameterProcessor) throws SQLMapperException {
        // The text is captured once, so the SQL that runs is exactly the SQL stored on the result.
        String sql = sqlBuffer.toString();
        try {
            // The processor's values are bound in its insertion order.
            QueryEntity queryEntity = jdbcBasedOperation.queryBySQLMapper(sql, getParameter(parameterProcessor));
            // The result keeps the executed SQL and the processor itself, so callers can see which
            // conditions were actually appended and bound.
            queryEntity.setSql(sql);
            queryEntity.setMap(parameterProcessor);
            return queryEntity;
        } catch (SQLException e) {
            // Because the message is the type constant plus the driver text, callers can match
            // failures on its prefix.
            throw new SQLMapperException(SQLMapperExceptionType.JDBCException + e.getMessage());
        }
    }

    @Override
    public ExecEntity delete(String tableName, ListOrderedMap<String, Object> listOrderedMap) throws SQLMapperException {
        // Validation runs before any SQL is built, so a null or empty map never reaches the SQL
        // builder.
        check(tableName, listOrderedMap);
        return execUpdate(sqlStringAppend.getStrDel(tableName, listOrderedMap), listOrderedMap);
    }

    @Override
    public ExecEntity update(String tableName, ListOrderedMap<String, Object> setListOrderedMap, ListOrderedMap<String, Object> whereListOrderedMap) throws SQLMapperException {
        // An empty WHERE map is rejected here too, so this method can never update every row.
        check(tableName, setListOrderedMap, whereListOrderedMap);
        // The SET values come before the WHERE values.
        return execUpdate(sqlStringAppend.getStrUpdate(tableName, setListOrderedMap, whereListOrderedMap), setListOrderedMap, whereListOrderedMap);
    }

    @Override
    public ExecEntity insert(String tableName, ListOrderedMap<String, Object> listOrderedMap) throws SQLMapperException {
        check(tableName, listOrderedMap);
        return execUpdate(sqlStringAppend.getStrInsert(tableName, listOrderedMap), listOrderedMap);
    }

    @Override
    public Map<String, Object> convertBean(Object bean) throws IntrospectionException, IllegalAccessException, InvocationTargetException {
        // Introspection stops at Object, so getClass is not read; each readable property becomes
        // an entry, even when its value is null. A HashMap has no defined order, and insert takes
        // a ListOrderedMap, so callers copy the result into one, and that copy's order then drives
        // both the SQL and the bindings.
        Map<String, Object> map = new HashMap<String, Object>();
        for (PropertyDescriptor descriptor : Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors()) {
            Method readMethod = descriptor.getReadMethod();
            if (null != readMethod) {
                map.put(descriptor.getName(), readMethod.invoke(bean));
            }
        }
        return map;
    }

    @Override
    public Object convertMap(Class type, Map map) throws IntrospectionException, IllegalAccessException, InstantiationException, InvocationTargetException {
        // newInstance needs a public no-argument constructor. Only properties that have a setter
        // and a matching map key are written, so extra keys are ignored and missing ones keep
        // their defaults. A value the setter cannot accept makes invoke throw
        // IllegalArgumentException.
        Object bean = type.newInstance();
        for (PropertyDescriptor descriptor : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
            Method writeMethod = descriptor.getWriteMethod();
            if (null != writeMethod && map.containsKey(descriptor.getName())) {
                writeMethod.invoke(bean, map.get(descriptor.getName()));
            }
        }
        return bean;
    }

    @Override
    public <T> List<T> convertObjectList(Class<T> t, ListOrderedMap listOrderedMap) throws IllegalAccessException, IntrospectionException, InvocationTargetException {
        List<T> list = new ArrayList<T>();
        // Only the values are read, in the ListOrderedMap's order, and each one must be a Map. The
        // InstantiationException is rethrown unchecked because this method does not declare it.
        for (Object rowMap : listOrderedMap.values()) {
            try {
                list.add(t.cast(convertMap(t, (Map) rowMap)));
            } catch (InstantiationException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return list;
    }

    /**
     * 描述：表名与参数Map不能为null或者为空
     */
    private void check(String tableName, Map<String, Object>... maps) throws SQLMapperException {
        // The table name is checked before the maps, so a null table with an empty map reports
        // TableNameCheck. The maps are checked in argument order, and the first null or empty one
        // ends the call.
        if (null == tableName || "".equals(tableName)) {
            throw new SQLMapperException(SQLMapperExceptionType.TableNameCheck);
        }
        for (Map<String, Object> map : maps) {
            if (null == map || map.isEmpty()) {
                throw new SQLMapperException(SQLMapperExceptionType.ListOrderedMapException);
            }
        }
    }

    /**
     * 描述：按Map的顺序生成以1开始的占位符下标与值的对应
     */
    private Map<Integer, Object> getParameter(Map<String, Object>... maps) {
        // Numbering continues across maps. Update with SET {test1=u, test2=v} and WHERE {id=2,
        // test1=b} gives {1=u, 2=v, 3=2, 4=b}. A null value still takes its index.
        Map<Integer, Object> parameter = new LinkedHashMap<Integer, Object>();
        for (Map<String, Object> map : maps) {
            for (Object value : map.values()) {
                parameter.put(parameter.size() + 1, value);
            }
        }
        return parameter;
    }

    private ExecEntity execUpdate(String sql, Map<String, Object>... maps) throws SQLMapperException {
        try {
            // SQLExceptions are converted here the same way as in queryByLinkTable.
            return jdbcBasedOperation.execUpdate(sql, getParameter(maps));
        } catch (SQLException e) {
            throw new SQLMapperException(SQLMapperExceptionType.JDBCException + e.getMessage());
        }
    }
}
