/*
 * Builds one filter condition row and turns its state into a JSON filter fragment. The row has a
 * field path, an optional $not/$elemMatch wrapper, an operator and one or two value editors. The
 * constructor lays out three labelled rows, picks EQUALS or EXISTS, then calls
 * updateOperatorState. That method maps the chosen operator to widgets through setValueEditors,
 * showTextSearchEditor or showTypeSelector; each of these disposes every earlier value widget and
 * then calls host.onSearch. getTitle reads the widgets back, so it relies on those methods keeping
 * valueType, rangeMode and the editor fields in step.
 */
package unnamed;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;

public class FilterConditionEditor extends IndentedPanel {

  /**
   * Holds the document field path; getTitle writes its text between double quotes exactly as
   * typed.
   */
  protected final Text fieldText;
  /**
   * Three-column container in which every value widget is created and from which each is disposed;
   * the editors' column spans are set against these three columns.
   */
  protected final Composite valueComposite;
  /**
   * elemMatchCombo picks an optional wrapper around the operator, and operatorCombo picks the
   * operator; the constructor selects operatorCombo items by index, so their add order matters.
   */
  protected final Combo elemMatchCombo, operatorCombo;
  /**
   * Supplies the node factory that turns typed values into formatted filter text in
   * defaultValueText and getTitle.
   */
  protected final ValueAdapter filterContext;
  /**
   * Creates the inline value editors for a given type inside valueComposite.
   */
  protected final CellEditorFactory editorFactory;
  /**
   * Current first value editor. It is null while the HAS_TYPE selector is shown, and every
   * editor-building method replaces it rather than reusing it.
   */
  protected AbstractValueEditor valueEditor = null;
  /**
   * Dash shown between the two editors, present only in range mode.
   */
  protected Label betweenLabel = null;
  /**
   * Upper-bound editor, non-null only after setValueEditors ran in range mode with a type from
   * valueTypes.
   */
  protected AbstractValueEditor secondValueEditor = null;
  /**
   * Non-null only from showTypeSelector until the next rebuild of the value widgets.
   */
  protected Combo typeCombo = null;
  /**
   * Language choice, present only while text search is active.
   */
  protected Combo languageCombo = null;
  /**
   * Together with simpleComparison, it stops updateOperatorState from rebuilding the editors when
   * the operator moves within the same group; the two are never both true.
   */
  protected boolean rangeMode = false;
  protected boolean simpleComparison = false;
  protected Menu valueTypeMenu = null;
  /**
   * Type the value is edited and rendered as; this class only ever assigns members of valueTypes,
   * with UNDEFINED meaning text taken literally.
   */
  protected BsonType valueType;
  /**
   * Condition being edited; its path, type and value seed the widgets and are read again on
   * operator changes, but this class never writes to it.
   */
  protected final BsonNode condition;
  /**
   * Display texts of the two combos; updateOperatorState and getTitle branch on exact equality
   * with these strings.
   */
  protected static final String
      // elem match
      EMPTY_OPERATOR = "",
      NOT = "not",
      ELEM_MATCH = "elemMatch",
      NOT_ELEM_MATCH = "not elemMatch",

      EXISTS = "exists",

      // regex, other text operators
      CONTAINS = "contains",
      STARTS_WITH = "starts with",
      ENDS_WITH = "ends with",

      // equal
      EQUALS = "==",
      NOT_EQUALS = "!=",
      IN = "in",
      NOT_IN = "nin",
      ALL = "all",

      // order
      GREATER_THAN = ">",
      GREATER_THAN_OR_EQUAL = ">=",
      LESS_THAN = "<",
      LESS_THAN_OR_EQUAL = "<=",

      // range
      BETWEEN_INCLUSIVE = "<= ... <=",
      BETWEEN_UPPER_INCLUSIVE = "< ... <=",
      BETWEEN_LOWER_INCLUSIVE = "<= ... <",
      BETWEEN_EXCLUSIVE = "< ... <",

      HAS_TYPE = "has type",
      CUSTOM = "(custom)",
      TEXT_SEARCH = "text search";

  /**
   * Types offered in the value type menu, in menu order; a type gets a typed editor in
   * setValueEditors only if it is in this list.
   */
  protected static final ArrayList valueTypes;
  
  static {
    valueTypes = new ArrayList();
    valueTypes.add(BsonType.STRING);
    valueTypes.add(BsonType.SYMBOL);
    valueTypes.add(BsonType.NUMBER);
    valueTypes.add(BsonType.NUMBER_INT);
    valueTypes.add(BsonType.NUMBER_LONG);
    valueTypes.add(BsonType.DATE);
    valueTypes.add(BsonType.TIMESTAMP);
    valueTypes.add(BsonType.OBJECT_ID);
    valueTypes.add(BsonType.BOOLEAN);
    valueTypes.add(BsonType.REGEX);
    valueTypes.add(BsonType.UNDEFINED);
    valueTypes.add(BsonType.BINARY);
  }
  protected static JsonDocumentParser formatter = new JsonDocumentParser();

  /**
   * Shows the current value type's icon; it is disabled only while the HAS_TYPE selector is shown.
   */
  protected final Button valueTypeButton;

  /**
   * Creates the widgets under body as three label/composite pairs, then calls updateOperatorState
   * to build the first value editor and notify the host.
   */
  public FilterConditionEditor(Composite parent, FilterEditorCallbacks host, BsonNode condition,
      ValueAdapter filterContext, CellEditorFactory editorFactory, int indent) {
    super(parent, host, indent);

    this.filterContext = filterContext;
    this.editorFactory = editorFactory;
    this.condition = condition;
    
    // This must run before the operator combo is filled, since the default operator depends on
    // valueType.
    setValueType(condition.getType());

    Label l = new Label(body, SWT.NONE);
    l.setText("Field:");

    Composite c = new Composite(body, SWT.NONE);
    c.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    GridLayout gridLayout = new GridLayout(3, false);
    gridLayout.marginWidth = 0;
    gridLayout.marginRight = 0;
    gridLayout.marginLeft = 0;
    gridLayout.marginHeight = 0;
    gridLayout.marginBottom = 0;
    gridLayout.marginTop = 0;
    gridLayout.horizontalSpacing = 5;
    c.setLayout(gridLayout);

    fieldText = new Text(c, SWT.BORDER);
    fieldText.setText(condition.getPath());
    fieldText.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
    // Every keystroke in the path text makes the host rebuild the filter through onFilterChanged.
    fieldText.addModifyListener(new FieldTextModifyListener(this, host));
    
    // Needs fieldText to exist, because the drop target is attached to it.
    registerDropTarget();

    Label bulletDelete = PopupHelper.createPlainLabel(c);
    bulletDelete.setImage(ImageCache.getImage("/t3/utils/fc/16x16/bullet_delete.png"));
    bulletDelete.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    bulletDelete.addMouseListener(new LabelMouseUpListener(this, bulletDelete, host));

    l = new Label(body, SWT.NONE);
    l.setText("Ops:");

    c = new Composite(body, SWT.NONE);
    c.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    gridLayout = new GridLayout(2, false);
    gridLayout.marginWidth = 0;
    gridLayout.marginRight = 0;
    gridLayout.marginLeft = 0;
    gridLayout.marginHeight = 0;
    gridLayout.marginBottom = 0;
    gridLayout.marginTop = 0;
    c.setLayout(gridLayout);

    elemMatchCombo = new Combo(c, SWT.DROP_DOWN | SWT.READ_ONLY);
    elemMatchCombo.add(EMPTY_OPERATOR);
    elemMatchCombo.add(NOT);
    elemMatchCombo.add(ELEM_MATCH);
    elemMatchCombo.add(NOT_ELEM_MATCH);
    // Starting with the empty wrapper means getTitle opens no extra braces for it.
    elemMatchCombo.select(0);
    elemMatchCombo.setText(EMPTY_OPERATOR);
    elemMatchCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    elemMatchCombo.addSelectionListener(new FilterRefreshListener(this, host));

    // The add order below fixes the indexes used by the select calls further down: EXISTS is 0 and
    // EQUALS is 4.
    operatorCombo = new Combo(c, SWT.DROP_DOWN | SWT.READ_ONLY);
    operatorCombo.add(EXISTS);
    operatorCombo.add(CONTAINS);
    operatorCombo.add(STARTS_WITH);
    operatorCombo.add(ENDS_WITH);
    operatorCombo.add(EQUALS);
    operatorCombo.add(NOT_EQUALS);
    operatorCombo.add(IN);
    operatorCombo.add(NOT_IN);
    operatorCombo.add(ALL);
    operatorCombo.add(GREATER_THAN);
    operatorCombo.add(GREATER_THAN_OR_EQUAL);
    operatorCombo.add(LESS_THAN);
    operatorCombo.add(LESS_THAN_OR_EQUAL);
    operatorCombo.add(BETWEEN_INCLUSIVE);
    operatorCombo.add(BETWEEN_UPPER_INCLUSIVE);
    operatorCombo.add(BETWEEN_LOWER_INCLUSIVE);
    operatorCombo.add(BETWEEN_EXCLUSIVE);
    operatorCombo.add(HAS_TYPE);
    operatorCombo.add(CUSTOM);
    operatorCombo.add(TEXT_SEARCH);

    // value type unset?
    if (valueType == BsonType.UNDEFINED) {
      // valueType is UNDEFINED here when the condition's type was UNDEFINED or missing from
      // valueTypes; such rows start as an existence test, and all others start as equality.
      operatorCombo.setText(EXISTS);
      operatorCombo.select(0);
    } else {
      operatorCombo.setText(EQUALS);
      operatorCombo.select(4);
    }

    operatorCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    operatorCombo.addSelectionListener(new ApplyListener2(this));

    l = new Label(body, SWT.NONE);
    l.setText("Value:");

    c = new Composite(body, SWT.NONE);
    c.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    gridLayout = new GridLayout(2, false);
    gridLayout.marginWidth = 0;
    gridLayout.marginRight = 0;
    gridLayout.marginLeft = 0;
    gridLayout.marginHeight = 0;
    gridLayout.marginBottom = 0;
    gridLayout.marginTop = 0;
    gridLayout.horizontalSpacing = 2;
    c.setLayout(gridLayout);

    valueTypeButton = new Button(c, SWT.FLAT);
    valueTypeButton.setSelection(true);
    valueTypeButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));      
    valueTypeButton.setToolTipText("Select the value type to enter here");

    valueTypeMenu = new Menu(valueTypeButton);

    // Adds one check item per valueTypes entry, in list order; NUMBER gets a plain label, and each
    // other type uses its toString.
    for (Object valueTypeCast : valueTypes) {
      BsonType s = (BsonType) valueTypeCast;

      MenuItem mi = new MenuItem(valueTypeMenu, SWT.CHECK);

      if (s == BsonType.NUMBER) {
        mi.setText("Number");
      } else {
        mi.setText(s.toString());
      }

      // Each listener is given the type of its own item.
      mi.addSelectionListener(new ItemSelectionListener(this, s, host));
      
    }

    valueTypeMenu.addMenuListener(new MenuCheckUpdater(this));
    valueTypeButton.addSelectionListener(new OperatorSelectionListener(this));

    // Three columns fit the range layout of editor, dash and second editor; a single editor spans
    // all three.
    valueComposite = new Composite(c, SWT.NONE);
    valueComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    gridLayout = new GridLayout(3, false);
    gridLayout.marginWidth = 0;
    gridLayout.marginRight = 0;
    gridLayout.marginLeft = 0;
    gridLayout.marginHeight = 0;
    gridLayout.marginBottom = 0;
    gridLayout.marginTop = 0;
    valueComposite.setLayout(gridLayout);

    // This must come last, because it creates the first editor inside valueComposite and calls
    // host callbacks, which need the fields above to be set.
    updateOperatorState();
  }

  /**
   * Accepts text dragged onto the field box; the box's original background colour is captured
   * before any drop and handed to TextDropHandler.
   */
  protected void registerDropTarget() {
    final Color orig = fieldText.getBackground();
    
    // Accept dropped text on the field name
    DropTarget dt = new DropTarget(fieldText, DND.DROP_DEFAULT | DND.DROP_COPY | DND.DROP_MOVE);
    final TextTransfer textTransfer = TextTransfer.getInstance();
    dt.setTransfer(new Transfer[] { textTransfer });
    dt.addDropListener(new TextDropHandler(this, textTransfer, orig));
  }
  
  public void focusField() {
    fieldText.setFocus();
  }
  
  /**
   * Does nothing while no value editor exists, for example while the HAS_TYPE selector is shown.
   */
  public void focusValue() {
    if (valueEditor != null) {
      valueEditor.setFocus();
    }
  }
  
  /**
   * Rebuilds the value widgets to suit the selected operator and then calls host.onFilterChanged;
   * with no selection it returns early without notifying.
   */
  final void updateOperatorState() {
    int index = operatorCombo.getSelectionIndex();
    if (index == -1) {
      return;
    }
    
    String s = operatorCombo.getItem(index);

    if (s.equals(EQUALS) || s.equals(NOT_EQUALS) || s.equals(GREATER_THAN) || s.equals(GREATER_THAN_OR_EQUAL)
        || s.equals(LESS_THAN) || s.equals(LESS_THAN_OR_EQUAL)) {
      // Rebuilds only when arriving from another group; switching among ==, !=, >, >=, <, <= keeps
      // the current editor and value.
      if (!simpleComparison) {
        rangeMode = false;
        simpleComparison = true;

        // With no editor yet (first build, or after HAS_TYPE), the value comes from the condition;
        // otherwise the current editor's value is carried over.
        if (valueEditor == null) {
          setValueType(condition.getType());
          convertValueTo(valueType);
        } else {
          // rangeMode was just cleared, so this rebuilds a single editor that keeps the old first
          // value.
          setValueEditors(valueType, valueEditor.getValue(), rangeMode);
        }
      }
    } else if (s.equals(BETWEEN_INCLUSIVE) || s.equals(BETWEEN_LOWER_INCLUSIVE)
        || s.equals(BETWEEN_UPPER_INCLUSIVE) || s.equals(BETWEEN_EXCLUSIVE)) {
      if (!rangeMode) {
        rangeMode = true;
        simpleComparison = false;

        if (valueEditor == null) {
          setValueType(condition.getType());
          convertValueTo(valueType);
        } else {
          // Example: going from == 5 to <= ... <= rebuilds with two editors, both holding 5.
          setValueEditors(valueType, valueEditor.getValue(), rangeMode);
        }
      }
    } else if (s.equals(EXISTS)) {
      // EXISTS always rebuilds with a boolean editor set to true and forces valueType to BOOLEAN,
      // dropping any earlier value.
      rangeMode = false;
      simpleComparison = false;

      valueType = BsonType.BOOLEAN;
      setValueEditors(BsonType.BOOLEAN, new Boolean(true), false);
    } else if (s.equals(IN) || s.equals(NOT_IN) || s.equals(ALL) || s.equals(CUSTOM)) {
      // List and custom operators take raw text: UNDEFINED gets a STRING editor in
      // setValueEditors, and getTitle copies its text literally.
      rangeMode = false;
      simpleComparison = false;

      valueType = BsonType.UNDEFINED;
      if (valueEditor == null) {
        setValueEditors(BsonType.UNDEFINED, defaultValueText(), false);
      } else {
        // String.valueOf turns an earlier typed value into its text; for example, Integer 5
        // becomes "5".
        setValueEditors(BsonType.UNDEFINED, String.valueOf(valueEditor.getValue()), false);
      }
    } else if (s.equals(CONTAINS) || s.equals(STARTS_WITH) || s.equals(ENDS_WITH)) {
      // Text operators force STRING; getTitle then takes the typed text literally and escapes it
      // with Pattern.quote.
      rangeMode = false;
      simpleComparison = false;

      valueType = BsonType.STRING;
      if (valueEditor == null) {
        convertValueTo(valueType);
      } else {
        setValueEditors(BsonType.STRING, String.valueOf(valueEditor.getValue()), false);
      }
    } else if (s.equals(TEXT_SEARCH)) {
      // Text search always starts with an empty search string and no language, whatever was typed
      // before.
      rangeMode = false;
      simpleComparison = false;
      valueType = BsonType.STRING;
      showTextSearchEditor("");
    } else if (s.equals(HAS_TYPE)) {
      // valueType is left as it was; the type selector replaces every value editor.
      rangeMode = false;
      simpleComparison = false;
      showTypeSelector();
    }
    
    host.onFilterChanged();
  }

  // sets the value type, falling back to UNDEFINED for types that are not
  // offered in the value type menu.
  private void setValueType(BsonType type) {
    // For example, ARRAY and OBJECT are not in valueTypes, so they become UNDEFINED.
    if (valueTypes.contains(type)) {
      valueType = type;
    } else {
      valueType = BsonType.UNDEFINED;
    }

  }

  /**
   * Seeds the raw-text editor for in, nin, all and custom. INT, LONG and UNDEFINED values use
   * toString, other menu types use the node factory's formatted text, and types such as ARRAY give
   * an empty string.
   */
  private Object defaultValueText() {
    String text = ""; // default to empty string
    if (condition.getType() == BsonType.NUMBER_INT
        || condition.getType() == BsonType.NUMBER_LONG
        || condition.getType() == BsonType.UNDEFINED) {
      // use the plain string form of the value
      text = condition.getValue().toString();
    } else if (valueTypes.contains(condition.getType())) {
      // use the formatted text of the value
      text = filterContext.getDefaultNodeFactory().createNode(condition.getValue()).text;
    } 
    return text;
  }
  
  /**
   * Builds editors for type from the condition's value. The value is converted among NUMBER,
   * NUMBER_INT and NUMBER_LONG, or copied when the types match; any other pairing seeds the
   * editors with null.
   */
  final void convertValueTo(BsonType type) {
    Object val = null;

    if (type == BsonType.NUMBER) {
      if (condition.getType() == BsonType.NUMBER_INT) {
        int integerValue = (Integer) condition.getValue();
        // Boxing into Double; long values above 2^53 can lose precision.
        val = new Double(integerValue);
      } else if (condition.getType() == BsonType.NUMBER_LONG) {
        long longValue = (Long) condition.getValue();
        val = new Double(longValue);
      } else if (condition.getType() == BsonType.NUMBER) {
        val = condition.getValue();
      } 
    } else if (type == BsonType.NUMBER_LONG) {
      if (condition.getType() == BsonType.NUMBER_INT) {
        int integerValue = (Integer) condition.getValue();
        val = new Long(integerValue);
      } else if (condition.getType() == BsonType.NUMBER) {
        double doubleValue = (Double) condition.getValue();
        // The cast truncates toward zero; for example, 3.9 becomes 3 and -3.9 becomes -3.
        val = new Long((long) doubleValue);
      } else if (condition.getType() == BsonType.NUMBER_LONG) {
        val = condition.getValue();
      } 
    } else if (type == BsonType.NUMBER_INT) {
      if (condition.getType() == BsonType.NUMBER_LONG) {
        long longValue = (Long) condition.getValue();
        // The int cast keeps only the low 32 bits; for example, 2147483648L becomes -2147483648.
        val = new Integer((int) longValue);
      } else if (condition.getType() == BsonType.NUMBER) {
        double doubleValue = (Double) condition.getValue();
        val = new Integer((int) doubleValue);
      } else if (condition.getType() == BsonType.NUMBER_INT) {
        val = condition.getValue();
      }
    } else if (type == condition.getType()) {
      // same data type, just copy
      val = condition.getValue();
    }

    // Uses the current rangeMode, so a range row gets two editors holding the same converted
    // value.
    setValueEditors(type, val, rangeMode);
  }

  /**
   * Disposes all five optional widgets and creates one editor, or two with a dash in range mode,
   * but only for a type in valueTypes. It then wires listeners by editor kind, sets the type icon,
   * relays out and calls host.onSearch.
   */
  private void setValueEditors(BsonType type, Object value, boolean range) {
    if (valueEditor != null) {
      valueEditor.dispose();
      valueEditor = null;
    }

    if (secondValueEditor != null) {
      secondValueEditor.dispose();
      secondValueEditor = null;
    }

    if (betweenLabel != null) {
      betweenLabel.dispose();
      betweenLabel = null;
    }

    if (typeCombo != null) {
      typeCombo.dispose();
      typeCombo = null;
    }

    if (languageCombo != null) {
      languageCombo.dispose();
      languageCombo = null;
    }

    // Re-enabled because showTypeSelector disables it.
    valueTypeButton.setEnabled(true);

    // A type outside valueTypes leaves valueEditor null, and getTitle then writes an empty value.
    if (valueTypes.contains(type)) {
      // standard behavior - type in our menu of types.
      if (type == BsonType.UNDEFINED) {
        // treat "undefined" as String type by default
        valueEditor = editorFactory.createInlineEditor(BsonType.STRING, valueComposite);
      } else {
        valueEditor = editorFactory.createInlineEditor(type, valueComposite);
      }
      valueEditor.setValue(value);

      // Text editors report each edit and each Enter key press; ValueButtonComposite editors
      // report through their own modify hook; other editor kinds get no listener.
      if (valueEditor instanceof TextValueEditor) {
        TextValueEditor textValueEditor = (TextValueEditor) valueEditor;
        textValueEditor.getText().addModifyListener(new TextChangeListener(this));
        textValueEditor.getText().addKeyListener(new ValueTextEnterKeyListener(this));
      } else if (valueEditor instanceof ValueButtonComposite) {
        ((ValueButtonComposite) valueEditor).addModifyListener(new ValueWidgetChangeListener(this));
      }

      if (range) {
        // Created after valueEditor and before secondValueEditor because GridLayout places
        // children in creation order: value, dash, second value.
        betweenLabel = new Label(valueComposite, SWT.NONE);
        betweenLabel.setText("-");

        if (type == BsonType.UNDEFINED) {
          // treat "undefined" as String type
          secondValueEditor = editorFactory.createInlineEditor(BsonType.STRING, valueComposite);
        } else {
          secondValueEditor = editorFactory.createInlineEditor(type, valueComposite);
        }

        valueEditor.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
        secondValueEditor.setValue(value);
        secondValueEditor.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));

        if (secondValueEditor instanceof TextValueEditor) {
          TextValueEditor textValueEditor = (TextValueEditor) secondValueEditor;
          textValueEditor.getText().addModifyListener(new SecondValueTextModifyListener(this));
          textValueEditor.getText().addKeyListener(new SecondValueTextEnterKeyListener(this));
        } else if (secondValueEditor instanceof ValueButtonComposite) {
          ((ValueButtonComposite) secondValueEditor).addModifyListener(new SecondValueWidgetChangeListener(this));
        }
      } else {
        // Without a range, the single editor spans all three columns.
        valueEditor.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 3, 1));
      }
    }

    // Uses the requested type, so UNDEFINED shows its own icon even though a string editor is in
    // place.
    valueTypeButton.setImage(TreeTypeColumnLabelProvider.iconFor(type));
    
    // Lays out the newly created children again after the disposals above.
    valueComposite.layout(true);
    host.onSearch();
  }

  /**
   * Text-search counterpart of setValueEditors: after the same disposals it builds a STRING editor
   * spanning two columns and a language combo in the third.
   */
  private void showTextSearchEditor(String value) {
    if (valueEditor != null) {
      valueEditor.dispose();
      valueEditor = null;
    }

    if (secondValueEditor != null) {
      secondValueEditor.dispose();
      secondValueEditor = null;
    }

    if (betweenLabel != null) {
      betweenLabel.dispose();
      betweenLabel = null;
    }

    if (typeCombo != null) {
      typeCombo.dispose();
      typeCombo = null;
    }

    if (languageCombo != null) {
      languageCombo.dispose();
      languageCombo = null;
    }

    valueTypeButton.setEnabled(true);

    valueEditor = editorFactory.createInlineEditor(BsonType.STRING, valueComposite);
    valueEditor.setValue(value);
    valueEditor.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 2, 1));

    // Relies on the factory returning a TextValueEditor for STRING; any other editor class makes
    // this cast throw ClassCastException.
    TextValueEditor textValueEditor = (TextValueEditor) valueEditor;
    textValueEditor.getText().addModifyListener(new TextSearchModifyListener(this));
    textValueEditor.getText().addKeyListener(new TextSearchEnterKeyListener(this));

    languageCombo = new Combo(valueComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
    languageCombo.addSelectionListener(new SelectRefreshListener(this));
    // The blank first item means no language, and item i+1 shows LANGUAGES[i].first; getTitle
    // depends on this offset.
    languageCombo.add("");

    for (int i = 0; i < IndexDefinition.LANGUAGES.length; i++) {
      languageCombo.add((String) IndexDefinition.LANGUAGES[i].first);
    }

    valueTypeButton.setImage(TreeTypeColumnLabelProvider.iconFor(BsonType.STRING));
    valueComposite.layout(true);
    host.onSearch();
  }

  /**
   * Replaces value editing with a combo of BSON type names for has type, preselects the
   * condition's own type, and disables the type button since no value is typed.
   */
  private void showTypeSelector() {

    if (valueEditor != null) {
      valueEditor.dispose();
      valueEditor = null;
    }

    if (secondValueEditor != null) {
      secondValueEditor.dispose();
      secondValueEditor = null;
    }

    if (betweenLabel != null) {
      betweenLabel.dispose();
      betweenLabel = null;
    }

    // No null reset is needed here, because the field is reassigned just below.
    if (typeCombo != null) {
      typeCombo.dispose();
    }

    if (languageCombo != null) {
      languageCombo.dispose();
      languageCombo = null;
    }

    typeCombo = new Combo(valueComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
    typeCombo.add(BsonType.NUMBER.toString());
    typeCombo.add(BsonType.STRING.toString());
    typeCombo.add(BsonType.OBJECT.toString());
    typeCombo.add(BsonType.ARRAY.toString());
    typeCombo.add(BsonType.BINARY.toString());
    typeCombo.add(BsonType.UNDEFINED.toString());
    typeCombo.add(BsonType.OBJECT_ID.toString());
    typeCombo.add(BsonType.BOOLEAN.toString());
    typeCombo.add(BsonType.DATE.toString());
    typeCombo.add(BsonType.NULL.toString());
    typeCombo.add(BsonType.REGEX.toString());
    typeCombo.add(BsonType.CODE.toString());
    typeCombo.add(BsonType.SYMBOL.toString());
    typeCombo.add(BsonType.CODE_WITH_SCOPE.toString());
    typeCombo.add(BsonType.NUMBER_INT.toString());
    typeCombo.add(BsonType.TIMESTAMP.toString()); 
    typeCombo.add(BsonType.NUMBER_LONG.toString());
    typeCombo.add(BsonType.MIN_KEY.toString());
    typeCombo.add(BsonType.MAX_KEY.toString());

    // Example: a condition whose node is an ARRAY starts with ARRAY chosen.
    typeCombo.setText(condition.getType().toString());

    // The combo spans all three value columns.
    typeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 3, 1));

    typeCombo.addSelectionListener(new SelectRefreshListener2(this));
    valueTypeButton.setEnabled(false);
    valueComposite.layout(true);
    host.onSearch();
  }
  
  /**
   * Builds the fragment from the widgets: an outer brace for nested rows, then the quoted path,
   * the wrapper, the operator clause, and one " }" per opened brace. Example: path age, wrapper
   * not, operator >, NUMBER_INT 5 at indent 0 gives "age": { $not: { $gt: 5 } }.
   */
  @Override
  public String getTitle() {
    StringBuilder theFilterWillJustBeThis = 
        new StringBuilder();

    // open brace count
    int openBraceCount = 0;

    // Nested rows are wrapped as their own object; rows at level 0 are written as a key and value
    // only.
    if (indentLevel > 0) {
      // opening brace
      theFilterWillJustBeThis.append("{ ");
      openBraceCount++;
    }

    // quoted field name, colon
    
    String elemMatchCode = elemMatchCombo.getText();
    String operatorCode = operatorCombo.getText();

    if (operatorCode.equals(TEXT_SEARCH)) {
      // special case - $text takes no field name
      theFilterWillJustBeThis.append("$text: ");
    } else {
      // left quote
      theFilterWillJustBeThis.append('"');
      theFilterWillJustBeThis.append(fieldText.getText());
      // right quote
      theFilterWillJustBeThis.append('"');
      theFilterWillJustBeThis.append(": ");

      // The wrapper combo is read only when a field name is written, so text search ignores it.
      if (elemMatchCode.equals(NOT)) {
        theFilterWillJustBeThis.append("{ $not: ");
        openBraceCount++;
      } else if (elemMatchCode.equals(ELEM_MATCH)) {
        theFilterWillJustBeThis.append("{ $elemMatch: ");
        openBraceCount++;
      } else if (elemMatchCode.equals(NOT_ELEM_MATCH)) {
        theFilterWillJustBeThis.append("{ $not: { $elemMatch: ");
        openBraceCount += 2;
      } else if (!elemMatchCode.isEmpty()) {
        theFilterWillJustBeThis.append(elemMatchCode);
        theFilterWillJustBeThis.append(": ");
        openBraceCount++;
      }
    }

    String filterStringValue = "";
    String filterStringSecondValue = "";

    // literal means the text is taken as typed instead of formatted from the typed value; it
    // covers raw-text types and the regex and text search operators.
    if (valueEditor != null) {
      boolean literal = (valueType == BsonType.UNDEFINED
          || valueType == BsonType.NUMBER_INT
          || valueType == BsonType.NUMBER_LONG
          || operatorCode.equals(CONTAINS) || operatorCode.equals(STARTS_WITH)
          || operatorCode.equals(ENDS_WITH) || operatorCode.equals(TEXT_SEARCH));

      if (literal) {
        filterStringValue = valueEditor.getText().getText();
      } else {
        filterStringValue = filterContext.getDefaultNodeFactory().createNode(valueEditor.getValue()).text;
      }
    }

    // The second value has only type-based literal cases, because the range operators never go
    // with the text operators.
    if (secondValueEditor != null) {
      boolean literal = (valueType == BsonType.UNDEFINED
          || valueType == BsonType.NUMBER_INT || valueType == BsonType.NUMBER_LONG);

      if (literal) {
        filterStringSecondValue = secondValueEditor.getText().getText();
      } else {
        filterStringSecondValue = filterContext.getDefaultNodeFactory().createNode(secondValueEditor.getValue()).text;
      }
    }

    // Equality is the value alone; for example, "age": 5.
    if (operatorCode.equals(EQUALS)) {
      theFilterWillJustBeThis.append(filterStringValue);
    } else if (operatorCode.equals(NOT_EQUALS)) {
      theFilterWillJustBeThis.append("{ $ne: ");
      theFilterWillJustBeThis.append(filterStringValue);
      theFilterWillJustBeThis.append(" }");
    } else if (operatorCode.equals(EXISTS)) {
      theFilterWillJustBeThis.append("{ $exists: ");
      theFilterWillJustBeThis.append(filterStringValue);
      theFilterWillJustBeThis.append(" }");
    } else if (operatorCode.equals(GREATER_THAN)) {
      theFilterWillJustBeThis.append("{ $gt: ");
      theFilterWillJustBeThis.append(filterStringValue);
      theFilterWillJustBeThis.append(" }");
    } else if (operatorCode.equals(GREATER_THAN_OR_EQUAL)) {
      theFilterWillJustBeThis.append("{ $gte: ");
      theFilterWillJustBeThis.append(filterStringValue);
      theFilterWillJustBeThis.append(" }");
    } else if (operatorCode.equals(LESS_THAN)) {
      theFilterWillJustBeThis.append("{ $lt: ");
      theFilterWillJustBeThis.append(filterStringValue);
      theFilterWillJustBeThis.append(" }");
    } else if (operatorCode.equals(LESS_THAN_OR_EQUAL)) {
      theFilterWillJustBeThis.append("{ $lte: ");
      theFilterWillJustBeThis.append(filterStringValue);
      theFilterWillJustBeThis.append(" }");
    } else if (operatorCode.equals(BETWEEN_EXCLUSIVE)) {
      theFilterWillJustBeThis.append("{ $gt: ");
      theFilterWillJustBeThis.append(filterStringValue);
      theFilterWillJustBeThis.append(", $lt: ");
      theFilterWillJustBeThis.append(filterStringSecondValue);
      theFilterWillJustBeThis.append(" }");
    } else if (operatorCode.equals(BETWEEN_LOWER_INCLUSIVE)) {
      theFilterWillJustBeThis.append("{ $gte: ");
      theFilterWillJustBeThis.append(filterStringValue);
      theFilterWillJustBeThis.append(", $lt: ");
      theFilterWillJustBeThis.append(filterStringSecondValue);
      theFilterWillJustBeThis.append(" }");
    } else if (operatorCode.equals(BETWEEN_UPPER_INCLUSIVE)) {
      theFilterWillJustBeThis.append("{ $gt: ");
      theFilterWillJustBeThis.append(filterStringValue);
      theFilterWillJustBeThis.append(", $lte: ");
      theFilterWillJustBeThis.append(filterStringSecondValue);
      theFilterWillJustBeThis.append(" }");
    } else if (operatorCode.equals(BETWEEN_INCLUSIVE)) {
      theFilterWillJustBeThis.append("{ $gte: ");
      theFilterWillJustBeThis.append(filterStringValue);
      theFilterWillJustBeThis.append(", $lte: ");
      theFilterWillJustBeThis.append(filterStringSecondValue);
      theFilterWillJustBeThis.append(" }");
    } else if (operatorCode.equals(IN)) {
      // The typed text becomes the array body, so 1, 2 gives { $in: [1, 2] }.
      theFilterWillJustBeThis.append("{ $in: [");
      theFilterWillJustBeThis.append(filterStringValue);
      theFilterWillJustBeThis.append("] }");
    } else if (operatorCode.equals(NOT_IN)) {
      theFilterWillJustBeThis.append("{ $nin: [");
      theFilterWillJustBeThis.append(filterStringValue);
      theFilterWillJustBeThis.append("] }");
    } else if (operatorCode.equals(ALL)) {
      theFilterWillJustBeThis.append("{ $all: [");
      theFilterWillJustBeThis.append(filterStringValue);
      theFilterWillJustBeThis.append("] }");
    } else if (operatorCode.equals(CONTAINS)) {
      // Pattern.quote wraps the text in \Q...\E so regex characters match literally; for example,
      // a.b becomes '.*\Qa.b\E.*' with case-insensitive matching.
      theFilterWillJustBeThis.append("{ $regex: '.*");
      theFilterWillJustBeThis.append(Pattern.quote(filterStringValue));
      theFilterWillJustBeThis.append(".*', $options: 'i' }");
    } else if (operatorCode.equals(STARTS_WITH)) {
      // Unlike contains, starts with and ends with add no $options, so they match
      // case-sensitively.
      theFilterWillJustBeThis.append("{ $regex: '^");
      theFilterWillJustBeThis.append(Pattern.quote(filterStringValue));
      theFilterWillJustBeThis.append(".*' }");
    } else if (operatorCode.equals(ENDS_WITH)) {
      theFilterWillJustBeThis.append("{ $regex: '.*");
      theFilterWillJustBeThis.append(Pattern.quote(filterStringValue));
      theFilterWillJustBeThis.append("$' }");
    } else if (operatorCode.equals(HAS_TYPE)) {
      // With no selector the clause stays empty; forName maps the combo text back to a type, and
      // that type's numeric code is written.
      if (typeCombo != null) {
        BsonType bt = BsonType.forName(typeCombo.getText());
        theFilterWillJustBeThis.append("{ $type: ");
        theFilterWillJustBeThis.append(bt.getTypeCode());
        theFilterWillJustBeThis.append(" }");
      }
    } else if (operatorCode.equals(CUSTOM)) {
      theFilterWillJustBeThis.append(filterStringValue);
    } else if (operatorCode.equals(TEXT_SEARCH)) {
      // The search text is written between double quotes exactly as typed.
      theFilterWillJustBeThis.append("{ $search: \"");
      theFilterWillJustBeThis.append(filterStringValue);
      theFilterWillJustBeThis.append('"');

      // Index 0 is the blank item, so a language is added only for a real choice; index minus one
      // picks the LANGUAGES entry, and its second element, lower-cased, is written.
      if (languageCombo != null && languageCombo.getSelectionIndex() > 0) {
        int selectedLanguage = languageCombo.getSelectionIndex() - 1;

        if (selectedLanguage < IndexDefinition.LANGUAGES.length) {

          theFilterWillJustBeThis.append(", $language: \"");
          theFilterWillJustBeThis.append(((String) IndexDefinition.LANGUAGES[selectedLanguage].second).toLowerCase());
          theFilterWillJustBeThis.append('"');
        }
      }

      theFilterWillJustBeThis.append(" }");
    }

    // close all pending curly braces
    for (int i = 0; i < openBraceCount; i++) {
      // Each brace closes as " }"; for example, not elemMatch at indent 1 adds three.
      theFilterWillJustBeThis.append(' ').append('}');
    }

    return theFilterWillJustBeThis.toString();
  }
}
