package com.nokia.cam.testo.manifest;

/**
 * Thrown when a manifest cannot be read, written or checked.
 */
public class ManifestException extends RuntimeException {

  public ManifestException(String message) {
    super(message);
  }

  public ManifestException(String message, Throwable cause) {
    super(message, cause);
  }
}
