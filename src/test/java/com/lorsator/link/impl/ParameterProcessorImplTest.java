/*
 * Checks that ParameterProcessorImpl can edit its recorded entries after they were added.
 * removeParameter drops an entry, and updateParameter renames a key in place, keeping its value
 * and its position in the order.
 */
package com.lorsator.link.impl;

import static org.junit.Assert.assertEquals;

import com.lorsator.link.ParameterProcessor;

import org.junit.Test;

public class ParameterProcessorImplTest {

    @Test
    public void removeAndRenameChangeWhatIsBoundKeepingTheOrder() {
        StringBuffer stringBuffer = new StringBuffer("select * from sqlmapper_test");
        ParameterProcessor parameterProcessor = new ParameterProcessorImpl();
        parameterProcessor.setNotNullParameter("test1", "a", "where test1 = ?", stringBuffer);
        parameterProcessor.setNotNullParameter("test2", "b", "and test2 = ?", stringBuffer);
        parameterProcessor.setNotNullParameter("limit1", 0, "limit ?", stringBuffer);

        parameterProcessor.removeParameter("test2");
        assertEquals("{test1=a, limit1=0}", parameterProcessor.toString());
        parameterProcessor.updateParameter("test1", "first");
        assertEquals("{first=a, limit1=0}", parameterProcessor.toString());
        // Renaming a key that is not present neither adds an entry nor throws.
        parameterProcessor.updateParameter("absent", "other");
        assertEquals("{first=a, limit1=0}", parameterProcessor.toString());
    }
}
