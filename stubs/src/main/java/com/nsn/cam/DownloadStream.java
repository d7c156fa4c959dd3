/* Stand-in for the platform's download: a stream with its content type. */
package com.nsn.cam;

import java.io.InputStream;

import javax.ws.rs.core.MediaType;

public class DownloadStream {

  private final InputStream content;
  private String contentType = MediaType.APPLICATION_OCTET_STREAM;

  public DownloadStream(InputStream content) {
    this.content = content;
  }

  public DownloadStream contentType(String contentType) {
    this.contentType = contentType;
    return this;
  }

  public InputStream getContent() {
    return content;
  }

  public String getContentType() {
    return contentType;
  }
}
