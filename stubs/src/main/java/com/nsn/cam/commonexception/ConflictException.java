/* Stand-in for the platform's conflict exception; CAMExceptionMapper answers it with 409. */
package com.nsn.cam.commonexception;

public class ConflictException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public ConflictException(String message) {
    super(message);
  }
}
