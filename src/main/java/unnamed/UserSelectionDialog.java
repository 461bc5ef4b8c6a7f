/*
 * Lets the user pick one or more database users, either by typing a name or by choosing rows from
 * a table. Changing the database combo calls loadUsers. loadUsers serves the users from
 * usersCache, or else asks the user service to load them, handing it a loaded callback, an error
 * callback and an executor that posts work to the display. The loaded callback fills the cache and
 * the table. okPressed gathers the typed name and the selected rows into selectedUsers, which
 * callers read through getSelectedUsers. afterCreate loads the initial database and focuses the
 * name field, so it relies on the widgets already existing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class UserSelectionDialog extends BaseDialog {

  /**
   * The service that loads users and reports back through the callbacks passed in loadUsers.
   */
  protected UserService userLoader;
  /**
   * Supplies the database names for the combo and is passed to every user load.
   */
  protected Connection2 databaseSource;
  /**
   * Preselected in the combo and loaded first by afterCreate.
   */
  protected String initialDatabase;
  /**
   * Holds the users per database name and is filled only by the loaded callback. A failed load
   * stores nothing, so that database is requested again next time.
   */
  protected HashMap<String, List<User>> usersCache = new HashMap<String, List<User>>();
  /**
   * okPressed appends to this list without a duplicate check, so a name that is both typed and
   * selected appears twice.
   */
  protected List<User> selectedUsers = new ArrayList<User>();

  // views
  protected Text userNameField;
  protected Label userNameLabel;
  protected Label userListLabel;
  /**
   * Package-visible so the combo listener and the loaded callback can read the chosen database.
   */
  Combo databaseCombo;
  /**
   * Package-visible so the callbacks can check whether the dialog has been disposed before
   * touching it.
   */
  Table userTable;
  private TableViewer userViewer;

  /**
   * Creates a new user selection dialog using a user loader object, a database source, and an
   * initial database.
   *
   * @param skyShell the shell
   * @param userLoader the user loader
   * @param source the source
   * @param initialDatabase the initial database
   */
  public UserSelectionDialog(Shell skyShell, UserService userLoader, Connection2 source, String initialDatabase) {
    super(skyShell);
    this.userLoader = userLoader;
    this.databaseSource = source;
    this.initialDatabase = initialDatabase;
    setTitle2("Choose User(s)");
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite contents = (Composite) super.createDialogArea(parent);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.widthHint = 450;
    // The height is two thirds of the current shell height; for example, a 600-pixel shell gives
    // 400.
    gridData.heightHint = getShell().getSize().y * 2 / 3;
    contents.setLayoutData(gridData);

    Label label = new Label(contents, SWT.NONE);
    label.setText("Select database where users are defined");

    databaseCombo = new Combo(contents, SWT.DROP_DOWN | SWT.READ_ONLY);
    databaseCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    databaseCombo.setText(initialDatabase);
    // i tracks the index of each added name, so the item equal to initialDatabase is the one
    // selected; if no name matches, no item is selected.
    int i = 0;
    for (String name : databaseSource.getDatabaseNames()) {
      databaseCombo.add(name);
      if (name.equals(initialDatabase)) {
        databaseCombo.select(i);
      }
      ++i;
    }

    // The listener is added after the list is filled, and a programmatic select fires no selection
    // event, so afterCreate starts the first load itself.
    databaseCombo.addSelectionListener(new DatabaseComboListener(this));

    userNameLabel = new Label(contents, SWT.NONE);
    userNameLabel.setText("Enter user name:");

    userNameField = new Text(contents, SWT.BORDER);
    userNameField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    // Enter in the name field confirms the dialog straight away.
    userNameField.addKeyListener(new UserNameEnterListener(this));

    userListLabel = new Label(contents, SWT.NONE);
    userListLabel.setText("Or choose user(s):");

    Composite tableComposite = new Composite(contents, SWT.NONE);
    tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    userTable = new Table(tableComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
    userTable.setHeaderVisible(false);
    userTable.setLinesVisible(false);
    // Enter and double-click in the table also confirm through okPressed.
    userTable.addKeyListener(new UserTableEnterListener(this));
    userTable.addMouseListener(new UserTableDoubleClickListener(this));
    TableColumn column = new TableColumn(userTable, SWT.NONE);
    TableColumnLayout tableColumnLayout = new TableColumnLayout();
    // A single weighted column takes the whole table width.
    tableColumnLayout.setColumnData(column, new ColumnWeightData(1));
    tableComposite.setLayout(tableColumnLayout);
    userViewer = new TableViewer(userTable);
    // Ties the only SWT column to the viewer so the label provider renders its cells.
    new TableViewerColumn(userViewer, column);
    userViewer.setLabelProvider(new UserChooserLabelProvider(this));
    // The default sorter orders rows by their label text, that is name @ database.
    userViewer.setSorter(new ViewerSorter());
    // ArrayContentProvider accepts the List inputs that showCachedUsers and loadUsers set.
    userViewer.setContentProvider(new ArrayContentProvider());

    // On Mac, asyncExec defers the full re-layout of the table's parent until after the current
    // event has finished.
    if (OperatingSystem.isMac()) {
      // on Mac, pack the table and lay out its parent again later
      userTable.pack();
      userTable.getParent().redraw();
      userTable.getDisplay().asyncExec(new Runnable() {
        @Override
        public void run() {
          userTable.getParent().layout(true, true);
        }
      });
    }
    return contents;
  }

  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    // OK is labelled Add and is the default button.
    createButton(parent, IDialogConstants.OK_ID, "Add", true);
    createButton(parent, IDialogConstants.CANCEL_ID, "Cancel", false);
  }

  @Override
  protected void okPressed() {
    // A typed name becomes a new User in the database shown in the combo, whether or not that user
    // appears in the loaded list.
    if (!userNameField.getText().isEmpty()) {
      selectedUsers.add(new User(userNameField.getText(), databaseCombo.getText()));
    }

    // for multi selection: add all selected users as well
    // (the items will contain user objects as data)
    TableItem[] items = userTable.getSelection();
    // Only rows whose data is a User are added; both typed and selected users are kept.
    if (items != null) {
      for (TableItem item : items) {
        if (item.getData() instanceof User) {
          selectedUsers.add((User) item.getData());
        }
      }
    }
    // The base implementation is called last, so selectedUsers is complete before the dialog
    // closes.
    super.okPressed();
  }

  @Override
  protected void afterCreate() {
    // After the first load starts, focus goes to the name field so the user can type at once.
    loadUsers(initialDatabase);
    userNameField.setFocus();
  }

  /**
   * Shows the cached users of the given database in the table.
   */
  protected void showCachedUsers(String database) {
    userViewer.setInput(usersCache.get(database));
  }

  /**
   * @return the selectedUsers
   */
  public List getSelectedUsers() {
    // Returns the dialog's own list rather than a copy, so callers see any later additions.
    return selectedUsers;
  }

  /**
   * Shows the users of the given database, loading them if they are not cached
   *
   * @param databaseKey the database key to load from
   */
  public void loadUsers(final String databaseKey) {
    // A cached database is shown at once, with no service call.
    if (usersCache.containsKey(databaseKey)) {
      showCachedUsers(databaseKey);
      return;
    }

    // clear the list until the users are loaded
    userViewer.setInput(new ArrayList());

    // The display is captured here so the executor can post callbacks back to it later.
    Display display = getShell().getDisplay();
    // Both callbacks keep databaseKey, so a late result is still filed under the database it was
    // requested for, even if the combo has changed since.
    userLoader.loadUsers(databaseSource,
        databaseKey,
        new UsersLoadedCallback(this, databaseKey), 
        new UsersLoadErrorCallback(this, databaseKey), new UiThreadExecutor() {
          @Override
          public void asyncExecOnUiThread(Runnable runnable) {
            display.asyncExec(runnable);
          }
        });
  }

}
