/*
 * Unchecked ContentStoreException subtype holding only a message, with no extra behavior.
 */
package com.nokia.cam.testo.contentstore.exceptions;

public class DeleteBranchException extends ContentStoreException
{

    private static final long serialVersionUID = 1L;

    public DeleteBranchException(String message)
    {
        super(message);
    }

}
