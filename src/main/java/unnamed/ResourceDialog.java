/*
 * A modal, resizable dialog that edits a cloned Privilege. One tab picks the resource: a
 * database/collection namespace, the cluster, or any resource. The other tab moves actions between
 * an available table and an assigned table. setConnection and setResource must be called before
 * the dialog opens, because afterCreate reads the connection's database names and loadSelection
 * reads the copy. The small listener classes call back into moveToAssigned, moveToAvailable and
 * populateCollections and read the widget fields directly. On OK, saveSelection writes the chosen
 * resource into the copy, which getResource returns.
 */
package unnamed;

import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class ResourceDialog extends BaseDialog {


    /**
     * Source of the database and collection names in the combos. It is also passed to
     * listDatabases to get the full action list.
     */
    Connection2 connection;
    /**
     * refreshActionLists calls its listDatabases method to get every action the available table
     * may show.
     */
    UserService actionRepository;

    protected TabFolder tabFolder;
    protected TabItem resourceTab;
    protected TabItem actionsTab;

    /**
     * The working copy made in setResource. The dialog writes only to this object, and getResource
     * hands it back.
     */
    protected Privilege resource;
    //Resource tab controls
    Button anyResourceButton;
    /**
     * The three resource radio buttons sit in different parent composites, so SWT does not group
     * them; ResourceTypeListener keeps them exclusive.
     */
    Button databaseButton;
    Button clusterButton;
    Composite databaseGroup;
    Combo collectionCombo;
    Combo databaseCombo;
    //Actions tab controls
    TableViewer availableViewer;
    TableViewer assignedViewer;
    /**
     * Every action not in assignedList, rebuilt by refreshActionLists. The available table shows
     * this list.
     */
    List availableList;
    /**
     * Holds what the copy's getActions returned; the assigned table shows this list.
     */
    List assignedList;

    protected ResourceDialog(Shell parentShell, UserService repository) {
        super(parentShell);
        this.actionRepository = repository;

        // make the dialog resizable
        setBlockOnOpen(true);

        int resize = SWT.RESIZE;

        // APPLICATION_MODAL blocks the application's other windows while this one is open, and
        // RESIZE lets the user resize it.
        setShellStyle(SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE | resize);
    }

    public void setConnection(Connection2 connection) {
        this.connection = connection;
    }

    public void setResource(Privilege resource) {
        // Edits then go to the clone, not to the object passed in. assignedList is taken from the
        // clone.
        this.resource = (Privilege) resource.clone();
        this.assignedList = this.resource.getActions();
    }

    /**
     * Pushes the working copy into the widgets. The resource kind is tested in the order
     * anyResource, cluster, then namespace, and exactly one radio button is selected. Both action
     * tables are then filled.
     */
    private void loadSelection() {

        if (resource.getResource().isAnyResource()) {
            anyResourceButton.setSelection(true);
        } else if (resource.getResource().isCluster()) {
            clusterButton.setSelection(true);
        } else {
            databaseButton.setSelection(true);
            String db = resource.getResource().getDatabase();
            String coll = resource.getResource().getCollection();
            databaseCombo.setText(db);
            populateCollections(db);
            // The collection text is set only after populateCollections has refilled the list for
            // that database.
            collectionCombo.setText(coll);
        }
        // The database and collection controls are enabled only when the namespace radio is
        // selected.
        setEnabledRecursively(databaseGroup, databaseButton.getSelection());

        // assignedList must be in place before refreshActionLists, which subtracts it from the
        // full action list.
        assignedViewer.setInput(assignedList);
        assignedViewer.refresh(true);
        refreshActionLists();
    }

    /**
     * Reads the selected radio back into the copy. If neither anyResource nor cluster is selected,
     * the combo texts become a namespace, even when empty. For example, database "test" with
     * collection "" gives Resource.forNamespace("test", "").
     */
    private void saveSelection() {
        if (anyResourceButton.getSelection()) {
            resource.setResource(Resource.forAnyResource());
        } else if (clusterButton.getSelection()) {
            resource.setResource(Resource.forCluster());
        } else {
            resource.setResource(Resource.forNamespace(databaseCombo.getText(), collectionCombo.getText()));
        }
    }

    public Privilege getResource() {
        return resource;
    }

    /**
     * Fills the database combo with an empty entry at index 0 followed by the connection's
     * database names, then loads the copy into the widgets. connection and resource must already
     * be set.
     */
    @Override
    protected void afterCreate() {
        databaseCombo.removeAll();
        databaseCombo.add("");
        for (String db : (List<String>) connection.getDatabaseNames()) {
            databaseCombo.add(db);
        }
        loadSelection();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        // The dialog area has a minimum size of 500 by 400 pixels and fills all space given to it.
        GridData gridData = new GridData(GridData.FILL_BOTH);
        gridData.minimumWidth = 500;
        gridData.minimumHeight = 400;
        composite.setLayoutData(gridData);

        composite.setLayout(GridLayoutFactory.fillDefaults()
                .extendedMargins(10,10,10,10)
                .numColumns(2).create());

        tabFolder = new TabFolder(composite, SWT.NONE);
        // The tab folder spans both grid columns and takes all spare space.
        tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

        resourceTab = new TabItem(tabFolder, SWT.NONE);
        resourceTab.setText("Resource");

        // Each TabItem must exist before its create method runs, because that method sets the
        // tab's control on the item.
        createResourceTab();

        actionsTab = new TabItem(tabFolder, SWT.NONE);
        actionsTab.setText("Actions");

        createActionsTab();

        composite.pack(true);
        return composite;
    }

    /**
     * Builds the resource tab. The first option is the database/collection radio, with its combos
     * indented 25 pixels. The cluster and anyResource radios follow, each with an information
     * icon.
     */
    private void createResourceTab() {

        Composite composite = new Composite(tabFolder, SWT.NONE);
        resourceTab.setControl(composite);

        composite.setLayout(GridLayoutFactory.fillDefaults().extendedMargins(10,10,10,10).numColumns(2).create());

        databaseButton = new Button(composite,SWT.RADIO);
        databaseButton.setLayoutData(GridDataFactory.fillDefaults()
                .span(2,1)
                .create());
        databaseButton.setText("Resource: Database/Collection");

        databaseGroup = new Composite(composite, SWT.NONE);
        databaseGroup.setLayoutData(GridDataFactory.fillDefaults()
                .span(2,1)
                .grab(true,false)
                .create());
        databaseGroup.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).extendedMargins(25,0,0,0).create());

        Label dbLabel = new Label(databaseGroup,SWT.NONE);
        dbLabel.setText("Database:");

        databaseCombo = new Combo(databaseGroup,SWT.DROP_DOWN);
        databaseCombo.setLayoutData(GridDataFactory.fillDefaults()
                .grab(true,false)
                .align(SWT.FILL,SWT.CENTER)
                .create());
        // Picking a database refills the collection combo through DatabaseComboListener2.
        databaseCombo.addSelectionListener(new DatabaseComboListener2(this));


        Label collLabel = new Label(databaseGroup,SWT.NONE);
        collLabel.setText("Collection:");

        collectionCombo = new Combo(databaseGroup,SWT.DROP_DOWN);
        collectionCombo.setLayoutData(GridDataFactory.fillDefaults()
                .grab(true,false)
                .align(SWT.FILL,SWT.CENTER)
                .create());


        Composite clusterContainer = new Composite(composite, SWT.NONE);
        clusterContainer.setLayoutData(GridDataFactory.fillDefaults()
                .span(2,1)
                .create());
        // Two columns: the radio button, then its 20 by 20 information icon.
        clusterContainer.setLayout(PopupHelper.createZeroMarginLayout(2));


        clusterButton = new Button(clusterContainer,SWT.RADIO);
        clusterButton.setText("Resource: Cluster");

        Label clusterInfoLabel = PopupHelper.createPlainLabel(clusterContainer);
        clusterInfoLabel.setLayoutData(GridDataFactory.fillDefaults()
                .hint(20,20)
                .create());
        clusterInfoLabel.setAlignment(SWT.CENTER);
        clusterInfoLabel.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
        // Clicking the icon opens a popup explaining the Cluster resource.
        clusterInfoLabel.addMouseListener(new ClusterInfoListener(this, clusterInfoLabel));

        Composite anyResourceContainer = new Composite(composite, SWT.NONE);
        anyResourceContainer.setLayoutData(GridDataFactory.fillDefaults()
                .span(2,1)
                .create());
        anyResourceContainer.setLayout(PopupHelper.createZeroMarginLayout(2));

        anyResourceButton = new Button(anyResourceContainer,SWT.RADIO);
        anyResourceButton.setText("Resource: Any Resource (anyResource)");

        Label anyResourceInfoLabel = PopupHelper.createPlainLabel(anyResourceContainer);
        anyResourceInfoLabel.setLayoutData(GridDataFactory.fillDefaults()
                .hint(20,20)
                .create());
        anyResourceInfoLabel.setAlignment(SWT.CENTER);
        anyResourceInfoLabel.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
        // Clicking the icon opens a popup warning about anyResource.
        anyResourceInfoLabel.addMouseListener(new AnyResourceInfoListener(this, anyResourceInfoLabel));

        // One shared listener serves all three radios. Because they have different parents, it
        // clears the other two by hand and toggles the database group.
        ResourceTypeListener typeListener = new ResourceTypeListener(this);

        databaseButton.addSelectionListener(typeListener);
        clusterButton.addSelectionListener(typeListener);
        anyResourceButton.addSelectionListener(typeListener);
    }

    /**
     * Clears the collection combo and adds an empty first entry, then the connection's collection
     * names for that database. A null list leaves only the empty entry.
     */
    final void populateCollections(String database)
    {
        collectionCombo.removeAll();
        collectionCombo.add("");
        List collections = connection.getOrLoadCollectionNames(database,true,null);
        if (null != collections) {
            for (String collection : (List<String>) collections) {
                collectionCombo.add(collection);
            }
        }
    }

    /**
     * Builds the actions tab as a three-column grid: the available table, the ">" and "<" buttons,
     * and the assigned table. Below them sit a separator and a read-only description box.
     * ActionDetailsListener fills that box from the selection in either table.
     */
    private void createActionsTab() {

        Composite composite = new Composite(tabFolder, SWT.NONE);
        actionsTab.setControl(composite);

        composite.setLayout(GridLayoutFactory.fillDefaults().extendedMargins(10,10,10,10).numColumns(3).create());

        Label availableLabel = new Label(composite,SWT.NONE);
        availableLabel.setText("Available Actions:");

        // The empty label fills the middle column so the two headings sit above their tables.
        Label filler = new Label(composite,SWT.NONE);

        Label assignedLabel = new Label(composite,SWT.NONE);
        assignedLabel.setText("Assigned Actions:");

        availableViewer = createActionViewer(composite);
        // An open event on an available row assigns it, like the ">" button.
        availableViewer.addOpenListener(new AssignOpenListener(this));

        Composite middleComposite = new Composite(composite, SWT.NONE);
        middleComposite.setLayoutData(GridDataFactory.fillDefaults()
                .grab(false,true)
                .align(SWT.CENTER,SWT.CENTER)
                .create());
        middleComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).create());

        Button assignButton = new Button(middleComposite, SWT.PUSH);
        assignButton.setLayoutData(GridDataFactory.fillDefaults()
                .align(SWT.FILL,SWT.CENTER)
                .create());
        assignButton.setText(">");
        assignButton.addSelectionListener(new AssignListener(this));

        Button unassignButton = new Button(middleComposite, SWT.PUSH);
        unassignButton.setLayoutData(GridDataFactory.fillDefaults()
                .align(SWT.FILL,SWT.CENTER)
                .create());
        unassignButton.setText("   <   ");
        unassignButton.addSelectionListener(new UnassignListener(this));

        assignedViewer = createActionViewer(composite);
        // An open event on an assigned row moves it back, like the "<" button.
        assignedViewer.addOpenListener(new UnassignOpenListener(this));

        Label horizSeparator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
        horizSeparator.setLayoutData(GridDataFactory.fillDefaults().span(3,1).create());

        Text descText = new Text(composite, SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
        descText.setLayoutData(GridDataFactory.fillDefaults()
                .span(3,1)
                .hint(0,3*descText.getLineHeight())
                .create());

        ActionDetailsListener actionListener = new ActionDetailsListener(this,descText);

        availableViewer.addSelectionChangedListener(actionListener);
        assignedViewer.addSelectionChangedListener(actionListener);
    }

    /**
     * Moves each selected assigned action into availableList and out of assignedList, skipping any
     * that availableList already holds. An empty selection returns at once. For example, selecting
     * two actions that are both absent from availableList moves both and then refreshes both
     * tables.
     */
    final void moveToAvailable() {
        IStructuredSelection selection = (IStructuredSelection) assignedViewer.getSelection();
        if (selection.size() == 0)
            return;

        for (ActionInfo selected : (List<ActionInfo>) selection.toList()) {
            if (!availableList.contains(selected)) {
                availableList.add(selected);
                assignedList.remove(selected);
            }
        }
        // Only the table that gained rows is refreshed with label updates; the other only drops
        // rows.
        assignedViewer.refresh(false);
        availableViewer.refresh(true);
    }

    /**
     * Mirror of moveToAvailable. Each selected available action is added to assignedList and
     * removed from availableList unless assignedList already has it.
     */
    final void moveToAssigned()
    {
        IStructuredSelection selection = (IStructuredSelection) availableViewer.getSelection();
        if (selection.size() == 0) {
            return;
        }

        for (ActionInfo selected : (List<ActionInfo>) selection.toList()) {
            if (!assignedList.contains(selected)) {
                assignedList.add(selected);
                availableList.remove(selected);
            }
        }
        assignedViewer.refresh(true);
        availableViewer.refresh(false);
    }

    /**
     * Creates a header-less, multi-select, single-column table inside its own composite. A
     * TableColumnLayout with weight 1 stretches the one column to the full width. Rows are sorted
     * by their label through ViewerSorter, and the input List is read by ArrayContentProvider.
     */
    protected TableViewer createActionViewer(Composite parent)
    {
        // Create the actions table
        Composite tableContainer = new Composite(parent, SWT.NONE);
        // The table needs a container of its own because TableColumnLayout is set on the table's
        // parent.
        tableContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Table connectionTable = new Table(tableContainer, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        connectionTable.setHeaderVisible(false);
        connectionTable.setLinesVisible(false);

        TableColumn actionsColumn = new TableColumn(connectionTable, SWT.NONE);

        TableColumnLayout tableLayout = new TableColumnLayout();
        tableLayout.setColumnData(actionsColumn, new ColumnWeightData(1));
        tableContainer.setLayout(tableLayout);

        ExtendedTableViewer viewer = new ExtendedTableViewer(connectionTable);
        new TableViewerColumn(viewer, actionsColumn);
        viewer.setLabelProvider(new ActionLabelProvider(this));

        viewer.setSorter(new ViewerSorter());
        viewer.setContentProvider(new ArrayContentProvider());

        // on macOS the table is packed and laid out again
        if (OperatingSystem.isMac()) {
            connectionTable.pack();
            connectionTable.getParent().redraw();
            // The layout is queued with asyncExec, so it runs after the current setup code has
            // returned.
            connectionTable.getDisplay().asyncExec(() -> connectionTable.getParent().layout(true, true));
        }

        return viewer;
    }

    /**
     * Takes the full action list from actionRepository and removes every assigned action from it;
     * the result becomes availableList. For example, all = [find, insert, remove] with assigned =
     * [insert] gives available = [find, remove].
     */
    private void refreshActionLists()
    {
        List allActions = actionRepository.listDatabases(connection);
        allActions.removeAll(assignedList);
        availableList = allActions;

        availableViewer.setInput(availableList);
        availableViewer.refresh(true);
    }

    @Override
    protected void okPressed() {
        // The radio and combo state is read while the widgets still exist, before the base OK
        // handling runs.
        saveSelection();
        super.okPressed();
    }

}
