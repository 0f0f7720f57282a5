package com.zk.hash.cache.tool;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Map;

public class SetPreparedStatement {

    // Map keys are zero-based; statement parameter indexes are one-based.
    public static void Setparameter(Map<Integer, Object> parameter, PreparedStatement preparedStatement) throws SQLException {
        // Keys run from 0 to size()-1; a missing key binds SQL NULL like a null value.
        for (int i = 0; i < parameter.size(); i++) {
            // Every value is first bound with setObject, so a null or a value of a class not listed
            // below is still bound. The checks below compare the exact runtime class name and bind
            // a listed class again with its own setter.
            preparedStatement.setObject(i + 1, parameter.get(i));
            if (null == parameter.get(i)) continue;
            String Classtype = parameter.get(i).getClass().getName();
            // Byte values are bound as their decimal text, not as a number.
            if (Classtype.endsWith("java.lang.Byte")) preparedStatement.setString(i + 1, parameter.get(i).toString());
            if (Classtype.endsWith("java.lang.String")) preparedStatement.setString(i + 1, parameter.get(i).toString());
            if (Classtype.endsWith("java.lang.Boolean")) preparedStatement.setBoolean(i + 1, (Boolean) parameter.get(i));
            if (Classtype.endsWith("java.lang.Short")) preparedStatement.setShort(i + 1, (Short) parameter.get(i));
            if (Classtype.endsWith("java.lang.Integer")) preparedStatement.setInt(i + 1, (Integer) parameter.get(i));
            if (Classtype.endsWith("java.lang.Long")) preparedStatement.setLong(i + 1, (Long) parameter.get(i));
            if (Classtype.endsWith("java.lang.Float")) preparedStatement.setFloat(i + 1, (Float) parameter.get(i));
            if (Classtype.endsWith("java.lang.Double")) preparedStatement.setDouble(i + 1, (Double) parameter.get(i));
            // Only matches instances created directly as Object, never subclasses.
            if (Classtype.endsWith("java.lang.Object")) preparedStatement.setObject(i + 1, parameter.get(i));
            if (Classtype.endsWith("java.math.BigDecimal"))
                preparedStatement.setBigDecimal(i + 1, (BigDecimal) parameter.get(i));
            if (Classtype.endsWith("java.sql.Date")) preparedStatement.setDate(i + 1, (Date) parameter.get(i));
            if (Classtype.endsWith("java.sql.Time")) preparedStatement.setTime(i + 1, (Time) parameter.get(i));
            if (Classtype.endsWith("java.sql.Timestamp"))
                preparedStatement.setTimestamp(i + 1, (Timestamp) parameter.get(i));
        }
    }
}
