/*
 * Builds and drives an SWT editor panel for defining a database index: a header naming server,
 * database and collection, a name field, four tabs (fields with general options, text options, geo
 * options, raw JSON), a button row and a status bar. The form widgets hold listener objects built
 * with this editor, and all of them display one shared IndexDefinition kept in indexModel;
 * setIndexModel swaps that model, and updateControls copies it into every widget outside the JSON
 * tab. Widgets must be built in the constructor before setControlsEnabled, updateControls or the
 * status-icon methods touch them. Index builds report back through onIndexCreated or onIndexError,
 * which re-enable the form and show a tick or error icon. onComplete hands combined results to the
 * UI thread.
 */
package unnamed;

import java.util.Collection;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class IndexEditor extends Composite implements CombineCallback {
	private static final String SHUFFLE_PREFIX = "$3T_shuffle$";
	private static final String CREATE_INDEX_LABEL = "Create Index";
	private static final String RECREATE_INDEX_LABEL = "Re-create Index";
	/**
	 * The wildcard text key; setFieldType gives every other text field a default weight, but never
	 * this one.
	 */
	private static final String WILDCARD_TEXT = "$**";
	private static final String WILDCARD_TEXT_ALL = WILDCARD_TEXT + " (all text fields)";

	/**
	 * The owning main window: its connection parses and formats index JSON, flushDatabase calls
	 * its setIndexState, and findTabItem locates this editor's tab so it can be renamed.
	 */
	protected final MainWindow database;
	protected DocumentNode fieldDefs = new DocumentNode();
	/**
	 * The definition every form widget shows. It starts empty for a new index and is replaced
	 * wholesale by setIndexModel, so viewers bound to the old key and weight lists must be given
	 * the new ones, which updateControls does.
	 */
	protected IndexDefinition indexModel = new IndexDefinition();
	/**
	 * Name of the index as last loaded or built; stays empty until setIndexModel sees a non-null
	 * name or onIndexCreated runs.
	 */
	protected String indexName = "";
	/**
	 * True while the index is new: it fixes the create button's label at build time and decides in
	 * the constructor whether the form starts enabled; onIndexCreated sets it to false.
	 */
	protected boolean creating;

	protected ExtendedTableViewer fieldsViewer;
	protected Text nameText;
	protected Table fieldsTable;
	protected Table weightsTable;
	protected ExtendedTableViewer weightsViewer;

	protected Button uniqueButton;
	protected Button sparseButton;
	protected Button dropDuplicatesButton;

	protected Button expireButton;
	protected Text expireText;

	protected Combo languageCombo;
	protected Text languageOverrideText;

	protected Text lowerBoundText;
	protected Text upperBoundText;
	protected Text bitPrecisionText;

	protected Combo indexVersionCombo;
	protected Text bucketSizeText;

	protected Button backgroundButton;

	protected Label serverLabel;
	protected Label databaseLabel;
	protected Label collectionLabel;
	/**
	 * Server connection, database and collection for this index, all stored together by
	 * setIndexInfo.
	 */
	protected Connection2 indexInfo;
	protected String databaseName;
	protected String collectionName;

	protected Composite headerComposite;
	protected Button addFieldButton;
	protected Button removeFieldButton;
	protected Button moveFieldUpButton;
	protected Button moveFieldDownButton;
	protected Label secondsLabel;
	protected Button createButton;
	protected Composite statusComposite;
	protected Label statusLabel;

	protected SearchableEditor fieldsJsonText;
	protected SearchableEditor optionsJsonText;
	protected Composite buttonComposite;

	protected Composite progressHolder;
	/**
	 * Always the single child of progressHolder; each show method disposes it and stores its
	 * replacement here.
	 */
	protected Control statusIcon;
	protected Label titleLabel;
	protected Button validateButton;
	protected TabFolder tabFolder;
	/**
	 * Compared with the folder's selection in setControlsEnabled to decide whether the revert and
	 * validate buttons show.
	 */
	protected TabItem jsonTab;
	protected TabItem fieldsTab;
	protected Button revertButton;
	protected Button moveWeightUpButton;
	protected Button removeWeightButton;
	protected Button moveWeightDownButton;
	protected Button addWeightButton;

	/**
	 * buildLayout must run before setControlsEnabled, which dereferences nearly every widget field
	 * and would fail on nulls otherwise. An existing index starts with the form disabled (creating
	 * is false) until setIndexModel enables it; a new one starts enabled.
	 */
	public IndexEditor(Composite parent, MainWindow mainWindow, boolean creating) {
		super(parent, SWT.NONE);
		this.database = mainWindow;
		this.creating = creating;
		buildLayout(this);
		setControlsEnabled(creating);
	}

	public Connection2 getIndexInfo() {
		return indexInfo;
	}

	/**
	 * Only forwards to the main window's setIndexState; this editor changes none of its own state
	 * here.
	 */
	protected void flushDatabase() {
		database.setIndexState();
	}

	/**
	 * Stacks the sections in a one-column grid, so the call order below is the top-to-bottom order
	 * on screen: header, name row, tab folder, button row, status bar. Only the tab folder grabs
	 * extra vertical space, so it absorbs any resizing.
	 */
	protected void buildLayout(Composite parent) {
		GridLayout layout = PopupHelper.createZeroMarginLayout(1);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		parent.setLayout(layout);

		createHeader(parent);

		Composite fields1 = new Composite(parent, SWT.NONE);
		fields1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Two columns: the caption, and a name field that takes the remaining width.
		fields1.setLayout(new GridLayout(2, false));

		new Label(fields1, SWT.NONE).setText("Name:");
		nameText = new Text(fields1, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		nameText.addFocusListener(new EditorFocusListener(this));
		nameText.addModifyListener(new NameFieldModifyListener(this));

		createTabs(parent);
		createButtons(parent);
		createStatusBar(parent);
		// pack(true) sizes the editor to its preferred size once every child exists.
		parent.pack(true);
	}

	/**
	 * Creates the tabs in display order. The selection listener is attached only after all four
	 * tabs exist. fieldsTab is assigned once its content is built.
	 */
	protected Composite createTabs(Composite parent) {
		tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tabFolder.addFocusListener(new ValueFocusListener(this));

		TabItem fields = new TabItem(tabFolder, SWT.NONE);
		fields.setText("Fields");
		fields.setControl(createFieldsTab(tabFolder));

		TabItem textOptions = new TabItem(tabFolder, SWT.NONE);
		textOptions.setText("Text Options");
		textOptions.setControl(createTextOptionsTab(tabFolder));

		TabItem geoOptions = new TabItem(tabFolder, SWT.NONE);
		geoOptions.setText("Geo Options");
		geoOptions.setControl(createGeoOptionsTab(tabFolder));

		jsonTab = new TabItem(tabFolder, SWT.NONE);
		jsonTab.setText("JSON");
		jsonTab.setControl(createJsonTab(tabFolder));

		tabFolder.addSelectionListener(new TabSelectionAdapter(this));

		fieldsTab = fields;
		return tabFolder;
	}

	/**
	 * Lays each option out as a three-cell row of caption, control and 24x24 help icon; the
	 * weights table fills the middle cell of the last row, with its help icon aligned to the top.
	 * The content sits in a vertical ScrolledComposite whose minimum size is measured once here,
	 * so the tab scrolls rather than squeezing rows when the window is short.
	 */
	protected Composite createTextOptionsTab(TabFolder parent) {
		ScrolledComposite parentComposite = new ScrolledComposite(parent, SWT.V_SCROLL);
		parentComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		Composite fields1 = new Composite(parentComposite, SWT.NONE);
		fields1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		fields1.setLayout(new GridLayout(3, false));

		new Label(fields1, SWT.NONE).setText("Default Language:");
		languageCombo = new Combo(fields1, SWT.DROP_DOWN | SWT.READ_ONLY);
		languageCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		// Item 0 is the default placeholder, so LANGUAGES[i] ends up at combo index i + 1;
		// updateControls relies on this offset when selecting a stored language.
		languageCombo.add("(default)");
		for (Tuple lang : IndexDefinition.LANGUAGES) {
			// Only the display name (second) is listed; updateControls also matches the code
			// (first) against the model.
			languageCombo.add((String) lang.second);
		}
		languageCombo.addFocusListener(new OptionFocusListener(this));
		languageCombo.addSelectionListener(new LanguageSelectionListener(this));

		Label label0 = PopupHelper.createPlainLabel(fields1);
		label0.setLayoutData(GridDataFactory.fillDefaults().hint(24, 24).create());
		label0.setAlignment(SWT.CENTER);
		label0.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
		label0.addMouseListener(new DefaultLanguageMouseListener(this, label0));

		new Label(fields1, SWT.NONE).setText("Language Override:");
		languageOverrideText = new Text(fields1, SWT.BORDER);
		languageOverrideText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		languageOverrideText.addFocusListener(new SecondFocusGainedHandler(this));
		languageOverrideText.addModifyListener(new TextModifyListener(this));

		Label label1 = PopupHelper.createPlainLabel(fields1);
		label1.setLayoutData(GridDataFactory.fillDefaults().hint(24, 24).create());
		label1.setAlignment(SWT.CENTER);
		label1.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
		label1.addMouseListener(new LanguageHelpMouseListener(this, label1));

		Label label21 = new Label(fields1, SWT.NONE);
		label21.setText("Field Weights:");
		// Top-aligned so the caption stays beside the first table row when the table grows taller.
		label21.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));

		createWeightsTable(fields1);

		Label label4 = PopupHelper.createPlainLabel(fields1);
		GridData gd_label4 = new GridData(SWT.FILL, SWT.TOP, false, false);
		gd_label4.widthHint = 24;
		gd_label4.heightHint = 24;
		label4.setLayoutData(gd_label4);
		label4.setAlignment(SWT.CENTER);
		label4.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
		label4.addMouseListener(new WeightHelpMouseListener(this, label4));
		parentComposite.setContent(fields1);
		parentComposite.setExpandHorizontal(true);
		parentComposite.setExpandVertical(true);
		// Measured now, while the tab is built; content that grows later does not enlarge the
		// scroll range.
		parentComposite.setMinSize(fields1.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		return parentComposite;
	}

	/**
	 * Builds a four-column grid whose first column holds empty labels as an indent, so each value
	 * row reads spacer, caption, field, help icon, and each section heading spans all four
	 * columns. The 2D heading is the exception: it takes one cell, and an empty label spans the
	 * other three.
	 */
	protected Composite createGeoOptionsTab(TabFolder parent) {
		ScrolledComposite parentComposite = new ScrolledComposite(parent, SWT.V_SCROLL);
		parentComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		Composite fields1 = new Composite(parentComposite, SWT.NONE);
		fields1.setLayout(new GridLayout(4, false));

		new Label(fields1, SWT.NONE).setText("2D:");
		// Fills the rest of the 2D heading row so the next row starts in column one.
		new Label(fields1, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
		// Indent cell for the Lower Bound row.
		new Label(fields1, SWT.NONE);
		new Label(fields1, SWT.NONE).setText("Lower Bound:");
		lowerBoundText = new Text(fields1, SWT.BORDER);
		lowerBoundText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		lowerBoundText.addFocusListener(new ModelFocusListener(this));
		lowerBoundText.addModifyListener(new IntegerFieldModifyListener(this));

		Label label0 = PopupHelper.createPlainLabel(fields1);
		label0.setLayoutData(GridDataFactory.fillDefaults().hint(24, 24).create());
		label0.setAlignment(SWT.CENTER);
		label0.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
		label0.addMouseListener(new Geo2dBoundsHelpMouseListener(this, label0));
		new Label(fields1, SWT.NONE);
		new Label(fields1, SWT.NONE).setText("Upper Bound:");
		upperBoundText = new Text(fields1, SWT.BORDER);
		upperBoundText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		upperBoundText.addFocusListener(new UpperBoundFocusListener(this));
		upperBoundText.addModifyListener(new UpperBoundModifyListener(this));

		Label label1 = PopupHelper.createPlainLabel(fields1);
		label1.setLayoutData(GridDataFactory.fillDefaults().hint(24, 24).create());
		label1.setAlignment(SWT.CENTER);
		label1.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
		label1.addMouseListener(new Geo2dUpperBoundHelpMouseListener(this, label1));
		new Label(fields1, SWT.NONE);
		new Label(fields1, SWT.NONE).setText("Bit Precision:");
		bitPrecisionText = new Text(fields1, SWT.BORDER);
		bitPrecisionText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		bitPrecisionText.addFocusListener(new BitPrecisionFocusListener(this));
		bitPrecisionText.addModifyListener(new BitPrecisionModifyListener(this));

		Label label2 = PopupHelper.createPlainLabel(fields1);
		label2.setLayoutData(GridDataFactory.fillDefaults().hint(24, 24).create());
		label2.setAlignment(SWT.CENTER);
		label2.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
		label2.addMouseListener(new Geo2dPrecisionHelpMouseListener(this, label2));
		Label label3 = new Label(fields1, SWT.NONE);
		label3.setText("2D Sphere:");
		label3.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 4, 1));

		new Label(fields1, SWT.NONE);
		new Label(fields1, SWT.NONE).setText("Index Version:");
		indexVersionCombo = new Combo(fields1, SWT.DROP_DOWN | SWT.READ_ONLY);
		indexVersionCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Item positions equal the version numbers they name (1 and 2), which lets updateControls
		// select a stored version by using the number as the index.
		indexVersionCombo.add("(default)");
		indexVersionCombo.add("Version 1");
		indexVersionCombo.add("Version 2");
		// Starts on (default) so the combo shows a value before any model is loaded.
		indexVersionCombo.select(0);
		indexVersionCombo.addFocusListener(new NameFocusListener(this));
		indexVersionCombo.addSelectionListener(new VersionSelectionListener(this));

		Label label4 = PopupHelper.createPlainLabel(fields1);
		label4.setLayoutData(GridDataFactory.fillDefaults().hint(24, 24).create());
		label4.setAlignment(SWT.CENTER);
		label4.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
		label4.addMouseListener(new Sphere2dVersionHelpListener(this, label4));
		Label label5 = new Label(fields1, SWT.NONE);
		label5.setText("Geo Haystack:");
		label5.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 4, 1));

		new Label(fields1, SWT.NONE);
		new Label(fields1, SWT.NONE).setText("Bucket Size:");
		bucketSizeText = new Text(fields1, SWT.BORDER);
		bucketSizeText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		bucketSizeText.addFocusListener(new KeyFocusListener(this));
		bucketSizeText.addModifyListener(new TextValueModifyListener(this));

		Label label6 = PopupHelper.createPlainLabel(fields1);
		label6.setLayoutData(GridDataFactory.fillDefaults().hint(24, 24).create());
		label6.setAlignment(SWT.CENTER);
		label6.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
		label6.addMouseListener(new BucketSizeHelpListener(this, label6));
		parentComposite.setContent(fields1);
		parentComposite.setExpandHorizontal(true);
		parentComposite.setExpandVertical(true);
		parentComposite.setMinSize(fields1.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		return parentComposite;
	}

	/**
	 * Eight columns hold four icon-and-label pairs (server, database, collection, index title).
	 * Only the title grabs spare width, so a long title does not push the other labels aside.
	 */
	protected void createHeader(Composite parent) {
		headerComposite = new Composite(parent, SWT.NONE);
		headerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		GridLayout gl = new GridLayout(8, false);
		gl.marginBottom = 0;
		gl.marginTop = 5;
		gl.marginHeight = 0;
		gl.marginLeft = 3;
		gl.marginRight = 3;
		gl.marginWidth = 0;
		gl.verticalSpacing = 0;
		gl.horizontalSpacing = 2;
		headerComposite.setLayout(gl);

		new Label(headerComposite, SWT.NONE).setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/database_server.png"));
		serverLabel = new Label(headerComposite, SWT.NONE);
		serverLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		new Label(headerComposite, SWT.NONE).setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/database.png"));
		databaseLabel = new Label(headerComposite, SWT.NONE);
		databaseLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		new Label(headerComposite, SWT.NONE).setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/collection.png"));
		collectionLabel = new Label(headerComposite, SWT.NONE);
		collectionLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		new Label(headerComposite, SWT.NONE).setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/index.png"));
		titleLabel = new Label(headerComposite, SWT.NONE);
		titleLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	}

	/**
	 * Stores the connection context and shows it in the header. serverConn must not be null,
	 * because its connection info is read at once. The header is laid out again because the labels
	 * were sized for their previous, possibly empty, text.
	 */
	public void setIndexInfo(Connection2 serverConn, String db, String collection, String title) {
		this.indexInfo = serverConn;
		this.databaseName = db;
		this.collectionName = collection;
		serverLabel.setText(serverConn.getConnectionInfo().toShortString());
		databaseLabel.setText(db);
		collectionLabel.setText(collection);
		titleLabel.setText(title);
		headerComposite.layout(true, true);
	}

	/**
	 * The table sits in a vertical ScrolledComposite that grabs space. The options group is added
	 * to the outer composite after the scroll pane, so it stays pinned below the table and does
	 * not scroll away.
	 */
	protected Composite createFieldsTab(TabFolder parent) {
		Composite index1 = new Composite(parent, SWT.NONE);
		index1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		index1.setLayout(PopupHelper.createZeroMarginLayout(1));

		ScrolledComposite scrollPane = new ScrolledComposite(index1, SWT.V_SCROLL);
		scrollPane.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		Composite fields1 = new Composite(scrollPane, SWT.NONE);
		fields1.setLayout(new GridLayout(1, false));
		fields1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label label = new Label(fields1, SWT.NONE);
		label.setText("Indexed Fields:");
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

		createFieldsTable(fields1);

		scrollPane.setContent(fields1);
		scrollPane.setExpandHorizontal(true);
		scrollPane.setExpandVertical(true);
		scrollPane.setMinSize(fields1.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		createOptionsGroup(index1);
		return index1;
	}

	protected void createFieldsTable(Composite parent) {
		Composite index1 = new Composite(parent, SWT.NONE);
		index1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		index1.setLayout(PopupHelper.createZeroMarginLayout(2));

		// index2 exists because TableColumnLayout must be the layout of a composite whose only
		// child is the table; the button column therefore lives in the outer two-column index1.
		Composite index2 = new Composite(index1, SWT.NONE);
		index2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		fieldsTable = new Table(index2, SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION);
		fieldsTable.setHeaderVisible(true);
		fieldsTable.setLinesVisible(true);

		TableColumn column1 = new TableColumn(fieldsTable, SWT.NONE);
		column1.setText("Field");
		TableColumn column2 = new TableColumn(fieldsTable, SWT.NONE);
		column2.setText("Index Type");

		TableColumnLayout tl = new TableColumnLayout();
		// Weights 6 and 4 split the width 60% to the field name and 40% to the index type, e.g.
		// 600 and 400 pixels of a 1000-pixel table.
		tl.setColumnData(column1, new ColumnWeightData(6));
		tl.setColumnData(column2, new ColumnWeightData(4));
		index2.setLayout(tl);

		fieldsViewer = new ExtendedTableViewer(fieldsTable);
		TableViewerColumn column1Viewer = new TableViewerColumn(fieldsViewer, column1);
		TableViewerColumn column2Viewer = new TableViewerColumn(fieldsViewer, column2);
		column1Viewer.setLabelProvider(new NameLabelProvider2(this));
		column2Viewer.setLabelProvider(new ValueLabelProvider(this));
		column1Viewer.setEditingSupport(new IndexNameEditingSupport(fieldsViewer));
		// Only the type column's edits pass through a CellEditApplier bound to this editor; the
		// name column's editing support gets the viewer alone.
		column2Viewer.setEditingSupport(new IndexOrderEditingSupport(fieldsViewer, new CellEditApplier(this)));

		TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(fieldsViewer,
				new FocusCellColorHighlighter(fieldsViewer));
		fieldsViewer.setFocusCellManager(focusCellManager);
		IndexEditorActivationStrategy activatorStrategy = new IndexEditorActivationStrategy(this, fieldsViewer);
		// The focus-cell manager and the activation strategy decide which cell, and which user
		// action, opens a cell editor; the last argument is a set of TableViewerEditor feature
		// flags.
		TableViewerEditor.create(fieldsViewer, focusCellManager, activatorStrategy, 40);

		fieldsViewer.setContentProvider(new ArrayContentProvider());
		// Bound to the key list of the model held at build time. setIndexModel replaces the model,
		// so updateControls binds this viewer again.
		fieldsViewer.setInput(indexModel.getKeyList());

		Menu table1Menu = new Menu(fieldsTable);
		fieldsTable.setMenu(table1Menu);
		// The context menu is filled by its listener each time it opens.
		table1Menu.addMenuListener(new KeyTableMenuListener(this, table1Menu));
		fieldsTable.addKeyListener(new DeleteKeyListener2(this));
		fieldsTable.addFocusListener(new ColumnFocusListener(this));

		// The same text transfer and operations serve as drag source and drop target on the same
		// table, so rows are dragged within it.
		int DND_OPERATIONS = DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_DEFAULT;
		Transfer[] types = new Transfer[] { TextTransfer.getInstance() };
		fieldsViewer.addDragSupport(DND_OPERATIONS, types, new DragTextSource(this));
		fieldsViewer.addDropSupport(DND_OPERATIONS, types, new ShuffleDropAdapter(this, fieldsViewer));

		// On the Mac the table is packed and repainted, and a further relayout of its parent is
		// queued with asyncExec so that it runs after the current event finishes, once the
		// surrounding layout has been built.
		if (OperatingSystem.isMac()) {
			fieldsTable.pack();
			fieldsTable.getParent().redraw();
			fieldsTable.getDisplay().asyncExec(() -> fieldsTable.getParent().layout(true, true));
		}

		// Second column of index1: a fixed-width stack of buttons that act on the table.
		Composite buttons = new Composite(index1, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		GridLayout lt = PopupHelper.createZeroMarginLayout(1);
		lt.verticalSpacing = 2;
		buttons.setLayout(lt);

		addFieldButton = new Button(buttons, SWT.PUSH);
		addFieldButton.setText("Add Field(s)...");
		addFieldButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		addFieldButton.setAlignment(SWT.CENTER);
		addFieldButton.addSelectionListener(new SortDialogAdapter(this));

		removeFieldButton = new Button(buttons, SWT.PUSH);
		removeFieldButton.setText("Remove Field");
		removeFieldButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		removeFieldButton.setAlignment(SWT.CENTER);
		removeFieldButton.addSelectionListener(new ReloadSelectionAdapter2(this));

		moveFieldUpButton = new Button(buttons, SWT.PUSH);
		moveFieldUpButton.setText("Move Up");
		moveFieldUpButton.setAlignment(SWT.CENTER);
		moveFieldUpButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		moveFieldUpButton.addSelectionListener(new Flag128SelectionAdapter(this));

		moveFieldDownButton = new Button(buttons, SWT.PUSH);
		moveFieldDownButton.setText("Move Down");
		moveFieldDownButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		moveFieldDownButton.setAlignment(SWT.CENTER);
		moveFieldDownButton.addSelectionListener(new Flag1024SelectionAdapter(this));
	}

	/**
	 * Binds the weights viewer again when the model holds exactly one weight; otherwise it
	 * refreshes and relabels the rows already bound. For example, after setFieldType adds the
	 * first text field's weight the size is 1 and setInput is used; with three weights left after
	 * a removal, refresh(true) is used.
	 */
	protected void refreshWeights() {
		Collection<?> weights = indexModel.getWeights();
		if (weights.size() == 1)
			weightsViewer.setInput(weights);
		else
			weightsViewer.refresh(true);
	}

	/**
	 * Mirrors createFieldsTable: a table in its own TableColumnLayout composite beside a button
	 * column. Only the Weight column has editing support, so field names in this table cannot be
	 * edited in place.
	 */
	protected void createWeightsTable(Composite parent) {
		Composite index1 = new Composite(parent, SWT.NONE);
		index1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		index1.setLayout(PopupHelper.createZeroMarginLayout(2));

		Composite index2 = new Composite(index1, SWT.NONE);
		index2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// SWT.SINGLE allows at most one selected row, which is the row removeWeight acts on.
		weightsTable = new Table(index2, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION);
		weightsTable.setHeaderVisible(true);
		weightsTable.setLinesVisible(true);

		TableColumn column1 = new TableColumn(weightsTable, SWT.NONE);
		column1.setText("Field");
		TableColumn column2 = new TableColumn(weightsTable, SWT.NONE);
		column2.setText("Weight");

		TableColumnLayout tl = new TableColumnLayout();
		tl.setColumnData(column1, new ColumnWeightData(6));
		tl.setColumnData(column2, new ColumnWeightData(4));
		index2.setLayout(tl);

		weightsViewer = new ExtendedTableViewer(weightsTable);
		TableViewerColumn column1Viewer = new TableViewerColumn(weightsViewer, column1);
		TableViewerColumn columnViewer = new TableViewerColumn(weightsViewer, column2);
		column1Viewer.setLabelProvider(new NameColumnLabelProvider(this));
		columnViewer.setLabelProvider(new ValueColumnLabelProvider(this));
		columnViewer.setEditingSupport(new TextValueEditingSupport(weightsViewer));

		TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(weightsViewer,
				new FocusCellColorHighlighter(weightsViewer));
		weightsViewer.setFocusCellManager(focusCellManager);
		EditorActivationStrategy2 activatorStrategy = new EditorActivationStrategy2(this, weightsViewer);
		TableViewerEditor.create(weightsViewer, focusCellManager, activatorStrategy, 40);

		weightsViewer.setContentProvider(new ArrayContentProvider());
		// Like the fields viewer, bound to the build-time model's weights and bound again in
		// updateControls.
		weightsViewer.setInput(indexModel.getWeights());

		weightsTable.addFocusListener(new FocusGainedAdapter(this));
		weightsTable.addKeyListener(new DeleteKeyListener(this));

		Menu table1Menu = new Menu(weightsTable);
		weightsTable.setMenu(table1Menu);
		table1Menu.addMenuListener(new FieldTableMenuListener(this, table1Menu));

		if (OperatingSystem.isMac()) {
			weightsTable.pack();
			weightsTable.getParent().redraw();
			weightsTable.getDisplay().asyncExec(() -> weightsTable.getParent().layout(true, true));
		}

		Composite buttons = new Composite(index1, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		GridLayout lt = PopupHelper.createZeroMarginLayout(1);
		lt.verticalSpacing = 2;
		buttons.setLayout(lt);

		addWeightButton = new Button(buttons, SWT.PUSH);
		addWeightButton.setText("Add Weight(s)...");
		addWeightButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		addWeightButton.setAlignment(SWT.CENTER);
		addWeightButton.addSelectionListener(new AllTextFieldsIndexListener(this));

		removeWeightButton = new Button(buttons, SWT.PUSH);
		removeWeightButton.setText("Remove Weight");
		removeWeightButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		removeWeightButton.setAlignment(SWT.CENTER);
		removeWeightButton.addSelectionListener(new RefreshListener3(this));

		moveWeightUpButton = new Button(buttons, SWT.PUSH);
		moveWeightUpButton.setText("Move Up");
		moveWeightUpButton.setAlignment(SWT.CENTER);
		moveWeightUpButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		moveWeightUpButton.addSelectionListener(new RemoveSelectedOptionListener(this));

		moveWeightDownButton = new Button(buttons, SWT.PUSH);
		moveWeightDownButton.setText("Move Down");
		moveWeightDownButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		moveWeightDownButton.setAlignment(SWT.CENTER);
		moveWeightDownButton.addSelectionListener(new RemoveSelectedItemListener(this));
	}

	/**
	 * Three checkbox-plus-help cells fill the first three of four columns. The expiry row then
	 * spans all four columns with its own five-column layout: checkbox, seconds field, caption,
	 * help icon, and a grabbing cell that right-aligns the background option.
	 */
	protected void createOptionsGroup(Composite parent) {
		Group group = new Group(parent, SWT.SHADOW_NONE);
		group.setText("Index Options");
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		GridLayout layout = new GridLayout(4, false);
		layout.horizontalSpacing = 20;
		group.setLayout(layout);

		Composite c1 = new Composite(group, SWT.NONE);
		c1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		GridLayout l1 = PopupHelper.createZeroMarginLayout(2);
		l1.horizontalSpacing = 2;
		c1.setLayout(l1);
		uniqueButton = new Button(c1, SWT.CHECK);
		uniqueButton.setText("Unique");
		uniqueButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		uniqueButton.addSelectionListener(new ToggleOptionAListener(this));

		Label label = PopupHelper.createPlainLabel(c1);
		label.setLayoutData(GridDataFactory.fillDefaults().hint(24, 24).create());
		label.setAlignment(SWT.CENTER);
		label.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
		label.addMouseListener(new UniqueHelpListener(this, label));

		Composite c2 = new Composite(group, SWT.NONE);
		c2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		c2.setLayout(PopupHelper.createZeroMarginLayout(2));
		sparseButton = new Button(c2, SWT.CHECK);
		sparseButton.setText("Sparse");
		sparseButton.addSelectionListener(new ToggleOptionBListener(this));

		Label label2 = PopupHelper.createPlainLabel(c2);
		label2.setLayoutData(GridDataFactory.fillDefaults().hint(24, 24).create());
		label2.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
		label2.setAlignment(SWT.CENTER);
		label2.addMouseListener(new SparseHelpListener(this, label2));

		Composite c3 = new Composite(group, SWT.NONE);
		c3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		c3.setLayout(PopupHelper.createZeroMarginLayout(2));
		dropDuplicatesButton = new Button(c3, SWT.CHECK);
		dropDuplicatesButton.setText("Drop Duplicates");
		dropDuplicatesButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		dropDuplicatesButton.addSelectionListener(new ToggleOptionCListener(this));

		Label label3 = PopupHelper.createPlainLabel(c3);
		label3.setLayoutData(GridDataFactory.fillDefaults().hint(24, 24).create());
		label3.setAlignment(SWT.CENTER);
		label3.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
		label3.addMouseListener(new DropDuplicatesHelpListener(this, label3));

		Composite c4 = new Composite(group, SWT.NONE);
		c4.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
		c4.setLayout(PopupHelper.createZeroMarginLayout(5));
		expireButton = new Button(c4, SWT.CHECK);
		expireButton.setText("Expire After");
		expireButton.addFocusListener(new SparseFocusListener(this));
		expireButton.addSelectionListener(new ExpireSecondsListener(this));
		expireText = new Text(c4, SWT.BORDER);
		GridData gd_expireText = new GridData(SWT.FILL, SWT.FILL, false, false);
		// Five line heights wide, so the field scales with the font instead of using a fixed pixel
		// width.
		gd_expireText.widthHint = expireText.getLineHeight() * 5;
		expireText.setLayoutData(gd_expireText);
		expireText.addFocusListener(new ExpireFocusListener(this));
		expireText.addModifyListener(new IntegerTextModifyListener(this));
		secondsLabel = new Label(c4, SWT.NONE);
		secondsLabel.setText("Seconds");

		Label label4 = PopupHelper.createPlainLabel(c4);
		label4.setLayoutData(GridDataFactory.fillDefaults().hint(24, 24).create());
		label4.setAlignment(SWT.CENTER);
		label4.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
		label4.addMouseListener(new ExpireAfterHelpListener(this, label4));

		Composite c5 = new Composite(c4, SWT.NONE);
		c5.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		c5.setLayout(PopupHelper.createZeroMarginLayout(1));
		Composite c6 = new Composite(c5, SWT.NONE);
		// END alignment inside a grabbing parent pushes the background checkbox and its help icon
		// to the right edge.
		c6.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		c6.setLayout(PopupHelper.createZeroMarginLayout(2));
		backgroundButton = new Button(c6, SWT.CHECK);
		backgroundButton.setText("Create In Background");
		backgroundButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		backgroundButton.addSelectionListener(new ToggleOptionDListener(this));

		Label label5 = PopupHelper.createPlainLabel(c6);
		label5.setLayoutData(GridDataFactory.fillDefaults().hint(24, 24).create());
		label5.setAlignment(SWT.CENTER);
		label5.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
		label5.addMouseListener(new BackgroundHelpListener(this, label5));
	}

	/**
	 * Swaps the status icon for an indeterminate progress bar 150 pixels wide. The old icon is
	 * disposed first, leaving progressHolder with one child. statusIcon must be reassigned
	 * afterwards because the next show call disposes whatever it refers to.
	 */
	final void showProgress() {
		statusIcon.dispose();
		ProgressBar progress = new ProgressBar(progressHolder, SWT.HORIZONTAL | SWT.INDETERMINATE);
		GridData gd_progress = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gd_progress.widthHint = 150;
		progress.setLayoutData(gd_progress);
		statusIcon = progress;
		statusComposite.layout(true, true);
	}

	/**
	 * Same swap as showProgress, leaving a tick image; the whole status bar is laid out again
	 * because the new child differs in size.
	 */
	private void showSuccessIcon() {
		statusIcon.dispose();
		Label label = new Label(progressHolder, SWT.NONE);
		label.setImage(ImageCache.getImage("/t3/utils/fc/16x16/tick.png"));
		statusIcon = label;
		statusComposite.layout(true, true);
	}

	/**
	 * Same swap, leaving an error image.
	 */
	private void showErrorIcon() {
		statusIcon.dispose();
		Label label = new Label(progressHolder, SWT.NONE);
		label.setImage(ImageCache.getImage("/t3/utils/fc/16x16/error.png"));
		statusIcon = label;
		statusComposite.layout(true, true);
	}

	/**
	 * Four cells: revert, validate, a spacer label that grabs spare width, and the create button,
	 * which the spacer pushes to the right. The first two start hidden, and setControlsEnabled
	 * shows them only while the JSON tab is selected. Hidden controls keep their grid cells, so
	 * the create button does not shift.
	 */
	protected void createButtons(Composite parent) {
		buttonComposite = new Composite(parent, SWT.NONE);
		buttonComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		buttonComposite.setLayout(new GridLayout(4, false));

		revertButton = new Button(buttonComposite, SWT.PUSH);
		revertButton.setText("Revert Changes");
		revertButton.setVisible(false);
		revertButton.addFocusListener(new BackgroundFocusListener(this));
		revertButton.addSelectionListener(new ApplyListener(this));

		validateButton = new Button(buttonComposite, SWT.PUSH);
		validateButton.setText("Validate JSON");
		validateButton.setVisible(false);
		validateButton.addFocusListener(new ValidationFocusListener(this));
		validateButton.addSelectionListener(new ValidateJsonListener(this));

		new Label(buttonComposite, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		createButton = new Button(buttonComposite, SWT.PUSH);
		// The label is chosen once from creating; onIndexCreated switches it after a first
		// successful build.
		createButton.setText(creating ? CREATE_INDEX_LABEL : RECREATE_INDEX_LABEL);
		createButton.addFocusListener(new FocusGainedHandler(this));
		createButton.addSelectionListener(new CreateIndexSelectionListener(this));
	}

	/**
	 * Overwrites both JSON editors with the model's formatted definition, discarding anything
	 * typed in them.
	 */
	protected void loadIndexDefinition() {
		// formatIndexDefinition yields a pair: first is the fields JSON and second is the options JSON,
		// matching the two editors.
		Tuple json = database.connection.formatIndexDefinition(indexModel);
		fieldsJsonText.getDocument().set((String) json.first);
		optionsJsonText.getDocument().set((String) json.second);
	}

	/**
	 * Asks before an existing index is dropped and rebuilt. Returns true only when the first
	 * button, Drop and Re-create Index, is chosen; Cancel at index 1, or any other result, gives
	 * false.
	 */
	protected boolean confirmRecreate() {
		return 0 == MessageBox.openMessageDialogTwoButtons(getShell(), "Modify Index",
				"MongoDB indices cannot be modified directly.\n\n"
						+ "To modify an existing index, the index needs to be first dropped and then rebuilt from scratch.\n\n"
						+ "Caution: If the index build then fails, the original index will still have been dropped.\n\n"
						+ "Do you want to proceed?",
				MessageDialog.CONFIRM, "Drop and Re-create Index", "Cancel", true);
	}

	/**
	 * Two cells: progressHolder for the status icon, and a label that takes the remaining width.
	 * statusIcon starts as an empty Label so the first show call has a widget to dispose.
	 */
	protected Composite createStatusBar(Composite parent) {
		statusComposite = new Composite(parent, SWT.BORDER);
		GridData gd_statusComposite = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		statusComposite.setLayoutData(gd_statusComposite);
		GridLayout gl = new GridLayout(2, false);
		gl.marginTop = 2;
		gl.marginBottom = 2;
		gl.marginHeight = 0;
		gl.marginLeft = 3;
		gl.marginRight = 3;
		gl.marginWidth = 0;
		gl.verticalSpacing = 0;
		statusComposite.setLayout(gl);

		progressHolder = new Composite(statusComposite, SWT.NONE);
		progressHolder.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		progressHolder.setLayout(PopupHelper.createZeroMarginLayout(1));
		statusIcon = new Label(progressHolder, SWT.NONE);

		statusLabel = new Label(statusComposite, SWT.NONE);
		statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		return statusComposite;
	}

	/**
	 * Two editors that share the height equally, one for the key document and one for the options
	 * document; loadIndexDefinition writes them and validateJson reads them.
	 */
	private Composite createJsonTab(Composite parent) {
		Composite index1 = new Composite(parent, SWT.NONE);
		index1.setLayout(new GridLayout(1, false));

		new Label(index1, SWT.NONE).setText("Fields:");
		fieldsJsonText = new SearchableEditor(index1, SWT.NONE, 13);
		fieldsJsonText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		new Label(index1, SWT.NONE).setText("Index Options:");
		optionsJsonText = new SearchableEditor(index1, SWT.NONE, 13);
		optionsJsonText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		return index1;
	}


	/**
	 * Enables or disables the create button and every form widget together. Revert and Validate
	 * become visible only when val is true and the selected tab is jsonTab; an empty or null
	 * selection, any other tab, or val false hides them. The JSON editors and the tab folder are
	 * not toggled, so tabs can still be switched while the form is disabled.
	 */
	final void setControlsEnabled(boolean val) {
		createButton.setEnabled(val);
		if (val) {
			TabItem[] selection = tabFolder.getSelection();
			if (selection == null || selection.length == 0) {
				revertButton.setVisible(false);
				validateButton.setVisible(false);
			} else if (selection[0] == jsonTab) {
				revertButton.setVisible(true);
				validateButton.setVisible(true);
			} else {
				revertButton.setVisible(false);
				validateButton.setVisible(false);
			}
		} else {
			revertButton.setVisible(false);
			validateButton.setVisible(false);
		}

		nameText.setEnabled(val);
		fieldsTable.setEnabled(val);
		uniqueButton.setEnabled(val);
		sparseButton.setEnabled(val);
		dropDuplicatesButton.setEnabled(val);
		expireButton.setEnabled(val);
		expireText.setEnabled(val);
		secondsLabel.setEnabled(val);
		backgroundButton.setEnabled(val);
		addFieldButton.setEnabled(val);
		removeFieldButton.setEnabled(val);
		moveFieldUpButton.setEnabled(val);
		moveFieldDownButton.setEnabled(val);
		languageCombo.setEnabled(val);
		languageOverrideText.setEnabled(val);
		weightsTable.setEnabled(val);
		addWeightButton.setEnabled(val);
		removeWeightButton.setEnabled(val);
		moveWeightUpButton.setEnabled(val);
		moveWeightDownButton.setEnabled(val);
		lowerBoundText.setEnabled(val);
		upperBoundText.setEnabled(val);
		bitPrecisionText.setEnabled(val);
		indexVersionCombo.setEnabled(val);
		bucketSizeText.setEnabled(val);
	}

	/**
	 * Adds field with typeName unless it is already a key; in that case the call does nothing and
	 * the existing type is kept. A text field other than the wildcard also gets a default weight
	 * if it has none. For example, setFieldType("title", "text") adds the key and a title weight,
	 * while setFieldType("$**", "text") adds only the key.
	 */
	final void setFieldType(String field, String typeName) {
		if (indexModel.hasKey(field))
			return;
		indexModel.addKey(field, typeName);
		if (typeName.equals("text") && !field.equals(WILDCARD_TEXT) && !indexModel.hasWeight(field)) {
			indexModel.setWeight(field);
			// Weights are refreshed only when one was added; the fields table is refreshed
			// whenever a key is added.
			refreshWeights();
		}
		fieldsViewer.refresh(true);
	}

	/**
	 * Removes the first selected row of the fields table. An empty selection, or row data that is
	 * not a BsonNode, is ignored. A row of type text also has its weight removed by path before
	 * the key itself goes, which keeps the weights in step with the text keys.
	 */
	final void removeTextField() {
		TableItem[] selection = fieldsTable.getSelection();
		if (selection == null || selection.length == 0 || !(selection[0].getData() instanceof BsonNode))
			return;
		BsonNode docFField = (BsonNode) selection[0].getData();
		if ("text".equals(docFField.getValue())) {
			indexModel.removeWeightByName(docFField.getPath());
			refreshWeights();
		}
		indexModel.removeKey(docFField);
		fieldsViewer.refresh(true);
	}

	/**
	 * Removes the selected weight from the model, ignoring an empty selection or data that is not
	 * a BsonNode, then refreshes the weights viewer.
	 */
	final void removeWeight() {
		TableItem[] selection = weightsTable.getSelection();
		if (selection == null || selection.length == 0 || !(selection[0].getData() instanceof BsonNode))
			return;
		indexModel.removeWeight((BsonNode) selection[0].getData());
		refreshWeights();
	}

	/**
	 * Replaces the shared model, copies it into the widgets and enables the form. A null name
	 * leaves indexName and the title as they were. The header is laid out again because the title
	 * text may have changed width.
	 */
	public void setIndexModel(IndexDefinition indexModel) {
		this.indexModel = indexModel;
		Object name = indexModel.getName();
		if (name != null) {
			indexName = name.toString();
			titleLabel.setText(name.toString());
		}
		updateControls();
		setControlsEnabled(true);
		headerComposite.layout(true, true);
	}

	/**
	 * Null is shown as an empty field rather than the text null.
	 */
	private static void setTextValue(Text text, Object value) {
		if (value != null)
			text.setText(value.toString());
		else
			text.setText("");
	}

	/**
	 * Copies every model value into its widget and binds both viewers to the model's current key
	 * and weight lists. Text.setText raises modify events in SWT, so the modify listeners attached
	 * by the builders run for each text field set here.
	 */
	final void updateControls() {
		setTextValue(nameText, indexModel.getName());

		fieldsViewer.setInput(indexModel.getKeyList());

		// Boolean.TRUE.equals treats null and false alike, leaving the box unchecked.
		uniqueButton.setSelection(Boolean.TRUE.equals(indexModel.getUnique()));
		sparseButton.setSelection(Boolean.TRUE.equals(indexModel.getSparse()));
		dropDuplicatesButton.setSelection(Boolean.TRUE.equals(indexModel.getDropDups()));

		Object expireAfter = indexModel.getExpireAfterSeconds();
		// A checked expiry box means a value is present; a null value unchecks it and empties the
		// field.
		expireButton.setSelection(expireAfter != null);
		expireText.setText(expireAfter == null ? "" : expireAfter.toString());

		backgroundButton.setSelection(Boolean.TRUE.equals(indexModel.getBackground()));
		// Cleared first so a stale language does not remain if nothing matches below.
		languageCombo.setText("");
		Object defaultLanguage = indexModel.getDefaultLanguage();
		if (defaultLanguage != null) {
			languageCombo.deselectAll();
			for (int i = 0; i < IndexDefinition.LANGUAGES.length; i++) {
				Tuple l = IndexDefinition.LANGUAGES[i];
				String code = (String) l.first, name = (String) l.second;
				// A stored language matches either its code or its lower-cased display name. On a
				// match, index i + 1 is selected to skip the (default) item, e.g. LANGUAGES[0]
				// becomes item 1. With no match, the loop ends with everything deselected.
				if (code.equals(defaultLanguage) || name.toLowerCase().equals(defaultLanguage)) {
					languageCombo.setText(indexModel.getDefaultLanguage().toString());
					languageCombo.select(i + 1);
					break;
				}
			}
		} else {
			// When no language is stored, the (default) item is selected.
			languageCombo.select(0);
		}

		setTextValue(languageOverrideText, indexModel.getLanguageOverride());
		weightsViewer.setInput(indexModel.getWeights());

		setTextValue(lowerBoundText, indexModel.getMin());
		setTextValue(upperBoundText, indexModel.getMax());
		setTextValue(bitPrecisionText, indexModel.getBits());

		indexVersionCombo.setText("");
		Object indexVersionModel = indexModel.get2dsphereIndexVersion();
		// Null selects (default), and Integer 1 or 2 selects the item at that same index (Version
		// 1 or Version 2). Any other value leaves nothing selected, including a number of another
		// boxed type such as Long, because Integer.equals compares types.
		if (indexVersionModel == null)
			indexVersionCombo.select(0);
		else if (new Integer(1).equals(indexVersionModel) || new Integer(2).equals(indexVersionModel))
			indexVersionCombo.select((Integer) indexVersionModel);
		else
			indexVersionCombo.deselectAll();

		setTextValue(bucketSizeText, indexModel.getBucketSize());
	}

	/**
	 * Callback after a successful build. It returns at once if the editor was disposed in the
	 * meantime, since every widget call below would then fail. Otherwise it re-enables the form,
	 * shows the name, the success text and the tick, relabels the button to Re-create, and renames
	 * the editor's tab if the main window finds it. creating and indexName are updated last, so
	 * later actions treat the index as existing.
	 */
	public void onIndexCreated(String name) {
		if (isDisposed()) {
			return;
		}

		setControlsEnabled(true);
		nameText.setText(name);
		createButton.setText(RECREATE_INDEX_LABEL);
		// Laid out again because the button label's length changed.
		buttonComposite.layout();
		statusLabel.setText("Index built successfully");
		showSuccessIcon();
		titleLabel.setText(name);
		headerComposite.layout(true, true);
		CTabItem tab = database.findTabItem(this);
		// A null result skips the rename.
		if (tab != null) {
			tab.setText("Modify Index: " + name);
		}

		creating = false;
		indexName = name;
	}

	/**
	 * Callback after a failed build: it shows the error in a dialog, then re-enables the form and
	 * marks the status bar as failed. creating and indexName are left unchanged, so a failed first
	 * build still counts as a new index.
	 */
	public void onIndexError(String error) {
		if (isDisposed()) {
			return;
		}

		MessageDialog.openError(getShell(), "Index Creation Error", error);
		setControlsEnabled(true);
		statusLabel.setText("Index build failed");
		showErrorIcon();
	}

	/**
	 * Parses the fields editor and then the options editor, stopping at the first failure. In the
	 * result, first is the fields document and second is the options document. A failure leaves
	 * null for the document that failed and for any not yet parsed: (null, null) for bad fields,
	 * (fields, null) for bad options. Callers test for null to tell success from failure.
	 */
	public Tuple validateJson() {
		DocumentNode fields;
		DocumentNode options;

		try {
			fields = database.connection.parseQuery(fieldsJsonText.getDocument().get());
		} catch (JsonParseException ex) {
			MessageDialog.openInformation(getShell(), "JSON Validation", "Fields definition contains invalid JSON:\n"
					+ ex.getMessage() + " at line " + ex.getLine() + ", col " + ex.getColumn());
			// Puts the caret at the error offset so the user lands on the bad text.
			fieldsJsonText.setSelection(ex.getOffset(), ex.getOffset());
			return new Tuple(null, null);
		}

		try {
			options = database.connection.parseQuery(optionsJsonText.getDocument().get());
		} catch (JsonParseException ex) {
			MessageDialog.openInformation(getShell(), "JSON Validation", "Options definition contains invalid JSON:\n"
					+ ex.getMessage() + " at line " + ex.getLine() + ", col " + ex.getColumn());
			optionsJsonText.setSelection(ex.getOffset(), ex.getOffset());
			return new Tuple(fields, null);
		}

		return new Tuple(fields, options);
	}

	@Override
	public void onComplete(DocumentNode result, boolean all) {
		if (isDisposed()) {
			return;
		}

		getDisplay().asyncExec(new AllTextFieldsRunnable(this, result));
	}
}
