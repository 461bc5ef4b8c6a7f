package unnamed;

/**
 * Rely on each declared type rather than the method name; for example, getCursor returns a
 * SortComparator.
 */
public interface ToolContext {
	public void setConfig(ClientView session);

	public ConnectionManager getServer();

	public void disconnect();

	public AbstractTaskManager getDatabase();

	public TaskManager getCollections();

	public SortComparator getCursor();

	public DocumentNode getCollection(String collectionName);

	public void setSession(AbstractQuery session);

	public ValueAdapter getConnectionInfo();

	public CellEditorFactory getSettings();
}
