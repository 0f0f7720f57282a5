/*
 * Adds, removes and renames entries in its own ordered map. It appends an SQL fragment to a
 * caller's buffer only when the matching value is present.
 */
package com.lorsator.link.impl;

import com.lorsator.link.ParameterProcessor;

public class ParameterProcessorImpl
        extends ParameterProcessor {



    @Override
    public void setParameter(Object Key, String SQL) {
        // Stores the SQL text as the value. A key that is already present keeps its position.
        super.put(String.valueOf(Key), SQL);
    }

    @Override
    public void setNotNullParameter(String Key, Object parameter, String childSQL, StringBuffer stringBuffer) {
        String parameters = String.valueOf(parameter);
        // The null check is separate because String.valueOf(null) gives "null"; values such as 0
        // or false pass.
        if (null != parameter && !"".equals(parameters)) {
            stringBuffer.append(" ");
            stringBuffer.append(childSQL);
            stringBuffer.append(" ");
            super.put(Key, parameter);
        } else {
            // Removing the key keeps a value from an earlier call from being bound when its
            // fragment was not appended.
            super.remove(Key);
        }
    }

    @Override
    public void removeParameter(Object Key) {
        super.remove(String.valueOf(Key));
    }

    @Override
    public void updateParameter(Object OldKey, String NewKey) {
        // The renamed key keeps its position, since the position is the bind order.
        String oldKey = String.valueOf(OldKey);
        if (super.containsKey(oldKey)) {
            int index = super.indexOf(oldKey);
            super.put(index, NewKey, super.remove(oldKey));
        }
    }


}
