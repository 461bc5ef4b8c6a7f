/*
 * Shows a given set of documents: setDocuments records the connection, database, collection and
 * selection, and loadPage hands them to the task manager's loadDocuments with this panel as the
 * receiving view. While the load is pending the status bar reports reading; setResult then stores
 * the query's client text, pretty-printed, as the panel's query text and moves focus once to a
 * control requested beforehand. The constructor lays out a toolbar row of four icon buttons (add,
 * edit, update dialog, remove dialog), a DocumentViewPanel filling the remaining space, and the
 * status bar.
 */
package unnamed;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class DocumentsPanel extends AbstractDocumentsPanel
{
  /**
   * Passed unchanged to loadDocuments on every reload; null until setDocuments is called.
   */
  protected List selectedDocs = null; // selection as passed in by setDocuments()
  protected ToolContext docsModel;

  /**
   * Returned by getQueryText; stays "{}" until setResult receives a non-null query.
   */
  protected String jsonText = "{}";

  /**
   * Control to focus when the next result arrives; cleared once used.
   */
  protected Control focusControl = null;
  
  @Override
  protected void initView()
  {
    // When an activeTask is set it is handed to docsModel in place of the panel itself.
    if (activeTask != null) {
      docsModel.handleClientView(activeTask);
    } else {
      docsModel.handleClientView(this);
    }
  }

  public DocumentsPanel(Composite parent, ToolContext model, DefaultCollectionView view)
  {
    super(parent, SWT.NONE, model.createValueAdapter());
    docsModel = model;
    taskRunner = model.getTaskManager();
    documentOperations = model.getAbstractTaskManager();

    // One column with every margin and spacing set to zero, so toolbar, view and status bar sit
    // edge to edge.
    GridLayout gridLayout = new GridLayout(1, false);
    gridLayout.marginHeight = 0;
    gridLayout.marginTop = 0;
    gridLayout.marginBottom = 0;
    gridLayout.marginWidth = 0;
    gridLayout.marginLeft = 0;
    gridLayout.marginRight = 0;
    gridLayout.horizontalSpacing = 0;
    gridLayout.verticalSpacing= 0;
    setLayout(gridLayout);

    // buildToolbar uses spacerComposite, which must exist by the time it runs.
    createControls(this);
    buildToolbar();

    // power panel that handles all interactions
    viewHost = new DocumentViewPanel(this, this, valueCodec, model.getCellEditorFactory(), model.createSortComparator());
    // Fills and grabs spare space in both directions, so the view takes whatever height the
    // toolbar and status bar leave.
    viewHost.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
    viewHost.initWithData(true, view, AppPreferences.instance.isAlphaKeysSort(),
        AppPreferences.instance.getJsonViewFormat());
    viewHost.setFocusListener(focusListener);

    selectViewMode(view);

    bindViewEvents();

    createStatusBar();
  }

  protected void buildToolbar()
  {
    // navigation widgets
    spacerComposite.setLayout(PopupHelper.createZeroMarginLayout(5));
    // The row holds five widgets for the five-column layout set above: this separator and the four
    // icon labels.
    new Label(spacerComposite, SWT.VERTICAL | SWT.SEPARATOR )
        .setLayoutData(GridDataFactory.fillDefaults().hint(8, 16).align(SWT.CENTER, SWT.CENTER).grab(false, false).create());

    Label lblInsertDoc = PopupHelper.createPlainLabel(spacerComposite);
    // Each button is a 24x24 cell with a centred 16x16 icon.
    GridData lblInsertDocLData = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
    lblInsertDocLData.heightHint = 24;
    lblInsertDocLData.widthHint = 24;
    lblInsertDoc.setLayoutData(lblInsertDocLData);
    lblInsertDoc.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/page_white_add.png"));
    lblInsertDoc.setAlignment(SWT.CENTER);
    lblInsertDoc.setToolTipText("Add Document (" + (OperatingSystem.isMac() ? "\u2318D" : "Ctrl+D") + ")");
    lblInsertDoc.addMouseListener(new LabelClickRefreshListener(this, lblInsertDoc));

    Label lblEditDoc = PopupHelper.createPlainLabel(spacerComposite);
    GridData lblEditDocLData = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
    lblEditDocLData.heightHint = 24;
    lblEditDocLData.widthHint = 24;
    lblEditDoc.setLayoutData(lblEditDocLData);
    lblEditDoc.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/page_white_edit.png"));
    lblEditDoc.setAlignment(SWT.CENTER);
    lblEditDoc.setToolTipText("Edit Document (" + (OperatingSystem.isMac() ? "\u2318J" : "Ctrl+J") + ")");
    lblEditDoc.addMouseListener(new LabelClickEditListener(this, lblEditDoc));

    Label lblUpdate = PopupHelper.createPlainLabel(spacerComposite);
    GridData lblUpdateLData = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
    lblUpdateLData.heightHint = 24;
    lblUpdateLData.widthHint = 24;
    lblUpdate.setLayoutData(lblUpdateLData);
    lblUpdate.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/update_tz.png"));
    lblUpdate.setAlignment(SWT.CENTER);
    lblUpdate.setToolTipText("Show update dialog (" + (OperatingSystem.isMac() ? "\u2318U" : "Ctrl+U") + ")");
    lblUpdate.addMouseListener(new LabelClickToggleAListener(this, lblUpdate));

    Label lblDelete = PopupHelper.createPlainLabel(spacerComposite);
    GridData lblDeleteLData = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
    lblDeleteLData.heightHint = 24;
    lblDeleteLData.widthHint = 24;
    lblDelete.setLayoutData(lblDeleteLData);
    lblDelete.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/remove_tz.png"));
    lblDelete.setAlignment(SWT.CENTER);
    lblDelete.setToolTipText("Show remove dialog");
    lblDelete.addMouseListener(new LabelClickToggleBListener(this, lblDelete));    
  }

  /**
   * Fields are set before loadPage, which reads them; if the panel is busy the new values are kept
   * but nothing is loaded.
   */
  public void setDocuments(Connection2 connInfo, String currentDatabase, String collectionName, List selectedDocs)
  {
    this.selectedDocs = selectedDocs;
    this.connection = connInfo;
    this.database = currentDatabase;
    this.collection = collectionName;

    // Both values go unchanged to loadDocuments as its startAt and remaining arguments.
    loadPage(-2, 0);
  }
  
  public void setFocusControl(Control focusControl) {
    this.focusControl = focusControl;
  }

  // reload current data
  @Override
  public void loadPage(int initialPageSize, int maxRequestSize)
  {
    // Only one load at a time: while busy a dialog is shown and the request is dropped, not
    // queued.
    if (busy) {
      MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
      return;
    }

    // An exception while starting the load is shown in a dialog and leaves the status and
    // updatePending untouched.
    try {
      documentOperations.loadDocuments(connection, database, collection, this, selectedDocs,
          initialPageSize, maxRequestSize);
    } catch (Exception e) {
      MessageDialog.openError(getShell(), "Retrieve Documents",
          "Couldn't retrieve documents:\n\n" + e.getMessage());
      return;
    }

    // Status and updatePending are set only after loadDocuments returned normally.
    startStatus("Reading documents", false, false);
    updatePending = true;
  }
  
  @Override
  public void setResult(AbstractQuery query, boolean keepSelectedNode)
  {
    // The superclass handles the result first; jsonText is refreshed only for a non-null query, so
    // a null result keeps the previous text.
    super.setResult(query, keepSelectedNode);
    if (query != null) {
      jsonText = JsonFormattingStrategy.formatJson(query.getClient().toString());
    }
    
    // The disposed check skips a destroyed control; clearing the field means only the first result
    // after setFocusControl moves focus.
    if (focusControl != null && !focusControl.isDisposed()) {
      focusControl.setFocus();
      focusControl = null;
    }
  }

  @Override
  protected String getQueryText()
  {
    return jsonText;
  }
  
}
