/*
 * Read-only documents panel that shows a given result in a tree and offers only copy actions in
 * its context menu. The constructor stacks its widgets in a one-column grid with no margins or
 * spacing. showResult wraps an array value as one document and passes it through setResult.
 * setResult expands a lone document and hands focus to a control stored by setFocusControl, once.
 * The navigation, editing and lifecycle hooks it inherits are left empty, so this view never loads
 * pages or changes documents.
 */
package unnamed;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class ResultsView extends AbstractDocumentsPanel {
	/**
	 * A one-shot focus target: setResult focuses it and then clears it.
	 */
	protected Control focusControl = null;
	
	/**
	 * Always false; it is passed to buildControls as the view's initial state.
	 */
	protected boolean initialized;
	
	public ResultsView(Composite parent, ToolContext context, DefaultCollectionView defaultView, ValueAdapter keyFormatter) {
		super(parent, SWT.NONE, keyFormatter);
		this.taskRunner = context.getTaskManager();
		this.documentOperations = context.getAbstractTaskManager();
		
		this.initialized = false;
		
		// GridLayout places children in creation order, so what buildControls adds sits above the
		// view host and the status bar comes after it.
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
		
		buildControls(this, initialized);
		
		viewHost = new DocumentViewPanel(this, this, keyFormatter, null, context.createSortComparator());
		viewHost.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// The key sort order and JSON format are read from the shared preferences once, when the
		// view is created.
		viewHost.initWithData(true, defaultView, AppPreferences.instance.isAlphaKeysSort(), AppPreferences.instance.getJsonViewFormat());
		viewHost.setFocusListener(focusListener);
		
		// The default view mode is chosen after the host has been initialised with the same
		// defaultView.
		selectViewMode(defaultView);
		
		bindViewEvents();
		
		createStatusBar();
	}

	public void showResult(ArrayValue value) {
		ArrayDocument doc = new ArrayDocument(value);
		// Page settings are fixed: up to 50 entries starting at 0, with an elapsed time of 1 ms.
		AbstractQuery retrieval = new NestedResultNode(this, null, null, null);
		retrieval.setLimit(50);
		retrieval.setFrom(0);
		retrieval.setElapsed(1L);
		retrieval.addEntry(doc);
				
		// The table needs no switching off: this view's table has no editor factory, so its cells
		// never open an editor.
		setResult(retrieval, false);
	}

	@Override
	public void expandSelected(boolean withDescendants) {
		// Does nothing
	}

	@Override
	public void collapseSelected(boolean withDescendants) {
		// Does nothing
	}

	/**
	 * The hooks from here to selectionChanged all have empty bodies, so requests to load, rename,
	 * insert, delete, move, paste or edit in this view are ignored.
	 */
	@Override
	public void loadChildren(BsonNode parent, List path, int limit,
			String message, BsonType type, Object value, SearchScope scope) {
	}

	@Override
	public void renameNode(BsonNode node, String name) {
	}

	@Override
	public void handleNodeAction(BsonNode document, BsonType fieldType, Object fieldValue) {
	}

	@Override
	public void loadPage(int from, int count) {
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
	
	@Override
	public void onNodeExpanded() {
		// Does nothing
	}
		
	@Override
	public void onNodeCollapsed() {
		// Does nothing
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
	protected void initView() {
	}

	@Override
	protected Menu buildContextMenu(Menu navigationMenu, MenuState state) {
		// Each branch appends its items to navigationMenu. With selectAllEnabled it adds three
		// copy items; otherwise undoEnabled adds two; with neither flag nothing is added.
		if (state.selectAllEnabled) {
			MenuItem copyValueItem = new AcceleratorMenuItem(navigationMenu, SWT.PUSH);
			copyValueItem.setText("Copy Value To Clipboard");
			// MOD1 is Ctrl on most platforms and Command on macOS; the three items use MOD1+C,
			// MOD1+Alt+C and MOD1+Shift+C.
			copyValueItem.setAccelerator(SWT.MOD1 + 'C');
			copyValueItem.setImage(copyImage);
			copyValueItem.addSelectionListener(new CopyValueListener3(this));
			
			MenuItem copyFieldItem = new AcceleratorMenuItem(navigationMenu, SWT.PUSH);
			copyFieldItem.setText("Copy Field To Clipboard");
			copyFieldItem.setAccelerator(SWT.MOD1 + SWT.ALT + 'C');
			copyFieldItem.setImage(blankImage);
			copyFieldItem.addSelectionListener(new CopyFieldListener3(this));
			
			MenuItem copyDocumentItem = new AcceleratorMenuItem(navigationMenu, SWT.PUSH);
			copyDocumentItem.setText("Copy Document To Clipboard");
			copyDocumentItem.setAccelerator(SWT.MOD1 + SWT.SHIFT + 'C');
			copyDocumentItem.setImage(copyMultipleImage);
			copyDocumentItem.addSelectionListener(new CopyDocumentListener2(this));
		} else if (state.undoEnabled) {
			MenuItem copyItem = new AcceleratorMenuItem(navigationMenu, SWT.PUSH);
			copyItem.setText("Copy Selected Items To Clipboard");
			copyItem.setAccelerator(SWT.MOD1 + 'C');
			copyItem.setImage(copyImage);
			copyItem.addSelectionListener(new CopySelectedItemsListener3(this));
					
			MenuItem copyMultipleItem = new AcceleratorMenuItem(navigationMenu, SWT.PUSH);
			copyMultipleItem.setText("Copy Selected Documents To Clipboard");
			copyMultipleItem.setAccelerator(SWT.MOD1 + SWT.SHIFT + 'C');
			copyMultipleItem.setImage(copyMultipleImage);
			copyMultipleItem.addSelectionListener(new CopyDocumentActionListener(this));
		}
		
		// Always null; callers get the items through the menu they passed in, not through the
		// return value.
		return null;
	}

	/**
	 * The control is focused after the next setResult, if it is not disposed by then.
	 */
	public void setFocusControl(Control focusControl) {
		this.focusControl = focusControl;
	}
	
	@Override
	public void setResult(AbstractQuery recognizedResult, boolean statusMessage) {
		// The base class updates the view first, so the tree holds the new result before it is
		// expanded below.
		super.setResult(recognizedResult, statusMessage);
		
		// A result with exactly one entry, such as the wrapped array from showResult, opens
		// expanded; two or more entries stay collapsed.
		if (recognizedResult != null && recognizedResult.getResult().size() == 1) {
			viewHost.getTreeView().getTreeViewer().setExpandedState(recognizedResult.getResult().getFirstChild(), true);
		}
		
		if (null != focusControl && !focusControl.isDisposed()) {
			focusControl.setFocus();
			
			// Clearing the field makes the focus transfer happen once, so later results do not
			// move focus again.
			focusControl = null;
		}
	}

	@Override
	public void selectionChanged() {
	}
}
