/*
 * Single-line text editor for a value. It uses a parser object both to turn text into a value and
 * to format a value as text. It remembers the last value set, so getValue can fall back to it when
 * the current text does not parse. The constructor builds the widgets through the overridable
 * initLayout before it attaches the parser and focus handler, because both need the text widget to
 * exist.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class TextValueEditor extends AbstractValueEditor {
	private final AbstractValueEditor2 parser;
	
	protected Text text;
	
	/**
	 * Null until setValue is first called with a non-null value, so getValue can return null when
	 * the text fails to parse.
	 */
	protected Object lastValidValue;
	
	/**
	 * Set through setEditing; while it is true, TextFocusLostListener skips parsing.
	 */
	protected boolean updating = false;
	
	public TextValueEditor(Composite parent, AbstractValueEditor2 parser, ValueAdapter keyFormatter, ValueEditorFactory editorFactory) {
		super(parent, keyFormatter, editorFactory);
		
		this.parser = parser;
		
		// initLayout must create text here; the next lines dereference it.
		initLayout();
		parser.attach(text);
		
		text.addFocusListener(new TextFocusLostListener(this));
		
		// The parser is deactivated when the editor is disposed.
		addDisposeListener(e -> {
			if (!isDisposed()) {
				if (parser != null) {
					parser.deactivate();
				}
			}
		});
	}
	
	protected void initLayout() {
		GridLayout initLayout = new GridLayout(1, false);
		initLayout.marginHeight = 0;
		initLayout.marginWidth = 0;
		
		setLayout(initLayout);
		
		text = new Text(this, SWT.BORDER);
		GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, true);
		textData.heightHint = text.getLineHeight();
		text.setLayoutData(textData);
		text.setText("");
	}
	
	@Override
	public void setEditing(boolean isEditing) {
		this.updating = isEditing;
	}
	
	@Override
	public Object getValue() {
		Object val;
		
		try {
			// A parse failure is swallowed here, unlike in getParsedValue, which passes
			// JsonParseException on to the caller.
			val = parser.getValue(text.getText());
		} catch (JsonParseException pex) {
			val = lastValidValue;
		}
		
		return val;
	}
	
	@Override
	public Object getParsedValue() {
		return parser.getValue(text.getText());
	}
	
	@Override
	public void setValue(Object value) {
		// A null value is ignored: the text and lastValidValue keep their previous contents.
		if (null == value) {
			return;
		}
		
		this.lastValidValue = value;
		
		// The text shown is the parser's formatting, so the typed text is replaced by its
		// formatted form.
		text.setText(parser.formatValue(value));
	}
	
	@Override
	public Text getText() {
		return text;
	}
	
	@Override
	public boolean setFocus() {
		// Focus goes straight to the text widget, not to the composite.
		return text.setFocus();
	}
}
