/*
 * Same as the revisions wrapper, but for the version strings returned by the versions endpoint;
 * JAXB needs the empty constructor, and get() returns result as stored, null if never set.
 */
package com.nokia.cam.testo.rest.model;

import com.nsn.cf.cloud.rest.WrappedResult;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class TemplatePackageVersionsResultWrapper implements WrappedResult<Collection<String>> {

	public TemplatePackageVersionsResultWrapper() {
	}

	public TemplatePackageVersionsResultWrapper(Collection<String> result) {
		this.result = result;
	}

	@XmlElement
	public Collection<String> result;

	@Override
	public Collection<String> get() {
		return result;
	}
}
