/*
 * Checks that OperationCreate opens each zip entry only as often as needed and closes every stream
 * it opens. A ZipUtilsFactory subclass wraps the real ZipReader. It counts each getFileContent
 * call and keeps each returned stream in a set until that stream's close is called. The operation
 * is wired to a file-system store under a temporary folder, a freshly initialised ManifestUtil and
 * an ErrorHandler, and is then applied once.
 */
package com.nokia.cam.testo.operations;

import static com.nokia.cam.testo.rest.server.TestoServer.packageZip;
import static org.junit.Assert.assertEquals;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;
import com.nokia.cam.testo.contentstore.file.FileSystemContentStore;
import com.nokia.cam.testo.errorhandling.ErrorHandler;
import com.nokia.cam.testo.manifest.ManifestUtil;
import com.nokia.cam.testo.rest.model.TemplatePackageCreateParams;
import com.nokia.cam.testo.zip.ZipReader;
import com.nokia.cam.testo.zip.ZipUtilsFactory;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OperationCreateTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void createOpensEachEntryOnceAndClosesIt() throws Exception {
    final AtomicInteger opened = new AtomicInteger();
    // A concurrent set, so adds and removes made from different threads stay consistent.
    final Set<InputStream> unclosed = Sets.newConcurrentHashSet();
    ZipUtilsFactory zipUtilsFactory = new ZipUtilsFactory() {
      @Override
      public ZipReader createZipReader(InputStream zipStream) {
        final ZipReader reader = super.createZipReader(zipStream);
        return new ZipReader() {
          @Override
          public InputStream getFileContent(String fileName) {
            opened.incrementAndGet();
            // close removes this wrapper, the same object added to the set below. It removes
            // before delegating, so the stream counts as closed even if the inner close throws.
            InputStream stream = new FilterInputStream(reader.getFileContent(fileName)) {
              @Override
              public void close() throws IOException {
                unclosed.remove(this);
                super.close();
              }
            };
            unclosed.add(stream);
            return stream;
          }

          @Override
          public Collection<String> getFileList() {
            return reader.getFileList();
          }

          @Override
          public void close() throws Exception {
            reader.close();
          }
        };
      }
    };
    FileSystemContentStore store = new FileSystemContentStore();
    // The store writes under the JUnit temporary folder, which is removed after the test.
    store.setBaseDir(folder.getRoot().getPath());
    ManifestUtil manifestUtil = new ManifestUtil();
    manifestUtil.init();
    OperationCreate create = new OperationCreate(new TemplatePackageCreateParams(
        new ByteArrayInputStream(packageZip("pkg", null, ImmutableMap.of("docs/readme.txt", "hi")))));
    // The wrapped factory goes in here, so every entry the operation reads passes through the
    // counting reader.
    create.initUtils(zipUtilsFactory, manifestUtil, store, new ErrorHandler());

    // With no version in the manifest, the create makes only revision 1. TemplatePackageWriteTest
    // shows that a versioned create ends at revision 2.
    assertEquals("1", create.apply().getRevision());
    // MANIFEST is read once for the manifest, then each of the four entries once for the store.
    assertEquals(5, opened.get());
    // An empty set means every stream handed out was closed by the time apply returned.
    assertEquals(Collections.emptySet(), unclosed);
  }
}
