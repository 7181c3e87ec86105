/*
 * Checked exception that carries either a message or a wrapped cause; IDbAction.execute declares
 * it.
 */
package com.nd.android.coresdk.common.orm.frame.exception;

/**
 * A failed database operation of the IM ORM.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
