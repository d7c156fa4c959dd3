/* Stand-in for the platform's self-check of another component; it holds the component's URL. */
package com.nsn.cam.rest.selfcheck;

public class ComponentDependencyChecker implements Checker {

  private final String name;
  private final String url;

  private ComponentDependencyChecker(String name, String url) {
    this.name = name;
    this.url = url;
  }

  public static ComponentDependencyChecker jobservice(String url) {
    return new ComponentDependencyChecker("jobservice", url);
  }
}
