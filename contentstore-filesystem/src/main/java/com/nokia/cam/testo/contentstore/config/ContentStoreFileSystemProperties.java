package com.nokia.cam.testo.contentstore.config;

import com.nsn.cam.config.api.ConfigDefinition;
import com.nsn.cam.config.api.ConfigSources;
import com.nsn.cam.config.api.Mandatory;
import com.nsn.cam.config.api.Property;

/**
 * TESTo file system content store configuration properties.
 */
@ConfigSources(
    componentId = "testo",
    sources = {
        "system.properties",
        "environment.variables",
        "file:${sys:TESTO_CONFIG_DIR}/testo.filesystem.properties",
        "classpath:testo.filesystem.properties"
    }
)
public interface ContentStoreFileSystemProperties extends ConfigDefinition
{
    /**
     * The root directory where content is stored.
     *
     * @return the root directory
     */
    @Property("contentStore.filesystem.rootDir")
    @Mandatory
    String rootDir();
}
