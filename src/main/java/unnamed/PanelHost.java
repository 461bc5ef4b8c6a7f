/*
 * Callback interface a search panel uses to reach its host for messages, node lookup, settings,
 * results and view state.
 */
package unnamed;

public interface PanelHost {

	void showMessage(String message);
	
	void showError(String message);
	
	void showStatus2(String message);
	
	BsonNode findNode(String name);
	
	ValueAdapter getSettings();
	
	CellEditorFactory getResults();
	
	void clearResults();
	
	void refreshView();
	
	void setBusy(boolean busy);
}
