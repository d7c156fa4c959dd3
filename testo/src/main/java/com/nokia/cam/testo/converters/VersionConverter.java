/*
 * Returns the version list of one repository wrapped in a result object, passing any store failure
 * to the error handler under this operation's name before rethrowing it.
 */
package com.nokia.cam.testo.converters;

import com.nokia.cam.testo.operations.OperationBase;
import com.nokia.cam.testo.rest.model.TemplatePackageVersionsResultWrapper;
import com.nokia.cam.testo.rest.util.NamedRestRequest;
import com.nsn.cam.task.SneakyThrow;
import com.nsn.cam.util.LoggerUtils;

import org.slf4j.Logger;

/**
 * Returns the versions of the repository.
 */
public class VersionConverter extends OperationBase implements NamedRestRequest {
    private static final Logger LOG = LoggerUtils.getLogger();
    
    protected static final String OPERATION_NAME = "Lists versions of repository";

    public TemplatePackageVersionsResultWrapper versions(final String id) {
    	// The null start value is never returned: a failure rethrows, so callers get a wrapper
    	// whose result field was filled from the store.
    	TemplatePackageVersionsResultWrapper result = null;

        try {
			result = new TemplatePackageVersionsResultWrapper();
			result.result = contentStore.listVersions(id);
        } catch (final Exception e) {
        	errorHandler.logException(LOG, e, getName());
            throw SneakyThrow.sneakyThrow(e);
        }

        return result;
    }

    @Override
    public String getName() {
        return OPERATION_NAME;
    }

}
