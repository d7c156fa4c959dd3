/*
 * Wraps another ContentStore so that changes are announced through NotificationHelper after the
 * wrapped store completes. File creation, update and deletion, and version creation, each pass the
 * string the wrapped store returns to createWorkflow. Repository deletion captures the head
 * revision first and then calls deleteWorkflow. Because notifications follow the wrapped call, an
 * exception from the wrapped store means no notification is sent. Repository creation,
 * initialization and all reads pass straight through without notifying.
 */
package com.nokia.cam.testo.rest.util;

import com.nokia.cam.testo.contentstore.api.ContentStore;
import com.nokia.cam.testo.contentstore.api.ContentStoreFile;
import com.nokia.cam.testo.contentstore.exceptions.ContentStoreException;

import java.util.Collection;

public class ContentStoreWithNotifications implements ContentStore {

  private ContentStore storeToDecorate;
  private NotificationHelper notiHelper;

  public ContentStoreWithNotifications(ContentStore storeToDecorate, NotificationHelper notiHelper) {
    this.storeToDecorate = storeToDecorate;
    this.notiHelper = notiHelper;
  }

  @Override
  public void initialize() {
    storeToDecorate.initialize();
  }

  @Override
  public void deleteRepository(String repositoryName) throws ContentStoreException {
    // The head revision has to be read before deletion, because the repository is gone afterwards.
    // An empty repository has no revisions, so the head lookup is skipped and the null value
    // suppresses the notification.
    String headRevision = repositoryNotEmpty(repositoryName) ? storeToDecorate.getHeadRevision(repositoryName) : null;
    storeToDecorate.deleteRepository(repositoryName);
    // The deleted notification goes out only after the delete succeeded.
    if (headRevision != null) {
      notiHelper.deleteWorkflow(repositoryName, headRevision);
    }
  }

  @Override
  public String createFiles(String repositoryName, Collection<ContentStoreFile> contents) throws ContentStoreException {
    // For repository pkg and returned revision r5, createWorkflow announces
    // /templatepackages/pkg/revisions/r5 as created and then /templatepackages as changed.
    String createdRevision = storeToDecorate.createFiles(repositoryName, contents);
    notiHelper.createWorkflow(repositoryName, createdRevision);
    return createdRevision;
  }

  @Override
  public String deleteFiles(String repositoryName, Collection<String> deleteFilePaths) throws ContentStoreException {
    // Deleting files returns a revision that is announced as a creation, the same as in
    // createFiles.
    String createdRevision = storeToDecorate.deleteFiles(repositoryName, deleteFilePaths);
    notiHelper.createWorkflow(repositoryName, createdRevision);
    return createdRevision;
  }
 
  @Override
  public String updateFiles(String repositoryName, Collection<ContentStoreFile> contents, Collection<String> deleteFilePaths)
      throws ContentStoreException {
    // Writes and deletions go through one wrapped call, so a single returned revision is announced
    // for both.
    String createdRevision = storeToDecorate.updateFiles(repositoryName, contents, deleteFilePaths);
    notiHelper.createWorkflow(repositoryName, createdRevision);
    return createdRevision;
  }
  
  @Override
  public String createVersion(String repositoryName, String revisionName, String versionName) throws ContentStoreException {
    // Whatever string the wrapped store returns is announced as the revision, through the same
    // create workflow as file changes.
    String createdRevision = storeToDecorate.createVersion(repositoryName, revisionName, versionName);
    notiHelper.createWorkflow(repositoryName, createdRevision);
    return createdRevision;
  }
  

  /**
   * True when the repository has at least one revision. deleteRepository uses this to decide
   * whether a head revision can be looked up.
   */
  private boolean repositoryNotEmpty(String repositoryName) throws ContentStoreException {
    return !storeToDecorate.listRevisions(repositoryName).isEmpty();
  }

  @Override
  public Collection<String> listFiles(String repositoryName) throws ContentStoreException {
    return storeToDecorate.listFiles(repositoryName);
  }

  @Override
  public Collection<String> listRevisions(String repositoryName) throws ContentStoreException {
    return storeToDecorate.listRevisions(repositoryName);
  }

  @Override
  public Collection<String> listVersions(String repositoryName) throws ContentStoreException {
    return storeToDecorate.listVersions(repositoryName);
  }

  @Override
  public Collection<String> listRepositories() throws ContentStoreException {
    return storeToDecorate.listRepositories();
  }

  @Override
  public Collection<String> listFilesFromVersion(String repositoryName, String versionName) throws ContentStoreException {
    return storeToDecorate.listFilesFromVersion(repositoryName, versionName);
  }

  @Override
  public Collection<String> listFilesFromRevision(String repositoryName, String revisionName) throws ContentStoreException {
    return storeToDecorate.listFilesFromRevision(repositoryName, revisionName);
  }

  @Override
  public ContentStoreFile getFile(String repositoryName, String filePath) throws ContentStoreException {
    return storeToDecorate.getFile(repositoryName, filePath);
  }

  @Override
  public ContentStoreFile getFileFromRevision(String repositoryName, String revisionName, String filePath)
      throws ContentStoreException {
    return storeToDecorate.getFileFromRevision(repositoryName, revisionName, filePath);
  }

  @Override
  public ContentStoreFile getFileFromVersion(String repositoryName, String versionName, String filePath) throws ContentStoreException {
    return storeToDecorate.getFileFromVersion(repositoryName, versionName, filePath);
  }

  /**
   * Creating a repository sends nothing. Its first notification comes with the first call that
   * returns a revision.
   */
  @Override
  public void createRepository(String repositoryName) throws ContentStoreException {
    storeToDecorate.createRepository(repositoryName);
  }

  @Override
  public String getHeadRevision(String repositoryName) throws ContentStoreException {
    return storeToDecorate.getHeadRevision(repositoryName);
  }

  @Override
  public String getVersion(String repositoryName, String revision) {
    return storeToDecorate.getVersion(repositoryName, revision);
  }

}
