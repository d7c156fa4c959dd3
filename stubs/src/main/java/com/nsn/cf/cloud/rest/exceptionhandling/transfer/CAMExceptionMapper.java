/*
 * Stand-in for the platform's exception mapper: the exception's message as text/plain, with 409
 * for a conflict, 404 for a missing thing, a WebApplicationException's own status, else 500.
 */
package com.nsn.cf.cloud.rest.exceptionhandling.transfer;

import com.nsn.cam.commonexception.ConflictException;
import com.nsn.cam.commonexception.NotFoundException;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class CAMExceptionMapper implements ExceptionMapper<Exception> {

  @Override
  public Response toResponse(Exception exception) {
    int status = Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
    if (exception instanceof ConflictException) {
      status = Response.Status.CONFLICT.getStatusCode();
    } else if (exception instanceof NotFoundException) {
      status = Response.Status.NOT_FOUND.getStatusCode();
    } else if (exception instanceof WebApplicationException) {
      status = ((WebApplicationException) exception).getResponse().getStatus();
    }
    return Response.status(status).entity(String.valueOf(exception.getMessage())).type(MediaType.TEXT_PLAIN).build();
  }
}
