/*
 * Replaces the content of an existing template package with an uploaded zip. The base class's
 * apply reads and checks the manifest, then calls createRepositoryIfNeeded, which here only
 * requires the manifest name to equal the id from the constructor. It later calls processFiles,
 * which sends every zip entry as an update and every stored file missing from the zip as a delete
 * in one updateFiles call. Both processFiles and getDeleteFiles read the manifest field that the
 * base sets, so they work only after the manifest has been read.
 */
package com.nokia.cam.testo.operations;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Sets;
import com.nokia.cam.testo.contentstore.api.ContentStoreFile;
import com.nokia.cam.testo.contentstore.exceptions.ContentStoreException;
import com.nokia.cam.testo.manifest.ManifestContentException;
import com.nokia.cam.testo.rest.model.TemplatePackageUpdateParams;
import com.nokia.cam.testo.zip.ZipReader;
import com.nsn.cam.util.base.Checked;

import java.util.Collection;
import java.util.Set;

/**
 * Template Package REST Service Update Operation.
 */
public class OperationUpdate extends OperationCreateUpdateBase {

  private String id;

  /**
   * Update Operation.
   * @param id String
   * @param updateParam TemplatePackageUpdateParams
   */
  public OperationUpdate(String id, TemplatePackageUpdateParams updateParam) {
    super(updateParam.content);
    this.id = id;
  }

  @Override
  protected void createRepositoryIfNeeded(String repositoryName) throws ContentStoreException {
    checkRepositoryIdAndManifestConsistency(repositoryName);
  }

  /**
   * Checkes repository and manifest consistency.
   *
   * @param repositoryName String
   */
  private void checkRepositoryIdAndManifestConsistency(String repositoryName) {
    // A mismatch fails before any file is written, e.g. id "a" with a manifest named "b".
    if (!Checked.equals(this.id, repositoryName)) {
      final String message = ("Manifest content and provided repository ID do not match: id: " + this.id
        + ", manifestName: " + repositoryName);
      throw new ManifestContentException(message);
    }
  }

  @Override
  protected String processFiles(ZipReader zipReader) throws ContentStoreException {
    // The delete list comes from the store's listing, taken before the update call runs.
    Collection<String> deleteFiles = getDeleteFiles(zipReader.getFileList());
    Collection<ContentStoreFile> updateFiles = getFilesFromZip(zipReader);
    String revision;
    try {
      revision = contentStore.updateFiles(manifest.getName(), updateFiles, deleteFiles);
    } finally {
      for (ContentStoreFile contentStoreFile : updateFiles) {
        closeStream(contentStoreFile.getContent(), contentStoreFile.getPath());
      }
    }
    return revision;
  }

  /**
   * Gets delete files.
   *
   * @param fileList Collection<String>
   * @return Collection<String>
   * @throws ContentStoreException cotains messages from lower levels
   */
  private Collection<String> getDeleteFiles(Collection<String> fileList) throws ContentStoreException {
    Collection<String> storeFiles = contentStore.listFiles(manifest.getName());
    Set<String> storeFileSet = Sets.newHashSet();
    storeFileSet.addAll(storeFiles);
    Set<String> zipFileSet = Sets.newHashSet();
    zipFileSet.addAll(fileList);
    // Store paths minus zip paths: store {MANIFEST, a, b} and zip {MANIFEST, a, c} give the delete
    // list {b}, while c is sent through updateFiles. The returned collection is a view over these
    // two local sets.
    Sets.SetView<String> difference = Sets.difference(storeFileSet, zipFileSet);
    return Collections2.transform(difference, new Function<String, String>() {
      @Override
      public String apply(String input) {
        return input;
      }
    });
  }

  @Override
  public String getName() {
    return "Update template package: " + id;
  }

  @Override
  public String getEntity() {
    return "/templatepackages/" + id;
  }
}
