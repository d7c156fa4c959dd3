/*
 * Holds the multipart form of an update request: RESTEasy fills the public content field from the
 * form part named content, read as an octet stream, and uses the no-argument constructor to create
 * the object.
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
public class TemplatePackageUpdateParams {

	public TemplatePackageUpdateParams() {
	}

	public TemplatePackageUpdateParams(InputStream content) {
		this.content = content;
	}

	@XmlElement(required = true)
	@FormParam("content")
	@PartType(MediaType.APPLICATION_OCTET_STREAM)
	@Mandatory
	public InputStream content;

}
