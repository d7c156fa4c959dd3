/*
 * Drives create, update, delete and usage-reference calls against one shared TestoServer. It
 * checks statuses, bodies, the files left in the store directory and the server log. takeLog is
 * called once before an action to drop earlier entries, then again to get only that action's log.
 * assertOrder searches that log for the notification and job lines in sequence. Each test uses its
 * own package name, so no test depends on another's packages.
 */
package com.nokia.cam.testo.rest.model;

import static com.nokia.cam.testo.rest.server.TestoServer.packageZip;
import static com.nokia.cam.testo.rest.server.TestoServer.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;
import com.nokia.cam.testo.rest.server.TestoServer;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Create, update, delete and usage references over HTTP, with their notifications and jobs.
 */
public class TemplatePackageWriteTest {

  @ClassRule
  public static final TestoServer SERVER = new TestoServer();

  /**
   * Manifest entries for the two files in FILES, used to write manifests by hand in
   * createRejectsInvalidPackages.
   */
  private static final String APP = "{\"name\":\"app.xml\",\"type\":\"applicationTemplate\"}";
  private static final String ACCESS = "{\"name\":\"access.json\",\"type\":\"defaultMachineAccess\"}";
  /**
   * The two package files with no MANIFEST. with adds one, and on its own it is the zip with no
   * manifest.
   */
  private static final Map<String, String> FILES = ImmutableMap.of("app.xml", "<a/>", "access.json", "{}");

  private static HttpResponse<String> create(String name, String version, Map<String, String> extra) throws Exception {
    return SERVER.postZip("/templatepackages", packageZip(name, version, extra));
  }

  /**
   * Each line is searched from the end of the previous match, so the lines must appear in this
   * order, though other text may lie between them. For example, the log "A x B" passes for A then
   * B, but fails for B then A.
   */
  private static void assertOrder(String log, String... lines) {
    int from = 0;
    for (String line : lines) {
      int at = log.indexOf(line, from);
      assertTrue("missing in order: " + line + "\n" + log, at >= 0);
      from = at + line.length();
    }
  }

  @Test
  public void createStoresPackageAndVersion() throws Exception {
    SERVER.takeLog();
    // With a version, the create makes two revisions. The response shows revision 2, and the log
    // holds CREATED lines for revisions 1 and 2.
    HttpResponse<String> response = create("created", "1.0", ImmutableMap.of("docs/readme.txt", "hi", "empty/sub/", ""));
    assertEquals(response.body(), 200, response.statusCode());
    // The create response is labelled text/html even though its body holds JSON fields.
    assertTrue(response.headers().firstValue("Content-Type").get().startsWith("text/html"));
    assertTrue(response.body(), response.body().contains("\"name\":\"created\"") && response.body().contains("\"revision\":\"2\""));
    // Files are stored per revision under the package's revisions/n directory in the store.
    assertTrue(Files.isRegularFile(SERVER.storeDir.resolve("created/revisions/1/docs/readme.txt")));
    assertEquals("{\"result\":[\"1.0\"]}", SERVER.get("/templatepackages/created/versions", "application/json").body());
    assertOrder(SERVER.takeLog(), "CREATED /templatepackages/created/revisions/1", "CHANGED /templatepackages",
        "CREATED /templatepackages/created/revisions/2", "CHANGED /templatepackages",
        "name: Create template package: created, entity: /templatepackages/created");
  }

  @Test
  public void updateWritesAndDeletesInOneRevision() throws Exception {
    // Revision 1 holds old.txt and kept.txt. The update drops old.txt, changes kept.txt and adds
    // new.txt.
    create("updated", null, ImmutableMap.of("old.txt", "old", "kept.txt", "v1"));
    SERVER.takeLog();
    HttpResponse<String> response = SERVER.postZip("/templatepackages/updated",
        packageZip("updated", null, ImmutableMap.of("kept.txt", "v2", "new.txt", "new")));
    assertEquals(response.body(), 200, response.statusCode());
    assertTrue(response.body(), response.body().contains("\"revision\":\"2\""));
    // The dropped file is gone from revision 2 but still readable from revision 1, as checked
    // below.
    assertFalse(Files.exists(SERVER.storeDir.resolve("updated/revisions/2/old.txt")));
    assertEquals("v2", SERVER.get("/templatepackages/updated/artifacts/2/kept.txt", "*/*").body());
    assertEquals("old", SERVER.get("/templatepackages/updated/artifacts/1/old.txt", "*/*").body());
    assertEquals("{\"result\":[\"1\",\"2\"]}",
        SERVER.get("/templatepackages/updated/revisions", "application/json").body().replace("\"2\",\"1\"", "\"1\",\"2\""));
    assertOrder(SERVER.takeLog(), "CREATED /templatepackages/updated/revisions/2", "CHANGED /templatepackages",
        "name: Update template package: updated, entity: /templatepackages/updated");
  }

  @Test
  public void deleteRemovesPackageThenNotifies() throws Exception {
    create("deleted", null, ImmutableMap.<String, String>of());
    SERVER.takeLog();
    // Delete answers 204. A second delete finds no repository and gives 404 with the store's
    // message.
    assertEquals(204, SERVER.delete("/templatepackages/deleted").statusCode());
    assertFalse(Files.exists(SERVER.storeDir.resolve("deleted")));
    assertOrder(SERVER.takeLog(), "DELETED /templatepackages/deleted/revisions/1", "CHANGED /templatepackages",
        "name: Delete template package, entity: /templatepackages/deleted");
    HttpResponse<String> again = SERVER.delete("/templatepackages/deleted");
    assertEquals(404, again.statusCode());
    assertEquals("Repository does not exist: repository: deleted", again.body());
  }

  @Test
  public void usageReferenceBlocksDeleteUntilRemoved() throws Exception {
    create("used", null, ImmutableMap.<String, String>of());
    SERVER.takeLog();
    assertEquals(204, SERVER.postJson("/templatepackages/used/addusagereference", "/applications/a1").statusCode());
    // Adding or removing a reference logs a CHANGED line for the package itself.
    assertTrue(SERVER.takeLog().contains("CHANGED /templatepackages/used"));
    HttpResponse<String> refused = SERVER.delete("/templatepackages/used");
    // While a reference exists, delete gives 409, names the references and leaves the package
    // directory in place.
    assertEquals(409, refused.statusCode());
    assertEquals("Delete is disallowed. Instantiated application references: [/applications/a1]", refused.body());
    assertTrue(Files.exists(SERVER.storeDir.resolve("used")));
    assertEquals(204, SERVER.postJson("/templatepackages/used/removeusagereference", "/applications/a1").statusCode());
    assertTrue(SERVER.takeLog().contains("CHANGED /templatepackages/used"));
    assertEquals(204, SERVER.delete("/templatepackages/used").statusCode());
  }

  @Test
  public void maintenanceModeRefusesWrites() throws Exception {
    // Setting this system property puts the running server into maintenance mode, as the 503s
    // show. It is cleared in finally because the server is shared with the other tests.
    System.setProperty("maintenance.mode", "true");
    try {
      HttpResponse<String> refused = create("maintained", null, ImmutableMap.<String, String>of());
      assertEquals(503, refused.statusCode());
      assertEquals("CAM is in maintenance mode, service unavailable.", refused.body());
      assertEquals(503, SERVER.postJson("/templatepackages/maintained/addusagereference", "/a").statusCode());
      assertFalse(Files.exists(SERVER.storeDir.resolve("maintained")));
    } finally {
      System.clearProperty("maintenance.mode");
    }
  }

  @Test
  public void conflictsAndMismatches() throws Exception {
    // This first create, with version 1.0, sets up both conflicts below: the same name again, and
    // the same version again.
    create("twice", "1.0", ImmutableMap.<String, String>of());
    HttpResponse<String> exists = create("twice", null, ImmutableMap.<String, String>of());
    assertEquals(409, exists.statusCode());
    assertEquals("Repository to create already exist: repository: twice", exists.body());
    HttpResponse<String> version = SERVER.postZip("/templatepackages/twice", packageZip("twice", "1.0", ImmutableMap.<String, String>of()));
    assertEquals(409, version.statusCode());
    assertEquals("Template package version already exists: repository: twice, version: 1.0", version.body());
    // When the path id and the manifest name differ, the answer is 500, not 409.
    HttpResponse<String> otherId = SERVER.postZip("/templatepackages/other", packageZip("twice", null, ImmutableMap.<String, String>of()));
    assertEquals(500, otherId.statusCode());
    assertEquals("Manifest content and provided repository ID do not match: id: other, manifestName: twice", otherId.body());
  }

  @Test
  public void createRejectsInvalidPackages() throws Exception {
    // FILES has no MANIFEST at all.
    assertRejected(FILES, "Manifest file not found in provided Zip: MANIFEST");
    assertRejected(with(""), "Manifest is empty");
    // Bodies are matched with contains, so only a fragment of the parser's message is given.
    assertRejected(with("not json"), "Unexpected char");
    assertRejected(with("{\"name\":\"bad\",\"artifacts\":[" + ACCESS + "]}"),
        "Template package (bad), Missing applicationTemplate artifact.");
    // Two artifacts of type defaultMachineAccess, both named access.json.
    assertRejected(with("{\"name\":\"bad\",\"artifacts\":[" + APP + "," + ACCESS + ","
        + "{\"name\":\"access.json\",\"type\":\"defaultMachineAccess\"}]}"),
        "Template package (bad), More then one defaultMachineAccess artifact: [access.json, access.json]");
    // gone.txt has no type and no file in the zip.
    assertRejected(with("{\"name\":\"bad\",\"artifacts\":[" + APP + "," + ACCESS + ",{\"name\":\"gone.txt\"}]}"),
        "Some artifacts are missing from the archive: [gone.txt]");
    // extra.txt is in the zip but not in the manifest.
    assertRejected(ImmutableMap.<String, String>builder().putAll(with("{\"name\":\"bad\",\"artifacts\":[" + APP + "," + ACCESS + "]}"))
        .put("extra.txt", "x").build(), "Some artifacts are not defined in the manifest: [extra.txt]");
    assertRejected(with("{\"name\":\"bad\",\"defaultExtensionTemplates\":[\"app.xml\"],\"artifacts\":[" + APP + "," + ACCESS + "]}"),
        "Template package (bad), Missing app.xml extension template.");
    // None of the rejected creates left a package directory behind.
    assertFalse(Files.exists(SERVER.storeDir.resolve("bad")));
  }

  private static Map<String, String> with(String manifest) {
    return ImmutableMap.<String, String>builder().putAll(FILES).put("MANIFEST", manifest).build();
  }

  private static void assertRejected(Map<String, String> files, String message) throws Exception {
    // zip rather than packageZip, so the MANIFEST is exactly the one given, or absent.
    HttpResponse<String> response = SERVER.postZip("/templatepackages", zip(files));
    assertEquals(response.body(), 500, response.statusCode());
    assertTrue(response.body(), response.body().contains(message));
  }
}
