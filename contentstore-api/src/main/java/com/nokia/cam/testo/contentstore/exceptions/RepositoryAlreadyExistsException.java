/*
 * Extends ConflictException rather than ContentStoreException, so catching ContentStoreException
 * misses it; only the IContentStoreException marker links them.
 */
package com.nokia.cam.testo.contentstore.exceptions;

import com.nsn.cam.commonexception.ConflictException;

public class RepositoryAlreadyExistsException extends ConflictException implements IContentStoreException
{

    private static final long serialVersionUID = 3546639112342915211L;

    public RepositoryAlreadyExistsException(String message)
    {
        super(message);
    }
}
