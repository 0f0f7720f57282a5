/*
 * Checked exception that carries only a message string, with no cause attached.
 */
package com.lorsator.exception;

public class SQLMapperException extends Exception {

    private static final long serialVersionUID = 1L;

    public SQLMapperException(String messageException) {
        super(messageException);
    }
}
