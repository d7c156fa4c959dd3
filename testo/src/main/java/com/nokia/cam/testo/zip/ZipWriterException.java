/*
 * Unchecked exception for zip writing failures, with or without the underlying cause.
 */
package com.nokia.cam.testo.zip;

public class ZipWriterException extends RuntimeException {

	public ZipWriterException(String message,Exception e) {
		super(message, e);
	}

    public ZipWriterException(String message) {
    	super(message);
    }
    
}
