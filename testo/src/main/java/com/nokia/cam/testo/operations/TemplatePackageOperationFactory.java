/*
 * Builds create, update and delete operations for template packages, one fresh instance per call,
 * and hands each one the shared collaborators injected into this factory's fields. Those fields
 * are filled only when the factory is a container-managed bean, as in BusinessLogicConfig. Before
 * that they are null and would be passed on as null.
 */
package com.nokia.cam.testo.operations;

import com.nokia.cam.testo.contentstore.api.ContentStore;
import com.nokia.cam.testo.errorhandling.ErrorHandler;
import com.nokia.cam.testo.manifest.ManifestUtil;
import com.nokia.cam.testo.rest.model.TemplatePackageCreateParams;
import com.nokia.cam.testo.rest.model.TemplatePackageUpdateParams;
import com.nokia.cam.testo.zip.ZipUtilsFactory;

import javax.annotation.Resource;

public class TemplatePackageOperationFactory {

  @Resource
  protected ZipUtilsFactory zipUtilsFactory;

  @Resource
  protected ManifestUtil manifestUtil;

  @Resource
  protected ContentStore contentStore;

  @Resource
  protected ErrorHandler errorHandler;

  public OperationCreate getCreateOperation(
      TemplatePackageCreateParams createParams) {

    OperationCreate operationCreate = new OperationCreate(
        createParams);

    operationCreate.initUtils(zipUtilsFactory, manifestUtil, contentStore,
        errorHandler);
    return operationCreate;
  }

  public OperationUpdate getUpdateOperation(String id,
      TemplatePackageUpdateParams updateParam) {

    OperationUpdate operationUpdate = new OperationUpdate(
        id, updateParam);

    operationUpdate.initUtils(zipUtilsFactory, manifestUtil, contentStore, errorHandler);
    return operationUpdate;
  }

  /**
   * Unlike create and update, the delete operation gets no zip utilities; its initUtils takes
   * three collaborators.
   */
  public OperationDelete getDeleteOperation(String id) {

    OperationDelete operationDelete = new OperationDelete(id);

    operationDelete.initUtils(manifestUtil, contentStore, errorHandler);
    return operationDelete;
  }

}
