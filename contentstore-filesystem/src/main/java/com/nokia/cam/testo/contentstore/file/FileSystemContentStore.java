/*
 * Keeps a file tree per repository under a base directory, where every change creates a new
 * numbered directory under revisions. A new revision copies the previous one and turns each copied
 * file into a link file that holds the repository-relative path of that file in the older
 * revision; written files then replace their links. Trunk holds one link file per trunk revision,
 * and the highest number among them is the head. Each directory under trunk/versions holds a link
 * to a revision made for that version. Reads follow at most one link, and initialize or setBaseDir
 * must run first, since every path starts at basedir.
 */
package com.nokia.cam.testo.contentstore.file;

import com.google.common.base.Optional;
import com.nokia.cam.testo.contentstore.api.ContentStore;
import com.nokia.cam.testo.contentstore.api.ContentStoreFile;
import com.nokia.cam.testo.contentstore.config.ContentStoreFileSystemProperties;
import com.nokia.cam.testo.contentstore.exceptions.ConflictingFilesException;
import com.nokia.cam.testo.contentstore.exceptions.ContentStoreException;
import com.nokia.cam.testo.contentstore.exceptions.ContentStoreFilesDoNotExistException;
import com.nokia.cam.testo.contentstore.exceptions.CreateRepositoryException;
import com.nokia.cam.testo.contentstore.exceptions.DeleteRepositoryException;
import com.nokia.cam.testo.contentstore.exceptions.InvalidContentStoreNameException;
import com.nokia.cam.testo.contentstore.exceptions.InvalidRevisionException;
import com.nokia.cam.testo.contentstore.exceptions.InvalidVersionException;
import com.nokia.cam.testo.contentstore.exceptions.RepositoryAlreadyExistsException;
import com.nokia.cam.testo.contentstore.exceptions.RepositoryDoesNotExistException;
import com.nokia.cam.testo.contentstore.exceptions.VersionAlreadyExistsException;
import com.nokia.cam.testo.contentstore.exceptions.VersionIsMissingException;
import com.nsn.cam.config.factory.ConfigFactory;
import com.nsn.cam.util.LoggerUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collection;

import org.slf4j.Logger;

/**
 * File system based implementation of ContentStore. Uses link files for revisions
 * and versions.
 */
public class FileSystemContentStore implements ContentStore {

    /**
     * Prefixed to the separator to build a regex-escaped separator for replaceFirst; on Windows
     * the separator is a backslash, which is a regex metacharacter.
     */
    private static final String ESCAPE = "\\";
    /**
     * Suffix of link files; a link holds a path relative to the repository directory, such as
     * revisions/3 for a trunk or version link, or revisions/3/a/b.txt for a file link.
     */
    private static final String LINK_EXT = ".cslnk";
    private static final String REVISIONS = "revisions";
    private static final String VERSIONS = "versions";
    private static final String TRUNK = "trunk";
    private final static String SEP = File.separator;
    /**
     * Used when the configured root dir is null or empty; for example, with user.dir /home/app on
     * Unix it gives /home/app/tempdir.
     */
    protected static final String DEFAULT_BASEDIR = System.getProperty("user.dir") + SEP + "tempdir";

    /**
     * Root under which each repository is a subdirectory; it stays null until initialize or
     * setBaseDir sets it, and every path built before that starts with the text null.
     */
    private String basedir;

    private static final Logger LOG = LoggerUtils.getLogger();

    public String getBasedir() {
        return basedir;
    }

    /**
     * Reads the root dir through loadContentStoreFileSystemProperties and applies it through
     * initBaseDir; overriding the loader changes where the properties come from.
     */
    public void initialize() {
        ContentStoreFileSystemProperties contentStoreFileSystemProperties = loadContentStoreFileSystemProperties();
        initBaseDir(contentStoreFileSystemProperties);
    }

    /**
     * Falls back to DEFAULT_BASEDIR, with a warning, when the property is missing or empty.
     */
    protected void initBaseDir(ContentStoreFileSystemProperties contentStoreFileSystemProperties) {
        this.basedir = contentStoreFileSystemProperties.rootDir();
        if (basedir == null || basedir.isEmpty()) {
            this.basedir = DEFAULT_BASEDIR;
            LOG.warn("Basedir in property not found. Default basedir is: " + basedir);
        }
    }

    /**
     * Sets the base directory directly with no check and no fallback, so a null or empty value is
     * kept as given.
     */
    public void setBaseDir(final String dir) {
        this.basedir = dir;
    }

    /**
     * Overridable, so subclasses can supply the properties without ConfigFactory.
     */
    protected ContentStoreFileSystemProperties loadContentStoreFileSystemProperties() {
        return ConfigFactory.getConfig(ContentStoreFileSystemProperties.class);
    }

    @Override
    public void createRepository(String repositoryName) throws ContentStoreException {
        checkName(repositoryName);
        createRepositoryBaseDir(repositoryName);
        createRepositoryDirStructure(repositoryName);
    }

    /**
     * Synchronized so that the existence check and directory creation do not interleave on this
     * instance. A failed mkdirs throws.
     */
    private synchronized void createRepositoryBaseDir(final String repositoryName) throws RepositoryAlreadyExistsException, CreateRepositoryException {
        File repository = createFileInRepo(repositoryName);
        if (repository.exists()) {
            throw new RepositoryAlreadyExistsException(ContentStoreException.getMessageWithRepository("Repository to create already exist", repositoryName));
        }

        // mkdirs also creates missing parents of the repository directory; a false result becomes
        // CreateRepositoryException after a debug log.
        if(!repository.mkdirs()) {
            LOG.debug("Repository" + repositoryName + " could not be created or already created");
            throw new CreateRepositoryException(ContentStoreException.getMessageWithRepository("Repository could not be created", repositoryName));
        }

    }

    /**
     * Overridable factory for the repository directory File, used by both create and delete.
     */
    protected File createFileInRepo(String repositoryName) {
        return createFile(getRepositoryPath(repositoryName));
    }

    /**
     * Uses mkdir, not mkdirs, so trunk must be made before trunk/versions. A failure is only
     * logged, so a repository can end up without one of these directories; later calls then fail,
     * for example getLastRevisionNr throws when revisions is missing.
     */
    private void createRepositoryDirStructure(String repositoryName) throws CreateRepositoryException {
        File trunkPathDir = createFile(getTrunkPath(repositoryName));
        if(!trunkPathDir.mkdir()) {
            LOG.debug("Trunk directory " + getTrunkPath(repositoryName) + " cannot be created or already exists!");
        }

        File trunkVersionPathDir = createFile(getTrunkVersionsPath(repositoryName));
        if(!trunkVersionPathDir.mkdir()) {
            LOG.debug("Versions directory " + getTrunkVersionsPath(repositoryName) + " cannot be created or already exist!");
        }

        File revisionDir = createFile(getRevisionsPath(repositoryName));
        if(!revisionDir.mkdir()) {
            LOG.debug("Revisions directory " + getRevisionsPath(repositoryName) + " cannot be created or already exist!");
        }
    }

    /**
     * Overridable factory for the File objects used in repository creation and in checkName.
     */
    protected File createFile(String path) {
        return new File(path);
    }

    @Override
    public void deleteRepository(String repositoryName) throws ContentStoreException {
        checkName(repositoryName);
        deleteRepositoryDir(repositoryName);
    }

    /**
     * A missing directory throws RepositoryDoesNotExistException before anything is deleted; only
     * an IOException from deleteDirectory becomes DeleteRepositoryException.
     */
    private void deleteRepositoryDir(final String repositoryName) throws RepositoryDoesNotExistException, DeleteRepositoryException {
        File repoDir;
        try {
            repoDir = createFileInRepo(repositoryName);
            checkRepositoryExists(repoDir);
            Utils.utils().deleteDirectory(repoDir);
        } catch (IOException e) {
            throw new DeleteRepositoryException(ContentStoreException.getMessageWithRepository("Repository to delete does not exist", repositoryName));
        }
    }

    /**
     * isDirectory is false both for a missing path and for a plain file, so either one counts as
     * no repository.
     */
    private void checkRepositoryExists(final File repoDir) throws RepositoryDoesNotExistException {
        if (!repoDir.isDirectory()) {
            throw new RepositoryDoesNotExistException(ContentStoreException.getMessageWithRepository("Repository does not exist", repoDir.getName()));
        }
    }

    /**
     * The containment check comes first, so a name like ../other gives
     * RepositoryDoesNotExistException even when that directory exists.
     */
    private void checkRepositoryExists(final String repositoryName) throws RepositoryDoesNotExistException {
        File repoDir = new File(getRepositoryPath(repositoryName));
        if (!isInside(basedir + SEP, repoDir)) {
            throw new RepositoryDoesNotExistException(ContentStoreException.getMessageWithRepository("Repository does not exist", repositoryName));
        }
        checkRepositoryExists(repoDir);
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links, and requires the file to lie
     * strictly below the base. For base /data, the file /data/repo gives prefix /data/ and is
     * inside; /data/. resolves to /data and is not; /data/../etc resolves to /etc and is not. Any
     * IOException while resolving also gives false.
     */
    private static boolean isInside(final String baseDir, final File file) {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            String prefix = basePath.endsWith(SEP) ? basePath : basePath + SEP;
            String path = file.getCanonicalPath();
            return path.startsWith(prefix) && path.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Rejects null, empty, and any name whose path does not resolve strictly below basedir, such
     * as .., . or a/../...
     */
    private void checkName(String name) throws InvalidContentStoreNameException {
        if (name == null || name.isEmpty() || !isInside(basedir + SEP, createFile(getRepositoryPath(name)))) {
            throw new InvalidContentStoreNameException(ContentStoreException.getMessageWithName("The given content store name is invalid", name));
        }
    }

    /**
     * Writes trunk/<revision>.cslnk containing revisions/<revision>, which is what makes the
     * revision count for headRevision. If the link already exists, as on the second call within
     * updateFiles, it is left as it is and only logged.
     */
    private void createLinkToRevision(final String repositoryName, final long revision) throws IOException {
        final String trunkPath = getTrunkPath(repositoryName);
        final File link = createLinkFile(revision, trunkPath);
        if (link.createNewFile()) {
            Utils.utils().writeStringToFile(link, REVISIONS + SEP + revision);
        } else {
            LOG.debug("Cannot create link to revision " + revision);
        }
    }

    /**
     * Serves both trunk links and version links; trunkPath is whichever directory receives the
     * link.
     */
    protected File createLinkFile(final long revision, final String trunkPath) {
        return new File(trunkPath + SEP + revision + LINK_EXT);
    }

    /**
     * The new revision is always based on the current head. With no trunk links the head is 0, and
     * since revisions/0 never exists the new revision starts empty.
     */
    private long createRevision(final String repository) {
        long headRevision = headRevision(repository);
        return createRevisionFrom(repository, headRevision);
    }

    /**
     * When the old revision directory is missing, the copy and linking are skipped and the new
     * revision stays empty.
     */
    private void copyAndLinkOnNewRevision(final String repositoryName, final long oldRevision, final long newRevision) throws IOException {
        File oldRevisionDir = new File(getRevisionsPath(repositoryName) + SEP + oldRevision);
        if (oldRevisionDir.isDirectory()) {
            File newRevisionDir = new File(getRevisionsPath(repositoryName) + SEP + newRevision);
            Utils.utils().copyDirectory(oldRevisionDir, newRevisionDir);
            createFileLinksToOldRevision(repositoryName, oldRevision, newRevision, newRevisionDir);
        }
    }

    /**
     * For each copied file, the path relative to the repository, such as revisions/5/a/b.txt, has
     * its first revisions/5/ replaced by revisions/4/. The file is then renamed to b.txt.cslnk and
     * overwritten with revisions/4/a/b.txt, so it no longer holds the copied content.
     */
    private void createFileLinksToOldRevision(final String repositoryName, final long oldRevision, final long newRevision,
            File newRevisionDir) throws IOException {
        Collection<File> fileList = Utils.utils().listFilesUnderDirectory(newRevisionDir);
        for (File file : fileList) {
            String path = Paths.get(getRepositoryPath(repositoryName)).relativize(Paths.get(file.getPath())).toString();
            File link = new File(file.getPath() + LINK_EXT);
            file.renameTo(link);
            String escSep = ESCAPE + SEP;
            Utils.utils().writeStringToFile(link, path.replaceFirst(REVISIONS + escSep + newRevision + escSep, REVISIONS + escSep + oldRevision + escSep));
        }
    }

    /**
     * Synchronized so two callers on this instance cannot take the same number. The number is one
     * above the highest numeric name under revisions, and that count includes revisions made for
     * versions.
     */
    private synchronized long createRevisionDirectory(String repositoryName) {
        File revisionsDir = new File(getRevisionsPath(repositoryName));
        long lastRevisionNr = getLastRevisionNr(repositoryName);
        long nextRevision = lastRevisionNr + 1;
        new File(revisionsDir.getAbsolutePath() + SEP + nextRevision).mkdir();
        return nextRevision;
    }

    /**
     * Non-numeric names are ignored, and an empty revisions directory gives 0, so the first
     * revision is 1. A missing or unreadable revisions directory throws instead.
     */
    private long getLastRevisionNr(final String repositoryName) {
        File revisionsDir = new File(getRevisionsPath(repositoryName));
        File[] revisions = revisionsDir.listFiles();
        if (revisions == null) {
            throw new ContentStoreException(ContentStoreException.getMessageWithRepository("No revisions found in repository", repositoryName));
        }

        long lastRevision = 0;
        for (File file : revisions) {
            if (isLong(file.getName())) {
                long revision = Long.parseLong(file.getName());
                lastRevision = revision >= lastRevision ? revision : lastRevision;
            }
        }
        return lastRevision;
    }

    /**
     * Accepts whatever Long.parseLong accepts, including a leading sign such as -1 or +2.
     */
    private boolean isLong(String name) {
        try {
            Long.parseLong(name);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Always creates a new revision, even when contents is empty. The write methods that copy the
     * head are synchronized, so that concurrent writers on this instance do not lose each other's
     * changes.
     */
    @Override
    public synchronized String createFiles(String repositoryName,
            Collection<ContentStoreFile> contents) throws ContentStoreException {
        // A null contents collection throws NullPointerException at toArray, below, before any
        // revision is made.
        checkRepositoryExists(repositoryName);
        ContentStoreFile[] contentsAsArray = contents.toArray(new ContentStoreFile[contents.size()]);
        checkFilePaths(repositoryName, contentsAsArray);
        return createOrUpdateFiles(repositoryName, contentsAsArray);
    }

    /**
     * Returns the new revision number as a decimal string, for example "1" for the first write to
     * a repository.
     */
    private String createOrUpdateFiles(String repositoryName,
            ContentStoreFile[] contents) {
        long revision = createRevision(repositoryName);
        createRevisionFiles(repositoryName, contents, revision);
        return Long.toString(revision);
    }

    /**
     * The trunk link is written before any file, so a revision whose file writes then fail is
     * already visible as the head.
     */
    private void createRevisionFiles(final String repositoryName, final ContentStoreFile[] contents, final long revision) {
        try {
            createLinkToRevision(repositoryName, revision);
            for (ContentStoreFile csFile : contents) {
                String rootDir = getRevisionsPath(repositoryName) + SEP + revision + SEP;
                createFileWithPath(rootDir, csFile);
            }
        } catch (IOException e) {
            throw new ContentStoreException(ContentStoreException.getMessageWithRepositoryAndRevision("The revision could not be written", repositoryName, Long.toString(revision)));
        }
    }

    /**
     * Deletes each named path in both its real and its link form within the new revision, then
     * calls deleteEmptyDirectories on the revision root.
     */
    private void deleteRevisionFiles(final String repositoryName, final String[] filePaths, final long revision) {
        try {
            createLinkToRevision(repositoryName, revision);
            String rootDir = getRevisionsPath(repositoryName) + SEP + revision + SEP;
            for (String actPath : filePaths) {
                deleteFileWithPath(rootDir, actPath);
            }
            Utils.utils().deleteEmptyDirectories(rootDir);
        } catch (IOException e) {
            throw new ContentStoreException(ContentStoreException.getMessageWithRepositoryAndRevision("The revision could not be written", repositoryName, Long.toString(revision)));
        }
    }

    /**
     * rootDir already ends with a separator, so the joined path has a doubled separator, which
     * File normalizes. A path outside the revision is skipped silently rather than throwing.
     */
    private void deleteFileWithPath(final String rootDir, final String filePath) {
        File file = new File(rootDir + SEP + filePath);
        if (!isInside(rootDir, file)) {
            return;
        }
        if (file.exists()) {
            file.delete();
        }
        File link = new File(file.getPath() + LINK_EXT);
        if (link.exists()) {
            link.delete();
        }
    }

    /**
     * For revision 5 and path a/b.txt, the target is revisions/5/a/b.txt; missing parent
     * directories are created first.
     */
    private void createFileWithPath(final String rootDir, final ContentStoreFile csFile) {
        File file = new File(rootDir + csFile.getPath());
        if (!isInside(rootDir, file)) {
            throw new ContentStoreException(ContentStoreException.getMessageWithFile("The given file path is invalid", csFile.getPath()));
        }
        if (!file.getParentFile().isDirectory()) {
            file.getParentFile().mkdirs();
        }
        try {
            File link = new File(file.getPath() + LINK_EXT);
            // The link copied from the previous revision has to go, because getRealFileOfRevision
            // follows a link whenever one exists and would otherwise return the old content.
            if (link.exists()) {
                link.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // With null content the file is left as it is, which is empty when it was just
            // created.
            if (csFile.getContent() != null) {
                Utils.utils().writeInputStreamToFile(csFile.getContent(), file);
            }
        } catch (IOException e) {
            throw new ContentStoreException(ContentStoreException.getMessageWithFile("The file could not be written", csFile.getPath()));
        }
    }

    /**
     * Runs before the revision is created, so an invalid path leaves no new revision.
     */
    private void checkFilePaths(final String repositoryName, final ContentStoreFile[] contents) {
        // Paths are checked against the head directory, such as revisions/3/, so a path like
        // ../4/x, which resolves to revisions/4/x, is rejected.
        String rootDir = getRevisionsPath(repositoryName) + SEP + headRevision(repositoryName) + SEP;
        for (ContentStoreFile csFile : contents) {
            if (!isInside(rootDir, new File(rootDir + csFile.getPath()))) {
                throw new ContentStoreException(ContentStoreException.getMessageWithFile("The given file path is invalid", csFile.getPath()));
            }
        }
    }

    protected String getRevisionsPath(String repositoryName) {
        return getRepositoryPath(repositoryName) + SEP + REVISIONS;
    }

    /**
     * Parent of every version directory; containment checks for version names are made against it.
     */
    protected String getTrunkVersionsPath(String repositoryName) {
        return getTrunkPath(repositoryName) + SEP + VERSIONS;
    }

    protected String getTrunkPath(String repositoryName) {
        return getRepositoryPath(repositoryName) + SEP + TRUNK;
    }

    /**
     * All layout paths come from this join. repositoryName is not checked here, so public methods
     * validate it first through checkName or checkRepositoryExists.
     */
    private String getRepositoryPath(String repositoryName) {
        return basedir + SEP + repositoryName;
    }

    /**
     * Every check runs before any revision is created, so a failed check leaves the store
     * unchanged. With deletions, one new revision is made, the deletions are applied, and the
     * contents are written into that same revision; 0 means none made yet, because real revisions
     * start at 1. For example, with head 3, deleting x and writing y gives revision 4 without x
     * and with y.
     */
    @Override
    public synchronized String updateFiles(final String repositoryName, final Collection<ContentStoreFile> contents,
            final Collection<String> deleteFilePaths) throws ContentStoreException {
        checkRepositoryExists(repositoryName);
        long headRevision = headRevision(repositoryName);
        long revision = 0;
        ContentStoreFile[] contentsAsArray = contents.toArray(new ContentStoreFile[contents.size()]);
        checkFilePaths(repositoryName, contentsAsArray);
        if (deleteFilePaths != null) {
            String[] deleteFilesAsArray = deleteFilePaths.toArray(new String[deleteFilePaths.size()]);
            // Existence is checked against the head revision, and either the real file or its link
            // form counts.
            checkFilesExist(repositoryName, headRevision, deleteFilesAsArray);
            // Paths are compared as exact strings.
            checkDeleteFilesConflictWithContentFiles(deleteFilesAsArray, contentsAsArray);

            revision = createRevision(repositoryName);
            deleteRevisionFiles(repositoryName, deleteFilesAsArray, revision);
        }
        // Without deletions the revision is created here; with deletions the one already made is
        // reused.
        revision = (revision == 0 ? createRevision(repositoryName) : revision);
        // In the deletion case createLinkToRevision runs a second time for the same revision and
        // only logs that the link exists.
        createRevisionFiles(repositoryName, contentsAsArray, revision);
        return Long.toString(revision);
    }

    /**
     * Throws on the first content path that also appears in the delete list.
     */
    private void checkDeleteFilesConflictWithContentFiles(final String[] toDelete, final ContentStoreFile[] contents) throws ConflictingFilesException {
        for (ContentStoreFile content : contents) {
            for (String delete : toDelete) {
                if (content.getPath().equals(delete)) {
                    throw new ConflictingFilesException(ContentStoreException.getMessageWithFile("Conflict during file delete", content.getPath()));
                }
            }
        }
    }

    /**
     * The reported path is the full filesystem path inside the head revision, not the path the
     * caller passed.
     */
    private void checkFilesExist(final String repositoryName, final long headRevision, final String[] filePaths) throws ContentStoreFilesDoNotExistException {
        for (String actPath : filePaths) {
            String revisionDir = getRevisionsPath(repositoryName) + SEP + headRevision;
            String filePath = revisionDir + SEP + actPath;
            if (!isInside(revisionDir, new File(filePath))
                    || (!new File(filePath).exists() && !new File(filePath + LINK_EXT).exists())) {
                throw new ContentStoreFilesDoNotExistException(
                        ContentStoreException.getMessageWithRepositoryAndRevisionAndFile("File not found in content store", repositoryName,
                                Long.toString(headRevision), filePath));
            }
        }
    }

    /**
     * Strips .cslnk from each trunk entry name and keeps the largest numeric result; for example,
     * 1.cslnk, 2.cslnk and versions give 2. A missing trunk or no numeric names give 0. Revisions
     * made for versions have no trunk link, so they never become the head.
     */
    private long headRevision(final String repositoryName) {
        String trunkPath = getTrunkPath(repositoryName);
        File revisionsDir = new File(trunkPath);
        File[] revisions = revisionsDir.listFiles();
        long headRevision = 0;
        if (revisions != null) {
            for (File file : revisions) {
                String revision = file.getName().replace(LINK_EXT, ""); // strips the link extension to get the revision number
                if (isLong(revision)) {
                    long revisionNr = Long.parseLong(revision);
                    headRevision = revisionNr >= headRevision ? revisionNr : headRevision;
                }
            }
        }
        return headRevision;
    }

    /**
     * A null collection throws NullPointerException at toArray. Existence is checked before a
     * revision is made, so one missing path prevents any change.
     */
    @Override
    public synchronized String deleteFiles(String repositoryName, Collection<String> deleteFilePaths)
            throws ContentStoreException {
        checkRepositoryExists(repositoryName);
        String[] deleteFilesAsArray = deleteFilePaths.toArray(new String[deleteFilePaths.size()]);
        long headRevision = headRevision(repositoryName);
        checkFilesExist(repositoryName, headRevision, deleteFilesAsArray);

        return removeFiles(repositoryName, deleteFilesAsArray);
    }

    /**
     * The new revision starts as a linked copy of the head through createRevision, and then the
     * paths are removed from it.
     */
    private String removeFiles(final String repositoryName, final String[] filePaths) {
        long revision = createRevision(repositoryName);
        deleteRevisionFiles(repositoryName, filePaths, revision);
        return Long.toString(revision);
    }

    /**
     * With head 3 and no revisionName, version v1 gets a new revision 4 that links to revision 3's
     * files, and a link trunk/versions/v1/4.cslnk. Trunk head stays 3, and the next trunk write
     * gets number 5. A non-numeric revisionName makes Long.parseLong throw NumberFormatException.
     */
    @Override
    public String createVersion(final String repositoryName, final String revisionName, final String versionName) throws ContentStoreException {
        checkRepositoryExists(repositoryName);
        long revisionNr;
        if (revisionName != null) {
            revisionNr = Long.parseLong(revisionName);
        } else {
            revisionNr = headRevision(repositoryName);
        }
        String pathName = getTrunkPath(repositoryName) + SEP + VERSIONS + SEP + versionName;
        File versionDir = new File(pathName);
        // Rejects names that do not resolve strictly below trunk/versions, such as .. or ..
        if (!isInside(getTrunkVersionsPath(repositoryName), versionDir)) {
            throw new InvalidVersionException(
                    ContentStoreException
                            .getMessageWithRepositoryAndVersion("The given version is invalid", repositoryName, versionName));
        }
        if (versionDir.isDirectory()) {
            throw new VersionAlreadyExistsException(
                    ContentStoreException
                            .getMessageWithRepositoryAndVersion("The version to create already exist", repositoryName, versionName));
        } else if (!versionDir.getParentFile().isDirectory()) {
            throw new VersionIsMissingException(
                    ContentStoreException
                            .getMessageWithRepositoryAndVersion("Version not found", repositoryName, versionDir.getName()));
        }
        return Long.toString(createRevisionAndLink(repositoryName, revisionNr, pathName));
    }

    /**
     * The source revision must exist as a directory, which always excludes revision 0. The version
     * directory is made only after that check, so a refused version can be created later.
     */
    private long createRevisionAndLink(final String repositoryName, final long fromRevision, final String dirPath) throws InvalidRevisionException {
        File originRevisionDir = new File(getRevisionsPath(repositoryName) + SEP + fromRevision);
        if (!originRevisionDir.isDirectory()) {
            throw new InvalidRevisionException(Long.toString(fromRevision));
        }
        new File(dirPath).mkdir();
        long newRevision = createRevisionFrom(repositoryName, fromRevision);
        File link = createLinkFile(newRevision, dirPath);
        try {
            // The link holds revisions/<newRevision>, the same form as a trunk link; each version
            // directory gets exactly this one link, since createVersion refuses an existing
            // directory.
            link.createNewFile();
            Utils.utils().writeStringToFile(link, REVISIONS + SEP + newRevision);
            return newRevision;
        } catch (IOException e) {
            throw new InvalidRevisionException(
                    ContentStoreException
                            .getMessageWithRepositoryAndRevision("The revision to create is invalid", repositoryName, Long.toString(newRevision)));
        }
    }

    /**
     * Allocates the next number, then fills it from revisionNr. If the copy fails, the empty
     * numbered directory already made stays and counts for later numbering.
     */
    private long createRevisionFrom(final String repositoryName, final long revisionNr) {
        long newRevision = createRevisionDirectory(repositoryName);
        try {
            copyAndLinkOnNewRevision(repositoryName, revisionNr, newRevision);
        } catch (IOException e) {
            throw new ContentStoreException(ContentStoreException.getMessageWithRepositoryAndRevision("The revision could not be copied", repositoryName, Long.toString(newRevision)));
        }
        return newRevision;
    }

    /**
     * Lists real files and links alike and turns each into a path relative to the revision with
     * .cslnk removed; for example, revisions/4/a/b.txt.cslnk becomes a/b.txt.
     */
    private String[] listRevisionFiles(String repositoryName, final long revision) throws InvalidRevisionException {
        File revisionDir = new File(getRevisionsPath(repositoryName) + SEP + revision);
        if (!revisionDir.isDirectory()) {
            throw new InvalidRevisionException(
                    ContentStoreException
                            .getMessageWithRepositoryAndRevision("The revision to list files is invalid", repositoryName, Long.toString(revision)));
        }
        Collection<File> fileAndLinkList = Utils.utils().listFilesAndLinksUnderDirectory(revisionDir);
        String[] fileList = new String[fileAndLinkList.size()];
        int i = 0;
        for (File fileAndLink : fileAndLinkList) {
            // replace removes every occurrence of .cslnk in the path, not only the suffix.
            fileList[i++] = fileAndLink.getPath().replace(getRevisionsPath(repositoryName) + SEP + revision + SEP, "").replace(LINK_EXT, "");
        }
        return fileList;
    }

    /**
     * The revision name must match an entry under revisions exactly, so "03" is refused even
     * though it parses to 3.
     */
    private String[] listRevisionFiles(final String repositoryName, final String revisionName)
            throws InvalidRevisionException, RepositoryDoesNotExistException {
        boolean existRevision = false;
        for (String revisionMember : listRevisions(repositoryName)) {
            if (revisionName.equals(revisionMember)) {
                existRevision = true;
            }
        }
        if (!existRevision) {
            throw new InvalidRevisionException(
                ContentStoreException.getMessageWithRepositoryAndRevision("The revision to list files is invalid",
                repositoryName, revisionName));
        }
        return listRevisionFiles(repositoryName, Long.parseLong(revisionName));
    }

    /**
     * Membership in listVersions is checked first. The revision then comes from the name of the
     * first entry in the version directory, for example 4.cslnk gives 4; createRevisionAndLink
     * puts a single link there.
     */
    private String[] listVersionFiles(final String repositoryName, final String version)
            throws InvalidRevisionException, InvalidVersionException, RepositoryDoesNotExistException {
        long revision = 0;

        boolean existVersion = false;
        for (String versionItem : listVersions(repositoryName)) {
            if (version.equals(versionItem)) {
                existVersion = true;
                break;
            }
        }
        if (!existVersion) {
            throw new InvalidVersionException(
                ContentStoreException.getMessageWithRepositoryAndVersion("The version to list files does not exist",
                repositoryName, version)
            );
        }

        File versionDir = new File(getTrunkPath(repositoryName) + SEP + VERSIONS + SEP + version);
        String[] versionList = versionDir.list();
        if (versionList == null) {
            throw new InvalidVersionException(
                ContentStoreException
                    .getMessageWithRepositoryAndVersion("The files in the version not found", repositoryName, version)
            );
        }
        String revisionString = versionList.length > 0 ? versionList[0] : null;
        if (revisionString == null) {
            throw new InvalidVersionException(
                ContentStoreException
                    .getMessageWithRepositoryAndVersion("No revision found for version", repositoryName, version)
            );
        }
        // A non-numeric entry name makes Long.parseLong throw NumberFormatException.
        revision = Long.parseLong(revisionString.replace(LINK_EXT, ""));
        return listRevisionFiles(repositoryName, revision);
    }

    @Override
    public Collection<String> listRevisions(String repositoryName)
            throws ContentStoreException {
        checkRepositoryExists(repositoryName);
        // Reaches revisions through trunk/.., which the filesystem resolves to the same directory
        // as getRevisionsPath.
        File revisionsDir = new File(getTrunkPath(repositoryName) + SEP + ".." + SEP + REVISIONS);
        String[] revisions = revisionsDir.list();
        if (revisions == null) {
            throw new ContentStoreException(ContentStoreException.getMessageWithRepository("No revisions found", repositoryName));
        }
        // Names are returned as listed, including revisions made for versions and any non-numeric
        // entries, in a fixed-size list.
        return Arrays.asList(revisions);
    }

    @Override
    public Collection<String> listVersions(String repositoryName)
            throws ContentStoreException {
        checkRepositoryExists(repositoryName);
        // A missing versions directory throws instead of giving an empty list.
        File versionsDir = new File(getTrunkPath(repositoryName) + SEP + VERSIONS);
        String[] versions = versionsDir.list();
        if (versions == null) {
            throw new ContentStoreException(ContentStoreException.getMessageWithRepository("No versions found", repositoryName));
        }
        return Arrays.asList(versions);
    }

    @Override
    public String getHeadRevision(String repositoryName)
            throws ContentStoreException {
        // Only the name is validated, so for a valid name with no repository the trunk is missing
        // and "0" is returned instead of an exception.
        checkName(repositoryName);
        return Long.toString(headRevision(repositoryName));
    }

    @Override
    public Collection<String> listFiles(String repositoryName)
            throws ContentStoreException {
        checkRepositoryExists(repositoryName);
        // On a repository with no writes the head is 0, which is not an entry under revisions, so
        // listRevisionFiles throws InvalidRevisionException instead of returning an empty list.
        String headRevision = Long.toString(headRevision(repositoryName));

        String[] fileListNames = listRevisionFiles(repositoryName, headRevision);
        return Arrays.asList(fileListNames);
    }

    @Override
    public Collection<String> listFilesFromRevision(String repositoryName, String revisionName)
            throws ContentStoreException {
        checkRepositoryExists(repositoryName);
        if (revisionName == null) {
            throw new InvalidRevisionException("The given revision is null");
        }
        String[] fileListNames = listRevisionFiles(repositoryName, revisionName);
        return Arrays.asList(fileListNames);
    }

    @Override
    public Collection<String> listFilesFromVersion(String repositoryName, String versionName) throws ContentStoreException {
        checkRepositoryExists(repositoryName);
        if (versionName == null) {
            throw new InvalidVersionException("The given version is null");
        }
        String[] fileListNames = listVersionFiles(repositoryName, versionName);
        return Arrays.asList(fileListNames);
    }

    /**
     * The returned ContentStoreFile holds an open FileInputStream that this class never closes. A
     * missing file, which includes every file at head 0, reaches the caller as
     * ContentStoreFilesDoNotExistException through the FileNotFoundException from the stream
     * constructor.
     */
    @Override
    public ContentStoreFile getFile(String repositoryName, String filePath) throws ContentStoreException {
        checkRepositoryExists(repositoryName);
        long headRevision = headRevision(repositoryName);
        try {
            FileInputStream csFileContent = getRealFileOfRevision(repositoryName, filePath, headRevision);
            return new ContentStoreFile(filePath, csFileContent, Long.toString(headRevision));
        } catch (IOException e) {
            throw new ContentStoreFilesDoNotExistException(
                    ContentStoreException.getMessageWithRepositoryAndRevisionAndFile("The requested file not found in content store", repositoryName,
                            Long.toString(headRevision), filePath));
        }
    }

    @Override
    public ContentStoreFile getFileFromRevision(String repositoryName, String revisionName, String filePath)
            throws ContentStoreException {
        checkRepositoryExists(repositoryName);
        if (revisionName == null) {
            throw new InvalidRevisionException("The given revision is null");
        }
        // A non-numeric name throws NumberFormatException here. Revision 0 is refused because
        // revisions start at 1, while revisions made for versions can be read by number.
        long revisionNr = Long.parseLong(revisionName);
        if (revisionNr == 0) {
            throw new InvalidRevisionException(
                    ContentStoreException.getMessageWithRepositoryAndRevision("The given revision is invalid", repositoryName, Long.toString(revisionNr)));
        }
        try {
            FileInputStream csFileContent = getRealFileOfRevision(repositoryName, filePath, revisionNr);
            return new ContentStoreFile(filePath, csFileContent, revisionName);
        } catch (IOException e) {
            throw new ContentStoreFilesDoNotExistException(
                    ContentStoreException.getMessageWithRepositoryAndRevisionAndFile("The requested file not found in content store", repositoryName,
                            revisionName, filePath));
        }
    }

    @Override
    public ContentStoreFile getFileFromVersion(String repositoryName, String versionName, String filePath) throws ContentStoreException {
        checkRepositoryExists(repositoryName);
        String revisionName = "";
        long revisionNr = 0;
        if (versionName == null) {
            throw new InvalidVersionException("The given version is null");
        }
        File versionDir = new File(getTrunkPath(repositoryName) + SEP + VERSIONS + SEP + versionName);
        // new never returns null, so only the containment check can fail here; a name that escapes
        // trunk/versions or resolves to it is refused.
        if (versionDir == null || !isInside(getTrunkVersionsPath(repositoryName), versionDir)) {
            throw new InvalidVersionException(ContentStoreException.getMessageWithVersion("The given version is invalid", versionName));
        } else if (!versionDir.isDirectory()) {
            throw new InvalidVersionException(
                    ContentStoreException
                            .getMessageWithRepositoryAndVersion("The given version not found", repositoryName, versionName));
        }
        String[] versionList = versionDir.list();
        if (versionList == null) {
            throw new InvalidVersionException(
                    ContentStoreException
                            .getMessageWithRepositoryAndVersion("The files in the version not found", repositoryName, versionName));
        }
        // Only the first entry is used, as in listVersionFiles. For an empty version directory the
        // loop does not run, revisionNr stays 0 and the read below fails as file not found.
        for (String versionRevision : versionList) {
            revisionName = versionRevision.replace(LINK_EXT, "");
            revisionNr = Long.parseLong(revisionName);
            break;
        }
        try {
            FileInputStream csFileContent = getRealFileOfRevision(repositoryName, filePath, revisionNr);
            return new ContentStoreFile(filePath, csFileContent, revisionName, Optional.of(versionName));
        } catch (IOException e) {
            throw new ContentStoreFilesDoNotExistException(
                    ContentStoreException
                            .getMessageWithRepositoryAndVersionAndFile("The requested file not found", repositoryName, versionName, filePath));
        }
    }

    /**
     * The first check keeps the requested path inside revisions/<n>. When a link exists it wins
     * over the real file; its content, such as revisions/3/a/b.txt, is resolved against the
     * repository and must stay inside it. Only one link is followed, and the target is opened as
     * found.
     */
    private FileInputStream getRealFileOfRevision(String repositoryName, String filePath, long revisionNr) throws IOException {
        String revisionDir = getRevisionsPath(repositoryName) + SEP + revisionNr;
        String file = revisionDir + SEP + filePath;
        if (!isInside(revisionDir, new File(file))) {
            throw new IOException("File is not part of the revision: " + filePath);
        }
        File link = new File(file + LINK_EXT);
        if (link.exists()) {
            file = getRepositoryPath(repositoryName) + SEP + Utils.utils().readStringFromFile(link);
            if (!isInside(getRepositoryPath(repositoryName), new File(file))) {
                throw new IOException("File is not part of the repository: " + filePath);
            }
        }
        return new FileInputStream(file);
    }

    /*
     * (non-javadoc)
     *
     * @see
     * com.nokia.cam.testo.contentstore.api.ContentStore#listRepositories()
     */
    @Override
    public Collection<String> listRepositories() throws ContentStoreException {
        // Lists every entry under basedir, plain files included; a missing or unreadable basedir
        // gives an empty list instead of an error.
        String[] repos = new File(basedir).list();
        if(repos == null) {
            repos = new String[] {};
        }
        return Arrays.asList(repos);
    }

    /**
     * Reads the first entry of each version directory, for example content revisions/4, and
     * compares only its last name segment, 4, with revision, so the directory it is joined to does
     * not affect the result. Returns the first match in File.list order, or null when nothing
     * matches or the versions directory is missing.
     */
    public String getVersion(String repositoryName, String revision){
        checkRepositoryExists(repositoryName);
        String trunkVersionsPath = getTrunkVersionsPath(repositoryName);
        File versionsDir = new File(trunkVersionsPath);
        String[] versions = versionsDir.list();
        if (versions == null) {
            return null;
        }
        for (String version : versions) {
            String versionPath = trunkVersionsPath+ SEP +version;
            File versionDir = new File(versionPath);
            String[] revisions = versionDir.list();
            if(revisions != null && revisions.length > 0){
                File revisionLink = new File(versionPath+ SEP +revisions[0]);
                try {
                    String linkName = Utils.utils().readStringFromFile(revisionLink);
                    String revisionsPath = getTrunkPath(repositoryName)+SEP+REVISIONS;
                    File revisionDir = new File(revisionsPath+SEP+linkName);
                    String revisionName = revisionDir.getName();
                    if(revisionName.equals(revision)){
                        return version;
                    }
                } catch (IOException e) {
                    final InvalidRevisionException invalidRevisionException = new InvalidRevisionException(
                            ContentStoreException
                                    .getMessageWithRepositoryAndRevision("Unable to get the revision version",
                                            repositoryName, revision));
                    // The IOException is kept as a suppressed exception, so its details stay
                    // available alongside the revision message.
                    invalidRevisionException.addSuppressed(e);
                    throw invalidRevisionException;
                }
            }
        }
        return null;
    }
}
