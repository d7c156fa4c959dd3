/*
 * Gives access to a zip's files by name, and lists them.
 */
package com.nokia.cam.testo.zip;

import java.io.InputStream;
import java.util.Collection;

public interface ZipReader extends AutoCloseable {
	
	InputStream getFileContent(String fileName);
	
	Collection<String> getFileList();
}
