/*
 * Extends NotFoundException rather than ContentStoreException, so catching ContentStoreException
 * misses it; only the IContentStoreException marker links them.
 */
package com.nokia.cam.testo.contentstore.exceptions;

import com.nsn.cam.commonexception.NotFoundException;

public class RepositoryDoesNotExistException extends NotFoundException implements IContentStoreException
{
    private static final long serialVersionUID = 8733068458586745467L;

    public RepositoryDoesNotExistException(final String message)
    {
        super(message);
    }
}
