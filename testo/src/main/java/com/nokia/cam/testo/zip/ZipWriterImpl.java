/*
 * Streams each content store file into a zip on the caller's output stream, one entry per file,
 * named by its path. compressToZip drives the loop, and writeFileIntoStream copies one file's
 * bytes into the current entry through a shared buffer. Any IOException becomes a
 * ZipWriterException.
 */
package com.nokia.cam.testo.zip;

import com.nokia.cam.testo.contentstore.api.ContentStoreFile;
import com.nsn.cam.util.LoggerUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;

public class ZipWriterImpl implements ZipWriter {

    public static final int BUFFER = 1024;
    private static final Logger LOG = LoggerUtils.getLogger();

    @Override
    public void compressToZip(Collection<ContentStoreFile> files, OutputStream os) {
        // Holds the path of the entry being written, so a failure is logged against it; it stays
        // empty if writing fails before the first file.
        String actualFilePath = "";
        try {
            // Closing the zip stream writes the zip's central directory and also closes the
            // caller's stream.
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(os))) {
                byte buffer[] = new byte[BUFFER];

                for (ContentStoreFile file : files) {
                    actualFilePath = file.getPath();
                    ZipEntry entry = new ZipEntry(file.getPath());
                    // A name already used by an earlier entry makes this throw a ZipException,
                    // which is reported as a ZipWriterException.
                    zipOutputStream.putNextEntry(entry);
                    writeFileIntoStream(zipOutputStream, buffer, file.getContent());
                    zipOutputStream.closeEntry();
                    file.getContent().close();
                }
                zipOutputStream.flush();
            }
        } catch (IOException e) {
            LOG.error("Cannot compress zip file: " + actualFilePath);
            throw new ZipWriterException("Cannot compress zip file", e);
        } finally {
            // Every content stream is closed, also those not reached when writing fails.
            for (ContentStoreFile file : files) {
                IOUtils.closeQuietly(file.getContent());
            }
        }
    }

    protected void writeFileIntoStream(final ZipOutputStream zipOutputStream, final byte[] buffer, final InputStream file) throws IOException {
        int len;
        while ((len = file.read(buffer)) > 0) {
            zipOutputStream.write(buffer, 0, len);
        }
    }
}
