/* Stand-in for the platform's not-found exception; CAMExceptionMapper answers it with 404. */
package com.nsn.cam.commonexception;

public class NotFoundException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public NotFoundException(String message) {
    super(message);
  }
}
