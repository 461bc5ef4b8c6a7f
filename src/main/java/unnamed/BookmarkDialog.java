/*
 * Shows the saved bookmarks in a four-column table (name, query, projection, sort) and returns the
 * one the user picks. The table's selection, key and context-menu listeners call back into
 * selectionChanged, removeSelected and okPressed. selectionChanged keeps the Use Bookmark button
 * in step with the selection. The name column is edited in place, and each rename or removal is
 * saved at once. getChosenBookmark is read after the dialog has closed.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class BookmarkDialog extends BaseDialog {
	Table table;
    /**
     * Set only by okPressed; stays null when the dialog is closed with Close or when no row was
     * selected.
     */
    private SavedQuery chosenBookmark = null;
	ExtendedTableViewer viewer;
	
	public BookmarkDialog(Shell parent)
	{
		super(parent);
		
		this.setTitle2("Bookmark Manager");
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		Button b = createButton(parent, IDialogConstants.OK_ID, "&Use Bookmark", true);
		// Starts disabled because nothing is selected yet; selectionChanged enables it once
		// exactly one row is selected.
		b.setEnabled(false);
		createButton(parent, IDialogConstants.CANCEL_ID, "&Close", false);
	}
	
	@Override
	protected void okPressed()
	{
		// Also reached from Enter in the key listener and from the context menu, which do not
		// check the count, so with several rows selected the first selected row is taken. With
		// none selected the dialog stays open.
		TableItem[] selection = table.getSelection();
		if (selection == null || selection.length == 0)
			return;
		chosenBookmark = (SavedQuery) selection[0].getData();
		super.okPressed();
	}
	
	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite pnl = (Composite)super.createDialogArea(parent);
		// Sizes the panel at 500 by 250 pixels by default and lets it shrink no lower than 400 by
		// 100.
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.widthHint = 500;
		gridData.heightHint = 250;
		gridData.minimumHeight = 100;
		gridData.minimumWidth = 400;
		pnl.setLayoutData(gridData);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;
		pnl.setLayout(layout);
		
		Composite holder = new Composite(pnl, SWT.NONE);
		holder.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// MULTI lets several rows be removed at once; FULL_SELECTION highlights the whole row
		// rather than only its first cell.
		table = new Table(holder, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL);
		table.setHeaderVisible(true);
		if (OperatingSystem.isWindows())
			table.setLinesVisible(false);
		else
			table.setLinesVisible(true);
		table.addSelectionListener(new BookmarkSelectionListener(this));
		
		TableColumn tc = new TableColumn(table, SWT.NONE);
		tc.setText("Name");
		
		tc = new TableColumn(table, SWT.NONE);
		tc.setText("Query");
		
		tc = new TableColumn(table, SWT.NONE);
		tc.setText("Projection");
		
		tc = new TableColumn(table, SWT.NONE);
		tc.setText("Sort");
		
		// TableColumnLayout needs the table to be the only child of the composite it lays out,
		// hence the separate holder. The weights split the width 2:2:1:1, so at 600 pixels name
		// and query get 200 each and projection and sort get 100 each.
		TableColumnLayout layout2 = new TableColumnLayout();
		layout2.setColumnData(table.getColumn(0), new ColumnWeightData(2));
		layout2.setColumnData(table.getColumn(1), new ColumnWeightData(2));
		layout2.setColumnData(table.getColumn(2), new ColumnWeightData(1));
		layout2.setColumnData(table.getColumn(3), new ColumnWeightData(1));
		holder.setLayout(layout2);
		
		// Each viewer column wraps an existing table column and reads one SavedQuery field through
		// its own label provider.
		viewer = new ExtendedTableViewer(table);
		TableViewerColumn col = new TableViewerColumn(viewer, table.getColumn(0));
		col.setLabelProvider(new NameLabelProvider3(this));
		new TableViewerColumn(viewer, table.getColumn(1)).setLabelProvider(new QueryLabelProvider(this));
		new TableViewerColumn(viewer, table.getColumn(2)).setLabelProvider(new ProjectionLabelProvider(this));
		new TableViewerColumn(viewer, table.getColumn(3)).setLabelProvider(new SortLabelProvider(this));
		
		// only the name column is editable
		col.setEditingSupport(new NameEditingSupport2(viewer));

		// The focus cell manager tracks which cell has keyboard focus, and TableViewerEditor ties
		// it to the activation strategy that decides which events open the name editor.
		TableViewerFocusCellManager fcm = new TableViewerFocusCellManager(viewer, new FocusCellColorHighlighter(viewer));
		viewer.setFocusCellManager(fcm);
		
		ColumnViewerEditorActivationStrategy actSupport = new BookmarkActivationStrategy(this, viewer);
		TableViewerEditor.create(viewer, fcm, actSupport, 40);
		
		viewer.setContentProvider(new ArrayContentProvider());
		// Later refresh calls re-read this same input object; they do not call getBookmarks again.
		viewer.setInput(SavedQuery.getBookmarks());
		
		table.addKeyListener(new BookmarkKeyListener(this));
		
		// On macOS the table is packed and redrawn, then laid out again once pending UI events
		// have run.
		if (OperatingSystem.isMac()) {
			table.pack();
			table.getParent().redraw();
			table.getDisplay().asyncExec(() -> table.getParent().layout(true, true));
		}
		
		createContextMenu();
		
		return pnl;
	}

	/**
	 * Enables Use Bookmark only when exactly one row is selected; relies on the button bar already
	 * having been created.
	 */
	final void selectionChanged()
	{
		TableItem[] items = table.getSelection();
		getButton(IDialogConstants.OK_ID).setEnabled(items != null && items.length == 1);
	}
	
	private void createContextMenu()
	{
		Menu rclick = new Menu(table);
		table.setMenu(rclick);
		rclick.addMenuListener(new BookmarkMenuListener(this, rclick));
	}
	
	/**
	 * Removes every selected bookmark, skipping rows whose data is not a SavedQuery. It then saves
	 * once, refreshes the table and re-evaluates the OK button, since the removed rows are no
	 * longer selected.
	 */
	final void removeSelected()
	{
		TableItem[] items = table.getSelection();
		if (items == null || items.length == 0)
			return;
		
		for (TableItem item : items) {
			if (item.getData() instanceof SavedQuery)
				((SavedQuery)item.getData()).removeBookmark();
		}

		SavedQuery.saveBookmarks();
		viewer.refresh(true, true);
		selectionChanged();
	}
	
	/**
	 * Returns null unless okPressed found a selected row.
	 */
	public SavedQuery getChosenBookmark()
	{
		return chosenBookmark;
	}
}
