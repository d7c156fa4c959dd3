/* Stand-in for the platform's download converter: a 200 response streaming the content. */
package com.nsn.cam.rest;

import com.nsn.cam.DownloadStream;

import javax.ws.rs.core.Response;

public final class DownloadStreamConverter {

  private DownloadStreamConverter() {
  }

  public static Response convert(DownloadStream download) {
    return Response.ok(download.getContent(), download.getContentType()).build();
  }
}
