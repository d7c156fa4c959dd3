/*
 * Describes a template package manifest for the REST layer. It extends ManifestRef for id and name
 * and adds descriptive strings, the artifact list, default extension template names, a
 * discriminator and a last-update timestamp. With accessor type NONE, only @XmlElement fields of
 * this class are bound. The nested Builder sets the name, description, both versions and both
 * collections. It leaves id, discriminatorValue and the timestamp unset, so those can only come
 * from the setters.
 */
package com.nokia.cam.testo.rest.model;

import com.google.common.base.Defaults;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.nsn.cf.cloud.model.general.CamDocumentationRuntime;
import com.nsn.cf.cloud.rest.annotations.Mandatory;
import com.nsn.cf.cloud.rest.annotations.ReadOnly;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.jboss.resteasy.annotations.providers.NoJackson;

@CamDocumentationRuntime(getRawContent = "It describes the template package.")
@XmlRootElement(name = "")
@XmlType(name = "")
@NoJackson
@XmlAccessorType(XmlAccessType.NONE)
public class ManifestRepresentation extends ManifestRef {

    @CamDocumentationRuntime(getRawContent = "The short description of template package.")
    @XmlElement
    protected String description = null;

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    @CamDocumentationRuntime(getRawContent = "The version of template package. If it is given then template store creates this version. Note: If same version is already exists then template update will fail. ")
    @XmlElement
    protected String version = null;

    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }

    @CamDocumentationRuntime(getRawContent = "The version of application could be created by using the template package.")
    @XmlElement
    protected String applicationVersion = null;
    
    public String getApplicationVersion() {
        return applicationVersion;
    }
    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }
    
    @CamDocumentationRuntime(getRawContent = "The default extension template list. It contains the extension templates which will be use in application creation for example via VNF API.")
    @XmlElement
    @Mandatory
    protected Set<String> defaultExtensionTemplates = Sets.newHashSet();

    /**
     * Returns the live set, not a copy, so a caller that adds to it changes this representation.
     * The setter likewise stores the given set as is, and passing null leaves the field null.
     */
    public Set<String> getDefaultExtensionTemplates() {
        return defaultExtensionTemplates;
    }

    public void setDefaultExtensionTemplates(Set<String> defaultExtensionTemplates) {
        this.defaultExtensionTemplates = defaultExtensionTemplates;
    }

    @CamDocumentationRuntime(getRawContent = "The artifact list. It shall match with file list of ZIP and shall contain exactly one application template. Note: MANIFEST file shall not listed.")
    @XmlElement
    @Mandatory
    protected List<ArtifactRepresentation> artifacts = Lists.newArrayList();

    /**
     * The artifact list is returned and stored by reference, like the extension template set. Its
     * order is the order in which entries were added.
     */
    public List<ArtifactRepresentation> getArtifacts() {
        return artifacts;
    }

    public void setArtifacts(List<ArtifactRepresentation> artifacts) {
        this.artifacts = artifacts;
    }

    /**
     * Starts as null through Guava's Defaults. The Builder never sets it, so only
     * setDiscriminatorValue fills it.
     */
    @XmlElement
    protected String discriminatorValue = Defaults.defaultValue(String.class);

    public String getDiscriminatorValue() {
        return discriminatorValue;
    }
    public void setDiscriminatorValue(String discriminatorValue) {
        this.discriminatorValue = discriminatorValue;
    }

    @XmlElement
    @ReadOnly
    protected Date _lastUpdated = null;

    /**
     * Unlike the collection accessors, both date accessors copy the Date. Mutating a returned or
     * passed-in Date therefore cannot change the stored timestamp, and null passes through
     * unchanged.
     */
    public Date getLastUpdated() { 
        return _lastUpdated == null ? null : new Date(_lastUpdated.getTime());
    }

    public void setLastUpdated(Date lastUpdated) { 
        _lastUpdated = lastUpdated == null ? null : new Date(lastUpdated.getTime());
    }

    /**
    * Helper function.
    */
    public String getDisplayString()
    {
        // The name is listed before the id. A manifest named "base" with id "7" gives "(name:
        // base, id: 7)". When both are null the label falls back to toString wrapped in
        // parentheses.
        List<String> displayedAttributes = Lists.newArrayList();
        if (getName() != null)
            displayedAttributes.add("name: " + getName());

        if (getId() != null)
            displayedAttributes.add("id: " + getId());

        if (displayedAttributes.size() > 0)
            return "(" + Joiner.on(", ").join(displayedAttributes) + ")";
        else
            return "(" + toString() + ")";
    }

    /**
    * Builds an instance. Only non-default attributes need to be set.
    * Thereby, default values need not explicitly be provided.
    */
    public static Builder builder() { return new Builder(); }
    public static class Builder
    {
        private String name = Defaults.defaultValue(String.class);
        public Builder name(String name)
        { this.name = name; return this; }

        private String description = null;
        public Builder description(String description)
        { this.description = description; return this; }
        
        private String version = null;
        public Builder version(String version)
        { this.version = version; return this; }

        private String applicationVersion = null;
        public Builder applicationVersion(String applicationVersion)
        { this.applicationVersion = applicationVersion; return this; }
        
        /**
         * addArtifacts appends to an ArrayList, so duplicates and null entries are kept. The
         * extension template set silently drops duplicate names. Both addAll variants throw
         * NullPointerException if given a null iterable, because they loop over it.
         */
        private List<ArtifactRepresentation> artifacts = Lists.newArrayList();
        public Builder addArtifacts(ArtifactRepresentation val)
        { artifacts.add(val); return this; }

        public Builder addAllArtifacts(Iterable<ArtifactRepresentation> vals)
        { for (ArtifactRepresentation val : vals) artifacts.add(val); return this; }

        private Set<String> defaultExtensionTemplates = Sets.newHashSet();
        public Builder addDefaultExtensionTemplates(String val)
        { defaultExtensionTemplates.add(val); return this; }

        public Builder addAllDefaultExtensionTemplates(Iterable<String> vals)
        { for (String val : vals) defaultExtensionTemplates.add(val); return this; }

        public ManifestRepresentation build()
        {
            ManifestRepresentation rep = new ManifestRepresentation();
            // The name must go through the inherited setter because the field is private in
            // ManifestRef. The remaining fields are protected and are written directly.
            rep.setName(name);
            rep.description = description;
            rep.version = version;
            rep.applicationVersion = applicationVersion;
            // The built representation receives the builder's own list and set, not copies. Adding
            // to the builder after build() also changes that representation, and two builds from
            // one builder share the same collections.
            rep.artifacts = artifacts;
            rep.defaultExtensionTemplates = defaultExtensionTemplates;
            return rep;
        }
    }
}
