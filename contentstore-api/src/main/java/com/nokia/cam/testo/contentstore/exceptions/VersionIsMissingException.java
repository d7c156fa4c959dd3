/*
 * Extends NotFoundException, not ContentStoreException, so a ContentStoreException catch misses
 * it; the marker interface still tags it.
 */
package com.nokia.cam.testo.contentstore.exceptions;

import com.nsn.cam.commonexception.NotFoundException;

public class VersionIsMissingException extends NotFoundException implements IContentStoreException
{

    private static final long serialVersionUID = 1L;

    public VersionIsMissingException(String message)
    {
        super(message);
    }

}
