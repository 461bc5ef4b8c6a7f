package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * handle ESC depending on tooltip visibility
 *
 */
class EscapeKeyHandler implements TraverseListener {
	 final TimestampEvaluator evaluator;

	EscapeKeyHandler(TimestampEvaluator timestampEvaluator) {
		evaluator = timestampEvaluator;
	}

	@Override
	public void keyTraversed(TraverseEvent e) {
	    // ESC only closes the visible preview; doit=false stops the traversal from also acting on
	    // the editor.
	    if (e.detail == SWT.TRAVERSE_ESCAPE
		    && null != evaluator.tooltip && evaluator.tooltip.getVisible()) {

		// cancel the traversal
		e.doit = false;
		
		// and just close the tooltip
		evaluator.deactivate();
	    }
	}
}
