/*
 * Two-pane dialog for building an ordered list of fields. On the left is a tree of fields
 * discovered from a DocumentNode; on the right is the chosen list; below them is a box for typing
 * names. Every edit goes into the one chosenFields list, and each method then hands that same list
 * back to chosenViewer with setInput so the tree redraws. The small listener classes call back
 * into the package-visible final methods here. Widgets are built in createDialogArea, but both
 * viewers get their input only in afterCreate, so setFieldNames and setFieldSource may be called
 * before the dialog opens.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Let the user choose and order a list of fields.
 */
public class FieldSelectionDialog extends BaseDialog {
    // Result fields from the dialog
    protected List chosenFields = new ArrayList();
    // Source of the discovered fields
    protected DocumentNode fieldSource;
    
    protected Text manualFieldText;
    
    protected Label discoveredLabel;
    /**
     * Stays null until createDiscoveredPanel runs; setFieldSource checks it to tell whether the
     * widgets exist yet.
     */
    protected Tree discoveredTree = null;
    protected TreeViewer discoveredViewer = null;
    
    protected Tree chosenTree;
    protected TreeViewer chosenViewer;
    
    public FieldSelectionDialog(Shell parentShell, DocumentNode fieldSource) {
        super (parentShell);
        this.setTitle2("Choose Fields");
        this.fieldSource = fieldSource;
    }
    
    /**
     * Create controls
     */
    @Override
    protected Control createDialogArea(Composite parent) { 
        Composite composite = (Composite)super.createDialogArea(parent);
        
        GridData gridData2 = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData2.widthHint = 600;
        gridData2.heightHint = 300;
        composite.setLayoutData(gridData2);
        composite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).margins(10, 10).create());
        
        // The call order decides grid placement: the two labels fill the first row, the discovered
        // and chosen panels sit side by side on the second, and the manual-entry row comes last.
        this.createLabels(composite);
        this.createDiscoveredPanel(composite);
        this.createChosenPanel(composite);
		this.createManualEntry(composite);
        
        return composite;
    }
    
    protected void createLabels(Composite composite) {
        this.discoveredLabel = new Label(composite, SWT.NONE);
        discoveredLabel.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, false, false));
        discoveredLabel.setText("Discovered Fields:");
        
        Label chosenLabel = new Label(composite, SWT.NONE);
        chosenLabel.setText("Chosen Fields:");
    }
    
    protected Composite createDiscoveredPanel(Composite composite) {
        Composite discoveredComp = new Composite(composite, SWT.NONE);
        discoveredComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        discoveredComp.setLayout(PopupHelper.createZeroMarginLayout(2));
    
        // Holder for the tree and its column layout
        Composite treeComp = new Composite(discoveredComp, SWT.NONE);
        treeComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        this.discoveredTree = new Tree(treeComp, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL
                | SWT.MULTI);
        
        // No lines on Windows
        if (OperatingSystem.isWindows()) {
            discoveredTree.setLinesVisible(false);
        } else {
            discoveredTree.setLinesVisible(true);
        }
        
        // Column(s)
        TreeColumn column1 = new TreeColumn(this.discoveredTree, SWT.NONE);
        column1.setText("Fields");

        TreeColumnLayout layout = new TreeColumnLayout();
        layout.setColumnData(column1, new ColumnWeightData(20 /* weight */));
        treeComp.setLayout(layout);
        
        // Wire up the discovered fields tree viewer
        this.discoveredViewer = new TreeViewer(this.discoveredTree);
        TreeViewerColumn columnViewer1 = new TreeViewerColumn(this.discoveredViewer, column1);
        
        TreeContentProvider3 contentProvider = new TreeContentProvider3();
        contentProvider.setLazy(true);
        discoveredViewer.setContentProvider(contentProvider);
        // The discovered column shows each BsonNode's escaped name through
        // ChosenFieldLabelProvider.
        columnViewer1.setLabelProvider(new ChosenFieldLabelProvider(this));
        
        // Listen 
        this.discoveredTree.addMouseListener(new DiscoveredDoubleClickListener(this));
        
        this.discoveredTree.addKeyListener(new DiscoveredKeyListener(this));
        
        // Set focus; on Mac, force a layout pass
        this.discoveredTree.setFocus();
        // On Mac the tree is packed and redrawn now, and a full relayout of its parent is queued
        // with asyncExec so it runs after the current UI event has finished.
        if (OperatingSystem.isMac()) {
            this.discoveredTree.pack();
            this.discoveredTree.getParent().redraw();
            this.discoveredTree.getDisplay().asyncExec(() -> discoveredTree.getParent().layout(true, true));
        }
        
        // Button column to the right of the tree: " > " adds the selection, and ">>" opens the
        // bulk-add popup, which is handed the button so it can anchor itself there.
        Composite directionComp = new Composite(discoveredComp, SWT.NONE);
        directionComp.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, false, true));
        directionComp.setLayout(PopupHelper.createZeroMarginLayout(1));
        
        Button singleAdd = new Button(directionComp, SWT.PUSH);
        singleAdd.setText(" > ");
        singleAdd.setLayoutData(new GridData(GridData.FILL, SWT.BOTTOM, false, false));
        singleAdd.addSelectionListener(new AddSelectedListener(this));
       
        Button multiAdd = new Button(directionComp, SWT.PUSH);
        multiAdd.setText(">>");
        multiAdd.setLayoutData(new GridData(GridData.FILL, SWT.TOP, false, false));
        multiAdd.addSelectionListener(new AddMenuListener(this, multiAdd));
        
        return discoveredComp;
    }
    
    protected Composite createChosenPanel(Composite composite) {
        Composite chosenComp = new Composite(composite, SWT.NONE);
        chosenComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        chosenComp.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
        
        // Holder for the tree and its column layout
        Composite treeComp = new Composite(chosenComp, SWT.NONE);
        // Spanning three rows lets the three buttons created below stack in the second column
        // beside the tree.
        treeComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 3));

        this.chosenTree = new Tree(treeComp, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
        
        chosenTree.setHeaderVisible(false);
        
        // No lines on Windows
        if (OperatingSystem.isWindows()) {
            chosenTree.setLinesVisible(false);
        } else {
            chosenTree.setLinesVisible(true);
        }
        
        chosenTree.addKeyListener(new ChosenKeyListener(this));
        
        // Column(s)
        TreeColumn column1 = new TreeColumn(this.chosenTree, SWT.NONE);
        column1.setText("Field");

        TreeColumnLayout layout = new TreeColumnLayout();
        layout.setColumnData(column1, new ColumnWeightData(20 /* weight */));
        treeComp.setLayout(layout);
        
        // Wire up the chosen fields tree viewer
        this.chosenViewer = new TreeViewer(this.chosenTree);
        new TreeViewerColumn(this.chosenViewer, column1);
        chosenViewer.setLabelProvider(new ItemTextLabelProvider(this));
        chosenViewer.setContentProvider(new ChosenContentProvider(this));
        
        if (OperatingSystem.isMac()) {
            this.chosenTree.pack();
            this.chosenTree.getParent().redraw();
            this.chosenTree.getDisplay().asyncExec(() -> chosenTree.getParent().layout(true, true));
        }
        
        Button up = new Button(chosenComp, SWT.PUSH);
        up.setText("\u2191");
        // Bottom alignment with vertical grab on the first button, and top alignment with grab on
        // the last, push the three buttons toward the vertical middle around the delete button.
        up.setLayoutData(new GridData(GridData.FILL, SWT.BOTTOM, false, true));
        up.addSelectionListener(new ActionSelectionListener(this));
        
        Button delete = new Button(chosenComp, SWT.PUSH);
        delete.setText(" \u2715 ");
        delete.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, false, false));
        delete.addSelectionListener(new RemoveFieldListener(this));
               
        Button down = new Button(chosenComp, SWT.PUSH);
        down.setText("\u2193");
        down.setLayoutData(new GridData(GridData.FILL, SWT.TOP, false, true));
        down.addSelectionListener(new MoveDownListener(this));
        
        return treeComp;
    }

    private void createManualEntry(Composite composite) {
		Composite putInAComp = new Composite(composite, SWT.NONE);
		// Spans the width below the panels with a 16-pixel top gap; the label, text box and Add
		// button share one three-column row.
		putInAComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1));
		putInAComp.setLayout(GridLayoutFactory.fillDefaults().numColumns(3).
				extendedMargins(0, 0, 16, 0).margins(0, 0).create());
    	
    	Label putInALabel = new Label(putInAComp, SWT.NONE);
    	putInALabel.setText("Add a field manually: ");
    	
    	this.manualFieldText = new Text(putInAComp, SWT.BORDER);
    	manualFieldText.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
    	manualFieldText.addKeyListener(new ManualFieldKeyListener(this));
    	
    	Button addButton = new Button(putInAComp, SWT.PUSH);
    	addButton.setText("Add");
    	addButton.addSelectionListener(new ManualFieldAddListener(this));
    }
    
    @Override
    protected void afterCreate() {
    	// Inputs are set only here, once all widgets exist. A null source leaves the discovered
    	// tree empty, and chosenFields may already hold nodes from setFieldNames.
    	this.discoveredViewer.setInput(this.fieldSource == null ? null : this.fieldSource.getTreeInput());
    	this.chosenViewer.setInput(this.chosenFields);
		this.chosenViewer.refresh(true);
    	this.discoveredViewer.refresh(true);
    }
    
    final void addManualField() {
    	// The blank check trims, but the stored name is the raw text, so "  id " is added with its
    	// spaces.
    	if (this.manualFieldText.getText().trim().isEmpty()) {
    		return;
    	}
    	
    	BsonNode field = new BsonNode(this.manualFieldText.getText(), BsonType.UNKNOWN);
    	
    	this.chosenFields.add(field);
    	this.chosenViewer.setInput(this.chosenFields);
    	// Selects the new node and reveals it in the chosen tree.
    	this.chosenViewer.setSelection(new StructuredSelection(field), true);
    }
    
    final void addDiscoveredSelection() {
        TreeItem[] selected = this.discoveredTree.getSelection();
        
        if ((selected == null) || (selected.length == 0)) {
            return;
        }
        
        for (TreeItem item : selected) {
            // Only BsonNode nodes are copied. A field added twice appears twice in the list.
            if (item.getData() instanceof BsonNode) {
                this.chosenFields.add((BsonNode) item.getData());
            }
        }
        
        this.chosenViewer.setInput(this.chosenFields);
        this.chosenViewer.refresh(true);
    }
    
    /**
     * Uses fieldSource without a null check, so a dialog built with a null source needs
     * setFieldSource before the ">>" menu is used. Fields are appended after the current ones, and
     * duplicates are kept.
     */
    final void addAllFields(boolean justLeaves) {
        List<BsonNode> allDiscoveredFields = this.fieldSource.getAllFields(justLeaves);
        
        for (BsonNode field : allDiscoveredFields) {
            this.chosenFields.add(field);
        }

        this.chosenViewer.setInput(this.chosenFields);
    }
    
    /**
     * Appends the top-level fields after any existing ones, with no duplicate check, as in the
     * other add methods.
     */
    final void addTopLevelFields() {
        List<BsonNode> topLevelFields = this.fieldSource.getTopLevelFields();
        
        for (BsonNode field : topLevelFields) {
            this.chosenFields.add(field);
        }
        
        this.chosenViewer.setInput(this.chosenFields);
    }
    
    final void removeChosenFields() {
        TreeItem[] selected = this.chosenTree.getSelection();
        
        // List.remove(Object) drops only the first element equal to a row's data, so two selected
        // rows holding the same node remove two occurrences, one per row. An empty selection
        // changes nothing but still resets the input.
        for (TreeItem current : selected) {
            this.chosenFields.remove(current.getData());
        }
        
        this.chosenViewer.setInput(this.chosenFields);
    }
    
    /**
     * Returns the position in chosenFields of the first selected row's node, or -1 if nothing is
     * selected or the node is not found. The loop compares by identity, so with [a, b, a] and the
     * last row selected the result is 0, the first occurrence.
     */
    private int getSelectionIndex() {
        TreeItem[] chosenItems = this.chosenTree.getSelection();
        
        if ((chosenItems == null) || (chosenItems.length == 0)) {
            return -1;
        }
        
        // Doesn't take into account multiple selection
        Object bestProvidedIndex = chosenItems[0].getData();
        
        for (int i = 0; i < this.chosenFields.size(); i++) {
            if (this.chosenFields.get(i) == bestProvidedIndex) {
                return i;
            }
        }
        
        return -1;
    }
    
    final void moveChosenUp() {
        int index = getSelectionIndex();
        
        if (index < 0) {
            return;
        }
        
        // Index 0 is already first. Otherwise the node is removed and reinserted one slot earlier:
        // in [a, b, c] with c selected, index 2 gives [a, c, b].
        if (index == 0) {
            return;
        }
        
        Object topChosen = this.chosenFields.get(index);
        this.chosenFields.remove(index);
        this.chosenFields.add(index - 1, topChosen);
        
        this.chosenViewer.setInput(this.chosenFields);
    }
    
    final void moveChosenDown() {
        int index = getSelectionIndex();
        
        if (index < 0) {
            return;
        }
        
        // The last element cannot move down. Without this guard, for [a, b, c] with index 2 the
        // list shrinks to two elements and add(3, ...) throws IndexOutOfBoundsException.
        if (index == (this.chosenFields.size() - 1)) {
            return;
        }
        
        Object topChosen = this.chosenFields.get(index);
        this.chosenFields.remove(index);
        this.chosenFields.add(index + 1, topChosen);
        
        this.chosenViewer.setInput(this.chosenFields);
    }
    
    /**
     * Replaces the chosen list with new nodes of type UNKNOWN, one per name, in the given order.
     * Every element must be a String, or the cast in the loop throws ClassCastException. The
     * viewer is not refreshed here; afterCreate picks up the list when the dialog opens.
     */
    public void setFieldNames(List fieldNames) {
        this.chosenFields.clear();
        
        for (String fieldName : (List<String>) fieldNames) {
            BsonNode field = new BsonNode(fieldName, BsonType.UNKNOWN);
            this.chosenFields.add(field);
        }
    }
    
    public void setFieldSource(DocumentNode fieldSourcePassed) {
        this.fieldSource = fieldSourcePassed;

        // Before the widgets exist, or after they are disposed, only the field is stored, and
        // afterCreate reads it later.
        if ((this.discoveredTree == null) || this.discoveredTree.isDisposed()) {
        	return;
        }
        
       this.discoveredViewer.setInput(this.fieldSource.getTreeInput());
    }
    
    /**
     * Create OK, Cancel buttons.
     */
    @Override
    protected void createButtonsForButtonBar(final Composite parent) {
    	// Standard OK and Cancel buttons
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }
    
    /**
     * Returns the live list rather than a copy, so the caller and the dialog share any later
     * edits.
     */
    public List getChosenFields() {
        return this.chosenFields;
    }
}
