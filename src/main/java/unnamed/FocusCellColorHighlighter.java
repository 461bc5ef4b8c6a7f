/*
 * Paints cell-level selection for an ExtendedTableViewer. The constructor registers a
 * CellPaintListener for SWT.EraseItem, and that listener calls paintSelectedCell for the focus
 * cell and paintCell for the other selected cells. On Windows a desaturated list-selection color
 * is used for the non-focus cells, and HighlighterColorDisposeListener disposes it together with
 * the viewer's control. When focus moves, focusCellChanged redraws both the old and the new cell
 * so their backgrounds are repainted in the right style.
 */
package unnamed;

import org.eclipse.jface.viewers.FocusCellHighlighter;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Focus cell highlighter that looks different on Windows
 */
public class FocusCellColorHighlighter extends FocusCellHighlighter {

	/**
	 * Set only on Windows. It stays null elsewhere, and paintCell then uses the system gray
	 * instead.
	 */
	Color highlightColor;

	public FocusCellColorHighlighter(ExtendedTableViewer viewer) {

		super(viewer);

		listenForPaint(viewer);

		if (OperatingSystem.isWindows()) {

			// HighlighterColorDisposeListener disposes this color when the viewer's control is
			// disposed.
			highlightColor = Colors.desaturate(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));
			viewer.getControl().addDisposeListener(new HighlighterColorDisposeListener(this));
		}
	}

	final void paintSelectedCell(Event event, ViewerCell cell) {

		// On macOS the method returns early and leaves the SELECTED bit set, so the widget draws
		// its own selection.
		if (OperatingSystem.isMac())
			return;

		final GC gc = event.gc;

		// Uses the platform's list-selection colors, so the focus cell looks like a normal
		// selected row.
		Color backgroundSelectedCell = cell.getItem().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
		Color foregroundSelectedCell = cell.getItem().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);

		gc.setBackground(backgroundSelectedCell);
		gc.setForeground(foregroundSelectedCell);
		gc.fillRectangle(event.getBounds());

		/*
		 * Instruct the widget to not draw the selection because we already
		 * took care of it.
		 */
		event.detail &= ~SWT.SELECTED;
	}

	final void paintCell(Event event, ViewerCell cell) {

		final GC gc = event.gc;

		if (OperatingSystem.isWindows())
			gc.setBackground(highlightColor);
		else
			gc.setBackground(event.display.getSystemColor(SWT.COLOR_GRAY));

		// Keeps the row's own text color for this column, so only the background changes.
		gc.setForeground(cell.getViewerRow().getForeground(cell.getColumnIndex()));
		// Fills the cell's bounds, whereas paintSelectedCell fills the event's bounds.
		gc.fillRectangle(cell.getBounds());

		/*
		 * Instruct the widget to not draw the selection because we already
		 * took care of it.
		 */
		event.detail &= ~SWT.SELECTED;
	}

	private void listenForPaint(ExtendedTableViewer tableView) {

		Listener paintListener = new CellPaintListener(this, tableView);

		tableView.getControl().addListener(SWT.EraseItem, paintListener);
	}

	@Override
	protected void focusCellChanged(ViewerCell oldCell, ViewerCell newCell) {

		super.focusCellChanged(oldCell, newCell);

		if (oldCell != null) {

			Rectangle bounds = oldCell.getBounds();

			// For column 0 the redraw starts at x = 0 and is widened to cover the area left of the
			// cell. For example, x=20 and width=100 give x=0 and width=120. The area is also
			// extended one pixel upward.
			int x = oldCell.getColumnIndex() == 0 ? 0 : bounds.x;
			int width = oldCell.getColumnIndex() == 0 ? bounds.x + bounds.width : bounds.width;

			oldCell.getControl().redraw(x, bounds.y - 1, width, bounds.height + 1, true);
		}
		// The same redraw is done for the newly focused cell, so it picks up the focus-cell
		// painting.
		if (newCell != null) {

			Rectangle bounds = newCell.getBounds();

			int x = newCell.getColumnIndex() == 0 ? 0 : bounds.x;
			int width = newCell.getColumnIndex() == 0 ? bounds.x + bounds.width : bounds.width;

			newCell.getControl().redraw(x, bounds.y - 1, width, bounds.height + 1, true);
		}
	}
}
