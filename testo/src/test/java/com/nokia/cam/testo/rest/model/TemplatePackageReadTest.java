/*
 * One TestoServer, started once for the class, serves every test. createPackages fills it with pkg
 * at three revisions and an empty package named other, and every test reads that shared state.
 * Tests that add usage references or stray files remove them in finally, so the other tests still
 * see the state createPackages left. Requests go over HTTP, and bodies are checked as raw strings,
 * so the expected JSON and XML fragments depend on exact field order and formatting.
 */
package com.nokia.cam.testo.rest.model;

import static com.nokia.cam.testo.rest.server.TestoServer.packageZip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;
import com.nokia.cam.testo.rest.server.TestoServer;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Listing and reading packages, revisions, versions, content and artifacts over HTTP.
 */
public class TemplatePackageReadTest {

  @ClassRule
  public static final TestoServer SERVER = new TestoServer();

  private static final String LINK = "{\"rel\":\"%s\",\"href\":\"http://localhost:%s/templatepackages/%s\"}";

  /** pkg: revision 1, version 1.0 as revision 2, update as revision 3 (head). */
  @BeforeClass
  public static void createPackages() throws Exception {
    // These are the files on top of those packageZip adds. Their extensions drive the content
    // types checked in viewArtifactPicksContentTypeByExtension.
    Map<String, String> files = ImmutableMap.of("conf/settings.json", "{\"a\":1}", "lib/Main.groovy", "println 1",
        "NOTES", "notes", "logo.png", "png");
    assertEquals(200, SERVER.postZip("/templatepackages", packageZip("pkg", "1.0", files)).statusCode());
    // Posting to the package path updates it. Only NOTES stays as an extra, so conf, lib and
    // logo.png are absent from the head revision.
    assertEquals(200, SERVER.postZip("/templatepackages/pkg", packageZip("pkg", null, ImmutableMap.of("NOTES", "new"))).statusCode());
    // A second package, so the list has more than one entry and other can take a reference without
    // touching pkg.
    assertEquals(200, SERVER.postZip("/templatepackages", packageZip("other", null, ImmutableMap.<String, String>of())).statusCode());
  }

  private static String get(String path) throws Exception {
    HttpResponse<String> response = SERVER.get(path, "application/json");
    // The body is the assertion message, so a failure shows the server's error text.
    assertEquals(response.body(), 200, response.statusCode());
    return response.body();
  }

  @Test
  public void listGivesEveryPackageWithReferences() throws Exception {
    // The reference is removed in finally, so later tests see other without references.
    SERVER.postJson("/templatepackages/other/addusagereference", "/applications/x");
    try {
      String list = get("/templatepackages");
      assertTrue(list, list.startsWith("[") && list.contains("\"name\":\"pkg\"") && list.contains("\"name\":\"other\""));
      assertTrue(list, list.contains("\"references\":[\"/applications/x\"]"));
    } finally {
      SERVER.postJson("/templatepackages/other/removeusagereference", "/applications/x");
    }
  }

  @Test
  public void getByIdReadsHeadWithLinksAllowedByReferences() throws Exception {
    String pkg = get("/templatepackages/pkg");
    // Takes the server's port from the first localhost URL in the body, to build the expected
    // links.
    String port = pkg.replaceAll("(?s).*localhost:(\\d+).*", "$1");
    // The head is revision 3, the unversioned update, so no version field appears.
    assertTrue(pkg, pkg.contains("\"revision\":\"3\"") && !pkg.contains("\"version\""));
    assertTrue(pkg, pkg.contains(String.format(LINK, "getById", port, "pkg")) && pkg.contains(String.format(LINK, "delete", port, "pkg")));
    SERVER.postJson("/templatepackages/pkg/addusagereference", "/applications/y");
    try {
      String referenced = get("/templatepackages/pkg");
      // Once referenced, the links array holds only getById, and delete is no longer offered.
      assertTrue(referenced, referenced.contains("\"links\":[" + String.format(LINK, "getById", port, "pkg") + "]"));
    } finally {
      SERVER.postJson("/templatepackages/pkg/removeusagereference", "/applications/y");
    }
    // The same resource asked for as XML. The root element and the link attributes are checked as
    // raw text.
    HttpResponse<String> xml = SERVER.get("/templatepackages/pkg", "application/xml");
    assertTrue(xml.headers().firstValue("Content-Type").get().startsWith("application/xml"));
    assertTrue(xml.body(), xml.body().contains("<testo_model_templatepackage><id>pkg</id><links rel=")
        && xml.body().contains("<links rel=\"getById\" href=\"http://localhost:" + port + "/templatepackages/pkg\"/>"));
  }

  @Test
  public void revisionsAndVersions() throws Exception {
    assertEquals("{\"result\":[\"1.0\"]}", get("/templatepackages/pkg/versions"));
    String revisions = get("/templatepackages/pkg/revisions");
    // Three quoted revision numbers, each 1, 2 or 3, in any order, so the test does not depend on
    // the order the store lists them.
    assertTrue(revisions, revisions.matches("\\{\"result\":\\[(\"[123]\",?){3}\\]\\}"));
    String first = get("/templatepackages/pkg/revisions/1");
    assertTrue(first, first.contains("\"revision\":\"1\"") && first.contains("\"version\":\"1.0\""));
    // The extra file logo.png is listed in the manifest with type other.
    assertTrue(first, first.contains("{\"name\":\"logo.png\",\"type\":\"other\"}"));
    // Version 1.0 maps to revision 2, not 1, because the versioned create stored its version as a
    // second revision.
    assertTrue(get("/templatepackages/pkg/versions/1.0").contains("\"revision\":\"2\""));
  }

  @Test
  public void contentZipsEveryFileOfTheRevision() throws Exception {
    HttpResponse<byte[]> response = SERVER.getBytes("/templatepackages/pkg/content/3");
    assertEquals(200, response.statusCode());
    assertEquals("application/zip", response.headers().firstValue("Content-Type").get());
    // The file name is the package id plus the revision: pkg and 3 give pkg3.zip.
    assertEquals("attachment; filename=pkg3.zip", response.headers().firstValue("Content-Disposition").get());
    Map<String, String> entries = new TreeMap<>();
    try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.body()))) {
      for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
        entries.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
      }
    }
    // TreeMap sorts the names. Only the files of revision 3 appear, without the conf, lib and
    // logo.png files of revision 1.
    assertEquals("[MANIFEST, NOTES, access.json, app.xml]", entries.keySet().toString());
    assertEquals("new", entries.get("NOTES"));
  }

  @Test
  public void viewArtifactPicksContentTypeByExtension() throws Exception {
    // The slash inside the artifact path is sent URL-encoded as %2F. Revision 1 is used because it
    // still holds all these files.
    assertArtifact("conf%2Fsettings.json", "application/json", "{\"a\":1}");
    assertArtifact("app.xml", "application/xml", "<app/>");
    assertArtifact("lib%2FMain.groovy", "text/plain", "println 1");
    assertArtifact("NOTES", "text/plain", "notes");
    assertArtifact("logo.png", "application/octet-stream", "png");
  }

  private static void assertArtifact(String path, String type, String content) throws Exception {
    HttpResponse<String> response = SERVER.get("/templatepackages/pkg/artifacts/1/" + path, "*/*");
    assertEquals(response.body(), 200, response.statusCode());
    // startsWith lets a charset parameter follow the media type.
    assertTrue(response.headers().firstValue("Content-Type").get().startsWith(type));
    assertEquals(content, response.body());
  }

  @Test
  public void unknownThingsAnswerTheStoresError() throws Exception {
    // A missing package gives 404. A missing revision, version or file gives 500. In each case the
    // body is the store's message.
    assertError("/templatepackages/nope", 404, "Repository does not exist: repository: nope");
    assertError("/templatepackages/nope/versions", 404, "Repository does not exist: repository: nope");
    assertError("/templatepackages/pkg/revisions/9", 500,
        "The requested file not found in content store: repository: pkg, revision: 9, file: MANIFEST");
    assertError("/templatepackages/pkg/versions/9.9", 500, "The given version not found: repository: pkg, version: 9.9");
    assertError("/templatepackages/pkg/artifacts/1/missing.txt", 500,
        "The requested file not found in content store: repository: pkg, revision: 1, file: missing.txt");
    assertError("/templatepackages/pkg/content/9", 500, "The revision to list files is invalid: repository: pkg, revision: 9");
  }

  @Test
  public void listFailureAnswersTheStoresError() throws Exception {
    // A plain file in the store directory makes the whole list fail with 404, naming the file as a
    // missing repository. The file is deleted in finally, and the list must then succeed without
    // it.
    Files.createFile(SERVER.storeDir.resolve("stray"));
    try {
      assertError("/templatepackages", 404, "Repository does not exist: repository: stray");
    } finally {
      Files.delete(SERVER.storeDir.resolve("stray"));
    }
    assertFalse(get("/templatepackages").contains("stray"));
  }

  private static void assertError(String path, int status, String message) throws Exception {
    HttpResponse<String> response = SERVER.get(path, "*/*");
    assertEquals(response.body(), status, response.statusCode());
    assertEquals(message, response.body());
  }
}
