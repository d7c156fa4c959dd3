/* Stand-in for the platform's link list: resteasy-links' service discovery. */
package com.nsn.cam.rest.links;

import javax.xml.bind.annotation.XmlRootElement;

import org.jboss.resteasy.links.RESTServiceDiscovery;

@XmlRootElement
public class RESTAtomLinks extends RESTServiceDiscovery {

  private static final long serialVersionUID = 1L;
}
