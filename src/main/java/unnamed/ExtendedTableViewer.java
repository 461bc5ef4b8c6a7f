package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;
import org.pmw.tinylog.Logger;

/**
 * <p>
 * Since this class must access a non-public method declared in the superclass
 * of {@link TableViewerFocusCellManager} (setFocusCell:void), we must resort
 * to using Java reflection in order to look up the method.
 * 
 */
public class ExtendedTableViewer extends TableViewer {

	/**
	 * Our reference to the non-public setFocusCell:void method, looked up using
	 * reflection; if the lookup fails, we write an error log message and
	 * simply refuse to invoke it.
	 */
	private Method setFocusCellMethod = null;
	
	/**
	 * The focus cell manager this instance will use; we will pass this
	 * in every time we actually invoke the setFocusCell method.
	 */
	private TableViewerFocusCellManager focusCellManager = null;
	
	/**
	 * We delegate to our super-class immediately.
	 * @param table
	 */
	public ExtendedTableViewer(Table table) {
		super(table);
	}
	
	/**
	 * Returns the cell at the given column of the row belonging to the
	 * given item widget.
	 * 
	 * @param widget
	 * @param columnIndex
	 * @return
	 */
	public ViewerCell getCellFromWidget(Widget widget, int columnIndex) {
		// The widget must be an item of this viewer's control, since the row is looked up from it.
		return getViewerRowFromItem(widget).getCell(columnIndex);
	}
	
	/**
	 * <p>
	 * Stores the focus cell manager and looks up its setFocusCell method.
	 * </p>
	 * <p>
	 * Note: if the lookup fails, we make an error log entry and we do
	 * nothing else.
	 * </p>
	 * 
	 * @param theFocusCellManager the manager to pass to setFocusCell
	 */
	public void setFocusCellManager(final TableViewerFocusCellManager theFocusCellManager) {
		// The manager is stored even if the lookup below fails. selectCell then returns early
		// because the method handle stays null.
		this.focusCellManager = theFocusCellManager;
		
		//
		// grab the method on whose behalf we will work
		//
		try {
			// getDeclaredMethod finds only methods declared on that exact class, not inherited
			// ones, so the lookup targets the superclass where setFocusCell is declared.
			final Class<?> focusManagerSuperclass =
				TableViewerFocusCellManager.class.getSuperclass();
			this.setFocusCellMethod =
				focusManagerSuperclass.getDeclaredMethod("setFocusCell", ViewerCell.class);
		} catch (final NoSuchMethodException nsmex) {
			Logger.error("Failed to get handle on setFocusCell!");
			return;
		}
		
		// The method is not public, so without this invoke would throw IllegalAccessException.
		this.setFocusCellMethod.setAccessible(true);
	}
	
	/**
	 * Select and move focus to the cell at row {@code rowIndex} and column
	 * {@code columnIndex}. 
	 * 
	 * @param rowIndex may be negative or greater than the table row count,
	 *                 which will be interpreted as either the first row or
	 *                 the last row, respectively
	 * @param columnIndex as above, but for the columns
	 */
	public void selectCell(int rowIndex, int columnIndex) {
		// Without a method handle, not even the row is selected.
		if (null == this.setFocusCellMethod) {
			return;
		}
		
		if (getTable().getColumnCount() == 0) {
			// there are no columns yet
			return;
		}
		
		// These checks must come before clamping. With zero rows the clamp would produce -1 and
		// getItem would throw.
		if (getTable().getItemCount() == 0) {
			// there are no rows yet
			return;
		}
		
		// For example, with 5 rows, -3 becomes 0 and 7 becomes 4.
		if (rowIndex < 0) {
			rowIndex = 0;
		} else if (rowIndex >= getTable().getItemCount()) {
			rowIndex = getTable().getItemCount() - 1;
		}
		
		final TableItem rowItem = getTable().getItem(rowIndex);
		final ViewerRow rowViewerRow = getViewerRowFromItem(rowItem);
		
		//
		// make selection
		//
		final IStructuredSelection selection =
			new StructuredSelection(rowViewerRow.getItem().getData());
		// The row is selected and revealed first. A focus failure below leaves this selection in
		// place.
		setSelection(selection, true);
		
		if (columnIndex < 0) {
			columnIndex = 0;
		} else if (columnIndex >= getTable().getColumnCount()) {
			columnIndex = getTable().getColumnCount() - 1;
		}
		
		//
		// now set the focused cell
		//
		
		try {
			// Failures are only logged, and no exception reaches the caller.
			this.setFocusCellMethod.invoke(this.focusCellManager, rowViewerRow.getCell(columnIndex));
		} catch (final IllegalAccessException illax) {
			Logger.error(illax.getMessage());
		} catch (final InvocationTargetException itex) {
			Logger.error(itex.getMessage());
		} catch (final Exception ex) {
			Logger.error(ex.getMessage());
		}
	}
}
