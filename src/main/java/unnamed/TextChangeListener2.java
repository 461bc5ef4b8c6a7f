package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * On every edit, copies the text into panel.queryJson, clears queryJsonLoaded and resets the
 * bookmark star.
 */
class TextChangeListener2 implements ModifyListener {

    final QueryPanel panel;  // parent
	
	TextChangeListener2(QueryPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void modifyText(ModifyEvent e) {
		// Cache the current query text and mark it as not loaded.
		panel.queryJson = panel.queryText.getText();
		panel.queryJsonLoaded = false;
		panel.updateBookmarkIcon(null);
	}
}
