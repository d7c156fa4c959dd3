/*
 * Serves one file from a repository at a given revision as a download and chooses its content type
 * from the file extension.
 */
package com.nokia.cam.testo.converters;

import com.google.common.base.Optional;
import com.nokia.cam.testo.contentstore.api.ContentStoreFile;
import com.nokia.cam.testo.operations.OperationBase;
import com.nokia.cam.testo.rest.util.NamedRestRequest;
import com.nsn.cam.DownloadStream;
import com.nsn.cam.rest.DownloadStreamConverter;
import com.nsn.cam.task.SneakyThrow;
import com.nsn.cam.util.LoggerUtils;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;

public class ViewArtifactConverter extends OperationBase implements NamedRestRequest {
	
	public static final String OPERATION_NAME = "Returns given revision of the file";
	
	private static Logger LOG = LoggerUtils.getLogger();
	
	public Response viewArtifact(final String repositoryId, final String revision, final String filePath) {
		Optional<ContentStoreFile> file = Optional.absent();
		try {
			// Any failure reading the file is passed to the error handler and rethrown, so past
			// this block the Optional is always present and orNull() does not return null.
			file = Optional.of(contentStore.getFileFromRevision(repositoryId, revision, filePath));
			
		} catch (final Exception e) {
			errorHandler.logException(LOG, e, getName());
			throw SneakyThrow.sneakyThrow(e);
		}
		
		final DownloadStream downloadStream = new DownloadStream(file.orNull().getContent());
		downloadStream.contentType(getContentTypeByExtension(FilenameUtils.getExtension(filePath)));
		
		return DownloadStreamConverter.convert(downloadStream);
	}

	/**
	 * Matching is exact and case-sensitive: "a/b.json" gives JSON, while "Main.java" and "README"
	 * (empty extension) give plain text, and "DATA.JSON" or "logo.png" fall through to
	 * octet-stream.
	 */
	private String getContentTypeByExtension(final String fileExtension) {
		switch(fileExtension) {
			case "json":
				return MediaType.APPLICATION_JSON;
			case "xml":
				return MediaType.APPLICATION_XML;
			case "groovy":
			case "java":
			case "":
				return MediaType.TEXT_PLAIN;
			default:
				return MediaType.APPLICATION_OCTET_STREAM;
		}
	}

	@Override
	public String getName() {
		return OPERATION_NAME;
	}

}
