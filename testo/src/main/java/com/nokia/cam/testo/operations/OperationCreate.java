/*
 * Creates a new template package from an uploaded zip. The base class's apply reads and checks the
 * manifest, then calls createRepositoryIfNeeded here with the manifest name, which labels the
 * current task and makes the repository. It later calls processFiles, which stores every path of
 * the zip's file list, MANIFEST included, in one createFiles call and returns the store's revision
 * for the optional version step.
 */
package com.nokia.cam.testo.operations;

import com.google.common.base.Optional;
import com.nokia.cam.testo.contentstore.api.ContentStoreFile;
import com.nokia.cam.testo.contentstore.exceptions.ContentStoreException;
import com.nokia.cam.testo.rest.model.TemplatePackageCreateParams;
import com.nokia.cam.testo.zip.ZipReader;
import com.nsn.cam.task.Task;

import java.util.Collection;

/**
 * Template Package REST Service Create Operation.
 */
public class OperationCreate extends OperationCreateUpdateBase {

  /**
   * Create Operation.
   *
   * @param createParams Template Package Create Params
   */
  public OperationCreate(TemplatePackageCreateParams createParams) {
    // The upload's content stream becomes the base's zipStream, which apply closes when it ends.
    super(createParams.content);
  }

  @Override
  protected void createRepositoryIfNeeded(String repositoryName) throws ContentStoreException {
    updateTask(repositoryName);
    contentStore.createRepository(repositoryName);
  }

  /**
   * Updates Task.
   *
   * @param repositoryName String
   */
  private void updateTask(String repositoryName) {
    Optional<Task> currentTask = Task.STACK.getCurrentTask();
    // With no current task the labelling is skipped, but the repository is still created.
    if (currentTask.isPresent()) {
      currentTask.get().setEntity("/templatepackages/" + repositoryName);
      currentTask.get().named("Create template package: " + repositoryName);
    }
  }

  @Override
  protected String processFiles(ZipReader zipReader) throws ContentStoreException {
    Collection<ContentStoreFile> contentStoreFiles = getFilesFromZip(zipReader);
    String revision;
    try {
      revision = contentStore.createFiles(manifest.getName(), contentStoreFiles);
    } finally {
      // Entry streams are closed only after the store call that reads them, also when it fails.
      for (ContentStoreFile contentStoreFile : contentStoreFiles) {
        closeStream(contentStoreFile.getContent(), contentStoreFile.getPath());
      }
    }
    return revision;
  }

  @Override
  public String getName() {
    return "Create template package";
  }

  @Override
  public String getEntity() {
    // The entity carries no package name here; updateTask puts the full path on the task once the
    // manifest names it.
    return "/templatepackages/";
  }
}
