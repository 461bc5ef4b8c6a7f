/*
 * Translates each collection view to and from the lowercase string key used in saved preferences.
 * An unknown key reads back as `TREE_VIEW`.
 */
package unnamed;

public enum DefaultCollectionView {
  TREE_VIEW, TABLE_VIEW, JSON_VIEW;

  protected String toKey() {
    switch (this) {
      case TREE_VIEW: return "tree_view";
      case TABLE_VIEW: return "table_view";
      case JSON_VIEW: return "json_view";
    }

    return "tree_view";
  }

  /**
   * A null key throws, because a string switch dereferences its argument.
   */
  protected static DefaultCollectionView fromKey(String key) {
    switch (key) {
      case "tree_view": return TREE_VIEW;
      case "table_view": return TABLE_VIEW;
      case "json_view": return JSON_VIEW;
    }

    return TREE_VIEW;
  }
}
