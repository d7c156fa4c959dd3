package com.nokia.cam.testo.errorhandling;

import org.slf4j.Logger;

/**
 * Handles exceptions
 */
public class ErrorHandler {

  /**
   * Logs the exception and sets the created error message to the log.
   *
   * @param logger        Logger
   * @param e             Represents the error type.
   * @param operationName Represents the operation that failed.
   */
  public void logException(Logger logger, Exception e, String operationName) {
    // For an IOException with message "x" during "Create template package" the text reads: Error
    // (IOException) occurred during operation: Create template package: x.
    String logMessage = "Error (" + e.getClass().getSimpleName() + ") occurred during operation: " + operationName +
      ": " + e.getMessage();
    // Logged at warn level; the caller decides whether to rethrow.
    logger.warn(logMessage);
  }
}
