/*
 * Writes content store files as entries of one zip on a stream.
 */
package com.nokia.cam.testo.zip;

import com.nokia.cam.testo.contentstore.api.ContentStoreFile;

import java.io.OutputStream;
import java.util.Collection;

public interface ZipWriter  {

    void compressToZip(Collection<ContentStoreFile> files, OutputStream os);
}
