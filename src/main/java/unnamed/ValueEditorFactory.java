/*
 * Supplies three kinds of editors for a BSON value, each chosen by switching on its BsonType: a
 * table cell editor, an inline editor composite, or a modal content dialog. createDefaultEditor
 * returns a plain text editor that needs no type. The three type-driven methods return null for
 * any type without a case, so callers must handle a missing editor. Editors that build nested
 * editors or dialogs receive this factory, and every editor or dialog that takes a converter gets
 * a fresh BsonValueConverter.
 */
package unnamed;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Maps each BsonType to a cell editor, an inline editor or a dialog. Every editor gets its own
 * BsonValueConverter.
 */
public class ValueEditorFactory extends CellEditorFactory {

	/**
	 * Each case returns the cell editor written for that enum constant, and unlisted types return
	 * null.
	 */
	@Override
	public CellEditor createCellEditor(BsonType t, Composite parent) {
		switch (t) {
        case STRING:
			// The string cell editor receives this factory.
			return new StringEditorFactory(parent, this);
        case CODE:
        	// Code, code-with-scope, DBRef and binary cells use the dialog-based cell editors
        	// defined alongside this class.
        	return new CodeCellEditor(parent, new BsonValueConverter());
        case BOOLEAN:
			return new ObjectCellEditorFactory(parent);
        case DATE:
			return new ArrayCellEditorFactory(parent);
        case NUMBER:
			return new BinaryCellEditorFactory(parent);
        case NUMBER_INT:
			return new NumberCellEditorFactory(parent);
        case NUMBER_LONG:
			return new CodeCellEditorFactory(parent);
        case TIMESTAMP:
			return new MultiLineTextEditorDialog(parent);
        case CODE_WITH_SCOPE:
        	return new CodeWScopeCellEditor(parent, new BsonValueConverter());
        case OBJECT_ID:
			return new ObjectIdCellEditor(parent);
        case REGEX:
			return new PatternCellEditor(parent);
        case DBREF:
        	// The DBRef cell editor also receives this factory, which it hands on to its
        	// DBRefEditor dialog.
        	return new DBRefCellEditor(parent, new BsonValueConverter(), this);
        case BINARY:
        	return new BinaryCellEditor(parent, new BsonValueConverter());
        case SYMBOL:
			return new TextEditorDialog(parent);
        default:
			return null;
		}
	}

	/**
	 * Inline editors come in three shapes. Strings get a ButtonValueEditor wrapping a
	 * StringValueEditor. Code, code with scope, regex, DBRef and binary get a ValueButtonComposite
	 * tagged with their BsonType. The remaining scalar types get a TextValueEditor with a
	 * type-specific parser such as IntegerValueEditor or ObjectIdEditor.
	 */
	@Override
	public AbstractValueEditor createInlineEditor(BsonType ft, Composite parent){
		AbstractValueEditor dynEditor;
		switch (ft) {
        case STRING:
        	dynEditor = new ButtonValueEditor(parent, 
        			new StringValueEditor(), BsonType.STRING, new BsonValueConverter(), this);
			break;
        case CODE:
        	// Types that also have a dialog in createDialog use the button composite, which is
        	// given its BsonType.
        	dynEditor = new ValueButtonComposite(parent, BsonType.CODE, new BsonValueConverter(), this);
			break;
        case BOOLEAN:
			dynEditor = new TextValueEditor(parent, 
					new BooleanValueEditor(), new BsonValueConverter(), this);
			break;
        case DATE:
			dynEditor = new TextValueEditor(parent, 
					new DateValueEditor(), new BsonValueConverter(), this);
			break;
        case NUMBER:
			dynEditor = new TextValueEditor(parent, 
					new DoubleValueEditor(), new BsonValueConverter(), this);
			break;
        case NUMBER_INT:
			dynEditor = new TextValueEditor(parent, 
					new IntegerValueEditor(), new BsonValueConverter(), this);
			break;
        case NUMBER_LONG:
			dynEditor = new TextValueEditor(parent, 
					new LongValueEditor(), new BsonValueConverter(), this);
			break;
        case TIMESTAMP:
			dynEditor = new TextValueEditor(parent, 
					new TimestampEvaluator(), new BsonValueConverter(), this);
			break;
        case CODE_WITH_SCOPE:
        	dynEditor = new ValueButtonComposite(parent, BsonType.CODE_WITH_SCOPE, new BsonValueConverter(), this);
			break;
        case OBJECT_ID:
			dynEditor = new TextValueEditor(parent, 
					new ObjectIdEditor(), new BsonValueConverter(), this);
			break;
        case REGEX:
        	dynEditor = new ValueButtonComposite(parent, BsonType.REGEX, new BsonValueConverter(), this);
			break;
        case DBREF:
        	dynEditor = new ValueButtonComposite(parent, BsonType.DBREF, new BsonValueConverter(), this);
			break;
        case BINARY:
        	dynEditor = new ValueButtonComposite(parent, BsonType.BINARY, new BsonValueConverter(), this);
			break;
        case SYMBOL:
			dynEditor = new TextValueEditor(parent, 
					new SymbolEditor(), new BsonValueConverter(), this);
			break;
        default:
			// Unlisted types leave dynEditor null, and null is returned.
			dynEditor = null;
        	break;
		}
		return dynEditor;
	}

	/**
	 * Factory creating a dialog
	 * @param t field type of the value
	 * @param s shell hosting the editor
	 */
	@Override
	public ContentDialog createDialog(BsonType t, Shell s) {
		// Only string, code, code-with-scope, regex, DBRef and binary have dialogs; any other type
		// returns null.
		switch (t) {
        case STRING:
			return new MultilineEditorDialog(s, 
					new BsonValueConverter());
        case CODE:
        	return new CodeEditor(s, new BsonValueConverter());
        case CODE_WITH_SCOPE:
        	return new CodeWithScopeEditor(s, new BsonValueConverter());
        case REGEX:
        	return new RegexEditorDialog(s, new BsonValueConverter());
        case DBREF:
        	// DBRefEditor also receives this factory, as the DBRef cell editor does.
        	return new DBRefEditor(s, new BsonValueConverter(), this);
        case BINARY:
        	return new BinaryEditor(s, new BsonValueConverter());
        default:
			return null;
		}
	}

	@Override
	public AbstractValueEditor createDefaultEditor(Composite parent) {
		// Type-free fallback: a TextValueEditor that parses input with a StringValueEditor.
		return new TextValueEditor(parent, new StringValueEditor(), 
				new BsonValueConverter(), this);
	}

}
