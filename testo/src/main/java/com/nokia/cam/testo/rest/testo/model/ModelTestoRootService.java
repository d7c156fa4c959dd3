/*
 * JAX-RS resource at the root path. Its GET returns a new ModelTestoRoot as JSON or XML, and it is
 * linked from the Root resource under the rel testoModelServices.
 */
package com.nokia.cam.testo.rest.testo.model;

import com.nsn.cf.cloud.rest.Root;
import com.nsn.cf.cloud.rest.annotations.AddRelLinks;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.jboss.resteasy.links.LinkResource;

@Path("/")
public class ModelTestoRootService{

  public ModelTestoRootService(){
  }
  

  @GET
  @AddRelLinks
  @LinkResource(value = Root.class, rel = "testoModelServices")
  @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
  public ModelTestoRoot get(){
    return new ModelTestoRoot();
  }
}
