package com.nokia.cam.testo.configuration;

import com.nsn.cam.config.api.ConfigDefinition;
import com.nsn.cam.config.api.ConfigSources;
import com.nsn.cam.config.api.Mandatory;
import com.nsn.cam.config.api.Property;

/**
 * Template store configuration properties.
 */
@ConfigSources(
    componentId = "testo",
    sources = {
        "system.properties",
        "environment.variables",
        "file:${sys:TESTO_CONFIG_DIR}/testo.templatestore.properties",
        "classpath:testo.templatestore.properties"
    }
)
public interface TemplateStoreProperties extends ConfigDefinition
{
    /**
     * The class of the content store that keeps the template packages.
     *
     * @return the fully qualified class name
     */
    @Property("templateStore.contentStoreClass")
    @Mandatory
    String contentStoreClass();
}
