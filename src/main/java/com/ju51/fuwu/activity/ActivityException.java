/*
 * Unchecked exception type whose four constructors pass an optional message and cause straight to
 * RuntimeException, so callers need not declare it.
 */
package com.ju51.fuwu.activity;

public class ActivityException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ActivityException() {
    }

    public ActivityException(String message) {
        super(message);
    }

    public ActivityException(Throwable cause) {
        super(cause);
    }

    public ActivityException(String message, Throwable cause) {
        super(message, cause);
    }
}
