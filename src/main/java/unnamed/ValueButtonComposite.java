/*
 * A read-only text field paired with a "..." button, editing one value through a dialog chosen by
 * BSON type. The button's listener opens the dialog with getValue and sends a confirmed result
 * back through setValue. setValue stores the value, shows it as quoted text through the inherited
 * context, and then calls each registered modify listener with a null event.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class ValueButtonComposite extends AbstractValueEditor {
    protected Text text;
    protected Button browseButton;
    protected final BsonType valueType;
    /**
     * Starts null, so getValue returns null until a non-null value is set.
     */
    private Object value = null;
    /**
     * Notified by setValue with a null event, so listeners must not read the event's fields.
     */
    protected ArrayList modifyListeners = new ArrayList();
    
    public ValueButtonComposite(Composite parent, BsonType valueType, ValueAdapter keyFormatter, ValueEditorFactory dialogFactory) {
        super(parent, keyFormatter, dialogFactory);
        this.valueType = valueType;
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        this.setLayout(layout);
        this.text = new Text(this, SWT.BORDER);
        GridData textLayout = new GridData(SWT.FILL, SWT.CENTER, true, false);
        textLayout.heightHint = this.text.getLineHeight();
        this.text.setLayoutData(textLayout);
        // Not editable, so the value changes only through the dialog.
        this.text.setEditable(false);
        this.text.setText("");
        
        this.browseButton = new Button(this, 25165824);
        GridData buttonData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        this.browseButton.setLayoutData(buttonData);
        this.browseButton.setText("...");
        // For BsonType.NULL the button is disabled, so no dialog can be opened.
        this.browseButton.setEnabled(valueType != BsonType.NULL);
        ButtonSelectionListener selectionListener = new ButtonSelectionListener(this, dialogFactory, valueType);
        this.browseButton.addSelectionListener(selectionListener);
    }
    
    public Object getValue() {
        return this.value;
    }

    public Object getParsedValue() {
		return value;
	}

	public void setValue(Object oldValue) {
        // A null value is ignored: the stored value, the text and the listeners are left as they
        // were.
        if(null == oldValue) {
            return;
        }

        this.value = oldValue;        
        this.text.setText(context.formatQuoted(value));
        Iterator iterator = this.modifyListeners.iterator();

        while(iterator.hasNext()) {
            ModifyListener listener = (ModifyListener)iterator.next();
            listener.modifyText((ModifyEvent)null);
        }

    }
    
    public void addModifyListener(ModifyListener listener) {
        this.modifyListeners.add(listener);
    }
    
    public Text getText() {
        return this.text;
    }
    
    public boolean setFocus() {
        // Focus goes to the button, since the text field cannot be edited.
        return this.browseButton.setFocus();
    }
    
}
