package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Let the user choose a field name or type one.
 */
public class FieldChooserDialog extends BaseDialog {
	// Result fields from the dialog
	protected List selectedFields = new ArrayList();
	// Source of the fields shown in the tree
	protected final DocumentNode fieldSource;
	protected Tree fieldTree;
	protected Text fieldNameText;
	protected Label fieldNameLabel;
	protected Label chooseLabel;
	
	public FieldChooserDialog(Shell parentShell, DocumentNode fieldSource) {
		super (parentShell);
		this.fieldSource = fieldSource;
		this.setTitle2("Choose Field(s)");
	}
	
	/**
	 * Create controls
	 */
	@Override
	protected Control createDialogArea(Composite parent) { 
		Composite composite = (Composite)super.createDialogArea(parent);
		
		GridData gridData2 = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData2.widthHint = 450;
		// Height is two thirds of the shell's current height. For example, a 600 px shell gives
		// 400.
		gridData2.heightHint = getShell().getSize().y * 2 / 3;
		composite.setLayoutData(gridData2);
		
		this.fieldNameLabel = new Label(composite, SWT.NONE);
		fieldNameLabel.setText("Enter field name:");
		this.fieldNameText = new Text(composite, SWT.BORDER);
		fieldNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Enter in the name box confirms the whole dialog.
		fieldNameText.addKeyListener(new FieldNameKeyListener(this));
		
		this.chooseLabel = new Label(composite, SWT.NONE);
		chooseLabel.setText("Or choose field(s):");

		// Holder for the tree and its column layout
		Composite treeComp = new Composite(composite, SWT.NONE);
		treeComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		this.fieldTree = new Tree(treeComp, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
		
		// Lines on all platforms
		fieldTree.setLinesVisible(true);
		
		// Column(s)
		TreeColumn column1 = new TreeColumn(this.fieldTree, SWT.NONE);
		column1.setText("Fields");

		TreeColumnLayout layout = new TreeColumnLayout();
		// With only one column, the weight simply makes it fill the tree's width.
		layout.setColumnData(column1, new ColumnWeightData(20 /* weight */));
		treeComp.setLayout(layout);
		
		// Wire up the field tree viewer
		TreeViewer fieldTreeViewer = new TreeViewer(this.fieldTree);
		TreeViewerColumn columnViewer1 = new TreeViewerColumn(fieldTreeViewer, column1);
		
		TreeContentProvider3 contentProvider = new TreeContentProvider3();
		contentProvider.setLazy(true);
		fieldTreeViewer.setContentProvider(contentProvider);
		columnViewer1.setLabelProvider(new FieldLabelProvider(this));
		
		// Populate tree
		fieldTreeViewer.setInput(this.fieldSource.getTreeInput());
		// A double-click anywhere in the tree confirms with the current selection.
		fieldTree.addMouseListener(new FieldDoubleClickListener(this));
		fieldTree.addKeyListener(new FieldTreeKeyListener(this));
		
		// On Mac, force a layout pass; then focus the name field
		if (OperatingSystem.isMac()) {
			fieldTree.pack();
			fieldTree.getParent().redraw();
			// Deferred so the relayout runs after the dialog has finished building.
			fieldTree.getDisplay().asyncExec(() -> fieldTree.getParent().layout(true, true));
		}
		// Focus is set last, so the user can start typing a name at once.
		fieldNameText.setFocus();
		
		return composite;
	}
	
	/**
	 * Create Add, Cancel buttons.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) { 
		// Ids 0 and 1 are IDialogConstants.OK_ID and CANCEL_ID, so the base dialog routes them to
		// okPressed and cancelPressed.
		createButton(parent, 0, "Add", true);
	    createButton(parent, 1, "Cancel", false);
	}

	/**
	 * Collect the typed and selected fields
	 */
	@Override
	protected void okPressed() { 
		// A typed name is added first
		if (!fieldNameText.getText().isEmpty()) {
			// A typed name always becomes a STRING field. It is added even if the same name is
			// also selected in the tree.
			selectedFields.add(new BsonNode(fieldNameText.getText(), BsonType.STRING));
		}
		
		// Fields selected in the tree
		TreeItem[] items = this.fieldTree.getSelection();
		
		if ((items != null) && (items.length > 0)) {
			for (TreeItem item : items) {
				// Only BsonNode nodes are collected; any other tree node is skipped.
				if (item.getData() instanceof BsonNode) {
					this.selectedFields.add((BsonNode) item.getData());
				}
			}
		}
		
		// Close
		super.okPressed();
	}
	
	/**
	 * Live list, filled only by okPressed.
	 */
	public List getSelectedFields() {
		return this.selectedFields;
	}
}
