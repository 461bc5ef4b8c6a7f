package unnamed;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.FocusCellHighlighter;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;

/**
 * Customized version of {@link FocusCellHighlighter} that draws a double
 * border around the focus cell.
 */
public class FocusCellBorderHighlighter extends FocusCellHighlighter {
	
	private ViewerCell lastCell=null;
	
	/**
	 * Creates a focus cell highlighter for the given viewer. It listens to
	 * the erase events of the viewer's control and draws the border.
	 * 
	 * @param viewer
	 *            The viewer the focus cell highlighter works for.
	 */
	public FocusCellBorderHighlighter(ColumnViewer viewer) {
		super(viewer);
		attachListener(viewer);
	}
	
	/**
	 * Draws two rectangles, the inner one inset by 2 px on each side. For example, 100x20 bounds
	 * give an inner 96x16 rectangle at (x+2, y+2). Clearing SELECTED keeps the native selection
	 * background from being painted for this cell.
	 */
	final void drawFocusBorder(Event event, ViewerCell cell) {
		GC gc = event.gc;
		Rectangle bounds = event.getBounds();
		gc.drawRectangle(bounds.x, bounds.y, bounds.width, bounds.height);
		gc.drawRectangle(bounds.x+2, bounds.y+2, bounds.width-4, bounds.height-4);
		event.detail &= ~SWT.SELECTED;
	}
	
	final void ignoreEvent(Event event, ViewerCell cell) {
	}
	
	private void attachListener(ColumnViewer viewer) {
		final FocusCellListener listener = new FocusCellListener( this );
		// Borders are drawn from EraseItem, so the drawing happens before the item's own contents
		// are painted.
		viewer.getControl().addListener( SWT.EraseItem, listener );
	}
  
  protected Color getSelectedCellBackgroundColor(ViewerCell cell) 
  {
    return null; 
  }

  protected Color getSelectedCellForegroundColor(ViewerCell cell) 
  {
    return null; 
  }

  @Override
  protected void focusCellChanged(ViewerCell cell) 
  {
    super.focusCellChanged(cell);
    
    if (cell != null) {
      Rectangle rect = cell.getBounds();
      // For column 0 the redraw starts at x = 0 and reaches the cell's right edge, which also
      // covers any area left of the cell. For example, x = 20 and width = 80 redraws 0 to 100.
      int from = cell.getColumnIndex() == 0 ? 0 : rect.x;
      int to = cell.getColumnIndex() == 0 ? rect.x + rect.width : rect.width;
      cell.getControl().redraw(from, rect.y, to, rect.height, true);
    }
    
    // The previously focused cell is also redrawn so that its old border is erased.
    if (lastCell != null) {
      Rectangle rect = lastCell.getBounds();
      int from = lastCell.getColumnIndex() == 0 ? 0 : rect.x;
      int to = lastCell.getColumnIndex() == 0 ? rect.x + rect.width : rect.width;
      lastCell.getControl().redraw(from, rect.y, to, rect.height, true);
    }
    // Stored after both redraws, so the next change can clear this cell's border.
    lastCell = cell;    
  }
}
