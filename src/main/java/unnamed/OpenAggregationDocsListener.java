package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

final class OpenAggregationDocsListener extends SelectionAdapter {
	
	/** The editor this listener is attached to */
	final AggregateQueryPanel editor;
	
	/**
	 * Creates a new listener for the given editor.
	 *
	 * @param editor The editor the listener is attached to
	 */
	OpenAggregationDocsListener(AggregateQueryPanel editor) {
		this.editor = editor;
	}
	
	/**
	 * Opens the reference page with the program the platform associates with the link; the editor
	 * state is not touched.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Display the aggregation operator reference in the browser
		Program.launch("http://docs.example/aggregation/operator-quick-reference/");
	}
}
