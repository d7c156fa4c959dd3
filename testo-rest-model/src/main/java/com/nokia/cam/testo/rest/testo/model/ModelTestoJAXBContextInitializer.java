/*
 * Provides related classes for JAXB contexts: given a RelatedJAXBContextCache, it registers the
 * template package and manifest representations under ListFragment, and registers
 * TaskRepresentation with an empty related list.
 */
package com.nokia.cam.testo.rest.testo.model;

import com.nokia.cam.testo.rest.model.ManifestRepresentation;
import com.nokia.cam.testo.rest.model.TemplatePackageRepresentation;
import com.nsn.cam.rest.RelatedJAXBContextCache;
import com.nsn.cam.rest.RelatedJAXBContextProvider;
import com.nsn.cam.taskservice.TaskRepresentation;
import com.nsn.cf.cloud.rest.ListFragment;

public class ModelTestoJAXBContextInitializer implements RelatedJAXBContextProvider{

    /**
     * Registers TemplatePackageRepresentation and ManifestRepresentation in the cache as classes
     * related to ListFragment.
     */
    public void initListFragmentSeeAlso(final RelatedJAXBContextCache cache) {
        cache.addRelatedClass(ListFragment.class, new Class<?>[] { TemplatePackageRepresentation.class,
                ManifestRepresentation.class });
    }

    public void initTaskRepresentationSeeAlso(final RelatedJAXBContextCache cache) {
        // The empty array adds TaskRepresentation with no related classes.
        cache.addRelatedClass(TaskRepresentation.class, new Class<?>[] {});
    }

    /**
     * Implements RelatedJAXBContextProvider by calling the two init methods on the same cache.
     * Each call makes exactly one addRelatedClass registration.
     */
    @Override
    public void addRelatedClasses(RelatedJAXBContextCache cache) {
        initListFragmentSeeAlso(cache);
        initTaskRepresentationSeeAlso(cache);
    }

}
