/*
 * Unchecked ContentStoreException subtype that carries only a message and adds no state of its
 * own.
 */
package com.nokia.cam.testo.contentstore.exceptions;

public class ContentStoreFilesDoNotExistException extends ContentStoreException
{

    private static final long serialVersionUID = 1L;

    public ContentStoreFilesDoNotExistException(final String message)
    {
        super(message);
    }

}
