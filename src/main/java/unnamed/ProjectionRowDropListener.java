/*
 * Gives a projection row's text field drag-and-drop feedback. While supported text hovers, the
 * background switches to a system color; when the drag leaves, the saved color returns. A dropped
 * string replaces the field's text.
 */
package unnamed;

import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Color;

class ProjectionRowDropListener extends DropTargetAdapter {

	final ProjectionRow row;
	final TextTransfer transfer;
	final Color background;

	ProjectionRowDropListener(ProjectionRow row, TextTransfer transfer, Color background) {
		this.row = row;
		this.transfer = transfer;
		this.background = background;
	}

	@Override
	public void dragEnter(DropTargetEvent event) {
		if (transfer.isSupportedType(event.currentDataType)) {
			row.textField.setBackground(row.getDisplay().getSystemColor(26));
		}
	}

	@Override
	public void dragLeave(DropTargetEvent event) {
		row.textField.setBackground(background);
	}

	@Override
	public void drop(DropTargetEvent event) {
		// Setting the text fires the field's modify listener, so a drop reaches onTextChanged just
		// like typed input.
		if (transfer.isSupportedType(event.currentDataType)) {
			String text = (String) event.data;
			row.textField.setText(text);
		}
	}
}
