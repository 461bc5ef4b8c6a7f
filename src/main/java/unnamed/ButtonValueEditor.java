/*
 * Text editor with a "..." button beside the text field; the button opens a dialog through
 * BrowseButtonListener. The superclass constructor calls the overridden initLayout to build both
 * widgets. The button is disabled when the value type is BsonType.NULL.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class ButtonValueEditor extends TextValueEditor {
	protected Button browseButton;
	
	protected final BsonType valueType;
	
	public ButtonValueEditor(Composite parent, AbstractValueEditor2 parser, BsonType valueType, ValueAdapter keyFormatter, ValueEditorFactory editorFactory) {
		super(parent, parser, keyFormatter, editorFactory);
		
		this.valueType = valueType;
		// initLayout runs before valueType is assigned, so the button state is set again here
		browseButton.setEnabled(valueType != BsonType.NULL);
	}
	
	@Override
	protected void initLayout() {
		// Two columns with no margins: the text field stretches in the first, the button keeps its
		// natural size in the second.
		GridLayout initLayout = new GridLayout(2, false);
		initLayout.marginHeight = 0;
		initLayout.marginWidth = 0;
		
		setLayout(initLayout);
		
		text = new Text(this, SWT.BORDER);
		GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, true);
		textData.heightHint = text.getLineHeight();
		text.setLayoutData(textData);
		text.setText("");
		
		browseButton = new Button(this, SWT.FLAT | SWT.CENTER);
		GridData browseData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		browseButton.setLayoutData(browseData);
		browseButton.setText("...");
		// During construction valueType is still null here, so this always evaluates to true and
		// the button starts enabled.
		browseButton.setEnabled(valueType != BsonType.NULL);
		
		// The listener reads the editor's factory, valueType, shell and value when clicked, not
		// when it is attached, so it sees the final valueType.
		browseButton.addSelectionListener(new BrowseButtonListener(this));
	}
}
