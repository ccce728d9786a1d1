/*
 * Abstract holder whose subclasses supply a Throwable through getThrowable.
 */
package app.error;

public abstract class ThrowableHolder {
    public abstract Throwable getThrowable();
}
