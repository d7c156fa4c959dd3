/* Stand-in for the platform's job header reader: the job header of the current REST request. */
package com.nsn.cam.job;

import javax.ws.rs.core.HttpHeaders;

import org.jboss.resteasy.spi.ResteasyProviderFactory;

public class JobHttpHeaderProcessor {

  public static final String JOB_HEADER = "X-Job-Id";

  /**
   * Null outside a request or when the request has no job header.
   */
  public String obtainJobHeader() {
    HttpHeaders headers = ResteasyProviderFactory.getContextData(HttpHeaders.class);
    return headers == null ? null : headers.getHeaderString(JOB_HEADER);
  }
}
