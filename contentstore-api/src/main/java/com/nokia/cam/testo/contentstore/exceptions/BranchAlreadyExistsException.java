/*
 * Unchecked ContentStoreException subtype that adds nothing beyond the message it passes up.
 */
package com.nokia.cam.testo.contentstore.exceptions;

public class BranchAlreadyExistsException extends ContentStoreException
{

    private static final long serialVersionUID = 1L;

    public BranchAlreadyExistsException(String message)
    {
        super(message);
    }

}
