package unnamed;

/**
 * What the document panels need from the controller: the task managers, value adapter, editor
 * factory and comparator, the query parser, and the hand-over of tasks and explain results.
 */
public interface ToolContext {
	public void handleClientView(ClientView session);

	public ConnectionManager getConnectionManager();

	public void disconnect();

	public AbstractTaskManager getAbstractTaskManager();

	public TaskManager getTaskManager();

	public SortComparator createSortComparator();

	public DocumentNode parseQuery(String value);

	public void showQuery(AbstractQuery query);

	public ValueAdapter createValueAdapter();

	public CellEditorFactory getCellEditorFactory();
}
