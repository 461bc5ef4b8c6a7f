package unnamed;

import java.util.regex.Pattern;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.pmw.tinylog.Logger;

/**
 * This class implements the cell editor for our regular expressions,
 * which are {@link java.util.regex.Pattern} types in the Java language
 * library; editing happens in a {@link RegexEditorDialog}.
 * 
 */
public class PatternCellEditor
	extends MacAwareDialogCellEditor
{
	/**
	 * We delegate immediately to the super-class.
	 * 
	 * @param cellParent must not be null
	 */
	public PatternCellEditor(final Composite cellParent) {
		super(cellParent);
	}
	
	/**
	 * <p>Our implementation on this template method creates a new instance
	 * of the RegexEditorDialog and passes our current value in a
	 * setContent call.</p>
	 * 
	 * <p>Returns the dialog's pattern if the user confirmed, else null.</p>
	 */
	@Override
	protected Object editDialog(final Control cellEditorWindow) {
		//
		// create our dialog
		//
		final RegexEditorDialog dialog = new RegexEditorDialog(getControl().getShell(), null);
		
		// A null value becomes an empty pattern, so the dialog always receives a Pattern.
		Object cellValue = getValue();
		if (null == cellValue) {
			// ensure the current value is a Pattern
			cellValue = Pattern.compile("");
		}
		
		// sanity
		if ( ! (cellValue instanceof Pattern) ) {
			// A value of any other class aborts editing with null, the same result as a cancelled
			// dialog.
			Logger.error("Unexpected class returned as value. Expected Pattern got {0}", new Object[] { cellValue.getClass() });
			return null;
		}

		//
		// set our containers
		//
		dialog.setContent(Pattern.class.cast(cellValue));

		//
		// prompt
		//
		if (0 == dialog.open()) {
			// 0 is the JFace Window.OK return code, so any other close yields null.
			return dialog.getPattern();
		}
		return null;
	}
	
	/**
	 * Displays the pattern's string form, or nothing if the value
	 * is not a {@link Pattern}.
	 * 
	 * @param value may be null
	 */
	@Override
	protected void updateContents(final Object value) {
		String str = null;
		// Anything that is not a Pattern, including null, is shown as no text.
		if (null != value && value instanceof Pattern) {
			str = value.toString();
		}
		
		super.updateContents(str);
	}
}
