/*
 * Handles the close-operator button. It lowers the indent depth by one and moves the placeholder
 * row left to match. It then updates the reopen button, lays out again and rebuilds the query
 * text.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;

class OutdentListener extends SelectionAdapter {

	final QueryBuilderPanel panel;

	OutdentListener(QueryBuilderPanel panel) {
		super();
		this.panel = panel;
	}

	public void widgetSelected(SelectionEvent e) {
		// The guard keeps the depth from going below zero, so at depth 0 a click does nothing.
		if (panel.indentDepth > 0) {
			--panel.indentDepth;
			((GridLayout) panel.queryRow.getLayout()).marginLeft = panel.indentDepth * QueryBuilderPanel.INDENT_WIDTH;
			panel.reopenOperatorButton.setEnabled(panel.indentDepth < panel.getNextIndentLevel());
			panel.onSearch();
			panel.updateQueryText();
		}
	}

}
