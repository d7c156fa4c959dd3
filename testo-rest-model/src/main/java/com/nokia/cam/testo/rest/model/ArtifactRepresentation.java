/*
 * Models one artifact of a template package as an XML-bound value holding a name and a type.
 * Instances are filled either through the setters or through the nested Builder. Because the
 * accessor type is NONE, only the two @XmlElement fields are marshalled. equals and hashCode both
 * use exactly those two fields, so an instance behaves as a stable hash key only while neither
 * field is changed.
 */
package com.nokia.cam.testo.rest.model;

import com.google.common.base.Defaults;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.nsn.cam.util.base.Checked;
import com.nsn.cf.cloud.model.general.CamDocumentationRuntime;
import com.nsn.cf.cloud.rest.annotations.Mandatory;

import enums.testo.model.ArtifactType;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.jboss.resteasy.annotations.providers.NoJackson;

/**
* Represents an artifact element of a template package as exposed in the REST API.
*/

@CamDocumentationRuntime(getRawContent = "Represents an artifact element.")
@XmlRootElement(name = "testo_model_artifact")
@XmlType(name = "testo_model_artifact")
@NoJackson
@XmlAccessorType(XmlAccessType.NONE)
public class ArtifactRepresentation
{
  /**
   * Guava's Defaults.defaultValue returns null for any non-primitive type, so name starts as null,
   * just like type.
   */
  @CamDocumentationRuntime(getRawContent = "The name of artifact element. It shall match with the full file path in the ZIP. In the CAM templates you could refer to these artifacts by using it's name.  "
  		+ "Example: "
  		+ "artifact: &#123; &quot;name&quot;:&quot;resource/MYSQL_MGMT.resource-template.xml&quot;, &quot;type&quot;:&quot;resourceTemplate&quot;&#125; "
  		+ "reference: &lt;ResourceTemplate templateName=&quot;resource/MYSQL_MGMT.resource-template.xml&quot; variableNamespace=&quot;mysql.&quot; /&gt; ")
  @XmlElement(required=true)
  @Mandatory
  protected String name = Defaults.defaultValue(String.class);
  
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  
  @CamDocumentationRuntime(getRawContent = "The type of artifact element. Default is other.")
  @XmlElement
  protected ArtifactType type = null;

  public ArtifactType getType() { return type; }
  public void setType(ArtifactType type) { this.type = type; }

  /**
  * Helper function.
  */
  public String getDisplayString()
  {
   // Only the name is collected and the type is never shown. With name "a.xml" the result is
   // "(name: a.xml)". With a null name the list stays empty, and the label falls back to the
   // inherited Object toString (class name and hash) wrapped in parentheses.
   List<String> displayedAttributes = Lists.newArrayList();
   if (getName() != null)
    displayedAttributes.add("name: " + getName());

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
   
   private ArtifactType type = null;
   public Builder type(ArtifactType type)
   { this.type = type; return this; }
    		
   /**
    * build writes the fields directly rather than through the setters. Each call returns a new
    * instance, so one builder can produce several equal representations.
    */
   public ArtifactRepresentation build()
   {
    ArtifactRepresentation rep = new ArtifactRepresentation();
    rep.name = name;
    rep.type = type;
    return rep;
   }
  }

  /**
  * Equals and hashCode
  */
  @Override
  public boolean equals(Object obj)
  {
   if (this == obj) return true;
   if (obj == null) return false;
   // Comparing getClass rather than using instanceof means a subclass instance never equals an
   // ArtifactRepresentation, even when name and type match.
   if (getClass() != obj.getClass()) return false;

   ArtifactRepresentation other = (ArtifactRepresentation) obj;
   if(!Checked.equals(getName(), other.getName())) return false;
   if(!Checked.equals(getType(), other.getType())) return false;
   return true;
  }
  
  @Override
  public int hashCode()
  {
   // This is the usual 31-based combination of the two fields that equals compares, with null
   // counting as 0. With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
   final int prime = 31;
   int result = 1;
   result = prime * result + (getName() == null ? 0 : getName().hashCode());
   result = prime * result + (getType() == null ? 0 : getType().hashCode());
   return result;
  }  
}
