package com.nokia.cam.testo.manifest;

/**
 * Thrown when the manifest is empty or not valid JSON of a manifest.
 */
public class ManifestFormatException extends ManifestException {

  public ManifestFormatException(String message) {
    super(message);
  }

  public ManifestFormatException(String message, Throwable cause) {
    super(message, cause);
  }
}
