/*
 * Shows an in-memory list of DocumentNode results in a DocumentViewPanel. setItems stores the list
 * and loads the first page. loadPage copies one window of that list into a ResultsPageQuery and
 * passes it to setResult. setResult expands a lone result and moves focus to a pending control.
 * The context menu offers copy commands, and which ones appear depends on the menu state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Query results view panel
 */
public class ResultsPanel extends AbstractDocumentsPanel {

	/**
	 * Control to focus after the next setResult. It is cleared once focused, and it is skipped if
	 * it has been disposed by then.
	 */
	protected Control pendingFocus = null;
	/**
	 * Raw list of results. loadPage casts each entry it pages to DocumentNode, so any other
	 * element type fails with a ClassCastException there.
	 */
	protected java.util.List items = new ArrayList();
	/**
	 * When true, setItems loads only the first 50 entries; otherwise it loads the whole list as
	 * one page.
	 */
	protected boolean limited;

	public ResultsPanel(Composite parent, ToolContext context, DefaultCollectionView view, boolean limited) {

		super(parent, 0, context.createValueAdapter());

		taskRunner = context.getTaskManager();
		documentOperations = context.getAbstractTaskManager();
		this.limited = limited;

		// All margins and spacing are zero, so the view panel fills the composite edge to edge.
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.marginWidth = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		setLayout(layout);

		// build controls
		buildControls(this, limited);
		viewHost = new DocumentViewPanel(this, this, valueCodec, null, context.createSortComparator());
		viewHost.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// The key sort order and the JSON format come from the AppPreferences saved at the time
		// the panel is created.
		viewHost.initWithData(true, view, AppPreferences.instance.isAlphaKeysSort(),
				AppPreferences.instance.getJsonViewFormat());
		viewHost.setFocusListener(focusListener);

		selectViewMode(view);

		// add listeners
		bindViewEvents();

		// status bar
		createStatusBar();
	}

	/**
	 * Sets the current list of results
	 * 
	 * @param items
	 */
	public void setItems(java.util.List items) {
		// The caller's list is kept by reference, so later changes to it show up on the next
		// loadPage.
		this.items = items;
		// For example, with 120 items a limited panel loads entries 0 to 49, and an unlimited one
		// loads all 120. An empty unlimited list passes limit 0, which loadPage turns into 50.
		loadPage(0, limited ? 50 : items.size());
	}

	@Override
	public void loadPage(int skip, int limit) {

		AbstractQuery query = new ResultsPageQuery(this, null, null, null);

		// A limit of 0 falls back to the page size of 50.
		if (limit == 0) limit = 50;
		// A skip of -1 selects the last page. With 120 items and limit 50, skip becomes 70 and
		// shows entries 70 to 119; with fewer items than the limit it is clamped to 0.
		if (skip == -1) skip = Math.max(items.size() - limit, 0);

		query.setLimit(limit);
		query.setFrom(skip);
		// The total number of items is passed through setElapsed.
		query.setElapsed(items.size());

		// The loop stops at the end of the list or at skip+limit, whichever comes first. A short
		// final page simply has fewer entries, and a skip past the end gives an empty query.
		for (int i = skip; i < items.size() && i < skip + limit; i++) {

			DocumentNode doc = (DocumentNode) items.get(i);
			query.addEntry(doc);
		}

		setResult(query, true);
	}

	/**
	 * Builds the context menu
	 */
	@Override
	protected Menu buildContextMenu(Menu menu, MenuState context) {

		// selectAllEnabled adds the value, field and document copy items. Otherwise undoEnabled
		// adds the two multi-selection items, and with neither flag nothing is added.
		if (context.selectAllEnabled) {

			MenuItem menuItem = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem.setText("Copy Value To Clipboard");
			// SWT.MOD1 is Command on macOS and Ctrl on other platforms.
			menuItem.setAccelerator(SWT.MOD1 + 'C');
			menuItem.setImage(copyImage);
			menuItem.addSelectionListener(new CopyValueListener2(this));

			MenuItem menuItem2 = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem2.setText("Copy Field To Clipboard");
			menuItem2.setAccelerator(SWT.MOD1 + SWT.ALT + 'C');
			menuItem2.setImage(blankImage);
			menuItem2.addSelectionListener(new CopyFieldListener2(this));

			MenuItem menuItem3 = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem3.setText("Copy Document To Clipboard");
			menuItem3.setAccelerator(SWT.SHIFT + SWT.MOD1 + 'C');
			menuItem3.setImage(copyMultipleImage);
			menuItem3.addSelectionListener(new CopyDocumentMenuListener(this));

		} else if (context.undoEnabled) {

			MenuItem menuItem = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem.setText("Copy Selected Items To Clipboard");
			menuItem.setAccelerator(SWT.MOD1 + 'C');
			menuItem.setImage(copyImage);
			menuItem.addSelectionListener(new CopySelectedItemsListener2(this));

			MenuItem menuItem3 = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem3.setText("Copy Selected Documents To Clipboard");
			menuItem3.setAccelerator(SWT.SHIFT + SWT.MOD1 + 'C');
			menuItem3.setImage(copyMultipleImage);
			menuItem3.addSelectionListener(new CopySelectedDocumentsListener2(this));
		}

		return null;
	}

	public void setPendingFocus(Control ctrl) {
		this.pendingFocus = ctrl;
	}

	@Override
	public void setResult(AbstractQuery query, boolean keepWatches) {

		// The base class handles the result before the lone-result expansion and the focus step
		// below.
		super.setResult(query, keepWatches);

		// expand root node, if only result
		if (query != null && query.getResult().size() == 1) {

			viewHost.getTreeView().getTreeViewer().setExpandedState(query.getResult().getFirstChild(), true);
		}

		// set focus
		if (pendingFocus != null && !pendingFocus.isDisposed()) {

			pendingFocus.setFocus();
			pendingFocus = null;
		}
	}

	@Override
	protected void initView() {

	}

	// =========================================================================
	// ============================ DOCUMENT ACTIONS ===========================
	// =========================================================================

	@Override
	public void expandSelected(boolean expandNode) {

	}

	@Override
	public void collapseSelected(boolean collapseNode) {

	}

	@Override
	public void loadChildren(BsonNode parentNode, List children, int sampleSize, String pattern,
			BsonType searchType, Object searchValue, SearchScope scope) {

	}

	@Override
	public void renameNode(BsonNode node, String newName) {

	}

	@Override
	public void handleNodeAction(BsonNode node, BsonType nodeType, Object value) {

	}

	@Override
	public void onDocumentInserted() {

	}

	@Override
	public void onDocumentDeleted() {

	}

	@Override
	public void onDocumentMoved() {

	}

	@Override
	public void deleteDocument() {

	}

	/**
	 * These node hooks are empty here, so CollapseNodeListener and RenameFieldListener, which call
	 * onNodeCollapsed and onNodeRenamed, have no effect on this panel.
	 */
	@Override
	public void onNodeExpanded() {

	}

	@Override
	public void onNodeCollapsed() {

	}

	@Override
	public void onNodeRenamed() {

	}

	@Override
	public void deleteSelection() {

	}

	@Override
	public void pasteSelection() {

	}

	@Override
	public void editSelection() {

	}

	@Override
	public void onTextSelectionChanged() {

	}

	@Override
	public void onViewOpened() {

	}

	@Override
	public void onViewClosed() {

	}

	@Override
	public void onViewReloaded() {

	}

	@Override
	public void selectionChanged() {

	}
}
