/*
 * Stand-in for the platform's configuration factory: a proxy of a ConfigDefinition interface that
 * looks each @Property key up in the @ConfigSources order.
 */
package com.nsn.cam.config.factory;

import com.nsn.cam.config.api.ConfigSources;
import com.nsn.cam.config.api.Mandatory;
import com.nsn.cam.config.api.Property;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConfigFactory {

  private static final Pattern SYS = Pattern.compile("\\$\\{sys:([^}]+)\\}");

  private ConfigFactory() {
  }

  public static <T> T getConfig(final Class<T> definition) {
    final String[] sources = definition.getAnnotation(ConfigSources.class).sources();
    return definition.cast(Proxy.newProxyInstance(definition.getClassLoader(), new Class<?>[] {definition},
        (proxy, method, args) -> {
          if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : definition.getName();
          }
          String key = method.getAnnotation(Property.class).value();
          for (String source : sources) {
            String value = lookup(source, key, definition.getClassLoader());
            if (value != null) {
              return value;
            }
          }
          if (method.isAnnotationPresent(Mandatory.class)) {
            throw new IllegalStateException("Mandatory configuration key not found: " + key);
          }
          return null;
        }));
  }

  private static String lookup(String source, String key, ClassLoader loader) throws IOException {
    if (source.equals("system.properties")) {
      return System.getProperty(key);
    }
    if (source.equals("environment.variables")) {
      return System.getenv(key);
    }
    if (source.startsWith("classpath:")) {
      try (InputStream in = loader.getResourceAsStream(source.substring("classpath:".length()))) {
        return in == null ? null : load(in).getProperty(key);
      }
    }
    if (source.startsWith("file:")) {
      Matcher matcher = SYS.matcher(source.substring("file:".length()));
      StringBuffer file = new StringBuffer();
      while (matcher.find()) {
        String value = System.getProperty(matcher.group(1));
        if (value == null) {
          return null;
        }
        matcher.appendReplacement(file, Matcher.quoteReplacement(value));
      }
      Path path = Paths.get(matcher.appendTail(file).toString());
      if (!Files.isRegularFile(path)) {
        return null;
      }
      try (InputStream in = Files.newInputStream(path)) {
        return load(in).getProperty(key);
      }
    }
    throw new IllegalArgumentException("Unknown configuration source: " + source);
  }

  private static Properties load(InputStream in) throws IOException {
    Properties properties = new Properties();
    properties.load(in);
    return properties;
  }
}
