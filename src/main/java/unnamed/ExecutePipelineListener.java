/*
 * Runs the full pipeline through the editor when the stage menu's execute item, bound to F5 there,
 * is chosen.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ExecutePipelineListener extends SelectionAdapter {
	
	final StageMenuShownListener owner;
	
	ExecutePipelineListener(StageMenuShownListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.editor.executePipeline();
	}
}
