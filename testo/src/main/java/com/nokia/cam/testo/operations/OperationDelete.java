/*
 * Deletes a template package. apply calls delete, which removes the whole repository named by the
 * constructor's id, logs any failure through the error handler under the operation name and
 * rethrows the same exception, then returns null as Void.
 */
package com.nokia.cam.testo.operations;

import com.nokia.cam.testo.operations.util.Operation;
import com.nsn.cam.task.SneakyThrow;
import com.nsn.cam.util.LoggerUtils;

import org.slf4j.Logger;

/**
 * Template Package REST Service Delete Operation.
 */
public class OperationDelete extends OperationBase implements Operation<Void> {

  private static final Logger LOG = LoggerUtils.getLogger();

  /**
   * Name of the delete operation.
   */
  protected static final String OPERATION_NAME = "Delete template package";

  private String id;

  /**
   * Delete constructor.
   *
   * @param id String
   */
  public OperationDelete(String id) {
    this.id = id;
  }

  /**
   * Deletes Repository.
   */
  public void delete() {
    try {
      LOG.info(getClass().getSimpleName() + " repository name: " + id);
      // initUtils must have run first, or contentStore and errorHandler are null here.
      contentStore.deleteRepository(id);
    } catch (Exception e) {
      errorHandler.logException(LOG, e, getName());

      throw SneakyThrow.sneakyThrow(e);
    }
  }

  @Override
  public String getName() {
    return OPERATION_NAME;
  }
  @Override
  public String getEntity() {

    return "/templatepackages/" + id;
  }

  @Override
  public Void apply() {
    delete();

    return null;
  }
}
