package com.lorsator.link;

import com.lorsator.entity.ExecEntity;
import com.lorsator.entity.QueryEntity;
import com.lorsator.exception.SQLMapperException;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.ListOrderedMap;

/**
 * 1.update
 * 2.delete
 * 3.insert
 */
public interface SQLMapperTableLink {


    /**
     * @param sqlBuffer
     * @param parameterProcessor
     * @return
     */
    QueryEntity queryByLinkTable(StringBuffer sqlBuffer, ParameterProcessor parameterProcessor) throws SQLException, SQLMapperException;


    /**
     * @param tableName
     * @param listOrderedMap
     * @return
     */
    ExecEntity delete(String tableName, ListOrderedMap<String, Object> listOrderedMap) throws SQLMapperException;


    /*
     * @param tableName
     * @param setListOrderedMap
     * @param whereListOrderedMap
     * @return
     */
    ExecEntity update(String tableName, ListOrderedMap<String, Object> setListOrderedMap, ListOrderedMap<String, Object> whereListOrderedMap) throws SQLMapperException;


    /**
     * @param tableName
     * @param listOrderedMap
     * @return
     */
    ExecEntity insert(String tableName, ListOrderedMap<String, Object> listOrderedMap) throws SQLMapperException;

    /**
     * transformation JavaBean into Map
     *
     * @param bean
     * @return
     */
    Map convertBean(Object bean) throws IntrospectionException, IllegalAccessException, InvocationTargetException;

    /**
     * transformation Map into JavaBean
     *
     * @param type
     * @param map
     * @return
     * @throws IntrospectionException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws InvocationTargetException
     */
    Object convertMap(Class type, Map map) throws IntrospectionException, IllegalAccessException, InstantiationException, InvocationTargetException;

    /**
     * Map of List array
     * @param t
     * @param listOrderedMap
     * @param <T>
     * @return
     * @throws IllegalAccessException
     * @throws IntrospectionException
     * @throws InvocationTargetException
     */
    <T> List<T> convertObjectList(Class<T> t, ListOrderedMap listOrderedMap) throws IllegalAccessException, IntrospectionException, InvocationTargetException;
}
