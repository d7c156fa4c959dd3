/*
 * Serves the template-package REST calls. Reads go to converters from
 * TemplatePackageConverterFactory, while create, update and delete pass a maintenance check and
 * then run as jobs through OperationWrapper. An in-memory multimap records which entity URLs use
 * each package id. Reads receive an immutable snapshot of it, and delete refuses any package that
 * still has references. Adding or removing a reference sends a package-changed notification.
 */
package com.nokia.cam.testo.rest.model;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.MultimapBuilder;
import com.google.common.collect.Multimaps;
import com.google.common.collect.SetMultimap;
import com.nokia.cam.testo.converters.TemplatePackageConverterFactory;
import com.nokia.cam.testo.operations.TemplatePackageOperationFactory;
import com.nokia.cam.testo.operations.util.OperationWrapper;
import com.nokia.cam.testo.rest.util.CMService;
import com.nokia.cam.testo.rest.util.NotificationHelper;

import java.util.Collection;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;

public class TemplatePackageServiceImpl implements TemplatePackageService {

  private TemplatePackageOperationFactory operationFactory;
  private TemplatePackageConverterFactory templatePackageConverterFactory;
  private OperationWrapper operationWrapper;
  private CMService cmService;
  // templatePackageId, referencing entity URL
  private SetMultimap<String, String> usageReferences = Multimaps.synchronizedSetMultimap(MultimapBuilder.hashKeys().hashSetValues().<String, String>build());
  private NotificationHelper notificationHelper;

  @Autowired
  public TemplatePackageServiceImpl(TemplatePackageOperationFactory operationFactory,
      TemplatePackageConverterFactory templatePackageConverterFactory,
      OperationWrapper operationWrapper,
      CMService cmService,
      NotificationHelper notificationHelper) {

    this.operationFactory = operationFactory;
    this.templatePackageConverterFactory = templatePackageConverterFactory;
    this.operationWrapper = operationWrapper;
    this.cmService = cmService;
    this.notificationHelper = notificationHelper;
  }

  @Override
  public TemplatePackageRepresentation getById(String id) {
    // Both selectors are absent here; getByRevision and getByVersion each fill exactly one of
    // them, and Optional.of throws NullPointerException if that argument is null.
    Optional<String> revision = Optional.absent();
    Optional<String> version = Optional.absent();
    return templatePackageConverterFactory.getByIdConverter(copyOfUsageReferences()).getById(id, revision, version);
  }

  @Override
  public TemplatePackageRevisionsResultWrapper revisions(String id) {
    return templatePackageConverterFactory.getRevisionConverter().revisions(id);
  }

  @Override
  public TemplatePackageRepresentation getByRevision(String id, String revision) {
    Optional<String> version = Optional.absent();
    return templatePackageConverterFactory.getByIdConverter(copyOfUsageReferences()).getById(id, Optional.of(revision), version);
  }

  @Override
  public TemplatePackageVersionsResultWrapper versions(String id) {
    return templatePackageConverterFactory.getVersionConverter().versions(id);
  }

  @Override
  public TemplatePackageRepresentation getByVersion(String id, String version) {
    Optional<String> revision = Optional.absent();
    return templatePackageConverterFactory.getByIdConverter(copyOfUsageReferences()).getById(id, revision, Optional.of(version));
  }

  @Override
  public Collection<TemplatePackageRepresentation> list() {
    return templatePackageConverterFactory.getListConverter(copyOfUsageReferences()).list();
  }

  @Override
  public TemplatePackageRepresentation create(TemplatePackageCreateParams createParam) {
    cmService.validateMaintenance();
    // The maintenance check comes first; the operation object is built only after it returns.
    return operationWrapper.runInJob(operationFactory.getCreateOperation(createParam)
    );
  }

  @Override
  public TemplatePackageRepresentation update(String id, TemplatePackageUpdateParams updateParam) {
    cmService.validateMaintenance();
    return operationWrapper.runInJob(operationFactory.getUpdateOperation(id, updateParam));
  }

  @Override
  public void delete(String id) {
    cmService.validateMaintenance();
    // The 409 Conflict message ends with the text form of the id's reference set, for example two
    // URLs inside square brackets.
    if (hasInstantiatedApplication(id)) {
      String message = "Delete is disallowed. Instantiated application references: ";
      message += usageReferences.get(id);
      throw new WebApplicationException(message, 409);
    }
    operationWrapper.runInJob(operationFactory.getDeleteOperation(id));
  }

  /**
   * Gives converters an immutable snapshot, so later reference changes do not alter a read already
   * in progress.
   */
  private ImmutableSetMultimap<String, String> copyOfUsageReferences() {
    // Iterating the synchronized multimap needs its lock, so that a concurrent add or remove does
    // not break the copy.
    synchronized (usageReferences) {
      return ImmutableSetMultimap.copyOf(usageReferences);
    }
  }

  /**
   * A multimap's get never returns null; an unknown id yields an empty set, so it counts as
   * unreferenced.
   */
  private boolean hasInstantiatedApplication(String id){
    return !usageReferences.get(id).isEmpty();
  }

  /**
   * Content and artifact views take no usage snapshot; only the getById-style reads and list
   * receive it.
   */
  @Override
  public Response content(String id, String revision) {
    return templatePackageConverterFactory.getContentConverter().content(id, revision);
  }

  @Override
  public Response viewArtifact(String id, String revision, String filePath) {
    return templatePackageConverterFactory.getViewArtifactConverter().viewArtifact(id, revision, filePath);
  }

  /**
   * The notification is sent even when the pair was already present and nothing changed.
   */
  public void addUsageReference(String id, String entityUrl) {
    cmService.validateMaintenance();
    usageReferences.put(id, entityUrl);
    notificationHelper.sendTemplatePackageChanged(id);
  }

  /**
   * Removing a pair that is absent leaves the multimap unchanged, yet the change notification is
   * still sent.
   */
  public void removeUsageReference(String id, String entityUrl) {
    cmService.validateMaintenance();
    usageReferences.remove(id, entityUrl);
    notificationHelper.sendTemplatePackageChanged(id);
  }



}
