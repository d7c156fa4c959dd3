/*
 * Short reference to a template package: an id inherited from RefBase plus a mandatory name. With
 * accessor type NONE, only the annotated name field is bound by this class.
 */
package com.nokia.cam.testo.rest.model;

import com.nsn.cf.cloud.rest.NamedRef;
import com.nsn.cf.cloud.rest.annotations.Mandatory;
import com.nsn.cf.cloud.rest.expected.RefBase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.jboss.resteasy.annotations.providers.NoJackson;

/**
* A lean representation of a template package, containing only its id and name.
*/

@XmlRootElement(name = "testo_model_templatepackage_ref")
@XmlType(name = "testo_model_templatepackage_ref")
@NoJackson
@XmlAccessorType(XmlAccessType.NONE)
public class TemplatePackageRef extends RefBase implements NamedRef
{
 @XmlElement(required=true)
 @Mandatory
 private String name;

 public String getName()
 { return name; }

 public void setName(String name)
 { this.name = name; }

 public TemplatePackageRef() {}
 /**
  * Sets the id through the base-class setter first, then the name. Neither value is checked for
  * null here.
  */
 public TemplatePackageRef(String id, String name)
 {
  setId(id);
  setName(name);
 }
}
