/*
 * Lowercases every item once up front and registers a TypeAheadListener on the control for event
 * type 1. It hands the listener both arrays so that each typed letter is matched
 * case-insensitively.
 */
package unnamed;

import org.eclipse.swt.widgets.Control;

public class TypeAheadSearch {

	public TypeAheadSearch(final Control control,
			final ControlAccessor controlAccessor,
			final String[] items) {
		final int length = items.length;
		final String[] lcItems = new String[length];
		for (int i = 0; i < length; ++i) {
			lcItems[i] = items[i].toLowerCase();
		}
		control.addListener(
				1,
				new TypeAheadListener(this,
						controlAccessor, control, length,
						lcItems, items));
	}
}
