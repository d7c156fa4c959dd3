/*
 * Builds a zip download of every file a content-store package holds at one revision. content()
 * lists the file paths at that revision, loads each file, and only then hands a StreamingOutput to
 * the response, so all store reads finish before any byte is written. initUtils must be called
 * before content(), because the zip factory is set only there and the store and error handler come
 * from the base class.
 */
package com.nokia.cam.testo.converters;

import com.google.common.collect.Lists;
import com.nokia.cam.testo.contentstore.api.ContentStore;
import com.nokia.cam.testo.contentstore.api.ContentStoreFile;
import com.nokia.cam.testo.contentstore.exceptions.IContentStoreException;
import com.nokia.cam.testo.errorhandling.ErrorHandler;
import com.nokia.cam.testo.manifest.ManifestUtil;
import com.nokia.cam.testo.operations.OperationBase;
import com.nokia.cam.testo.rest.util.NamedRestRequest;
import com.nokia.cam.testo.zip.ZipUtilsFactory;
import com.nsn.cam.task.SneakyThrow;
import com.nsn.cam.util.LoggerUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

import org.slf4j.Logger;

/**
 * Returns the given revision as a zip package.
 */
public class ContentConverter extends OperationBase implements NamedRestRequest {
    private static final Logger LOG = LoggerUtils.getLogger();

    /**
     * Label that getName() returns, so failures in this class are reported under this operation.
     */
    protected static final String OPERATION_NAME = "Get the given template package by revision in a zip file";

    private ZipUtilsFactory zipUtilsFactory;

    public Response content(final String packageId, final String revision) {
        Collection<String> artifacts = Lists.newArrayList();
        try {
            artifacts = contentStore.listFilesFromRevision(packageId, revision);
        } catch (final Exception e) {
            // Only content-store exceptions reach the error handler here, but every exception, of
            // any type, is rethrown unchanged.
            if (e instanceof IContentStoreException) {
                errorHandler.logException(LOG, e, getName());
            }
            throw SneakyThrow.sneakyThrow(e);
        }

        final Collection<ContentStoreFile> files = Lists.newArrayList();

        // Paths are read one by one in the listed order; the first failing read aborts the whole
        // request, so no partial zip is produced.
        for (final String filePath: artifacts) {
            try {
                files.add(contentStore.getFileFromRevision(packageId, revision, filePath));
            } catch (final Exception e) {
            	errorHandler.logException(LOG, e, getName());
                throw SneakyThrow.sneakyThrow(e);
            }
        }

        // The zip is written when the JAX-RS runtime writes the body, after this method has
        // returned, so errors from compressToZip never reach the catch blocks above.
        final StreamingOutput stream = new StreamingOutput() {
            @Override
            public void write(final OutputStream os) throws IOException {
                zipUtilsFactory.createZipWriter().compressToZip(files, os);
            }
        };
        // The download name joins id and revision with no separator, so package "pkg" at revision
        // "12" downloads as pkg12.zip.
        return Response
                .ok(stream, MediaType.valueOf("application/zip"))
                .header("Content-Disposition", "attachment; filename=" + packageId + revision + ".zip")
                .build();
    }

    public void initUtils(final ZipUtilsFactory zipUtilsFactory, final ManifestUtil manifestUtil, final ContentStore contentStore, final ErrorHandler errorHandler) {
        super.initUtils(manifestUtil, contentStore, errorHandler);
        this.zipUtilsFactory = zipUtilsFactory;
    }

    @Override
    public String getName() {
        return OPERATION_NAME;
    }

}
