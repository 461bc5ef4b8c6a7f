/*
 * Mouse handler for a label in the documents panel. Unless the label's data marks it as "exited",
 * it calls onShow on the panel and then either starts the text-selection handling or tells the
 * user to select one document.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;

class LabelClickEditListener extends MouseAdapter {
	final Label label;
	final DocumentsPanel documentsPanel;
	
	LabelClickEditListener(DocumentsPanel documentsPanel, Label label) {
		this.documentsPanel = documentsPanel;
		this.label = label;
	}
	
	public void mouseUp(MouseEvent e) {
		// A release is ignored only when the label's data equals "exited"; null or any other data
		// lets it through.
		if ("exited".equals(label.getData())) {
			return;
		} 
		
		documentsPanel.onShow();
		
		MenuState menuFlags = documentsPanel.getSelectionMenuFlags();
		// The panel's collapseEnabled flag decides the path; when it is off, an information box is
		// shown instead.
		if (menuFlags.collapseEnabled) {
			documentsPanel.onTextSelectionChanged();
		} else {
			MessageDialog.openInformation(documentsPanel.getShell(), "Remove", "Please select the specific document to edit.");
		}
	}
}
