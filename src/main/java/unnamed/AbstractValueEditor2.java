/*
 * Base for text-field value editors: attach routes modify and focus events on the field to the
 * hook methods, and subclasses convert between text and values.
 */
package unnamed;

import org.eclipse.swt.widgets.Text;

public abstract class AbstractValueEditor2 {

	public void attach(Text text) {
		text.addModifyListener(new ValueModifyListener(this));
		
		text.addFocusListener(new ValueFocusAdapter(this));
	}
	
	public void onTextChanged() {	
	}

	public void deactivate() {		
	}

	public void activate() {		
	}
	
	
	public abstract Object getValue(String text);
	public abstract String formatValue(Object originalValue);

}
