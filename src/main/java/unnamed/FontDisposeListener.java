/*
 * Frees the bold font that ClickableLabelRow created for its label once the row's container is
 * disposed, because SWT fonts must be released explicitly.
 */
package unnamed;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;

class FontDisposeListener implements
        DisposeListener
{
	final Font font;
	final ClickableLabelRow row;

	@Override
	public void widgetDisposed(final DisposeEvent e) {
		this.font.dispose();
	}
	
	FontDisposeListener(final ClickableLabelRow row, final Font font) {
		this.row = row;
		this.font = font;
	}
}
