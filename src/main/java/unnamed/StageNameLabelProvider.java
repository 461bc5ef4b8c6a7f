package unnamed;

import com.google.common.base.Strings;

import org.eclipse.jface.viewers.ColumnLabelProvider;

final class StageNameLabelProvider extends ColumnLabelProvider {
	
	/** The editor this label provider is attached to */
	final AggregateQueryPanel editor;
	
	/**
	 * Creates a new label provider for the given editor.
	 *
	 * @param editor The editor the label provider is attached to
	 */
	StageNameLabelProvider(AggregateQueryPanel editor) {
		this.editor = editor;
	}
	
	@Override
	public String getText(Object element) {
		if (element instanceof StageEntry) {
			String staged = ((StageEntry) element).specification;
			// A null specification shows as empty, and whitespace runs collapse to one space. For
			// example, "{ $match:\n  {a: 1} }" shows as "{ $match: {a: 1} }".
			staged = Strings.nullToEmpty(staged).trim().replaceAll("\\s+", " ");
			return staged;
		} else if (element instanceof String) {
			// Plain strings are shown unchanged.
			return (String) element;
		}
		return null;
	}
}
