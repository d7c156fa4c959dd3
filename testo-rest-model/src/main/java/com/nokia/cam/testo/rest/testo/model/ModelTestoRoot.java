/*
 * Defines the XML root element "ModelTestoRoot", whose only content is a "links" element, and
 * tells RESTEasy not to use Jackson for it.
 */
package com.nokia.cam.testo.rest.testo.model;

import com.nsn.cam.rest.links.RESTAtomLinks;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.jboss.resteasy.annotations.providers.NoJackson;

/**
 * AtomLink is listed so the JAXB context can bind the entries inside links.
 */
@XmlRootElement(name = "ModelTestoRoot")
@XmlAccessorType(XmlAccessType.NONE)
@NoJackson
@XmlSeeAlso({RESTAtomLinks.AtomLink.class})
public class ModelTestoRoot {

    // Access type NONE means only this annotated field is marshalled; the accessors below are not.
    @XmlElement(name = "links")
    protected RESTAtomLinks links;

    public ModelTestoRoot() {
    }

    public RESTAtomLinks getLinks() {
        return links;
    }

    public void setLinks(RESTAtomLinks rest) {
        this.links = rest;
    }
}
