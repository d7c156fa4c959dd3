/*
 * Wraps another ContentStore: each call writes a log line, then forwards the same arguments to the
 * wrapped store and returns its result unchanged. Calls that change content log at info:
 * repository creation and deletion, file creation, update and deletion, and version creation.
 * Reads log at debug. The log line is written before the wrapped store runs, so failing calls
 * still appear in the log, and any exception from the wrapped store propagates untouched.
 */
package com.nokia.cam.testo.rest.util;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.nokia.cam.testo.contentstore.api.ContentStore;
import com.nokia.cam.testo.contentstore.api.ContentStoreFile;
import com.nokia.cam.testo.contentstore.exceptions.ContentStoreException;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentStoreWithLogger implements ContentStore {

  /**
   * Every method forwards to this store, which is fixed at construction.
   */
  private ContentStore storeToDecorate;
  private Logger logger;

  /**
   * Naming the logger after the wrapped store's class files these entries under that
   * implementation's logger category. A null store fails here with a NullPointerException from
   * getClass.
   */
  public ContentStoreWithLogger(ContentStore storeToDecorate) {
    this.storeToDecorate = storeToDecorate;
    logger = LoggerFactory.getLogger(storeToDecorate.getClass());
  }

  @Override
  public void initialize() {
    logger.debug("Init "+storeToDecorate.getClass().getSimpleName());
    storeToDecorate.initialize();
  }

  @Override
  public void createRepository(String repositoryName) throws ContentStoreException {
    logger.info("Create new repository: " + repositoryName);
    storeToDecorate.createRepository(repositoryName);
  }
  
  @Override
  public void deleteRepository(String repositoryName) throws ContentStoreException {
    logger.info("Delete repository: " + repositoryName);
    storeToDecorate.deleteRepository(repositoryName);
  }

  @Override
  public String createFiles(String repositoryName, Collection<ContentStoreFile> contents) throws ContentStoreException {
    // Collections2.transform returns a lazy view, so getPath runs on each file only when the view
    // is printed in the message below, and contents itself is passed on untouched. For files
    // a/b.txt and c.txt the list prints as [a/b.txt, c.txt].
    Collection<String> createFilePaths = Collections2.transform(contents, new Function<ContentStoreFile, String>() {
      @Override
      public String apply(ContentStoreFile input) {
        return input.getPath();
      }
    });
    logger.info("Create files in repository: " + repositoryName + ", create file list: " + createFilePaths);
    return storeToDecorate.createFiles(repositoryName, contents);
  }

  @Override
  public String updateFiles(String repositoryName, Collection<ContentStoreFile> contents, Collection<String> deleteFilePaths)
      throws ContentStoreException {
    // This uses the same lazy path view as createFiles. deleteFilePaths is logged as given, so the
    // line shows both the written and the removed paths.
    Collection<String> updateFilePaths = Collections2.transform(contents, new Function<ContentStoreFile, String>() {
      @Override
      public String apply(ContentStoreFile input) {
        return input.getPath();
      }
    });
    logger.info("Update files in repository: " + repositoryName + ", update file list: " + updateFilePaths + ", delete file list: "
        + deleteFilePaths);
    return storeToDecorate.updateFiles(repositoryName, contents, deleteFilePaths);
  }

  @Override
  public String deleteFiles(String repositoryName, Collection<String> deleteFilePaths) throws ContentStoreException {
    logger.info("Delete files from repository: " + repositoryName + ", delete file list: " + deleteFilePaths);
    return storeToDecorate.deleteFiles(repositoryName, deleteFilePaths);
  }

  @Override
  public ContentStoreFile getFile(String repositoryName, String filePath) throws ContentStoreException {
    // Single-file reads log at debug. Head, revision and version lookups differ only in the extra
    // fields of the message.
    logger.debug("Get file from repository: " + repositoryName + ", file: " + filePath);
    return storeToDecorate.getFile(repositoryName, filePath);
  }

  @Override
  public ContentStoreFile getFileFromRevision(String repositoryName, String revisionName, String filePath)
      throws ContentStoreException {
    logger.debug("Get file from repository: " + repositoryName + ", revision: " + revisionName + ", file: " + filePath);
    return storeToDecorate.getFileFromRevision(repositoryName, revisionName, filePath);
  }

  @Override
  public ContentStoreFile getFileFromVersion(String repositoryName, String versionName, String filePath) throws ContentStoreException {
    logger.debug("Get file from repository: " + repositoryName + ", version: " + versionName + ", file: " + filePath);
    return storeToDecorate.getFileFromVersion(repositoryName, versionName, filePath);
  }

  @Override
  public String createVersion(String repositoryName, String revisionName, String versionName) throws ContentStoreException {
    // Version creation changes the store, so it logs at info level like the file writes.
    logger.info("Create version in repository: " + repositoryName + ", revision: " + revisionName + ", new version: " + versionName);
    return storeToDecorate.createVersion(repositoryName, revisionName, versionName);
  }

  @Override
  public Collection<String> listFiles(String repositoryName) throws ContentStoreException {
    // Listings of files, revisions and versions all log at debug, along with any revision or
    // version that narrows the listing.
    logger.debug("List files from repository: " + repositoryName);
    return storeToDecorate.listFiles(repositoryName);
  }

  @Override
  public Collection<String> listFilesFromRevision(String repositoryName, String revisionName) throws ContentStoreException {
    logger.debug("List files from repository: " + repositoryName + ", revision: " + revisionName);
    return storeToDecorate.listFilesFromRevision(repositoryName, revisionName);
  }

  @Override
  public Collection<String> listFilesFromVersion(String repositoryName, String versionName) throws ContentStoreException {
    logger.debug("List files from repository: " + repositoryName + ", version: " + versionName);
    return storeToDecorate.listFilesFromVersion(repositoryName, versionName);
  }

  @Override
  public Collection<String> listRevisions(String repositoryName) throws ContentStoreException {
    logger.debug("List revisions of repository: " + repositoryName);
    return storeToDecorate.listRevisions(repositoryName);
  }

  @Override
  public Collection<String> listVersions(String repositoryName) throws ContentStoreException {
    logger.debug("List versions from repository: " + repositoryName);
    return storeToDecorate.listVersions(repositoryName);
  }

  @Override
  public String getHeadRevision(String repositoryName) throws ContentStoreException {
    logger.debug("Get HEAD revision of repository: " + repositoryName);
    return storeToDecorate.getHeadRevision(repositoryName);
  }

  @Override
  public Collection<String> listRepositories() throws ContentStoreException {
    // There is no repository name here, so the message names the wrapped store's class instead.
    logger.debug("List repositories from " + storeToDecorate.getClass().getSimpleName());
    return storeToDecorate.listRepositories();
  }

  /**
   * This method declares no ContentStoreException, so only unchecked failures from the wrapped
   * store can escape it.
   */
  @Override
  public String getVersion(String repositoryName, String revision) {
    logger.debug("Get version of revision " + revision + " from repository: " + repositoryName);
    return storeToDecorate.getVersion(repositoryName, revision);
  }
}
