/*
 * Extracts a whole zip stream into a new temporary directory at construction, then serves its
 * files from disk. The constructor runs createFileFromEntry, which walks the entries in archive
 * order. It creates directories, copies each file entry's bytes to a file and records that entry's
 * name in fileNames. getFileContent and getFileList read that list. close deletes the extracted
 * tree, after which the recorded files can no longer be opened.
 */
package com.nokia.cam.testo.zip;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.nsn.cam.task.SneakyThrow;
import com.nsn.cam.util.LoggerUtils;
import com.nsn.cam.util.base.Checked;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.NoSuchElementException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;

class ZipReaderImpl implements ZipReader {

    private static final int BUFFER_SIZE = 4096;
    private static final Logger LOG = LoggerUtils.getLogger();

    private Path tempDir;
    /**
     * Names of extracted file entries, relative to tempDir, in archive order; a repeated entry
     * name appears twice.
     */
    private Collection<String> fileNames = Lists.newArrayList();
    public static final String TESTO_TMP_DIR_PREFIX = "TESTO_";

    /**
     * The passed stream is read to its end and closed together with the zip stream. On any
     * failure, close removes whatever was already extracted, and the original exception is
     * rethrown unchecked.
     */
    public ZipReaderImpl(InputStream stream) {
        try {
            tempDir = Files.createTempDirectory(TESTO_TMP_DIR_PREFIX);
            try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(stream))) {
                createFileFromEntry(zipInputStream);
            }

        } catch (Exception e) {
            close();
            throw SneakyThrow.sneakyThrow(e);
        }
    }

    private void createFileFromEntry(ZipInputStream zipInputStream) throws IOException {
        ZipEntry entry;
        while ((entry = zipInputStream.getNextEntry()) != null) {
            // For tempDir /tmp/TESTO_1 and entry ../TESTO_12/a, the canonical path /tmp/TESTO_12/a
            // starts with /tmp/TESTO_1 but not with /tmp/TESTO_1/, which is why the check below
            // appends the separator.
            String filePath = tempDir.toString() + File.separator + entry.getName();
            // reject entries that would be extracted outside the temp directory
            if (!new File(filePath).getCanonicalPath().startsWith(tempDir.toFile().getCanonicalPath() + File.separator)) {
                throw new IOException("Entry is outside of the target directory: " + entry.getName());
            }
            // Directories are created but never listed. Only file entry names go into
            // fileNames.
            if (entry.isDirectory()) {
                tryToCreateDirectory(filePath);
            } else {
                extractFile(zipInputStream, filePath);
                fileNames.add(entry.getName());
            }
            zipInputStream.closeEntry();
        }
    }

    protected void tryToCreateDirectory(String filePath) throws IOException {
        File directory = new File(filePath);
        // A directory entry may come after files in it, or without its parent's entry, so the
        // directory may already exist and missing parents are created too.
        if (!directory.mkdirs() && !directory.isDirectory()) {
            LOG.error("Cannot create directory: " + filePath);
            throw new IOException("Cannot create directory: " + filePath);
        }
    }

    private void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
        File file = new File(filePath);

        // File entries may arrive without entries for their directories, so the parents are
        // created here as well.
        FileUtils.forceMkdir(file.getParentFile());

        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            byte[] bytesIn = new byte[BUFFER_SIZE];
            int read;
            // read returns -1 at the end of the current entry, not of the whole archive, so only
            // this entry's bytes are copied; a repeated name overwrites the earlier file.
            while ((read = zipIn.read(bytesIn)) != -1) {
                bos.write(bytesIn, 0, read);
            }
        }
    }

    @Override
    public InputStream getFileContent(final String path) {

        // Exact name match against recorded file entries; directory names never match because they
        // are not recorded.
        Collection<String> filter = Collections2.filter(fileNames, isFilePresentInZip(path));
        try {
            // No match makes next throw NoSuchElementException, which is turned into an unchecked
            // FileNotFoundException. The caller owns and must close the returned stream.
            String filePath = filter.iterator().next();
            return new FileInputStream(tempDir.toString() + File.separator + filePath);
        } catch (NoSuchElementException e) {
            LOG.warn("File not found!", e);
            throw SneakyThrow.sneakyThrow(new FileNotFoundException(e.getMessage()));
        } catch (Exception e) {
            throw SneakyThrow.sneakyThrow(e);
        }
    }

    private Predicate<String> isFilePresentInZip(final String path) {
        return new Predicate<String>() {
            @Override
            public boolean apply(String input) {
                if (Checked.equals(input, path)) {
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    public Collection<String> getFileList() {
        // Copy, so callers cannot change the list that getFileContent searches.
        return ImmutableList.copyOf(fileNames);
    }

    @Override
    public void close() {
        // Repeated calls do nothing once the directory is gone, nor if it was never created.
        if (tempDir != null && Files.exists(tempDir)) {
            try {
                FileUtils.deleteDirectory(tempDir.toFile());
            } catch (IOException e) {
                LOG.error("Cannot delete the temp directory: " + tempDir.toString(), e);
                SneakyThrow.sneakyThrow(e);
            }
        }
    }
}
