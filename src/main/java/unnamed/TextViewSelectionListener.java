package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Forwards each selection event from the text widget to the view callbacks as a selection change.
 */
class TextViewSelectionListener extends SelectionAdapter {
	final ViewCallbacks listener;
	final TextViewPanel view;

	TextViewSelectionListener(final TextViewPanel view,
			final ViewCallbacks listener) {
		super();
		this.view = view;
		this.listener = listener;
	}

	public void widgetSelected(SelectionEvent se) {
		listener.selectionChanged();
	}
}
