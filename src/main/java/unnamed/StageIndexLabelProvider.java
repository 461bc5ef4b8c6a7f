package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

final class StageIndexLabelProvider extends ColumnLabelProvider {
	
	/** The editor this label provider is attached to */
	final AggregateQueryPanel editor;
	
	/**
	 * Creates a new label provider for the given editor.
	 *
	 * @param editor The editor the label provider is attached to
	 */
	StageIndexLabelProvider(AggregateQueryPanel editor) {
		this.editor = editor;
	}
	
	@Override
	public String getText(Object element) {
		// Shows stageNum as a decimal string; rows that are not StageEntry objects get no text.
		return (element instanceof StageEntry) ? 
				Integer.toString(((StageEntry) element).stageNum) : null;
	}
}
