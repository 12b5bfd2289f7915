/*
 * Checked exception from the EPUB reading service, wrapping whatever failed while parsing the book
 * or reading its parts; each constructor hands its arguments straight to ServiceException.
 */
package es.welvelio.bookbreader.service.epubreader;

import es.welvelio.bookbreader.service.ServiceException;

public class EpubReaderServiceException extends ServiceException {

    public EpubReaderServiceException() {
    }

    public EpubReaderServiceException(final String message) {
        super(message);
    }

    public EpubReaderServiceException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public EpubReaderServiceException(final Throwable cause) {
        super(cause);
    }

    public EpubReaderServiceException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
