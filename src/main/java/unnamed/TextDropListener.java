/*
 * Highlights a placeholder header while text is dragged over it. On a drop it has the panel's
 * owner resolve the text into a node and adds that node to the placeholder's section. The four
 * widgets it recolors are the header and its three labels.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

class TextDropListener extends DropTargetAdapter {

	final TextTransfer transfer;
	final Composite composite;
	final Label label;
	final Label label1;
	final Label label2;
	final Composite parent;
	final QueryBuilderPanel panel;

	TextDropListener(QueryBuilderPanel panel, TextTransfer transfer,
			Composite composite, Label label, Label label1, Label label2,
			Composite parent) {
		super();
		this.panel = panel;
		this.transfer = transfer;
		this.composite = composite;
		this.label = label;
		this.label1 = label1;
		this.label2 = label2;
		this.parent = parent;
	}

	/**
	 * Highlights only when the drag offers text.
	 */
	public void dragEnter(DropTargetEvent event) {
		if (transfer.isSupportedType(event.currentDataType)) {
			composite.setBackground(panel.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
			label.setBackground(panel.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
			label1.setBackground(panel.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
			label2.setBackground(panel.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
		}
	}

	/**
	 * Restores the list background every time, even when no highlight was applied.
	 */
	public void dragLeave(DropTargetEvent event) {
		composite.setBackground(panel.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		label.setBackground(panel.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		label1.setBackground(panel.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		label2.setBackground(panel.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
	}

	/**
	 * The parent composite selects the section. The resolved node may be null, which each add
	 * method ignores.
	 */
	public void drop(DropTargetEvent event) {
		if (transfer.isSupportedType(event.currentDataType)) {
			String data = (String) event.data;
			// Query drops pass false, so focus lands on the value of the new condition.
			if (parent == panel.queryComposite)
				panel.addField(panel.owner.findNode(data), false);
			else if (parent == panel.projectionComposite)
				panel.addProjection(panel.owner.findNode(data));
			else if (parent == panel.sortComposite)
				panel.addSort(panel.owner.findNode(data));
			// Lays out again after every text drop.
			panel.updateLayout();
		}
	}

}
