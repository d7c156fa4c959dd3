/*
 * Stand-in for the platform's base of a model reference: its id, its links and the operations
 * allowed on it, which link constraints ask through checkOperation.
 */
package com.nsn.cf.cloud.rest.expected;

import com.google.common.collect.Maps;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jboss.resteasy.links.RESTServiceDiscovery;

@XmlTransient
@XmlAccessorType(XmlAccessType.NONE)
public class RefBase {

  @XmlElement
  private String id;

  @XmlElement(name = "links")
  private RESTServiceDiscovery links;

  private final Map<String, Boolean> allowedOperations = Maps.newConcurrentMap();

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void allowOperation(String operation, boolean allowed) {
    allowedOperations.put(operation, allowed);
  }

  /**
   * False for an operation that was never allowed.
   */
  public boolean checkOperation(String operation) {
    return allowedOperations.getOrDefault(operation, false);
  }
}
