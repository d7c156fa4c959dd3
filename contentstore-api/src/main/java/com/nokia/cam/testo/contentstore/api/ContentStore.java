/*
 * Declares a content store keyed by repository name. It covers creating and deleting repositories,
 * adding, replacing and removing files, reading files and file listings at the head, a revision or
 * a version, and binding a version to a revision. Because ContentStoreException is unchecked, the
 * throws clauses only document it, so initialize or getVersion could throw it too.
 */
package com.nokia.cam.testo.contentstore.api;

import com.nokia.cam.testo.contentstore.exceptions.ContentStoreException;

import java.util.Collection;

public interface ContentStore
{
    void initialize();

    void createRepository(String name) throws ContentStoreException;

    void deleteRepository(String name) throws ContentStoreException;

    String createFiles(String name, Collection<ContentStoreFile> files) throws ContentStoreException;

    /**
     * Files to add arrive as ContentStoreFile objects carrying content, while files to delete are
     * named only by path.
     */
    String updateFiles(String name, Collection<ContentStoreFile> filesToAdd, Collection<String> filesToDelete)
        throws ContentStoreException;

    String deleteFiles(String name, Collection<String> files) throws ContentStoreException;

    ContentStoreFile getFile(String name, String path) throws ContentStoreException;

    ContentStoreFile getFileFromRevision(String name, String revision, String path) throws ContentStoreException;

    ContentStoreFile getFileFromVersion(String name, String version, String path) throws ContentStoreException;

    String createVersion(String name, String revision, String version) throws ContentStoreException;

    Collection<String> listFiles(String name) throws ContentStoreException;

    Collection<String> listFilesFromRevision(String name, String revision) throws ContentStoreException;

    Collection<String> listFilesFromVersion(String name, String version) throws ContentStoreException;

    Collection<String> listRevisions(String name) throws ContentStoreException;

    Collection<String> listVersions(String name) throws ContentStoreException;

    String getHeadRevision(String name) throws ContentStoreException;

    Collection<String> listRepositories() throws ContentStoreException;

    String getVersion(String name, String revision);
}
