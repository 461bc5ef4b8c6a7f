/*
 * Base for the single-result panels. The constructor stores the main window and runs buildLayout,
 * which stacks four rows in one zero-margin column: connection bar, title row, document view and
 * status bar. Subclasses override buildLayout to change those rows, and override refresh and
 * setResult to load data. The context menu offers refresh plus copy actions chosen by the
 * MenuState flags. The view-switch queries return false and the node, document and view callbacks
 * are empty, so these panels keep one fixed view.
 */
package unnamed;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public abstract class BasePanel extends QueryPanel {

	// DB Context
	protected final MainWindow dbContext;

	// Controls
	protected Label titleLabel;

	/**
	 * dbContext must be assigned before buildLayout runs, because each buildLayout shown reads
	 * dbContext.connection. Since buildLayout is overridable, a subclass field with an explicit
	 * initializer is reset after this constructor returns, while a field without one keeps what
	 * buildLayout set.
	 */
	public BasePanel(Composite parent, MainWindow parentWindow, Connection2 connection) {
		super(parent, SWT.NONE, parentWindow.connection, connection);
		this.dbContext = parentWindow;
		buildLayout();
	}

	/**
	 * Zero margins and spacing let the bars and the view sit flush against the panel edges and
	 * each other.
	 */
	protected void buildLayout() {
		// Set layout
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

		// Container
		Composite titleContainer = new Composite(this, SWT.NONE);
		// The title row fills horizontally but does not grab extra height, leaving the rest of the
		// height to the document view.
		titleContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		GridLayout titleContainerLayout = new GridLayout(1, false);
		titleContainerLayout.marginLeft = 0;
		titleContainerLayout.marginWidth = 0;
		titleContainer.setLayout(titleContainerLayout);

		titleLabel = new Label(titleContainer, SWT.NONE);

		// Document View
		viewHost = new DocumentViewPanel(this, this, valueCodec, null, dbContext.connection.createSortComparator());
		viewHost.init(true);
		viewHost.setFocusListener(focusListener);
		// Only this row grabs vertical space, so the document view takes all height the fixed rows
		// leave over.
		viewHost.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Bind Events
		bindViewEvents();

		// Status Bar
		createStatusBar();
	}

	@Override
	public void onShow() {
		this.dbContext.setViewState();
	}

	/**
	 * Refresh is always added but is enabled only by copyEnabled. The copy group is either the
	 * three single-node items when selectAllEnabled holds, or the two selection items when only
	 * undoEnabled holds, never both. Items are added to the passed menu in place and null is
	 * returned.
	 */
	@Override
	protected Menu buildContextMenu(Menu menu, MenuState u) {

		// View
		MenuItem menuItem = new AcceleratorMenuItem(menu, SWT.PUSH);
		menuItem.setText("Refresh View");
		menuItem.setAccelerator(SWT.MOD1 + 'R');
		menuItem.setImage(blankImage);
		menuItem.setEnabled(u.copyEnabled);
		menuItem.addSelectionListener(new RefreshAllListener(this));

		new MenuItem(menu, SWT.SEPARATOR);

		if (u.selectAllEnabled) {

			menuItem = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem.setText("Copy Value To Clipboard");
			menuItem.setAccelerator(SWT.MOD1 + 'C');
			menuItem.setImage(copyImage);
			menuItem.addSelectionListener(new CopyValueListener(this));

			menuItem = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem.setText("Copy Field To Clipboard");
			menuItem.setAccelerator(SWT.MOD1 + SWT.ALT + 'C');
			menuItem.setImage(blankImage);
			menuItem.addSelectionListener(new CopyFieldListener(this));

			menuItem = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem.setText("Copy Document To Clipboard");
			menuItem.setAccelerator(SWT.SHIFT + SWT.MOD1 + 'C');
			menuItem.setImage(copyMultipleImage);
			menuItem.addSelectionListener(new CopyDocumentListener(this));

		} else if (u.undoEnabled) {

			menuItem = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem.setText("Copy Selected Items To Clipboard");
			menuItem.setAccelerator(SWT.MOD1 + 'C');
			menuItem.setImage(copyImage);
			menuItem.addSelectionListener(new CopySelectedItemsListener(this));

			menuItem = new AcceleratorMenuItem(menu, SWT.PUSH);
			menuItem.setText("Copy Selected Documents To Clipboard");
			menuItem.setAccelerator(SWT.SHIFT + SWT.MOD1 + 'C');
			menuItem.setImage(copyMultipleImage);
			menuItem.addSelectionListener(new CopySelectedDocumentsListener(this));

		}

		return null;
	}

	/**
	 * Returning false leaves the current view as it is; CurrentOperationsView overrides these
	 * three to switch views when not busy.
	 */
	@Override
	public boolean canShowTreeView() {
		return false;
	}

	@Override
	public boolean canShowTableView() {
		return false;
	}

	@Override
	public boolean canShowJsonView() {
		return false;
	}

	/**
	 * This and the callbacks below are empty, so node edits, expansion and document events change
	 * nothing on these panels.
	 */
	@Override
	public void selectionChanged() {}

	@Override
	public void expandSelected(boolean withChildren) {}

	@Override
	public void collapseSelected(boolean withChildren) {}

	@Override
	public void loadChildren(BsonNode node, List currentChildren, int skip, String searchText, BsonType fieldFilter, Object valueFilter, SearchScope scope) {}

	@Override
	public void renameNode(BsonNode node, String newFieldName) {}

	@Override
	public void handleNodeAction(BsonNode node, BsonType field, Object value) {}

	@Override
	public void onNodeRenamed() {}

	@Override
	public void onNodeExpanded() {}

	@Override
	public void onNodeCollapsed() {}

	@Override
	public void deleteDocument() {}

	@Override
	public void onViewOpened() {}

	@Override
	public void onViewClosed() {}

	@Override
	public void onViewReloaded() {}

	@Override
	public void editSelection() {}

	@Override
	public void pasteSelection() {}

	@Override
	public void deleteSelection() {}

	@Override
	public void onDocumentInserted() {}

	@Override
	public void onDocumentDeleted() {}

	@Override
	public void onDocumentMoved() {}

	@Override
	public void onTextSelectionChanged() {}
}
