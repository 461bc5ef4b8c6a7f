/*
 * A modal dialog that collects export settings: what to export (selected documents, current query
 * result or entire collection), the format (two JSON variants or CSV), and the target (clipboard,
 * file or another collection), and callers read the results through the getters afterwards.
 * createDialogArea builds a source panel and a target panel, and the target-specific widgets are
 * swapped in and out by setClipboardTarget, buildFileTarget and buildCollectionTarget, with
 * exportTarget recording which set is live so each builder can return early when its target is
 * already shown. A change of format rebuilds the option widgets through updateFormatOptions and
 * the target list through updateTargetCombo. For CSV, startExport asks the CombineTask to gather
 * fields either from the current query result or from a sample of the collection, and onComplete
 * passes the result back on the UI thread. Collections created in the target tree are remembered
 * in a set, and only those may be renamed or removed.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.pmw.tinylog.Logger;

public class ExportDialog extends BaseDialog implements CombineCallback
{
   /**
    * Stores the connections, names and query supplier for later use and makes open() block until
    * the dialog closes. The server description falls back to an empty string when the connection
    * has no connection info, so the source label built in afterCreate does not show the text
    * "null".
    */
   public ExportDialog(Shell shell, ConnectionManager con, CombineTask com, Connection2 conn, String s, String s1, Function query)
   {
      super(shell);
      createdCollections = new HashSet();
      collectionMode = false;
      manager = con;
      combineTask = com;
      setBlockOnOpen(true);
      int style = 0;
      style |= 0x70;
      style |= 0x10000;
      setShellStyle(style);
      setTitle2("Export Documents");
      if(conn.getConnectionInfo() != null)
         serverDescription = conn.describeServer();
      else
         serverDescription = "";
      source = conn;
      databaseName = s;
      collectionName = s1;
      queryFunction = query;
   }

   /**
    * Must be called before the dialog area is created, because createDialogArea reads
    * collectionMode once to preselect "Entire collection" and lock the source combo.
    */
   public void setCollectionMode()
   {
      setTitle2("Export Collection");
      collectionMode = true;
   }

   /**
    * Button id 0 is Export and id 1 is Cancel. Export starts disabled for the file target because
    * filePath starts empty, and buildFileTarget cannot disable a button that does not exist yet.
    */
   @Override
   protected void createButtonsForButtonBar(Composite composite)
   {
      createButton(composite, 0, "Export", true);
      createButton(composite, 1, "Cancel", false);
      if(exportTarget == ExportTarget.FILE)
         getButton(0).setEnabled(false);
   }

   /**
    * Declared here so that the target listeners, in this package, can reach the Export button.
    */
   @Override
   protected Button getButton(int id)
   {
      return super.getButton(id);
   }

   /**
    * Lays out two equal-width columns, with the source settings on the left and the target
    * settings on the right; each panel is its own two-column grid of caption and control.
    */
   @Override
   protected Control createDialogArea(Composite composite)
   {
      Composite composite1 = (Composite)super.createDialogArea(composite);
      GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
      layoutData.minimumWidth = 600;
      layoutData.minimumHeight = 175;
      composite1.setLayoutData(layoutData);
      GridLayout layout = new GridLayout(2, false);
      layout.marginHeight = 10;
      layout.marginWidth = 10;
      layout.horizontalSpacing = 10;
      layout.verticalSpacing = 10;
      layout.makeColumnsEqualWidth = true;
      composite1.setLayout(layout);
      sourcePanel = new Composite(composite1, SWT.NONE);
      GridLayout layout1 = new GridLayout(2, false);
      layout1.marginHeight = 0;
      layout1.marginWidth = 0;
      layout1.horizontalSpacing = 10;
      layout1.verticalSpacing = 10;
      sourcePanel.setLayout(layout1);
      sourcePanel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true));
      Label label3 = new Label(sourcePanel, SWT.NONE);
      label3.setText("Export Source");
      label3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
      Label label = new Label(sourcePanel, SWT.SEPARATOR | SWT.HORIZONTAL);
      label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
      Label label4 = new Label(sourcePanel, SWT.NONE);
      label4.setText("Source: ");
      label4.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
      sourceLabel = new Label(sourcePanel, SWT.NONE);
      sourceLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      Label label7 = new Label(sourcePanel, SWT.NONE);
      label7.setText("Export: ");
      label7.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
      // The order of the items here is the order of the indexes that SourceComboListener maps to
      // ExportScope values, so the two must change together.
      Combo combo = new Combo(sourcePanel, SWT.DROP_DOWN | SWT.READ_ONLY);
      combo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      combo.add("Selected document(s)");
      combo.add("Current query result set");
      combo.add("Entire collection");
      // In collection mode the scope is fixed to the whole collection (index 2) and the combo is
      // disabled; otherwise the current query result (index 1) is the default.
      if(collectionMode)
      {
         combo.select(2);
         exportSource = ExportScope.ENTIRE_COLLECTION;
         combo.setEnabled(false);
      } else
      {
         combo.select(1);
         exportSource = ExportScope.CURRENT_QUERY;
      }
      SelectionListener selectionlistener = new SourceComboListener(this, combo);
      combo.addSelectionListener(selectionlistener);
      Label label8 = new Label(sourcePanel, SWT.NONE);
      label8.setText("Format: ");
      label8.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
      formatCombo = new Combo(sourcePanel, SWT.DROP_DOWN | SWT.READ_ONLY);
      formatCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      formatCombo.add("JSON - mongo shell / 3T MongoChef");
      formatCombo.add("JSON - mongoexport");
      formatCombo.add("CSV");
      formatCombo.select(0);
      SelectionListener selectionlistener1 = new ExportFormatSelectionListener(this);
      formatCombo.addSelectionListener(selectionlistener1);
      exportFormat = ExportFormat.JSON_MONGO_SHELL;
      // An empty label fills the left cell of the next grid row, so the options control that
      // updateFormatOptions adds next lands in the right column under the format combo.
      Label label1 = new Label(sourcePanel, SWT.NONE);
      label1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
      // Must run after exportFormat is set, because it picks which option widgets to build from
      // that field.
      updateFormatOptions();
      targetPanel = new Composite(composite1, SWT.NONE);
      GridLayout layout2 = new GridLayout(2, false);
      layout2.marginHeight = 0;
      layout2.marginWidth = 0;
      layout2.horizontalSpacing = 10;
      layout2.verticalSpacing = 10;
      targetPanel.setLayout(layout2);
      targetPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      Label label5 = new Label(targetPanel, SWT.NONE);
      label5.setText("Export Target");
      label5.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
      Label label2 = new Label(targetPanel, SWT.SEPARATOR | SWT.HORIZONTAL);
      label2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
      Label label6 = new Label(targetPanel, SWT.NONE);
      label6.setText("To: ");
      label6.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
      targetCombo = new Combo(targetPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
      targetCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      SelectionListener selectionlistener2 = new SchemaChoiceListener(this);
      targetCombo.addSelectionListener(selectionlistener2);
      targetCombo.select(1);
      // exportTarget is still null here, so the early return in buildFileTarget does not fire and
      // File becomes the initial target.
      buildFileTarget(targetPanel);
      packShell();
      // Runs after buildFileTarget because its switch on exportTarget would throw a
      // NullPointerException on a null enum; at this point it fills the items and selects "File".
      updateTargetCombo();
      composite1.pack(true);
      return composite1;
   }

   @Override
   protected void afterCreate()
   {
      // Called after the widgets exist, so the label text can combine database, collection and
      // server, for example "db.users @ " followed by the description.
      sourceLabel.setText(databaseName + "." + collectionName + " @ " + serverDescription);
   }

   @Override
   protected void okPressed()
   {
      // CSV export needs at least one chosen field. Without one, the message is shown and the
      // method returns before super.okPressed(), so the dialog stays open.
      if(exportFormat == ExportFormat.CSV && csvSettings.fieldList.size() == 0)
      {
         MessageDialog.openInformation(getShell(), "CSV Export", "Please click \"Choose Fields...\" and select the fields to export first.");
         return;
      } else
      {
         super.okPressed();
         return;
      }
   }

   /**
    * Rebuilds the target items on each call: Clipboard and File always, plus "Another Collection"
    * only for the two JSON formats. Because removeAll clears the selection, the second switch
    * selects the item for the current target again.
    */
   final void updateTargetCombo()
   {
      targetCombo.removeAll();
      targetCombo.add("Clipboard");
      targetCombo.add("File");
      switch(exportFormat)
      {
      case JSON_MONGO_SHELL: 
      case JSON_MONGOEXPORT: 
         targetCombo.add("Another Collection");
         break;

      case CSV: 
         // CSV cannot be exported into a collection, fall back to a file target
         if(exportTarget == ExportTarget.COLLECTION)
         {
            targetCombo.select(1);
            exportTarget = ExportTarget.FILE;
            buildFileTarget(targetPanel);
            packShell();
         }
         break;
      }
      switch(exportTarget)
      {
      case CLIPBOARD: 
         targetCombo.select(0);
         break;

      case FILE: 
         targetCombo.select(1);
         break;

      case COLLECTION: 
         if(exportFormat != ExportFormat.CSV)
            targetCombo.select(2);
         break;
      }
   }

   /**
    * Disposes the previous option control and builds a new one for the current format: a wrapping
    * description label 250 px wide for either JSON format, or the CSV option group. This relies on
    * the options control always being the last child of sourcePanel, so the new control takes the
    * freed grid cell next to the spacer label. packShell then resizes the window to fit.
    */
   final void updateFormatOptions()
   {
      if(optionsControl != null)
      {
         optionsControl.dispose();
         optionsControl = null;
      }
      if(exportFormat == ExportFormat.JSON_MONGO_SHELL)
      {
         Label label = new Label(sourcePanel, SWT.WRAP);
         optionsControl = label;
         GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false);
         data.widthHint = 250;
         label.setLayoutData(data);
         label.setText("This produces the rich, type-conserving JSON format that the MongoDB shell uses.\n"
         		+ "You can paste this format directly into the shell (Note: the shell currently cannot insert "
         		+ "code-with-scope values. Until this changes, we mark such values with a place-holder "
         		+ "CodeWScope() function).\n"
         		+ "This format is lossless for imports into 3T MongoChef.");
      } else
      if(exportFormat == ExportFormat.JSON_MONGOEXPORT)
      {
         Label label1 = new Label(sourcePanel, SWT.WRAP);
         optionsControl = label1;
         GridData data1 = new GridData(SWT.FILL, SWT.CENTER, false, false);
         data1.widthHint = 250;
         label1.setLayoutData(data1);
         label1.setText("This produces the JSON format that the mongoexport tool generates.\n" + 
         		"Note that this format is not completely type-preserving. E.g. complex types like " + 
         		"code or symbols will be converted to simple string values.");
      } else
      if(exportFormat == ExportFormat.CSV)
         buildCsvOptions(sourcePanel);
      packShell();
   }

   /**
    * Builds the CSV options and sets optionsControl to their outer composite so the next format
    * change can dispose all of it. Each widget starts from csvSettings, and because csvSettings
    * outlives format switches, returning to CSV shows the earlier choices.
    */
   private void buildCsvOptions(Composite composite)
   {
      Composite composite1 = new Composite(composite, SWT.NONE);
      composite1.setLayout(PopupHelper.createZeroMarginLayout(1));
      composite1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      optionsControl = composite1;
      Composite composite2 = new Composite(composite1, SWT.NONE);
      composite2.setLayout(PopupHelper.createZeroMarginLayout(2));
      composite2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      Label label = new Label(composite2, SWT.NONE);
      label.setText("Delimiter:");
      // A drop-down without READ_ONLY lets the user type a delimiter as well as pick one, which is
      // why both a selection and a modify listener are attached.
      Combo combo = new Combo(composite2, SWT.DROP_DOWN);
      combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      combo.add(",");
      combo.add(";");
      combo.add("TAB (\\t)");
      combo.add("Space");
      combo.add("/");
      combo.add("-");
      combo.add(".");
      // The initial text is set before the listeners are added, so setting it raises no event in
      // them; the same order is used for the quote-character field below.
      combo.setText(",");
      SelectionListener selectionlistener = new DelimiterComboListener(this, combo);
      combo.addSelectionListener(selectionlistener);
      ModifyListener modifylistener = new DelimiterTextListener(this, combo);
      combo.addModifyListener(modifylistener);
      Label label1 = new Label(composite2, SWT.NONE);
      label1.setText("Encapsulate complex values with:");
      Text text = new Text(composite2, SWT.BORDER);
      text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      // Concatenating with an empty string turns the quoteChar char into a one-character string
      // for the Text widget.
      text.setText("" + csvSettings.quoteChar);
      ModifyListener modifylistener1 = new QuoteCharTextListener(this, text);
      text.addModifyListener(modifylistener1);
      Button button = new Button(composite1, SWT.CHECK);
      button.setText("Escape control characters in strings (with \\)");
      button.setSelection(csvSettings.escapeStrings);
      SelectionListener selectionlistener1 = new FirstFlagToggleListener(this, button);
      button.addSelectionListener(selectionlistener1);
      Button button1 = new Button(composite1, SWT.CHECK);
      button1.setText("Leave null fields empty");
      button1.setSelection(csvSettings.leaveNullsEmpty);
      SelectionListener selectionlistener2 = new SecondFlagToggleListener(this, button1);
      button1.addSelectionListener(selectionlistener2);
      Button button2 = new Button(composite1, SWT.CHECK);
      button2.setText("Add column headers");
      button2.setSelection(csvSettings.addHeaderLine);
      SelectionListener selectionlistener3 = new ThirdFlagToggleListener(this, button2);
      button2.addSelectionListener(selectionlistener3);
      // An empty label in this one-column composite adds a blank row between the check boxes and
      // the field-selection row.
      new Label(composite1, SWT.NONE);
      Composite composite3 = new Composite(composite1, SWT.NONE);
      composite3.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      composite3.setLayout(PopupHelper.createZeroMarginLayout(2));
      Button button3 = new Button(composite3, SWT.PUSH);
      button3.setText("Choose Fields...");
      button3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
      SelectionListener selectionlistener4 = new ChooseFieldsListener(this);
      button3.addSelectionListener(selectionlistener4);
      fieldsLabel = new Label(composite3, SWT.NONE);
      fieldsLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      // Shows how many fields are chosen so far; chooseFields rewrites this text after each
      // confirmed selection.
      fieldsLabel.setText(csvSettings.fieldList.size() + " field(s) chosen");
   }

   public ExportFormat getFormat()
   {
      return exportFormat;
   }

   public Object getTargetObject()
   {
      return targetObject;
   }

   public ExportScope getExportSource()
   {
      return exportSource;
   }

   public DocumentCopyMode getExportMode()
   {
      return exportMode;
   }

   /**
    * Removes the file and collection widgets and turns the format combo back on, since the
    * collection target disables it. It also re-enables Export, which the file and collection
    * targets may have left disabled; the null check covers calls made before the button bar
    * exists.
    */
   final void setClipboardTarget()
   {
      disposeFileWidgets();
      disposeCollectionWidgets();
      formatCombo.setEnabled(true);
      Button buttonbar = getButton(0);
      if(buttonbar != null)
         buttonbar.setEnabled(true);
      exportTarget = ExportTarget.CLIPBOARD;
      packShell();
   }

   /**
    * Returns early when the file target is already live, so its widgets are never built twice.
    * Otherwise it removes the collection panel and adds a "File:" caption and a panel holding the
    * path field and a browse icon. The path field starts with the stored filePath, so switching
    * back to File shows the earlier path again.
    */
   final void buildFileTarget(Composite composite)
   {
      if(exportTarget == ExportTarget.FILE)
         return;
      disposeCollectionWidgets();
      formatCombo.setEnabled(true);
      fileLabel = new Label(composite, SWT.NONE);
      fileLabel.setText("File: ");
      fileLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
      filePanel = new Composite(composite, SWT.NONE);
      filePanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      GridLayout layout = new GridLayout(2, false);
      layout.marginHeight = 0;
      layout.marginBottom = 0;
      layout.marginTop = 0;
      layout.marginWidth = 0;
      layout.marginRight = 0;
      layout.marginLeft = 0;
      filePanel.setLayout(layout);
      Text text = new Text(filePanel, SWT.BORDER);
      text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      text.setText(filePath);
      ModifyListener modifylistener = new PathModifyListener(this, text);
      text.addModifyListener(modifylistener);
      // getButton(0) is null while the dialog area is still being built, before the button bar
      // exists. Export is enabled only for a path that is not blank after trimming, so "   " keeps
      // it disabled.
      if(getButton(0) != null)
         getButton(0).setEnabled(!filePath.trim().isEmpty());
      Label label = PopupHelper.createPlainLabel(filePanel);
      label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
      label.setImage(ImageCache.getImage("/t3/utils/fc/16x16/folder_explore.png"));
      MouseListener mouselistener = new BrowseMouseListener(this, text);
      label.addMouseListener(mouselistener);
      DisposeListener disposelistener = new DialogDisposeListener(this);
      label.addDisposeListener(disposelistener);
      // Set last, because the early return at the top of this method depends on it.
      exportTarget = ExportTarget.FILE;
   }

   /**
    * Checks both for null and for isDisposed so that it can be called at any time; clearing the
    * fields makes a second call do nothing.
    */
   private void disposeFileWidgets()
   {
      if(fileLabel != null && !fileLabel.isDisposed())
      {
         fileLabel.dispose();
         fileLabel = null;
      }
      if(filePanel != null && !filePanel.isDisposed())
      {
         filePanel.dispose();
         filePanel = null;
      }
   }

   private void disposeCollectionWidgets()
   {
      if(collectionPanel != null && !collectionPanel.isDisposed())
      {
         collectionPanel.dispose();
         collectionPanel = null;
      }
   }

   /**
    * Returns early when the collection target is already live. Copying into a collection forces
    * the mongo-shell JSON format and disables the format combo, so CSV cannot be picked while this
    * target is active. It then builds a panel spanning both grid columns with the duplicate-_id
    * mode, a connect button, a toolbar and the target tree.
    */
   final void buildCollectionTarget(Composite composite)
   {
      if(exportTarget == ExportTarget.COLLECTION)
         return;
      disposeFileWidgets();
      formatCombo.select(0);
      exportFormat = ExportFormat.JSON_MONGO_SHELL;
      updateFormatOptions();
      formatCombo.setEnabled(false);
      // Export is disabled when this panel is built; unlike buildFileTarget there is no null
      // check, so this method needs the button bar to exist.
      getButton(0).setEnabled(false);
      collectionPanel = new Composite(composite, SWT.NONE);
      collectionPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
      GridLayout layout = new GridLayout(2, false);
      layout.marginBottom = 0;
      layout.marginTop = 0;
      layout.marginRight = 0;
      layout.marginLeft = 0;
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      collectionPanel.setLayout(layout);
      Label label = new Label(collectionPanel, SWT.NONE);
      label.setText("Export Mode: ");
      label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
      Combo combo = new Combo(collectionPanel, 76);
      combo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      combo.add("Overwrite documents with same _id");
      combo.add("Always insert with new _id");
      combo.add("Insert with new _id if _id exists");
      combo.add("Skip documents with existing _id");
      combo.add("Abort if _id already exists");
      // Preselects the item that matches the stored exportMode, so a rebuilt panel shows the
      // earlier choice; exportMode starts as OVERWRITE_EXISTING, which is index 0.
      switch(exportMode)
      {
      case OVERWRITE_EXISTING: 
         combo.select(0);
         break;

      case ALWAYS_INSERT_WITH_NEW_ID: 
         combo.select(1);
         break;

      case INSERT_WITH_NEW_ID: 
         combo.select(2);
         break;

      case SKIP: 
         combo.select(3);
         break;

      case ABORT: 
         combo.select(4);
         break;
      }
      SelectionListener selectionlistener = new DuplicateActionListener(this, combo);
      combo.addSelectionListener(selectionlistener);
      Label label1 = new Label(collectionPanel, SWT.NONE);
      label1.setText("Target host: ");
      label1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
      Button button = new Button(collectionPanel, SWT.PUSH);
      button.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
      button.setText("Connect to target...");
      Label label2 = new Label(collectionPanel, SWT.NONE);
      label2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
      label2.setText("Select Target Collection:");
      ToolBar toolbar = new ToolBar(collectionPanel, SWT.HORIZONTAL);
      toolbar.setLayoutData(GridDataFactory.fillDefaults().align(131072, 4).create());
      // All three toolbar items start disabled; updateCollectionButtons enables them according to
      // the tree selection.
      newCollectionItem = new ToolItem(toolbar, SWT.PUSH);
      newCollectionItem.setToolTipText("Add new collection");
      newCollectionItem.setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/new_collection_tz.png"));
      newCollectionItem.setEnabled(false);
      renameCollectionItem = new ToolItem(toolbar, SWT.PUSH);
      renameCollectionItem.setToolTipText("Rename collection");
      renameCollectionItem.setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/rename_collection_tz.png"));
      renameCollectionItem.setEnabled(false);
      removeCollectionItem = new ToolItem(toolbar, SWT.PUSH);
      removeCollectionItem.setToolTipText("Remove collection");
      removeCollectionItem.setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/drop_collection_tz.png"));
      removeCollectionItem.setEnabled(false);
      Tree tree = new Tree(collectionPanel, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
      GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
      data.heightHint = 200;
      tree.setLayoutData(data);
      TreeViewer treeviewer = new TreeViewer(tree);
      IContentProvider icontentprovider = new TreeContentProvider2(treeviewer, tree.getDisplay());
      treeviewer.setContentProvider(icontentprovider);
      IBaseLabelProvider ilabelprovider = new TreeLabelProvider();
      treeviewer.setLabelProvider(ilabelprovider);
      int i = 2;
      treeviewer.setAutoExpandLevel(i);
      Menu menu = new Menu(getShell(), SWT.POP_UP);
      tree.setMenu(menu);
      MenuListener menulistener = new TreeMenuListener3(this, tree, treeviewer, menu);
      menu.addMenuListener(menulistener);
      SelectionListener selectionlistener1 = new ChooseSourceListener(this, treeviewer);
      button.addSelectionListener(selectionlistener1);
      // When a target connection was chosen earlier, for example before switching to another
      // target and back, the rebuilt tree is filled from it at once.
      if(targetCollection != null)
         setTreeInput(treeviewer, targetCollection);
      SelectionListener selectionlistener2 = new TreeSelectionHandler(this, tree);
      tree.addSelectionListener(selectionlistener2);
      // On macOS the tree is packed and redrawn, and a full relayout of its parent is queued with
      // asyncExec so that it runs after the current event has been handled.
      if(OperatingSystem.isMac())
      {
         tree.pack();
         tree.getParent().redraw();
         tree.getDisplay().asyncExec(() -> tree.getParent().layout(true, true));
      }
      SelectionListener selectionlistener3 = new RefreshTreeListener(this, tree, treeviewer);
      newCollectionItem.addSelectionListener(selectionlistener3);
      SelectionListener selectionlistener4 = new TreeSelectAllListener(this, tree, treeviewer);
      renameCollectionItem.addSelectionListener(selectionlistener4);
      SelectionListener selectionlistener5 = new TreeDeselectAllListener(this, tree, treeviewer);
      removeCollectionItem.addSelectionListener(selectionlistener5);
      packShell();
      // Set last, because the early return at the top of this method depends on it.
      exportTarget = ExportTarget.COLLECTION;
   }

   /**
    * The viewer input is a list holding one ServerNode for the connection, so the tree has a
    * single root.
    */
   final void setTreeInput(TreeViewer treeviewer, Connection2 conn)
   {
      ServerNode treenode = new ServerNode(conn);
      ArrayList arraylist = new ArrayList();
      arraylist.add(treenode);
      treeviewer.setInput(arraylist);
   }

   /**
    * Builds the popup menu again each time it is shown. The old items are disposed first so that
    * they do not pile up. Nothing is added for an empty selection or for a node that is neither a
    * database nor a collection. "New Collection" is added for both kinds, and rename and remove
    * only for collections in createdCollections.
    */
   final void buildContextMenu(Tree tree, TreeViewer treeviewer, Menu menu)
   {
      MenuItem amenuitem[] = menu.getItems();
      int i = amenuitem.length;
      for(int j = 0; j < i; j++)
      {
         MenuItem menuitem = amenuitem[j];
         menuitem.dispose();
      }

      TreeItem atreeitem[] = tree.getSelection();
      if(atreeitem == null || atreeitem.length == 0)
         return;
      Object obj = atreeitem[0].getData();
      if(!(obj instanceof DatabaseNode) && !(obj instanceof CollectionNode))
         return;
      MenuItem menuitem1 = new MenuItem(menu, SWT.NONE);
      menuitem1.setText("&New Collection");
      SelectionListener selectionlistener = new TreeRefreshListener(this, tree, treeviewer);
      menuitem1.addSelectionListener(selectionlistener);
      // only collections created in this dialog may be renamed or removed
      if(obj instanceof CollectionNode)
      {
         CollectionNode node1 = (CollectionNode)obj;
         if(createdCollections.contains(node1))
         {
            MenuItem menuitem2 = new MenuItem(menu, SWT.NONE);
            menuitem2.setText("&Rename Collection");
            SelectionListener selectionlistener1 = new TreeSelectListener(this, tree, treeviewer);
            menuitem2.addSelectionListener(selectionlistener1);
            MenuItem menuitem3 = new MenuItem(menu, SWT.NONE);
            menuitem3.setText("&Remove Collection");
            SelectionListener selectionlistener2 = new TreeDeselectListener(this, tree, treeviewer);
            menuitem3.addSelectionListener(selectionlistener2);
         }
      }
   }

   /**
    * Uses the selected database, or the parent database of a selected collection, as the parent of
    * the new node. InputDialog.open returns 0 only on OK, so a cancelled dialog adds nothing. The
    * node is only marked as new in the tree; nothing here contacts the server.
    */
   final void createCollection(Tree tree, TreeViewer treeviewer)
   {
      TreeItem atreeitem[] = tree.getSelection();
      if(atreeitem == null || atreeitem.length == 0)
         return;
      Object obj = atreeitem[0].getData();
      if(!(obj instanceof DatabaseNode) && !(obj instanceof CollectionNode))
         return;
      DatabaseNode database;
      if(obj instanceof DatabaseNode)
         database = (DatabaseNode)obj;
      else
         database = ((CollectionNode)obj).getDatabase();
      InputDialog inputdialog = new InputDialog(getShell(), "New Collection", "Collection Name", "", null);
      if(inputdialog.open() != 0)
         return;
      String s = inputdialog.getValue();
      CollectionNode collectionnode = new CollectionNode(s, database);
      collectionnode.setNew(true);
      // The tree is refreshed before the new node is selected, so the viewer already has an item
      // for it and can reveal it.
      treeviewer.refresh(true);
      StructuredSelection structuredselection = new StructuredSelection(collectionnode);
      treeviewer.setSelection(structuredselection, true);
      // Recording the node here is what later allows rename and remove for it in the menu and on
      // the toolbar.
      createdCollections.add(collectionnode);
      updateCollectionButtons(tree);
   }

   /**
    * Sets the toolbar from the first selected item. A database enables only "new"; a collection
    * enables "new", and enables rename and remove only when it was created in this dialog. Any
    * other node, or no selection, disables all three.
    */
   final void updateCollectionButtons(Tree tree)
   {
      TreeItem atreeitem[] = tree.getSelection();
      if(atreeitem == null || atreeitem.length == 0)
      {
         newCollectionItem.setEnabled(false);
         renameCollectionItem.setEnabled(false);
         removeCollectionItem.setEnabled(false);
         return;
      }
      Object obj = atreeitem[0].getData();
      if(obj instanceof CollectionNode)
      {
         CollectionNode collectionnode = (CollectionNode)obj;
         newCollectionItem.setEnabled(true);
         renameCollectionItem.setEnabled(createdCollections.contains(collectionnode));
         removeCollectionItem.setEnabled(createdCollections.contains(collectionnode));
      } else
      {
         newCollectionItem.setEnabled(obj instanceof DatabaseNode);
         renameCollectionItem.setEnabled(false);
         removeCollectionItem.setEnabled(false);
      }
   }

   /**
    * Checks only that the node is a collection, not whether it is in createdCollections. It
    * detaches the node from its database, refreshes the tree, forgets the node and updates the
    * toolbar.
    */
   final void removeCollection(Tree tree, TreeViewer treeviewer)
   {
      TreeItem atreeitem[] = tree.getSelection();
      if(atreeitem == null || atreeitem.length == 0)
         return;
      Object obj = atreeitem[0].getData();
      if(!(obj instanceof CollectionNode))
      {
         return;
      } else
      {
         CollectionNode collectionnode = (CollectionNode)obj;
         DatabaseNode database = collectionnode.getDatabase();
         database.removeChild(collectionnode);
         treeviewer.refresh(true);
         createdCollections.remove(collectionnode);
         updateCollectionButtons(tree);
         return;
      }
   }

   /**
    * Renames the selected collection node in place once the user confirms. The same object stays
    * in createdCollections, and it is selected again after the refresh.
    */
   final void renameCollection(Tree tree, TreeViewer treeviewer)
   {
      TreeItem atreeitem[] = tree.getSelection();
      if(atreeitem == null || atreeitem.length == 0)
         return;
      Object obj = atreeitem[0].getData();
      if(!(obj instanceof CollectionNode))
      {
         return;
      } else
      {
         CollectionNode collectionnode = (CollectionNode)obj;
         InputDialog inputdialog = new InputDialog(getShell(), "Rename Collection", "Collection Name", collectionnode.getName(), null);
         if(inputdialog.open() != 0)
         {
            return;
         } else
         {
            String s = inputdialog.getValue();
            collectionnode.setName(s);
            treeviewer.refresh(true);
            StructuredSelection structuredselection = new StructuredSelection(collectionnode);
            treeviewer.setSelection(structuredselection, true);
            return;
         }
      }
   }

   public String getDatabaseName()
   {
      return mode;
   }

   public String getCollectionName()
   {
      return prefix;
   }

   /**
    * Opens the field chooser over sourceNode with the current field list preselected. Cancel
    * leaves csvSettings unchanged. OK replaces the list with the path of each chosen field, so
    * picking three fields shows "3 field(s) chosen". fieldDialog refers to the chooser only while
    * it is open.
    */
   protected void chooseFields()
   {
      fieldDialog = new FieldSelectionDialog(getShell(), sourceNode);
      fieldDialog.setFieldNames(csvSettings.fieldList);
      if(fieldDialog.open() != 0)
      {
         fieldDialog = null;
         return;
      }
      csvSettings.fieldList.clear();
      for(BsonNode documentfield : (List<BsonNode>)fieldDialog.getChosenFields())
      {
         csvSettings.fieldList.add(documentfield.getPath());
      }

      fieldsLabel.setText(csvSettings.fieldList.size() + " field(s) chosen");
      fieldDialog = null;
   }

   // Analyzes the fields from the current result set if it is usable, otherwise samples the collection
   final void startExport()
   {
      // Analysis starts only while sourceNode has no children and combineTask reports that it is
      // done.
      if(sourceNode.getChildren().size() == 0 && combineTask.isDone())
      {
         // The query supplier is applied with null to fetch the query currently shown, if there is
         // one.
         AbstractQuery abstractquery = (AbstractQuery)queryFunction.apply(null);
         // Because && binds tighter than ||, this samples the database when there is no query,
         // when the query is finished and the scope is the whole collection, or when the result is
         // empty. For example, the current-query scope with a finished query of 20 documents
         // analyzes those 20 documents instead.
         if(abstractquery == null || abstractquery.isFinished() && exportSource == ExportScope.ENTIRE_COLLECTION || abstractquery.getResult().getChildren().size() == 0)
         {
            Logger.debug("hitting DB");
            // The number of documents sampled comes from the application preference for documents
            // shown in the documents view.
            combineTask.execute(source, databaseName, collectionName, AppPreferences.instance.getInitNumDocsInDocsView(), this);
         } else
         {
            Logger.debug("Analyzing result set");
            combineTask.startCombine(abstractquery.getResult().getChildren(), this);
         }
      }
   }

   /**
    * When the dialog closes with anything but OK (0), a target connection opened from the dialog
    * is closed. After OK it stays open for the caller, who reaches it through
    * getTargetCollectionObject.
    */
   @Override
   public int open()
   {
      int i = super.open();
      if(i != 0 && targetCollection != null)
         manager.closeConnection(targetCollection);
      return i;
   }

   public ExportTarget getTargetType()
   {
      return exportTarget;
   }

   public String getFilePathText()
   {
      return filePath;
   }

   public Connection2 getTargetCollectionObject()
   {
      return targetCollection;
   }

   /**
    * Returns at once when the shell is missing or already disposed. Otherwise it hands the node to
    * the display thread with asyncExec, because SWT widgets must be touched on that thread. The
    * boolean flag is not used.
    */
   @Override
   public void onComplete(DocumentNode node, boolean flag)
   {
      Shell shell = getShell();
      if(shell == null || shell.isDisposed())
         return;
      shell.getDisplay().asyncExec(new SchemaScanDoneRunnable(this, node));
   }

   private ToolItem newCollectionItem;
   private ToolItem renameCollectionItem;
   private ToolItem removeCollectionItem;
   /**
    * Package-visible so code outside this class in the package can refresh the field count.
    */
   Label fieldsLabel;
   private Label sourceLabel;
   final ConnectionManager manager;
   private final Connection2 source;
   private final CombineTask combineTask;
   /**
    * Null until createDialogArea first builds the file target, and after that always the target
    * whose widgets are live.
    */
   private ExportTarget exportTarget;
   ExportFormat exportFormat;
   Object targetObject;
   ExportScope exportSource;
   /**
    * Starts empty, which keeps Export disabled for the file target until a path is entered.
    */
   String filePath = "";
   protected Label fileLabel;
   /**
    * Null until a target connection is chosen; open() closes it when the dialog is cancelled.
    */
   protected Connection2 targetCollection;
   Combo targetCombo;
   protected Composite sourcePanel;
   protected Composite targetPanel;
   protected Composite filePanel;
   protected Composite collectionPanel;
   protected Combo formatCombo;
   DocumentCopyMode exportMode = DocumentCopyMode.OVERWRITE_EXISTING;
   /**
    * The single control now in the options cell of sourcePanel, or null; updateFormatOptions
    * disposes it before building a new one.
    */
   protected Control optionsControl;
   protected String mode = "";
   protected String prefix = "";
   protected String serverDescription;
   protected String databaseName;
   protected String collectionName;
   /**
    * Starts empty; startExport analyzes only while it has no children, and chooseFields offers the
    * fields found in it.
    */
   protected DocumentNode sourceNode = new DocumentNode();
   protected CsvSettings csvSettings = new CsvSettings();
   protected FieldSelectionDialog fieldDialog;
   protected Function queryFunction;
   /**
    * Holds the CollectionNode objects added through createCollection; only these may be renamed or
    * removed.
    */
   private HashSet createdCollections;
   private boolean collectionMode;
}
