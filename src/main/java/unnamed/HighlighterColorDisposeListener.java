/*
 * Dispose listener that FocusCellColorHighlighter registers on its viewer's control on Windows. It
 * disposes the highlighter's highlightColor if that color exists and is not already disposed.
 */
package unnamed;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Dispose highlighter's color
 */
class HighlighterColorDisposeListener implements DisposeListener {

	final FocusCellColorHighlighter highlighter;

	HighlighterColorDisposeListener(FocusCellColorHighlighter highlighter) {
		this.highlighter = highlighter;
	}

	@Override
	public void widgetDisposed(DisposeEvent e) {

		if (highlighter.highlightColor != null && !highlighter.highlightColor.isDisposed())
			highlighter.highlightColor.dispose();
	}

}
