/*
 * Mouse handler for a label that calls onShow on the documents panel and then onDocumentMoved,
 * unless the label's data is "exited".
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;

class LabelClickRefreshListener extends MouseAdapter {
	final Label label;
	final DocumentsPanel documentsPanel;
	
	LabelClickRefreshListener(DocumentsPanel documentsPanel, Label label) {
		this.documentsPanel = documentsPanel;
		this.label = label;
	}
	
	public void mouseUp(MouseEvent e) {
		// The string comparison is null-safe, so a label with no data still triggers the action.
		if ("exited".equals(label.getData())) {
			return;
		} 
		
		documentsPanel.onShow();
		documentsPanel.onDocumentMoved();
	}
}
