/*
 * Unchecked ContentStoreException subtype that only forwards its message to the base class.
 */
package com.nokia.cam.testo.contentstore.exceptions;

public class DeleteRepositoryException extends ContentStoreException
{

    private static final long serialVersionUID = 3975463907003612282L;

    public DeleteRepositoryException(final String message)
    {
        super(message);
    }

}
