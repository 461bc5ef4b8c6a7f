package unnamed;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Mac OS X utterly fails at TAB and SHIFT+TAB traversal while keyboard
 * interaction here is mostly nothing I want to restrict, so we're faking
 * it through this utility class.
 */
public abstract class MacAwareDialogCellEditor extends DialogCellEditor
{
	/**
	 * Created only on Mac. On other platforms it stays null, hence the null checks.
	 */
	protected Text textControl;
	protected Button button;
	private FocusListener focusListener;

	/**
	 * @param parent the parent of the cell editor
	 */
	public MacAwareDialogCellEditor( Composite parent )
	{
		super( parent );
	}

	/**
	 * Call a simple dialog.
	 * 
	 * <p>This method is called from <code>openDialogBox</code> while the
	 * focus listener of the text control is detached.</p>
	 * 
	 * @param cellEditorWindow a composite used as a parent for the popup
	 * @return the new value of the cell editor or null if it doesn't have a
	 *         value
	 */
	protected abstract Object editDialog( Control cellEditorWindow );
	
	@Override
	protected final Object openDialogBox( Control cellEditorWindow )
	{
		// The focus listener is detached while the dialog is open, so the focus leaving for the
		// dialog does not reach the listener.
		if ( null != this.textControl )
		{
			this.textControl.removeFocusListener( getFocusListener() );
		}
		// This runs even when the dialog returns null, so the listener is always reattached.
		Object returnValue = this.editDialog( cellEditorWindow );
		
		if ( null != this.textControl )
		{
			this.textControl.addFocusListener( getFocusListener() );
		}
		return returnValue;
	}
	
	/**
	 * Creates the controls used to show the value and invoke the dialog for
	 * editing the value.
	 * 
	 * <p>This framework method must be overridden by subclassers wishing to
	 * change the visual effects of this cell editor.</p>
	 * 
	 * <p>If overriding this method, the button should be created but there is no
	 * requirement to create the text field.</p>
	 * 
	 * <p>Subclassers should override <code>editDialog</code> to open the
	 * desired dialog. They may wish to implement their own
	 * <code>updateContents</code> to change how the value is presented in the
	 * text field.</p>
	 * 
	 * @param parent the parent control
	 * @return the button control
	 */
	@Override
	protected Button createButton( Composite parent )
	{
		this.button = super.createButton( parent );
		// Only non-Mac buttons get the traverse listener. On Mac, traversal is handled on the text
		// control.
		if ( OperatingSystem.isMac() == false )
		{
			this.button.addTraverseListener( new ButtonTraverseListener( this ) );
		}
		return this.button;
	}
	
	@Override
	protected Control createContents( Composite parent )
	{
		if ( OperatingSystem.isMac() == false )
		{
			return super.createContents( parent );
		}
		
		// Read-only and without double-click. Keys reach the editor only through the traverse and
		// key listeners added below.
		this.textControl = new Text( parent, SWT.NONE );
		this.textControl.setFont( parent.getFont() );
		this.textControl.setBackground( parent.getBackground() );
		this.textControl.setEditable( false );
		this.textControl.setDoubleClickEnabled( false );
		
		this.textControl.addTraverseListener( new TextTraverseListener( this ) );
		this.textControl.addKeyListener( new CellEditorKeyAdapter( this ) );
		
		return this.textControl;
	}
	
	@Override
	protected void updateContents( Object value )
	{
		if ( OperatingSystem.isMac() == false )
		{
			super.updateContents( value );
			return;
		}

		if ( value == null )
		{
			this.textControl.setText(""); //$NON-NLS-1$
			return;
		}
		
		this.textControl.setText( value.toString() );
	}
	
	@Override
	protected void doSetFocus()
	{
		if ( OperatingSystem.isMac() )
		{
			this.textControl.setFocus();
			// The focus listener is attached only after the text control has taken focus.
			this.textControl.addFocusListener( getFocusListener() );
		}
		else
		{
			super.doSetFocus();
		}
	}
	
	/**
	 * One lazily created instance, so removeFocusListener finds the same object that was added. A
	 * new instance each time could never be removed.
	 */
	private FocusListener getFocusListener()
	{
		if ( focusListener == null )
		{
			focusListener = new EditorFocusListener2( this );
		}
		return focusListener;
	}
	
	@Override
	public void deactivate()
	{
		// textControl is null off Mac and may already be disposed. Both cases are skipped.
		if ( this.textControl != null && this.textControl.isDisposed() == false )
		{
			this.textControl.removeFocusListener( getFocusListener() );
		}
		super.deactivate();
	}

	/**
	 * Declared here so that the key and focus listeners, in this package, can reach them.
	 */
	@Override
	protected void fireCancelEditor()
	{
		super.fireCancelEditor();
	}

	@Override
	protected void focusLost()
	{
		super.focusLost();
	}
}
