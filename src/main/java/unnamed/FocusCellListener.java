/*
 * Handles erase events of the viewer's control so the focus border is drawn only on the focused
 * cell. Events without the SELECTED bit are left alone; for selected items the cell at event.index
 * must match both the focus cell's item and the cell itself, since the same column in another row
 * is a different cell, otherwise the highlighter ignores the event.
 */
package unnamed;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class FocusCellListener implements Listener {

	final FocusCellBorderHighlighter highlighter;

	FocusCellListener(FocusCellBorderHighlighter highlighter) {
		this.highlighter = highlighter;
	}

	public void handleEvent(Event event) {
		if ((event.detail & SWT.SELECTED) > 0) {
			ViewerCell focusCell = highlighter.getFocusCell();
			if (focusCell == null) {
				return;
			}
			ViewerRow viewerRow = focusCell.getViewerRow();
			Assert.isNotNull(viewerRow,
					"Internal structure invalid. Item without associated row is not possible."); //$NON-NLS-1$
			ViewerCell eventCell = viewerRow.getCell(event.index);
			if (event.item == focusCell.getItem() && eventCell.equals(focusCell)) {
				highlighter.drawFocusBorder(event, eventCell);
			} else {
				highlighter.ignoreEvent(event, eventCell);
			}
		}
	}
}
