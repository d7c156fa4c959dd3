/*
 * Extends ConflictException, not ContentStoreException, so a ContentStoreException catch misses
 * it; the marker interface still tags it.
 */
package com.nokia.cam.testo.contentstore.exceptions;

import com.nsn.cam.commonexception.ConflictException;

public class RepositoryInUseException extends ConflictException implements IContentStoreException
{

    private static final long serialVersionUID = 1L;

    public RepositoryInUseException(final String message)
    {
        super(message);
    }
}
