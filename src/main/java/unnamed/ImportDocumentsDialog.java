/*
 * Builds a modal dialog that chooses where documents for one target collection come from: the
 * clipboard, a file, or a collection reached through another connection. It also chooses the
 * format and an import mode. selectClipboardSource, showFileSource and showCollectionSource each
 * dispose the other source's widgets, add their own to the shared source composite, set the Import
 * button and record sourceType. The listeners receive the dialog, whose package-visible and
 * protected fields hold filePath, format, importMode and the chosen source, and the getters read
 * those fields once open returns. open closes a source connection if the dialog ends without
 * Import.
 */
package unnamed;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

/**
 * Dialog for importing documents into a collection.
 */
public class ImportDocumentsDialog extends BaseDialog {

	/**
	 * Used only in open, to close a source connection when the dialog is not confirmed.
	 */
	final ConnectionManager manager;
	/**
	 * Starts as CLIPBOARD during layout even though the combo shows File; see the comment in
	 * createDialogArea.
	 */
	private ExportTarget sourceType;
	
	ExportFormat format;
	/**
	 * Kept across source switches: showFileSource puts it back into each new text field and uses
	 * it to decide whether Import is enabled.
	 */
	String filePath = "";
	protected Label fileLabel = null;
	protected Composite fileComposite = null;
	protected Combo formatCombo;
	
	protected Composite collectionComposite = null;
	
	DocumentCopyMode importMode = DocumentCopyMode.OVERWRITE_EXISTING;

	/**
	 * Null until a source connection is chosen; open closes it when the dialog is cancelled.
	 */
	protected Connection2 sourceCollection = null;
	protected String sourceDatabaseName = "";
	protected String sourceCollectionName = "";
	
	protected String server;
	protected String database;
	protected String collection;

	/**
	 * Constructs the dialog for importing documents.
	 * @param parentShell Parent shell.
	 * @param manager Connection manager.
	 * @param serverName Target server name.
	 * @param databaseName Target database name.
	 * @param collectionName Target collection name.
	 */
	public ImportDocumentsDialog(Shell parentShell, ConnectionManager manager, 
			String serverName, String databaseName, String collectionName) {
		super(parentShell);
		this.manager = manager;
		setBlockOnOpen(true);
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE | SWT.APPLICATION_MODAL);
		setTitle2("Import Documents");
		
		this.server = serverName;
		this.database = databaseName;
		this.collection = collectionName;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "Import", true);
		// Disabled at creation. showFileSource already ran during createDialogArea, before the
		// button bar existed, so it could not set the button then.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		createButton(parent, IDialogConstants.CANCEL_ID, "Cancel", false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridData gd_shell = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd_shell.minimumWidth = 600;
		gd_shell.minimumHeight = 175;
		composite.setLayoutData(gd_shell);

		GridLayout gl_shell = new GridLayout(2, false);
		gl_shell.marginHeight = 10;
		gl_shell.marginWidth = 10;
		gl_shell.horizontalSpacing = 10;
		gl_shell.verticalSpacing = 10;
		// Two equal-width columns, the source panel on the left and the target panel on the right.
		gl_shell.makeColumnsEqualWidth = true;
		composite.setLayout(gl_shell);
		
		{ // source composite
			Composite sourceComposite = new Composite(composite, SWT.NONE);
			GridLayout gl_sourceComposite = new GridLayout(2, false);
			gl_sourceComposite.marginHeight = 0;
			gl_sourceComposite.marginWidth = 0;
			gl_sourceComposite.horizontalSpacing = 10;
			gl_sourceComposite.verticalSpacing = 10;
			sourceComposite.setLayout(gl_sourceComposite);
			sourceComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			
			{ // header
				Label lblImport = new Label(sourceComposite, SWT.NONE);
				lblImport.setText("Import Source");
				lblImport.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
				
				Label separator = new Label(sourceComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
				separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
			}
			
			{ // format
				Label lblFormat = new Label(sourceComposite, SWT.NONE);
				lblFormat.setText("Format: ");
				lblFormat.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
					
				formatCombo = new Combo(sourceComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
				formatCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
				formatCombo.add("JSON (mongo shell / mongoexport)");
				// Only one format is offered, so format is set directly below instead of being
				// read from the combo.
				formatCombo.select(0);
				formatCombo.addSelectionListener(new ShellFormatListener(this));
				
				format = ExportFormat.JSON_MONGO_SHELL;
			}
			
			{ // source
				Label lblExportTo = new Label(sourceComposite, SWT.NONE);
				lblExportTo.setText("From: ");
				lblExportTo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
				
				// Set to CLIPBOARD while the combo shows File (index 1), because showFileSource
				// returns at once when sourceType is already FILE; this lets the call below build
				// the file widgets and then set FILE.
				sourceType = ExportTarget.CLIPBOARD;
				Combo targetCombo = new Combo(sourceComposite, SWT.READ_ONLY | SWT.DROP_DOWN);
				targetCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
				// Entry order is 0 Clipboard, 1 File, 2 Another Collection. The listener receives
				// this combo and the source composite, which the show methods use as the parent
				// for their widgets.
				targetCombo.add("Clipboard");
				targetCombo.add("File");
				targetCombo.add("Another Collection");
				targetCombo.select(1);
				targetCombo.addSelectionListener(
					new DestinationSelectListener(this, targetCombo, sourceComposite));
				
				// Builds the file row for the initial File selection while the OK button does not
				// exist yet.
				showFileSource(sourceComposite);
			}
		}

		{ // target composite
			Composite composite_3 = new Composite(composite, SWT.NONE);
			GridLayout gl_targetComposite = new GridLayout(2, false);
			gl_targetComposite.marginHeight = 0;
			gl_targetComposite.marginWidth = 0;
			gl_targetComposite.horizontalSpacing = 10;
			gl_targetComposite.verticalSpacing = 10;
			composite_3.setLayout(gl_targetComposite);
			composite_3.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			
			{ // header
				Label lblImport = new Label(composite_3, SWT.NONE);
				lblImport.setText("Import Target");
				lblImport.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
				Label separator = new Label(composite_3, SWT.SEPARATOR | SWT.HORIZONTAL);
				separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
			}
			
			{ // selected collection
				Label lblFolder = new Label(composite_3, SWT.NONE);
				lblFolder.setText("To: ");
				lblFolder.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		
				Label targetLabel = new Label(composite_3, SWT.NONE);
				targetLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
				// For example, database "shop", collection "orders" and server "local" show
				// "shop.orders @ local".
				targetLabel.setText(database + "." + collection + " @ " + server);
			}
			
			{ // import mode
				Label lblFormat = new Label(composite_3, SWT.NONE);
				lblFormat.setText("Import Mode: ");
				lblFormat.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
					
				Combo modeCombo = new Combo(composite_3, SWT.SIMPLE | SWT.DROP_DOWN | SWT.READ_ONLY);
				modeCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
				// Five modes, in the order the switch below selects by index; this dialog has no
				// drop-collection entry.
				modeCombo.add("Overwrite documents with same _id");
				modeCombo.add("Always insert with new _id");
				modeCombo.add("Insert with new _id if _id exists");
				modeCombo.add("Skip documents with existing _id");
				modeCombo.add("Abort if _id already exists");
				switch(importMode) {
					case OVERWRITE_EXISTING: 
						modeCombo.select(0);
						break;
					case ALWAYS_INSERT_WITH_NEW_ID:
						modeCombo.select(1); 
						break;
					case INSERT_WITH_NEW_ID:
						modeCombo.select(2); 
						break;
					case SKIP:
						modeCombo.select(3); 
						break;
					case ABORT:
						modeCombo.select(4); 
						break;
				}
	
				modeCombo.addSelectionListener(new ConflictModeSelectListener(this, modeCombo));
			}
		}
		
		composite.pack(true);

		return composite;
	}
	
	public ExportFormat getFormat() { return format; }
	
	public DocumentCopyMode getImportMode() { return importMode; }

	/**
	 * Switches to clipboard input: removes both the file and the collection widgets, re-enables
	 * the format combo and enables Import with no further check.
	 */
	final void selectClipboardSource() {
		disposeFileWidgets();
		disposeCollectionWidgets();
		
		formatCombo.setEnabled(true);
		getButton(IDialogConstants.OK_ID).setEnabled(true);
		sourceType = ExportTarget.CLIPBOARD;
		packShell();
	}
	
	/**
	 * Does nothing when the file source is already shown. Otherwise it removes the collection
	 * widgets and appends a label plus a row of text field and browse icon to the source
	 * composite's grid, after the From row. Import is enabled only when filePath has non-blank
	 * text, so "  " keeps it disabled. sourceType is set last.
	 */
	final void showFileSource(Composite sourceComposite) {
		if (sourceType == ExportTarget.FILE)
			return;
		
		// Only collection widgets can exist here: clipboard has none of its own, and the file
		// widgets are disposed whenever sourceType leaves FILE.
		disposeCollectionWidgets();
		formatCombo.setEnabled(true);
		
		{ // file
			fileLabel = new Label(sourceComposite, SWT.NONE);
			fileLabel.setText("File");
			fileLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
			
			fileComposite = new Composite(sourceComposite, SWT.NONE);
			fileComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			
			GridLayout gl_fileComposite = new GridLayout(2, false);
			gl_fileComposite.marginHeight = 0;
			gl_fileComposite.marginBottom = 0;
			gl_fileComposite.marginTop = 0;
			gl_fileComposite.marginWidth = 0;
			gl_fileComposite.marginRight = 0;
			gl_fileComposite.marginLeft = 0;
			fileComposite.setLayout(gl_fileComposite);
			
			Text fileEditor = new Text(fileComposite, SWT.BORDER);
			fileEditor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			fileEditor.setText(filePath);
			fileEditor.addModifyListener(new NameTextModifyListener(this, fileEditor));
			
			// getButton returns null on the first call, made from createDialogArea before the
			// button bar exists.
			Button okButton = getButton(IDialogConstants.OK_ID);
			if (okButton != null)
				okButton.setEnabled(!filePath.trim().isEmpty());
	
			{
				Label lblOpen = PopupHelper.createPlainLabel(fileComposite);
				lblOpen.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblOpen.setImage(ImageCache.getImage("/t3/utils/fc/16x16/folder_explore.png"));
				// The folder icon is a plain label with a mouse listener rather than a button; the
				// listener is given the text field to fill.
				lblOpen.addMouseListener(new BrowseFileListener(this, fileEditor));
			}
		}
		
		packShell();
		sourceType = ExportTarget.FILE;
	}
	
	/**
	 * Disposing fileComposite also disposes the text field and browse label inside it. Nulling the
	 * fields lets later checks treat the widgets as gone, and never-created or already-disposed
	 * widgets are skipped.
	 */
	private void disposeFileWidgets() {
		if (fileLabel != null && !fileLabel.isDisposed()) {
			fileLabel.dispose();
			fileLabel = null;
		}
		if (fileComposite != null && !fileComposite.isDisposed()) {
			fileComposite.dispose();
			fileComposite = null;
		}
	}
	
	private void disposeCollectionWidgets() {
		if (collectionComposite != null && !collectionComposite.isDisposed()) {
			collectionComposite.dispose();
			collectionComposite = null;
		}
	}
	
	/**
	 * Does nothing when the collection source is already shown. Otherwise it replaces the file row
	 * with a connect button, a label and a source tree, all spanning both columns. Import is
	 * disabled here, and this method never enables it.
	 */
	final void showCollectionSource(Composite sourceComposite) {
		if (sourceType == ExportTarget.COLLECTION)
			return;
		
		disposeFileWidgets();
		// The format combo is disabled while a collection is the source; the clipboard and file
		// sources enable it again.
		formatCombo.setEnabled(false);
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		
		{ // named collection
			collectionComposite = new Composite(sourceComposite, SWT.NONE);
			collectionComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
			
			GridLayout gl_composite_1 = new GridLayout(2, false);
			gl_composite_1.marginBottom = 0;
			gl_composite_1.marginTop = 0;
			gl_composite_1.marginRight = 0;
			gl_composite_1.marginLeft = 0;
			gl_composite_1.marginHeight = 0;
			gl_composite_1.marginWidth = 0;
			collectionComposite.setLayout(gl_composite_1);
			
			{
				Button connectButton = new Button(collectionComposite, SWT.PUSH);
				connectButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
				connectButton.setText("Connect to source ...");
				
				Label selectLabel = new Label(collectionComposite, SWT.NONE);
				selectLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1));
				selectLabel.setText("Select Source Collection:");

				Tree sourceTree = new Tree(collectionComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
				GridData gd_tree = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
				gd_tree.heightHint = 200;
				sourceTree.setLayoutData(gd_tree);
					
				TreeViewer sourceViewer = new TreeViewer(sourceTree);
				sourceViewer.setContentProvider(new TreeContentProvider2(sourceViewer, sourceTree.getDisplay()));
				sourceViewer.setLabelProvider(new TreeLabelProvider());
				// Level 2 expands the root server node so its children show as soon as input is
				// set.
				sourceViewer.setAutoExpandLevel(2);
				
				connectButton.addSelectionListener(new TreeSourceListener(this, sourceViewer));

				// Reuses a connection chosen earlier, so switching away and back refills the tree
				// without connecting again.
				if (sourceCollection != null)
					setTreeInput(sourceViewer, sourceCollection);
					
				sourceTree.addSelectionListener(new TreeSelectionListener(this, sourceTree));
					
				if (OperatingSystem.isMac()) {
					// force the tree to lay out on macOS
					sourceTree.pack();
					sourceTree.getParent().redraw();
					// The layout is deferred with asyncExec so it runs after the current event has
					// been handled.
					sourceTree.getDisplay().asyncExec(
						() -> sourceTree.getParent().layout(true, true));
				}
			}
		}
		
		packShell();
		sourceType = ExportTarget.COLLECTION;
	}

	/**
	 * Wraps the connection in a single ServerNode and gives the viewer a one-element list as
	 * input, from which the content provider builds the tree.
	 */
	final void setTreeInput(TreeViewer treeViewer, Connection2 client) {
		ServerNode model = new ServerNode(client);
		ArrayList<ServerNode> models = new ArrayList<ServerNode>();
		models.add(model);
		treeViewer.setInput(models);
	}
	
	@Override
	public int open() {
		// Blocks until the dialog closes, since the constructor sets block-on-open. Any code other
		// than OK, such as Cancel or closing the window, closes sourceCollection through the
		// manager. After Import it stays open for the caller, who reads it through
		// getSourceCollection.
		int returnCode = super.open();

		// close the source client if dialog was not completed
		if (returnCode != IDialogConstants.OK_ID 
		&&  sourceCollection != null) {
			manager.closeConnection(sourceCollection);
		}

		return returnCode;
	}
	
	public ExportTarget getSourceType() { return sourceType; }
	
	public String getFilePath() { return filePath; }

	public Connection2 getSourceCollection() { return sourceCollection; }
	
	public String getSourceDatabaseName() { return sourceDatabaseName; }
	
	public String getSourceCollectionName() { return sourceCollectionName; }

	/**
	 * Declared here so that the source listeners, in this package, can reach the Import button.
	 */
	@Override
	protected Button getButton(int id) {
		return super.getButton(id);
	}
}
