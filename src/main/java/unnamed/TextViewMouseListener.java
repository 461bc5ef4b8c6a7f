/*
 * Reports every mouse-button press in the text widget to the view callbacks as a selection change.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class TextViewMouseListener extends MouseAdapter {
	final ViewCallbacks listener;
	final TextViewPanel view;

	TextViewMouseListener(final TextViewPanel view,
			final ViewCallbacks listener) {
		super();
		this.view = view;
		this.listener = listener;
	}

	public void mouseDown(MouseEvent me) {
		listener.selectionChanged();
	}
}
