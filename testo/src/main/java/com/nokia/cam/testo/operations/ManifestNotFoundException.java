package com.nokia.cam.testo.operations;

/**
 * Will be thrown if no manifest file found.
 */
public class ManifestNotFoundException extends RuntimeException {
  /**
   * Manifest Not Found Exception.
   *
   * @param message String
   */
  public ManifestNotFoundException(String message) {
    // Unchecked, so it passes through apply without a throws clause.
    super(message);
  }
}
