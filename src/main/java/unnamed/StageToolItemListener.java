package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Handles the stage tool item: its dropdown arrow opens the menu, and its body appends a stage.
 */
final class StageToolItemListener extends SelectionAdapter {
	
	/** The editor this listener is attached to */
	final AggregateQueryPanel editor;
	
	/** The tool item this listener is attached to */
	final ToolItem toolItem;
	
	/** The tool bar containing the tool item */
	final ToolBar toolBar;
	
	/** The dropdown menu for this tool item */
	final Menu dropdownMenu;
	
	/**
	 * Creates a new stage-handling tool item listener
	 *
	 * @param editor The editor this listener is attached to
	 * @param toolItem The tool item this listener is attached to
	 * @param toolBar The tool bar containing this item
	 * @param dropdownMenu The dropdown menu associated
	 */
	StageToolItemListener(AggregateQueryPanel editor, ToolItem toolItem,
			ToolBar toolBar, Menu dropdownMenu) {
		
		this.editor = editor;
		this.toolItem = toolItem;
		this.toolBar = toolBar;
		this.dropdownMenu = dropdownMenu;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// SWT.ARROW marks a click on the arrow part of a drop-down tool item.
		if (e.detail == SWT.ARROW) {
			// Show the associated dropdown menu
			Rectangle b = toolItem.getBounds();
			// Bottom-left corner of the item in toolbar coordinates. For example, bounds x=40,
			// y=2, height=22 give (40, 24), which is then converted to screen coordinates.
			Point p = new Point(b.x, b.y + b.height);
			p = toolBar.toDisplay(p);
			dropdownMenu.setLocation(p.x, p.y);
			dropdownMenu.setVisible(true);
		} else {
			// Append a new stage at the end of the pipeline
			boolean newFromPipeline = editor.isPipelineSelected();
			int stageIdx = editor.addStageAtEnd();
			// Edits the new stage when the pipeline view was active; otherwise it just selects the
			// new stage's tab.
			if (newFromPipeline) {
				editor.editStageAt(stageIdx);
			} else {
				editor.stageFolder.setSelection(stageIdx);
			}
		}
	}
}
