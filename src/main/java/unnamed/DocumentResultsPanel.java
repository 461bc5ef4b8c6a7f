/*
 * Shows documents read from a MongoDB cursor in a view panel, one page at a time, with a row of
 * paging controls above the view. The constructor builds the controls row, the view host and a
 * status bar, then calls loadPage(0, 50). loadPage starts a new thread that reads up to a page of
 * documents while holding the cursor's lock and converts each one with BsonValueConverter. It then
 * hands the list to the display thread, which fills a PagedResultSet and passes it to setResult.
 * The next-page label and the limit field feed loadPage through their listeners, and most editing
 * and tree callbacks are left empty.
 */
package unnamed;

import com.mongodb.Cursor;
import com.mongodb.DBObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.pmw.tinylog.Logger;

/** Read-only documents panel that pages through the documents of a MongoDB cursor. */
public class DocumentResultsPanel extends AbstractDocumentsPanel {
	/**
	 * Every loader thread that loadPage starts reads from this cursor. It is also the lock that
	 * keeps their reads from interleaving, so each page is a contiguous run of documents.
	 */
	private final Cursor cursor;
	/**
	 * Set from outside and consumed by setResult, which focuses it once and then resets it to
	 * null.
	 */
	protected Control focusTarget = null;
	protected boolean loading;

	public DocumentResultsPanel(Composite parent, Cursor cursor, ToolContext ctx, DefaultCollectionView style) {
		super(parent, SWT.NONE, ctx.createValueAdapter());
		
		this.cursor = cursor;
		this.taskRunner = ctx.getTaskManager();
		this.documentOperations = ctx.getAbstractTaskManager();
		this.loading = false;
		
		GridLayout mainLayout = new GridLayout(1, false);
		mainLayout.marginHeight = 0;
		mainLayout.marginTop = 0;
		mainLayout.marginBottom = 0;
		mainLayout.marginWidth = 0;
		mainLayout.marginLeft = 0;
		mainLayout.marginRight = 0;
		mainLayout.horizontalSpacing = 0;
		mainLayout.verticalSpacing = 0;
		setLayout(mainLayout);
		
		// Created first because the one-column grid stacks children in creation order, which puts
		// the controls row above the view host.
		buildControls(this, true);

		viewHost =  new DocumentViewPanel(this, this, valueCodec, null, ctx.createSortComparator());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		viewHost.setLayoutData(gd);
		viewHost.buildLayout(true, style);
		viewHost.setFocusListener(focusListener);
		
		// Ensure correct view mode is selected
		selectViewMode(style);
		bindViewEvents();
		
		createStatusBar();
		
		// Starts the first page right away. The documents arrive later on the display thread, so
		// the view is still empty when the constructor returns.
		loadPage(0, 50);
	}

	@Override
	protected void buildControls(Composite parent, boolean showControls) {
		// The six columns hold the row's cells in order: next-page box, label, limit field,
		// stretching spacer, then whatever createViewCombo adds.
		controlsComposite = new Composite(parent, SWT.NONE);
		GridLayout controlsLayout = new GridLayout(6, false);
		controlsLayout.verticalSpacing = 0;
		controlsLayout.marginTop = 5;
		controlsLayout.marginBottom = 5;
		controlsLayout.marginHeight = 0;
		controlsLayout.marginLeft = 5;
		controlsLayout.marginWidth = 0;
		controlsLayout.marginRight = 5;
		controlsComposite.setLayout(controlsLayout);			
		GridData controlsData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		controlsComposite.setLayoutData(controlsData);

		GridLayout nextPageLayout = PopupHelper.createZeroMarginLayout(2);
		nextPageLayout.verticalSpacing = 0;
		nextPageLayout.horizontalSpacing = 0;
		
		Composite nextPageComposite = new Composite(controlsComposite, SWT.NONE);
		nextPageComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		nextPageComposite.setLayout(nextPageLayout);
		// A label stands in for a button here; clicks reach NextPageMouseAdapter on mouse release.
		nextPageButton = PopupHelper.createPlainLabel(nextPageComposite);
		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd.heightHint = 24;
		gd.widthHint = 24;
		nextPageButton.setLayoutData(gd);
		// Hidden controls still keep their grid cells, so the row's height and spacing stay the
		// same either way.
		nextPageButton.setVisible(showControls);
		nextPageButton.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/arrow_right_tz.png"));
		nextPageButton.setAlignment(SWT.LEFT);
		nextPageButton.setToolTipText("Show next page of documents");		
		nextPageButton.addMouseListener(new NextPageMouseAdapter(this));

		limitLabel = new Label(controlsComposite, SWT.NONE);
		limitLabel.setText("Show next");
		limitLabel.setVisible(showControls);
		limitLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		limitLabel.setToolTipText("Number of documents to display");
		limitText = new Text(controlsComposite, SWT.BORDER);
		limitText.setLayoutData(GridDataFactory.swtDefaults().align(SWT.RIGHT, SWT.CENTER).hint(40, SWT.DEFAULT).create());
		limitText.setToolTipText("Number of documents to display");
		limitText.setVisible(showControls);
		// Leaving the field and pressing Enter both run the limit through TextInputParser; only
		// Enter also applies it with applySkipAndLimit.
		limitText.addFocusListener(new LimitFocusAdapter(this));
		limitText.addKeyListener(new LimitKeyAdapter(this));
		limitText.addVerifyListener(new NonNegativeIntegerVerifier());		

		// Grabs all leftover width, so cells created after it are pushed to the right end of the
		// row.
		spacerComposite = new Composite(controlsComposite, SWT.NONE);
		spacerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		GridLayout spacerLayout = PopupHelper.createZeroMarginLayout(1);	
		spacerComposite.setLayout(spacerLayout);

		createViewCombo();

		blankImage = ImageCache.getImage("/t3/utils/blank-16x16.png");
		copyImage = ImageCache.getImage("/t3/utils/fc/16x16/copy.png");
		copyMultipleImage = ImageCache.getImage("/t3/utils/fc/16x16/copy_multiple.png");
		pasteImage = ImageCache.getImage("/t3/utils/fc/16x16/paste.png");
		findImage = ImageCache.getImage("/t3/utils/fc/16x16/find.png");
	}
	
	/** Reads the next page of documents from the cursor on a background thread and shows them. */
	@Override
	public void loadPage(int skip, int limitTo) {
		// Built on the calling thread but filled only on the display thread, after the reader
		// thread finishes.
		PagedResultSet resultSet = new PagedResultSet(this, null, null, null);
		
		int limit = limitTo;
		int from = skip;
		
		// Zero or negative sizes fall back to 50; for example, loadPage(0, 0) reads up to 50
		// documents. limitTo itself is left as passed.
		if (limit <= 0) {
			limit = 50;
		}

		final int pageSize = limit;
		new Thread(() -> {
			// Create a limited result set from the cursor
			List<DocumentNode> l = new ArrayList<DocumentNode>(pageSize);
			// Holding the cursor's lock for the whole page stops two pages that load at once from
			// taking documents from each other.
			synchronized (cursor) {
			for(int i=0; i < pageSize; i++) {
				if (!cursor.hasNext()) {
					break;
				}
				// A document that fails to read or convert is reported and logged, then left out.
				// The loop still counts that iteration, so such a page holds fewer than pageSize
				// documents.
				try {
					DBObject dbObject = cursor.next();
					DocumentNode d = BsonValueConverter.parseDocument(dbObject, "");
					l.add(d);
				} catch (final Exception e) {
					getDisplay().asyncExec(() -> MessageDialog.openError(getShell(), "Execution Error", "Could not query the next " + limitTo 
							+ " due to the following error:" + "\n\n" + e.getMessage()));

					Logger.error(e, "Could not query the next " + limitTo 
							+ " due to the following error:" + "\n\n" + e.getMessage());
				}
			}
			
			}
			// If skip is -1 compute offset from rows read
			final int fromF = from;
			final int fromPos;
			// With skip -1 the offset is counted back from the rows read and floored at 0; for
			// example, limitTo 50 with 30 rows read gives max(30 - 50, 0) = 0.
			if (fromF == -1) {
				fromPos = Math.max(l.size() - limitTo, 0);
			} else {					
				fromPos = from;
			}
			
			// Notify display thread
			getDisplay().asyncExec(() -> {
				resultSet.setLimit(limitTo);
				resultSet.setFrom(fromPos);
				// The elapsed slot receives the number of documents read.
				resultSet.setElapsed(l.size());
				l.forEach(resultSet::addEntry);
				setResult(resultSet, true);
			});
		}).start();
	}
	
	
	@Override
	protected Menu buildContextMenu(Menu contextMenu, MenuState menuState) {
		// There are two menu shapes: with selectAllEnabled, three copy items; otherwise, with
		// undoEnabled, two items; with neither flag, nothing is added.
		if (menuState.selectAllEnabled) {
			MenuItem copyFieldItem = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
			copyFieldItem.setText("Copy Value To Clipboard");
			// SWT.MOD1 is Ctrl on most platforms and Command on macOS; the Alt and Shift variants
			// below tell the items apart.
			copyFieldItem.setAccelerator(SWT.MOD1 + 'C');
			copyFieldItem.setImage(copyImage);
			copyFieldItem.addSelectionListener(new CopyValueSelectionAdapter(this));
			MenuItem copySelectedItemsItem = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
			copySelectedItemsItem.setText("Copy Field To Clipboard");
			copySelectedItemsItem.setAccelerator(SWT.MOD1 + SWT.ALT + 'C');
			copySelectedItemsItem.setImage(blankImage);
			copySelectedItemsItem.addSelectionListener(new CopyFieldSelectionAdapter(this));
			MenuItem copyDocumentItem = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
			copyDocumentItem.setText("Copy Document To Clipboard");
			copyDocumentItem.setAccelerator(SWT.MOD1 + SWT.SHIFT + 'C');
			copyDocumentItem.setImage(copyMultipleImage);
			copyDocumentItem.addSelectionListener(new CopyDocumentSelectionAdapter(this));
		} else if (menuState.undoEnabled) {
			MenuItem copySelectedItemsItem = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
			copySelectedItemsItem.setText("Copy Selected Items To Clipboard");
			copySelectedItemsItem.setAccelerator(SWT.MOD1 + 'C');
			copySelectedItemsItem.setImage(copyImage);
			copySelectedItemsItem.addSelectionListener(new CopySelectedItemsSelectionAdapter(this));
			MenuItem copySelectedDocumentsItem = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
			copySelectedDocumentsItem.setText("Copy Selected Documents To Clipboard");
			copySelectedDocumentsItem.setAccelerator(SWT.MOD1 + SWT.SHIFT + 'C');
			copySelectedDocumentsItem.setImage(copyMultipleImage);
			copySelectedDocumentsItem.addSelectionListener(new CopySelectedDocumentsSelectionAdapter(this));
		}
		// Items are added straight to contextMenu, and null is returned in every branch.
		return null;
	}

	@Override
	protected void initView() {
	}

	/**
	 * Tree expansion in this panel is done only by setResult, which opens a lone result document.
	 */
	@Override
	public void expandSelected(boolean all) {
		// NOOP
	}

	@Override
	public void collapseSelected(boolean all) {
		// NOOP
	}

	@Override
	public void loadChildren(BsonNode parent, List wrappers, int limit, String onlyLongest, BsonType filterType, Object filterValue, SearchScope searchScope) {
		// NOOP
	}

	@Override
	public void renameNode(BsonNode node, String newName) {
		// NOOP
	}

	@Override
	public void handleNodeAction(BsonNode selectedNode, BsonType selectedType, Object selectedValue) {
		// NOOP
	}

	@Override
	public void onDocumentInserted() {
		// NOOP
	}

	@Override
	public void onDocumentDeleted() {
		// NOOP
	}

	@Override
	public void onDocumentMoved() {
		// NOOP
	}

	@Override
	public void deleteDocument() {
		// NOOP
	}

	/**
	 * The target takes focus once, on the next setResult, and is then cleared.
	 */
	public void setFocusTarget(Control focusTarget) {
		this.focusTarget = focusTarget;
	}
	
	@Override
	public void setResult(AbstractQuery result, boolean updateState) {
		super.setResult(result, updateState);
		// When the result holds exactly one top-level document, that node is expanded so its
		// fields show without a click.
		if (result != null && result.getResult().size() == 1) {
			viewHost.getTreeView().getTreeViewer().setExpandedState(result.getResult().getFirstChild(), true);
		}
		
		// The disposed check covers a target that was closed before the page arrived; clearing the
		// field makes the focus change happen once.
		if (focusTarget != null && !focusTarget.isDisposed()) {
			focusTarget.setFocus();
			focusTarget = null;
		}
	}

	@Override
	public void onNodeExpanded() {
		// NOOP
	}

	@Override
	public void onNodeCollapsed() {
		// NOOP
	}

	@Override
	public void onNodeRenamed() {
		// NOOP
	}

	@Override
	public void deleteSelection() {
		// NOOP
	}

	@Override
	public void pasteSelection() {
		// NOOP
	}

	@Override
	public void editSelection() {
		// NOOP
	}

	@Override
	public void onTextSelectionChanged() {
		// NOOP
	}

	@Override
	public void onViewOpened() {
		// NOOP
	}

	@Override
	public void onViewClosed() {
		// NOOP
	}

	@Override
	public void onViewReloaded() {
		// NOOP
	}

	@Override
	public void selectionChanged() {
		// NOOP
	}

}
