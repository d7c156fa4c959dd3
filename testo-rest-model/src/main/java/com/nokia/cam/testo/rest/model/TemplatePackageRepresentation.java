/*
 * Carries a template package as sent and received over the REST interface, bound to XML through
 * JAXB and built with a nested fluent builder. Because the class uses XmlAccessType.NONE, only
 * fields marked @XmlElement are serialized; the getters and setters are plain Java access and add
 * no elements. The Builder gathers values and build() copies them into a new instance field by
 * field, leaving id and the last-update time unset. getDisplayString gives a short label from the
 * inherited name and id.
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

@XmlRootElement(name = "testo_model_templatepackage")
@XmlType(name = "testo_model_templatepackage")
@NoJackson
@XmlAccessorType(XmlAccessType.NONE)
@SuppressWarnings("serial")
public class TemplatePackageRepresentation extends TemplatePackageRef {
	/**
	 * The accessors below copy this Date on the way in and out, so a caller holding a Date cannot
	 * change this object's timestamp by mutating it.
	 */
	@XmlElement
	@ReadOnly
	protected Date _lastUpdated = null;

	/**
	 * Returns a new Date with the same millisecond value, or null when unset; the setter makes the
	 * same copy of incoming values.
	 */
	public Date getLastUpdated() {
		return _lastUpdated == null ? null : new Date(_lastUpdated.getTime());
	}

	public void setLastUpdated(Date lastUpdated) {
		this._lastUpdated = lastUpdated == null ? null : new Date(
				lastUpdated.getTime());
	}

	@CamDocumentationRuntime(getRawContent = "The short description of template package.")
	@XmlElement
	protected String description=null;
	@CamDocumentationRuntime(getRawContent = "The version of template package. If it is given then template store creates this version. Note: If same version is already exists then template update will fail. ")
	@XmlElement
	protected String version=null;
	@CamDocumentationRuntime(getRawContent = "The version of application could be created by using the template package.")
	@XmlElement
	protected String applicationVersion=null;
	/**
	 * The collections start empty rather than null, so callers can add without a null check; being
	 * a Set, adding the same template name twice keeps one entry.
	 */
	@CamDocumentationRuntime(getRawContent = "The default extension template list. It contains the extension templates which will be use in application creation for example via VNF API.")
	@XmlElement
	@Mandatory
	protected Set<String> defaultExtensionTemplates=Sets.newHashSet();
	/**
	 * Defaults.defaultValue of a reference type yields null, so revision starts null even though
	 * it is a required XML element.
	 */
	@XmlElement(required = true)
	@Mandatory
	protected String revision=Defaults.defaultValue(String.class);
	@XmlElement
	protected String filePath=null;
	@XmlElement
	@Mandatory
	protected Set<String> references=Sets.newHashSet();
	/**
	 * A List, so unlike the sets above it keeps insertion order and duplicate artifacts.
	 */
	@CamDocumentationRuntime(getRawContent = "The artifact list. It shall match with file list of ZIP and shall contain exactly one application template. Note: MANIFEST file shall not listed.")
	@XmlElement
	@Mandatory
	protected List<ArtifactRepresentation> artifacts=Lists.newArrayList();

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getApplicationVersion() {
		return applicationVersion;
	}

	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

    /**
     * The collection getters return the field itself, not a copy, so changes made through the
     * returned set or list change this representation; the setters likewise store the caller's
     * collection as is, null included.
     */
    public Set<String> getDefaultExtensionTemplates() {
        return defaultExtensionTemplates;
    }

    public void setDefaultExtensionTemplates(
            Set<String> defaultExtensionTemplates) {
        this.defaultExtensionTemplates = defaultExtensionTemplates;
    }

    public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}
	
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public Set<String> getReferences() {
		return references;
	}

	public void setReferences(Set<String> references) {
		this.references = references;
	}

	public List<ArtifactRepresentation> getArtifacts() {
		return artifacts;
	}

	public void setArtifacts(List<ArtifactRepresentation> artifacts) {
		this.artifacts = artifacts;
	}


	/**
	 * Builds the label from name and id when either is non-null: name "pkg" and id "7" give
	 * "(name: pkg, id: 7)", and name alone gives "(name: pkg)"; with both null it falls back to
	 * toString() in parentheses.
	 */
	public String getDisplayString() {
		List<String> displayedAttributes = Lists.newArrayList();
		if (getName() != null) {
			displayedAttributes.add("name: " + getName());
		}
		if (getId() != null) {
			displayedAttributes.add("id: " + getId());
		}
		if (displayedAttributes.size() > 0) {
			return "(" + Joiner.on(", ").join(displayedAttributes) + ")";
		}
		return "(" + this.toString() + ")";
	}

	/**
	 * Each setter stores a value and returns this for chaining, and the add methods accumulate
	 * into collections owned by the builder until build() is called.
	 */
	public static class Builder {
		private String name = Defaults.defaultValue(String.class);
		private String description=null;
		private String version=null;
		private String applicationVersion=null;
		private List<ArtifactRepresentation> artifacts =  Lists.newArrayList();
		private Set<String> defaultExtensionTemplates = Sets.newHashSet();
		private String revision = Defaults.defaultValue(String.class);
		private String filePath=null;
		private Set<String> references = Sets.newHashSet();
		
		

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		public Builder description(String description) {
			this.description = description;
			return this;
		}
		
		public Builder version(String version) {
        	this.version = version;
        	return this;
        }
		
		public Builder applicationVersion(String applicationVersion) {
        	this.applicationVersion = applicationVersion;
        	return this;
        }
		
        public Builder addArtifacts(ArtifactRepresentation val){
            artifacts.add(val);
            return this;
        }

        /**
         * Appends every element in iteration order; a null iterable throws NullPointerException
         * from the loop. Duplicates are kept in the artifact list but collapse in the sets below.
         */
        public Builder addAllArtifacts(Iterable<ArtifactRepresentation> vals){
            for (ArtifactRepresentation val : vals){
                this.artifacts.add(val);
            }
            return this;
        }

        public Builder addDefaultExtensionTemplates(String val){
            defaultExtensionTemplates.add(val);
            return this;
        }

        public Builder addAllDefaultExtensionTemplates(Iterable<String> vals){
            for (String val : vals){
                this.defaultExtensionTemplates.add(val);
            }
            return this;
        }

        public Builder revision(String revision) {
        	this.revision = revision;
        	return this;
        }
		
		public Builder filePath(String filePath) {
        	this.filePath = filePath;
        	return this;
        }
		
		public Builder addReferences(String val){
            this.references.add(val);
            return this;
        }

        public Builder addAllReferences(Iterable<String> vals){
            for(String val: vals){
                this.references.add(val);
            }
            return this;
        }
	
		/**
		 * Assigns the builder's own collections rather than copies, so adds made on this builder
		 * after build() also appear in the built object, and a second build() shares the same
		 * collections. Name goes through the inherited setName because it is not a field of this
		 * class.
		 */
		public TemplatePackageRepresentation build() {
			TemplatePackageRepresentation rep = new TemplatePackageRepresentation();
			rep.setName(this.name);
			rep.description	= this.description;
			rep.version = this.version;
			rep.applicationVersion = this.applicationVersion;
			rep.artifacts = this.artifacts;
			rep.defaultExtensionTemplates = this.defaultExtensionTemplates;
			rep.revision = this.revision;
			rep.filePath = this.filePath;
			rep.references = this.references;
            return rep;
		}
	}

	/**
	 * Each call returns a new, independent Builder.
	 */
	public static Builder builder() {
		return new Builder();
	}
}
