package enums.testo.model;

/**
 * The types of the artifacts that a template package lists in its MANIFEST.
 */
public enum ArtifactType {
  applicationTemplate,
  extensionTemplate,
  defaultMachineAccess,
  resourceTemplate,
  other
}
