/*
 * Declares the JAX-RS contract for template packages under /templatepackages: reading a package by
 * id, revision or version, listing revisions and versions, creating and updating from multipart
 * uploads, deleting, downloading content and single artifacts, and adding or removing usage
 * references. Each method carries RESTEasy link annotations, so returned representations get links
 * whose rel names match the operations, filled from the representation's id, revision or filePath.
 * Swagger annotations document each operation. Reads answer JSON or XML; content and artifact
 * downloads answer raw octet streams.
 */
package com.nokia.cam.testo.rest.model;

import com.nsn.cam.rest.elproviders.SelfELProvider;
import com.nsn.cf.cloud.rest.GuiParams;
import com.nsn.cf.cloud.rest.annotations.AddRelLinks;
import com.nsn.cf.cloud.rest.annotations.Mandatory;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.io.InputStream;
import java.util.Collection;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.annotations.providers.NoJackson;
import org.jboss.resteasy.annotations.providers.multipart.MultipartForm;
import org.jboss.resteasy.links.LinkELProvider;
import org.jboss.resteasy.links.LinkResource;

@Path("/templatepackages")
public interface TemplatePackageService {
	/**
	 * This link is attached to TemplatePackageRef, the parent type, while the links below target
	 * TemplatePackageRepresentation.
	 */
	@GET
	@Path("/{id}")
	@AddRelLinks
	@LinkResource(value = TemplatePackageRef.class, rel = "getById", pathParameters = "${id}")
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	@ApiOperation(value = "Find TemplatePackageRepresentation by ID", response = TemplatePackageRepresentation.class)
	@NoJackson
	TemplatePackageRepresentation getById(
			@ApiParam(name = "id", value = "id of Templatepackage that needs to be fetched", required = true)
			@PathParam("id") String id);

	/**
	 * RESTEasy adds the link only when the constraint expression evaluates to true, and
	 * SelfELProvider supplies the context in which self.checkOperation is resolved; every
	 * operation below repeats this pattern. The revision strings come back inside the wrapper so
	 * they can be marshalled as a root element.
	 */
	@GET
	@AddRelLinks
	@LinkELProvider(SelfELProvider.class)
	@LinkResource(value = TemplatePackageRepresentation.class, rel = "revisions", constraint = "${self.checkOperation('revisions')}", pathParameters = "${id}")
	@Path("/{id}/revisions")
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	@ApiOperation(value = "revisions", response = Collection.class)
	@NoJackson
	TemplatePackageRevisionsResultWrapper revisions(
			@ApiParam(name = "id", value = "id", required = true)
			@PathParam("id") String id);

	/**
	 * Supplies the representation's self link, built from both its id and its revision, so a
	 * fetched package points at the exact revision it came from.
	 */
	@GET
	@AddRelLinks
	@LinkELProvider(SelfELProvider.class)
	@LinkResource(value = TemplatePackageRepresentation.class, rel = "self", constraint = "${self.checkOperation('getbyrevision')}", pathParameters = {"${id}", "${revision}"})
	@Path("/{id}/revisions/{revision}")
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	@ApiOperation(value = "getbyrevision", response = TemplatePackageRepresentation.class)
	@NoJackson
	TemplatePackageRepresentation getByRevision(
			@ApiParam(name = "id", value = "id", required = true)
			@PathParam("id") String id,
			@Mandatory
			@ApiParam(name = "revision", value = "revision", required = true)
			@PathParam("revision") String revision);

	/**
	 * Same shape as revisions, but over version strings and with its own wrapper type.
	 */
	@GET
	@AddRelLinks
	@LinkELProvider(SelfELProvider.class)
	@LinkResource(value = TemplatePackageRepresentation.class, rel = "versions", constraint = "${self.checkOperation('versions')}", pathParameters = "${id}")
	@Path("/{id}/versions")
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	@ApiOperation(value = "versions", response = Collection.class)
	@NoJackson
	TemplatePackageVersionsResultWrapper versions(
			@ApiParam(name = "id", value = "id", required = true)
			@PathParam("id") String id);

	@GET
	@AddRelLinks
	@LinkELProvider(SelfELProvider.class)
	@LinkResource(value = TemplatePackageRepresentation.class, rel = "getbyversion", constraint = "${self.checkOperation('getbyversion')}", pathParameters = {"${id}", "${version}"})
	@Path("/{id}/versions/{version}")
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	@ApiOperation(value = "getbyversion", response = TemplatePackageRepresentation.class)
	@NoJackson
	TemplatePackageRepresentation getByVersion(
			@ApiParam(name = "id", value = "id", required = true)
			@PathParam("id") String id,
			@Mandatory
			@ApiParam(name = "version", value = "version", required = true)
			@PathParam("version") String version);

	/**
	 * The link has no path parameters because the path is the collection root.
	 */
	@GET
	@AddRelLinks
	@LinkELProvider(SelfELProvider.class)
	@LinkResource(value = TemplatePackageRepresentation.class, rel = "list", constraint = "${self.checkOperation('list')}")
	@Path("/")
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	@ApiOperation(value = "list", response = Collection.class)
	@NoJackson
	Collection<TemplatePackageRepresentation> list();

	/**
	 * Reads the package from a multipart form and, although it returns the created representation,
	 * declares text/html as its response type.
	 */
	@POST
	@AddRelLinks
	@LinkELProvider(SelfELProvider.class)
	@LinkResource(value = TemplatePackageRepresentation.class, rel = "create", constraint = "${self.checkOperation('create')}")
	@Path("/")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.TEXT_HTML)
	@ApiOperation(value = "create", response = TemplatePackageRepresentation.class)
	@NoJackson
	TemplatePackageRepresentation create(
			@ApiParam(name = "createParam", value = "createParam", required = true)
			@MultipartForm TemplatePackageCreateParams createParam);

	/**
	 * Shares the /{id} path with getById and delete; JAX-RS chooses among them by HTTP method,
	 * POST here. The new content arrives in the multipart part read into
	 * TemplatePackageUpdateParams.
	 */
	@POST
	@AddRelLinks
	@LinkELProvider(SelfELProvider.class)
	@LinkResource(value = TemplatePackageRepresentation.class, rel = "update", constraint = "${self.checkOperation('update')}", pathParameters = "${id}")
	@Path("/{id}")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.TEXT_HTML)
	@ApiOperation(value = "update", response = TemplatePackageRepresentation.class)
	@NoJackson
	TemplatePackageRepresentation update(
			@ApiParam(name = "id", value = "id", required = true)
			@PathParam("id") String id,
			@ApiParam(name = "updateParam", value = "updateParam", required = true)
			@MultipartForm TemplatePackageUpdateParams updateParam);

	/**
	 * A void resource method makes JAX-RS answer 204 No Content on success.
	 */
	@DELETE
	@AddRelLinks
	@LinkELProvider(SelfELProvider.class)
	@LinkResource(value = TemplatePackageRepresentation.class, rel = "delete", constraint = "${self.checkOperation('delete')}", pathParameters = "${id}")
	@Path("/{id}")
	@ApiOperation(value = "delete")
	@GuiParams(criticalOperation="true")
	@NoJackson
	void delete(
			@ApiParam(name = "id", value = "id", required = true)
			@PathParam("id") String id);

	/**
	 * Returns a Response so the implementation can stream bytes and set headers; id and revision
	 * together select the stored package.
	 */
	@GET
	@AddRelLinks
	@LinkELProvider(SelfELProvider.class)
	@LinkResource(value = TemplatePackageRepresentation.class, rel = "content", constraint = "${self.checkOperation('content')}", pathParameters = {"${id}", "${revision}"})
	@Path("/{id}/content/{revision}")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	@ApiOperation(value = "content", response = InputStream.class)
	@NoJackson
	Response content(
			@ApiParam(name = "id", value = "id", required = true)
			@PathParam("id") String id,
			@Mandatory
			@ApiParam(name = "revision", value = "revision", required = true)
			@PathParam("revision") String revision);

	/**
	 * {filePath} is a plain template variable, which matches a single path segment, so a nested
	 * artifact path needs its slashes encoded to reach this method.
	 */
	@GET
	@AddRelLinks
	@LinkELProvider(SelfELProvider.class)
	@LinkResource(value = TemplatePackageRepresentation.class, rel = "viewartifact", constraint = "${self.checkOperation('viewartifact')}", pathParameters = {"${id}", "${revision}", "${filePath}"})
	@Path("/{id}/artifacts/{revision}/{filePath}")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	@ApiOperation(value = "viewartifact", response = InputStream.class)
	@NoJackson
	Response viewArtifact(
			@ApiParam(name = "id", value = "id", required = true)
			@PathParam("id") String id,
			@Mandatory
			@ApiParam(name = "revision", value = "revision", required = true)
			@PathParam("revision") String revision,
			@Mandatory
			@ApiParam(name = "filePath", value = "filePath", required = true)
			@PathParam("filePath") String filePath);
	
	/**
	 * entityUrl has no parameter annotation, so JAX-RS reads it from the request body, sent as
	 * JSON or XML.
	 */
	@POST
	@AddRelLinks
	@LinkELProvider(SelfELProvider.class)
	@LinkResource(value = TemplatePackageRepresentation.class, rel = "addusagereference", constraint = "${self.checkOperation('addusagereference')}", pathParameters = "${id}")
	@Path("/{id}/addusagereference")
	@Consumes({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	@ApiOperation(value = "addusagereference")
	@NoJackson
	void addUsageReference(
			@ApiParam(name = "id", value = "id", required = true)
			@PathParam("id") String id,
			@Mandatory
			@ApiParam(name = "entityUrl", value = "entityUrl", required = true) 
			String entityUrl);
	
	/**
	 * Mirrors addUsageReference at its own path: also POST, with the URL in the body.
	 */
	@POST
	@AddRelLinks
	@LinkELProvider(SelfELProvider.class)
	@LinkResource(value = TemplatePackageRepresentation.class, rel = "removeusagereference", constraint = "${self.checkOperation('removeusagereference')}", pathParameters = "${id}")
	@Path("/{id}/removeusagereference")
	@Consumes({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	@ApiOperation(value = "removeusagereference")
	@NoJackson
	void removeUsageReference(
			@ApiParam(name = "id", value = "id", required = true)
			@PathParam("id") String id,
			@Mandatory
			@ApiParam(name = "entityUrl", value = "entityUrl", required = true)
			String entityUrl);
}
