/*
 * Checks through the class-wide server rule that a freshly started service with an empty temp
 * store lists no packages.
 */
package com.nokia.cam.testo.rest.server;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.ClassRule;
import org.junit.Test;

public class TestoAppConfigTest {

  /**
   * As a ClassRule, one server start and stop serves every test in the class.
   */
  @ClassRule
  public static final TestoServer SERVER = new TestoServer();

  @Test
  public void startsAndListsNoPackages() throws Exception {
    HttpResponse<String> response = SERVER.get("/templatepackages", "application/json");
    assertEquals(200, response.statusCode());
    assertEquals("[]", response.body());
  }
}
