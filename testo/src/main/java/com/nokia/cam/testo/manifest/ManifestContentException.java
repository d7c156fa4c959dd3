package com.nokia.cam.testo.manifest;

/**
 * Thrown when the manifest and file store content are inconsistent.
 */
public class ManifestContentException extends ManifestException {

  /**
   * Represents the Manifest Content Exceptions
   *
   * @param message of the exception
   */
  public ManifestContentException(String message) {
    // Only a message is kept, so content failures never carry a cause.
    super(message);
  }
}
