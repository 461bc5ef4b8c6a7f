package unnamed;

/**
 * The kind of change reported through ClientView.onNodeChange.
 */
public enum ChangeType {
  FIELD_REMOVED, VALUE_EDITED, FIELD_RENAMED,
  KEY_ADDED, NEW_VALUE_ADDED,
  ELEMENT_REMOVED, ELEMENT_ADDED
}
