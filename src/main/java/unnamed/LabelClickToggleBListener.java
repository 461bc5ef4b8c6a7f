/*
 * Mouse handler for a label that calls onShow on the documents panel and then collapses the
 * selected nodes without their descendants, unless the label's data is "exited".
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;

class LabelClickToggleBListener extends MouseAdapter {
	final Label label;
	final DocumentsPanel documentsPanel;
	
	LabelClickToggleBListener(DocumentsPanel documentsPanel, Label label) {
		this.documentsPanel = documentsPanel;
		this.label = label;
	}
	
	public void mouseUp(MouseEvent e) {
		if ("exited".equals(label.getData())) {
			return;
		} 
		
		documentsPanel.onShow();
		
		// false limits the collapse to the selected nodes themselves.
		documentsPanel.collapseSelected(false);
	}
}
