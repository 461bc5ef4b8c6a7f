/*
 * Completes a control's text from a fixed item list as letters are typed. The contents up to the
 * selection start, plus the new letter, are lowercased to form a prefix, which is matched against
 * the lowercase items. A match replaces the contents and selects the completed tail.
 */
package unnamed;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class TypeAheadListener implements
		Listener {
	final ControlAccessor ctrlAccessor;
	final Control control;
	final int count;
	final String[] lcItems;
	final String[] items;
	final TypeAheadSearch search;

	@Override
	public void handleEvent(final Event event) {
		if (event.type != 1) {
			return;
		}
		if (Character.isLetter(event.character)) {
			final String contents = this.ctrlAccessor
					.getControlContents(this.control);
			final String prefix = contents.substring(0,
					Math.min(this.ctrlAccessor
							.getSelection2(this.control).x,
							contents.length()));
			final String lcPrefix = (prefix + event.character)
					.toLowerCase();
			// The loop does not stop at the first match, so the last matching item is what
			// remains. For example, items Alpha and Alps, with text Al, selection start 2 and
			// letter p, give the prefix alp, and the control ends with Alps and range arguments 3
			// and 4.
			for (int i = 0; i < this.count; ++i) {
				if (this.lcItems[i].startsWith(lcPrefix)) {
					this.ctrlAccessor.setControlContents(
							this.control, this.items[i]);
					this.ctrlAccessor.setSelectionRange(
							this.control, Math.min(
									lcPrefix.length(),
									this.items[i].length()),
							this.items[i].length());
					// Setting doit to false keeps the typed character from also being inserted.
					event.doit = false;
				}
			}
		}
	}

	TypeAheadListener(
			final TypeAheadSearch typeAheadSearch,
			final ControlAccessor controlAccessor,
			final Control control, final int count,
			final String[] lcItems,
			final String[] items) {
		this.search = typeAheadSearch;
		this.ctrlAccessor = controlAccessor;
		this.control = control;
		this.count = count;
		this.lcItems = lcItems;
		this.items = items;
	}
}
