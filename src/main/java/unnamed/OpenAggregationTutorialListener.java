package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

final class OpenAggregationTutorialListener extends SelectionAdapter {
	
	/** The editor this listener is attached to */
	final AggregateQueryPanel editor;
	
	/**
	 * Creates a new listener for the given editor.
	 *
	 * @param editor The editor the listener is attached to
	 */
	OpenAggregationTutorialListener(AggregateQueryPanel editor) {
		this.editor = editor;
	}
	
	/**
	 * Opens the tutorial page with the program the platform associates with the link; the editor
	 * state is not touched.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Display the aggregation tutorial in the browser
		Program.launch("http://docs.example/aggregation/tutorial/");
	}
}
