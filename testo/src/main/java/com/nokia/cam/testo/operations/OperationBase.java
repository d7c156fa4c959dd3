package com.nokia.cam.testo.operations;

import com.nokia.cam.testo.contentstore.api.ContentStore;
import com.nokia.cam.testo.errorhandling.ErrorHandler;
import com.nokia.cam.testo.manifest.ManifestUtil;

/**
 * Template Package REST Service Operation Base.
 */
public abstract class OperationBase {

  protected ContentStore contentStore;

  protected ManifestUtil manifestUtil;

  protected ErrorHandler errorHandler;

  /**
   * Initializes the given parameters.
   *
   * @param manifestUtil
   *          Manifest Util
   * @param contentStore
   *          Content Store
   * @param errorHandler
   *          Error Handler
   */
  public void initUtils(ManifestUtil manifestUtil, ContentStore contentStore, ErrorHandler errorHandler) {
    // Must be called before an operation runs, otherwise these fields stay null. Create and update
    // operations need the overload that also sets the zip factory.
    this.errorHandler = errorHandler;
    this.manifestUtil = manifestUtil;
    this.contentStore = contentStore;
  }

}
