/*
 * Abstract base for SWT value editors: each subclass supplies a text widget and its own way to
 * read, parse and show a value. The value adapter and editor factory given to the constructor are
 * kept in protected fields for subclasses and their listeners.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractValueEditor extends Composite {
	protected ValueAdapter context;
	
	protected ValueEditorFactory editorFactory;
	
	public AbstractValueEditor(Composite parent, ValueAdapter keyFormatter, ValueEditorFactory editorFactory) {
		super (parent, SWT.NONE);
		
		this.context = keyFormatter;
		this.editorFactory = editorFactory;
	}
	
	public abstract Object getValue();
	public abstract Object getParsedValue();
	
	public abstract void setValue(Object value);
	
	public abstract Text getText();
	
	/**
	 * Does nothing by default; TextValueEditor overrides it to turn its focus-lost handling off
	 * and on.
	 */
	public void setEditing(boolean isEditing) {
	}
}
