package com.nokia.cam.testo.converters;

import com.google.common.collect.ImmutableSetMultimap;
import com.nokia.cam.testo.contentstore.api.ContentStore;
import com.nokia.cam.testo.errorhandling.ErrorHandler;
import com.nokia.cam.testo.manifest.ManifestUtil;
import com.nokia.cam.testo.zip.ZipUtilsFactory;

import javax.annotation.Resource;

/**
 * Factory for creating & initializing converter which are needed by the REST
 * resource.
 */
public class TemplatePackageConverterFactory {

    /** manifest handler. */
    @Resource
    protected ManifestUtil manifestUtil;
    /** content store. */
    @Resource
    protected ContentStore contentStore;
    /** error handler. */
    @Resource
    protected ErrorHandler errorHandler;
    /** zip utilities factory. */
    @Resource
    protected ZipUtilsFactory zipUtilsFactory;

    /**
     * Creates the getByIdConverter with initialization.
     * @param usageReferences Pre-cached usage references
     * @return new getByIdConverter instance
     */
    public GetByIdConverter getByIdConverter(final ImmutableSetMultimap<String, String> usageReferences) {
        // Each call builds a new converter bound to the given references, which are immutable and
        // stay fixed for its lifetime.
        final GetByIdConverter getByIdConverter = new GetByIdConverter(usageReferences);
        // The injected fields must be set before any factory method runs, because their current
        // values are handed to the converter here.
        getByIdConverter.initUtils(manifestUtil, contentStore, errorHandler);
        return getByIdConverter;
    }

    /**
     * Creates the listConverter with initialization.
     * @param usageReferences Pre-cached usage references
     * @return new listConverter instance
     */
    public ListConverter getListConverter(final ImmutableSetMultimap<String, String> usageReferences) {
        final ListConverter listConverter = new ListConverter();
        // The list converter gets its own GetByIdConverter built from the same references, so
        // delete flags in a list match a single lookup made with the same map.
        listConverter.initUtils(getByIdConverter(usageReferences), contentStore, errorHandler);
        return listConverter;
    }
    
    /**
     * Creates the versionConverter with initialization.
     * @return new versionConverter instance
     */
    public VersionConverter getVersionConverter() {
        final VersionConverter versionConverter =  new VersionConverter();
        // The shared base needs all three utilities even though only the content store and error
        // handler are used for versions.
        versionConverter.initUtils(manifestUtil, contentStore, errorHandler);
        return versionConverter;
    }
    
    /**
     * Creates the revisionConverter with initialization.
     * @return new revisionConverter instance
     */
    public RevisionConverter getRevisionConverter() {
        final RevisionConverter revisionConverter =  new RevisionConverter();
        // Same base initialisation as the version converter.
        revisionConverter.initUtils(manifestUtil, contentStore, errorHandler);
        return revisionConverter;
    }

    /**
     * Creates the contentConverter with initialization.
     * @return new contentConverter instance
     */
    public ContentConverter getContentConverter() {
        final ContentConverter contentConverter = new ContentConverter();
        // Only the content converter takes the zip factory.
        contentConverter.initUtils(zipUtilsFactory, manifestUtil, contentStore, errorHandler);
        return contentConverter;
    }

	public ViewArtifactConverter getViewArtifactConverter() {
		// A new instance on every call, like the other factory methods.
		final ViewArtifactConverter viewArtifactConverter = new ViewArtifactConverter();
        viewArtifactConverter.initUtils(manifestUtil, contentStore, errorHandler);
		return viewArtifactConverter;
	}
}
