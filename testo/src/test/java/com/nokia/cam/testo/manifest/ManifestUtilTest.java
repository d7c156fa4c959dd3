/*
 * Tests ManifestUtil in two ways. First, a manifest built with the builder is written and then
 * read back, and it must keep its name, description, versions, default extension templates and
 * artifacts. Second, a stream whose available() reports zero must still be parsed, so read must
 * not take that zero to mean an empty manifest. Each test calls init on a fresh instance before
 * any read or write.
 */
package com.nokia.cam.testo.manifest;

import static org.junit.Assert.assertEquals;

import com.nokia.cam.testo.rest.model.ArtifactRepresentation;
import com.nokia.cam.testo.rest.model.ManifestRepresentation;

import enums.testo.model.ArtifactType;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ManifestUtilTest {

  @Test
  public void writtenManifestReadsBack() {
    ManifestUtil manifestUtil = new ManifestUtil();
    manifestUtil.init();
    ManifestRepresentation manifest = ManifestRepresentation.builder().name("pkg").description("d").version("1.0")
        .applicationVersion("2.0").addDefaultExtensionTemplates("ext.xml")
        .addArtifacts(ArtifactRepresentation.builder().name("app.xml").type(ArtifactType.applicationTemplate).build())
        .addArtifacts(ArtifactRepresentation.builder().name("ext.xml").type(ArtifactType.extensionTemplate).build())
        .build();

    // The output of write goes straight into read, so the test covers the pair together and
    // compares the result field by field.
    ManifestRepresentation read = manifestUtil.read(manifestUtil.write(manifest));

    assertEquals("pkg", read.getName());
    assertEquals("d", read.getDescription());
    assertEquals("1.0", read.getVersion());
    assertEquals("2.0", read.getApplicationVersion());
    // List equals compares element by element in order, so both the order and each element's own
    // equals must survive the round trip.
    assertEquals(manifest.getDefaultExtensionTemplates(), read.getDefaultExtensionTemplates());
    assertEquals(manifest.getArtifacts(), read.getArtifacts());
  }

  @Test
  public void readTellsEmptinessByReadingNotByAvailable() {
    ManifestUtil manifestUtil = new ManifestUtil();
    manifestUtil.init();
    // Like a network stream: it has data, yet estimates none as available without blocking.
    FilterInputStream stream = new FilterInputStream(new ByteArrayInputStream("{\"name\":\"pkg\"}".getBytes(StandardCharsets.UTF_8))) {
      @Override
      public int available() {
        // The InputStream contract allows zero here even while bytes remain, so a read that
        // treated zero as empty would fail this test.
        return 0;
      }
    };

    // The JSON gives only a name, and read is expected to accept it and return that name.
    assertEquals("pkg", manifestUtil.read(stream).getName());
  }
}
