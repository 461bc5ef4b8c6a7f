/*
 * Builds a modal dialog that collects JSON source files, an import mode and a validation flag for
 * importing each file into a collection of the target database. The left half holds a multi-select
 * path list that browseSourceFiles fills and that the remove item and the Delete key trim. The
 * right half shows the target and the mode and validation controls, whose listeners write
 * importMode and validateJson directly. The Import button starts disabled, and each change to the
 * list re-enables it only when at least one path is listed. okPressed copies the list into
 * sourceFiles before the base class closes the dialog, so the getters hold the result once open
 * returns.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Dialog for importing collections from files.
 */
public class ImportCollectionsDialog extends BaseDialog {

	/**
	 * Set to JSON_MONGO_SHELL while the dialog area is built and not changed anywhere in this
	 * class afterwards.
	 */
	private ExportFormat format;
	/**
	 * Default mode: createDialogArea preselects the matching combo entry, and ImportModeListener
	 * overwrites the field on each selection.
	 */
	DocumentCopyMode importMode = DocumentCopyMode.OVERWRITE_EXISTING;
	/**
	 * Stays empty when the connection has no connection info, so the target label then ends in " @
	 * ".
	 */
	protected String server = "";
	protected String database;

	private Label targetLabel;
	private Label descriptionLabel;
	/**
	 * Package-visible so the delete and remove listeners can edit it directly; holds absolute
	 * paths, each added at most once by browseSourceFiles.
	 */
	List fileList;
	
	/**
	 * Filled only in okPressed, so it stays empty when the dialog is cancelled.
	 */
	private java.util.List<String> sourceFiles = new ArrayList<String>();
	
	/**
	 * Mirrors the validation checkbox, which also starts unchecked, through ValidateCheckListener.
	 */
	boolean validateJson = false;

	/**
	 * Constructs the dialog for importing collections.
	 * @param parentShell Parent shell.
	 * @param connection Target connection.
	 * @param database Target database name.
	 */
	public ImportCollectionsDialog(Shell parentShell, Connection2 connection, String database) {
		super(parentShell);
		// Blocking open means the caller can read the getters as soon as open returns.
		setBlockOnOpen(true);
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE | SWT.APPLICATION_MODAL);
		setTitle2("Import Collections (JSON)");
		// describeServer is only called when connection info exists; otherwise server keeps its
		// empty default.
		if (connection.getConnectionInfo() != null)
			this.server = connection.describeServer();
		this.database = database;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "Import", true);
		// Disabled until the list holds a path; browseSourceFiles and both removal listeners keep
		// it in step with the item count.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		createButton(parent, IDialogConstants.CANCEL_ID, "Cancel", false);
	}

	/**
	 * Declared here so that the file list listeners, in this package, can reach the OK button.
	 */
	@Override
	protected org.eclipse.swt.widgets.Button getButton(int id) {
		return super.getButton(id);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridData gd_shell = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd_shell.minimumWidth = 600;
		gd_shell.minimumHeight = 350;
		composite.setLayoutData(gd_shell);

		GridLayout gl_shell = new GridLayout(2, false);
		gl_shell.marginHeight = 10;
		gl_shell.marginWidth = 10;
		gl_shell.horizontalSpacing = 20;
		gl_shell.verticalSpacing = 10;
		// Two equal-width columns: the source panel on the left and the target panel on the right.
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
	
			Label lblImport = new Label(sourceComposite, SWT.NONE);
			lblImport.setText("Import Source Files");
			lblImport.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
			
			Label separator = new Label(sourceComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
			separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
			
			format = ExportFormat.JSON_MONGO_SHELL;

			{
				Composite sourceControlComposite = new Composite(sourceComposite, SWT.NONE);
				// A single column stacks the toolbar above the list, and the list grabs the
				// remaining space.
				sourceControlComposite.setLayout(PopupHelper.createZeroMarginLayout(1));
				sourceControlComposite.setLayoutData(
					GridDataFactory.fillDefaults().span(2, 1).grab(true, true).create());
				
				ToolBar buttonBar = new ToolBar(sourceControlComposite, SWT.FLAT);
				buttonBar.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
				
				{
					ToolItem item = new ToolItem(buttonBar, SWT.PUSH);
					Image image = ImageCache.getImage("/t3/utils/fi/16x16/plus.png");
					item.setImage(image);
					item.setToolTipText("Add Source Files");
					// Opens the file picker; paths already listed are skipped there.
					item.addSelectionListener(new AddFilesListener(this));
				}
				
				{
					ToolItem item = new ToolItem(buttonBar, SWT.PUSH);
					Image image = ImageCache.getImage("/t3/utils/fi/16x16/minus.png");
					item.setImage(image);
					item.setToolTipText("Remove Selected Files");
					// Removes all selected paths, the same as pressing Delete in the list.
					item.addSelectionListener(new RemoveFilesListener(this));
				}
				
				// SWT.MULTI lets several paths be selected, so remove and Delete act on all of
				// them at once.
				fileList = new List(sourceControlComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
				fileList.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
				fileList.addKeyListener(new DeleteKeyListener6(this));
				fileList.addMouseListener(new FileListDoubleClickListener(this));
				fileList.setFocus();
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
			
			{
				Label lblFolder = new Label(composite_3, SWT.NONE);
				lblFolder.setText("Database: ");
				lblFolder.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		
				targetLabel = new Label(composite_3, SWT.NONE);
				targetLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
				// For example, database "shop" with an empty server shows "shop @ ".
				targetLabel.setText(database + " @ " + server);
			}
			
			{
				Label lblFormat = new Label(composite_3, SWT.NONE);
				lblFormat.setText("Import Mode: ");
				lblFormat.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
					
				Combo modeCombo = new Combo(composite_3, SWT.SIMPLE | SWT.DROP_DOWN | SWT.READ_ONLY);
				modeCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
				// Entry order must match both the switch below and the index switch in
				// ImportModeListener: index 0 is OVERWRITE_EXISTING through index 5,
				// DROP_EXISTING_COLLECTION.
				modeCombo.add("Overwrite documents with same _id");
				modeCombo.add("Always insert with new _id");
				modeCombo.add("Insert with new _id if _id exists");
				modeCombo.add("Skip documents with existing _id");
				modeCombo.add("Abort if _id already exists");
				modeCombo.add("Drop collection first if it already exists");
				
				// Preselects the entry for the current importMode so the combo and the field agree
				// before any user choice; a mode with no case here leaves the combo with no
				// selection.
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
					case DROP_EXISTING_COLLECTION:
						modeCombo.select(5);
						break;
				}

				modeCombo.addSelectionListener(new ImportModeListener(this, modeCombo));
			}
			
			{ // validate options
				Composite checkComposite = new Composite(composite_3, SWT.NONE);
				checkComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).span(2, 1).create());
				checkComposite.setLayout(PopupHelper.createZeroMarginLayout(2));
				
				Button validateButton = new Button(checkComposite, SWT.CHECK);
				validateButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				validateButton.setText("&Validate JSON before import");
				// The listener copies the checkbox state into validateJson on each toggle.
				validateButton.addSelectionListener(new ValidateCheckListener(this, validateButton));
				
				ToolBar toolBar = PopupHelper.createHelpToolBar(checkComposite, 
					"Check if a file contains valid JSON data before importing. " +
						"This will slow down the import as the file is scanned twice.", 400);
				toolBar.setEnabled(true);
			}
			
			// Created empty here; afterCreate fills in its text.
			descriptionLabel = new Label(composite_3, SWT.WRAP);
			descriptionLabel.setLayoutData(
				GridDataFactory.fillDefaults().grab(true, true).span(2, 1).create());
		}
		
		// Recomputes the preferred size of the whole area, including nested layouts, after all
		// children are added.
		composite.pack(true);
		
		return composite;
	}
	
	/**
	 * Opens a multi-select picker filtered to .json, .js or all files and appends each chosen
	 * file's absolute path unless the list already holds exactly that string. Comparison is on the
	 * plain path text, so two spellings of one file, for example one with a .. segment, count as
	 * different entries. Whether the user cancels, picks files or hits an error, the finally block
	 * resets Import to whether the list is non-empty.
	 */
	final void browseSourceFiles() {
		try {
			FileDialog dlg = new FileDialog(getShell(), SWT.OPEN | SWT.MULTI);
			dlg.setText("Select Source File");
			dlg.setOverwrite(true);
			
			// set file types
			dlg.setFilterExtensions(new String[] { "*.json", "*.js", "*.*" });
			dlg.setFilterNames(
					new String[] { "JSON Text File (*.json)", "JS File (*.js)", "All Files (*.*)" });
			
			// Open Dialog and save result of selection
			String selected = dlg.open();
			if (selected == null)
				return;

			// The full multi-selection is read from the picker after open, since the returned
			// string names only one file.
			java.util.List<File> files = SwtWidgetUtils.selectedFiles(dlg);
			for (File file : files) {
				String path = file.getAbsolutePath();
				boolean isAdded = false;
				// Items are re-read for each file, so a path added earlier in this loop is also
				// found and duplicates within one selection are dropped too.
				String[] items = fileList.getItems();
				for (String item : items) {
					if (path.equals(item)) {
						isAdded = true;
						break;
					}
				}
				if (!isAdded)
					fileList.add(path);
			}
			
		} catch (Throwable t) {
			MessageDialog.openError(getShell(), "Execution Error", 
					"Could not execute the operation. Please try again.");
		} finally {
			// Runs after cancel and after errors too: cancelling with two paths listed, for
			// example, leaves Import enabled.
			getButton(IDialogConstants.OK_ID).setEnabled(fileList.getItemCount() > 0);
		}
	}
	
	/**
	 * Fills the description label, which createDialogArea created without text.
	 */
	@Override
	protected void afterCreate() {
		// set description
		descriptionLabel.setText("The documents in each source file will be imported into a collection of the same name " +
			"as the file (without the path and the file extension).\n" +
			"If no corresponding collection exists, it will be created in the target database.");
	}
	
	/**
	 * Copies the list items into sourceFiles before super.okPressed closes the dialog and disposes
	 * its widgets, after which the list can no longer be read.
	 */
	@Override
	protected void okPressed() {
		for (String path : fileList.getItems())
			sourceFiles.add(path);
		super.okPressed();
	}
	
	/**
	 * JSON_MONGO_SHELL once the dialog area exists; null before createDialogArea has run.
	 */
	public ExportFormat getFormat() { return format; }
	
	public DocumentCopyMode getImportMode() { return importMode; }

	/**
	 * Returns the field itself, not a copy; it is empty unless Import was pressed.
	 */
	public java.util.List<String> getSourceFiles() { return sourceFiles; }
	
	public boolean isValidateJson() { return validateJson; }
}
