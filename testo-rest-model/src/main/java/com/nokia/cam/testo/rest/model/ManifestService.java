/*
 * Declares the manifest REST resource under /manifests as a JAX-RS interface. It covers reading by
 * id in full or bounded form, listing everything, paged listing with or without field filters, and
 * create, update and delete. Every method produces JSON or XML. The RESTEasy @LinkResource
 * annotations register each method as the target of a named link relation (self, list,
 * listManifests, page, pageFiltered, create, update, delete) on the given entity class. Swagger
 * annotations describe each operation and its parameters.
 */
package com.nokia.cam.testo.rest.model;

import com.nokia.cam.testo.rest.testo.model.ModelTestoRoot;
import com.nsn.cam.rest.elproviders.SelfELProvider;
import com.nsn.cf.cloud.rest.ListFragment;
import com.nsn.cf.cloud.rest.annotations.AddRelLinks;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.util.Collection;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.jboss.resteasy.annotations.providers.NoJackson;
import org.jboss.resteasy.links.LinkELProvider;
import org.jboss.resteasy.links.LinkResource;
import org.jboss.resteasy.links.LinkResources;

/**
 * Specifies the manifest REST endpoints.
 * <p>
 * In addition to specifying endpoints with their request types, response
 * types and JAX-RS/RESTeasy-specific annotations, the methods are annotated
 * with Swagger annotations used for the API documentation.
 * <p>
 * No response status code is specified here.
 */

@Path("/manifests")
public interface ManifestService {
    
    /**
     * The literal "full" segment keeps this path distinct from /{id}, so both GET methods can
     * coexist for the same id.
     */
    @GET
    @Path("/{id}/full")
    @AddRelLinks
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(value = "Find ManifestRepresentation by ID", response = ManifestRepresentation.class)
    @NoJackson
    ManifestRepresentation getById(@ApiParam(name = "id", value = "id of Manifest that needs to be fetched", required = true) @PathParam("id") String id);

    
    /**
     * This method is registered as the self link of ManifestRef, with the ref's id filling the
     * {id} template. maxElementCount becomes -1 when the query parameter is absent.
     */
    @GET
    @Path("/{id}")
    @AddRelLinks
    @LinkResource(value = ManifestRef.class, rel = "self", pathParameters = "${id}")
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(value = "Find ManifestRepresentation by ID", response = ManifestRepresentation.class)
    @NoJackson
    ManifestRepresentation getByIdBounded(@ApiParam(name = "id", value = "id of Manifest that needs to be fetched", required = true) @PathParam("id") String id, @QueryParam("maxElementCount") @DefaultValue("-1") int maxElementCount);

    /**
     * The same method is the link target for two entity classes under different relation names:
     * list on ManifestRepresentation and listManifests on ModelTestoRoot.
     */
    @GET
    @Path("/")
    @AddRelLinks
    @LinkResources({ 
        @LinkResource(value = ManifestRepresentation.class, rel="list"), 
        @LinkResource(value = ModelTestoRoot.class, rel="listManifests") 
    })
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(value = "List ManifestRepresentations", response = ManifestRepresentation.class)
    @NoJackson
    Collection<ManifestRepresentation> list();

    @GET
    @Path("/page")
    @AddRelLinks
    @LinkResource(value = ManifestRepresentation.class, rel="page")
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(value = "List ManifestRepresentations", response = ManifestRepresentation.class)
    @NoJackson
    ListFragment<ManifestRepresentation> listPage(@QueryParam("pageNum") @DefaultValue("0") int pageNum, @QueryParam("pageSize") @DefaultValue("100") int pageSize, @QueryParam("maxElementCount") @DefaultValue("-1") int maxElementCount);

    /**
     * The four String filters have no default, so JAX-RS passes null for any filter the request
     * omits. The paging parameters default exactly as in listPage. This interface does not define
     * how the filter values are matched.
     */
    @GET
    @Path("/pageFiltered")
    @AddRelLinks
    @LinkResource(value = ManifestRepresentation.class, rel="pageFiltered")
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(value = "List ManifestRepresentations", response = ManifestRepresentation.class)
    @NoJackson
    ListFragment<ManifestRepresentation> listPageFiltered(@ApiParam(name = "name", value = "Filter by name", required = false) @QueryParam("name") String name,
                    @ApiParam(name = "description", value = "Filter by description", required = false) @QueryParam("description") String description,
                    @ApiParam(name = "version", value = "Filter by version", required = false) @QueryParam("version") String version,
                    @ApiParam(name = "applicationVersion", value = "Filter by applicationVersion", required = false) @QueryParam("applicationVersion") String applicationVersion,
                    @QueryParam("pageNum") @DefaultValue("0") int pageNum,
                    @QueryParam("pageSize") @DefaultValue("100") int pageSize,
                    @QueryParam("maxElementCount") @DefaultValue("-1") int maxElementCount);

    /**
     * The request body is read from JSON or XML into a ManifestRepresentation. The {id} in the
     * create link is resolved from the entity's id.
     */
    @POST
    @Path("/")
    @AddRelLinks
    @LinkResource(value = ManifestRepresentation.class, rel="create", pathParameters = "${id}")
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(value = "Create new Manifest", response = ManifestRepresentation.class)
    @NoJackson
    ManifestRepresentation create(@ApiParam(name = "rep", value = "representation of Manifest that needs to be created", required = true) ManifestRepresentation rep);

    /**
     * The path id and the body arrive as separate inputs. Nothing in this signature ties the
     * body's own id to the path value.
     */
    @PUT
    @Path("/{id}")
    @AddRelLinks
    @LinkResource(value = ManifestRepresentation.class, rel="update", pathParameters = "${id}")
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(value = "Update existing ManifestRepresentation", response = ManifestRepresentation.class)
    @NoJackson
    ManifestRepresentation update(@ApiParam(name = "id", value = "id of Manifest that needs to be fetched for update", required = true) @PathParam("id") String id,
                    @ApiParam(name = "rep", value = "representation of Manifest that needs to be updated", required = true) ManifestRepresentation rep);

    /**
     * The delete link is added only when the constraint ${self.checkOperation('delete')}, resolved
     * through SelfELProvider, evaluates to true for the entity.
     */
    @DELETE
    @Path("/{id}")
    @AddRelLinks
    @LinkELProvider( SelfELProvider.class )
    @LinkResource(value = ManifestRepresentation.class, rel="delete", constraint = "${self.checkOperation('delete')}", pathParameters = "${id}")
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(value = "Delete ManifestRepresentation by ID")
    @NoJackson
    void delete(@ApiParam(name = "id", value = "id of Manifest that needs to be deleted", required = true) @PathParam("id") String id);

}
