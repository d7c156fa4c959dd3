/*
 * Reads a package's manifest from the content store, turns it into a
 * TemplatePackageRepresentation, then adds usage references from a map given at construction.
 * Callers pick a revision, a version or the current content. The internal overload also takes the
 * name of a calling operation, so failures are reported under that name instead of this one's. The
 * reference map is never replaced after construction, so references reflect whatever the creator
 * cached.
 */
package com.nokia.cam.testo.converters;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.SetMultimap;
import com.nokia.cam.testo.contentstore.api.ContentStoreFile;
import com.nokia.cam.testo.manifest.ManifestUtil;
import com.nokia.cam.testo.operations.OperationBase;
import com.nokia.cam.testo.rest.model.ManifestRepresentation;
import com.nokia.cam.testo.rest.model.TemplatePackageRepresentation;
import com.nokia.cam.testo.rest.util.NamedRestRequest;
import com.nsn.cam.task.SneakyThrow;
import com.nsn.cam.util.LoggerUtils;

import java.io.InputStream;

import org.slf4j.Logger;

/**
 * Returns the TemplatePackageRepresentation for the given id.
 */
public class GetByIdConverter extends OperationBase implements NamedRestRequest {

    private static final Logger LOG = LoggerUtils.getLogger();

    /**
     * Maps a package id to the ids that reference it; an id with no entry yields an empty set, not
     * null.
     */
    private SetMultimap<String, String> usageReferences;

    public GetByIdConverter(final ImmutableSetMultimap<String, String> usageReferences) {
        super();
        this.usageReferences = usageReferences;
    }

    public TemplatePackageRepresentation getById(final String id, final Optional<String> revision, final Optional<String> version) {
        return getById(id, revision, version, Optional.<String> absent());
    }

    /**
     * ListConverter calls this with its own operation name, so errors raised while listing are
     * reported under the list operation.
     */
    protected TemplatePackageRepresentation getById(final String id, final String parentOperationName) {
        return getById(id, Optional.<String> absent(), Optional.<String> absent(), Optional.of(parentOperationName));
    }

    protected TemplatePackageRepresentation getById(final String id, final Optional<String> revision, final Optional<String> version, final Optional<String> parentOperation) {
    	TemplatePackageRepresentation templatePackageRepresentation;
    	try {
	    	ContentStoreFile contentStoreFile;
	        // Revision wins over version when both are given, and with neither the current file is
	        // read; for example revision "7" plus version "1.0" reads revision 7.
	        if (revision.isPresent()) {
	            contentStoreFile = contentStore.getFileFromRevision(id, revision.get(), ManifestUtil.MANIFEST_FILE_NAME);
	        }
	        else if (version.isPresent()) {
	            contentStoreFile = contentStore.getFileFromVersion(id, version.get(), ManifestUtil.MANIFEST_FILE_NAME);
	        }
	        else {
	            contentStoreFile = contentStore.getFile(id, ManifestUtil.MANIFEST_FILE_NAME);
	        }

	        templatePackageRepresentation = buildTemplatePackageRepresentation(contentStoreFile);
	
        } catch (final Exception e) {
        	errorHandler.logException(LOG, e, getRootOperationName(parentOperation));
            throw SneakyThrow.sneakyThrow(e);
        }
		// Add references and allowed operations to the representation.
        templatePackageRepresentation.setReferences(usageReferences.get(id));
        // Delete is allowed only when no other package references this one; a package with any
        // referrer gets delete disabled.
        templatePackageRepresentation.allowOperation("delete", usageReferences.get(id).isEmpty());
        
        return templatePackageRepresentation;
    }

    /**
     * Build TemplatePackageRepresentation instance based on Manifest content.
     * @param contentStoreFile repository file.
     * @return populated template package representation.
     */
    protected TemplatePackageRepresentation buildTemplatePackageRepresentation(final ContentStoreFile contentStoreFile) {
        final InputStream inputStream = contentStoreFile.getContent();
        final ManifestRepresentation manifestRepresentation = manifestUtil.read(inputStream);

        final TemplatePackageRepresentation templatePackageRepresentation =
                TemplatePackageRepresentation.builder()
                        .addAllArtifacts(manifestRepresentation.getArtifacts())
                        .addAllDefaultExtensionTemplates(manifestRepresentation.getDefaultExtensionTemplates())
                        .applicationVersion(manifestRepresentation.getApplicationVersion())
                        .description(manifestRepresentation.getDescription())
                        .name(manifestRepresentation.getName())
                        .version(manifestRepresentation.getVersion())
                        .revision(contentStoreFile.getRevision())
                        .build();

        // The id comes from the manifest name, so it can differ from the id the package was
        // fetched by.
        templatePackageRepresentation.setId(manifestRepresentation.getName());

        return templatePackageRepresentation;
    }

    /**
     * Returns the caller's operation name when present, otherwise this converter's own; a call
     * from list() therefore reports "List all of the template packages in content store".
     */
    protected String getRootOperationName(final Optional<String> parentOperationName) {
    	return parentOperationName.isPresent() ? parentOperationName.get() : getName();
    }
    
    @Override
    public String getName() {
        return "Get template package by id/revision/version";
    }
}
