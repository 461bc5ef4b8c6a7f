package unnamed;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Base class for dialogs that edit a single content value, which is
 * set with {@link #setContent(Object)} and read back with
 * {@link #getContent()}.
 * 
 */
public abstract class ContentDialog
	extends Dialog
{
	/**
	 * This is the data model item that is being edited by this dialog.
	 */
	protected final ValueAdapter model;
	
	/**
	 * @param parentWindow the parent shell
	 * @param theModel may be null
	 */
	protected ContentDialog(
		final Shell parentWindow,
		final ValueAdapter theModel)
	{
		super(parentWindow);
		
		// The model is final and may be null, so subclasses must check it before use. setContent
		// and getContent do not go through it.
		this.model = theModel;
	}
	
	/**
	 * Sets the given value as the content object in this instance.
	 * 
	 * @param cellValue depends on subclass
	 */
	public abstract void setContent(Object cellValue);
	
	/**
	 * Returns the content currently set in this instance.
	 * 
	 * @return may be null
	 */
	public abstract Object getContent();
}
