package com.nokia.cam.testo.operations;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.nokia.cam.testo.contentstore.api.ContentStore;
import com.nokia.cam.testo.contentstore.api.ContentStoreFile;
import com.nokia.cam.testo.contentstore.exceptions.ContentStoreException;
import com.nokia.cam.testo.contentstore.exceptions.VersionAlreadyExistsException;
import com.nokia.cam.testo.errorhandling.ErrorHandler;
import com.nokia.cam.testo.manifest.ManifestUtil;
import com.nokia.cam.testo.operations.util.Operation;
import com.nokia.cam.testo.rest.model.ManifestRepresentation;
import com.nokia.cam.testo.rest.model.TemplatePackageRepresentation;
import com.nokia.cam.testo.zip.ZipReader;
import com.nokia.cam.testo.zip.ZipUtilsFactory;
import com.nsn.cam.task.SneakyThrow;
import com.nsn.cam.util.LoggerUtils;
import com.nsn.cam.util.base.strings.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import org.slf4j.Logger;

/**
 * Template Package Create or Update Operation Base.
 */
abstract class OperationCreateUpdateBase extends OperationBase implements Operation<TemplatePackageRepresentation> {

  /**
   * Shared by both subclasses, so their log lines use this class's logger.
   */
  protected static final Logger LOG = LoggerUtils.getLogger();

  protected ZipUtilsFactory zipUtilsFactory;

  protected InputStream zipStream;

  protected ManifestRepresentation manifest;

  /**
   * Updates the created repository if needed.
   *
   * @param repositoryName String
   * @throws ContentStoreException if any exception occurred
   */
  protected abstract void createRepositoryIfNeeded(String repositoryName) throws ContentStoreException;

  /**
   * Processes upload files.
   *
   * @param zipReader ZipReader
   * @return String
   * @throws ContentStoreException cotains messages from lower levels
   */
  protected abstract String processFiles(ZipReader zipReader) throws ContentStoreException;

  /**
   * OperationCreateUpdateBase constructor.
   *
   * @param zipStream InputStream
   */
  public OperationCreateUpdateBase(InputStream zipStream) {
    this.zipStream = zipStream;
  }

  /**
   * Initializes the given parameters.
   *
   * @param zipUtilsFactory ZipUtilsFactory
   * @param manifestUtil ManifestUtil
   * @param contentStore ContentStore
   * @param errorHandler ErrorHandler
   */
  public void initUtils(ZipUtilsFactory zipUtilsFactory, ManifestUtil manifestUtil, ContentStore contentStore,
                        ErrorHandler errorHandler) {
    // This overload also sets zipUtilsFactory, which apply needs; the inherited three-argument
    // initUtils leaves it null.
    this.zipUtilsFactory = zipUtilsFactory;
    this.manifestUtil = manifestUtil;
    this.contentStore = contentStore;
    this.errorHandler = errorHandler;
  }

  @Override
  public TemplatePackageRepresentation apply() {
    // Order matters: the manifest is read and checked against the archive first, then the
    // repository is created or the id checked, then the version conflict is checked, and only then
    // are files written and the version created.
    try (ZipReader zipReader = zipUtilsFactory.createZipReader(zipStream)) {

      manifest = readManifest(zipReader);
      LOG.info(getClass().getSimpleName() + " repository name: " + manifest.getName());

      createRepositoryIfNeeded(manifest.getName());

      checkVersionDoesNotExists(manifest.getVersion());

      String revision = processFiles(zipReader);

      revision = createVersionIfNeeded(revision);

      return createTemplatePackageRepForManifest(revision);

    } catch (Exception e) {
      // Logged with the operation name, then the original exception is rethrown unchanged, checked
      // ones included.
      errorHandler.logException(LOG, e, getName());
      throw SneakyThrow.sneakyThrow(e);
    } finally {
      // The caller's zip stream is closed on success and on failure, after try-with-resources has
      // closed the reader.
      closeStream(zipStream, "ZipStream");
    }
  }

  /**
   * Checks if a version already exists in the given repository.
   *
   * @param version String
   * @throws VersionAlreadyExistsException - when the version already exists
   */
  private void checkVersionDoesNotExists(String version) {
    // Without a version there is nothing to conflict with, and createVersionIfNeeded creates none.
    if (StringUtils.isEmpty(version)) {
      return;
    }
    // The manifest name doubles as the repository name.
    if (contentStore.listVersions(manifest.getName()).contains(version)) {
      throw new VersionAlreadyExistsException(
        ContentStoreException.getMessageWithRepositoryAndVersion("Template package version already exists",
          manifest.getName(), version));
    }
  }

  /**
   * Reads manifest
   *
   * @param zipReader ZipReader
   * @return Manifest
   */
  private ManifestRepresentation readManifest(ZipReader zipReader) {
    InputStream manifestContent = getManifestContent(zipReader);
    ManifestRepresentation manifest;
    try {
      manifest = manifestUtil.read(manifestContent);
    } finally {
      // Closed only after read has consumed it, also when it fails.
      closeStream(manifestContent, ManifestUtil.MANIFEST_FILE_NAME);
    }
    // The file list still holds MANIFEST; checkZipContentForManifest removes it before comparing.
    manifestUtil.checkZipContentForManifest(manifest, zipReader.getFileList());
    return manifest;
  }

  /**
   * Creates a new version if needed.
   *
   * @param revision String
   * @return String
   * @throws ContentStoreException cotains messages from lower levels
   */
  private String createVersionIfNeeded(String revision) throws ContentStoreException {
    String newRevision = revision;
    // With no version the revision from processFiles is returned; otherwise createVersion supplies
    // the revision returned.
    if (!StringUtils.isEmpty(manifest.getVersion())) {
      newRevision = contentStore.createVersion(manifest.getName(), revision, manifest.getVersion());
    }
    return newRevision;
  }

  /**
   * Get MANIFEST content.
   *
   * @param zipReader ZipReader
   * @return InputStream
   */
  private InputStream getManifestContent(ZipReader zipReader) {
    // The name must match exactly, so a MANIFEST inside a folder is not found.
    if (zipReader.getFileList().contains(ManifestUtil.MANIFEST_FILE_NAME)) {
      return zipReader.getFileContent(ManifestUtil.MANIFEST_FILE_NAME);
    } else {
      throw new ManifestNotFoundException("Manifest file not found in provided Zip: " + ManifestUtil.MANIFEST_FILE_NAME);
    }
  }

  /**
   * Transforms provided Zip files to ContentStoreFiles.
   *
   * @param zipReader ZipReader
   * @return ContentStoreFile's
   */
  protected Collection<ContentStoreFile> getFilesFromZip(final ZipReader zipReader) {
    // Copied into a list, so each entry is opened once and the streams the store reads are the
    // ones closed afterwards.
    return Lists.newArrayList(Collections2.transform(zipReader.getFileList(), new Function<String, ContentStoreFile>() {
      @Override
      public ContentStoreFile apply(String path) {
        return new ContentStoreFile(path, zipReader.getFileContent(path));
      }
    }));
  }

  /**
   * Creates TemplatePackageRepresentation for the manifest.
   *
   * @param revision String
   * @return TemplatePackageRepresentation
   */
  private TemplatePackageRepresentation createTemplatePackageRepForManifest(String revision) {
    TemplatePackageRepresentation
      rep = TemplatePackageRepresentation
      .builder()
      .name(manifest.getName())
      .description(manifest.getDescription())
      .version(manifest.getVersion())
      .applicationVersion(manifest.getApplicationVersion())
      .addAllArtifacts(manifest.getArtifacts())
      .revision(revision).build();
    // The id is the manifest name, which is also the repository name.
    rep.setId(manifest.getName());
    return rep;
  }

  /**
   * Closes the given stream.
   *
   * @param stream InputStream
   * @param name String
   */
  protected void closeStream(InputStream stream, String name) {
    // Close failures are only logged, so cleanup never replaces the operation's own result or
    // exception.
    try {
      stream.close();
    } catch (IOException e) {
      LOG.error("Failed to close file: " + name + ", message: " + e.getMessage(), e);
    }
  }
}
