/*
 * Checked exception from pagination, wrapping a failure such as an EPUB read error; each
 * constructor hands its arguments straight to ServiceException.
 */
package es.welvelio.bookbreader.service.pagination;

import es.welvelio.bookbreader.service.ServiceException;

public class PaginationServiceException extends ServiceException {

    public PaginationServiceException() {
    }

    public PaginationServiceException(final String message) {
        super(message);
    }

    public PaginationServiceException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public PaginationServiceException(final Throwable cause) {
        super(cause);
    }

    public PaginationServiceException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
