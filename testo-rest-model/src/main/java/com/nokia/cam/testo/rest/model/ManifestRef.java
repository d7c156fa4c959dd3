/*
 * Minimal reference to a manifest: an id inherited from RefBase plus a mandatory name.
 * ManifestService uses it as the target of the self link. ManifestRepresentation extends it, so
 * full manifests reuse the same id and name handling.
 */
package com.nokia.cam.testo.rest.model;

import com.nsn.cf.cloud.model.general.CamDocumentationRuntime;
import com.nsn.cf.cloud.rest.NamedRef;
import com.nsn.cf.cloud.rest.annotations.Mandatory;
import com.nsn.cf.cloud.rest.expected.RefBase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.jboss.resteasy.annotations.providers.NoJackson;

@CamDocumentationRuntime(getRawContent = "It describes the template package.")
@XmlRootElement(name = "_ref")
@XmlType(name = "_ref")
@NoJackson
@XmlAccessorType(XmlAccessType.NONE)
public class ManifestRef extends RefBase implements NamedRef {

    @XmlElement(required = true)
    @Mandatory
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ManifestRef() {
    }

    /**
     * The id is set through the RefBase setter, so this class stores only the name itself.
     */
    public ManifestRef(String id, String name) {
        setId(id);
        setName(name);
    }
}
