/*
 * Lists the server's current operations with paging, a kill action and switchable tree, table and
 * JSON views. buildLayout adds a controls row between the connection bar and the document view.
 * refresh pages through loadOperations with the skip and limit values, and killOperation acts on
 * the active node's document. Loading, killing and each view switch check the busy flag first.
 * loadOperations clears initialLoad after its first request.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;

public class CurrentOperationsView extends BasePanel {

	// Initial Load Flag
	protected boolean initialLoad = true;

	/**
	 * viewHost already exists because the overridden buildLayout ran inside super. The table
	 * view starts hidden.
	 */
	public CurrentOperationsView(Composite parent, MainWindow parentWindow, Connection2 connection) {
		super(parent, parentWindow, connection);
		this.viewHost.getTableView().setVisible(false);
		this.viewHost.getTableView().setDefaultName("opid");
	}

	/**
	 * Differs from the base layout by putting the createControls row where the title row would be,
	 * and by calling init(false) instead of init(true).
	 */
	@Override
	protected void buildLayout() {
		// Layout
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginBottom = 0;
		gridLayout.marginTop = 0;
		gridLayout.marginRight = 0;
		gridLayout.marginLeft = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		this.setLayout(gridLayout);

		// Connection Bar
		createConnectionBar();

		// Controls
		createControls(this);

		// Document View
		viewHost = new DocumentViewPanel(this, this, valueCodec, null, dbContext.connection.createSortComparator());
		viewHost.init(false);
		viewHost.setFocusListener(focusListener);
		viewHost.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Bind Events
		bindViewEvents();

		// Status Bar
		createStatusBar();
	}

	@Override
	public void onShow() {
		// Calls setIndexState on the main window instead of the base panel's setViewState.
		this.dbContext.setIndexState();
	}

	@Override
	public void refresh() {
		// Pages with the values returned by getSkip and getLimit at the moment of the call.
		loadOperations(getSkip(), getLimit());
	}

	/**
	 * When busy, an information dialog is shown and nothing else changes, so initialLoad and
	 * updatePending keep their values. Otherwise the request passes initialLoad and then clears
	 * it, so only the first call that gets past the busy check sends true.
	 */
	protected void loadOperations(int skip, int limit) {
		// Check if previous operation is still running
		if (busy) {
			MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		// Load current operations
		documentOperations.loadCurrentOperations(connection, database, this, skip, limit, initialLoad);
		// Set flag
		initialLoad = false;
		// Show status
		startStatus("Getting current operations", true, false);
		// Set update flag
		updatePending = true;
	}

	/**
	 * Ten columns match the ten direct children created below, so all of them sit on one row: back
	 * buttons, Skip label and field, forward buttons, Limit label and field, refresh control, kill
	 * button, spacer and view combo. Adding a child without raising the count wraps it onto a new
	 * row.
	 */
	@Override
	protected void createControls(Composite controlsPanel) {
		controlsComposite = new Composite(controlsPanel, SWT.NONE);
		GridLayout gridLayout = new GridLayout(10, false);
		gridLayout.verticalSpacing = 0;
		gridLayout.marginTop = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginLeft = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginRight = 5;
		controlsComposite.setLayout(gridLayout);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		// The height hint fixes the controls row at 30 pixels while the row stretches
		// horizontally.
		gd.heightHint = 30;
		controlsComposite.setLayoutData(gd);

		// Buttons
		GridLayout buttonLayout = PopupHelper.createZeroMarginLayout(2);
		buttonLayout.verticalSpacing = 0;
		buttonLayout.horizontalSpacing = 0;

		// Move back buttons
		Composite backButtonsComposite = new Composite(controlsComposite, SWT.NONE);
		backButtonsComposite.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		backButtonsComposite.setLayout(buttonLayout);

		// Each paging control gets a 24 by 24 size hint and a mouse listener rather than a
		// selection listener.
		firstPageButton = PopupHelper.createPlainLabel(backButtonsComposite);
		GridData gd_ppb = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_ppb.heightHint = 24;
		gd_ppb.widthHint = 24;
		firstPageButton.setLayoutData(gd_ppb);
		firstPageButton.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/rewind_tz.png"));
		firstPageButton.setAlignment(SWT.RIGHT);
		firstPageButton.setToolTipText("Show first page of operations");
		firstPageButton.addMouseListener(new PageFirstListener(this));

		previousPageButton = PopupHelper.createPlainLabel(backButtonsComposite);
		GridData gd_pb = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_pb.heightHint = 24;
		gd_pb.widthHint = 24;
		previousPageButton.setLayoutData(gd_pb);
		previousPageButton.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/arrow_left_tz.png"));
		previousPageButton.setAlignment(SWT.RIGHT);
		previousPageButton.setToolTipText("Show previous page of operations");
		previousPageButton.addMouseListener(new SubtractOperandListener(this));

		// Skip
		Label skipLabel = new Label(controlsComposite, SWT.NONE);
		skipLabel.setText("Skip");
		skipLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		skipLabel.setToolTipText("Skip this number of operations");

		// Skip is committed on focus loss or Enter and filtered by NonNegativeIntegerVerifier,
		// starting at 0.
		skipText = new Text(controlsComposite, SWT.BORDER);
		skipText.setLayoutData(GridDataFactory.swtDefaults().align(SWT.RIGHT, SWT.CENTER).hint(50, SWT.DEFAULT).create());
		skipText.setToolTipText("Skip this number of operations");
		skipText.addFocusListener(new CommitOnFocusLostListener(this));
		skipText.addKeyListener(new CommitOnEnterListener(this));
		skipText.addVerifyListener(new NonNegativeIntegerVerifier());
		skipText.setText("0");

		// Move forward buttons
		Composite forwardButtonsComposite = new Composite(controlsComposite, SWT.NONE);
		forwardButtonsComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		forwardButtonsComposite.setLayout(buttonLayout);

		nextPageButton = PopupHelper.createPlainLabel(forwardButtonsComposite);
		GridData gd_nb = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_nb.heightHint = 24;
		gd_nb.widthHint = 24;
		nextPageButton.setLayoutData(gd_nb);
		nextPageButton.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/arrow_right_tz.png"));
		nextPageButton.setAlignment(SWT.LEFT);
		nextPageButton.setToolTipText("Show next page of operations");
		nextPageButton.addMouseListener(new AddOperandListener(this));

		lastPageButton = PopupHelper.createPlainLabel(forwardButtonsComposite);
		GridData gd_npb = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_npb.heightHint = 24;
		gd_npb.widthHint = 24;
		lastPageButton.setLayoutData(gd_npb);
		lastPageButton.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/ff_tz.png"));
		lastPageButton.setAlignment(SWT.LEFT);
		lastPageButton.setToolTipText("Show last page of operations");
		lastPageButton.addMouseListener(new ApplyIntegerListener(this));

		// Limit
		Label limitLabel = new Label(controlsComposite, SWT.NONE);
		limitLabel.setText("Limit");
		limitLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		limitLabel.setToolTipText("Number of operations to show on page");

		// Limit uses the scaled commit listeners instead of the plain ones used by skip, and
		// starts at 100.
		limitText = new Text(controlsComposite, SWT.BORDER);
		limitText.setLayoutData(GridDataFactory.swtDefaults().align(SWT.RIGHT, SWT.CENTER).hint(40, SWT.DEFAULT).create());
		limitText.setToolTipText("Number of operations to show on page");
		limitText.addFocusListener(new CommitScaledOnFocusLostListener(this));
		limitText.addKeyListener(new CommitScaledOnEnterListener(this));
		limitText.addVerifyListener(new NonNegativeIntegerVerifier());
		limitText.setText("100");

		extraButton = PopupHelper.createPlainLabel(controlsComposite);
		GridData gd_cb = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
		gd_cb.heightHint = 24;
		gd_cb.widthHint = 24;
		extraButton.setLayoutData(gd_cb);
		extraButton.setImage(ImageCache.getImage("/t3/utils/fc/16x16/arrow_refresh.png"));
		extraButton.setAlignment(SWT.CENTER);
		extraButton.setToolTipText("Refresh");
		extraButton.addMouseListener(new CommitScaledOnClickListener(this));

		// The kill button goes through KillOperationListener to killOperation, which does its own
		// busy and selection checks.
		Button killButton = new Button(controlsComposite, SWT.PUSH);
		killButton.setText("Kill Operation");
		killButton.addSelectionListener(new KillOperationListener(this));

		// Filler
		spacerComposite = new Composite(controlsComposite, SWT.NONE);
		spacerComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));

		// View Selector
		viewCombo = new Combo(controlsComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		// Item order here is Tree, Table, JSON; ViewModeListener switches on getViewType, not on
		// this index.
		viewCombo.setItems(new String[] { "Tree View", "Table View", "JSON View" });
		viewCombo.select(0);
		viewCombo.addSelectionListener(new ViewModeListener(this));

		// Menu Images
		blankImage = ImageCache.getImage("/t3/utils/blank-16x16.png");
		copyImage = ImageCache.getImage("/t3/utils/fc/16x16/copy.png");
		copyMultipleImage = ImageCache.getImage("/t3/utils/fc/16x16/copy_multiple.png");
		pasteImage = ImageCache.getImage("/t3/utils/fc/16x16/paste.png");
		findImage = ImageCache.getImage("/t3/utils/fc/16x16/find.png");
	}

	/**
	 * When busy, returns false and leaves the current view unchanged. Otherwise it switches
	 * viewHost and records the type with setViewType, so getViewType matches what is shown. The
	 * table and JSON variants below follow the same pattern.
	 */
	@Override
	public boolean canShowTreeView() {
		// Busy check
		if (busy)
			return false;

		// Set tree view
		viewHost.showTreeView();
		setViewType(ViewType.TREE);
		return true;
	}

	@Override
	public boolean canShowTableView() {
		// Busy check
		if (busy)
			return false;

		// Set table view
		viewHost.showTableView();
		setViewType(ViewType.TABLE);
		return true;
	}

	@Override
	public boolean canShowJsonView() {
		// Busy check
		if (busy)
			return false;

		// Set json view
		viewHost.showJsonView();
		setViewType(ViewType.JSON);
		return true;
	}

	/**
	 * The busy case shows a dialog, while a missing selection or a node without a document stops
	 * silently. The confirmation names the operation by document.getName(), and the status line
	 * appears only when documentOperations.killOperation returns true.
	 */
	protected void killOperation() {
		if (busy) {
			MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		BsonNode selectedNode = viewHost.getActiveNode();
		if (selectedNode == null)
			return;
		DocumentNode document = selectedNode.getDocument();
		if (document == null)
			return;
		// Ask for confirmation
		if (!MessageDialog.openConfirm(getShell(), "Kill Operation", "WARNING!\nTerminate running operations with extreme caution!\nOnly terminate operations initiated by clients and do not terminate internal database operations.\n\nKill operation " + document.getName() + " ?")) {
			return;
		}
		// Kill operation
		if (documentOperations.killOperation(connection, database, this, document)) {
			// Show status
			showStatus("Editing value of '" + selectedNode.getPath() + "'");
		}
	}

	/**
	 * Routes the delete action to killOperation, so a delete request goes through the same busy,
	 * selection and confirmation checks.
	 */
	@Override
	public void deleteDocument() {
		killOperation();
	}

	/**
	 * Groups are added according to the MenuState flags. The separator flag records whether a
	 * group was already added, so a divider goes only between groups. The kill item is enabled
	 * only when hasDocumentId is true, and Step Into becomes the menu's default item.
	 */
	@Override
	protected Menu buildContextMenu(Menu menu, MenuState u) {

		MenuItem menuItem;
		boolean separator = false;
		boolean hasDocumentId = hasDocumentId();

		// View
		menuItem = new AcceleratorMenuItem(menu, SWT.PUSH);
		menuItem.setText("Refresh View");
		menuItem.setAccelerator(SWT.MOD1 + 'R');
		menuItem.setImage(blankImage);
		menuItem.setEnabled(u.copyEnabled);
		menuItem.addSelectionListener(new RefreshListener4(this));

		new MenuItem(menu, SWT.SEPARATOR);

		// The kill group comes first after refresh and starts the sequence by setting separator to
		// true.
		if (u.expandEnabled) {
			separator = true;

			menuItem = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem.setText("Kill Operation...");
			menuItem.setAccelerator(SWT.SHIFT + SWT.DEL);
			menuItem.setEnabled(hasDocumentId);
			menuItem.setImage(blankImage);
			menuItem.addSelectionListener(new EditListener(this));
		}

		if (u.selectAllEnabled) {
			if (separator) {
				new MenuItem(menu, SWT.SEPARATOR);
			}
			separator = true;

			menuItem = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem.setText("Copy Value To Clipboard");
			menuItem.setAccelerator(SWT.MOD1 + 'C');
			menuItem.setImage(copyImage);
			menuItem.addSelectionListener(new SortAscendingListener(this));

			menuItem = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem.setText("Copy Field To Clipboard");
			menuItem.setAccelerator(SWT.MOD1 + SWT.ALT + 'C');
			menuItem.setImage(blankImage);
			menuItem.addSelectionListener(new SortDescendingListener(this));

			menuItem = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem.setText("Copy Document To Clipboard");
			menuItem.setAccelerator(SWT.SHIFT + SWT.MOD1 + 'C');
			menuItem.setImage(copyMultipleImage);
			menuItem.addSelectionListener(new ClearSelectionListener3(this));
		}

		// Step Into, Step Into Individually and Step Out form one group, because Step Into clears
		// separator. With close, find and replace all set and an earlier group present, one
		// divider precedes Step Into and none follow it.
		if (u.closeEnabled) {
			if (separator) {
				new MenuItem(menu, SWT.SEPARATOR);
				separator = false;
			}

			menuItem = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem.setText("Step Into");
			menuItem.setAccelerator(SWT.CR);
			menuItem.setImage(blankImage);
			menuItem.addSelectionListener(new ResetFiltersListener(this));

			menu.setDefaultItem(menuItem);
		}

		if (u.findEnabled) {
			if (separator) {
				new MenuItem(menu, SWT.SEPARATOR);
				separator = false;
			}

			menuItem = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem.setText("Step Into Individually");
			menuItem.setAccelerator(SWT.SHIFT + SWT.CR);
			menuItem.setImage(blankImage);
			menuItem.addSelectionListener(new ResetGroupingListener(this));
		}

		if (u.replaceEnabled) {
			if (separator) {
				new MenuItem(menu, SWT.SEPARATOR);
			}

			menuItem = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem.setText("Step Out");
			menuItem.setAccelerator(SWT.BS);
			menuItem.setImage(blankImage);
			menuItem.addSelectionListener(new ApplyChangesListener(this));
		}

		// Unlike BasePanel, the filled menu is returned.
		return menu;
	}
}
