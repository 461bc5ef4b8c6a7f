/*
 * Handles SWT.EraseItem events for a table viewer. For items drawn as selected, it finds the cell
 * under the event and lets the highlighter paint it, using the selected-cell style only for the
 * focus cell.
 */
package unnamed;

import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Cell erase listener, paints selected cells
 */
class CellPaintListener implements Listener {

	final ExtendedTableViewer viewer;
	final FocusCellColorHighlighter highlighter;

	CellPaintListener(FocusCellColorHighlighter highlighter,
			ExtendedTableViewer viewer) {

		this.highlighter = highlighter;
		this.viewer = viewer;
	}

	@Override
	public void handleEvent(Event event) {

		// Only erase events that carry the SELECTED bit are handled; all others are left to the
		// widget's normal painting.
		if ((event.detail & SWT.SELECTED) > 0) {

			ViewerCell cell = highlighter.getFocusCell();
			ViewerCell itemCell = viewer.getCellFromWidget(event.item, event.index);

			// cell is null when no cell has focus, so every selected cell then gets the plain
			// highlight.
			if (cell != null && itemCell.equals(cell))
				highlighter.paintSelectedCell(event, itemCell);
			else
				highlighter.paintCell(event, itemCell);
		}
	}

}
