package unnamed;

/**
 * Callbacks through which task managers report results and progress to a view. It extends
 * UiThreadExecutor so that work can be posted to the UI thread.
 */
public interface ClientView extends UiThreadExecutor
{
  boolean isDisposed();

  void notifyNodeAdded(BsonNode node);

  void notifyNodeChanged(BsonNode node, ChangeType key);

  void notifyNodeRemoved(BsonNode node);

  void notifyValueChanged(BsonNode node, Object oldValue, String newDisplayValue);

  void notifyNameChanged(BsonNode node, String oldValue, String newName);

  void resetStatus();

  void notifyEntryAdded(String oldId, String newId);

  void notifyEntryRemoved(String oldId, String newId);

  void notifyDocumentUpdated(DocumentNode node);

  void refresh();

  void updateProgress(long current, long total);

  /**
   * Replaces an existing node at the client port
   * @param existing document
   * @param replacement
   */
  void notifyDocumentReplaced(DocumentNode existing, DocumentNode replacement);

  void notifyRetrieval(AbstractQuery query, boolean disableReplaceH);

  void revealDocument(DocumentNode doc);

  NamedGroup getResultNode();

  DocumentEditor getDocumentFilter();

  int nextDocumentCounter();

  void notifyCollectionAdded(String databaseName, String id);

  void notifyCollectionRemoved(String currentDatabase, String name);

  /**
   * The default does nothing, so only views that highlight edits need to override it.
   */
  default void highlightName(String modifiedField, int lastEditResult) {
  }
}
