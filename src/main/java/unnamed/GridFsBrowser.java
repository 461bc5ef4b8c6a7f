/*
 * Builds an SWT panel that lists the files of one GridFS bucket in a table and lets the user
 * filter, sort and page through them. It also starts add, remove, save, view, rename, content-type
 * and meta-data operations. Each action checks the busy flag, then passes the work to the
 * ConnectionView service together with serverInfo, databaseName, bucketName and this view, and
 * calls startStatusTask, which sets busy and starts a status thread. The FileListView overrides at
 * the end are how results come back in: showFileList replaces the page, showEmpty and addFile
 * refresh it, and clearFiles ends the busy state. setDatabaseName and setBucketName should be
 * called before any query, because every service call passes those fields.
 */
package unnamed;

import com.google.common.base.Strings;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.pmw.tinylog.Logger;

/**
 * Shows the files of a GridFS bucket with search, paging and file operations.
 */
public class GridFsBrowser extends Composite implements FileListView {
  private static final int MIN_INDEX = 0;
  private static final int MAX_INDEX = 1;
  private static final int ZERO_FLAG = 0;
  /**
   * ONE_FLAG is used wherever the plain value 1 is needed: single-column layouts, span counts, the
   * single-selection test in editCell and the true choice of the add-option dialogs.
   */
  private static final int ONE_FLAG = 1;
  /**
   * The main window, used by navigateBack and, through its connection, to build the value adapter.
   */
  private final MainWindow connection;
  /**
   * Runs every GridFS query and change, always receiving this view as the target, and supplies the
   * cell editor factory for the filter field and the Name and Type columns.
   */
  final ConnectionView fileService;
  /**
   * Formats sizes, dates and ids when copying to the clipboard, and is handed to the ColumnSorter
   * so table sorting compares formatted values the same way.
   */
  protected final ValueAdapter formatter;

  /**
   * Holds the single filter editor; createFilterInput disposes the old editor and builds a new one
   * inside it.
   */
  private Composite filterHolder;
  /**
   * Null only until the first createFilterInput call at the end of createSearchPanel; findFiles
   * reads its text for every query.
   */
  private AbstractValueEditor filterInput = null;
  /**
   * There is one remembered text per search kind, so switching kinds (saveFilterValue with the old
   * kind, then createFilterInput) restores what was last typed for the new kind. The before/after
   * pair shares dateFilter and the smaller/larger pair shares sizeFilter.
   */
  private String nameFilter = "";
  private String typeFilter = "";
  private String dateFilter = "";
  private String sizeFilter = "";
  private String idFilter = "";
  private String md5Filter = "";

  protected Composite infoPanel;
  private ToolItem sortOrderItem;
  /**
   * The skip and limit fields are parsed by clearSelection and findFiles and rewritten by
   * showFileList with the values of the page actually shown.
   */
  Text skipField;
  Text limitField;
  /**
   * These three values are passed to every service call, so they must describe the bucket being
   * browsed before any operation runs.
   */
  protected Connection2 serverInfo;
  protected String databaseName;
  protected String bucketName;
  protected Label statusLabel;
  protected ProgressBar progressBar;
  protected Label cancelLabel;
  protected Composite statusBar;
  private Label serverLabel;
  private Label databaseLabel;
  private Label bucketLabel;
  protected Table fileTable;
  protected ExtendedTableViewer tableViewer;
  protected ColumnSorter sorter = null;
  protected NameEditingSupport nameEditor;
  protected Image folderIcon = null;
  protected Image fileIcon = null;
  protected Image gridfsIcon = null;
  protected Image serverIcon = null;
  protected Image databaseIcon = null;
  protected Image cancelIcon = null;
  /**
   * This field is static, so every browser instance shares the last directory chosen in the Add
   * Files dialog.
   */
  protected static String lastDirectory = null;
  /**
   * Holds the last page passed to showFileList and stays null until then; setFileSelected and
   * removeFileItem change its files list in place and do nothing while it is null.
   */
  protected FileListQuery currentPage = null;
  /**
   * Set by startStatusTask and cleared only by clearFiles. Every user operation refuses to start
   * while it is true, and dispose cancels the running operation if it is still true.
   */
  protected boolean busy = false;
  protected Thread statusThread = null;
  /**
   * Each new status thread receives the next value, and clearFiles increments it as well, so after
   * either call the current value differs from the one given to any earlier thread.
   */
  protected int statusCounter = 0;
  /**
   * Declared volatile so that a value written by setPage on one thread is visible to other
   * threads; startStatusTask resets it to 0.
   */
  protected volatile int progress = 0;
  /**
   * Set by dispose only when an operation is still running; after that, clearFiles, showFileList
   * and showEmpty return without touching widgets.
   */
  protected boolean closing = false;
  /**
   * 1 means ascending and -1 means descending, as shown by setSortOrder; the value is sent
   * unchanged with every find call.
   */
  protected int sortOrder = 1;
  protected SearchField searchType;
  /**
   * Null means no server-side sort, which matches the "No Sort" entry selected at startup.
   */
  protected GridFsFileField sortKey = null;
  /**
   * These are fallback values for when the skip or limit field cannot be parsed, and they are
   * updated to the last value parsed successfully.
   */
  protected int skipCount = 0;
  protected int limitCount = 100;

  /**
   * Creates the GridFS browser.
   *
   * @param parent Parent composite
   * @param connection Main window
   * @param fileService Service executing the GridFS operations
   * @param connection2 Connection on which the bucket is shown.
   */
  public GridFsBrowser(Composite parent, MainWindow connection, ConnectionView fileService, Connection2 connection2) {
    super(parent, SWT.NONE);

    // Load icons
    folderIcon = ImageCache.getImage("/t3/utils/fc/gridfs/16x16/folder.png");
    fileIcon = ImageCache.getImage("/t3/utils/fc/gridfs/16x16/file_tz.png");
    gridfsIcon = ImageCache.getImage("/t3/utils/fc/connection/16x16/gridfs.png");
    serverIcon = ImageCache.getImage("/t3/utils/fc/connection/16x16/database_server.png");
    databaseIcon = ImageCache.getImage("/t3/utils/fc/connection/16x16/database.png");
    cancelIcon = ImageCache.getImage("/t3/utils/fc/16x16/cancel.png");

    this.connection = connection;
    this.fileService = fileService;
    // The value adapter must exist before createFileTable runs, because the ColumnSorter is built
    // from it there.
    this.formatter = connection.connection.createValueAdapter();
    this.serverInfo = connection2;

    // A single column with no margins or spacing, so the info, search, navigation, table and
    // status panels stack vertically across the full width.
    GridLayout gridLayout = new GridLayout(ONE_FLAG, false);
    gridLayout.marginBottom = 0;
    gridLayout.marginTop = 3;
    gridLayout.marginRight = 0;
    gridLayout.marginLeft = 0;
    gridLayout.marginHeight = 0;
    gridLayout.marginWidth = 0;
    gridLayout.verticalSpacing = 0;
    gridLayout.horizontalSpacing = 0;
    this.setLayout(gridLayout);

    // The panels are created in on-screen order, top to bottom. The icons and service fields set
    // above must already be in place, because these builders put the icons on labels and ask
    // fileService for cell editor factories.
    createInfoPanel();

    /*
     * Create search panel.
     */
    createSearchPanel();

    // Create navigation bar
    createNavigationBar(this);

    // Create file table
    createFileTable(this);

    // Create status bar
    createStatusBar();

    // The focus listener is attached only after createFileTable, because it needs fileTable to
    // exist.
    FocusGainListener listener = new FocusGainListener(this);
    fileTable.addFocusListener(listener);
  }

  /**
   * Navigates back to the GridFS state.
   */
  public void navigateBack() {
    connection.setGridFsState();
  }

  @Override
  public void dispose() {
    // The status thread is interrupted first. If an operation is still running, closing is set
    // before the cancel request so that late callbacks such as clearFiles or showFileList return
    // early instead of using disposed widgets.
    if (this.statusThread != null) {
      this.statusThread.interrupt();
    }

    if (busy) {
      this.closing = true;
      fileService.cancelOperation(this);
    }

    super.dispose();
  }

  private void createInfoPanel() {
    infoPanel = new Composite(this, SWT.NONE);
    infoPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, ONE_FLAG, ONE_FLAG));
    // The panel holds three icon/label pairs for server, database and bucket, whose texts are
    // filled in by showFileList. Only the bucket label grabs extra width, so it takes up the rest
    // of the row.
    GridLayout infoLayout = new GridLayout(8, false);
    infoLayout.marginBottom = 0;
    infoLayout.marginTop = 4;
    infoLayout.marginHeight = 0;
    infoLayout.marginLeft = 5;
    infoLayout.marginRight = 5;
    infoLayout.marginWidth = 0;
    infoLayout.verticalSpacing = 0;
    infoLayout.horizontalSpacing = 2;
    infoPanel.setLayout(infoLayout);

    Label server = new Label(infoPanel, SWT.NONE);
    server.setImage(serverIcon);
    serverLabel = new Label(infoPanel, SWT.NONE);
    serverLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, ONE_FLAG, ONE_FLAG));
    Label db = new Label(infoPanel, SWT.NONE);
    db.setImage(databaseIcon);
    databaseLabel = new Label(infoPanel, SWT.NONE);
    databaseLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, ONE_FLAG, ONE_FLAG));
    Label gridfs = new Label(infoPanel, SWT.NONE);
    gridfs.setImage(gridfsIcon);
    bucketLabel = new Label(infoPanel, SWT.NONE);
    bucketLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, ONE_FLAG, ONE_FLAG));
  }

  private void createSearchPanel() {
    Composite searchPanel = new Composite(this, SWT.NONE);
    searchPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, ONE_FLAG, ONE_FLAG));
    GridLayout resultLayout = new GridLayout(6, false);
    resultLayout.marginBottom = 5;
    resultLayout.marginTop = 5;
    resultLayout.marginHeight = 0;
    resultLayout.marginLeft = 3;
    resultLayout.marginRight = 3;
    resultLayout.marginWidth = 0;
    resultLayout.verticalSpacing = 0;
    resultLayout.horizontalSpacing = 2;
    searchPanel.setLayout(resultLayout);
    // Add search type
    Combo searchBox = new Combo(searchPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
    // The first entry is selected, and searchType is set to FILE_NAME below, so the combo and the
    // field agree before any selection event.
    searchBox.add("File search");
    searchBox.add("ID search");
    searchBox.add("Type search");
    searchBox.add("Uploaded before");
    searchBox.add("Uploaded after");
    searchBox.add("File size smaller");
    searchBox.add("File size larger");
    searchBox.add("MD5 search");
    searchBox.select(0);
    searchBox.addSelectionListener(new SearchTypeSelectionListener(this, searchBox));
    searchType = SearchField.FILE_NAME;

    /*
     * Text search box
     */
    filterHolder = new Composite(searchPanel, SWT.NONE);
    // The holder grabs horizontal space, so whichever editor createFilterInput puts in it
    // stretches across the free width of the search row.
    filterHolder.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).create());
    filterHolder.setLayout(PopupHelper.createZeroMarginLayout(ONE_FLAG));

    /*
     * Search
     */
    ToolBar searchBar = new ToolBar(searchPanel, SWT.FLAT);
    searchBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    ToolItem searchButton = new ToolItem(searchBar, SWT.PUSH);
    searchButton.setImage(ImageCache.getImage("/t3/utils/fc/16x16/execute.png"));
    searchButton.setToolTipText("(Re-)Run query (" + SwtWidgetUtils.describeKeyCode(SWT.MOD1 + 'R') + ")");
    searchButton.addSelectionListener(new RefreshSelectionListener2(this));

    /*
     * Sort order
     */
    Label sortByLabel = new Label(searchPanel, SWT.NONE);
    sortByLabel.setText("Sort by");
    Combo sortByCombo = new Combo(searchPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
    // "No Sort" is selected first and sortKey is set to null to match it, so the first query is
    // sent without a sort field.
    sortByCombo.add("No Sort");
    sortByCombo.add("File Name");
    sortByCombo.add("Size");
    sortByCombo.add("File ID");
    sortByCombo.add("File Type");
    sortByCombo.add("Upload Date");
    sortByCombo.add("MD5");
    sortByCombo.addSelectionListener(new SortFieldComboListener(this, sortByCombo));
    sortByCombo.select(0);
    sortKey = null;

    // Sort order button
    ToolBar sortOrderBar = new ToolBar(searchPanel, SWT.FLAT);
    sortOrderBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    sortOrderItem = new ToolItem(sortOrderBar, SWT.PUSH);
    sortOrderItem.addSelectionListener(new PageNavigationListener(this));
    // setSortOrder is called only after sortOrderItem exists, because it sets that item's image
    // and tooltip. createFilterInput comes last because it needs both filterHolder and searchType.
    setSortOrder(1);
    createFilterInput();
  }

  /**
   * Copies the current editor text into the remembered slot for the given kind. It must be called
   * with the old kind before createFilterInput disposes the editor, or the text is lost. FILE_NAME
   * and any kind not listed share nameFilter.
   */
  void saveFilterValue(SearchField searchField) {
    switch (searchField) {
      case ID:
        idFilter = filterInput.getText().getText();
        break;
      case MD5:
        md5Filter = filterInput.getText().getText();
        break;
      case UPLOADED_AFTER:
      case UPLOADED_BEFORE:
        dateFilter = filterInput.getText().getText();
        break;
      case SMALLER:
      case LARGER:
        sizeFilter = filterInput.getText().getText();
        break;
      case TYPE:
        typeFilter = filterInput.getText().getText();
        break;
      case FILE_NAME:
      default:
        nameFilter = filterInput.getText().getText();
    }
  }

  /**
   * The previous editor is disposed first, so only one editor is ever in filterHolder. The new one
   * is typed by searchType: an ObjectId editor for ID, a date editor for upload dates, a long
   * editor for sizes, and a default text editor otherwise. Each is pre-filled with the remembered
   * text.
   */
  final void createFilterInput() {
    if (filterInput != null) {
      filterInput.dispose();
    }
    CellEditorFactory valueEditorFactory = fileService.getCellEditorFactory();
    switch (searchType) {
      case FILE_NAME:
      default:
        filterInput = valueEditorFactory.createDefaultEditor(filterHolder);
        filterInput.getText().setText(nameFilter);
        break;
      case ID:
        filterInput = valueEditorFactory.createInlineEditor(BsonType.OBJECT_ID, filterHolder);
        filterInput.getText().setText(idFilter);
        break;
      case MD5:
        filterInput = valueEditorFactory.createDefaultEditor(filterHolder);
        filterInput.getText().setText(md5Filter);
        break;
      case UPLOADED_AFTER:
      case UPLOADED_BEFORE:
        filterInput = valueEditorFactory.createInlineEditor(BsonType.DATE, filterHolder);
        filterInput.getText().setText(dateFilter);
        break;
      case SMALLER:
      case LARGER:
        filterInput = valueEditorFactory.createInlineEditor(BsonType.NUMBER_LONG, filterHolder);
        filterInput.getText().setText(sizeFilter);
        break;
      case TYPE:
        filterInput = valueEditorFactory.createDefaultEditor(filterHolder);
        filterInput.getText().setText(typeFilter);
        break;
    }

    // The listeners are attached to the text widget of each newly created editor, because the
    // previous editor was disposed together with its listeners.
    filterInput.getText().addKeyListener(new EnterKeyListener2(this));
    filterInput.getText().addFocusListener(new SearchFocusListener(this));

    filterInput.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
    filterInput.setEditing(true);
    // A deep relayout of the holder is needed, because the editor was replaced after the panel was
    // first laid out.
    filterHolder.layout(true, true);
  }

  /**
   * Stores any value, but updates the icon and tooltip only for 1 and -1; for any other value the
   * button keeps its previous look.
   */
  protected void setSortOrder(int sortOrder2) {
    sortOrder = sortOrder2;
    if (sortOrder == 1) {
      sortOrderItem.setImage(ImageCache.getImage("/t3/utils/fc/gridfs/16x16/sort_ascending.png"));
      sortOrderItem.setToolTipText("Current order: ascending");
    } else if (sortOrder == -1) {
      sortOrderItem.setImage(ImageCache.getImage("/t3/utils/fc/gridfs/16x16/sort_descending.png"));
      sortOrderItem.setToolTipText("Current order: descending");
    }
  }

  /**
   * Creates the navigation bar with skip/limit
   */
  protected void createNavigationBar(Composite parent) {
    // The nine columns hold, left to right: the first/previous buttons, the skip label and field,
    // the next/last buttons, the limit label and field, a separator, the file-action toolbar and
    // the settings toolbar.
    Composite navigationPanel = new Composite(parent, SWT.NONE);
    GridLayout gl_navigationPanel = new GridLayout(9, false);
    gl_navigationPanel.verticalSpacing = 0;
    gl_navigationPanel.marginTop = 5;
    gl_navigationPanel.marginBottom = 5;
    gl_navigationPanel.marginHeight = 0;
    gl_navigationPanel.marginLeft = 0;
    gl_navigationPanel.marginWidth = 0;
    gl_navigationPanel.marginRight = 5;
    navigationPanel.setLayout(gl_navigationPanel);
    navigationPanel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());

    /*
     * Page navigation bar
     */
    ToolBar toolBar = new ToolBar(navigationPanel, SWT.FLAT);
    toolBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    ToolItem firstButton = new ToolItem(toolBar, SWT.PUSH);
    firstButton.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/rewind_tz.png"));
    firstButton.setToolTipText("Show first page of files");
    firstButton.addSelectionListener(new ResetSelectionListener(this));
    ToolItem btnPrev = new ToolItem(toolBar, SWT.PUSH);
    btnPrev.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/arrow_left_tz.png"));
    btnPrev.setToolTipText("Show previous page of files");
    btnPrev.addSelectionListener(new RemainingCountListener(this));
    final Label skipLabel = new Label(navigationPanel, SWT.NONE);
    skipLabel.setText("Skip");
    skipLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
    skipLabel.setToolTipText("Skip this number of files");
    skipField = new Text(navigationPanel, SWT.BORDER);
    skipField.setLayoutData(
        GridDataFactory.swtDefaults().align(SWT.RIGHT, SWT.CENTER).hint(50, SWT.DEFAULT).create());
    skipField.setToolTipText("Skip this number of files");
    // The initial texts 0 and 100 match the initial skipCount and limitCount. Both fields are
    // restricted by NonNegativeIntegerVerifier.
    skipField.setText("0");
    skipField.addFocusListener(new FocusListener2(this));
    skipField.addKeyListener(new EditorKeyListener(this));
    skipField.addVerifyListener(new NonNegativeIntegerVerifier());
    ToolBar toolBar_1 = new ToolBar(navigationPanel, SWT.FLAT);
    toolBar_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    ToolItem btnNext = new ToolItem(toolBar_1, SWT.PUSH);
    btnNext.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/arrow_right_tz.png"));
    btnNext.setToolTipText("Show next page of files");
    btnNext.addSelectionListener(new SumSelectionListener(this));
    ToolItem lastButton = new ToolItem(toolBar_1, SWT.PUSH);
    lastButton.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/ff_tz.png"));
    lastButton.setToolTipText("Show last page of files");
    lastButton.addSelectionListener(new PreviousSelectionListener(this));
    final Label limitLabel = new Label(navigationPanel, SWT.NONE);
    limitLabel.setText("Limit");
    limitLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
    limitLabel.setToolTipText("Number of files to display");
    limitField = new Text(navigationPanel, SWT.BORDER);
    limitField.setLayoutData(
        GridDataFactory.swtDefaults().align(SWT.RIGHT, SWT.CENTER).hint(40, SWT.DEFAULT).create());
    limitField.setToolTipText("Number of files to display");
    limitField.setText("100");
    limitField.addFocusListener(new SearchFieldFocusListener(this));
    limitField.addKeyListener(new EnterKeyListener(this));
    limitField.addVerifyListener(new NonNegativeIntegerVerifier());

    Label sep2 = new Label(navigationPanel, SWT.SEPARATOR | SWT.VERTICAL);
    sep2.setLayoutData(
        GridDataFactory.fillDefaults()
            .hint(8, 16)
            .align(SWT.CENTER, SWT.CENTER)
            .grab(false, false)
            .create());

    /*
     * Add, delete, save, view and edit meta data.
     */
    ToolBar toolBar_2 = new ToolBar(navigationPanel, SWT.FLAT);
    // This toolbar grabs the spare width, which pushes the settings toolbar to the right edge.
    toolBar_2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    ToolItem addFileItem = new ToolItem(toolBar_2, SWT.PUSH);
    addFileItem.setImage(ImageCache.getImage("/t3/utils/fi/16x16/plus.png"));
    addFileItem.setToolTipText("Add files (" + SwtWidgetUtils.describeKeyCode(SWT.MOD1 + 'O') + ")");
    addFileItem.addSelectionListener(new RunSelectionListener2(this));
    ToolItem removeFileItem = new ToolItem(toolBar_2, SWT.PUSH);
    removeFileItem.setImage(ImageCache.getImage("/t3/utils/fi/16x16/minus.png"));
    removeFileItem.setToolTipText("Delete files (" + SwtWidgetUtils.describeKeyCode(SWT.DEL) + ")");
    removeFileItem.addSelectionListener(new ConnectSelectionListener2(this));
    ToolItem saveToDiskItem = new ToolItem(toolBar_2, SWT.PUSH);
    saveToDiskItem.setImage(ImageCache.getImage("/t3/utils/fc/gridfs/16x16/disk.png"));
    saveToDiskItem.setToolTipText("Save to disk (" + SwtWidgetUtils.describeKeyCode(SWT.MOD1 + 'S') + ")");
    saveToDiskItem.addSelectionListener(new ReloadSelectionListener2(this));
    ToolItem viewFileItem = new ToolItem(toolBar_2, SWT.PUSH);
    viewFileItem.setImage(ImageCache.getImage("/t3/utils/fc/gridfs/16x16/magnifier.png"));
    viewFileItem.setToolTipText("View file (" + SwtWidgetUtils.describeKeyCode(SWT.F3) + ")");
    viewFileItem.addSelectionListener(new ApplySelectionListener(this));
    ToolItem editMetaDataItem = new ToolItem(toolBar_2, SWT.PUSH);
    editMetaDataItem.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/page_white_edit.png"));
    editMetaDataItem.setToolTipText("Edit meta data (" + SwtWidgetUtils.describeKeyCode(SWT.MOD1 + 'M') + ")");
    editMetaDataItem.addSelectionListener(new FilterSelectionListener(this));
    // The popup menu belongs to the shell and is handed, together with the settings tool item and
    // its toolbar, to ToolItemDropdownListener; ViewMenuShownListener receives it when it is
    // shown.
    final Menu menu = new Menu(getShell(), SWT.POP_UP);
    menu.addMenuListener(
        new ViewMenuShownListener(this, menu));

    /*
     * Settings/dropdown
     */
    ToolBar dropdownMenuBar = new ToolBar(navigationPanel, SWT.FLAT);
    dropdownMenuBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    ToolItem dropdownItem = new ToolItem(dropdownMenuBar, SWT.PUSH);
    dropdownItem.setImage(
        ImageCache.getImage("/t3/utils/fc/16x16/cog_with_bullet_arrow_down_edited.png"));
    dropdownItem.setToolTipText("Settings");
    dropdownItem.addSelectionListener(new ToolItemDropdownListener(this, dropdownItem, dropdownMenuBar, menu));
  }

  /**
   * Creates the status bar at the bottom
   */
  protected Composite createStatusBar() {

    // The four columns hold a cancel icon, a progress bar with range 0 to 100, a separator and the
    // status text. The cancel icon and progress bar start hidden.
    this.statusBar = new Composite(this, SWT.BORDER);
    GridData sbd = new GridData(SWT.FILL, SWT.FILL, true, false, ONE_FLAG, ONE_FLAG);
    this.statusBar.setLayoutData(sbd);
    GridLayout sbl = new GridLayout(4, false);
    sbl.marginTop = 2;
    sbl.marginBottom = 2;
    sbl.marginHeight = 0;
    sbl.marginLeft = 3;
    sbl.marginRight = 3;
    sbl.marginWidth = 0;
    sbl.verticalSpacing = 0;
    this.statusBar.setLayout(sbl);
    this.cancelLabel = PopupHelper.createPlainLabel(this.statusBar);
    this.cancelLabel.setImage(this.cancelIcon);
    this.cancelLabel.setVisible(false);
    // Mouse presses on the cancel icon go to MouseDownListener, which is given this view.
    this.cancelLabel.addMouseListener(new MouseDownListener(this));
    this.progressBar = new ProgressBar(statusBar, SWT.HORIZONTAL);
    GridData pd =
        new GridData(SWT.FILL, SWT.CENTER, false, false, ONE_FLAG, ONE_FLAG);
    pd.widthHint = 150;
    progressBar.setLayoutData(pd);
    progressBar.setVisible(false);
    progressBar.setMinimum(0);
    progressBar.setMaximum(100);
    Label verticalSeparator = new Label(statusBar, SWT.SEPARATOR);
    GridData separatorLayoutData =
        new GridData(SWT.LEFT, SWT.CENTER, false, false, ONE_FLAG, ONE_FLAG);
    separatorLayoutData.heightHint = 16;
    verticalSeparator.setLayoutData(separatorLayoutData);
    statusLabel = new Label(statusBar, SWT.NONE);
    statusLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, ONE_FLAG, ONE_FLAG));
    return this.statusBar;
  }

  /**
   * Columns are created in the order Name, Size, Type, Uploaded on, MD5, ID, Meta Data, which
   * gives them indices 0 to 6. copySelectionToClipboard relies on these indices; for example, a
   * focus cell in column 3 copies upload dates.
   */
  void createFileTable(final Composite viewArea) {
    Composite tableContainer = new Composite(viewArea, SWT.NONE);
    GridLayout fileTableLayout = new GridLayout(ONE_FLAG, false);
    fileTableLayout.marginWidth = 0;
    fileTableLayout.marginRight = 0;
    fileTableLayout.marginLeft = 0;
    fileTableLayout.marginHeight = 0;
    fileTableLayout.marginBottom = 0;
    fileTableLayout.marginTop = 0;
    tableContainer.setLayout(fileTableLayout);
    tableContainer.setLayoutData(
        GridDataFactory.fillDefaults().grab(true, true).create());
    fileTable =
        new Table(tableContainer,
            SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
    fileTable.setLayoutData(
        new GridData(SWT.FILL, SWT.FILL, true, true));
    tableViewer = new ExtendedTableViewer(fileTable);
    TableViewerColumn nameColumn = new TableViewerColumn(tableViewer, SWT.NONE);
    TableColumn nc = nameColumn.getColumn();
    nc.setText("Name");
    nc.setWidth(250);
    nameColumn.setLabelProvider(new NameLabelProvider(this));
    nc.addSelectionListener(new NameColumnListener(this,
        nc));
    // Only the Name and Type columns get editing support, so in-place edits are limited to
    // renaming and changing the content type.
    nameEditor = new NameEditingSupport(this, tableViewer, fileService.getCellEditorFactory());
    nameColumn.setEditingSupport(nameEditor);

    TableViewerColumn sizeColumn = new TableViewerColumn(tableViewer, SWT.NONE);
    TableColumn sc = sizeColumn.getColumn();
    sc.setText("Size");
    sc.setWidth(100);
    sizeColumn.setLabelProvider(new SizeLabelProvider(this));
    sc.addSelectionListener(new SizeColumnListener(this, sc));
    TableViewerColumn typeColumn = new TableViewerColumn(tableViewer, SWT.NONE);
    TableColumn tc = typeColumn.getColumn();
    tc.setText("Type");
    tc.setWidth(100);
    typeColumn.setLabelProvider(new TypeLabelProvider(this));
    tc.addSelectionListener(new TypeColumnListener(this, tc));
    typeColumn.setEditingSupport(new TypeEditingSupport(this, tableViewer, fileService.getCellEditorFactory()));

    TableViewerColumn uploadDateColumn = new TableViewerColumn(tableViewer, SWT.NONE);
    TableColumn udc = uploadDateColumn.getColumn();
    udc.setText("Uploaded on");
    udc.setWidth(150);
    uploadDateColumn.setLabelProvider(new UploadDateLabelProvider(this));
    udc.addSelectionListener(new UploadDateSortListener(this, udc));
    TableViewerColumn md5Column = new TableViewerColumn(tableViewer, SWT.NONE);
    TableColumn mc = md5Column.getColumn();
    mc.setText("MD5");
    mc.setWidth(125);
    md5Column.setLabelProvider(new Md5LabelProvider(this));
    mc.addSelectionListener(new Md5SortListener(this, mc));
    TableViewerColumn idColumn = new TableViewerColumn(tableViewer, SWT.NONE);
    TableColumn ic = idColumn.getColumn();
    ic.setText("ID");
    ic.setWidth(125);
    idColumn.setLabelProvider(new IdLabelProvider(this));
    ic.addSelectionListener(new IdSortListener(this, ic));
    TableViewerColumn metaDataColumn = new TableViewerColumn(tableViewer, SWT.NONE);
    TableColumn mac = metaDataColumn.getColumn();
    mac.setText("Meta Data");
    mac.setWidth(300);
    metaDataColumn.setLabelProvider(new ContentLabelProvider(this));

    ColumnViewerToolTipSupport.enableFor(tableViewer, ToolTip.NO_RECREATE);
    tableViewer.setContentProvider(new ArrayContentProvider());
    // The sorter is installed as the viewer comparator, so every refresh re-sorts the current rows
    // on the client side; this is separate from sortKey, which is sent to the server.
    sorter = new ColumnSorter(formatter);

    tableViewer.setComparator(sorter);
    fileTable.setLinesVisible(true);
    fileTable.setHeaderVisible(true);
    fileTable.addMouseListener(new ItemDoubleClickListener(this));
    fileTable.addSelectionListener(new ClearSelectionListener2(this));
    fileTable.addKeyListener(new KeyShortcutListener(this));

    // Handle drag of string representation
    int dndOperations = DND.DROP_MOVE;
    Transfer[] dndTransfers = new Transfer[] {TextTransfer.getInstance()};
    tableViewer.addDragSupport(dndOperations, dndTransfers, new FileDragListener(this));

    // Handle drop of files
    DropTarget target = new DropTarget(fileTable, DND.DROP_DEFAULT | DND.DROP_MOVE | DND.DROP_COPY);
    FileTransfer fileTransfer = FileTransfer.getInstance();
    target.setTransfer(new Transfer[] {fileTransfer});
    target.addDropListener(new FileDropListener(this, fileTransfer));

    // Editing Strategy
    TableViewerFocusCellManager focusCellManager =
        new TableViewerFocusCellManager(tableViewer, new FocusCellColorHighlighter(tableViewer));
    EditorActivationStrategy actSupport =
        new EditorActivationStrategy(this, tableViewer);
    this.tableViewer.setFocusCellManager(focusCellManager);
    TableViewerEditor.create(
        tableViewer,
        focusCellManager,
        actSupport,
        ColumnViewerEditor.TABBING_VERTICAL
            | ColumnViewerEditor.KEYBOARD_ACTIVATION);
    // The table's context menu is attached here, and FileTableMenuShownListener receives it each
    // time it is shown.
    Menu rightMenu = new Menu(fileTable);
    rightMenu.addMenuListener(
        new FileTableMenuShownListener(this, rightMenu));
    fileTable.setMenu(rightMenu);

    // On macOS the table is packed and its parent is laid out again on a later UI event, so the
    // table takes the parent's actual size.
    if (OperatingSystem.isMac()) {
      // Resize table to actual parent size
      fileTable.pack();
      Composite parent = fileTable.getParent();
      parent.redraw();
      fileTable.getDisplay().asyncExec(() -> fileTable.getParent().layout(true, true));
    }
  }

  /**
   * Sorts table by the given column.
   *
   * @param column Column to use
   * @param sortBy Column sort constant
   */
  void sortByColumn(TableColumn column, GridFsFileField sortBy) {
    // The sorter chooses the new direction, and the header arrow is set from it so the arrow
    // always matches the order applied by refresh.
    sorter.sortBy(sortBy);
    fileTable.setSortColumn(column);
    fileTable.setSortDirection(sorter.getDirection());
    tableViewer.refresh();
  }

  protected void focusFilter(KeyEvent kevent) {
    // Setting doit to false consumes the key combination, so the widget that received it does not
    // act on it as well. Focus then moves to the filter editor with all its text selected, ready
    // to be overwritten.
    if ((kevent.keyCode == 0x66) && ((kevent.stateMask & SWT.MOD1) > 0)) {
      // Ctrl+F
      kevent.doit = false;
      if (filterInput != null) {
        filterInput.getText().selectAll();
        filterInput.getText().setFocus();
      }
    }
  }

  /**
   * Determines which actions are available for the current selection.
   *
   * @return FilterOptions containing selectable states
   */
  public FilterOptions getSelectionState() {
    // Maps the selection onto the FilterOptions flags. followLinks is always true. With any
    // selection, includeHidden and searchArchives are set. With exactly one row, wholeWord is set,
    // and includeSubfolders and caseSensitive are set only if that row is a FileEntry.
    FilterOptions result = new FilterOptions();
    TableItem[] selectedItems = fileTable.getSelection();

    if (selectedItems != null && selectedItems.length > 0) {
      result.includeHidden = true;
      result.searchArchives = true;
    }
    result.followLinks = true;
    if (selectedItems != null && selectedItems.length == 1) {
      result.wholeWord = true;
      result.includeSubfolders = selectedItems[0].getData() instanceof FileEntry;
      if (selectedItems[0].getData() instanceof FileEntry) {
        result.caseSensitive = true;
      }
    }
    return result;
  }

  /**
   * Adds content to the context menu argument.
   *
   * @param menu Menu to populate
   */
  public void fillContextMenu(Menu menu) {
    // Each flag from getSelectionState controls one item: followLinks adds Add Files,
    // searchArchives adds Remove, includeHidden adds Save, wholeWord adds Rename, caseSensitive
    // adds View and includeSubfolders adds Edit Meta Data. For example, two selected files give
    // Add, Remove and Save.
    FilterOptions optionStates = getSelectionState();
    boolean nextGroup = false;
    if (optionStates.followLinks) {
      MenuItem addFilesItem = new AcceleratorMenuItem(menu, SWT.NONE);
      addFilesItem.setText("Add Files...");
      addFilesItem.setImage(ImageCache.getImage("/t3/utils/fi/16x16/plus.png"));
      addFilesItem.addSelectionListener(new PasteActionListener(this));
      nextGroup = true;
    }
    if (optionStates.searchArchives) {
      MenuItem removeFilesItem = new AcceleratorMenuItem(menu, SWT.NONE);
      removeFilesItem.setText("Remove File(s)");
      removeFilesItem.setImage(ImageCache.getImage("/t3/utils/fi/16x16/minus.png"));
      removeFilesItem.setAccelerator(SWT.DEL);
      removeFilesItem.addSelectionListener(new DeleteActionListener(this));
      nextGroup = true;
    }
    if (optionStates.includeHidden) {
      MenuItem saveToDiskItem = new AcceleratorMenuItem(menu, SWT.NONE);
      saveToDiskItem.setText("Save To Disk ...");
      saveToDiskItem.setImage(ImageCache.getImage("/t3/utils/fc/gridfs/16x16/disk.png"));
      saveToDiskItem.setAccelerator(SWT.MOD1 + 'S');
      saveToDiskItem.addSelectionListener(new RefreshActionListener(this));
      nextGroup = true;
    }
    if (optionStates.wholeWord) {
      MenuItem editCell = new AcceleratorMenuItem(menu, SWT.NONE);
      editCell.setText("Rename File...");
      editCell.setImage(ImageCache.getImage("/t3/utils/blank-16x16.png"));
      editCell.setAccelerator(SWT.F2);
      editCell.addSelectionListener(new CutActionListener(this));
      nextGroup = true;
    }
    if (optionStates.caseSensitive) {
      MenuItem openItem = new AcceleratorMenuItem(menu, SWT.NONE);
      openItem.setText("View File");
      openItem.setImage(ImageCache.getImage("/t3/utils/fc/gridfs/16x16/magnifier.png"));
      openItem.setAccelerator(SWT.F3);
      openItem.addSelectionListener(new OpenActionListener(this));
      nextGroup = true;
    }
    if (optionStates.includeSubfolders) {
      MenuItem editItem = new AcceleratorMenuItem(menu, SWT.NONE);
      editItem.setText("Edit Meta Data...");
      editItem.setImage(
          ImageCache.getImage("/t3/utils/fc/docsview/16x16/page_white_edit.png"));
      editItem.setAccelerator(SWT.MOD1 + 'M');
      editItem.addSelectionListener(new CopyActionListener(this));
      nextGroup = true;
    }
    // A separator follows the action group only when at least one action item was added. Refresh
    // View, another separator and Copy are always appended.
    if (nextGroup) {
      nextGroup = false;
      new MenuItem(menu, SWT.SEPARATOR);
    }
    if (nextGroup) {
      new MenuItem(menu, SWT.SEPARATOR);
    }
    MenuItem refreshViewItem = new AcceleratorMenuItem(menu, SWT.NONE);
    refreshViewItem.setText("Refresh View");
    refreshViewItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/execute.png"));
    refreshViewItem.setAccelerator(SWT.MOD1 + 'R');
    refreshViewItem.addSelectionListener(new SelectAllActionListener(this));
    new MenuItem(menu, SWT.SEPARATOR);
    MenuItem copyItem = new AcceleratorMenuItem(menu, SWT.NONE);
    copyItem.setText("Copy");
    copyItem.setAccelerator(SWT.MOD1 + 'C');
    copyItem.setImage(
        ImageCache.getImage("/t3/utils/fc/16x16/copy.png"));
    copyItem.addSelectionListener(new ExportActionListener(this));
  }

  /**
   * Initiate rename action (if only one file is selected).
   */
  public void editCell() {
    // Returns unless exactly one row is selected. Editing then starts in column 0 (Name), which
    // uses NameEditingSupport.
    TableItem[] selectedItems = fileTable.getSelection();
    TableItem oneItem = null;
    if (selectedItems != null && selectedItems.length == ONE_FLAG) {
      oneItem = selectedItems[0];
    } else {
      return;
    }
    if (oneItem.getData() instanceof FileEntry) {
      tableViewer.editElement(oneItem.getData(), 0);
    }
  }

  /**
   * Initiate edit meta data action (if only one file is selected).
   */
  public void editMetaData() {
    // The dialog loops until the text parses, the user resets, or the user cancels. Meta data is
    // sent to the service only after a successful parse or a reset; cancel returns without any
    // call.
    if (busy) {
      MessageDialog.openInformation(this.getShell(), "Busy",
          "Previous operation still running!");
      return;
    }
    TableItem[] selectedItems = fileTable.getSelection();
    if (selectedItems == null || selectedItems.length != 1) {
      return;
    }
    if (!(selectedItems[0].getData() instanceof FileEntry)) {
      return;
    }
    final FileEntry fsFile = ((FileEntry) selectedItems[0].getData());
    String metaData = "";
    // A file without meta data starts the editor with an empty JSON object; otherwise the stored
    // document is rendered with FormatMode.NONE.
    if (fsFile.getMetaData() == null) {
      metaData = "{ }";
    } else {
      metaData = formatter.getDefaultNodeFactory().createNodeWithMode(fsFile.getMetaData(), FormatMode.NONE).text;
    }
    int cursorError = 0;
    int wordError = 0;
    while (true) {
      // The validator treats text as valid when parseQuery returns non-null. The two error values
      // are passed in so that a reopened dialog can point at the last parse error.
      ValidationDialog dialog =
          new ValidationDialog(this.getShell(), it -> fileService.parseQuery(it) != null, cursorError,
              wordError);
      dialog.setTitle(fsFile.getName() + " - " + "Meta Data");
      dialog.setOkLabel("Update");
      dialog.setContent(metaData);
      int pressedButton = dialog.open();
      if (pressedButton == 0) {
        // Pressed update
        metaData = dialog.getContent();
        try {
          fileService.parseQuery(metaData);
          break;
        } catch (JsonParseException ex) {
          MessageDialog.openInformation(this.getShell(), "JSON Parse Error",
              ex.getMessage() + " at line " + ex.getLine() + ", col " + ex.getColumn());
          // The parse error offset becomes both error values for the next pass of the loop. The
          // user's edited text is kept, because metaData was already replaced by the dialog
          // content.
          cursorError = wordError = ex.getOffset();
          continue;
        }
      } else if (pressedButton == 3) {
        // Pressed Reset
        metaData = null;
        break;
      } else {
        // Pressed cancel
        return;
      }
    }
    // The status task starts only when the service reports that the update will run. If it returns
    // false, busy stays unset.
    boolean willWork = fileService.updateMetaData(serverInfo, databaseName, bucketName, this, fsFile, metaData);
    if (willWork) {
      startStatusTask("Update meta data...", false);
    }
  }

  /**
   * @param b Database name to set
   */
  public void setDatabaseName(String b) {
    databaseName = b;
  }

  /**
   * @param b Bucket name to set
   */
  public void setBucketName(String b) {
    bucketName = b;
  }

  /**
   * Saves the selected file(s) to disk at the specified target directory.
   */
  public void saveSelectedToDisk() {
    // After the busy and empty-selection checks, the user picks a target directory; closing that
    // dialog returns null, and nothing is saved.
    if (busy) {
      MessageDialog.openInformation(this.getShell(), "Busy",
          "Previous operation still running!");
      return;
    }
    TableItem[] selectedItems = fileTable.getSelection();
    if (selectedItems == null || selectedItems.length == 0) {
      return;
    }
    DirectoryDialog dd = new DirectoryDialog(this.getShell(), SWT.NONE);
    dd.setText("Save To Disk");
    dd.setMessage("Select the target directory");
    String dir = dd.open();
    if (dir == null) {
      return;
    }
    ArrayList<FileEntry> selectedEntries = new ArrayList<FileEntry>();
    for (TableItem item : selectedItems) {
      Object data = item.getData();
      if (data instanceof FileEntry) {
        FileEntry fe = (FileEntry) data;
        // A single selected file with a null or empty name cancels the whole save before any file
        // is written. Rows that are not FileEntry are skipped.
        if (Strings.isNullOrEmpty(fe.getName())) {
          MessageDialog.openInformation(this.getShell(), "Save To Disk",
              "A file in your selection does not have a file name."
                  + "\n\n"
                  + "Please rename it first.");
          return;
        }
        selectedEntries.add(fe);
      }
    }
    // Here the status task starts before the service call, so busy is already set when saveFiles
    // runs.
    startStatusTask("Saving files", true);
    fileService.saveFiles(serverInfo, databaseName, bucketName, this, selectedEntries, dir);
  }

  /**
   * Removes the file(s) from the GridFS data bucket.
   */
  public void removeSelectedFiles() {
    if (busy) {
      MessageDialog.openInformation(this.getShell(), "Busy",
          "Previous operation still running!");
      return;
    }
    TableItem[] selectedItems = fileTable.getSelection();
    if (selectedItems == null || selectedItems.length == 0) {
      return;
    }
    // Only the first button (index 0, "Remove files") continues; cancel or closing the dialog
    // returns without deleting anything.
    int selection =
        MessageBox.openMessageDialogTwoButtons(this.getShell(), "Remove files",
            "Remove selected file(s) ?", MessageDialog.QUESTION, "&Remove files", "&Cancel", false);
    if (selection != 0) {
      return;
    }
    ArrayList<FileEntry> entriesToDelete = new ArrayList<FileEntry>();
    for (TableItem item : selectedItems) {
      Object data = item.getData();
      if (data instanceof FileEntry) {
        entriesToDelete.add((FileEntry) data);
      }
    }
    fileService.removeFiles(serverInfo, databaseName, bucketName, this, entriesToDelete);
    startStatusTask("Removing files", true);
  }

  /**
   * Asks two remembered questions and returns a Tuple of the two chosen indices, each 0 or 1. Any
   * other result, such as cancel, returns null. addFiles treats a first index of 1 as adding with
   * absolute paths and a second index of 1 as replacing existing files.
   */
  final Tuple askAddOptions() {
    int selected =
        MessageBox.openRememberedMessageDialogFourButtons(this.getShell(), "Add Files",
            "Add file(s) with absolute paths?", MessageDialog.QUESTION, "gridfs_add_abs_path",
            "Add without path", "Add with path", IDialogConstants.CANCEL_LABEL, true, 2);
    if (selected != 0 && selected != 1) {
      return null;
    }
    int addType = selected;
    int selected2 =
        MessageBox.openRememberedMessageDialogFourButtons(this.getShell(), "Add Files",
            "MongoDB allows you to store multiple files of the same name.\n\n"
                + "Do you want to replace existing files with the same name?",
            MessageDialog.QUESTION, "gridfs_replace", "Add as new files", "Replace existing files",
            IDialogConstants.CANCEL_LABEL, true, 2);
    if (selected2 != 0 && selected2 != 1) {
      return null;
    }
    return new Tuple(addType, selected2);
  }

  /**
   * Adds files to the current GridFS data bucket.
   */
  public void addFiles() {
    if (busy) {
      MessageDialog.openInformation(this.getShell(), "Busy",
          "Previous operation still running!");
      return;
    }
    try {
      // Multiple selection is allowed, and the starting directory is the shared lastDirectory,
      // which is null on first use.
      FileDialog dlg = new FileDialog(this.getShell(), SWT.OPEN | SWT.MULTI);
      dlg.setOverwrite(true);
      dlg.setText("Add Files");
      dlg.setFilterExtensions(new String[] {"*.*"});
      dlg.setFilterNames(new String[] {"All files"});
      dlg.setFilterPath(lastDirectory);
      String file = dlg.open();
      if (file == null) {
        return;
      }
      Tuple tuple = askAddOptions();
      if (tuple == null) {
        return;
      }
      // lastDirectory is updated only after both option dialogs are confirmed, so a cancelled add
      // keeps the previous directory.
      lastDirectory = dlg.getFilterPath();
      String[] fileNames = dlg.getFileNames();
      ArrayList<File> files = new ArrayList<File>();
      for (String name : fileNames) {
        // Each returned name is resolved against the dialog's filter path; for example, path /data
        // with names a.txt and b.txt gives /data/a.txt and /data/b.txt.
        files.add(new File(lastDirectory, name));
      }
      fileService.addFiles(serverInfo, databaseName, bucketName, this, files,
          ((Integer) tuple.first).intValue() == ONE_FLAG,
          ((Integer) tuple.second).intValue() == ONE_FLAG);
      startStatusTask("Adding files", true);
    } catch (Throwable ex) {
      MessageDialog.openError(this.getShell(), "Execution Error",
          "Could not execute the operation. Please try again.");
      Logger.error(ex, "Could not execute the operation. Please try again.");
    }
  }

  /**
   * Initiate view file action (if only one file is selected).
   */
  public void viewSelectedFile() {
    if (busy) {
      MessageDialog.openInformation(this.getShell(), "Busy",
          "Previous operation still running!");
      return;
    }
    TableItem[] selected = fileTable.getSelection();
    if (selected == null || selected.length != 1) {
      return;
    }
    // Only files can be opened
    if (!(selected[0].getData() instanceof FileEntry)) {
      return;
    }
    final FileEntry fsFile = ((FileEntry) selected[0].getData());
    // This confirmation is remembered under its key. Only index 0 ("View file") goes on to
    // viewFile.
    int selection =
        MessageBox.openRememberedMessageDialogThreeButtons(this.getShell(), "View File",
            fsFile.getName() + "\n\nOpen with default viewer?", MessageDialog.QUESTION,
            "gridfs_confirm_view",
            "View file", IDialogConstants.CANCEL_LABEL, true, 1);
    if (selection != 0) {
      return;
    }
    fileService.viewFile(serverInfo, databaseName, bucketName, this, fsFile);
    startStatusTask("Opening file", false);
  }

  /**
   * Ignored while busy, so selection changes do not overwrite the status text of a running
   * operation.
   */
  private void showStatus(String txt) {
    if (busy) {
      return;
    }
    statusLabel.setText(txt);
    statusBar.layout(true, true);
  }

  /**
   * Updates the status bar for current selection.
   */
  final void updateStatusForSelection() {
    // One selected file shows its name; several rows show a count, for example "3 file(s)
    // selected". An empty selection leaves the text unchanged.
    TableItem[] selected = fileTable.getSelection();
    if (selected == null || selected.length == 0) {
      return;
    }
    if (selected.length == ONE_FLAG) {
      if (selected[0].getData() instanceof FileEntry) {
        showStatus(((FileEntry) selected[0].getData()).getName());
      }
    } else {
      showStatus(String.format("%d file(s) selected", selected.length));
    }
  }

  /**
   * Copies the current selection to the system clipboard.
   */
  public void copySelectionToClipboard() {
    TableItem[] selected = fileTable.getSelection();
    if (selected == null || selected.length == 0) {
      return;
    }
    // The column to copy comes from the focus cell. When there is none, the index is -1, no case
    // matches, and only the newline separators are collected.
    int clickedColumn = getFocusedColumnIndex();
    // Copy each selected item's content to clipboard
    StringBuilder b = new StringBuilder();
    boolean first = true;
    for (final TableItem ti : selected) {
      if (first) {
        first = false;
      } else {
        b.append('\n');
      }
      if (ti.getData() instanceof FileEntry) {
        FileEntry fsFile = (FileEntry) ti.getData();
        // Each case index matches a column position from createFileTable. For example, with the
        // focus on Size and three files selected, the text is three formatted sizes on separate
        // lines.
        switch (clickedColumn) {
          case 0: // Name
            b.append(fsFile.getName());
            break;
          case ONE_FLAG: // Size
            b.append(formatter.format(Long.valueOf(fsFile.getSize()), false));
            break;
          case 2: // Mime type / Content type
            b.append(fsFile.getType());
            break;
          case 3: // Upload date
            b.append(formatter.format(fsFile.getUploadDate(), false));
            break;
          case 4: // MD5
            b.append(fsFile.getMD5());
            break;
          case 5: // ID
            b.append(formatter.format(fsFile.getId(), false));
            break;
          case 6: // Meta data
            // Meta data is rendered in the Mongo shell JSON export format rather than with the
            // display formatter used for the other columns.
            b.append(formatter.getNodeFactory(ExportFormat.JSON_MONGO_SHELL).createNode(fsFile.getMetaData()).text);
            break;
        }
      }
    }
    // The clipboard is written only when the first selected row is a FileEntry. It is disposed in
    // finally because it holds a native resource even if setContents throws.
    if (selected[0].getData() instanceof FileEntry) {
      TextTransfer textTransfer = TextTransfer.getInstance();
      Clipboard cb = new Clipboard(getDisplay());
      try {
        cb.setContents(new Object[] {b.toString()}, new Transfer[] {textTransfer});
      } finally {
        cb.dispose();
      }
    }
  }

  final int getFocusedColumnIndex() {
    ViewerCell viewerCell =
        tableViewer.getColumnViewerEditor().getFocusCell();
    // Returns -1 when no cell has focus; otherwise the zero-based column index.
    return viewerCell == null ? -1 : viewerCell.getColumnIndex();
  }

  void startStatusTask(String description, boolean back) {
    // Interrupt any existing status threads
    if (this.statusThread != null) {
      // Only one status thread is kept per view; the previous one is interrupted before a new one
      // is started.
      this.statusThread.interrupt();
    }
    progress = 0;
    progressBar.setSelection(0);
    Display display = this.getDisplay();
    // The pre-incremented counter gives each task a new number, which is passed to StatusThread
    // and also appears in the thread's name. busy is set before the thread starts, so later UI
    // actions see the view as busy at once.
    StatusThread statusTask = new StatusThread(this, ++statusCounter, display, description, back);
    busy = true;
    this.statusThread = new Thread(statusTask,
        "DelayedStatusPresenter-GridFS " + statusCounter);
    this.statusThread.start();
  }

  final void cancelOperation() {
    // Does nothing when no operation is marked as running.
    if (busy) {
      fileService.cancelOperation(this);
    }
  }

  void renameFile(FileEntry fsFile, String newFileName) {
    if (busy) {
      MessageDialog.openInformation(this.getShell(), "Busy",
          "Previous operation still running!");
      return;
    }

    // A null entry is ignored after the busy check, so no service call and no status task happen.
    if (fsFile == null) {
      return;
    }
    fileService.renameFile(serverInfo, databaseName, bucketName, this, fsFile, newFileName);
    startStatusTask("Renaming file", false);
  }

  void changeContentType(FileEntry fsFile, String newType) {
    if (busy) {
      MessageDialog.openInformation(this.getShell(), "Busy",
          "Previous operation still running!");
      return;
    }
    // The content type change is sent to the service and the status task is started, but only when
    // no other operation is running.
    fileService.changeContentType(serverInfo, databaseName, bucketName, this, fsFile, newType);
    startStatusTask("Changing content type", true);
  }

  @Override
  public void clearFiles() {
    // Ends the busy state: it interrupts the status thread, bumps statusCounter past every issued
    // number, clears the status text, hides the progress bar and cancel icon, and then clears
    // busy. It does nothing once the view is disposed or closing.
    if (isDisposed() || closing) {
      return;
    }
    if (statusThread != null) {
      statusThread.interrupt();
    }
    ++statusCounter;
    statusLabel.setText("");
    progressBar.setVisible(false);
    cancelLabel.setVisible(false);
    statusBar.layout(true);
    busy = false;
  }

  @Override
  public void showFileList(FileListQuery files2) {
    if (isDisposed() || closing) {
      return;
    }
    currentPage = files2;

    // The info labels are filled only here, so they stay empty until the first page arrives.
    serverLabel.setText(serverInfo.describeServer());
    databaseLabel.setText(databaseName);
    bucketLabel.setText(bucketName);
    infoPanel.layout(true, true);

    // The skip and limit fields are rewritten with the values of the page actually returned, so
    // the next clearSelection or findFiles starts from them.
    skipField.setText(String.valueOf(files2.from));
    limitField.setText(String.valueOf(files2.limit));
    // The page's list itself becomes the viewer input, so later changes to currentPage.files show
    // up on the next refresh.
    tableViewer.setInput(files2.files);
    fileTable.setFocus();
  }

  /*
   * UI Callbacks / Listener
   */
  @Override
  public void setFileSelected(FileEntry fsFile, boolean update) {
    if (currentPage == null) {
      return;
    }
    // With update true, the entry with the same name is first removed from the page and the new
    // entry is then appended. The table is not refreshed here; showEmpty or addFile does that.
    if (update) {
      currentPage.removeFile(fsFile.getName());
    }
    currentPage.files.add(fsFile);
  }

  @Override
  public void showEmpty() {
    if (isDisposed() || closing) {
      return;
    }
    // refresh(true) re-reads the input list and updates the labels of existing rows, which picks
    // up in-place changes to the page.
    tableViewer.refresh(true);
  }

  @Override
  public void addFile(FileEntry file) {
    showEmpty();
    if (file != null) {
      // After the refresh, the given file is selected and scrolled into view.
      this.tableViewer.setSelection(new StructuredSelection(file), true);
    }
  }

  @Override
  public void clearSelection() {
    // The skip field is parsed with skipCount as the fallback, and the result becomes the new
    // skipCount. For example, an empty field reuses the last skip value.
    int from = TextInputParser.parseIntOrDefault(this.skipField, this.skipCount);
    skipCount = from;
    findFiles(from);
  }

  final void findFiles(int from) {
    if (busy) {
      MessageDialog.openInformation(this.getShell(), "Busy",
          "Previous operation still running!");
      return;
    }
    // The limit is parsed in the same way, with limitCount as the fallback, and stored for next
    // time.
    int limit = TextInputParser.parseIntOrDefault(this.limitField, this.limitCount);
    this.limitCount = limit;

    // Each branch passes the filter text to one service finder. The boolean flags select the
    // variant: UPLOADED_AFTER means after, and LARGER means larger. A false result means the text
    // was rejected; a message is shown, focus returns to the editor, and the method returns
    // without setting busy.
    if (searchType == SearchField.ID) {
      boolean success =
          fileService.findFilesById(serverInfo, databaseName, bucketName, this, filterInput.getText().getText(), from,
              limit, sortKey, sortOrder);
      if (!success) {
        MessageDialog.openInformation(this.getShell(), "Find Files", "Invalid file object id.");
        filterInput.getText().setFocus();
        return;
      }
    } else if (searchType == SearchField.UPLOADED_AFTER
        || searchType == SearchField.UPLOADED_BEFORE) {
      boolean success =
          fileService.findFilesByUploadDate(serverInfo, databaseName, bucketName, this, filterInput.getText().getText(),
              searchType == SearchField.UPLOADED_AFTER, from, limit, sortKey, sortOrder);
      if (!success) {
        MessageDialog.openInformation(this.getShell(), "Find Files", "Invalid date format");
        filterInput.getText().setFocus();
        return;
      }
    } else if (searchType == SearchField.SMALLER || searchType == SearchField.LARGER) {
      boolean success =
          fileService.findFilesBySize(serverInfo, databaseName, bucketName, this, filterInput.getText().getText(),
              searchType == SearchField.LARGER, from, limit, sortKey, sortOrder);
      if (!success) {
        MessageDialog.openInformation(this.getShell(), "Find Files", "Invalid file size format");
        filterInput.getText().setFocus();
        return;
      }
    } else if (searchType == SearchField.TYPE) {
      boolean success =
          fileService.findFilesByType(serverInfo, databaseName, bucketName, this, filterInput.getText().getText(), from,
              limit, sortKey, sortOrder);
      if (!success) {
        MessageDialog.openInformation(this.getShell(), "Find Files", "Invalid file type.");
        filterInput.getText().setFocus();
        return;
      }
    } else if (searchType == SearchField.MD5) {
      boolean success =
          fileService.findFilesByMd5(serverInfo, databaseName, bucketName, this, filterInput.getText().getText(), from,
              limit, sortKey, sortOrder);
      if (!success) {
        MessageDialog.openInformation(this.getShell(), "Find Files", "Invalid MD5.");
        filterInput.getText().setFocus();
        return;
      }
    } else { // Default file name search
      {
        boolean success =
            fileService.findFilesByName(serverInfo, databaseName, bucketName, this, filterInput.getText().getText(),
                from, limit, sortKey, sortOrder);
        if (!success) {
          MessageDialog.openInformation(this.getShell(), "Find Files", "Invalid partial filename.");
          filterInput.getText().setFocus();
          return;
        }
      }
    }
    // The status task is reached only after the service has accepted the query.
    startStatusTask("Retrieving files...", true);
  }

  @Override
  public void setPage(int p) {
    // Only stores the value in the volatile progress field; nothing in this method updates the
    // progress bar.
    progress = p;
  }

  @Override
  public void removeFileItem(FileEntry entry) {
    if (currentPage == null) {
      return;
    }
    // Removes the entry from the page list only; the table shows the change on the next refresh.
    currentPage.files.remove(entry);
  }

  public Connection2 getConnection() {
    return serverInfo;
  }
}
