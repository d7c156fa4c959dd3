/*
 * Checks FileSystemContentStore on a fresh directory for each test. setUp makes repository repo,
 * whose first createFiles call holds a.txt and dir/b.txt. Each test then calls the store and
 * compares the returned revision numbers, sorted listings, contents read back and files left under
 * the base directory. A failing call must throw a specific exception with a fixed message and
 * leave the head revision unchanged. Concurrent writers must keep each other's files.
 */
package com.nokia.cam.testo.contentstore.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.nokia.cam.testo.contentstore.api.ContentStoreFile;
import com.nokia.cam.testo.contentstore.exceptions.ConflictingFilesException;
import com.nokia.cam.testo.contentstore.exceptions.ContentStoreException;
import com.nokia.cam.testo.contentstore.exceptions.ContentStoreFilesDoNotExistException;
import com.nokia.cam.testo.contentstore.exceptions.InvalidContentStoreNameException;
import com.nokia.cam.testo.contentstore.exceptions.InvalidRevisionException;
import com.nokia.cam.testo.contentstore.exceptions.InvalidVersionException;
import com.nokia.cam.testo.contentstore.exceptions.RepositoryDoesNotExistException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSystemContentStoreTest {

  /**
   * JUnit makes this folder before each test and deletes it after, so no store state carries over
   * between tests.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private FileSystemContentStore store;
  private File base;

  @Before
  public void setUp() throws IOException {
    base = folder.newFolder("store");
    store = new FileSystemContentStore();
    store.setBaseDir(base.getPath());
    store.createRepository("repo");
    // This first write makes revision 1, and every test counts from it: the next trunk write
    // returns "2".
    store.createFiles("repo", Arrays.asList(file("a.txt", "a1"), file("dir/b.txt", "b1")));
  }

  private static ContentStoreFile file(String path, String content) {
    // The stream is used up once read, so a new ContentStoreFile is built for every call rather
    // than reused.
    return new ContentStoreFile(path, new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
  }

  private static String read(ContentStoreFile file) throws IOException {
    try (InputStream in = file.getContent()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  private static String sorted(Collection<String> values) {
    // A TreeSet orders the paths and drops duplicates, so listings compare as text whatever order
    // the store returns them in, e.g. {dir/b.txt, a.txt} gives "[a.txt, dir/b.txt]".
    return new TreeSet<>(values).toString();
  }

  @Test
  public void deleteFilesMakesRevisionWithoutThem() throws IOException {
    // Deleting b makes revision 2. That revision has no dir folder at all, while revision 1 still
    // serves b1.
    assertEquals("2", store.deleteFiles("repo", Collections.singletonList("dir/b.txt")));
    assertEquals("[a.txt]", sorted(store.listFiles("repo")));
    assertFalse(new File(base, "repo/revisions/2/dir").exists());
    assertEquals("b1", read(store.getFileFromRevision("repo", "1", "dir/b.txt")));
    try {
      store.deleteFiles("repo", Collections.singletonList("dir/b.txt"));
      fail();
    } catch (ContentStoreFilesDoNotExistException e) {
      // Deleting a path that is already gone throws and makes no new revision, so head stays 2.
      assertEquals("2", store.getHeadRevision("repo"));
    }
  }

  @Test
  public void getHeadRevisionFollowsTrunkLinksOnly() {
    // A repository that does not exist gives head "0" rather than an exception.
    assertEquals("0", store.getHeadRevision("missing"));
    assertEquals("1", store.getHeadRevision("repo"));
    // The version takes the next revision number (2), but that revision is off trunk. Head stays
    // 1, and the next trunk write gets 3, so trunk and versions draw from one counter.
    assertEquals("2", store.createVersion("repo", null, "v1"));
    assertEquals("1", store.getHeadRevision("repo"));
    assertEquals("3", store.updateFiles("repo", Collections.singletonList(file("c.txt", "c")), Collections.<String>emptyList()));
    assertEquals("3", store.getHeadRevision("repo"));
  }

  @Test
  public void getVersionFindsTheRevisionTheVersionGot() {
    try {
      store.createVersion("repo", "9", "v1");
      fail();
    } catch (InvalidRevisionException e) {
      // The exception's message is just the revision that was asked for.
      assertEquals("9", e.getMessage());
    }
    store.createVersion("repo", "1", "v1");
    // getVersion maps the revision the version created (2) back to its name; a trunk revision
    // gives null.
    assertEquals("v1", store.getVersion("repo", "2"));
    assertNull(store.getVersion("repo", "1"));
  }

  @Test
  public void listFilesFromVersionListsItsCopy() throws IOException {
    store.createVersion("repo", "1", "v1");
    store.updateFiles("repo", Collections.singletonList(file("a.txt", "a2")), Collections.singletonList("dir/b.txt"));
    // Trunk has since changed a.txt and dropped dir/b.txt, yet the version still lists both and
    // serves the old a1, while trunk lists only a.txt.
    assertEquals("[a.txt, dir/b.txt]", sorted(store.listFilesFromVersion("repo", "v1")));
    assertEquals("a1", read(store.getFileFromVersion("repo", "v1", "a.txt")));
    assertEquals("[a.txt]", sorted(store.listFiles("repo")));
    try {
      store.listFilesFromVersion("repo", "v2");
      fail();
    } catch (InvalidVersionException e) {
      assertEquals("The version to list files does not exist: repository: repo, version: v2", e.getMessage());
    }
  }

  @Test
  public void revisionsLinkUnchangedFilesToTheirRevision() throws IOException {
    store.updateFiles("repo", Collections.singletonList(file("a.txt", "a2")), Collections.<String>emptyList());
    // An unchanged file in revision 2 is stored as a file with the .cslnk suffix. Its text is the
    // repository-relative path of the revision that wrote the file, and getFileFromRevision
    // follows it to give b1.
    assertEquals("revisions/1/dir/b.txt", Utils.utils().readStringFromFile(new File(base, "repo/revisions/2/dir/b.txt.cslnk")));
    assertEquals("b1", read(store.getFileFromRevision("repo", "2", "dir/b.txt")));
    assertEquals("a2", read(store.getFile("repo", "a.txt")));
    assertEquals("a1", read(store.getFileFromRevision("repo", "1", "a.txt")));
    try {
      // Naming a.txt both to write and to delete is a conflict: the call throws and head stays at
      // 2.
      store.updateFiles("repo", Collections.singletonList(file("a.txt", "x")), Collections.singletonList("a.txt"));
      fail();
    } catch (ConflictingFilesException e) {
      assertEquals("2", store.getHeadRevision("repo"));
    }
  }

  @Test
  public void pathsStayInsideTheStore() {
    // This directory sits beside the store, so the names below reach a folder that exists on disk,
    // and the calls must still refuse them.
    new File(folder.getRoot(), "outside").mkdirs();
    try {
      store.createRepository("../outside");
      fail();
    } catch (InvalidContentStoreNameException e) {
      assertEquals("The given content store name is invalid: name: ../outside", e.getMessage());
    }
    try {
      // Even with that directory present, the repository is reported as missing.
      store.listRevisions("../outside");
      fail();
    } catch (RepositoryDoesNotExistException e) {
      assertEquals("Repository does not exist: repository: ../outside", e.getMessage());
    }
    try {
      store.createFiles("repo", Collections.singletonList(file("../../escape.txt", "x")));
      fail();
    } catch (ContentStoreException e) {
      assertEquals("The given file path is invalid: file: ../../escape.txt", e.getMessage());
      // The rejected path leaves no new revision: revision 1 is still the only one.
      assertEquals("[1]", sorted(store.listRevisions("repo")));
    }
    try {
      store.getFileFromRevision("repo", "1", "../../../outside/x");
      fail();
    } catch (ContentStoreFilesDoNotExistException e) {
      // The rejected write above left no escape.txt in the temporary root.
      assertFalse(new File(folder.getRoot(), "escape.txt").exists());
    }
    try {
      store.createVersion("repo", "1", "../../escape");
      fail();
    } catch (InvalidVersionException e) {
      assertEquals("The given version is invalid: repository: repo, version: ../../escape", e.getMessage());
    }
  }

  @Test
  public void failedWriteIsReported() {
    // A stream that fails on its first read, as a dropped connection would. The store must report
    // it as a ContentStoreException naming the file.
    InputStream broken = new InputStream() {
      @Override
      public int read() throws IOException {
        throw new IOException("connection reset");
      }
    };
    try {
      store.createFiles("repo", Collections.singletonList(new ContentStoreFile("c.txt", broken)));
      fail();
    } catch (ContentStoreException e) {
      assertEquals("The file could not be written: file: c.txt", e.getMessage());
    }
  }

  @Test
  public void concurrentWritersKeepEachOthersFiles() throws Exception {
    // Two threads each make 25 single-file revisions under their own folder, x/ or y/. With the 2
    // files from setUp, the head must list 2 + 25 + 25 = 52 files, so no writer may drop the
    // other's file.
    ExecutorService pool = Executors.newFixedThreadPool(2);
    List<Future<Void>> writers = new ArrayList<>();
    for (final String writer : Arrays.asList("x", "y")) {
      writers.add(pool.submit(() -> {
        for (int i = 0; i < 25; i++) {
          store.createFiles("repo", Collections.singletonList(file(writer + "/" + i, writer)));
        }
        return null;
      }));
    }
    for (Future<Void> done : writers) {
      // get rethrows a writer's exception wrapped in ExecutionException, which fails the test.
      done.get();
    }
    pool.shutdown();
    assertEquals(52, store.listFiles("repo").size());
  }
}
