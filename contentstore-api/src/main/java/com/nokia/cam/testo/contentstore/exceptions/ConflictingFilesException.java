/*
 * Unchecked ContentStoreException subtype holding only a message, with no extra state or behavior.
 */
package com.nokia.cam.testo.contentstore.exceptions;

public class ConflictingFilesException extends ContentStoreException
{

    private static final long serialVersionUID = -5791727494703056436L;

    public ConflictingFilesException(final String message)
    {
        super(message);
    }
}
