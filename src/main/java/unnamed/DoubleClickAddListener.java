/*
 * Turns a double-click on a placeholder label into a new empty string-typed node. The node is
 * added to whichever section the placeholder was built in.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;

class DoubleClickAddListener extends MouseAdapter {

	final Composite parent;
	final QueryBuilderPanel panel;

	DoubleClickAddListener(QueryBuilderPanel panel, Composite parent) {
		super();
		this.panel = panel;
		this.parent = parent;
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		BsonNode node = new BsonNode("", BsonType.STRING, "");
		// The parent is compared by identity with the panel's three section composites. Query rows
		// added here pass true, so focus goes to the field name.
		if (parent == panel.queryComposite)
			panel.addField(node, true);
		else if (parent == panel.projectionComposite)
			panel.addProjection(node);
		else if (parent == panel.sortComposite)
			panel.addSort(node);
	}

}
