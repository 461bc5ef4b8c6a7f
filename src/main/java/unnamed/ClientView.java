package unnamed;

/**
 * Callbacks through which task managers report results and progress to a view. It extends
 * UiThreadExecutor so that work can be posted to the UI thread.
 */
public interface ClientView extends UiThreadExecutor
{
  boolean isDisposed();

  void onNodeSelected(BsonNode node);

  void onNodeChange(BsonNode node, ChangeType key);

  void onFieldRemoved(BsonNode node);

  void onValueError(BsonNode node, Object oldValue, String errMsg);

  void onRenameError(BsonNode node, String oldName, String errMsg);

  void resetStatus();

  void finishWithInfo(String title, String text);

  void finishWithError(String title, String text);

  void refreshDocument(DocumentNode node);

  void refresh();

  void updateProgress(long current, long total);

  /**
   * Replaces an existing node at the client port
   * @param existing document
   * @param replacement
   */
  void replaceDocument(DocumentNode existing, DocumentNode replacement);

  void setResult(AbstractQuery query, boolean showCount);

  void revealDocument(DocumentNode doc);

  NamedGroup getResultNode();

  DocumentEditor getDocumentFilter();

  int nextDocumentCounter();

  void showInfo(String title, String text);

  void showError(String title, String text);

  /**
   * The default does nothing, so only views that show labels (ProgressTask) need to override it.
   */
  default void setLabelText(String text, int label) {
  }
}
