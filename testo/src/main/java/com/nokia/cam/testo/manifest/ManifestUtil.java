package com.nokia.cam.testo.manifest;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.nokia.cam.testo.rest.model.ArtifactRepresentation;
import com.nokia.cam.testo.rest.model.ManifestRepresentation;
import com.nsn.cam.fl.jaxb.JaxbHelpers;
import com.nsn.cam.rest.JsonProvider;
import com.nsn.cam.task.SneakyThrow;
import com.nsn.cam.util.ExceptionUtils;
import com.nsn.cam.util.LoggerUtils;
import com.nsn.cam.util.base.Checked;

import enums.testo.model.ArtifactType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.SequenceInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.ws.rs.core.MediaType;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.persistence.jaxb.JAXBContextFactory;
import org.slf4j.Logger;

/**
 * This class provides methods to read and write Manifest Representations from/to Streams.
 * Performs syntax verification.
 */
public class ManifestUtil {

  /**
   * Manifest
   */
  public static final String MANIFEST_FILE_NAME = "MANIFEST";

  /**
   * Manifest Encoding
   */
  public static final Charset MANIFEST_ENCODING = StandardCharsets.UTF_8;
  /**
   * Template Package
   */
  public static final String TEMPLATE_PACKAGE = "Template package (";
  private static final Logger LOG = LoggerUtils.getLogger();
  /**
   * Prefix and postfix wrap the bare manifest JSON in the root key that include-root expects, e.g.
   * {"name":"a"} becomes {"manifestRepresentation":{"name":"a"}}.
   */
  private static final String ROOT_ELEMENT_PREFIX = "{\"manifestRepresentation\":";
  private static final String ROOT_ELEMENT_POSTFIX = "}";


  /**
   * One unmarshaller is shared by all calls; read locks on it because JAXB unmarshallers are not
   * thread-safe. init must run before read.
   */
  private Unmarshaller unmarshaller;
  private JsonProvider jsonProvider;


  /**
   * Manifest Util constructor.
   */
  public ManifestUtil() {
    // This provider is used only for writing; reading goes through the unmarshaller.
    this.jsonProvider = new JsonProvider.ClientJsonProvider();
  }

  /**
   * Initiates the unmarshaller with the needed properties.
   */
  @PostConstruct
  public void init() {
    // Runs after construction, so a context or property failure surfaces as ManifestException at
    // startup rather than on the first read.
    initUnmarshaller();
  }

  /**
   * Creates the Unmarshaller.
   *
   * @throws ManifestException if any exception occurred
   */
  private void initUnmarshaller() throws ManifestException {
    try {
      JAXBContext jc = createJaxbContext();
      this.unmarshaller = createUnmarshaller(jc);
      // These settings make EclipseLink parse JSON instead of XML, map keys starting with "@" to
      // attributes and require the root key that addRootElementToStream adds.
      this.unmarshaller.setProperty("eclipselink.media-type", MediaType.APPLICATION_JSON);
      this.unmarshaller.setProperty("eclipselink.json.attribute-prefix", "@");
      this.unmarshaller.setProperty("eclipselink.json.include-root", true);
    } catch (Exception e) {
      // The root cause message goes to the log and the new exception, while the full chain is kept
      // as its cause.
      LOG.error("Error during unmarshaller initialization: " + ExceptionUtils.getRootCauseOf(e).getMessage());
      throw new ManifestException(ExceptionUtils.getRootCauseOf(e).getMessage(), e);
    }
  }

  /**
   * Creates the unmarshaller that is able to validate the Manifest Representation as well during unmarshalling.
   *
   * @param jc JAXBContext
   * @return Unmarshaller
   */
  protected Unmarshaller createValidatingUnmarshaller(JAXBContext jc) {
    return JaxbHelpers.createValidatingUnmarshaller(jc);
  }

  /**
   * Creates an unmarshaller object.
   *
   * @param jc JAXBContext
   * @return Unmarshaller
   */
  protected Unmarshaller createUnmarshaller(JAXBContext jc) {
    try {
      return jc.createUnmarshaller();
    } catch (JAXBException e) {
      // JAXBException is checked, so it is passed to SneakyThrow to keep this method free of a
      // throws clause.
      throw SneakyThrow.sneakyThrow(e);
    }
  }

  /**
   * Creates JAXBContext.
   *
   * @return the created JAXBContext
   * @throws JAXBException if any exception occurred
   */
  protected JAXBContext createJaxbContext() throws JAXBException {
    // The EclipseLink factory is called directly so the eclipselink.* properties apply whatever
    // JAXB provider is configured.
    return JAXBContextFactory.createContext(new Class<?>[]{ManifestRepresentation.class}, null);
  }


  /**
   * Reads a Manifest representation from stream.
   *
   * @param stream InputStream
   * @return the created ManifestRepresentation
   * @throws ManifestException if any exception occurred
   */
  public ManifestRepresentation read(InputStream stream) throws ManifestException {
    try {
      // An empty stream is rejected before parsing to give a clear "Manifest is empty" message.
      // The catch below rewraps it, so every exception leaves this method as
      // ManifestFormatException. The first byte is read and pushed back, since available() is
      // only an estimate and may be 0 for a stream that has data.
      PushbackInputStream pushbackStream = new PushbackInputStream(stream);
      int firstByte = pushbackStream.read();
      if (firstByte == -1) {
        ManifestFormatException manifestFormatException = new ManifestFormatException("Manifest is empty");
        LOG.warn("Error during manifest format validation: " + manifestFormatException.getMessage());
        throw manifestFormatException;
      }
      pushbackStream.unread(firstByte);
      // Wrapping must happen after the emptiness check, since the wrapped stream is never empty.
      InputStream streamWithRootElement = addRootElementToStream(pushbackStream);

      JAXBElement<ManifestRepresentation> manifest;
      // Only the unmarshal call is locked; stream wrapping needs no lock.
      synchronized (unmarshaller) {
        manifest = unmarshaller.unmarshal(new StreamSource(streamWithRootElement), ManifestRepresentation.class);
      }


      // The JAXBElement wrapper is dropped; callers get only the manifest object.
      return manifest.getValue();

    } catch (Exception e) {
      LOG.error("Error during manifest format validation: " + ExceptionUtils.getRootCauseOf(e).getMessage());
      throw new ManifestFormatException(ExceptionUtils.getRootCauseOf(e).getMessage(), e);
    }
  }

  /**
   * Handle Manifest JSON roots.
   *
   * @param stream InputStream
   * @return InputStream
   */
  private InputStream addRootElementToStream(InputStream stream) {
    // Order matters: prefix, then the caller's bytes, then the closing brace, all read as one
    // stream.
    List<InputStream> streams = Arrays.asList(
      new ByteArrayInputStream(ROOT_ELEMENT_PREFIX.getBytes(MANIFEST_ENCODING)),
      stream,
      new ByteArrayInputStream(ROOT_ELEMENT_POSTFIX.getBytes(MANIFEST_ENCODING)));
    return new SequenceInputStream(Collections.enumeration(streams));
  }

  /**
   * Checks if the file collection includes necessary files.
   *
   * @param manifest manifest that should passes the check
   * @param files files that should passe the check
   * @throws ManifestContentException if any exception occurred
   */
  public void checkZipContentForManifest(ManifestRepresentation manifest, Collection<String> files)
    throws ManifestException {

    // Exactly one applicationTemplate and exactly one defaultMachineAccess artifact are required;
    // zero or two or more fail.
    checkIfArtifactTypePresentExactlyOnce(manifest, ArtifactType.applicationTemplate);
    checkIfArtifactTypePresentExactlyOnce(manifest, ArtifactType.defaultMachineAccess);

    // Runs before the file comparison, so a missing extension template is reported even when files
    // also differ.
    checkDefaultExtensionTemplatesExists(manifest);

    // Duplicate names are rejected here, because the set used in the comparison would otherwise
    // hide them.
    Set<String> artifactSet = transformArtifactCollectionToSet(manifest);

    Set<String> fileSet = Sets.newHashSet();
    fileSet.addAll(files);
    // The MANIFEST entry is part of the archive but never listed as an artifact, so it is left out
    // of the comparison.
    fileSet.remove(MANIFEST_FILE_NAME);

    // Names are compared as exact strings, so archive paths must equal artifact names.
    checkDifferenceArtifactsAndZipContent(artifactSet, fileSet, manifest.getName());
  }

  /**
   * Checks if all listed extension templates exist and are extension templates.
   *
   * @param manifest ManifestRepresentation
   */
  private void checkDefaultExtensionTemplatesExists(final ManifestRepresentation manifest) {
    // An empty list of default extension templates passes without any check.
    for (final String extensionTemplateName : manifest.getDefaultExtensionTemplates()) {

      Optional<ArtifactRepresentation> extTemplate = Iterables.tryFind(manifest.getArtifacts(), new Predicate<ArtifactRepresentation>
        () {
        @Override
        public boolean apply(ArtifactRepresentation input) {
          // Both name and type must match; an artifact with the right name but another type still
          // fails.
          return Checked.equals(input.getName(), extensionTemplateName)
            && Checked.equals(input.getType(), ArtifactType.extensionTemplate);

        }
      });

      if (!extTemplate.isPresent()) {
        ManifestContentException manifestContentException =
          new ManifestContentException(
            TEMPLATE_PACKAGE + manifest.getName() + "), Missing " + extensionTemplateName + " extension template.");
        LOG.warn("Error during manifest content validation: " + manifestContentException.getMessage());
        throw manifestContentException;
      }
    }
  }

  /**
   * Checks the difference of Artifacts and Zip content.
   *
   * @param artifactSet Set<String>
   * @param fileSet Set<String>
   * @param name String
   */
  private void checkDifferenceArtifactsAndZipContent(Set<String> artifactSet, Set<String> fileSet,
                                                     String name) {
    StringBuilder message = new StringBuilder();
    String logPrefix = "Problem with template package (" + name + "):";

    // Names listed in the manifest but absent from the archive.
    Sets.SetView<String> artifactsMissingFromArchive = Sets.difference(artifactSet, fileSet);

    if (!artifactsMissingFromArchive.isEmpty()) {
      String str = "Some artifacts are missing from the archive: " + artifactsMissingFromArchive.toString();
      LOG.warn("{} Error during manifest content validation: {}", logPrefix, str);
      message.append(str);
      message.append(System.lineSeparator());
    }

    // Archive files not listed in the manifest.
    Sets.SetView<String> filesMissingFromManifest = Sets.difference(fileSet, artifactSet);

    if (!filesMissingFromManifest.isEmpty()) {
      String str = "Some artifacts are not defined in the manifest: " + filesMissingFromManifest.toString();
      LOG.warn("{} Error during manifest content validation: {}", logPrefix, str);
      message.append(str);
      message.append(System.lineSeparator());
    }

    // Both differences are gathered before throwing, so one exception reports both kinds, each
    // ending with a line separator.
    if (message.length() > 0) {
      throw new ManifestContentException(logPrefix + System.lineSeparator() + message.toString());
    }
  }

  /**
   * Transforms Artifact Collection to Set of Artifacts.
   *
   * @param manifest ManifestRepresentation
   * @return Set<String>
   */
  private Set<String> transformArtifactCollectionToSet(ManifestRepresentation manifest) {
    // A lazy view that is iterated only once below.
    Collection<String> artifacts = Collections2.transform(manifest.getArtifacts(),
      new Function<ArtifactRepresentation, String>() {
        @Override
        public String apply(ArtifactRepresentation artifact) {
          return artifact.getName();
        }
      });

    Set<String> artifactSet = Sets.newHashSet();

    for (String artifact : artifacts) {
      // add returns false for a name already seen, so the first duplicate aborts the check.
      if (!artifactSet.add(artifact)) {

        ManifestContentException manifestContentException = new ManifestContentException(
          "Duplicated artifact in manifest (" + manifest.getName() + "): " + artifact);

        LOG.warn("Error during manifest content validation: " + manifestContentException.getMessage());

        throw manifestContentException;
      }
    }
    return artifactSet;
  }

  /**
   * Checks if a artifact type exists exactly once in the manifest representation.
   *
   * @param manifest the manifest that should pass the check
   * @param artifactType the type of the artifact that should be in the manifest check
   * @throws ManifestContentException
   */
  private void checkIfArtifactTypePresentExactlyOnce(ManifestRepresentation manifest, final ArtifactType artifactType) {
    // Lazy filtered view; isEmpty and size evaluate the predicate again over all artifacts.
    Collection<ArtifactRepresentation> filteredArtifacts =
      Collections2.filter(manifest.getArtifacts(), new Predicate<ArtifactRepresentation>() {
        @Override
        public boolean apply(ArtifactRepresentation artifact) {
          return Checked.equals(artifact.getType(), artifactType);
        }
      });
    // These names are used only in the "More then one" message.
    Collection<String> filteredArtifactNames = Collections2.transform(filteredArtifacts,
      new Function<ArtifactRepresentation, String>() {
        @Override
        public String apply(ArtifactRepresentation artifact) {
          return artifact.getName();
        }
      });

    // Zero matches give a "Missing" error; two or more list every matching name.
    if (filteredArtifacts.isEmpty()) {

      ManifestContentException manifestContentException =
          new ManifestContentException(
              TEMPLATE_PACKAGE + manifest.getName() + "), Missing " + artifactType.name() + " artifact.");

      LOG.warn("Error during manifest content validation: " + manifestContentException.getMessage());
      throw manifestContentException;

    } else if (filteredArtifacts.size() > 1) {

      ManifestContentException manifestContentException =
          new ManifestContentException(TEMPLATE_PACKAGE + manifest.getName()
          + "), More then one " + artifactType.name()
          + " artifact: " + filteredArtifactNames.toString());

      // The exception itself is concatenated, so the log line holds its class name as well as its
      // message.
      LOG.warn("Error during manifest content validation: " + manifestContentException);

      throw manifestContentException;

    }
  }

  /**
   * Writes a Manifest representation to the manifest file.
   *
   * @param manifest ManifestRepresentation
   * @return InputStream
   * @throws ManifestException if any exception occurred
   */
  public InputStream write(ManifestRepresentation manifest) throws ManifestException {
    try {
      String manifestJsonString = provideManifestJsonString(manifest);
      // Encoded as UTF-8, the same charset read uses.
      return new ByteArrayInputStream(manifestJsonString.getBytes(MANIFEST_ENCODING));
    } catch (ManifestException e) {
      // A ManifestException is already wrapped, so it is rethrown unchanged; only other exceptions
      // get wrapped below.
      LOG.error("Error during provide manifest json: " + e.getMessage());
      throw e;
    } catch (Exception e) {
      LOG.error("Error during provide manifest json: " + ExceptionUtils.getRootCauseOf(e).getMessage());
      throw new ManifestException(ExceptionUtils.getRootCauseOf(e).getMessage(), e);
    }
  }

  /**
   * Provide manifestJsonString.
   *
   * @param manifest Manifest
   * @return json String
   * @throws ManifestException if any exception occurred
   */
  public String provideManifestJsonString(ManifestRepresentation manifest) throws ManifestException {
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      jsonProvider.writeTo(manifest, ManifestRepresentation.class, ManifestRepresentation.class, null,
        MediaType.APPLICATION_JSON_TYPE, null, bos);

      // Decoded with the manifest charset so the returned string matches the bytes written.
      return bos.toString(MANIFEST_ENCODING.name());

    } catch (Exception e) {
      LOG.error("Error during provide manifest json: " + ExceptionUtils.getRootCauseOf(e).getMessage());
      throw new ManifestException(ExceptionUtils.getRootCauseOf(e).getMessage(), e);
    }
  }
}
