/*
 * Checked exception for service failures that offers each of Exception's five constructors, so
 * callers can pass a message, a cause, both, or also control suppression and stack-trace capture.
 */
package es.welvelio.bookbreader.service;

/**
 * Checked base of the services' exceptions, usually wrapping the underlying cause.
 */
public class ServiceException extends Exception {

    public ServiceException() {
    }

    public ServiceException(final String message) {
        super(message);
    }

    public ServiceException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public ServiceException(final Throwable cause) {
        super(cause);
    }

    /**
     * Passing false for writableStackTrace skips filling in the stack trace.
     */
    public ServiceException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
