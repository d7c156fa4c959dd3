/*
 * Unchecked ContentStoreException subtype that only forwards its message to the base class.
 */
package com.nokia.cam.testo.contentstore.exceptions;

public class RepositoryHasNoRevisionsException extends ContentStoreException
{

    private static final long serialVersionUID = 1L;

    public RepositoryHasNoRevisionsException(String message)
    {
        super(message);
    }

}
