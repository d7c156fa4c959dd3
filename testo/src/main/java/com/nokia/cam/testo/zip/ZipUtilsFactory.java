/*
 * Builds a new zip reader over a stream, or a new zip writer, per call.
 */
package com.nokia.cam.testo.zip;

import java.io.InputStream;

public class ZipUtilsFactory {

	public ZipReader createZipReader(InputStream zipStream) {
		return new ZipReaderImpl(zipStream);
	}
	
	public ZipWriter createZipWriter() {
		return new ZipWriterImpl();
	}
}
