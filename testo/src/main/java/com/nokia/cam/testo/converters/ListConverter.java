/*
 * Lists every repository in the content store and builds a representation of each, at its current
 * content, through a shared GetByIdConverter. Results keep the order in which the store returns
 * repositories, and an empty store gives an empty collection.
 */
package com.nokia.cam.testo.converters;

import com.google.common.collect.Lists;
import com.nokia.cam.testo.contentstore.api.ContentStore;
import com.nokia.cam.testo.errorhandling.ErrorHandler;
import com.nokia.cam.testo.operations.OperationBase;
import com.nokia.cam.testo.rest.model.TemplatePackageRepresentation;
import com.nokia.cam.testo.rest.util.NamedRestRequest;
import com.nsn.cam.task.SneakyThrow;
import com.nsn.cam.util.LoggerUtils;

import java.util.Collection;

import org.slf4j.Logger;

/**
 * Returns all template package representations in the content store
 */
public class ListConverter extends OperationBase implements NamedRestRequest {
	
    private static final Logger LOG = LoggerUtils.getLogger();

    protected static final String OPERATION_NAME = "List all of the template packages in content store";

    private GetByIdConverter getByIdConverter;

    /**
     * Manifest reading happens in getByIdConverter; the content store and error handler are used
     * directly here.
     */
    public void initUtils(final GetByIdConverter getByIdConverter, final ContentStore contentStore, final ErrorHandler errorHandler) {
        // The base class's manifestUtil stays null, so code in this class must not use it.
        super.initUtils(null, contentStore, errorHandler);
        this.getByIdConverter = getByIdConverter;
    }

    public Collection<TemplatePackageRepresentation> list() {
        try {
            final Collection<String> repositories = contentStore.listRepositories();
            final Collection<TemplatePackageRepresentation> templatePackageRepresentations = Lists.newArrayList();
            for (final String repositoryName : repositories) {
                // The first repository that fails aborts the whole listing; that failure reaches
                // the error handler inside getById under this operation's name, and again in the
                // catch below.
                templatePackageRepresentations.add(getByIdConverter.getById(repositoryName, getName()));
            }
            return templatePackageRepresentations;
        } catch (final Exception e) {
            errorHandler.logException(LOG, e, getName());
            throw SneakyThrow.sneakyThrow(e);
        }
    }

    @Override
    public String getName() {
        return OPERATION_NAME;
    }
    
}
