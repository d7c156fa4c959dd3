/*
 * Runs the service as a JUnit resource for tests: before() makes a temp store directory, picks a
 * free port, passes both to the Spring context through system properties and copies standard error
 * into a buffer. The properties are set before the context is constructed, so they exist when it
 * starts. The request helpers prepend the resulting base URL and send through one shared
 * HttpClient, reading bodies as strings except in getBytes. after() closes the context, restores
 * standard error and deletes the store. packageZip and zip build in-memory archives for postZip.
 */
package com.nokia.cam.testo.rest.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.output.TeeOutputStream;
import org.junit.rules.ExternalResource;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts the context of TestoAppConfig on a temp store dir and a free port, and calls it over HTTP.
 */
public class TestoServer extends ExternalResource {

  /**
   * Delimits the single part in postZip; by the multipart rules it must not occur inside the zip
   * bytes.
   */
  private static final String BOUNDARY = "testo-boundary";

  /**
   * Public and set anew in before(); deleted with its contents in after().
   */
  public Path storeDir;
  private String base;
  private AnnotationConfigApplicationContext context;
  private final HttpClient client = HttpClient.newHttpClient();
  /**
   * Receives a copy of everything written to standard error while the rule is active.
   */
  private final ByteArrayOutputStream log = new ByteArrayOutputStream();
  /**
   * The original standard error, put back in after().
   */
  private PrintStream stderr;

  @Override
  protected void before() throws IOException {
    storeDir = Files.createTempDirectory("testo-store");
    int port;
    // Binding port 0 makes the OS choose a free port; the socket is closed again so the service
    // can bind it.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    System.setProperty("contentStore.filesystem.rootDir", storeDir.toString());
    System.setProperty("rest.server.port", Integer.toString(port));
    base = "http://localhost:" + port;
    stderr = System.err;
    // Autoflush makes each println reach the buffer at once, and the tee still writes to the
    // console.
    System.setErr(new PrintStream(new TeeOutputStream(stderr, log), true));
    context = new AnnotationConfigApplicationContext(TestoAppConfig.class);
  }

  @Override
  protected void after() {
    // Closed before standard error is restored, so shutdown output is still captured.
    context.close();
    System.setErr(stderr);
    FileUtils.deleteQuietly(storeDir.toFile());
  }

  /** What the service logged since the last call. */
  public String takeLog() {
    // ByteArrayOutputStream writes lock on the stream itself, so holding that lock keeps a write
    // from landing between toString and reset and being lost.
    synchronized (log) {
      String text = log.toString(StandardCharsets.UTF_8);
      log.reset();
      return text;
    }
  }

  public HttpResponse<String> get(String path, String accept) throws Exception {
    return send(HttpRequest.newBuilder(URI.create(base + path)).header("Accept", accept).GET());
  }

  public HttpResponse<byte[]> getBytes(String path) throws Exception {
    // Unlike the other helpers, this returns raw bytes and sends no Accept header.
    return client.send(HttpRequest.newBuilder(URI.create(base + path)).GET().build(), HttpResponse.BodyHandlers.ofByteArray());
  }

  public HttpResponse<String> delete(String path) throws Exception {
    return send(HttpRequest.newBuilder(URI.create(base + path)).DELETE());
  }

  public HttpResponse<String> postJson(String path, String body) throws Exception {
    return send(HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/json")
        .POST(HttpRequest.BodyPublishers.ofString(body)));
  }

  /** Posts the zip as the multipart field content. */
  public HttpResponse<String> postZip(String path, byte[] zip) throws Exception {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    // The blank line ends the part headers; the zip bytes follow unchanged.
    body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"content\"; filename=\"p.zip\"\r\n"
        + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
    body.write(zip);
    // The CRLF belongs to the delimiter, not to the file, and the trailing -- closes the body.
    body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
    return send(HttpRequest.newBuilder(URI.create(base + path))
        .header("Content-Type", "multipart/form-data; boundary=" + BOUNDARY)
        .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())));
  }

  private HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
    return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
  }

  /**
   * A valid package: MANIFEST naming the package (and the version, unless null), app.xml,
   * access.json and the extra files, listed as other unless they are directories.
   */
  public static byte[] packageZip(String name, String version, Map<String, String> extraFiles) throws IOException {
    // Starts with the two fixed artifacts, so each extra is appended with a leading comma.
    StringBuilder artifacts = new StringBuilder(
        "{\"name\":\"app.xml\",\"type\":\"applicationTemplate\"},{\"name\":\"access.json\",\"type\":\"defaultMachineAccess\"}");
    Map<String, String> files = new TreeMap<>(extraFiles);
    for (String extra : extraFiles.keySet()) {
      // With extras docs/ and docs/a.txt, only docs/a.txt gets an artifact entry, while both
      // become zip entries.
      if (!extra.endsWith("/")) {
        artifacts.append(",{\"name\":\"").append(extra).append("\",\"type\":\"other\"}");
      }
    }
    // A null version drops the key entirely: name p gives {"name":"p","description":"package
    // p","artifacts":[...]}.
    files.put("MANIFEST", "{\"name\":\"" + name + "\",\"description\":\"package " + name + "\""
        + (version == null ? "" : ",\"version\":\"" + version + "\"") + ",\"artifacts\":[" + artifacts + "]}");
    // These fixed files replace any extra with the same path.
    files.put("app.xml", "<app/>");
    files.put("access.json", "{\"user\":\"root\"}");
    return zip(files);
  }

  /** A zip of the given paths and contents. */
  public static byte[] zip(Map<String, String> files) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      for (Map.Entry<String, String> file : files.entrySet()) {
        // Each key becomes the entry path, so a key ending in / yields a directory entry.
        zip.putNextEntry(new ZipEntry(file.getKey()));
        zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
      }
    }
    // Read only after the try block has closed the stream, since closing writes the zip's central
    // directory.
    return bytes.toByteArray();
  }
}
