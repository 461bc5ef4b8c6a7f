/*
 * Drives the connection explorer: a multi-selection tree of server, database, collection and index
 * nodes whose selection becomes calls on MainWindow. Each action method reads the current tree
 * selection, usually looks only at the first item, and checks its node type. For collections it
 * skips any that are still loading before passing the connection, database name and collection
 * name to the main window. updateActionStates matches the main window's action groups to a single
 * selected node, and populateMenu rebuilds the context menu by node type each time it runs. A
 * pending copy of collections or of a whole database is kept in two fields, set by the mark
 * methods and read by the paste methods.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TreeItem;

public class ExplorerTreeView extends AbstractTreeView {

  /**
   * Receives every action. It is assigned before disableAllActions runs in the constructor, which
   * already calls into it.
   */
  final MainWindow mainWindow;
  /**
   * Collections marked by markCollectionsForCopy, all from one database; a non-empty list makes
   * canPasteCollections true. Each mark method clears the other pending copy before setting its
   * own, so at most one of this and copiedDatabase holds a copy.
   */
  private List copiedCollections = new ArrayList();
  /**
   * Database marked by markDatabaseForCopy as the source for pasteDatabase; null means no database
   * copy is pending.
   */
  private DatabaseNode copiedDatabase = null;

  /**
   * Adds SWT.MULTI to the inherited style so several nodes can be selected at once; the plural
   * menus, multi-collection export and the getSelected helpers depend on that.
   */
  @Override
  protected int getTreeStyle() {
    return super.getTreeStyle() | SWT.MULTI;
  }

  public ExplorerTreeView(Composite parent, MainWindow mainWindow) {
    super(parent);
    this.mainWindow = mainWindow;
    contentProvider.setShowIndexes(true);
    tree.addKeyListener(new TreeKeyListener(this));
    tree.addMouseListener(new PanelDoubleClickAdapter(this));
    tree.addFocusListener(new PanelFocusAdapter(this));
    tree.addSelectionListener(new DeleteListener(this));
    // On macOS the tree is packed and its parent redrawn at once, and a full recursive relayout of
    // the parent is queued with asyncExec so it runs after the events currently being handled.
    if (OperatingSystem.isMac()) {
      tree.pack();
      tree.getParent().redraw();
      tree.getDisplay().asyncExec(() -> tree.getParent().layout(true, true));
    }
    // Nothing is selected yet, so every action group starts disabled.
    disableAllActions();
  }

  /**
   * Collections take precedence when both checks could pass. Because the mark methods clear each
   * other, normally only one is set. When neither is marked, nothing happens.
   */
  public void paste() {
    if(canPasteCollections()) {
      pasteCollections();
    } else if(canPasteDatabase()) {
      pasteDatabase();
    }
  }

  /**
   * Acts on the first selected item only and dispatches by its node type to a main-window call;
   * servers and any other node type do nothing.
   */
  final void openSelected() {
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length == 0) {
      return;
    }

    if (items[0].getData() instanceof CollectionNode) {
      mainWindow.copyFields();
    } else if (items[0].getData() instanceof DatabaseNode) {
      mainWindow.showOperationsTitle();
    } else if (items[0].getData() instanceof IndexNode) {
      mainWindow.pasteDocuments();
    }
  }

  /**
   * Handles activation of the first selected item. GridFS collections go to openGridFsView and
   * other collections to openCollection. Databases and servers are expanded in the viewer. An
   * index goes to openDocumentView unless isIdIndex is true, in which case it goes to
   * openIndexProperties.
   */
  final void activateSelection() {
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length == 0) {
      return;
    }

    if (items[0].getData() instanceof CollectionNode) {
      if(((CollectionNode) items[0].getData()).isGridFsFile()) {
        openGridFsView();
      } else {
        openCollection();
      }
    } else if (items[0].getData() instanceof DatabaseNode || items[0].getData() instanceof ServerNode) {
      // Only expands; a node that is already expanded stays expanded, and nothing is collapsed
      // here.
      treeViewer.setExpandedState(items[0].getData(), true);
    } else if (items[0].getData() instanceof IndexNode) {
      boolean idIndex = ((IndexNode)items[0].getData()).isIdIndex();
      if(!idIndex) {
        mainWindow.openDocumentView();
      } else {
        mainWindow.openIndexProperties();
      }
    }
  }

  /**
   * Re-reads the selection itself, so a listener can call it without arguments. A collection that
   * is still loading is ignored, and a non-collection first item does nothing.
   */
  public void openCollection() {
    TreeItem[] items = tree.getSelection();
    if(items == null || items.length == 0) {
      return;
    }

    if (items[0].getData() instanceof CollectionNode) {
      CollectionNode collection = (CollectionNode)items[0].getData();
      if(collection.isLoading()) {
        return;
      }
      // The connection is taken from the parent node of the collection's database.
      Connection2 client = collection.getDatabase().getParent().getConnection();
      mainWindow.showCollectionView(client, collection.getDatabase().getName(), collection.getName());
    }
  }

  /**
   * Same lookup and loading check as openCollection, but hands off to
   * openCollectionViewWithOptions.
   */
  public void showCollectionDetails() {
    TreeItem[] items = tree.getSelection();
    if(items == null || items.length == 0) {
      return;
    }

    if (items[0].getData() instanceof CollectionNode) {
      CollectionNode collection = (CollectionNode)items[0].getData();
      if(collection.isLoading()) {
        return;
      }
      Connection2 client = collection.getDatabase().getParent().getConnection();
      mainWindow.openCollectionViewWithOptions(client, collection.getDatabase().getName(), collection.getName());
    }
  }

  /**
   * A single selected collection goes to openCollectionView. Anything else, including several
   * selected collections, falls to showDatabaseOptions, which does nothing unless exactly one
   * database is selected.
   */
  public void openItem() {
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length == 0) {
      return;
    }

    if(items.length == 1 && items[0].getData() instanceof CollectionNode) {
      openCollectionView();
    } else {
      showDatabaseOptions();
    }
  }

  /**
   * Requires exactly one selected item, unlike the first-item methods, so any multi-selection is a
   * no-op.
   */
  final void showDatabaseOptions() {
    TreeItem[] items = tree.getSelection();
    if(items == null || items.length != 1) {
      return;
    }

    if (items[0].getData() instanceof DatabaseNode) {
      DatabaseNode node = (DatabaseNode) items[0].getData();
      mainWindow.importCollections(node.getConnection(), node.getName());
    }
  }

  /**
   * Also needs exactly one selected item; a single database node is passed whole to
   * exportDatabase.
   */
  public void openDatabase() {
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length != 1) {
      return;
    }

    if (items[0].getData() instanceof DatabaseNode) {
      DatabaseNode node = (DatabaseNode) items[0].getData();
      mainWindow.exportDatabase(node);
    }
  }

  /**
   * Routes by selection: one database goes to openDatabase and one collection to exportCollection.
   * Anything else goes to copySelectedCollections, for example three collections or a collection
   * plus a database. That method exports only when every item is a collection from one database.
   */
  public void export() {
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length == 0) {
      return;
    }

    if (items.length == 1 && items[0].getData() instanceof DatabaseNode) {
      openDatabase();
    } else if (items.length == 1 && items[0].getData() instanceof CollectionNode) {
      exportCollection();
    } else {
      copySelectedCollections();
    }
  }

  /**
   * With one selected collection that is not loading, opens the export dialog for it; a single
   * non-collection item does nothing. With several selected items it delegates to
   * copySelectedCollections.
   */
  final void exportCollection() {
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length == 0) {
      return;
    }

    if (items.length == 1) {
      if (items[0].getData() instanceof CollectionNode) {
        CollectionNode collection = (CollectionNode) items[0].getData();
        if (collection.isLoading()) {
          return;
        }
        Connection2 client = collection.getDatabase().getParent().getConnection();
        mainWindow.exportCollectionDialog(client, collection.getDatabase().getName(), collection.getName());
      }
    } else {
      copySelectedCollections();
    }
  }

  /**
   * Passes null as the last argument to importDocuments; a loading collection or a non-collection
   * first item does nothing.
   */
  public void openCollectionView() {
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length == 0) {
      return;
    }

    if (items[0].getData() instanceof CollectionNode) {
      CollectionNode collection = (CollectionNode) items[0].getData();
      if (collection.isLoading()) {
        return;
      }
      Connection2 client = collection.getDatabase().getParent().getConnection();
      mainWindow.importDocuments(client, collection.getDatabase().getName(), collection.getName(), null);
    }
  }

  /**
   * Opens the GridFS browser with the bucket name rather than the collection name, and only for
   * collections where isGridFsFile is true; other collections are ignored.
   */
  public void openGridFsView() {
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length == 0) {
      return;
    }

    if (items[0].getData() instanceof CollectionNode) {
      CollectionNode collection = (CollectionNode) items[0].getData();
      if (collection.isLoading()) {
        return;
      }
      Connection2 client = collection.getDatabase().getParent().getConnection();
      if(collection.isGridFsFile()) {
        mainWindow.openGridFsBrowser(client, collection.getDatabase().getName(), collection.getBucketName());
      }
    }
  }

  /**
   * Needs exactly one selected item, a collection that is not loading, before opening the
   * aggregation screen for it.
   */
  public void viewCollection() {
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length != 1) {
      return;
    }
    if (items[0].getData() instanceof CollectionNode) {
      CollectionNode collection = (CollectionNode) items[0].getData();
      if(collection.isLoading()) {
        return;
      }
      Connection2 client = collection.getDatabase().getParent().getConnection();
      mainWindow.openAggregation(client, collection.getDatabase().getName(), collection.getName());
    }
  }

  /**
   * Resolves the client and database from the first selected item. A collection uses its database,
   * and a database uses itself. A server leaves db null, so the shell opens with no database. An
   * index or any other node leaves client null, and nothing opens.
   */
  public void showStatistics() {
    TreeItem[] sel = tree.getSelection();
    if(sel == null || sel.length <= 0) {
      return;
    }

    Connection2 client = null;
    String db = null;
    Object data = sel[0].getData();
    if(data instanceof CollectionNode) {
      client = ((CollectionNode)data).getDatabase().getParent().getConnection();
      db = ((CollectionNode)data).getDatabase().getName();
    } else if(data instanceof DatabaseNode) {
      client = ((DatabaseNode)data).getParent().getConnection();
      db = ((DatabaseNode)data).getName();
    } else if(data instanceof ServerNode) {
      client = ((ServerNode)data).getConnection();
    }

    if(client != null) {
      mainWindow.openIntelliShell(client, db);
    }
  }

  /**
   * Turns off all eight action groups. Used for an empty or multiple selection and for node types
   * that have no actions.
   */
  public void disableAllActions() {
    mainWindow.setServerItemsEnabled(false);
    mainWindow.setAggregationItemsEnabled(false);
    mainWindow.setIntelliShellItemsEnabled(false);
    mainWindow.setScriptItemsEnabled(false);
    mainWindow.setDatabaseItemsEnabled(false);
    mainWindow.setCollectionItemsEnabled(false, false);
    mainWindow.setIndexItemsEnabled(false);
    mainWindow.setGridFsItemsEnabled(false);
  }

  /**
   * Enables action groups only for a single selected node; zero or several selected items disable
   * them all. Every branch sets all eight groups explicitly, so the result never depends on what
   * an earlier selection left enabled.
   */
  public void updateActionStates() {
    TreeItem[] items = tree.getSelection();
    if(items == null || items.length != 1) {
      disableAllActions();
      return;
    }

    Object data = items[0].getData();

    // Runs for every single-node selection, before the per-type groups are set.
    mainWindow.disableImportExport();

    if(data instanceof ServerNode) {
      mainWindow.setScriptItemsEnabled(false);
      mainWindow.setDatabaseItemsEnabled(false);
      mainWindow.setCollectionItemsEnabled(false, false);
      mainWindow.setIndexItemsEnabled(false);
      mainWindow.setGridFsItemsEnabled(false);

      mainWindow.setServerItemsEnabled(true);
      mainWindow.setIntelliShellItemsEnabled(true);
      mainWindow.setAggregationItemsEnabled(false);
    } else if(data instanceof DatabaseNode) {
      mainWindow.setServerItemsEnabled(true);
      mainWindow.setIntelliShellItemsEnabled(true);
      mainWindow.setScriptItemsEnabled(false);
      mainWindow.setCollectionItemsEnabled(false, false);
      mainWindow.setIndexItemsEnabled(false);
      mainWindow.setGridFsItemsEnabled(false);
      mainWindow.setDatabaseItemsEnabled(true);
      mainWindow.setAggregationItemsEnabled(false);
    } else if(data instanceof CollectionNode) {
      // GridFS items follow the collection's kind, so they are enabled only when this collection
      // is a GridFS file collection.
      boolean gridFs = ((CollectionNode) data).isGridFsFile();
      mainWindow.setServerItemsEnabled(false);
      mainWindow.setIntelliShellItemsEnabled(true);
      mainWindow.setScriptItemsEnabled(false);
      mainWindow.setDatabaseItemsEnabled(false);
      mainWindow.setIndexItemsEnabled(false);
      mainWindow.setGridFsItemsEnabled(gridFs);

      mainWindow.setCollectionItemsEnabled(true, false);
      mainWindow.setAggregationItemsEnabled(true);
    } else if(data instanceof IndexNode) {
      mainWindow.setServerItemsEnabled(false);
      mainWindow.setIntelliShellItemsEnabled(true);
      mainWindow.setScriptItemsEnabled(false);
      mainWindow.setDatabaseItemsEnabled(false);
      mainWindow.setCollectionItemsEnabled(false, false);
      mainWindow.setGridFsItemsEnabled(false);

      mainWindow.setIndexItemsEnabled(true);
      mainWindow.setAggregationItemsEnabled(false);
    } else {
      disableAllActions();
    }

  }

  /**
   * Adds a section only when every selected item is a database. One database gets the full menu,
   * and two or more get only a plural drop item. getSelectedDatabases returns an empty list for a
   * mixed selection, so nothing is added then.
   */
  private void buildDatabaseMenu() {
    List list = getSelectedDatabases();
    if(list.size() == 1) {
      AcceleratorMenuItem item1 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
      item1.setText("Open Inte&lliShell");
      item1.setImage(ImageCache.getImage("/t3/utils/fc/16x16/intellishell_gt.png"));
      item1.setAccelerator(SWT.MOD1+'L');
      item1.addSelectionListener(new NewSelectionListener(this));
      new MenuItem(contextMenu, SWT.SEPARATOR);
      AcceleratorMenuItem item2 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item2.applyBlankImage();
      item2.setText("&Add Database...");
      item2.addSelectionListener(new ExpandAllSelectionListener(this));
      AcceleratorMenuItem item3 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
      item3.applyBlankImage();
      item3.setText("&Copy Collections");
      item3.setAccelerator(SWT.MOD1 + 'C');
      item3.addSelectionListener(new SelectAllSelectionListener(this));
      AcceleratorMenuItem item4 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
      item4.applyBlankImage();
      // The paste label uses the number of marked collections, or the fixed value 100 when a
      // database is marked instead. It stays 0 when nothing is marked, and the item is then
      // disabled.
      int cnt = 0;
      if(canPasteCollections()) cnt = copiedCollections.size();
      else if(canPasteDatabase()) {
        cnt = 100;
      }
      item4.setText("&Paste " + TextUtils.pluralize("Collection", cnt));
      item4.setAccelerator(SWT.MOD1 + 'V');
      item4.setEnabled(canPasteCollections() || canPasteDatabase());
      item4.addSelectionListener(new PasteSelectionListener2(this));
      AcceleratorMenuItem item5 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
      item5.applyBlankImage();
      item5.setText("&Export Collections...");
      item5.addSelectionListener(new CopySelectionListener2(this));
      AcceleratorMenuItem item6 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
      item6.applyBlankImage();
      item6.setText("&Import Collections...");
      item6.addSelectionListener(new NewItemListener(this));
      AcceleratorMenuItem item7 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item7.applyBlankImage();
      item7.setText("&Drop Database");
      item7.setAccelerator(SWT.DEL);
      item7.addSelectionListener(new OpenDocumentListener2(this));
      new MenuItem(contextMenu, SWT.SEPARATOR);
      AcceleratorMenuItem item8 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item8.applyBlankImage();
      item8.setText("Add &Collection...");
      item8.addSelectionListener(new SaveListener(this));
      AcceleratorMenuItem item9 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item9.applyBlankImage();
      item9.setText("Add GridFS &Bucket...");
      item9.addSelectionListener(new SaveAllListener(this));
      new MenuItem(contextMenu, SWT.SEPARATOR);
      AcceleratorMenuItem item10 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item10.applyBlankImage();
      item10.setText("Manage &Users");
      item10.addSelectionListener(new ReadListener(this));
      AcceleratorMenuItem item11 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item11.applyBlankImage();
      item11.setText("Ma&nage Roles");
      item11.addSelectionListener(new ExecuteListener(this));
      new MenuItem(contextMenu, SWT.SEPARATOR);
      AcceleratorMenuItem item12 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item12.setText("S&how DB Statistics");
      item12.applyBlankImage();
      item12.addSelectionListener(new StopListener(this));
      AcceleratorMenuItem item13 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item13.setText("Show Collection S&tatistics");
      item13.applyBlankImage();
      item13.addSelectionListener(new ExplainListener(this));
      AcceleratorMenuItem item14 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item14.setText("Open Task M&onitor");
      item14.applyBlankImage();
      item14.addSelectionListener(new ProfileListener(this));
      // Inserts the Server Info cascade submenu at this point, between the task monitor entry and
      // the refresh entry.
      buildServerInfoMenu();
      new MenuItem(contextMenu, SWT.SEPARATOR);
      AcceleratorMenuItem item16 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
      item16.setText("Refres&h Selected Item");
      item16.applyBlankImage();
      item16.setAccelerator(SWT.MOD1 + 'R');
      item16.addSelectionListener(new EditItemListener(this));
    } else if(list.size() > 1) {
      AcceleratorMenuItem item7 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item7.applyBlankImage();
      item7.setText("&Drop Databases");
      item7.setAccelerator(SWT.DEL);
      item7.addSelectionListener(new PanelSaveSelectionAdapter(this));
      new MenuItem(contextMenu, SWT.SEPARATOR);
    }
  }

  /**
   * Uses getSelectedCollections, whose list leaves out loading collections and is empty unless
   * every selected item is a collection. A list of size 1 builds the single-collection menu, for
   * example when two are selected and one is still loading. Larger lists build the plural menu.
   */
  private void buildCollectionMenu() {
    Tuple t = getSelectedCollections();
    if(((List)t.first).size() == 0) {
      return;
    }

    if(((List)t.first).size() == 1) {
      // GridFS collections get raw view and raw import/export entries in place of the regular
      // view, aggregation and import items; the entries after this branch are shared by both
      // kinds.
      if(((CollectionNode) ((List)t.first).get(0)).isGridFsFile()) {
        AcceleratorMenuItem item1 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
        item1.setText("&Open GridFS View");
        item1.applyBlankImage();
        item1.addSelectionListener(new PanelRunSelectionAdapter(this));
        AcceleratorMenuItem item2 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
        item2.applyBlankImage();
        item2.setText("Open (Raw) Collection Vie&w");
        item2.addSelectionListener(new PanelCutSelectionAdapter(this));
        AcceleratorMenuItem item3 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
        item3.applyBlankImage();
        item3.setText("Open (Raw) Collection &View...");
        item3.addSelectionListener(new PanelPasteSelectionAdapter(this));
        AcceleratorMenuItem item4 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
        item4.setText("Open Inte&lliShell");
        item4.setImage(ImageCache.getImage("/t3/utils/fc/16x16/intellishell_gt.png"));
        item4.setAccelerator(SWT.MOD1 + 'L');
        item4.addSelectionListener(new PanelCommitSelectionAdapter(this));
        new MenuItem(contextMenu, SWT.SEPARATOR);
        AcceleratorMenuItem item5 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
        item5.applyBlankImage();
        item5.setText("&Export (Raw) Collection...");
        item5.addSelectionListener(new PanelUndoSelectionAdapter(this));
        AcceleratorMenuItem item6 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
        item6.applyBlankImage();
        item6.setText("&Import (Raw)...");
        item6.addSelectionListener(new PanelRedoSelectionAdapter(this));
      } else {
        AcceleratorMenuItem item1 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
        item1.applyBlankImage();
        item1.setText("&Open Collection View");
        item1.addSelectionListener(new PanelSortSelectionAdapter(this));
        item1.setAccelerator(SWT.CR);
        // For a regular collection this entry is the menu's default item and carries the Enter
        // accelerator.
        contextMenu.setDefaultItem(item1);
        AcceleratorMenuItem item2 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
        item2.applyBlankImage();
        item2.setText("Open Collection &View...");
        item2.addSelectionListener(new PanelFilterSelectionAdapter(this));
        AcceleratorMenuItem item3 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
        item3.setText("Open &Aggregation Screen");
        item3.setImage(ImageCache.getImage("/t3/utils/fc/16x16/aggregation.png"));
        item3.setAccelerator(SWT.F4);
        item3.addSelectionListener(new PanelLimitSelectionAdapter(this));
        MenuItem item4 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
        item4.setText("Open Inte&lliShell");
        item4.setImage(ImageCache.getImage("/t3/utils/fc/16x16/intellishell_gt.png"));
        item4.setAccelerator(SWT.MOD1 + 'L');
        item4.addSelectionListener(new PanelStopSelectionAdapter(this));
        new MenuItem(contextMenu, SWT.SEPARATOR);
        AcceleratorMenuItem item5 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
        item5.applyBlankImage();
        item5.setText("&Export Collection...");
        item5.addSelectionListener(new PanelRowsSelectionAdapter(this));
        AcceleratorMenuItem item6 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
        item6.setText("&Import Documents...");
        item6.applyBlankImage();
        item6.addSelectionListener(new PanelFindSelectionAdapter(this));
      }
      AcceleratorMenuItem ix1 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
      ix1.applyBlankImage();
      ix1.setText("&Copy Collection");
      ix1.setAccelerator(SWT.MOD1 + 'C');
      ix1.addSelectionListener(new PanelCloseSelectionAdapter(this));
      new MenuItem(contextMenu, SWT.SEPARATOR);
      AcceleratorMenuItem ix2 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      ix2.setText("Rena&me Collection...");
      ix2.applyBlankImage();
      ix2.addSelectionListener(new ExpandAllListener(this));
      AcceleratorMenuItem ix3 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      ix3.setText("C&lear Collection");
      ix3.applyBlankImage();
      ix3.addSelectionListener(new CollapseAllListener(this));
      AcceleratorMenuItem ix4 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      ix4.setText("D&rop Collection");
      ix4.applyBlankImage();
      ix4.setAccelerator(SWT.DEL);
      ix4.addSelectionListener(new RefreshListener2(this));
      new MenuItem(contextMenu, SWT.SEPARATOR);
      AcceleratorMenuItem ix5 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      ix5.setText("Add Inde&x...");
      ix5.applyBlankImage();
      // Add Index is disabled when the collection reports isSystemIndexes.
      ix5.setEnabled(!((CollectionNode)((List)t.first).get(0)).isSystemIndexes());
      ix5.addSelectionListener(new FirstPageListener(this));
      new MenuItem(contextMenu, SWT.SEPARATOR);
      AcceleratorMenuItem ix6 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      ix6.setText("S&how Statistics");
      ix6.applyBlankImage();
      ix6.addSelectionListener(new LastPageListener(this));
      new MenuItem(contextMenu, SWT.SEPARATOR);
      AcceleratorMenuItem ix7 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
      ix7.setText("Refres&h Selected Item");
      ix7.applyBlankImage();
      ix7.setAccelerator(SWT.MOD1 + 'R');
      ix7.addSelectionListener(new ExpandSelectionListener(this));
    } else {
      // Copy and export are offered only when every selected collection belongs to the same
      // database; clear and drop are offered either way.
      if((Boolean)t.second) {
        AcceleratorMenuItem item3 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
        item3.applyBlankImage();
        item3.setText("&Copy Collections");
        item3.setAccelerator(SWT.MOD1 + 'C');
        item3.addSelectionListener(new CopyListener(this));
        AcceleratorMenuItem item4 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
        item4.applyBlankImage();
        item4.setText("&Export Collections...");
        item4.addSelectionListener(new CutListener(this));
        new MenuItem(contextMenu, SWT.SEPARATOR);
      }
      AcceleratorMenuItem item5 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item5.setText("C&lear Collections");
      item5.applyBlankImage();
      item5.addSelectionListener(new ReloadListener2(this));
      AcceleratorMenuItem item6 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item6.setText("&Drop Collections");
      item6.applyBlankImage();
      item6.setAccelerator(SWT.DEL);
      item6.addSelectionListener(new ExportSelectionListener(this));
      new MenuItem(contextMenu, SWT.SEPARATOR);
    }
  }

  /**
   * Only a single selected server gets entries; several servers or a mixed selection add nothing.
   */
  private void buildConnectionMenu() {
    List list = getSelectedConnections();
    if(list.size() == 1) {
      buildServerInfoMenu();
      new MenuItem(contextMenu, SWT.SEPARATOR);
      MenuItem item2 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
      item2.setText("Open Inte&lliShell");
      item2.setImage(ImageCache.getImage("/t3/utils/fc/16x16/intellishell_gt.png"));
      item2.setAccelerator(SWT.MOD1 + 'L');
      item2.addSelectionListener(new CloseSelectionListener(this));
      new MenuItem(contextMenu, SWT.SEPARATOR);

      AcceleratorMenuItem item3 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item3.setText("&Add Database...");
      item3.applyBlankImage();
      item3.addSelectionListener(new ExpandSelectionListener2(this));
      new MenuItem(contextMenu, SWT.SEPARATOR);
      AcceleratorMenuItem ix7 = new AcceleratorMenuItem(contextMenu, SWT.NONE);
      ix7.setText("Refres&h Selected Item");
      ix7.applyBlankImage();
      ix7.setAccelerator(SWT.MOD1 + 'R');
      ix7.addSelectionListener(new OpenSelectionListener(this));
    }
  }

  /**
   * getSelectedIndexes returns an empty list unless every selected item is an index. For one index
   * with isIdIndex true, modify and drop are disabled and Show Properties becomes the default
   * item; otherwise Modify is the default. For several indexes, drop is disabled if any of them is
   * an id index. A separator is appended even when the list is empty.
   */
  private void buildIndexMenu() {
    Tuple collectionTuple = getSelectedIndexes();
    List list = (List)collectionTuple.first;
    if(list.size() == 1) {
      AcceleratorMenuItem item1 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item1.setText("&Modify Index...");
      item1.applyBlankImage();
      item1.setEnabled(!((IndexNode)list.get(0)).isIdIndex());
      item1.addSelectionListener(new ExtractSelectionListener(this));
      AcceleratorMenuItem item2 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item2.setText("&Show Properties");
      item2.applyBlankImage();
      item2.addSelectionListener(new DeleteSelectionListener(this));
      new MenuItem(contextMenu, SWT.SEPARATOR);
      AcceleratorMenuItem item3 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item3.setText("&Drop Index");
      item3.setAccelerator(SWT.DEL);
      item3.applyBlankImage();
      item3.setEnabled(!((IndexNode)list.get(0)).isIdIndex());
      item3.addSelectionListener(new CollapseSelectionListener(this));
      if(((IndexNode)list.get(0)).isIdIndex()) {
        contextMenu.setDefaultItem(item2);
      } else {
        contextMenu.setDefaultItem(item1);
      }
    } else if(list.size() > 1) {
      AcceleratorMenuItem item2 = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      item2.setText("&Drop Indices");
      item2.setAccelerator(SWT.DEL);
      item2.applyBlankImage();
      item2.setEnabled(!hasSystemIndex(list));
      item2.addSelectionListener(new CollapseAllSelectionListener(this));
    }
    new MenuItem(contextMenu, SWT.SEPARATOR);
  }

  /**
   * Disposes every existing item first, so each build starts from an empty menu. The section is
   * chosen by the first selected item's type, and each builder then checks the whole selection. A
   * mixed selection, such as a collection plus a database, therefore adds no section.
   */
  @Override
  protected void populateMenu() {
    for (MenuItem mi : contextMenu.getItems()) {
      mi.dispose();
    }

    TreeItem[] items = tree.getSelection();
    if (items == null || items.length == 0) {
      return;
    }

    Object data = items[0].getData();

    if (data instanceof CollectionNode) {
      buildCollectionMenu();
    } else if (data instanceof DatabaseNode) {
      buildDatabaseMenu();
    } else if (data instanceof ServerNode) {
      buildConnectionMenu();
    } else if (data instanceof IndexNode) {
      buildIndexMenu();
    }

    // Refresh All is appended for any non-empty selection, whatever the node type, and its
    // listener gets the selection array captured now.
    AcceleratorMenuItem refreshAll = new AcceleratorMenuItem(contextMenu, SWT.NONE);
    refreshAll.setText("&Refresh All");
    refreshAll.applyBlankImage();
    refreshAll.setAccelerator(SWT.MOD1 + SWT.MOD2 + 'R');
    refreshAll.addSelectionListener(new ItemOpenSelectionListener(this, items));

    // Disconnect option
    if(items.length == 1) {
      // Offered only for a single selected item; its listener gets the same captured array.
      AcceleratorMenuItem disconnect = new AcceleratorMenuItem(contextMenu, SWT.NONE);
      disconnect.setText("Disconnect");
      disconnect.applyBlankImage();
      disconnect.addSelectionListener(new DisconnectSelectionListener(this, items));
    }
  }

  /**
   * Resolves the connection for the first selected item by walking up its parents (index to
   * collection to database to server) and passes it, with the node itself, to reconnect. Other
   * node types do nothing.
   */
  public void copyItemToClipboard() {
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length == 0) {
      return;
    }

    Object data = items[0].getData();

    if (data instanceof CollectionNode) {
      Connection2 client = ((CollectionNode) data).getDatabase().getParent().getConnection();
      mainWindow.connection.reconnect(client, data);
    } else if (data instanceof DatabaseNode) {
      Connection2 client = ((DatabaseNode) data).getParent().getConnection();
      mainWindow.connection.reconnect(client, data);
    } else if (data instanceof ServerNode) {
      Connection2 client = ((ServerNode) data).getConnection();
      mainWindow.connection.reconnect(client, data);
    } else if (data instanceof IndexNode) {
      Connection2 client = ((IndexNode) data).getParent().getDatabase().getParent().getConnection();
      mainWindow.connection.reconnect(client, data);
    }
  }

  /**
   * Adds a cascade item whose submenu, created on contextMenu, holds the status and build info
   * entries. Both the database menu and the server menu call it.
   */
  private void buildServerInfoMenu() {
    AcceleratorMenuItem item10 = new AcceleratorMenuItem(contextMenu, SWT.CASCADE);
    item10.setText("Show Server In&fo");
    item10.applyBlankImage();
    Menu m = new Menu(contextMenu);
    item10.setMenu(m);
    MenuItem m1 = new MenuItem(m, SWT.PUSH);
    m1.setText("Server Stat&us");
    m1.addSelectionListener(new RenameSelectionListener(this));
    MenuItem m2 = new MenuItem(m, SWT.PUSH);
    m2.setText("Server &Build Info");
    m2.addSelectionListener(new MoveSelectionListener(this));
  }

  /**
   * Returns a Tuple of the non-loading selected collections and a flag that is true when they all
   * share one DatabaseNode, compared by reference. An empty selection or any non-collection item
   * gives an empty list and false. Selecting A and B from one database and C from another gives
   * [A, B, C] with false. A loading collection is left out and does not affect the flag.
   */
  Tuple getSelectedCollections() {
    List list = new ArrayList();
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length == 0) {
      return new Tuple(list, false);
    }

    boolean ok = true;
    DatabaseNode current = null;
    for (TreeItem item : items) {
      if (!(item.getData() instanceof CollectionNode)) {
        list.clear();
        return new Tuple(list, false);
      }
      CollectionNode n = (CollectionNode) item.getData();
      if (!n.isLoading()) {
        list.add(n);
        if(current == null) {
          current = n.getDatabase();
        } else {
          if(current != n.getDatabase()) {
            ok = false;
          }
        }
      }
    }
    return new Tuple(list, ok);
  }

  /**
   * Mirrors getSelectedCollections for indexes; the flag is true only when every non-loading index
   * has the same parent collection.
   */
  Tuple getSelectedIndexes() {
    List list = new ArrayList();
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length == 0) {
      return new Tuple(list, false);
    }

    boolean ok = true;
    CollectionNode current = null;
    for (TreeItem item : items) {
      if (!(item.getData() instanceof IndexNode)) {
        list.clear();
        return new Tuple(list, false);
      }
      IndexNode n = (IndexNode) item.getData();
      if (!n.isLoading()) {
        list.add(n);
        if(current == null) {
          current = n.getParent();
        } else {
          if(current != n.getParent()) {
            ok = false;
          }
        }
      }
    }
    return new Tuple(list, ok);
  }

  /**
   * True when at least one index in the list has isIdIndex set; an empty list gives false.
   * Elements are cast to IndexNode, so the list must hold only indexes.
   */
  static boolean hasSystemIndex(List indexes) {
    for(IndexNode i: (List<IndexNode>)indexes) {
      if(i.isIdIndex()) return true;
    }
    return false;
  }

  /**
   * Returns all selected databases. An empty selection returns an empty list, and so does any item
   * that is not a database.
   */
  List getSelectedDatabases() {
    List list = new ArrayList();
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length == 0) {
      return list;
    }

    for (TreeItem item : items) {
      if (!(item.getData() instanceof DatabaseNode)) {
        list.clear();
        return list;
      }
      list.add(item.getData());
    }
    return list;
  }

  /**
   * Returns all selected servers, or an empty list for an empty selection or as soon as any item
   * is not a server.
   */
  List getSelectedConnections() {
    List list = new ArrayList();
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length == 0) {
      return list;
    }

    for (TreeItem item : items) {
      if (!(item.getData() instanceof ServerNode)) {
        list.clear();
        return list;
      }
      list.add(item.getData());
    }
    return list;
  }

  /**
   * Exports the selected collections as one batch, with all their names passed together. If
   * nothing usable is selected or the collections span several databases, the marked copy list is
   * cleared and nothing is exported. The connection and database name come from the first
   * collection.
   */
  final void copySelectedCollections() {
    Tuple t = getSelectedCollections();
    if(((List)t.first).size() == 0) {
      copiedCollections.clear();
      return;
    }
    if(!(Boolean)t.second) {
      copiedCollections.clear();
      return;
    }
    List names = new ArrayList();
    for(CollectionNode col: (List<CollectionNode>)t.first) {
      names.add(col.getName());
    }
    mainWindow.exportCollections(((List<CollectionNode>)t.first).get(0).getConnection(), ((List<CollectionNode>)t.first).get(0).getDatabaseName(), names);
  }

  /**
   * Replaces any pending copy with the selected collections; an empty selection leaves the
   * previous mark untouched. Every selected item must be a collection from one database. Otherwise
   * the list is cleared, and since copiedDatabase was already set to null, nothing is left to
   * paste. Unlike getSelectedCollections, loading collections are kept. The help dialog appears
   * only after a valid mark.
   */
  public void markCollectionsForCopy() {
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length == 0) {
      return;
    }

    copiedDatabase = null;
    copiedCollections.clear();
    DatabaseNode current = null;
    for (TreeItem item : items) {
      if (!(item.getData() instanceof CollectionNode)) {
        copiedCollections.clear();
        return;
      }
      CollectionNode n = (CollectionNode) item.getData();
      copiedCollections.add(n);
      if(current == null) {
        current = n.getDatabase();
      } else {
        if(current != n.getDatabase()) {
          copiedCollections.clear();
          return;
        }
      }
    }
    MessageBox.openRememberedMessageDialogTwoButtons(mainWindow.getShell(), "Copy Collections",
            "How to copy collections between databases:\n\nRight-click your target database, then choose \"Paste Collections\".",
            MessageDialog.INFORMATION, "copy_collections", IDialogConstants.OK_LABEL, true);
  }

  /**
   * Needs exactly one selected item. Any pending collection copy is dropped first. The node is
   * stored only if it is a database, and the help dialog is shown in either case.
   */
  public void markDatabaseForCopy() {
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length != 1) {
      return;
    }

    copiedCollections.clear();
    if (items[0].getData() instanceof DatabaseNode) {
      copiedDatabase = (DatabaseNode) items[0].getData();
    }
    MessageBox.openRememberedMessageDialogTwoButtons(mainWindow.getShell(), "Copy Collections",
            "How to copy collections between databases:\n\nRight-click your target database, then choose \"Paste Collections\".",
            MessageDialog.INFORMATION, "copy_collections", IDialogConstants.OK_LABEL, true);
  }

  /**
   * True while at least one collection is marked.
   */
  public boolean canPasteCollections() {
    return copiedCollections.size() > 0;
  }

  public boolean canPasteDatabase() {
    return copiedDatabase != null;
  }

  /**
   * Pastes the marked collections into the single selected database. With no marks, or with
   * anything other than one database selected, it does nothing. The marks are not cleared, so the
   * same collections can be pasted into several targets.
   */
  private void pasteCollections() {
    if(!canPasteCollections()) {
      return;
    }

    List list = getSelectedDatabases();
    if (list.size() != 1) {
      return;
    }

    mainWindow.copyCollections(copiedCollections, (DatabaseNode)list.get(0), false);
  }

  /**
   * Copies the marked database into the single selected database; it does nothing without a mark
   * or when the selected item is not a database. The mark is kept after the call.
   */
  public void pasteDatabase() {
    TreeItem[] items = tree.getSelection();
    if (items == null || items.length != 1) {
      return;
    }

    if(!canPasteDatabase()) {
      return;
    }

    if (items[0].getData() instanceof DatabaseNode) {
      DatabaseNode node = (DatabaseNode) items[0].getData();
      mainWindow.copyDatabase(copiedDatabase, node);
    }
  }

}
