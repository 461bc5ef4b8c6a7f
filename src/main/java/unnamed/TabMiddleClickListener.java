/*
 * Closes a closable tab on a middle-button press. Other buttons, presses off any tab and tabs
 * without a close button are ignored.
 */
package unnamed;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;

class TabMiddleClickListener extends MouseAdapter {
	TabMiddleClickListener(MainWindow owner) {
		this.owner = owner;
	}

	public void mouseDown(MouseEvent me) {
		if (me.button == 2) {
			Point point = new Point(me.x, me.y);
			CTabItem item = owner.tabFolder.getItem(point);

			if (item != null && item.getShowClose()) {
				item.dispose();
			}
		}
	}

	final MainWindow owner;
}
