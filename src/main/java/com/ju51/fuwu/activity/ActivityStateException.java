/*
 * Unchecked exception type with the four standard RuntimeException constructors; it extends
 * RuntimeException directly, so catching ActivityException does not catch it.
 */
package com.ju51.fuwu.activity;

public class ActivityStateException extends RuntimeException {

    private static final long serialVersionUID = 3676351597127638107L;

    public ActivityStateException() {

    }

    public ActivityStateException(String message) {
        super(message);
    }

    public ActivityStateException(Throwable cause) {
        super(cause);
    }

    public ActivityStateException(String message, Throwable cause) {
        super(message, cause);
    }

}
