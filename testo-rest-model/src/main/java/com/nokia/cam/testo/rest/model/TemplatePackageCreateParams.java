/*
 * Binds a multipart form upload used to create a template package. The part named content is read
 * as an octet stream into the public content field, which is also marked as a required XML
 * element.
 */
package com.nokia.cam.testo.rest.model;

import com.nsn.cf.cloud.rest.annotations.Mandatory;

import java.io.InputStream;

import javax.ws.rs.FormParam;
import javax.ws.rs.core.MediaType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jboss.resteasy.annotations.providers.multipart.PartType;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class TemplatePackageCreateParams {
    
    @XmlElement(required = true)
    @FormParam("content")
    @PartType(MediaType.APPLICATION_OCTET_STREAM)
    @Mandatory
    public InputStream content;
    
    /**
     * The no-argument constructor lets the form and XML providers instantiate the class before
     * they assign the content field.
     */
    public TemplatePackageCreateParams() {}

    public TemplatePackageCreateParams(InputStream content) {
        this.content = content;
    }
}
