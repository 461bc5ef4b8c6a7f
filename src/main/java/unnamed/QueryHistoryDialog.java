/*
 * Dialog that lists saved queries from SavedQuery's history in a three-column table (query,
 * projection, sort), where the user can pick one, delete rows or clear everything. Small listener
 * classes hold this dialog and call its package-level methods. selectionChanged keeps the Use
 * Query button enabled only for a single selected row. removeSelected and clear change the
 * history, then refresh the viewer. okPressed records the first selected entry before closing, and
 * callers read it with getSelectedEntry once the dialog returns.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class QueryHistoryDialog extends BaseDialog {

    /**
     * Package-visible so the key and menu listeners can read its selection.
     */
    Table table;

    /**
     * Stays null unless the dialog closed through okPressed with a row selected.
     */
    private SavedQuery selectedEntry = null;

    private ExtendedTableViewer tableViewer;

    public QueryHistoryDialog(Shell parentShell) {
        super(parentShell);
        setTitle2("History Manager");
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // A CLIENT_ID button does not close the dialog; its listener clears the history in place.
        Button b2 = createButton(parent, IDialogConstants.CLIENT_ID, "Clear &History", false);
        b2.addSelectionListener(new ClearHistoryButtonListener(this));
        // The spacer label takes up the spare width, so Clear History sits on the left and Close
        // and Use Query on the right.
        addSpacerColumn(parent);

        createButton(parent, IDialogConstants.CANCEL_ID, "&Close", false);
        Button b = createButton(parent, IDialogConstants.OK_ID, "&Use Query", true);
        // Stays disabled until selectionChanged sees exactly one selected row.
        b.setEnabled(false);
    }

    @Override
    protected void okPressed() {
        // Also reached from the Enter key and the Use Query menu item, which bypass the button's
        // enabled state. An empty selection therefore returns here and leaves the dialog open;
        // with several rows selected, the first one is used.
        TableItem[] selection = table.getSelection();
        if (selection == null || selection.length == 0) {
            return;
        }
        selectedEntry = (SavedQuery) selection[0].getData();

        super.okPressed();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        final Composite composite = (Composite) super.createDialogArea(parent);

        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        layoutData.widthHint = 500;
        layoutData.heightHint = 250;
        layoutData.minimumHeight = 100;
        layoutData.minimumWidth = 400;
        composite.setLayoutData(layoutData);

        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 10;
        composite.setLayout(layout);

        final org.eclipse.swt.widgets.Composite tableComposite
                = new org.eclipse.swt.widgets.Composite(composite, SWT.NONE);

        GridData layoutData1 = new GridData(SWT.FILL, SWT.FILL, true, true);
        tableComposite.setLayoutData(layoutData1);
        table = new Table(tableComposite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION);
        table.setHeaderVisible(true);
        if (OperatingSystem.isWindows()) {
            table.setLinesVisible(false);
        } else {
            table.setLinesVisible(true);
        }
        table.addSelectionListener(new HistorySelectionListener(this));

        final TableColumn col1 = new TableColumn(table, SWT.NONE);
        col1.setText("Query");

        final TableColumn col2 = new TableColumn(table, SWT.NONE);
        col2.setText("Projection");

        final TableColumn col3 = new TableColumn(table, SWT.NONE);
        col3.setText("Sort");

        // Weights of 2:1:1 give the query column half the width: at 500 pixels, roughly 250, 125
        // and 125.
        TableColumnLayout tcl = new TableColumnLayout();
        tcl.setColumnData(col1, new ColumnWeightData(2));
        tcl.setColumnData(col2, new ColumnWeightData(1));
        tcl.setColumnData(col3, new ColumnWeightData(1));
        tableComposite.setLayout(tcl);

        tableViewer = new ExtendedTableViewer(table);

        TableViewerColumn column1 = new TableViewerColumn(tableViewer, col1);
        column1.setLabelProvider(new QueryLabelProvider2(this));

        TableViewerColumn column2 = new TableViewerColumn(tableViewer, col2);
        column2.setLabelProvider(new ProjectionLabelProvider2(this));

        TableViewerColumn column3 = new TableViewerColumn(tableViewer, col3);
        column3.setLabelProvider(new SortLabelProvider2(this));

        // The focus cell manager tracks a focused cell within the row, and the highlighter marks
        // it.
        TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(tableViewer, new FocusCellColorHighlighter(tableViewer));
        tableViewer.setFocusCellManager(focusCellManager);

        tableViewer.setContentProvider(new ArrayContentProvider());
        // ArrayContentProvider accepts the history as an array or collection and shows one row per
        // entry.
        tableViewer.setInput(SavedQuery.getHistory());

        table.addKeyListener(new HistoryKeyListener(this));

        // On macOS the table is packed and redrawn, and a full layout is queued with asyncExec so
        // it runs after the current event work finishes.
        if (OperatingSystem.isMac()) {
            table.pack();
            table.getParent().redraw();
            table.getDisplay().asyncExec(() -> table.getParent().layout(true, true));
        }
        createContextMenu();

        return composite;
    }

    final void selectionChanged() {
        TableItem[] selection = table.getSelection();
        // Exactly one selected row enables Use Query; zero or several rows disable it.
        this.getButton(IDialogConstants.OK_ID).setEnabled(selection != null && selection.length == 1);
    }

    private void createContextMenu() {
        Menu contextMenu = new Menu(table);
        table.setMenu(contextMenu);
        HistoryMenuListener listener = new HistoryMenuListener(this, contextMenu);

        contextMenu.addMenuListener(listener);
    }

    /**
     * Refreshing empties the table, and re-checking the selection then disables Use Query.
     */
    final void clear() {
        SavedQuery.clearHistory();
        tableViewer.refresh(true, true);
        selectionChanged();
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        Control c = super.createButtonBar(parent);
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        c.setLayoutData(gd);
        return c;
    }

    /**
     * Each button added to the bar raises its GridLayout column count, so the spacer needs an
     * extra column of its own. Equal column widths are switched off so the spacer alone can grow.
     */
    @Override
    protected void addSpacerColumn(Composite comp) {
        (((GridLayout) comp.getLayout())).numColumns++;
        ((GridLayout) comp.getLayout()).makeColumnsEqualWidth = false;
        Label spacer = new Label(comp, SWT.NULL);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
        spacer.setLayoutData(data);
    }

    /**
     * Removes every selected SavedQuery, saves the history once after the loop, then refreshes the
     * table and the button state.
     */
    final void removeSelected() {
        TableItem[] selection = table.getSelection();
        if (selection == null || selection.length == 0) {
            return;
        }
        for (TableItem item : selection) {
            if (item.getData() instanceof SavedQuery) {
                ((SavedQuery) item.getData()).removeFromHistory();
            }
        }
        SavedQuery.saveHistory();
        tableViewer.refresh(true, true);
        selectionChanged();
    }

    public SavedQuery getSelectedEntry() {
        return selectedEntry;
    }
}
