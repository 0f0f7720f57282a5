/*
 * Named SQL parameters held as an insertion-ordered map. Subclasses define how entries are added,
 * removed and renamed while the SQL text is built.
 */
package com.lorsator.link;

import org.apache.commons.collections4.map.ListOrderedMap;

public abstract class ParameterProcessor extends ListOrderedMap<String, Object> {

    public abstract void setParameter(Object parameter, String SQL);

    public abstract void setNotNullParameter(String Key, Object parameter, String SQL, StringBuffer stringBuffer);

    public abstract void removeParameter(Object parameter);

    public abstract void updateParameter(Object parameter, String SQL);

}
