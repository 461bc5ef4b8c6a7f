/*
 * Builds and runs the application's main SWT window: a menu bar, a toolbar, a notification bar,
 * and a split area with the explorer tree and an operations panel on the left and a tab folder of
 * work panels on the right. Many menu and toolbar items start disabled; updateMenuState and the
 * set*State methods switch them according to the type of panel in the selected tab. Actions from
 * the tree, menus and dialogs either open tabs (collection, GridFS, index, users, roles,
 * statistics, shell, aggregation) or build ProgressTask trees on the TaskManager, submit them and
 * show the operations panel. The connection field must be set through setConnection before most
 * actions run and before the startup connect posted by open executes. Callbacks from
 * collection-name loads pass their widget work to the UI thread with asyncExec.
 */
package unnamed;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.net.UrlEscapers;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.pmw.tinylog.Logger;

import t3.utils.gui.osx.CocoaUIEnhancer;

/**
 * Main app window.
 *
 */
public class MainWindow implements NotificationHost {
    /**
     * The top-level window. Every menu, the toolbar and the split panes are created on it, and
     * most public methods return early once it is disposed.
     */
    final Shell shell;
    /**
     * Set from outside through setConnection. The constructor never assigns it, so it is null
     * while initLayout runs. Many tree and database actions delegate to it.
     */
    public ConnectionView connection;
    /**
     * Created in createOperationsPane. The import, export and copy methods create and submit their
     * tasks here, and its change listener keeps the collapsed bar's title in step with the running
     * count.
     */
    public TaskManager operations;

    /**
     * Toolbar and tree images are looked up once in the constructor through ImageCache. Only the
     * window icons in windowIcons are created directly with createImage.
     */
    final Image serverImage;
    final Image connectImage;
    final Image databaseImage;
    final Image collectionImage;
    final Image findImage;
    final Image importImage;
    final Image exportImage;
    final Image aggregationImage;
    final Image intelliShellImage;
    final Image usersImage;
    final Image rolesImage;
    final Image feedbackImage;
    final Image runImage;

    /**
     * Raw list holding the seven window icon images, 16 to 256 pixels, added in the constructor in
     * ascending size. Index 0 is the 16-pixel icon.
     */
    final List windowIcons;

    MenuItem helpLicenseItem;

    /**
     * Menu items are kept as fields so the set*Enabled methods can switch them after the menus are
     * built.
     */
    private AcceleratorMenuItem connectItem;
    private AcceleratorMenuItem quickConnectItem;
    private AcceleratorMenuItem addDatabaseItem;
    private AcceleratorMenuItem aggregationItem;
    private AcceleratorMenuItem intelliShellItem;
    private AcceleratorMenuItem openScriptItem;
    private AcceleratorMenuItem saveScriptItem;
    private AcceleratorMenuItem saveScriptAsItem;
    private MenuItem serverStatusItem;
    private MenuItem serverBuildInfoItem;

    AcceleratorMenuItem addCollectionItem;
    AcceleratorMenuItem openCollectionItem;
    AcceleratorMenuItem queryBuilderItem;
    protected AcceleratorMenuItem addDocumentItem;
    AcceleratorMenuItem modifyIndexItem;
    AcceleratorMenuItem openGridFsItem;

    /**
     * View-menu items whose enabled state the set*State methods write directly, each guarded by an
     * isDisposed check.
     */
    protected AcceleratorMenuItem refreshViewItem;
    protected AcceleratorMenuItem treeViewItem;
    protected AcceleratorMenuItem textViewItem;
    protected AcceleratorMenuItem jsonViewItem;
    protected AcceleratorMenuItem closeTabItem;
    protected AcceleratorMenuItem nextTabItem;
    protected AcceleratorMenuItem previousTabItem;

    /**
     * The drop-down Connect button. Its listener receives the toolbar and the pop-up menu that
     * holds the second Quick Connect item.
     */
    ToolItem connectToolItem;

    private ToolItem aggregateToolItem;
    private ToolItem intelliShellToolItem;
    /**
     * A separator whose width is set to 24 and which holds an empty label, leaving a gap before
     * the Feedback button.
     */
    private ToolItem toolBarSpacer;
    private ToolItem feedbackToolItem;

    private ToolItem importToolItem;
    private ToolItem exportToolItem;
    private ToolItem usersToolItem;
    private ToolItem rolesToolItem;

    /**
     * Returned from getNotificationBar for the NotificationHost contract.
     */
    private NotificationBar sideBar;
    CTabFolder tabFolder;
    /**
     * The non-closable Welcome tab, or null once closeWelcomeTab has disposed it. openWelcomeTab
     * creates a new one when the last tab closes.
     */
    CTabItem welcomeTab;

    /**
     * Explorer tree in the upper part of innerSash. setDatabaseItemsEnabled treats null as an
     * empty selection, and setCollectionItemsEnabled returns early on null.
     */
    ExplorerTreeView navigator = null;

    /**
     * True only after setConnectedState. exportFromTab and importIntoTab act on the selected
     * collection tab only while it is true. The other state methods, disableImportExport and the
     * fallback in updateMenuState clear it.
     */
    boolean operationsPaneExpanded = true;

    /**
     * The collapsed one-line operations bar below the sash. maximizeOperations shows it at its
     * natural height, and restoreOperations hides it with a zero height hint.
     */
    Composite operationsPane;
    /**
     * Task tree inside the full operations panel. It is also registered as the TaskManager's
     * listener.
     */
    OperationTreePanel operationsView;

    /**
     * Title label of the collapsed bar. It is null until createOperationsBar runs, and the
     * TaskManager change listener rewrites it.
     */
    private Label operationsTitle = null;

    /**
     * Holds innerSash above operationsPane in a one-column grid. Its vertical spacing equals the
     * sash width while the bar is shown and is 0 otherwise.
     */
    private Composite bottomContainer;

    /**
     * Splits the left side (bottomContainer) from the tab folder with weights of 2 to 5.
     */
    private SashForm outerSash;
    /**
     * Vertical split between the explorer tree and the full operations panel, weighted 70 to 30
     * whenever neither is maximized.
     */
    private SashForm innerSash;

    /**
     * Creates the window icons and the shell, loads the shared images, then builds every widget
     * through initLayout. The shell stays hidden until open is called.
     */
    public MainWindow(Display display) {
        // The capacity of 7 matches the seven icon sizes added below.
        windowIcons = new ArrayList(7);
        windowIcons
                .add(ImageDescriptor.createFromFile(MainWindow.class,
                        "/t3/dataman/icons/mc-16.png").createImage());
        windowIcons
                .add(ImageDescriptor.createFromFile(MainWindow.class,
                        "/t3/dataman/icons/mc-24.png").createImage());
        windowIcons
                .add(ImageDescriptor.createFromFile(MainWindow.class,
                        "/t3/dataman/icons/mc-32.png").createImage());
        windowIcons
                .add(ImageDescriptor.createFromFile(MainWindow.class,
                        "/t3/dataman/icons/mc-40.png").createImage());
        windowIcons
                .add(ImageDescriptor.createFromFile(MainWindow.class,
                        "/t3/dataman/icons/mc-48.png").createImage());
        windowIcons
                .add(ImageDescriptor.createFromFile(MainWindow.class,
                        "/t3/dataman/icons/mc-128.png").createImage());
        windowIcons
                .add(ImageDescriptor.createFromFile(MainWindow.class,
                        "/t3/dataman/icons/mc-256.png").createImage());
        // Registers the icons as JFace defaults so dialogs opened later get them as well. The
        // array keeps the list's smallest-to-largest order.
        Window.setDefaultImages(new Image[]{(Image) windowIcons.get(0),
                (Image) windowIcons.get(1), (Image) windowIcons.get(2),
                (Image) windowIcons.get(3), (Image) windowIcons.get(4),
                (Image) windowIcons.get(5), (Image) windowIcons.get(6)});

        shell = new Shell(display, SWT.SHELL_TRIM);
        // Reads back the defaults just registered, so the shell shows the same seven icons.
        shell.setImages(Window.getDefaultImages());

        connectImage = ImageCache.getImage("/t3/utils/fc/24x24/connect.png");
        serverImage = ImageCache.getImage("/t3/utils/fc/connection/16x16/database_server.png");
        databaseImage = ImageCache.getImage("/t3/utils/fc/connection/16x16/database.png");
        collectionImage = ImageCache.getImage("/t3/utils/fc/connection/16x16/collection.png");
        findImage = ImageCache.getImage("/t3/utils/fc/24x24/find.png");
        importImage = ImageCache.getImage("/t3/utils/fc/24x24/import_tn.png");
        exportImage = ImageCache.getImage("/t3/utils/fc/24x24/export_tn.png");

        aggregationImage = ImageCache.getImage("/t3/utils/fc/24x24/aggregation_gt.png");
        intelliShellImage = ImageCache.getImage("/t3/utils/fc/24x24/intellishell_gt.png");

        usersImage = ImageCache.getImage("/t3/utils/fc/users/24x24/group_3t.png");
        rolesImage = ImageCache.getImage("/t3/utils/fc/roles/24x24/script_key_3t.png");
        feedbackImage = ImageCache.getImage("/t3/utils/fc/24x24/feedback.png");

        runImage = ImageCache.getImage("/t3/utils/fc/se/24x24/run.png");

        // initLayout uses the images loaded above, so it must remain the constructor's last step.
        initLayout();
    }

    @Override
    public Shell getShell() {
        return shell;
    }

    /**
     * Makes the window visible. When the startup preference is set, connection.connect is posted
     * to the event queue so it runs after the shell is shown, which requires setConnection to have
     * been called by then.
     */
    public void open() {
        // A shell never given a size leaves GTK tabs created later unpainted until a resize.
        shell.setSize(shell.getSize());
        shell.open();
        if (AppPreferences.instance.getStartupWithCM()) {
            shell.getDisplay().asyncExec(() -> connection.connect());
        }
    }

    /**
     * Builds the menu bar, toolbar, notification bar and split panes in that order. The shell's
     * one-column grid places its children in creation order. maximizeOperations needs navigator,
     * innerSash and operationsPane to exist before it is called.
     */
    protected void initLayout() {
        // Zero margins and spacing keep the toolbar, notification bar and sash flush with each
        // other and with the window edges.
        GridLayout mainLayout = new GridLayout(1, false);
        mainLayout.marginBottom = 0;
        mainLayout.marginTop = 0;
        mainLayout.marginRight = 0;
        mainLayout.marginLeft = 0;
        mainLayout.marginHeight = 0;
        mainLayout.marginWidth = 0;
        mainLayout.verticalSpacing = 0;
        mainLayout.horizontalSpacing = 0;
        shell.setLayout(mainLayout);

        boolean isMac = OperatingSystem.isMac();

        // Each create call adds a cascade item, so this call order is the left-to-right order of
        // the menu bar.
        Menu mainMenu = new Menu(shell, SWT.BAR);
        shell.setMenuBar(mainMenu);
        createFileMenu(mainMenu, isMac);
        createEditMenu(mainMenu);
        createDatabaseMenu(mainMenu);
        createCollectionMenu(mainMenu);
        createIndexMenu(mainMenu);
        createDocumentMenu(mainMenu);
        createGridFsMenu(mainMenu);
        createViewMenu(mainMenu);
        createHelpMenu(mainMenu, isMac);

        // Pop-up opened by the Connect button's arrow. It holds a second Quick Connect item with
        // the same MOD1+Shift+N accelerator as the one in the File menu.
        Menu dropDownMenu = new Menu(shell, SWT.POP_UP);
        MenuItem dynamicItem = new AcceleratorMenuItem(dropDownMenu, SWT.PUSH);
        dynamicItem.setText("Quick Connect...");
        dynamicItem.setAccelerator(SWT.MOD1 + SWT.SHIFT + 'N');
        dynamicItem.addSelectionListener(new ReloadSelectionListener(this));
        // getToolBar returns a native toolbar only on platforms where SWT provides one. Otherwise
        // a flat toolbar is created below as an ordinary child of the shell grid.
        ToolBar bar = shell.getShell().getToolBar();

        // Fills the width but not the height, so the toolbar keeps its preferred height in the
        // shell grid.
        GridData barData = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        if (null == bar) {
            bar = new ToolBar(shell, SWT.FLAT);
        }
        bar.setLayoutData(barData);
        connectToolItem = new ToolItem(bar, SWT.DROP_DOWN);
        connectToolItem.setText("Connect");
        connectToolItem.setImage(connectImage);
        connectToolItem.addSelectionListener(new ToolBarDropDownListener(this, bar, dropDownMenu));

        // On macOS an extra separator follows the Connect button.
        if (isMac) {
            new ToolItem(bar, SWT.SEPARATOR);
        }

        // Aggregate, IntelliShell, Export, Import, Users and Roles start disabled. The set*Enabled
        // methods switch them as tabs and the tree selection change.
        aggregateToolItem = new ToolItem(bar, SWT.PUSH);
        aggregateToolItem.setText("Aggregate");
        aggregateToolItem.setImage(aggregationImage);
        aggregateToolItem.setEnabled(false);
        aggregateToolItem.addSelectionListener(new OpenRecentListener(this));

        intelliShellToolItem = new ToolItem(bar, SWT.PUSH);
        intelliShellToolItem.setText("IntelliShell");
        intelliShellToolItem.setImage(intelliShellImage);
        intelliShellToolItem.setEnabled(false);
        intelliShellToolItem.addSelectionListener(new IntelliShellToolListener(this));

        exportToolItem = new ToolItem(bar, SWT.PUSH);
        if (OperatingSystem.isWindows()) {
            exportToolItem.setText(new String(new char[]{}) + "Export" + new String(new char[]{}));
        } else {
            exportToolItem.setText("Export");
        }
        exportToolItem.setImage(exportImage);
        exportToolItem.setEnabled(false);
        exportToolItem.addSelectionListener(new ShowLogListener(this));

        importToolItem = new ToolItem(bar, SWT.PUSH);
        if (OperatingSystem.isWindows()) {
            importToolItem.setText(new String(new char[]{}) + "Import" + new String(new char[]{}));
        } else {
            importToolItem.setText("Import");
        }
        importToolItem.setImage(importImage);
        importToolItem.setEnabled(false);
        importToolItem.addSelectionListener(new AddSelectionAdapter(this));

        usersToolItem = new ToolItem(bar, SWT.PUSH);
        if (OperatingSystem.isWindows()) {
            usersToolItem.setText(new String(new char[]{}) + "Users" + new String(new char[]{}));
        } else {
            usersToolItem.setText("Users");
        }
        usersToolItem.setImage(usersImage);
        usersToolItem.setEnabled(false);
        usersToolItem.addSelectionListener(new ReloadListener(this));

        rolesToolItem = new ToolItem(bar, SWT.PUSH);
        if (OperatingSystem.isWindows()) {
            rolesToolItem.setText(new String(new char[]{}) + "Roles" + new String(new char[]{}));
        } else {
            rolesToolItem.setText("Roles");
        }
        rolesToolItem.setImage(rolesImage);
        rolesToolItem.setEnabled(false);
        rolesToolItem.addSelectionListener(new ReloadViewListener2(this));

        // A fixed-width separator whose control is a disabled, zero-size label, so it acts only as
        // a 24-pixel gap before Feedback.
        toolBarSpacer = new ToolItem(bar, SWT.SEPARATOR);
        toolBarSpacer.setWidth(24);
        Label label = new Label(bar, SWT.NONE);
        label.setEnabled(false);
        label.setSize(0, 0);
        toolBarSpacer.setControl(label);

        // Feedback is left enabled; none of the state methods touch it.
        feedbackToolItem = new ToolItem(bar, SWT.PUSH);
        feedbackToolItem.setImage(feedbackImage);
        feedbackToolItem.setText("Feedback");
        feedbackToolItem.addSelectionListener(new FeedbackListener(this));

        // Sits between the toolbar and the sash in the shell grid.
        sideBar = new NotificationBar(shell, SWT.NONE);

        outerSash = new SashForm(shell, SWT.NONE);

        // Left side of outerSash, holding innerSash on top and the collapsed operations bar below
        // it.
        bottomContainer = new Composite(outerSash, SWT.NONE);
        bottomContainer.setLayout(
                GridLayoutFactory.fillDefaults()
                        .margins(0, 0).extendedMargins(0, 0, 0, 0).spacing(0, 0).create());

        innerSash = new SashForm(bottomContainer, SWT.VERTICAL);
        innerSash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // First child of innerSash, so it receives the 70 weight.
        navigator = new ExplorerTreeView(innerSash, this);

        // Both create calls must run before maximizeOperations, which reads operationsPane. The
        // TaskManager listener created in the first call writes operationsTitle, which only the
        // second call assigns.
        createOperationsPane(bottomContainer, innerSash);
        createOperationsBar(bottomContainer, innerSash);
        // The window starts with the tree maximized in innerSash and only the collapsed bar
        // visible.
        maximizeOperations();

        // These weights apply once restoreOperations clears the maximized control: the tree gets
        // 70 percent of the height and the operations panel 30.
        innerSash.setWeights(new int[]{70, 30});

        // Second child of outerSash, the work area on the right.
        tabFolder = new CTabFolder(outerSash, SWT.NONE);
        tabFolder.addSelectionListener(new RefreshSelectionListener(this));
        tabFolder.addFocusListener(new FocusGainedListener(this));
        tabFolder.addMouseListener(new TabMiddleClickListener(this));

        // Handles context-menu requests on the tab strip.
        tabFolder.addListener(SWT.MenuDetect, new TabContextMenuListener(this));

        // Selects the Welcome tab. connection is still null at this point, so setConnection later
        // hands the real value to the panel.
        openWelcomeTab();

        GridData mainGridData = new GridData(SWT.FILL, SWT.FILL, true,
                true, 1, 1);
        mainGridData.verticalIndent = 0;
        outerSash.setLayoutData(mainGridData);
        // Two parts tree to five parts tabs. For example, a 1400-pixel-wide sash gives the left
        // side about 400 pixels.
        outerSash.setWeights(new int[]{2, 5});

        // Base title. A trial license appends a marker to it below.
        shell.setText(AppInfo.getAppName() + " · Example Corp");

        TaskState licenseStatus = LicenseManager.getInstance().getStatus();
        // For example, a base title "X · Example Corp" becomes "X · Example Corp · TRIAL LICENSE".
        if (licenseStatus.getMode().equals(LicenseType3.TRIAL)) {
            shell.setText(String.format("%s · TRIAL LICENSE", shell.getText()));
        } else if (licenseStatus.getMode().equals(LicenseType3.NON_COMMERCIAL)) {
            shell.setText(String.format("", shell.getText(),
                    licenseStatus.getDescription()));
        }

        shell.addDisposeListener(new ImageDisposeListener(this));
    }

    /**
     * Builds the full operations panel as the second child of the sash: a header with a title, a
     * clear label and a minimize label, then the task tree. It also creates the TaskManager that
     * feeds the tree.
     */
    private void createOperationsPane(Composite comp, SashForm sash) {
        Composite container = new Composite(sash, SWT.BORDER);
        GridLayout layout = new GridLayout(1, false);
        layout.marginTop = 0;
        layout.marginHeight = 0;
        layout.marginRight = 0;
        layout.marginLeft = 0;
        layout.marginWidth = 0;
        layout.marginBottom = 0;
        layout.verticalSpacing = 0;
        container.setLayout(layout);

        // Three-column header: the title takes the spare width, followed by two icon labels.
        Composite header = new Composite(container, SWT.NONE);
        header.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        GridLayout headerLayout = new GridLayout(3, false);
        headerLayout.marginRight = 0;
        headerLayout.marginLeft = 0;
        headerLayout.marginWidth = 3;
        headerLayout.marginHeight = 1;
        headerLayout.marginTop = 1;
        headerLayout.marginBottom = 2;
        header.setLayout(headerLayout);
        Label titleLabel = new Label(header, SWT.NONE);
        titleLabel.setText("Operations");
        titleLabel.setBackground(header.getBackground());
        titleLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        Label clearLabel = PopupHelper.createColorLabel(header,
                header.getBackground());
        clearLabel.setBackground(header.getBackground());
        clearLabel.setImage(ImageCache.getImage("/t3/utils/fc/16x16/draw_eraser.png"));
        clearLabel.setToolTipText("Clears all finished operations");
        clearLabel.setAlignment(SWT.CENTER);
        // ClearLabelMouseListener receives both this window and the label itself.
        clearLabel.addMouseListener(new ClearLabelMouseListener(this, clearLabel));

        Label minLabel = PopupHelper.createColorLabel(header, header.getBackground());
        minLabel.setBackground(header.getBackground());
        minLabel.setImage(ImageCache.getImage("/t3/utils/fc/16x16/small_arrow_down.png"));
        minLabel.setToolTipText("Minimizes the operations pane");
        minLabel.setAlignment(SWT.CENTER);
        minLabel.addMouseListener(new HideLabelMouseListener(this, minLabel));

        // Each task the manager hands to this function is cast to ClientView and passed to
        // connection.handleClientView. Every such task must therefore be a ClientView, and
        // connection must be set by then. The function always returns null.
        operations = new TaskManager(task -> {
            connection.handleClientView((ClientView) task);
            return null;
        });
        // Runs on every task change and counts the running tasks. For example, 2 running gives
        // "Operations (2 in progress...)" and 0 gives "Operations".
        operations.addChangeListener(() -> {
            final int running = operations.countRunning();

            // Change events can arrive after the window has closed; a disposed label is left
            // untouched.
            if (operationsTitle.isDisposed()) {
                return;
            }

            if (running > 0) {
                operationsTitle.setText(String.format("Operations (%d in progress...)", running));
            } else {
                operationsTitle.setText("Operations");
            }
        });

        operationsView = new OperationTreePanel(container, operations);
        GridData operationsGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        operationsView.setLayoutData(operationsGridData);
        // The same tree is shown in the panel and registered as the manager's listener, so task
        // updates reach it directly.
        operations.setListener(operationsView);
    }

    /**
     * Collapses the operations area: the tree fills innerSash, and the one-line bar appears at its
     * natural height with a gap the width of the sash above it. layout(true, true) re-lays out all
     * descendants so the changed height hint takes effect.
     */
    final void maximizeOperations() {
        innerSash.setMaximizedControl(navigator.getTree());
        ((GridLayout) bottomContainer.getLayout()).verticalSpacing = innerSash.getSashWidth();
        ((GridData) operationsPane.getLayoutData()).heightHint = SWT.DEFAULT;
        operationsPane.setVisible(true);
        bottomContainer.layout(true, true);
    }

    /**
     * Opposite of maximizeOperations. Both sash children show, and the bar is hidden with zero
     * height and zero spacing so it takes no room. The task-submitting methods call it so the
     * running work becomes visible.
     */
    private void restoreOperations() {
        innerSash.setMaximizedControl(null);
        ((GridLayout) bottomContainer.getLayout()).verticalSpacing = 0;
        ((GridData) operationsPane.getLayoutData()).heightHint = 0;
        operationsPane.setVisible(false);
        bottomContainer.layout(true, true);
    }

    /**
     * Builds the collapsed one-line bar in comp below the sash. It holds a title, a hidden clear
     * label, and an up-arrow label whose listener receives the sash and comp. The bar starts
     * hidden with zero height.
     */
    private void createOperationsBar(Composite comp, SashForm sash) {
        operationsPane = new Composite(comp, SWT.BORDER);
        final GridData operationsPaneData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        // The zero height hint keeps the hidden bar from taking space until maximizeOperations
        // resets it to SWT.DEFAULT.
        operationsPaneData.heightHint = 0;
        operationsPane.setLayoutData(operationsPaneData);

        final GridLayout operationsPaneLayout = new GridLayout(3, false);
        operationsPaneLayout.marginRight = 0;
        operationsPaneLayout.marginLeft = 0;
        operationsPaneLayout.marginWidth = 3;
        operationsPaneLayout.marginHeight = 1;
        operationsPaneLayout.marginTop = 1;
        operationsPaneLayout.marginBottom = 0;
        operationsPaneLayout.verticalSpacing = 0;
        operationsPane.setLayout(operationsPaneLayout);

        // Assigned here, but it is the TaskManager listener from createOperationsPane that keeps
        // its text current.
        operationsTitle = new Label(operationsPane, SWT.NONE);
        operationsTitle.setText("Operations");
        operationsTitle.setBackground(operationsPane.getBackground());
        operationsTitle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        final Label clearOperationsLabel = PopupHelper.createColorLabel(operationsPane,
                operationsPane.getBackground());
        clearOperationsLabel.setBackground(operationsPane.getBackground());
        clearOperationsLabel.setImage(ImageCache.getImage("/t3/utils/fc/16x16/draw_eraser.png"));
        clearOperationsLabel.setToolTipText("Clears all finished operations");
        clearOperationsLabel.setAlignment(SWT.CENTER);
        clearOperationsLabel.setVisible(false);

        final Label ourMaxLabel = PopupHelper.createColorLabel(operationsPane,
                operationsPane.getBackground());
        ourMaxLabel.setBackground(operationsPane.getBackground());
        ourMaxLabel.setImage(ImageCache.getImage("/t3/utils/fc/16x16/small_arrow_up.png"));
        ourMaxLabel.setToolTipText("Show all operations");
        ourMaxLabel.setAlignment(SWT.CENTER);
        ourMaxLabel.addMouseListener(new CollapsePanelMouseListener(this, ourMaxLabel, sash, comp));

        operationsPane.setVisible(false);
    }

    /**
     * Chooses one menu state from the type of the selected tab's control. The checks run in this
     * order and the first match wins, so a control of several matching types gets the earlier
     * state. Users and roles tabs both get setCollectionState. With no match, such as no
     * selection, every group is disabled and operationsPaneExpanded is cleared.
     */
    final void updateMenuState() {
        if (selectedCollectionTab() != null) {
            setConnectedState();
        } else if (selectedGridFsTab() != null) {
            setGridFsState();
        } else if (selectedIntelliShellTab() != null) {
            setViewState();
        } else if (selectedStatsTab() != null) {
            setStatsState();
        } else if (selectedAggregationTab() != null) {
            setServerState();
        } else if (selectedIntelliShellEditor() != null) {
            setShellState();
        } else if (selectedIndexTab() != null) {
            setIndexState();
        } else if (selectedUsersTab() != null) {
            setCollectionState();
        } else if (selectedRolesTab() != null) {
            setCollectionState();
        } else {
            // In the fallback, the isDisposed checks keep these calls from touching widgets that
            // are already gone during shutdown.
            setServerItemsEnabled(false);
            setAggregationItemsEnabled(false);
            setIntelliShellItemsEnabled(false);
            setScriptItemsEnabled(false);
            setDatabaseItemsEnabled(false);
            setCollectionItemsEnabled(false, false);
            setIndexItemsEnabled(false);
            setGridFsItemsEnabled(false);
            if (!refreshViewItem.isDisposed()) {
                refreshViewItem.setEnabled(false);
            }
            if (!nextTabItem.isDisposed()) {
                nextTabItem.setEnabled(false);
            }
            if (!previousTabItem.isDisposed()) {
                previousTabItem.setEnabled(false);
            }
            if (!closeTabItem.isDisposed()) {
                closeTabItem.setEnabled(false);
            }
            if (!treeViewItem.isDisposed()) {
                treeViewItem.setEnabled(false);
            }
            if (!textViewItem.isDisposed()) {
                textViewItem.setEnabled(false);
            }
            if (!jsonViewItem.isDisposed()) {
                jsonViewItem.setEnabled(false);
            }
            operationsPaneExpanded = false;
        }
    }

    /**
     * Enables each item directly in mainMenu, not in its submenus, unless that item appears in
     * restoreExceptions. Items are compared by reference, and excepted items keep their current
     * state. For example, items A, B and C with exceptions {B} enable A and C and leave B alone;
     * no exceptions enables all of them.
     */
    void enableMenuItemsExcept(Menu mainMenu, Object... restoreExceptions) {
        MenuItem[] items = mainMenu.getItems();
        for (int i = 0; i < items.length; i++) {
            // True means the item was not found among the exceptions.
            boolean foundException = true;
            for (int j = 0; j < restoreExceptions.length; j++) {
                if (items[i] == restoreExceptions[j]) {
                    foundException = false;
                    break;
                }
            }
            if (foundException) {
                items[i].setEnabled(true);
            }
        }
    }

    /**
     * Uses the same matching as enableMenuItemsExcept, but sets the accelerator to 0, removing the
     * key binding, on every direct item that is not listed. Listed items keep their accelerators.
     */
    void clearAcceleratorsExcept(Menu mainMenu, Object... removeAccelsExcept) {
        MenuItem[] items = mainMenu.getItems();
        for (int i = 0; i < items.length; i++) {
            boolean foundException = true;
            for (int j = 0; j < removeAccelsExcept.length; j++) {
                if (items[i] == removeAccelsExcept[j]) {
                    foundException = false;
                    break;
                }
            }
            if (foundException) {
                items[i].setAccelerator(0);
            }
        }
    }

    /**
     * Builds the File menu: connect, quick connect, add database, aggregation, shell, the three
     * script items, server status and build info. On macOS it then hooks the application menu
     * instead of adding an Exit item. The item fields assigned here are later switched by the
     * set*Enabled methods.
     */
    private void createFileMenu(Menu mainMenu, boolean isMac) {
        MenuItem fileMenuItem = new MenuItem(mainMenu, SWT.CASCADE);
        fileMenuItem.setText("&File");

        Menu fileMenu = new Menu(shell, SWT.DROP_DOWN);
        fileMenuItem.setMenu(fileMenu);

        connectItem = new AcceleratorMenuItem(fileMenu, SWT.PUSH);
        connectItem.setText("Co&nnect...");
        // MOD1 is Command on macOS and Ctrl elsewhere. Every setAcceleratorAndLabel call in this
        // menu passes true as its second argument.
        connectItem.setAcceleratorAndLabel(SWT.MOD1 + 'N', true);
        connectItem.addSelectionListener(new ConnectSelectionListener(this));

        quickConnectItem = new AcceleratorMenuItem(fileMenu, SWT.PUSH);
        quickConnectItem.setText("Quic&k Connect...");
        // Same accelerator as the pop-up Quick Connect item in initLayout.
        quickConnectItem.setAcceleratorAndLabel(SWT.MOD1 + SWT.SHIFT + 'N', true);
        quickConnectItem.addSelectionListener(new ReloadSelectionListener(this));

        new MenuItem(fileMenu, SWT.SEPARATOR);

        addDatabaseItem = new AcceleratorMenuItem(fileMenu, SWT.PUSH);
        addDatabaseItem.setText("&Add Database...");
        addDatabaseItem.addSelectionListener(new ShowDialogSelectionListener(this));

        new MenuItem(fileMenu, SWT.SEPARATOR);

        aggregationItem = new AcceleratorMenuItem(fileMenu, SWT.PUSH);
        aggregationItem.setText("Open &Aggregation Screen");
        aggregationItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/aggregation.png"));
        // A plain function key with no modifier.
        aggregationItem.setAcceleratorAndLabel(SWT.F4, true);
        aggregationItem.addSelectionListener(new OpenDocumentListener(this));

        intelliShellItem = new AcceleratorMenuItem(fileMenu, SWT.PUSH);
        intelliShellItem.setText("Open Inte&lliShell");
        intelliShellItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/intellishell_gt.png"));
        intelliShellItem.setAcceleratorAndLabel(SWT.MOD1 + 'L', true);
        intelliShellItem.addSelectionListener(new SaveDocumentListener(this));

        openScriptItem = new AcceleratorMenuItem(fileMenu, SWT.PUSH);
        openScriptItem.setText("&Open Script");
        openScriptItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/open.png"));
        openScriptItem.setAcceleratorAndLabel(SWT.MOD1 + 'O', true);
        openScriptItem.addSelectionListener(new ResetViewListener(this));

        saveScriptItem = new AcceleratorMenuItem(fileMenu, SWT.PUSH);
        saveScriptItem.setText("&Save Script");
        saveScriptItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/save.png"));
        saveScriptItem.setAcceleratorAndLabel(SWT.MOD1 + 'S', true);
        saveScriptItem.addSelectionListener(new ExportListener(this));

        saveScriptAsItem = new AcceleratorMenuItem(fileMenu, SWT.PUSH);
        saveScriptAsItem.setText("Save Script &As...");
        saveScriptAsItem.applyBlankImage();
        saveScriptAsItem.setAcceleratorAndLabel(SWT.MOD1 + SWT.SHIFT + 'S', true);
        saveScriptAsItem.addSelectionListener(new ImportListener(this));

        new MenuItem(fileMenu, SWT.SEPARATOR);

        serverStatusItem = new MenuItem(fileMenu, SWT.PUSH);
        serverStatusItem.setText("Server Stat&us");
        serverStatusItem.addSelectionListener(new ShowHelpListener(this));

        serverBuildInfoItem = new MenuItem(fileMenu, SWT.PUSH);
        serverBuildInfoItem.setText("Server &Build Info");
        serverBuildInfoItem.addSelectionListener(new ShowAboutListener(this));

        // On macOS the application menu is hooked through CocoaUIEnhancer with three listener
        // objects built from this window. The label passed gains an " Enterprise" suffix when
        // Edition.isEnterprise() is true. The Exit item is only added on other systems.
        if (isMac) {

            CocoaUIEnhancer enhancer = new CocoaUIEnhancer("MongoChef"
                    + (Edition.isEnterprise() ? " Enterprise" : ""));
            RefreshAction refreshAction = new RefreshAction(this);
            LicenseAction licenseAction = new LicenseAction(this);
            NoOpEventListener listener = new NoOpEventListener(this);
            enhancer.hookApplicationMenu(shell.getDisplay(), listener, refreshAction, licenseAction);
        } else {
            new MenuItem(fileMenu, SWT.SEPARATOR);
            AcceleratorMenuItem exitItem = new AcceleratorMenuItem(fileMenu, SWT.PUSH);
            exitItem.setText("");
            // MOD1+Q triggers the Exit item.
            exitItem.setAcceleratorAndLabel(SWT.MOD1 + 'Q', true);
            exitItem.addSelectionListener(new CloseWindowListener(this));
        }
    }

    /**
     * Calls openScript on the selected tab's control when it is a ScriptEditor or an
     * AggregateQueryPanel. Other tab types, and no selection, do nothing.
     */
    public void refreshSelectedTab() {
        if (tabFolder.getSelection() != null) {
            if (tabFolder.getSelection().getControl() instanceof ScriptEditor) {
                ((ScriptEditor) tabFolder.getSelection().getControl()).openScript();
            } else if (tabFolder.getSelection().getControl() instanceof AggregateQueryPanel) {
                ((AggregateQueryPanel) tabFolder.getSelection().getControl()).openScript();
            }
        }
    }

    /**
     * Same dispatch as refreshSelectedTab, but calls saveScript.
     */
    public void saveSelectedTab() {
        if (tabFolder.getSelection() != null) {
            if (tabFolder.getSelection().getControl() instanceof ScriptEditor) {
                ((ScriptEditor) tabFolder.getSelection().getControl()).saveScript();
            } else if (tabFolder.getSelection().getControl() instanceof AggregateQueryPanel) {
                ((AggregateQueryPanel) tabFolder.getSelection().getControl()).saveScript();
            }
        }
    }

    /**
     * Same dispatch as refreshSelectedTab, but calls saveScriptAs on the editor or aggregation
     * panel.
     */
    public void runSelectedTab() {
        if (tabFolder.getSelection() != null) {
            if (tabFolder.getSelection().getControl() instanceof ScriptEditor) {
                ((ScriptEditor) tabFolder.getSelection().getControl()).saveScriptAs();
            } else if (tabFolder.getSelection().getControl() instanceof AggregateQueryPanel) {
                ((AggregateQueryPanel) tabFolder.getSelection().getControl()).saveScriptAs();
            }
        }
    }

    /**
     * Switches the three server-level File items together. Only addDatabaseItem is checked for
     * disposal; the three share one menu and are disposed with it.
     */
    public void setServerItemsEnabled(boolean enabled) {
        if (shell.isDisposed()) {
            return;
        }

        if (addDatabaseItem.isDisposed()) {
            return;
        }

        addDatabaseItem.setEnabled(enabled);
        serverStatusItem.setEnabled(enabled);
        serverBuildInfoItem.setEnabled(enabled);
    }

    /**
     * Switches the Aggregation menu item and the Aggregate toolbar button together so they stay in
     * agreement. Any disposed widget makes the call do nothing.
     */
    public void setAggregationItemsEnabled(boolean enabled) {
        if (shell.isDisposed() || aggregationItem.isDisposed() || aggregateToolItem.isDisposed()) {
            return;
        }

        aggregationItem.setEnabled(enabled);
        aggregateToolItem.setEnabled(enabled);
    }

    /**
     * Switches the IntelliShell menu item and toolbar button together, under the same disposal
     * guard.
     */
    public void setIntelliShellItemsEnabled(boolean enabled) {
        if (shell.isDisposed() || intelliShellItem.isDisposed() || intelliShellToolItem.isDisposed()) {
            return;
        }

        intelliShellItem.setEnabled(enabled);
        intelliShellToolItem.setEnabled(enabled);
    }

    /**
     * Open, Save and Save As are switched together. If any of them is disposed, the call does
     * nothing.
     */
    public void setScriptItemsEnabled(boolean enabled) {
        if (shell.isDisposed() || openScriptItem.isDisposed() || saveScriptItem.isDisposed()
                || saveScriptAsItem.isDisposed()) {
            return;
        }

        openScriptItem.setEnabled(enabled);
        saveScriptItem.setEnabled(enabled);
        saveScriptAsItem.setEnabled(enabled);
    }

    /**
     * Switches the tree, text and JSON view radio items. Each one is checked for disposal on its
     * own.
     */
    public void setViewItemsEnabled(boolean enabled) {
        if (!treeViewItem.isDisposed()) {
            treeViewItem.setEnabled(enabled);
        }
        if (!textViewItem.isDisposed()) {
            textViewItem.setEnabled(enabled);
        }
        if (!jsonViewItem.isDisposed()) {
            jsonViewItem.setEnabled(enabled);
        }
    }

    /**
     * Builds the Edit menu. The copy and paste items are locals handed, together with the menu, to
     * EditMenuListener. A Preferences item is only added on systems other than macOS.
     */
    private void createEditMenu(Menu mainMenu) {
        MenuItem editMenuItem = new MenuItem(mainMenu, SWT.CASCADE);
        editMenuItem.setText("&Edit");

        Menu editMenu = new Menu(shell, SWT.DROP_DOWN);
        editMenuItem.setMenu(editMenu);

        MenuItem copyValueItem = new AcceleratorMenuItem(editMenu, SWT.PUSH);
        copyValueItem.setText("&Copy Value");
        copyValueItem.addSelectionListener(new RunSelectionListener(this));

        MenuItem copyFieldItem = new AcceleratorMenuItem(editMenu, SWT.PUSH);
        copyFieldItem.setText("&Copy Field");
        copyFieldItem.addSelectionListener(new StopSelectionListener(this));

        MenuItem copyDocumentItem = new AcceleratorMenuItem(editMenu, SWT.PUSH);
        copyDocumentItem.setText("&Copy Document");
        copyDocumentItem.addSelectionListener(new CancelSelectionListener(this));

        MenuItem pasteDocumentItem = new AcceleratorMenuItem(editMenu, SWT.PUSH);
        pasteDocumentItem.setText("&Paste Document(s)");
        pasteDocumentItem.addSelectionListener(new PasteListener(this));

        editMenu.addMenuListener(new EditMenuListener(this, editMenu, copyValueItem, copyFieldItem,
                copyDocumentItem, pasteDocumentItem));

        if (!OperatingSystem.isMac()) {
            new MenuItem(editMenu, SWT.SEPARATOR);
            MenuItem preferencesItem = new MenuItem(editMenu, SWT.PUSH);
            preferencesItem.setText("Pr&eferences...");
            preferencesItem.addSelectionListener(new ActivateLicenseListener(this));
        }
    }

    /**
     * While operationsPaneExpanded is true and the selected tab is a DocumentPanel, exports from
     * that panel; when exportDocuments returns true, the operations panel is shown. In that case
     * the navigator is not used. Otherwise the export goes through the explorer tree's selection.
     */
    final void exportFromTab() {
        if (operationsPaneExpanded) {
            CTabItem tabItem = tabFolder.getSelection();
            if (tabItem != null && tabItem.getControl() instanceof DocumentPanel) {
                DocumentPanel panel = (DocumentPanel) tabItem.getControl();
                if (panel.exportDocuments()) {
                    restoreOperations();
                }
                return;
            }
        }
        navigator.export();
    }

    /**
     * Makes the same choice as exportFromTab. With a collection tab in the connected state, it
     * imports into that panel's connection, database and collection, with the panel as the task
     * parent. Otherwise it calls navigator.openItem.
     */
    final void importIntoTab() {
        if (operationsPaneExpanded) {
            CTabItem tabItem = tabFolder.getSelection();
            if (tabItem != null && tabItem.getControl() instanceof DocumentPanel) {
                DocumentPanel panel = (DocumentPanel) tabItem.getControl();
                importDocuments(panel.getConnection(), panel.getDatabase(),
                        panel.getCollection(), panel);
                return;
            }
        }
        navigator.openItem();
    }

    /**
     * Builds the Database menu. Most items are locals handed to DatabaseMenuListener; only
     * addCollectionItem is kept as a field, for setDatabaseItemsEnabled.
     */
    private void createDatabaseMenu(Menu mainMenu) {
        MenuItem databaseMenuItem = new MenuItem(mainMenu, SWT.CASCADE);
        databaseMenuItem.setText("&Database");

        Menu databaseMenu = new Menu(shell, SWT.DROP_DOWN);
        databaseMenuItem.setMenu(databaseMenu);

        AcceleratorMenuItem copyItem = new AcceleratorMenuItem(databaseMenu, SWT.PUSH);
        copyItem.setText("&Copy Collections");
        copyItem.addSelectionListener(new CutSelectionListener(this));

        AcceleratorMenuItem pasteItem = new AcceleratorMenuItem(databaseMenu, SWT.PUSH);
        pasteItem.setText("&Paste Collection");
        pasteItem.addSelectionListener(new PasteSelectionListener(this));

        AcceleratorMenuItem exportItem = new AcceleratorMenuItem(databaseMenu, SWT.PUSH);
        exportItem.setText("&Export Collections...");
        exportItem.addSelectionListener(new SelectAllListener(this));

        AcceleratorMenuItem importItem = new AcceleratorMenuItem(databaseMenu, SWT.PUSH);
        importItem.setText("&Import Collections...");
        importItem.addSelectionListener(new ImportCollectionsListener(this));

        new MenuItem(databaseMenu, SWT.SEPARATOR);

        addCollectionItem = new AcceleratorMenuItem(databaseMenu, SWT.PUSH);
        addCollectionItem.setText("Add C&ollection...");
        addCollectionItem.addSelectionListener(new RefreshViewListener(this));

        AcceleratorMenuItem addGridFs = new AcceleratorMenuItem(databaseMenu, SWT.PUSH);
        addGridFs.setText("Add GridFS &Bucket...");
        addGridFs.addSelectionListener(new ReloadViewListener(this));

        new MenuItem(databaseMenu, SWT.SEPARATOR);

        AcceleratorMenuItem usersItem = new AcceleratorMenuItem(databaseMenu, SWT.PUSH);
        usersItem.setText("Manage &Users");
        usersItem.addSelectionListener(new ResetViewListener2(this));

        AcceleratorMenuItem rolesItem = new AcceleratorMenuItem(databaseMenu, SWT.PUSH);
        rolesItem.setText("Manage &Roles");
        rolesItem.addSelectionListener(new ShowSearchListener(this));

        new MenuItem(databaseMenu, SWT.SEPARATOR);

        AcceleratorMenuItem databaseStatsItem = new AcceleratorMenuItem(databaseMenu, SWT.PUSH);
        databaseStatsItem.setText("Database &Statistics");
        databaseStatsItem.addSelectionListener(new ShowDetailsListener(this));

        AcceleratorMenuItem collectionStatsItem = new AcceleratorMenuItem(databaseMenu, SWT.PUSH);
        collectionStatsItem.setText("Collection S&tatistics");
        collectionStatsItem.addSelectionListener(new ShowOptionsListener(this));

        new MenuItem(databaseMenu, SWT.SEPARATOR);

        MenuItem currentOperationItem = new MenuItem(databaseMenu, SWT.PUSH);
        currentOperationItem.setText("Task &Monitor");
        currentOperationItem.addSelectionListener(new ShowHelpListener2(this));

        new MenuItem(databaseMenu, SWT.SEPARATOR);

        AcceleratorMenuItem dropDatabaseItem = new AcceleratorMenuItem(databaseMenu, SWT.PUSH);
        dropDatabaseItem.setText("&Drop Database");
        dropDatabaseItem.addSelectionListener(new ShowAboutListener2(this));

        // The listener receives every item in this menu except addCollectionItem.
        databaseMenu.addMenuListener(new DatabaseMenuListener(this, copyItem, exportItem, importItem,
                pasteItem, addGridFs, usersItem, rolesItem, databaseStatsItem, collectionStatsItem,
                currentOperationItem, dropDatabaseItem));
    }

    /**
     * Switches Add Collection and the Users and Roles buttons. The Export and Import buttons are
     * enabled only when enabled is true and exactly one database is selected in the tree. For
     * example, two selected databases leave them disabled even with enabled true, and a null
     * navigator counts as no selection.
     */
    public void setDatabaseItemsEnabled(boolean enabled) {
        if (shell.isDisposed()) {
            return;
        }

        if (addCollectionItem.isDisposed()) {
            return;
        }

        // Only usersToolItem is checked. rolesToolItem is created right after it on the same
        // toolbar.
        if (usersToolItem.isDisposed()) {
            return;
        }
        addCollectionItem.setEnabled(enabled);
        usersToolItem.setEnabled(enabled);
        rolesToolItem.setEnabled(enabled);

        List<DatabaseNode> databases = (navigator == null)
                ? new ArrayList<>() : navigator.getSelectedDatabases();
        final boolean notMulti = (databases.size() == 1);
        exportToolItem.setEnabled(enabled && notMulti);
        importToolItem.setEnabled(enabled && notMulti);
    }

    /**
     * Builds the Collection menu. addDocumentItem and queryBuilderItem start disabled, bound to
     * MOD1+D and MOD1+F. The remaining items go to CollectionMenuAdapter along with the menu.
     */
    private void createCollectionMenu(Menu mainMenu) {
        MenuItem collectionMenuItem = new MenuItem(mainMenu, SWT.CASCADE);
        collectionMenuItem.setText("Co&llection");

        Menu collectionMenu = new Menu(shell, SWT.DROP_DOWN);
        collectionMenuItem.setMenu(collectionMenu);

        openCollectionItem = new AcceleratorMenuItem(collectionMenu, SWT.PUSH);
        openCollectionItem.setText("&Open Collection View");
        openCollectionItem.addSelectionListener(new ToggleTreeListener(this));

        new MenuItem(collectionMenu, SWT.SEPARATOR);

        addDocumentItem = new AcceleratorMenuItem(collectionMenu, SWT.PUSH);
        addDocumentItem.setText("Add &Document...");
        addDocumentItem.setAcceleratorAndLabel(SWT.MOD1 + 'D', true);
        addDocumentItem.setEnabled(false);
        addDocumentItem.addSelectionListener(new NodeRefreshListener(this));

        MenuItem updateDialogItem = new AcceleratorMenuItem(collectionMenu, SWT.PUSH);
        updateDialogItem.setText("Update Dialog...");
        updateDialogItem.addSelectionListener(new NodeFilterOnListener(this));

        MenuItem removeDialogItem = new AcceleratorMenuItem(collectionMenu, SWT.PUSH);
        removeDialogItem.setText("Remove Dialog...");
        removeDialogItem.addSelectionListener(new NodeFilterOffListener(this));

        new MenuItem(collectionMenu, SWT.SEPARATOR);

        queryBuilderItem = new AcceleratorMenuItem(collectionMenu, SWT.PUSH);
        queryBuilderItem.setText("&Query Builder...");
        queryBuilderItem.setAcceleratorAndLabel(SWT.MOD1 + 'F', true);
        queryBuilderItem.setEnabled(false);
        queryBuilderItem.addSelectionListener(new NodeBeginListener(this));

        new MenuItem(collectionMenu, SWT.SEPARATOR);

        AcceleratorMenuItem exportItem = new AcceleratorMenuItem(collectionMenu, SWT.PUSH);
        exportItem.setText("E&xport...");
        exportItem.addSelectionListener(new ShowWindowListener(this));

        AcceleratorMenuItem importItem = new AcceleratorMenuItem(collectionMenu, SWT.PUSH);
        importItem.setText("&Import...");
        importItem.addSelectionListener(new ShowSettingsListener(this));

        AcceleratorMenuItem copyItem = new AcceleratorMenuItem(collectionMenu, SWT.PUSH);
        copyItem.setText("Cop&y Collection");
        copyItem.addSelectionListener(new ResultsSelectionAdapter(this));

        new MenuItem(collectionMenu, SWT.SEPARATOR);

        AcceleratorMenuItem addIndexItem = new AcceleratorMenuItem(collectionMenu, SWT.PUSH);
        addIndexItem.setText("Add &Index...");
        addIndexItem.addSelectionListener(new RefreshSelectionAdapter(this));

        new MenuItem(collectionMenu, SWT.SEPARATOR);

        AcceleratorMenuItem statsItem = new AcceleratorMenuItem(collectionMenu, SWT.PUSH);
        statsItem.setText("S&how Statistics");
        statsItem.addSelectionListener(new ApplySelectionAdapter(this));

        new MenuItem(collectionMenu, SWT.SEPARATOR);

        AcceleratorMenuItem renameCollectionItem = new AcceleratorMenuItem(collectionMenu, SWT.PUSH);
        renameCollectionItem.setText("Rena&me Collection...");
        renameCollectionItem.addSelectionListener(new ExportSelectionAdapter(this));

        AcceleratorMenuItem clearCollectionItem = new AcceleratorMenuItem(collectionMenu, SWT.PUSH);
        clearCollectionItem.setText("C&lear Collection");
        clearCollectionItem.addSelectionListener(new CopySelectionAdapter(this));

        AcceleratorMenuItem dropCollectionItem = new AcceleratorMenuItem(collectionMenu, SWT.PUSH);
        dropCollectionItem.setText("D&rop Collection");
        dropCollectionItem.addSelectionListener(new DeleteSelectionAdapter(this));

        collectionMenu.addMenuListener(new CollectionMenuAdapter(this, addIndexItem, statsItem,
                renameCollectionItem, updateDialogItem, removeDialogItem, dropCollectionItem,
                clearCollectionItem, copyItem, exportItem, importItem, collectionMenu));
    }

    /**
     * Sets Open Collection from openEnabled, and Add Document and Query Builder from
     * canAddDocument. The toolbar buttons are then derived from those items' new states. Export is
     * on when documents can be added or the tree selection includes GridFS; Import is on when
     * either menu item is on. For example, false, false with GridFS selected gives Export enabled
     * and Import disabled.
     */
    public void setCollectionItemsEnabled(boolean openEnabled, boolean canAddDocument) {
        if (shell.isDisposed()) {
            return;
        }

        if (openCollectionItem.isDisposed()) {
            return;
        }

        if (exportToolItem.isDisposed()) {
            return;
        }

        if (importToolItem.isDisposed()) {
            return;
        }

        // Returns before changing any item when the tree is missing, because the GridFS flag comes
        // from its selection.
        if (navigator == null) {
            return;
        }

        openCollectionItem.setEnabled(openEnabled);
        addDocumentItem.setEnabled(canAddDocument);
        queryBuilderItem.setEnabled(canAddDocument);
        // The Tuple's second element must be a Boolean; unboxing a null there would throw
        // NullPointerException.
        boolean isGridFSSelected
                = (Boolean) navigator.getSelectedCollections().second;
        // These reads of isEnabled follow the sets above, so the order of these lines matters.
        exportToolItem.setEnabled(addDocumentItem.isEnabled() || isGridFSSelected);
        importToolItem.setEnabled(addDocumentItem.isEnabled() || openCollectionItem.isEnabled());
    }

    /**
     * Builds the Index menu. modifyIndexItem is a field for setIndexItemsEnabled, and the info and
     * drop items go to IndexMenuAdapter.
     */
    private void createIndexMenu(Menu mainMenu) {
        MenuItem indexMenuItem = new MenuItem(mainMenu, SWT.CASCADE);
        indexMenuItem.setText("Inde&x");

        Menu indexMenu = new Menu(shell, SWT.DROP_DOWN);
        indexMenuItem.setMenu(indexMenu);

        modifyIndexItem = new AcceleratorMenuItem(indexMenu, SWT.PUSH);
        modifyIndexItem.setText("&Modify Index...");
        modifyIndexItem.addSelectionListener(new ReloadSelectionAdapter(this));

        AcceleratorMenuItem infoItem = new AcceleratorMenuItem(indexMenu, SWT.PUSH);
        infoItem.setText("&Show Properties");
        infoItem.addSelectionListener(new ReopenSelectionAdapter(this));

        AcceleratorMenuItem deleteItem = new AcceleratorMenuItem(indexMenu, SWT.PUSH);
        deleteItem.setText("&Drop Index");
        deleteItem.addSelectionListener(new InfoSelectionAdapter(this));

        indexMenu.addMenuListener(new IndexMenuAdapter(this, infoItem, deleteItem));
    }

    /**
     * Switches only Modify Index. Disposal of the shell or of that item makes the call do nothing.
     */
    public void setIndexItemsEnabled(boolean enabled) {
        if (shell.isDisposed()) {
            return;
        }

        if (modifyIndexItem.isDisposed()) {
            return;
        }

        modifyIndexItem.setEnabled(enabled);
    }

    /**
     * Builds the Document menu. All six items are locals handed with the menu to
     * EditValueMenuListener, so no setter in this class changes them.
     */
    private void createDocumentMenu(Menu mainMenu) {
        MenuItem documentMenuItem = new MenuItem(mainMenu, SWT.CASCADE);
        documentMenuItem.setText("Docu&ment");

        Menu documentMenu = new Menu(shell, SWT.DROP_DOWN);
        documentMenuItem.setMenu(documentMenu);

        MenuItem editValueItem = new AcceleratorMenuItem(documentMenu, SWT.PUSH);
        editValueItem.setText("&Edit Value / Type...");
        editValueItem.addSelectionListener(new NodeEditListener(this));

        MenuItem removeItem = new AcceleratorMenuItem(documentMenu, SWT.PUSH);
        removeItem.setText("Re&move Field");
        removeItem.addSelectionListener(new RemoveFieldListener2(this));

        MenuItem renameItem = new AcceleratorMenuItem(documentMenu, SWT.PUSH);
        renameItem.setText("Re&name Field...");
        renameItem.addSelectionListener(new DeleteNodeListener(this));

        MenuItem addItem = new AcceleratorMenuItem(documentMenu, SWT.PUSH);
        addItem.setText("&Add Field/Value...");
        addItem.addSelectionListener(new AddChildListener(this));

        new MenuItem(documentMenu, SWT.SEPARATOR);

        MenuItem editJsonItem = new AcceleratorMenuItem(documentMenu, SWT.PUSH);
        editJsonItem.setText("Edit &JSON...");
        editJsonItem.addSelectionListener(new ClearValueListener(this));

        new MenuItem(documentMenu, SWT.SEPARATOR);

        MenuItem removeDocumentItem = new AcceleratorMenuItem(documentMenu, SWT.PUSH);
        removeDocumentItem.setText("&Remove Document");
        removeDocumentItem.addSelectionListener(new InsertNodeListener(this));

        documentMenu.addMenuListener(new EditValueMenuListener(this, documentMenu, removeDocumentItem,
                removeItem, editJsonItem, addItem, renameItem, editValueItem));
    }

    /**
     * Builds the GridFS menu. openGridFsItem is kept for setGridFsItemsEnabled, and the file items
     * go to CollectionMenuListener with the menu.
     */
    private void createGridFsMenu(Menu mainMenu) {
        MenuItem gridFsMenuItem = new MenuItem(mainMenu, SWT.CASCADE);
        gridFsMenuItem.setText("&GridFS");

        Menu gridFsMenu = new Menu(shell, SWT.DROP_DOWN);
        gridFsMenuItem.setMenu(gridFsMenu);

        openGridFsItem = new AcceleratorMenuItem(gridFsMenu, SWT.PUSH);
        openGridFsItem.setText("Open &GridFS View");
        openGridFsItem.addSelectionListener(new OpenBrowserListener(this));

        new MenuItem(gridFsMenu, SWT.SEPARATOR);

        MenuItem viewGridFsFileItem = new AcceleratorMenuItem(gridFsMenu, SWT.PUSH);
        viewGridFsFileItem.setText("&View File");
        viewGridFsFileItem.addSelectionListener(new CollectionCheckListener(this));

        MenuItem renameGridFsFileItem = new AcceleratorMenuItem(gridFsMenu, SWT.PUSH);
        renameGridFsFileItem.setText("Re&name File...");
        renameGridFsFileItem.addSelectionListener(new CollectionEditListener(this));

        MenuItem updateGridFsMetaDataItem = new AcceleratorMenuItem(gridFsMenu, SWT.PUSH);
        updateGridFsMetaDataItem.setText("Edit &Meta Data...");
        updateGridFsMetaDataItem.addSelectionListener(new CollectionFinishListener(this));

        MenuItem saveToDiskGridFsMetaDataItem = new AcceleratorMenuItem(gridFsMenu, SWT.PUSH);
        saveToDiskGridFsMetaDataItem.setText("&Save To Disk)...");
        saveToDiskGridFsMetaDataItem.addSelectionListener(new CollectionGroupListener(this));

        MenuItem removeGridFsFileItem = new AcceleratorMenuItem(gridFsMenu, SWT.PUSH);
        removeGridFsFileItem.setText("Re&move File(s)");
        removeGridFsFileItem.addSelectionListener(new CollectionHashListener(this));

        new MenuItem(gridFsMenu, SWT.SEPARATOR);

        MenuItem addGridFsFileItem = new AcceleratorMenuItem(gridFsMenu, SWT.PUSH);
        addGridFsFileItem.setText("&Add File(s)...");
        addGridFsFileItem.addSelectionListener(new CollectionJoinListener(this));

        gridFsMenu.addMenuListener(new CollectionMenuListener(this, viewGridFsFileItem,
                renameGridFsFileItem, updateGridFsMetaDataItem, saveToDiskGridFsMetaDataItem,
                removeGridFsFileItem, addGridFsFileItem, gridFsMenu));
    }

    /**
     * Switches only Open GridFS View, under the usual disposal guards.
     */
    public void setGridFsItemsEnabled(boolean enabled) {
        if (shell.isDisposed()) {
            return;
        }
        if (openGridFsItem.isDisposed()) {
            return;
        }
        openGridFsItem.setEnabled(enabled);
    }

    /**
     * Builds the View menu: refresh, document navigation, three radio view items, tab navigation
     * and close. Refresh, the radio items and the tab items start disabled and are switched by the
     * state methods. The rest go to ContextMenuShownListener.
     */
    private void createViewMenu(Menu mainMenu) {
        MenuItem viewMenuItem = new MenuItem(mainMenu, SWT.CASCADE);
        viewMenuItem.setText("&View");

        Menu viewMenu = new Menu(shell, SWT.DROP_DOWN);
        viewMenuItem.setMenu(viewMenu);

        refreshViewItem = new AcceleratorMenuItem(viewMenu, SWT.PUSH);
        refreshViewItem.setText("&Refresh View");
        refreshViewItem.setAcceleratorAndLabel(SWT.MOD1 + 'R', true);
        refreshViewItem.setEnabled(false);
        refreshViewItem.addSelectionListener(new RefreshListener(this));

        MenuItem reloadItem = new AcceleratorMenuItem(viewMenu, SWT.NONE);
        reloadItem.setText("Refres&h Document");
        reloadItem.addSelectionListener(new NodeGroupListener(this));

        new MenuItem(viewMenu, SWT.SEPARATOR);

        MenuItem expandItem = new AcceleratorMenuItem(viewMenu, SWT.NONE);
        expandItem.setText("&Step Into");
        expandItem.addSelectionListener(new NodeDeleteListener(this));

        MenuItem expandSubItem = new AcceleratorMenuItem(viewMenu, SWT.NONE);
        expandSubItem.setText("Step Into &Individually");
        expandSubItem.addSelectionListener(new NodeCollapseListener(this));

        MenuItem collapseItem = new AcceleratorMenuItem(viewMenu, SWT.NONE);
        collapseItem.setText("Step &Out");
        collapseItem.addSelectionListener(new NodeExpandListener(this));

        new MenuItem(viewMenu, SWT.SEPARATOR);

        // Radio items next to each other in one menu form a group, so selecting one deselects the
        // other two.
        treeViewItem = new AcceleratorMenuItem(viewMenu, SWT.RADIO);
        treeViewItem.setEnabled(false);
        treeViewItem.setText("&Tree View");
        // MOD1+Alt+1, 2 and 3 select the tree, text and JSON views.
        treeViewItem.setAcceleratorAndLabel(SWT.MOD1 + SWT.ALT + '1', true);

        textViewItem = new AcceleratorMenuItem(viewMenu, SWT.RADIO);
        textViewItem.setText("");
        textViewItem.setEnabled(false);
        textViewItem.setAcceleratorAndLabel(SWT.MOD1 + SWT.ALT + '2', true);

        jsonViewItem = new AcceleratorMenuItem(viewMenu, SWT.RADIO);
        jsonViewItem.setText("&JSON View");
        jsonViewItem.setEnabled(false);
        jsonViewItem.setAcceleratorAndLabel(SWT.MOD1 + SWT.ALT + '3', true);

        treeViewItem.addSelectionListener(new TypeSelectNullListener(this));
        textViewItem.addSelectionListener(new TypeSelectAltListener(this));
        jsonViewItem.addSelectionListener(new TypeSelectThirdListener(this));

        new MenuItem(viewMenu, SWT.SEPARATOR);

        nextTabItem = new AcceleratorMenuItem(viewMenu, SWT.PUSH);
        nextTabItem.setText("Ne&xt Tab");
        nextTabItem.setEnabled(false);
        nextTabItem.addSelectionListener(new TraverseNextListener(this));

        previousTabItem = new AcceleratorMenuItem(viewMenu, SWT.PUSH);
        previousTabItem.setText("&Previous Tab");
        previousTabItem.setEnabled(false);
        previousTabItem.addSelectionListener(new TraversePreviousListener(this));

        closeTabItem = new AcceleratorMenuItem(viewMenu, SWT.PUSH);
        closeTabItem.setText("C&lose Tab");
        // Windows uses Ctrl+F4 to close a tab; other systems use MOD1+W.
        if (OperatingSystem.isWindows()) {
            closeTabItem.setAcceleratorAndLabel(SWT.MOD1 + SWT.F4, true);
        } else {
            closeTabItem.setAcceleratorAndLabel(SWT.MOD1 + 'W', true);
        }
        closeTabItem.setEnabled(false);
        closeTabItem.addSelectionListener(new CloseTabListener2(this));

        viewMenu.addMenuListener(new ContextMenuShownListener(this, viewMenu, reloadItem,
                expandItem, expandSubItem, collapseItem));
    }

    /**
     * Builds the Help menu: License Manager, then About on systems other than macOS, then two help
     * topics.
     */
    private void createHelpMenu(Menu mainMenu, boolean isMac) {
        MenuItem helpMenuItem = new MenuItem(mainMenu, SWT.CASCADE);
        helpMenuItem.setText("&Help");

        Menu helpMenu = new Menu(shell, SWT.DROP_DOWN);
        helpMenuItem.setMenu(helpMenu);

        helpLicenseItem = new MenuItem(helpMenu, SWT.PUSH);
        helpLicenseItem.setText("&License Manager...");
        helpLicenseItem.addSelectionListener(new OpenShellListener(this));

        if (!isMac) {
            new MenuItem(helpMenu, SWT.SEPARATOR);
            MenuItem aboutItem = new MenuItem(helpMenu, SWT.PUSH);
            aboutItem.setText("&About...");
            aboutItem.addSelectionListener(new RefreshViewListener2(this));
        }

        new MenuItem(helpMenu, SWT.SEPARATOR);

        MenuItem aggregationHelpItem = new MenuItem(helpMenu, SWT.PUSH);
        aggregationHelpItem.setText("How to Do Aggregation Queries");
        aggregationHelpItem.addSelectionListener(new AggregationHelpListener(this));

        MenuItem intelliShellHelpItem = new MenuItem(helpMenu, SWT.PUSH);
        intelliShellHelpItem.setText("Getting Started with IntelliShell");
        intelliShellHelpItem.addSelectionListener(new IntelliShellHelpListener(this));

    }

    /**
     * Reads the manifest of the jar holding this class for the About dialog. If reading fails, the
     * error is logged and the dialog opens anyway with the default set before the try.
     */
    final void showAbout() {
        String metadata = "";
        try {
            metadata = JarUtils.readManifest(getClass()).toString();
        } catch (IOException ex) {
            Logger.error("Failed to read the metadata.");
        }
        AboutDialog dialog = new AboutDialog(shell,
                AppInfo.getAppName(), metadata);
        dialog.open();
    }

    /**
     * Creates a non-closable Welcome tab with a panel from WelcomeTabFactory, then selects the tab
     * and focuses the panel. The panel receives the current connection, which may still be null.
     */
    private void openWelcomeTab() {
        welcomeTab = new CTabItem(tabFolder, SWT.NONE);
        welcomeTab.setShowClose(false);
        welcomeTab.setText("Welcome");
        welcomeTab.addDisposeListener(new ControlDisposeListener(this));
        WelcomeTabBase panel = WelcomeTabFactory.create(tabFolder);
        panel.setDetails(connection);
        welcomeTab.setControl(panel);
        tabFolder.setSelection(welcomeTab);
        panel.setFocus();
    }

    /**
     * Disposes the Welcome tab and clears the field, so a second call does nothing. Most
     * tab-opening methods call it before adding their own tab.
     */
    public void closeWelcomeTab() {
        if (welcomeTab != null) {
            welcomeTab.dispose();
            welcomeTab = null;
        }
    }

    /**
     * State for a collection tab. Aggregation, shell, add document, refresh, tab navigation and
     * view items are on; server, script, database, index and GridFS items are off. It is the only
     * state that sets operationsPaneExpanded, which lets export and import target the tab.
     */
    public void setConnectedState() {
        setServerItemsEnabled(false);
        setAggregationItemsEnabled(true);
        setIntelliShellItemsEnabled(true);
        setScriptItemsEnabled(false);
        setDatabaseItemsEnabled(false);
        // With canAddDocument true, setCollectionItemsEnabled also turns on the Export and Import
        // buttons.
        setCollectionItemsEnabled(false, true);
        setIndexItemsEnabled(false);
        setGridFsItemsEnabled(false);
        if (!addDocumentItem.isDisposed()) {
            addDocumentItem.setEnabled(true);
        }
        if (!refreshViewItem.isDisposed()) {
            refreshViewItem.setEnabled(true);
        }
        if (!nextTabItem.isDisposed()) {
            nextTabItem.setEnabled(true);
        }
        if (!previousTabItem.isDisposed()) {
            previousTabItem.setEnabled(true);
        }
        if (!closeTabItem.isDisposed()) {
            closeTabItem.setEnabled(true);
        }
        setViewItemsEnabled(true);
        operationsPaneExpanded = true;
    }

    /**
     * State used by openAggregation. Aggregation, shell and script items and tab navigation are
     * on; refresh and the view items are off.
     */
    public void setServerState() {
        setServerItemsEnabled(false);
        setAggregationItemsEnabled(true);
        setIntelliShellItemsEnabled(true);
        setScriptItemsEnabled(true);
        setDatabaseItemsEnabled(false);
        setCollectionItemsEnabled(false, false);
        setIndexItemsEnabled(false);
        setGridFsItemsEnabled(false);
        if (!refreshViewItem.isDisposed()) {
            refreshViewItem.setEnabled(false);
        }
        if (!nextTabItem.isDisposed()) {
            nextTabItem.setEnabled(true);
        }
        if (!previousTabItem.isDisposed()) {
            previousTabItem.setEnabled(true);
        }
        if (!closeTabItem.isDisposed()) {
            closeTabItem.setEnabled(true);
        }
        setViewItemsEnabled(false);
        operationsPaneExpanded = false;
    }

    /**
     * Gives the same item states as setServerState. openIntelliShell and updateMenuState use it
     * for shell editor tabs.
     */
    public void setShellState() {
        setServerItemsEnabled(false);
        setAggregationItemsEnabled(true);
        setIntelliShellItemsEnabled(true);
        setScriptItemsEnabled(true);
        setDatabaseItemsEnabled(false);
        setCollectionItemsEnabled(false, false);
        setIndexItemsEnabled(false);
        setGridFsItemsEnabled(false);
        if (!refreshViewItem.isDisposed()) {
            refreshViewItem.setEnabled(false);
        }
        if (!nextTabItem.isDisposed()) {
            nextTabItem.setEnabled(true);
        }
        if (!previousTabItem.isDisposed()) {
            previousTabItem.setEnabled(true);
        }
        if (!closeTabItem.isDisposed()) {
            closeTabItem.setEnabled(true);
        }
        setViewItemsEnabled(false);
        operationsPaneExpanded = false;
    }

    /**
     * IntelliShell, Open GridFS, refresh and tab navigation are on; aggregation and script items
     * are off.
     */
    public void setGridFsState() {
        setServerItemsEnabled(false);
        setAggregationItemsEnabled(false);
        setIntelliShellItemsEnabled(true);
        setScriptItemsEnabled(false);
        setDatabaseItemsEnabled(false);
        setCollectionItemsEnabled(false, false);
        setIndexItemsEnabled(false);
        setGridFsItemsEnabled(true);
        if (!refreshViewItem.isDisposed()) {
            refreshViewItem.setEnabled(true);
        }
        if (!nextTabItem.isDisposed()) {
            nextTabItem.setEnabled(true);
        }
        if (!previousTabItem.isDisposed()) {
            previousTabItem.setEnabled(true);
        }
        if (!closeTabItem.isDisposed()) {
            closeTabItem.setEnabled(true);
        }
        setViewItemsEnabled(false);
        operationsPaneExpanded = false;
    }

    /**
     * IntelliShell, refresh and tab navigation are on; everything else is off. addStatsTab applies
     * it for every statistics-style tab.
     */
    public void setStatsState() {
        setServerItemsEnabled(false);
        setAggregationItemsEnabled(false);
        setIntelliShellItemsEnabled(true);
        setScriptItemsEnabled(false);
        setDatabaseItemsEnabled(false);
        setCollectionItemsEnabled(false, false);
        setIndexItemsEnabled(false);
        setGridFsItemsEnabled(false);
        if (!refreshViewItem.isDisposed()) {
            refreshViewItem.setEnabled(true);
        }
        if (!nextTabItem.isDisposed()) {
            nextTabItem.setEnabled(true);
        }
        if (!previousTabItem.isDisposed()) {
            previousTabItem.setEnabled(true);
        }
        if (!closeTabItem.isDisposed()) {
            closeTabItem.setEnabled(true);
        }
        setViewItemsEnabled(false);
        operationsPaneExpanded = false;
    }

    /**
     * Like setStatsState, but the tree, text and JSON view items are on. updateMenuState chooses
     * it when selectedIntelliShellTab finds a CurrentOperationsView.
     */
    public void setViewState() {
        setServerItemsEnabled(false);
        setAggregationItemsEnabled(false);
        setIntelliShellItemsEnabled(true);
        setScriptItemsEnabled(false);
        setDatabaseItemsEnabled(false);
        setCollectionItemsEnabled(false, false);
        setIndexItemsEnabled(false);
        setGridFsItemsEnabled(false);
        if (!refreshViewItem.isDisposed()) {
            refreshViewItem.setEnabled(true);
        }
        if (!nextTabItem.isDisposed()) {
            nextTabItem.setEnabled(true);
        }
        if (!previousTabItem.isDisposed()) {
            previousTabItem.setEnabled(true);
        }
        if (!closeTabItem.isDisposed()) {
            closeTabItem.setEnabled(true);
        }
        setViewItemsEnabled(true);
        operationsPaneExpanded = false;
    }

    /**
     * Only Modify Index and tab navigation are on. Shell and refresh are off.
     */
    public void setIndexState() {
        setServerItemsEnabled(false);
        setAggregationItemsEnabled(false);
        setIntelliShellItemsEnabled(false);
        setScriptItemsEnabled(false);
        setDatabaseItemsEnabled(false);
        setCollectionItemsEnabled(false, false);
        setIndexItemsEnabled(true);
        setGridFsItemsEnabled(false);
        if (!refreshViewItem.isDisposed()) {
            refreshViewItem.setEnabled(false);
        }
        if (!nextTabItem.isDisposed()) {
            nextTabItem.setEnabled(true);
        }
        if (!previousTabItem.isDisposed()) {
            previousTabItem.setEnabled(true);
        }
        if (!closeTabItem.isDisposed()) {
            closeTabItem.setEnabled(true);
        }
        setViewItemsEnabled(false);
        operationsPaneExpanded = false;
    }

    /**
     * Gives the same item states as setStatsState. It is used for users and roles tabs.
     */
    public void setCollectionState() {
        setServerItemsEnabled(false);
        setAggregationItemsEnabled(false);
        setIntelliShellItemsEnabled(true);
        setScriptItemsEnabled(false);
        setDatabaseItemsEnabled(false);
        setCollectionItemsEnabled(false, false);
        setIndexItemsEnabled(false);
        setGridFsItemsEnabled(false);
        if (!refreshViewItem.isDisposed()) {
            refreshViewItem.setEnabled(true);
        }
        if (!nextTabItem.isDisposed()) {
            nextTabItem.setEnabled(true);
        }
        if (!previousTabItem.isDisposed()) {
            previousTabItem.setEnabled(true);
        }
        if (!closeTabItem.isDisposed()) {
            closeTabItem.setEnabled(true);
        }
        setViewItemsEnabled(false);
        operationsPaneExpanded = false;
    }

    /**
     * Turns off only the two toolbar buttons and clears the connected flag. Menu items are left as
     * they are.
     */
    public void disableImportExport() {
        if (!importToolItem.isDisposed()) {
            importToolItem.setEnabled(false);
        }
        if (!exportToolItem.isDisposed()) {
            exportToolItem.setEnabled(false);
        }
        operationsPaneExpanded = false;
    }

    /**
     * Applies the aggregation state before the tab exists, then closes Welcome and opens an
     * aggregation tab for db and coll.
     */
    public void openAggregation(Connection2 connection, String db, String coll) {
        setServerState();
        closeWelcomeTab();
        openAggregationTab(db, coll, connection);
    }

    /**
     * Looks for a DocumentPanel tab with the same connection id, database and collection.
     * Objects.equals lets a null name match a null name. Returns Tuple(item, panel) for the first
     * match in tab order, or Tuple(null, null) when nothing matches, the shell is disposed or the
     * connection has no id.
     */
    Tuple findOpenCollectionTab(Connection2 connection, String db, String coll) {
        if (shell.isDisposed()) {
            return new Tuple(null, null);
        }
        UUID uuid = connection.getConnectionInfo().getId();
        // A connection without an id cannot match any tab.
        if (uuid == null) {
            return new Tuple(null, null);
        }

        CTabItem[] items = tabFolder.getItems();
        for (CTabItem item : items) {
            Control control = item.getControl();
            if (control instanceof DocumentPanel) {
                DocumentPanel panel = (DocumentPanel) control;
                // A panel without a connection keeps a null id and never matches, since uuid is
                // non-null at this point.
                UUID tabUuid = null;
                if (panel.getConnection() != null) {
                    tabUuid = panel.getConnection().getConnectionInfo().getId();
                }

                if (Objects.equals(tabUuid, uuid) && Objects.equals(db, panel.getDatabase())
                        && Objects.equals(coll, panel.getCollection())) {
                    return new Tuple(item, panel);
                }
            }
        }

        return new Tuple(null, null);
    }

    /**
     * Reuses an open tab for the same collection unless the preference allows several tabs per
     * collection, in which case a new tab is always created. A reused tab is only selected, not
     * reloaded. A new one loads page 0 with the preferred initial document count.
     */
    DocumentPanel showCollectionView(Connection2 connection, String db, String coll) {
        setConnectedState();
        closeWelcomeTab();

        Tuple result = new Tuple(null, null);
        if (!AppPreferences.instance.getAllowMultipleCollectionTabs()) {
            result = findOpenCollectionTab(connection, db, coll);
        }

        if (result.first != null) {
            tabFolder.setSelection((CTabItem) result.first);
            return (DocumentPanel) result.second;
        } else {
            DocumentPanel panel = createCollectionTab(db, coll, connection);
            panel.setDatabase(db);
            panel.setCollection(coll);
            panel.loadPage(0, AppPreferences.instance.getInitNumDocsInDocsView());
            return panel;
        }
    }

    /**
     * Always opens a new collection tab, without looking for an open one. The filter value is
     * rendered through the connection view's node factory into an _id message, and only one
     * document is loaded.
     */
    DocumentPanel openReference(Connection2 connection, Object filter, String db, String coll) {
        setConnectedState();
        closeWelcomeTab();
        DocumentPanel panel = createCollectionTab(db, coll, connection);
        // For example, a filter rendering as 5 produces the message "{ _id: 5}".
        panel.showMessage("{ _id: " + this.connection.createValueAdapter().getDefaultNodeFactory().createNode(filter).text + "}");
        panel.setDatabase(db);
        panel.setCollection(coll);
        panel.loadPage(0, 1);
        return panel;
    }

    /**
     * Opens an index editor tab for the first selected tree item. A collection gives an "Add
     * Index" tab with an empty index name; an index gives an edit tab titled with its name.
     * Returns null with no selection, with another node type, or while the collection is loading.
     * Existing index info is loaded only in edit mode, while the combine task runs in both modes
     * with the preferred document count.
     */
    IndexEditor openDocumentView() {
        TreeItem[] selectedItems = navigator.getTree().getSelection();
        if (selectedItems == null || selectedItems.length == 0) {
            return null;
        }

        Object data = selectedItems[0].getData();
        CollectionNode collection;
        String index;
        boolean isAdd;
        if (data instanceof CollectionNode) {
            collection = (CollectionNode) data;
            index = "";
            isAdd = true;
        } else if (data instanceof IndexNode) {
            IndexNode inode = (IndexNode) data;
            collection = inode.getParent();
            index = inode.getName();
            isAdd = false;
        } else {
            return null;
        }

        if (collection.isLoading()) {
            return null;
        }

        String db = collection.getDatabase().getName();
        String col = collection.getName();

        // Welcome is closed only after every early return has been passed.
        closeWelcomeTab();
        Connection2 connection = collection.getDatabase().getParent().getConnection();
        CTabItem tabItem = new CTabItem(tabFolder, SWT.NONE);
        tabItem.setShowClose(true);
        if (isAdd) {
            tabItem.setText("Add Index");
        } else {
            tabItem.setText(index);
        }
        // The tooltip lists the database and collection under an INDEX heading.
        setCollectionTooltip(tabItem, NodeType.Index, db, col);
        tabItem.addDisposeListener(new TabItemDisposeListener(this, tabItem));
        IndexEditor indexPanel = new IndexEditor(tabFolder, this, isAdd);
        indexPanel.setIndexInfo(connection, db, col, (isAdd) ? "" : index);
        if (!isAdd) {
            this.connection.loadIndexInfo(connection,
                    collection.getDatabase().getName(),
                    collection.getName(),
                    index,
                    new EventConsumerAdapter(this, indexPanel));
        }
        this.connection.createCombineTask().execute(connection, collection.getDatabase().getName(),
                collection.getName(), AppPreferences.instance.getInitNumDocsInDocsView(), indexPanel);
        tabItem.setControl(indexPanel);
        tabFolder.setSelection(tabItem);
        // CTabFolder.setSelection does not send selection events, so the menu state is set
        // explicitly after selecting the tab.
        setIndexState();
        return indexPanel;
    }

    /**
     * Opens a users tab, but only for a selected database node. Servers older than 2.4.0 get an
     * information dialog and a null result. From 2.6.0 on, the user service comes from
     * getUserService; below that it comes from getLegacyUserService.
     */
    UserPermissionsPanel openUsersView() {
        TreeItem[] selectedItems = navigator.getTree().getSelection();
        if (selectedItems == null || selectedItems.length == 0) {
            return null;
        }
        Object data = selectedItems[0].getData();
        if (!(data instanceof DatabaseNode)) {
            return null;
        }
        DatabaseNode db = (DatabaseNode) data;
        // Runs before the version check, so the Welcome tab closes even when the dialog turns the
        // request down.
        closeWelcomeTab();
        Connection2 connection = db.getParent().getConnection();
        if (!connection.isVersionAtLeast(2, 4, 0)) {
            MessageDialog.openInformation(getShell(), "User Management",
                    "We are very sorry!\n\n" + AppInfo.getAppName()
                            + " currently supports user management for MongoDB 2.4 and later.");
            return null;
        }

        CTabItem tabItem = new CTabItem(tabFolder, SWT.NONE);
        tabItem.setShowClose(true);
        tabItem.setText("Users: " + db.getName());
        tabItem.addDisposeListener(new TabItemDisposeCleanup(this, tabItem));
        UserService userService;
        if (connection.isVersionAtLeast(2, 6, 0)) {
            userService = this.connection.getUserService();
        } else {
            userService = this.connection.getLegacyUserService();
        }
        UserPermissionsPanel usersPanel
                = new UserPermissionsPanel(tabFolder, this, userService);
        tabItem.setControl(usersPanel);
        tabFolder.setSelection(tabItem);
        // The target is set after the tab is selected, and refresh then loads the users.
        usersPanel.setTarget(connection, db.getName());
        usersPanel.refresh();
        setCollectionState();
        return usersPanel;
    }

    /**
     * Same flow as openUsersView, applied to roles, with the same 2.4.0 version gate and the same
     * service choice. RoleManagerPanel also receives the connection itself.
     */
    RoleManagerPanel openRolesView() {
        TreeItem[] selectedItems = navigator.getTree().getSelection();
        if (selectedItems == null || selectedItems.length == 0) {
            return null;
        }
        Object data = selectedItems[0].getData();
        if (!(data instanceof DatabaseNode)) {
            return null;
        }
        DatabaseNode db = (DatabaseNode) data;
        closeWelcomeTab();
        Connection2 connection = db.getParent().getConnection();
        if (!connection.isVersionAtLeast(2, 4, 0)) {
            MessageDialog.openInformation(getShell(), "Roles Management",
                    "We are very sorry!\n\n" + AppInfo.getAppName()
                            + " currently supports roles management for MongoDB 2.6 and later.");
            return null;
        }

        CTabItem tabItem = new CTabItem(tabFolder, SWT.NONE);
        tabItem.setShowClose(true);
        tabItem.setText("Roles: " + db.getName());
        tabItem.addDisposeListener(new TabItemDisposeRefresh(this, tabItem));
        UserService userService;
        if (connection.isVersionAtLeast(2, 6, 0)) {
            userService = this.connection.getUserService();
        } else {
            userService = this.connection.getLegacyUserService();
        }
        RoleManagerPanel rolePanel
                = new RoleManagerPanel(tabFolder, this, connection, userService);
        tabItem.setControl(rolePanel);
        tabFolder.setSelection(tabItem);
        rolePanel.setDatabaseName(db.getName());
        rolePanel.refresh();
        setCollectionState();
        return rolePanel;
    }

    /**
     * Opens collection statistics for a selected collection node that is not loading. addStatsTab
     * applies the statistics state. Database and collection names are set before refresh loads the
     * data.
     */
    BasePanel openServerStats() {
        TreeItem[] selectedItems = navigator.getTree().getSelection();
        if (selectedItems == null || selectedItems.length == 0) {
            return null;
        }
        Object data = selectedItems[0].getData();
        if (!(data instanceof CollectionNode)) {
            return null;
        }
        CollectionNode collection = (CollectionNode) data;
        if (collection.isLoading()) {
            return null;
        }
        DatabaseNode db = collection.getDatabase();
        Connection2 connection = db.getParent().getConnection();
        closeWelcomeTab();
        BasePanel dialog = new CollectionStatisticsTreePanel(tabFolder, this,
                connection);
        addStatsTab("Stats: " + db.getName() + "." + collection.getName(), dialog);
        dialog.setDatabase(db.getName());
        dialog.setCollection(collection.getName());
        dialog.refresh();
        return dialog;
    }

    /**
     * Accepts a database node, or a collection node's database. setConnectedState runs first, but
     * addStatsTab then applies setStatsState, which is the state left in place.
     */
    BasePanel openDatabaseStats() {
        TreeItem[] selectedItems = navigator.getTree().getSelection();
        if (selectedItems == null || selectedItems.length == 0) {
            return null;
        }
        Object data = selectedItems[0].getData();
        DatabaseNode db;
        if (data instanceof DatabaseNode) {
            db = (DatabaseNode) data;
        } else if (data instanceof CollectionNode) {
            db = ((CollectionNode) data).getDatabase();
        } else {
            return null;
        }
        Connection2 connection = db.getParent().getConnection();
        setConnectedState();
        closeWelcomeTab();
        BasePanel dialog = new DatabaseStatisticsPanel(tabFolder, this, connection);
        addStatsTab("Stats: " + db.getName(), dialog);
        dialog.setDatabase(db.getName());
        dialog.refresh();
        return dialog;
    }

    /**
     * Accepts only a database node and opens a CollectionStatisticsPanel titled "All Stats: "
     * followed by the database name.
     */
    BasePanel openAllStats() {
        TreeItem[] selectedItems = navigator.getTree().getSelection();
        if (selectedItems == null || selectedItems.length == 0) {
            return null;
        }
        Object data = selectedItems[0].getData();
        if (!(data instanceof DatabaseNode)) {
            return null;
        }
        DatabaseNode db = (DatabaseNode) data;
        Connection2 connection = db.getParent().getConnection();
        closeWelcomeTab();
        BasePanel dialog = new CollectionStatisticsPanel(tabFolder, this,
                connection);
        addStatsTab("All Stats: " + db.getName(), dialog);
        dialog.setDatabase(db.getName());
        dialog.refresh();
        return dialog;
    }

    /**
     * Accepts a database node or a collection's database and opens a CurrentOperationsView tab.
     * When that tab is selected later, updateMenuState gives it setViewState.
     */
    BasePanel openTaskMonitor() {
        TreeItem[] selectedItems = navigator.getTree().getSelection();
        if (selectedItems == null || selectedItems.length == 0) {
            return null;
        }
        Object data = selectedItems[0].getData();
        DatabaseNode db;
        if (data instanceof DatabaseNode) {
            db = (DatabaseNode) data;
        } else if (data instanceof CollectionNode) {
            db = ((CollectionNode) data).getDatabase();
        } else {
            return null;
        }
        Connection2 connection = db.getParent().getConnection();
        closeWelcomeTab();
        BasePanel dialog = new CurrentOperationsView(tabFolder, this, connection);
        addStatsTab("Task Monitor: " + db.getName(), dialog);
        dialog.setDatabase(db.getName());
        dialog.refresh();
        return dialog;
    }

    /**
     * Resolves the connection from a server, database or collection node and opens a build-info
     * tab bound to the "admin" database.
     */
    BasePanel openServerInfo() {
        TreeItem[] selectedItems = navigator.getTree().getSelection();
        if (selectedItems == null || selectedItems.length == 0) {
            return null;
        }
        Object data = selectedItems[0].getData();
        Connection2 connection;
        if (data instanceof ServerNode) {
            connection = ((ServerNode) data).getConnection();
        } else if (data instanceof DatabaseNode) {
            connection = ((DatabaseNode) data).getParent().getConnection();
        } else if (data instanceof CollectionNode) {
            connection = ((CollectionNode) data).getDatabase().getParent().getConnection();
        } else {
            return null;
        }
        closeWelcomeTab();
        BasePanel dialog = new ServerBuildInfoView(tabFolder, this, connection);
        addStatsTab("Server Info", dialog);
        dialog.setDatabase("admin");
        dialog.refresh();
        return dialog;
    }

    /**
     * Resolves the connection in the same way as openServerInfo and opens a server status tab
     * bound to "admin".
     */
    BasePanel openServerStatus() {
        TreeItem[] selectedItems = navigator.getTree().getSelection();
        if (selectedItems == null || selectedItems.length == 0) {
            return null;
        }
        Object data = selectedItems[0].getData();
        Connection2 connection;
        if (data instanceof ServerNode) {
            connection = ((ServerNode) data).getConnection();
        } else if (data instanceof DatabaseNode) {
            connection = ((DatabaseNode) data).getParent().getConnection();
        } else if (data instanceof CollectionNode) {
            connection = ((CollectionNode) data).getDatabase().getParent().getConnection();
        } else {
            return null;
        }
        closeWelcomeTab();
        BasePanel dialog = new ServerStatusView(tabFolder, this, connection);
        addStatsTab("Server Status", dialog);
        dialog.setDatabase("admin");
        dialog.refresh();
        return dialog;
    }

    /**
     * Only an index node opens a tab. Any other selection returns null without closing Welcome.
     */
    BasePanel openIndexProperties() {
        TreeItem[] selectedItems = navigator.getTree().getSelection();
        if (selectedItems == null || selectedItems.length == 0) {
            return null;
        }
        Object data = selectedItems[0].getData();
        BasePanel dialog = null;
        if (data instanceof IndexNode) {
            IndexNode index = (IndexNode) data;
            CollectionNode collection = index.getParent();
            DatabaseNode db = collection.getDatabase();
            closeWelcomeTab();
            dialog = new IndexPropertiesView(tabFolder, this,
                    db.getParent().getConnection(), index.getName());
            CTabItem tabItem = addStatsTab("Index Properties: " + index.getName(), dialog);
            setCollectionTooltip(tabItem, NodeType.Index, db.getName(), collection.getName());
            dialog.setDatabase(db.getName());
            dialog.setCollection(collection.getName());
            dialog.refresh();
        }
        return dialog;
    }

    /**
     * Opens an Explain tab for the query's database and collection. Unlike the tree-driven views,
     * it leaves the Welcome tab alone.
     */
    public CollectionQueryView openExplainView(AbstractQuery query) {
        CollectionQueryView dialog = new CollectionQueryView(tabFolder, this, query);
        addStatsTab("Explain", dialog);
        dialog.setDatabase(query.getDatabase());
        dialog.setCollection(query.getCollection());
        dialog.refresh();
        return dialog;
    }

    /**
     * Asks for the initial document count, prefilled from preferences, and opens a new collection
     * tab that loads that many documents from page 0. Cancel, a non-number or a value of 0 or less
     * returns null. It never reuses an open tab and does not change the menu state.
     */
    DocumentPanel openCollectionViewWithOptions(Connection2 connection, String db, String coll) {
        InputDialog dlg = new InputDialog(getShell(),
                "Collection View Options",
                "Initial number of documents to load:",
                String.valueOf(AppPreferences.instance.getInitNumDocsInDocsView()),
                new PositiveIntegerValidator(this));
        if (dlg.open() != Window.OK) {
            return null;
        }
        int limit;
        try {
            // The value is parsed and range-checked again here, independently of the validator.
            limit = Integer.parseInt(dlg.getValue());
            if (limit <= 0) {
                return null;
            }
        } catch (NumberFormatException ex) {
            return null;
        }

        closeWelcomeTab();
        DocumentPanel addedPanel = createCollectionTab(db, coll, connection);
        addedPanel.setDatabase(db);
        addedPanel.setCollection(coll);
        addedPanel.loadPage(0, limit);
        return addedPanel;
    }

    /**
     * Shows the export dialog in collection mode. On OK, creates one task with source and target
     * lines and starts the export to a file, to another collection or, for any other target, to
     * the clipboard. The task is then submitted and the operations panel shown.
     */
    void exportCollectionDialog(Connection2 connection, String db, String coll) {
        ExportDialog dialog = new ExportDialog(getShell(), this.connection.getConnectionManager(),
                this.connection.createCombineTask(), connection, db, coll, session -> null);
        dialog.setCollectionMode();
        if (dialog.open() != Dialog.OK) {
            return;
        }

        ExportFormat format = dialog.getFormat();
        ExportTarget mode = dialog.getTargetType();

        try {
            ProgressTask task;
            // For example, db "shop" and coll "orders" give the line "Source: shop.orders @ "
            // followed by the connection's short string. The other two targets use the connection
            // name instead.
            if (mode == ExportTarget.FILE) {
                task = operations.createTask(null, null, null, false,
                        "Export Collection",
                        new String[]{String.format("Source: %s.%s @ %s",
                                db, coll, connection.getConnectionInfo().toShortString()),
                                String.format("Target: %s", dialog.getFilePathText())});
                this.connection.getAbstractTaskManager().exportToFile(connection, db, coll, task,
                        dialog.getFilePathText(), format, dialog.getTargetObject(), "", "", "", 0, 0);
            } else if (mode == ExportTarget.COLLECTION) {
                task = operations.createTask(null, null, null, false,
                        "Export Collection",
                        new String[]{String.format("Source: %s.%s @ %s",
                                db, coll, connection.getConnectionInfo().getName()),
                                String.format("Target: %s.%s @ %s",
                                        dialog.getDatabaseName(),
                                        dialog.getCollectionName(),
                                        dialog.getTargetCollectionObject().getConnectionInfo().getName())});
                this.connection.getAbstractTaskManager().exportToCollection(connection, db, coll, task,
                        "", "", "", 0, 0,
                        dialog.getTargetCollectionObject(), dialog.getDatabaseName(),
                        dialog.getCollectionName(), true, dialog.getExportMode(),
                        this.connection.getConnectionManager(), false);
            } else {
                task = operations.createTask(null, null, null, false,
                        "Export Collection", new String[]{String.format("Source: %s.%s @ %s",
                                db, coll, connection.getConnectionInfo().getName()),
                                "Target: Clipboard"});
                this.connection.getAbstractTaskManager().exportToClipboard(connection, db, coll, task,
                        format, dialog.getTargetObject(),
                        "", "", "", 0, 0, getShell());
            }
            // Submission follows the export call that received the task. A JsonParseException from
            // that call skips both submission and restoreOperations.
            operations.submitTask(task);
            restoreOperations();
        } catch (JsonParseException xx) {
            // do nothing
        }
    }

    /**
     * Imports one collection per selected file into db, under a single parent task. Each
     * collection is named after its file without the last extension, URL-decoded. With JSON
     * validation on, each file gets a validation subtask whose success starts the import subtask,
     * and an error in either one cancels that file's task.
     */
    void importCollections(Connection2 connection, String db) {
        ImportCollectionsDialog dlg = new ImportCollectionsDialog(getShell(), connection, db);
        if (dlg.open() != Window.OK) {
            return;
        }

        final List<String> files = dlg.getSourceFiles();
        DocumentCopyMode mode = dlg.getImportMode();

        ProgressTask parentTask = operations.createSubtask(null, null, null, null,
                false, "Import Collections - ", 20480,
                new String[]{String.format("Target DB: %s @ %s",
                        db, connection.getConnectionInfo().getName())});

        for (String file : files) {
            File collectionFile = new File(file);
            String name = null;
            // Examples: "users.json" gives "users" and "a.b.json" gives "a.b". ".json", whose only
            // dot is first, gives an empty name, and "users" without a dot stays "users".
            int pos = collectionFile.getName().lastIndexOf('.');
            if (pos > 0) {
                name = collectionFile.getName().substring(0, pos);
            } else if (pos == 0) {
                name = "";
            } else if (pos < 0) {
                name = collectionFile.getName();
            }

            try {
                // Decodes percent escapes such as those exportCollections writes into file names;
                // for example, "a%2Fb" becomes "a/b". On failure the error is logged and the
                // undecoded name is kept.
                name = URLDecoder.decode(name, "UTF-8");
            } catch (Exception ex) {
                Logger.error(ex);
            }

            // Reloads the database in the tree. It is passed as both callback arguments of each
            // file's task, so the reload follows whichever of them fires.
            Function<String, Void> onError = msg -> {
                this.connection.reloadDatabase(connection, db);
                return null;
            };

            if (dlg.isValidateJson()) {
                ProgressTask fileTask = operations.createSubtask(parentTask, null, onError, onError,
                        false, file + "" + db + '.' + name,
                        24576, new String[]{});
                ProgressTask validationSubtask = operations.createSubtask(fileTask, null, null, null,
                        false, "Validating JSON file -",
                        4096, new String[]{});
                ProgressTask subtask = operations.createSubtask(fileTask, null, null, null,
                        false, "Importing documents -",
                        4096, new String[]{});
                // An effectively final copy of name for the lambda below, since name is reassigned
                // above.
                final String curName = name;
                // The import starts only once validation reports done, and it writes into the
                // import subtask created beforehand.
                validationSubtask.setOnDone(msg -> {
                    this.connection.getAbstractTaskManager().importFromFile(connection,
                            db, curName, subtask,
                            file, mode);

                    return null;
                });
                // A failure in either subtask cancels the whole file task, including the other
                // subtask.
                validationSubtask.setOnError(msg -> {
                    operations.cancelTask(fileTask);
                    return null;
                });
                subtask.setOnError(msg -> {
                    operations.cancelTask(fileTask);
                    return null;
                });

                // Starts validation; the import follows from the done callback above.
                this.connection.getAbstractTaskManager().validateJsonFile(file, validationSubtask);
            } else {
                ProgressTask fileTask = operations.createSubtask(parentTask, null, onError, onError,
                        false, file + "" + db + '.' + name,
                        8192, new String[]{"Importing documents"});
                // Without validation, the import is started directly on the file task.
                this.connection.getAbstractTaskManager().importFromFile(connection, db, name, fileTask,
                        file, mode);
            }
        }
        // The parent is submitted once, after every file's tasks have been attached.
        operations.submitTask(parentTask);
        restoreOperations();
    }

    /**
     * Imports into db.coll from the clipboard, a file or another collection, as chosen in the
     * dialog, with parent as the task's parent. If the clipboard has no text, an error is shown
     * and nothing is submitted.
     */
    void importDocuments(Connection2 connection, String db, String coll, ClientView parent) {
        String sourceText;
        // A connection without connection info gets no server description.
        if (connection.getConnectionInfo() != null) {
            sourceText = connection.describeServer();
        } else {
            sourceText = "";
        }
        ImportDocumentsDialog dlg = new ImportDocumentsDialog(getShell(),
                this.connection.getConnectionManager(), sourceText, db, coll);
        if (dlg.open() != Dialog.OK) {
            return;
        }

        ExportTarget sourceType = dlg.getSourceType();
        DocumentCopyMode mode = dlg.getImportMode();
        ExportFormat format = dlg.getFormat();
        ProgressTask task = null;
        if (sourceType == ExportTarget.CLIPBOARD) {
            // readClipboardText returning null ends the import with the error dialog below.
            String json = AbstractDocumentsPanel.readClipboardText(getShell().getDisplay());
            if (json == null) {
                MessageDialog.openError(getShell(), "Import Documents",
                        "Clipboard doesn't contain JSON text");
                return;
            }
            task = operations.createTask(parent, null, null, false,
                    "Import Documents",
                    String.format("Target: %s.%s @ %s",
                            db, coll, connection.getConnectionInfo().toShortString()),
                    "Source: clipboard");
            this.connection.getAbstractTaskManager().importFromClipboard(connection,
                    db, coll, json, task, format, mode);
        } else if (sourceType == ExportTarget.FILE) {
            task = operations.createTask(parent, null, null, false,
                    "Import Documents",
                    String.format("Target: %s.%s @ %s",
                            db, coll, connection.getConnectionInfo().toShortString()),
                    String.format("Source: %s",
                            dlg.getFilePath()));
            this.connection.getAbstractTaskManager().importFromFile(connection, db, coll,
                    task, dlg.getFilePath(), mode);
        } else if (sourceType == ExportTarget.COLLECTION) {
            task = operations.createTask(parent, null, null, false,
                    "Import Documents",
                    String.format("Target: %s.%s @ %s",
                            db, coll, connection.getConnectionInfo().toShortString()),
                    String.format("Source: %s.%s @ %s",
                            dlg.getSourceDatabaseName(),
                            dlg.getSourceCollectionName(),
                            dlg.getSourceCollection().getConnectionInfo().toShortString()));
            this.connection.getAbstractTaskManager().importFromCollection(connection,
                    db, coll, task, dlg.getSourceCollection(),
                    dlg.getSourceDatabaseName(), dlg.getSourceCollectionName(),
                    mode, this.connection.getConnectionManager());
        }
        operations.submitTask(task);
        restoreOperations();
    }

    /**
     * Applies the GridFS state, closes Welcome, opens a new browser tab for the bucket and clears
     * its selection.
     */
    void openGridFsBrowser(Connection2 connection, String db, String bucket) {
        setGridFsState();

        closeWelcomeTab();
        GridFsBrowser browser = createGridFsTab(db, bucket, connection);
        browser.setDatabaseName(db);
        browser.setBucketName(bucket);
        browser.clearSelection();
    }

    /**
     * Called from tab dispose listeners when the folder becomes empty, so an empty folder gets the
     * Welcome tab back.
     */
    final void onAllTabsClosed() {
        openWelcomeTab();
    }

    /**
     * Passes every database selected in the tree to connection.dropDatabases.
     */
    void showOperationsTitle() {
        List<DatabaseNode> databases = navigator.getSelectedDatabases();
        connection.dropDatabases(databases);
    }

    /**
     * Passes the selected collections, the first element of the tree's Tuple, to
     * connection.clearCollections.
     */
    void copyValues() {
        List collections = (List) navigator.getSelectedCollections().first;
        connection.clearCollections(collections);
    }

    /**
     * Passes the selected collections to connection.dropCollections.
     */
    void copyFields() {
        List collections = (List) navigator.getSelectedCollections().first;
        connection.dropCollections(collections);
    }

    /**
     * Passes the first selected tree item to connection.renameCollection when it is a collection
     * that is not loading. Other nodes are ignored.
     */
    void copyDocumentsSelected() {
        TreeItem[] selectedItems = navigator.getTree().getSelection();
        if (selectedItems == null || selectedItems.length == 0) {
            return;
        }

        Object data = selectedItems[0].getData();
        if (data instanceof CollectionNode) {
            if (((CollectionNode) data).isLoading()) {
                return;
            }
            connection.renameCollection((CollectionNode) data);
        }
    }

    /**
     * Copies every non-system collection of sourceDb into targetDb. It loads the source collection
     * names, then on the UI thread reloads the source node, refreshes it in the tree and passes
     * the collections whose names do not start with "system." to copyCollections with the database
     * title. If either node is null, nothing happens.
     */
    void copyDatabase(DatabaseNode sourceDb, DatabaseNode targetDb) {
        if (sourceDb == null || targetDb == null) {
            return;
        }
        // The callback's argument is an error text; null or empty means the names were loaded.
        sourceDb.getParent().getConnection().loadCollectionNames(sourceDb.getName(), (Function<String, Void>) names -> {
            if (getShell().isDisposed()) {
                return null;
            }

            if (!Strings.isNullOrEmpty(names)) {
                // asyncExec moves the dialog and tree work onto the UI thread, which SWT requires
                // for widget access, whatever thread delivers the callback.
                getShell().getDisplay().asyncExec(() ->
                        MessageDialog.openError(getShell(), "Copy Database",
                                "Failed to read source collection names:\n\n"
                                        + names));
                return null;
            }

            getShell().getDisplay().asyncExec(() -> {
                sourceDb.reload();
                navigator.getTreeViewer().refresh(sourceDb, true);
                List<CollectionNode> collections = new ArrayList<>();
                for (CollectionNode child : sourceDb.getChildren()) {
                    // For example, "system.users" is left out and "users" is kept.
                    if (!child.getName().startsWith("system.")) {
                        collections.add(child);
                    }
                }
                copyCollections(collections, targetDb, true);
            });
            return null;
        });
    }

    /**
     * Loads db's collection names, then on the UI thread reads them with getCollectionNames(name,
     * false) and hands them to exportCollections, which shows the selection dialog.
     */
    void exportDatabase(DatabaseNode db) {
        if (db == null) {
            return;
        }
        db.getConnection().loadCollectionNames(db.getName(), (Function<String, Void>) names -> {
            if (getShell().isDisposed()) {
                return null;
            }

            if (!Strings.isNullOrEmpty(names)) {
                getShell().getDisplay().asyncExec(() ->
                        MessageDialog.openError(getShell(), "Export Database",
                                "Failed to read source collection names:\n\n"
                                        + names));
                return null;
            }

            getShell().getDisplay().asyncExec(() -> {
                List<String> allCollections = db.getConnection().getCollectionNames(db.getName(), false);
                exportCollections(db.getConnection(), db.getName(), allCollections);
            });
            return null;
        });
    }

    /**
     * Lets the user choose collections, a folder and a format, then exports each chosen collection
     * to its own .json file under one parent task. An empty input list returns before the dialog
     * appears. A shared counter tracks finished files for the parent's progress.
     */
    void exportCollections(Connection2 connection, String db,
                           List allCollections) {
        if (allCollections.size() == 0) {
            return;
        }

        ExportCollectionsDialog dialog = new ExportCollectionsDialog(getShell(),
                connection, db, allCollections);
        if (dialog.open() != Dialog.OK) {
            return;
        }

        File targetDir = dialog.getTargetFolder();
        ExportFormat format = dialog.getExportFormat();
        List<String> sourceCollections = dialog.getCollections();
        final ProgressTask parentTask = operations.createSubtask(null,
                null, null, null, false,
                "Export Collections - ", 4096,
                new String[]{String.format("Source DB: %s @ %s",
                        db, connection.getConnectionInfo().getName())});

        // An array so the lambdas can change it: [0] is the finished count and [1] the total. For
        // example, with three collections the progress goes 1/3, then 2/3, and the third
        // completion resets the parent's status instead.
        final int[] curValue = new int[2];
        curValue[0] = 0;
        curValue[1] = sourceCollections.size();

        parentTask.updateProgress(curValue[0], curValue[1]);

        for (String coll : sourceCollections) {
            Function<String, Void> onDone = msg -> {
                curValue[0]++;
                if (curValue[0] >= curValue[1]) {
                    parentTask.resetStatus();
                } else {
                    parentTask.updateProgress(curValue[0], curValue[1]);
                }
                return null;
            };

            // the escaped name is only used for the file; the export reads the original collection
            String fileName = UrlEscapers.urlPathSegmentEscaper().escape(coll);
            // Escaped spaces are turned back into spaces. For example, "my coll" becomes "my
            // coll.json", while "a/b" becomes "a%2Fb.json".
            fileName = fileName.replaceAll("%20", " ");
            File file = new File(targetDir, fileName + ".json");
            ProgressTask task = operations.createSubtask(parentTask, null, onDone, onDone,
                    false, fileName + "" + file.getAbsolutePath(),
                    8192,
                    new String[]{});
            try {
                this.connection.getAbstractTaskManager().exportToFile(connection, db, coll, task,
                        file.getAbsolutePath(), format, null, "",
                        "", "", 0, 0);
            } catch (JsonParseException xx) {
                // A JsonParseException for one collection is logged at debug level, and the loop
                // continues with the next collection.
                Logger.debug(xx);
            }
        }

        // The parent is submitted once, after every child task exists.
        operations.submitTask(parentTask);
        restoreOperations();
    }

    /**
     * Loads the target's collection names and, on success, runs copyCollectionsNow on the UI
     * thread. Returns false only when target is null. It returns true as soon as the load is
     * requested, before any copy happens. The flag selects the "Copy Database - " title.
     */
    boolean copyCollections(List selectedCollections,
                            DatabaseNode target, boolean currentOperationsTitle) {
        if (target == null) {
            return false;
        }

        // Copies the list now, so later changes to the caller's list do not affect the deferred
        // copy.
        final List filteredSourceCollections = new ArrayList(selectedCollections);
        target.getParent().getConnection().loadCollectionNames(target.getName(), (Function<String, Void>) names -> {
            if (getShell().isDisposed()) {
                return null;
            }

            if (!Strings.isNullOrEmpty(names)) {
                getShell().getDisplay().asyncExec(() ->
                        MessageDialog.openError(getShell(), "Copy Collections",
                                "Failed to read target collection names:\n\n"
                                        + names));
                return null;
            }

            getShell().getDisplay().asyncExec(() -> copyCollectionsNow(filteredSourceCollections,
                    target, currentOperationsTitle));

            return null;
        });

        return true;
    }

    /**
     * Picks a target name and copy modes for each source collection, asking through
     * CopyCollectionDialog whenever the name already exists in the target. It then copies each
     * collection into the target under one parent task. Collections without a clash keep their
     * name and use APPEND with INSERT_WITH_NEW_ID. Cancelling any dialog abandons the whole copy,
     * including the collections already decided.
     */
    private void copyCollectionsNow(List selectedCollections,
                                    DatabaseNode target, boolean currentOperationsTitle) {
        List<ConnectionInfo> selectedConnections = new ArrayList<>();
        Connection2 targetConnection = target.getParent().getConnection();
        List<String> targetCollections = targetConnection.getCollectionNames(target.getName(), false);
        // Set when the user chooses apply-to-all on a collision dialog. Later collisions then
        // reuse the stored modes without asking.
        boolean applyToAll = false;
        DocumentCopyMode applyInsertMode = DocumentCopyMode.INSERT_WITH_NEW_ID;
        CollectionCopyMode applyCopyMode = CollectionCopyMode.APPEND;
        for (int i = 0; i < selectedCollections.size(); i++) {
            CollectionNode sourceCollection = (CollectionNode) selectedCollections.get(i);
            CollectionCopyMode curCopyMode = CollectionCopyMode.APPEND;
            DocumentCopyMode curInsertMode = DocumentCopyMode.INSERT_WITH_NEW_ID;
            String targetName = sourceCollection.getName();
            if (targetCollections.contains(sourceCollection.getName())) {
                if (!applyToAll) {
                    DatabaseNode sourceDb = sourceCollection.getDatabase();
                    Connection2 sourceConnection = sourceDb.getParent().getConnection();
                    String newName = "";
                    // Finds the first free suggested name. k = 0 gives "Copy_of_users", then
                    // "Copy(1)_of_users", "Copy(2)_of_users" and so on. A name counts as taken if
                    // it exists in the target or is the label of a collection already decided in
                    // this run. For example, a target holding users and Copy_of_users gets the
                    // suggestion "Copy(1)_of_users".
                    for (int k = 0; k < Integer.MAX_VALUE; k++) {
                        if (k == 0) {
                            newName = "Copy_of_" + sourceCollection.getName();
                        } else {
                            newName = String.format("Copy(%d)_of_%s", k, sourceCollection.getName());
                        }

                        boolean found = targetCollections.contains(newName);
                        if (!found) {
                            for (ConnectionInfo entry : selectedConnections) {
                                if (newName.equals(entry.label)) {
                                    found = true;
                                    break;
                                }
                            }
                        }

                        if (!found) {
                            break;
                        }
                    }

                    // The third argument is true for every collection except the last one in the
                    // list.
                    CopyCollectionDialog dia = new CopyCollectionDialog(getShell(),
                            newName, (i < selectedCollections.size() - 1));
                    dia.setCollisionInfo(sourceConnection,
                            sourceDb.getName(),
                            sourceCollection.getName(),
                            targetConnection,
                            target.getName());
                    if (dia.open() != Dialog.OK) {
                        return;
                    }
                    curCopyMode = dia.getCollectionCopyMode();
                    curInsertMode = dia.getDocumentCopyMode();
                    // A new target name resets the modes to append with new ids, and apply-to-all
                    // is not recorded for that choice.
                    if (curCopyMode == CollectionCopyMode.CREATE_NEW_TARGET) {
                        targetName = dia.getNewTargetName();
                        curCopyMode = CollectionCopyMode.APPEND;
                        curInsertMode = DocumentCopyMode.INSERT_WITH_NEW_ID;
                    } else if (dia.isApplyToAll()) {
                        applyToAll = true;
                        applyCopyMode = curCopyMode;
                        applyInsertMode = curInsertMode;
                    }
                } else {
                    curCopyMode = applyCopyMode;
                    curInsertMode = applyInsertMode;
                }
            }

            // Here ConnectionInfo carries the source collection (server), the copy mode
            // (settings), the insert mode (credentials) and the target name (label).
            ConnectionInfo entry = new ConnectionInfo(sourceCollection,
                    curCopyMode, curInsertMode, targetName);
            selectedConnections.add(entry);
        }

        // An empty selection reaches this point with no entries and submits nothing.
        if (selectedConnections.size() == 0) {
            return;
        }

        // The source database and connection come from the first entry, so all selected
        // collections are expected to share one source database.
        DatabaseNode sourceDb = selectedConnections.get(0).server.getDatabase();
        Connection2 sourceConnection = sourceDb.getParent().getConnection();
        final ProgressTask parentTask = operations.createSubtask(null, null,
                null, null, false,
                (currentOperationsTitle) ? "Copy Database - " : "Copy Collections - ",
                4096,
                new String[]{String.format("Source DB: %s @ %s", sourceDb.getName(),
                        sourceConnection.getConnectionInfo().getName()),
                        String.format("Target DB: %s @ %s", target.getName(),
                                targetConnection.getConnectionInfo().getName())});
        final int[] curValue = new int[2];
        curValue[0] = 0;
        curValue[1] = selectedConnections.size();

        parentTask.updateProgress(curValue[0], curValue[1]);

        for (ConnectionInfo cInfo : selectedConnections) {
            // Counts finished copies as exportCollections does, and reloads the target database in
            // the tree after each one.
            Function<String, Void> onDone = msg -> {
                curValue[0]++;
                if (curValue[0] >= curValue[1]) {
                    parentTask.resetStatus();
                } else {
                    parentTask.updateProgress(curValue[0], curValue[1]);
                }
                connection.reloadDatabase(targetConnection, target.getName());
                return null;
            };

            ProgressTask task = operations.createSubtask(parentTask, null, onDone, onDone,
                    false, cInfo.server.getName() + "" + cInfo.label,
                    8192, new String[]{});
            try {
                // TRUNCATE becomes DROP_EXISTING_COLLECTION as the document mode; every other copy
                // mode passes the chosen insert mode.
                connection.getAbstractTaskManager().exportToCollection(sourceConnection, sourceDb.getName(),
                        cInfo.server.getName(), task, "", "", "", 0, 0,
                        targetConnection, target.getName(), cInfo.label, false,
                        cInfo.settings == CollectionCopyMode.TRUNCATE ? DocumentCopyMode.DROP_EXISTING_COLLECTION
                                : cInfo.credentials, connection.getConnectionManager(), true);
            } catch (JsonParseException xx) {
                // do nothing
            }
        }

        operations.submitTask(parentTask);
        restoreOperations();
    }

    /**
     * Asks the connection view to create a collection in the selected database, or in the database
     * of a selected collection.
     */
    void openUsersFromTree() {
        TreeItem[] selectedItems = navigator.getTree().getSelection();
        if (selectedItems == null || selectedItems.length == 0) {
            return;
        }
        Object data = selectedItems[0].getData();
        if (data instanceof DatabaseNode) {
            DatabaseNode db = (DatabaseNode) data;
            connection.createCollection(db);
        } else if (data instanceof CollectionNode) {
            DatabaseNode db = ((CollectionNode) data).getDatabase();
            connection.createCollection(db);
        }
    }

    /**
     * Asks the connection view to create a GridFS bucket in the selected database, or in the
     * database of a selected collection.
     */
    void openRolesFromTree() {
        TreeItem[] selectedItems = navigator.getTree().getSelection();
        if (selectedItems == null || selectedItems.length == 0) {
            return;
        }
        Object data = selectedItems[0].getData();
        if (data instanceof DatabaseNode) {
            DatabaseNode db = (DatabaseNode) data;
            connection.createGridFsBucket(db);
        } else if (data instanceof CollectionNode) {
            DatabaseNode db = ((CollectionNode) data).getDatabase();
            connection.createGridFsBucket(db);
        }
    }

    /**
     * Asks the connection view to create a database on the server that owns the selected node. A
     * collection without a database does nothing.
     */
    void openStatsFromTree() {
        TreeItem[] selectedItems = navigator.getTree().getSelection();
        if (selectedItems == null || selectedItems.length == 0) {
            return;
        }
        Object data = selectedItems[0].getData();
        if (data instanceof ServerNode) {
            ServerNode server = (ServerNode) data;
            connection.createDatabase(server);
        } else if (data instanceof DatabaseNode) {
            ServerNode server = ((DatabaseNode) data).getParent();
            connection.createDatabase(server);
        } else if (data instanceof CollectionNode) {
            DatabaseNode db = ((CollectionNode) data).getDatabase();
            if (db != null) {
                ServerNode server = db.getParent();
                connection.createDatabase(server);
            }
        }
    }

    /**
     * Drops the indexes selected in the tree through the connection view, unless none is selected
     * or ExplorerTreeView.hasSystemIndex reports one among them.
     */
    void pasteDocuments() {
        List indexes = (List) navigator.getSelectedIndexes().first;
        if (indexes.size() == 0 || ExplorerTreeView.hasSystemIndex(indexes)) {
            return;
        }
        connection.dropIndexes(indexes);
    }

    /**
     * Returns the selected tab's control when it is a DocumentPanel. Returns null when the folder
     * is disposed, nothing is selected, the item is disposed or the control has another type. The
     * other selected*Tab methods follow the same pattern for their own types.
     */
    final DocumentPanel selectedCollectionTab() {
        if (tabFolder.isDisposed()) {
            return null;
        }

        CTabItem tabItem = tabFolder.getSelection();
        if (tabItem != null && !tabItem.isDisposed()) {
            Control control = tabItem.getControl();
            if (control instanceof DocumentPanel) {
                return (DocumentPanel) control;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same pattern as selectedCollectionTab, for a GridFsBrowser control.
     */
    final GridFsBrowser selectedGridFsTab() {
        if (tabFolder.isDisposed()) {
            return null;
        }

        CTabItem tabItem = tabFolder.getSelection();
        if (tabItem != null && !tabItem.isDisposed()) {
            Control control = tabItem.getControl();
            if (control instanceof GridFsBrowser) {
                return (GridFsBrowser) control;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same pattern as selectedCollectionTab, matching a CurrentOperationsView control.
     */
    final CurrentOperationsView selectedIntelliShellTab() {
        if (tabFolder.isDisposed()) {
            return null;
        }

        CTabItem tabItem = tabFolder.getSelection();
        if (tabItem != null && !tabItem.isDisposed()) {
            Control control = tabItem.getControl();
            if (control instanceof CurrentOperationsView) {
                return (CurrentOperationsView) control;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Matches any BasePanel, including a CurrentOperationsView, which is why updateMenuState asks
     * selectedIntelliShellTab first.
     */
    final BasePanel selectedStatsTab() {
        if (tabFolder.isDisposed()) {
            return null;
        }

        CTabItem tabItem = tabFolder.getSelection();
        if (tabItem != null && !tabItem.isDisposed()) {
            Control control = tabItem.getControl();
            if (control instanceof BasePanel) {
                return (BasePanel) control;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same pattern as selectedCollectionTab, for an AggregateQueryPanel control.
     */
    final AggregateQueryPanel selectedAggregationTab() {
        if (tabFolder.isDisposed()) {
            return null;
        }

        CTabItem tabItem = tabFolder.getSelection();
        if (tabItem != null && !tabItem.isDisposed()) {
            Control control = tabItem.getControl();
            if (control instanceof AggregateQueryPanel) {
                return (AggregateQueryPanel) control;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same pattern as selectedCollectionTab, for a ScriptEditor control.
     */
    final ScriptEditor selectedIntelliShellEditor() {
        if (tabFolder.isDisposed()) {
            return null;
        }

        CTabItem tabItem = tabFolder.getSelection();
        if (tabItem != null && !tabItem.isDisposed()) {
            Control control = tabItem.getControl();
            if (control instanceof ScriptEditor) {
                return (ScriptEditor) control;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * Same pattern as selectedCollectionTab, for an IndexEditor control.
     */
    private IndexEditor selectedIndexTab() {
        if (tabFolder.isDisposed()) {
            return null;
        }

        CTabItem tabItem = tabFolder.getSelection();
        if (tabItem != null && !tabItem.isDisposed()) {
            Control control = tabItem.getControl();
            if (control instanceof IndexEditor) {
                return (IndexEditor) control;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same pattern as selectedCollectionTab, for a UserPermissionsPanel control.
     */
    final UserPermissionsPanel selectedUsersTab() {
        if (tabFolder.isDisposed()) {
            return null;
        }

        CTabItem tabItem = tabFolder.getSelection();
        if (tabItem != null && !tabItem.isDisposed()) {
            Control control = tabItem.getControl();
            if (control instanceof UserPermissionsPanel) {
                return (UserPermissionsPanel) control;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same pattern as selectedCollectionTab, for a RoleManagerPanel control.
     */
    final RoleManagerPanel selectedRolesTab() {
        if (tabFolder.isDisposed()) {
            return null;
        }

        CTabItem tabItem = tabFolder.getSelection();
        if (tabItem != null && !tabItem.isDisposed()) {
            Control control = tabItem.getControl();
            if (control instanceof RoleManagerPanel) {
                return (RoleManagerPanel) control;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the selected item whatever its control is, or null when the folder is disposed.
     */
    final CTabItem selectedTabItem() {
        if (tabFolder.isDisposed()) {
            return null;
        }

        return tabFolder.getSelection();
    }

    /**
     * Returns the first tab whose control is the given one, compared by reference. Returns null
     * when none matches or the folder is disposed.
     */
    public CTabItem findTabItem(Control control) {
        if (tabFolder.isDisposed()) {
            return null;
        }

        for (CTabItem tabItem : tabFolder.getItems()) {
            if (tabItem.getControl() == control) {
                return tabItem;
            }
        }
        return null;
    }

    public ExplorerTreeView getNavigator() {
        return navigator;
    }

    /**
     * Stores the connection view and passes it to the Welcome panel while that tab exists; the
     * tab's control is cast to WelcomeTabBase.
     */
    public void setConnection(ConnectionView connection) {
        this.connection = connection;
        if (welcomeTab != null && !welcomeTab.isDisposed()) {
            ((WelcomeTabBase) welcomeTab.getControl()).setDetails(connection);
        }
    }

    public void setTreeInput(List input) {
        navigator.getTreeViewer().setInput(input);
    }

    /**
     * refresh(true) also updates labels. The tree is focused before action states are recomputed
     * from it.
     */
    public void refreshNavigator() {
        navigator.getTreeViewer().refresh(true);
        navigator.getTree().setFocus();
        navigator.updateActionStates();
    }

    /**
     * Adds and selects a closable DocumentPanel tab titled with the collection name. Callers set
     * the panel's names and load its first page themselves, and no menu state is set here.
     */
    public DocumentPanel createCollectionTab(String db, String coll, Connection2 connection) {
        CTabItem tabItem = new CTabItem(tabFolder, SWT.NONE);
        setCollectionTooltip(tabItem, NodeType.Collection, db, coll);
        tabItem.setShowClose(true);
        tabItem.setText(coll);
        tabItem.addDisposeListener(new TabItemDisposeUpdate(this, tabItem));
        DocumentPanel docPanel = new DocumentPanel(tabFolder, this, connection);
        tabItem.setControl(docPanel);
        tabFolder.setSelection(tabItem);
        return docPanel;
    }

    /**
     * Calls onActivate on the Welcome panel while that tab exists.
     */
    public void refreshWelcomeTab() {
        if (welcomeTab != null && !welcomeTab.isDisposed()) {
            ((WelcomeTabBase) welcomeTab.getControl()).onActivate();
        }
    }

    @Override
    public NotificationBar getNotificationBar() {
        return sideBar;
    }

    /**
     * For example, Collection with "shop" and "orders" gives "COLLECTION VIEW\nDatabase:
     * shop\nCollection: orders". GridFS uses "GRIDFS VIEW" and "Bucket". Other NodeType values get
     * no heading.
     */
    private void setCollectionTooltip(CTabItem tab, NodeType type, String db, String coll) {
        String title = "";
        String second = "Collection";
        switch (type) {
            case Collection:
                title = "COLLECTION VIEW\n";
                break;
            case GridFS:
                title = "GRIDFS VIEW\n";
                second = "Bucket";
                break;
            case Index:
                title = "INDEX\n";
                break;
        }
        tab.setToolTipText(String.format("%sDatabase: %s\n%s: %s",
                title, db, second, coll));
    }

    /**
     * Adds and selects a closable tab with the panel as its control, then applies the statistics
     * state. It returns the item so callers can add a tooltip.
     */
    private CTabItem addStatsTab(String title, BasePanel dialog) {
        CTabItem tabItem = new CTabItem(tabFolder, SWT.NONE);
        tabItem.setShowClose(true);
        tabItem.setText(title);
        tabItem.addDisposeListener(new TabItemDisposeNotify(this, tabItem));
        tabItem.setControl(dialog);
        tabFolder.setSelection(tabItem);
        setStatsState();
        return tabItem;
    }

    /**
     * Adds and selects a closable GridFS tab with a tooltip. The browser receives both the
     * connection view and the Connection2.
     */
    GridFsBrowser createGridFsTab(String db, String gridFs, Connection2 connection) {
        CTabItem tabItem = new CTabItem(tabFolder, SWT.NONE);
        tabItem.setShowClose(true);
        tabItem.setText(gridFs);
        setCollectionTooltip(tabItem, NodeType.GridFS, db, gridFs);
        tabItem.addDisposeListener(new TabItemDisposeSync(this, tabItem));
        GridFsBrowser browser = new GridFsBrowser(tabFolder, this, this.connection,
                connection);
        tabItem.setControl(browser);
        tabFolder.setSelection(tabItem);
        return browser;
    }

    /**
     * Refreshes every open DocumentPanel showing the given collection, matched by equal connection
     * info and equal database and collection names.
     */
    public void refreshCollectionViews(CollectionNode collection) {
        Connection2 conn = collection.getConnection();
        DatabaseNode db = collection.getDatabase();
        CTabItem[] items = tabFolder.getItems();
        for (CTabItem item : items) {
            Control control = item.getControl();
            if (control instanceof DocumentPanel) {
                DocumentPanel dp = (DocumentPanel) control;
                if (dp.getConnection() != null
                        && conn.getConnectionInfo().equals(dp.getConnection().getConnectionInfo())
                        && db.getName().equals(dp.getDatabase())
                        && collection.getName().equals(dp.getCollection())) {
                    dp.refresh();
                }
            }
        }
    }

    /**
     * For each dropped collection, closes its open collection tabs, removes the node from its
     * database and refreshes the tree. A collection with no database, server or connection info
     * ends the whole call, leaving the rest of the list untouched.
     */
    public void removeCollections(List collections) {
        if (shell.isDisposed()) {
            return;
        }

        for (CollectionNode collection : (List<CollectionNode>) collections) {
            DatabaseNode db = collection.getDatabase();
            if (db == null) {
                return;
            }

            ServerNode parentNode = db.getParent();
            if (parentNode == null) {
                return;
            }

            Connection2 conn = parentNode.getConnection();
            if (conn == null || conn.getConnectionInfo() == null) {
                return;
            }
            ConnectionInfo2 info = conn.getConnectionInfo();
            for (CTabItem item : tabFolder.getItems()) {
                Control control = item.getControl();
                if (control instanceof DocumentPanel) {
                    DocumentPanel dp = (DocumentPanel) control;
                    if (dp.getConnection() != null
                            && info.equals(dp.getConnection().getConnectionInfo())
                            && db.getName().equals(dp.getDatabase())
                            && collection.getName().equals(dp.getCollection())) {
                        // dispose the collection tab
                        item.dispose();
                    }
                }
            }
            db.removeChild(collection);
            navigator.getTreeViewer().refresh(db, true);
            navigator.getTreeViewer().update(db, null);
        }
    }

    /**
     * Removes each index node from its collection and refreshes that collection in the tree. An
     * index without a parent is skipped.
     */
    public void removeIndexes(List indexes) {
        if (shell.isDisposed()) {
            return;
        }

        for (IndexNode index : (List<IndexNode>) indexes) {
            CollectionNode collection = index.getParent();
            if (collection == null) {
                continue;
            }

            collection.removeChild(index);
            navigator.getTreeViewer().refresh(collection, true);
            navigator.getTreeViewer().update(collection, null);
        }
    }

    /**
     * Refreshes the collection's subtree when one is given, then reports the message to panel,
     * which must be an IndexEditor.
     */
    public void notifyIndexCreated(CollectionNode collection, String message, Object panel) {
        if (collection != null) {
            navigator.getTreeViewer().refresh(collection, true);
            navigator.getTreeViewer().update(collection, null);
        }
        ((IndexEditor) panel).onIndexCreated(message);
    }

    /**
     * Reports the error to panel, which must be an IndexEditor.
     */
    public void notifyIndexError(String message, Object panel) {
        ((IndexEditor) panel).onIndexError(message);
    }

    /**
     * Refreshes every DocumentPanel tab; openIntelliShell uses it after settings change.
     */
    final void refreshCollectionTabs() {
        CTabItem[] items = tabFolder.getItems();
        for (CTabItem item : items) {
            Control control = item.getControl();
            if (control instanceof DocumentPanel) {
                ((DocumentPanel) control).refresh();
            }
        }
    }

    /**
     * Updates the title, tooltip and names of every collection tab open on the old name, then
     * renames the node and refreshes it in the tree. A missing database, server or connection info
     * ends the call before any change.
     */
    public void renameCollectionTabs(CollectionNode oldNode, String newName) {
        if (shell.isDisposed()) {
            return;
        }

        DatabaseNode db = oldNode.getDatabase();
        if (db == null) {
            return;
        }

        String dbName = db.getName();
        ServerNode parentNode = db.getParent();
        if (parentNode == null) {
            return;
        }

        Connection2 conn = parentNode.getConnection();
        if (conn == null || conn.getConnectionInfo() == null) {
            return;
        }

        ConnectionInfo2 info = conn.getConnectionInfo();
        for (CTabItem item : tabFolder.getItems()) {
            Control control = item.getControl();
            if (control instanceof DocumentPanel) {
                DocumentPanel dp = (DocumentPanel) control;
                if (dp.getConnection() != null
                        && info.equals(dp.getConnection().getConnectionInfo())
                        && db.getName().equals(dp.getDatabase())
                        && oldNode.getName().equals(dp.getCollection())) {
                    item.setText(newName);
                    setCollectionTooltip(item, NodeType.Collection, dbName, newName);
                    dp.setNames(dbName, newName);
                }
            }
        }

        // The node is renamed only after the tab loop, which matches on the old name.
        oldNode.setName(newName);
        navigator.getTreeViewer().refresh(oldNode, true);
        navigator.getTreeViewer().update(oldNode, null);
    }

    public void showCollectionError(String message) {
        if (shell.isDisposed()) {
            return;
        }

        MessageDialog.openError(shell, "Collection operation failed", message);
    }

    /**
     * Adds a node only when the database's children are already loaded. It then refreshes the tree
     * and opens the new collection's view.
     */
    public void addCollection(DatabaseNode db, String coll) {
        if (shell.isDisposed()) {
            return;
        }

        if (db.hasRealChildren()) { // a database not read yet reads every name, this one too, when expanded
            new CollectionNode(coll, db);
        }
        navigator.getTreeViewer().refresh(db, true);
        navigator.getTreeViewer().update(db, null);
        showCollectionView(db.getParent().getConnection(),
                db.getName(), coll);
    }

    /**
     * A bucket appears as two collections; for example, bucket "fs" gives "fs.chunks" and
     * "fs.files". No tab is opened.
     */
    public void addGridFsBucket(DatabaseNode db, String coll) {
        if (shell.isDisposed()) {
            return;
        }

        if (db.hasRealChildren()) { // as addCollection
            new CollectionNode(coll + ".chunks", db);
            new CollectionNode(coll + ".files", db);
        }
        navigator.getTreeViewer().refresh(db, true);
        navigator.getTreeViewer().update(db, null);
    }

    /**
     * Registers the name on the connection and adds a node under the server. A server without a
     * connection still gets the node.
     */
    public void addDatabase(ServerNode server, String db) {
        if (shell.isDisposed()) {
            return;
        }

        // add the DB to the connection object
        if (server.getConnection() != null) {
            server.getConnection().addDatabaseName(db);
        }

        // refresh the explorer to add the DB
        new DatabaseNode(db, server);
        navigator.getTreeViewer().refresh(server, true);
        navigator.getTreeViewer().update(server, null);
    }

    public void showAddDatabaseError(String message) {
        if (shell.isDisposed()) {
            return;
        }

        MessageDialog.openError(shell, "Failed to add database", message);
    }

    /**
     * For each database, closes every collection tab on the same connection and database, removes
     * the name from the connection and the node from the server, then refreshes. A database with
     * no server or connection info ends the whole call.
     */
    public void removeDatabases(List databases) {
        if (shell.isDisposed()) {
            return;
        }

        for (DatabaseNode db : (List<DatabaseNode>) databases) {
            ServerNode parentNode = db.getParent();
            if (parentNode == null) {
                return;
            }

            Connection2 conn = parentNode.getConnection();
            if (conn == null || conn.getConnectionInfo() == null) {
                return;
            }
            ConnectionInfo2 info = conn.getConnectionInfo();
            for (CTabItem item : tabFolder.getItems()) {
                Control control = item.getControl();
                if (control instanceof DocumentPanel) {
                    DocumentPanel dp = (DocumentPanel) control;
                    if (dp.getConnection() != null
                            && info.equals(dp.getConnection().getConnectionInfo())
                            && db.getName().equals(dp.getDatabase())) {
                        // close the collection tab
                        item.dispose();
                    }
                }
            }

            // remove the DB from the connection object
            if (parentNode.getConnection() != null) {
                parentNode.getConnection().removeDatabaseName(db.getName());
            }

            // remove the DB from the explorer
            parentNode.removeDatabase(db);
            navigator.getTreeViewer().refresh(parentNode, true);
            navigator.getTreeViewer().update(parentNode, null);
        }
    }

    public void showDropDatabaseError(String message) {
        if (shell.isDisposed()) {
            return;
        }

        MessageDialog.openError(shell, "Failed to drop database", message);
    }

    /**
     * Opens a shell tab and, only if that succeeds, closes Welcome and applies the shell state.
     * Any exception instead shows a two-button dialog whose text depends on the cause. Choosing
     * Configure opens the preferences at the shell settings and, if they changed, applies them and
     * refreshes the collection tabs. A null connection or null connection info does nothing.
     */
    public void openIntelliShell(Connection2 connection, String db) {
        if (connection == null || connection.getConnectionInfo() == null) {
            return;
        }
        Logger.debug("Opening IntelliShell on " + connection.getConnectionInfo().toDetailString() + "...");

        try {
            openIntelliShellTab(connection, db);
            closeWelcomeTab();
            setShellState();
        } catch (Exception ex) {
            String message, title;
            boolean autoDetect = AppPreferences.instance.getUseMegaShellExecutableOnPath();
            // The ShellException text depends on how the executable is found: a PATH lookup, an
            // empty configured path, or a configured path that is not usable.
            if (ex instanceof ShellException) {
                title = "Shell Configuration";
                if (autoDetect) {
                    message = "Is this your first time using IntelliShell in Example "
                            + AppInfo.getAppName() + "? "
                            + "A little configuration is required before we get going.\n\n"
                            + "IntelliShell requires access to a 'mongo' shell executable in order to operate. "
                            + "It is called 'mongo' on Mac and Linux systems or 'mongo.exe' on Windows systems, "
                            + "and can be found in the 'bin' directory of your local MongoDB installation.\n\n"
                            + "The current settings state to use the 'mongo' shell executable that is found on the 'PATH' "
                            + "environment variable, but no executable can currently be found.\n\n"
                            + "Please select 'Configure' below if you wish to update the shell settings.";
                } else if (Strings.nullToEmpty(AppPreferences.instance.getMegaShellExecutablePath()).trim().isEmpty()) {
                    message = "Is this your first time using IntelliShell in Example "
                            + AppInfo.getAppName() + "? "
                            + "A little configuration is required before we get going.\n\n"
                            + "IntelliShell requires access to a 'mongo' shell executable in order to operate. "
                            + "It is called 'mongo' on Mac and Linux systems or 'mongo.exe' on Windows systems, "
                            + "and can be found in the 'bin' directory of your local MongoDB installation.\n\n"
                            + "The current settings state to use the 'mongo' shell executable at a specified file path, "
                            + "but the file path is currently not set.\n\n"
                            + "Please select 'Configure' below if you wish to update the shell settings.";
                } else {
                    message = "Is this your first time using IntelliShell in Example "
                            + AppInfo.getAppName() + "? "
                            + "A little configuration is required before we get going.\n\n"
                            + "IntelliShell requires access to a 'mongo' shell executable in order to operate. "
                            + "It is called 'mongo' on Mac and Linux systems or 'mongo.exe' on Windows systems, "
                            + "and can be found in the 'bin' directory of your local MongoDB installation.\n\n"
                            + "The current settings state to use the 'mongo' shell executable at a specified file path, "
                            + "but it is currently set to an invalid location.\n\n"
                            + "Please select 'Configure' below if you wish to update the shell settings.";
                }
            } else {
                title = "Unable to open shell";
                if (ex instanceof SshException) {
                    message = "Unable to open SSH session.\n\n" + ex.getMessage() + "\n\n"
                            + "Please select review your connection settings.";
                } else {
                    // For other failures, the message names the executable that would be used,
                    // found on the PATH or taken from preferences, trimmed, with null shown as
                    // empty.
                    String shellPath = autoDetect
                            ? ExecutableLocator.locateExecutable()
                            : AppPreferences.instance.getMegaShellExecutablePath();
                    shellPath = Strings.nullToEmpty(shellPath).trim();
                    message = "The 'mongo' shell executable, which is currently configured as '" + shellPath + "', "
                            + "cannot be run due to the following reason:\n\n"
                            + ex.getMessage() + "\n\n"
                            + "Please select 'Configure' below if you wish to update the shell settings.";
                }
            }
            // Configure is the first of the two buttons, and a result of 0 leads to the
            // preferences dialog.
            if (MessageBox.openMessageDialogTwoButtons(
                    getShell(), title, message, 3, "Configure", "Cancel", true) == 0) {
                // A registered license gets the commercial preferences variant; any other mode
                // gets the non-commercial one.
                LicenseType type = LicenseType.NonCommercialLicenseUser;
                if (LicenseManager.getInstance().getStatus().getMode().equals(LicenseType3.REGISTERED)) {
                    type = LicenseType.CommercialLicenseUser;
                }
                PreferencesDialog dlg = new PreferencesDialog(getShell(),
                        DriverType.DM, type, FeatureArea.MEGA_SHELL);
                if (dlg.open() == Window.OK && dlg.isChanged()) {
                    this.connection.applySettings();
                    refreshCollectionTabs();
                }
            }
        }
    }

    /**
     * Creates a ScriptEditor and its tab through addShellTab, which hooks a save prompt. Its
     * dispose listener updates the menu state, disposes the editor and reopens Welcome when no tab
     * remains. The caller applies the menu state after this returns.
     */
    public void openIntelliShellTab(Connection2 connection, String db) {
        ScriptEditor scriptEditor = new ScriptEditor(tabFolder, SWT.NONE,
                connection, db, this);
        Shell shell = getShell();
        final CTabItem tabItem = addShellTab(scriptEditor, tabFolder, shell);
        tabItem.setShowClose(true);
        tabItem.setText("IntelliShell: " + connection.getConnectionInfo().getName());
        tabItem.addDisposeListener(e -> {
            updateMenuState();
            if (tabItem.getControl() != null) {
                tabItem.getControl().dispose();
            }
            if (tabFolder.getItems().length == 0) {
                onAllTabsClosed();
            }
        });
        tabItem.setControl(scriptEditor);
        tabFolder.setSelection(tabItem);
    }

    /**
     * Passes -1, so the tab is appended at the end of the folder.
     */
    public CTabItem addShellTab(ScriptEditor scriptEditor, CTabFolder tabFolder, Shell shell) {
        return addShellTabAt(-1, scriptEditor, tabFolder, shell);
    }

    /**
     * A negative index appends the tab; any other index inserts it there. The hook prompts to save
     * only when the item's control is this editor, so other tabs are not affected.
     */
    public CTabItem addShellTabAt(int index, ScriptEditor scriptEditor,
                                  CTabFolder tabFolder, Shell shell) {
        if (index < 0) {
            return SwtWidgetUtils.createHookedTabItem(tabFolder, SWT.NONE,
                    ImmutableList.<Function<CTabItem, Void>>of(item -> {
                        if (item.getControl() == scriptEditor) {
                            scriptEditor.promptSaveChanges(shell);
                        }
                        return null;
                    }));
        } else {
            return SwtWidgetUtils.createHookedTabItemWithStyle(tabFolder, SWT.NONE,
                    index,
                    ImmutableList.<Function<CTabItem, Void>>of(item -> {
                        if (item.getControl() == scriptEditor) {
                            scriptEditor.promptSaveChanges(shell);
                        }
                        return null;
                    }));
        }
    }

    /**
     * Follows the same pattern as openIntelliShellTab for an AggregateQueryPanel. The panel is
     * given its tab through setQueryTab before the tab takes it as its control.
     */
    public void openAggregationTab(String db, String coll, Connection2 connection) {
        AggregateQueryPanel panel = new AggregateQueryPanel(tabFolder, SWT.NONE, connection,
                db, coll, this);
        final CTabItem tabItem = addAggregationTab(panel, tabFolder, getShell());
        tabItem.setShowClose(true);
        tabItem.setText("Aggregation: " + coll);
        tabItem.addDisposeListener(e -> {
            updateMenuState();
            if (tabItem.getControl() != null) {
                tabItem.getControl().dispose();
            }
            if (tabFolder.getItems().length == 0) {
                onAllTabsClosed();
            }
        });
        panel.setQueryTab(tabItem);
        tabItem.setControl(panel);
        tabFolder.setSelection(tabItem);
    }

    /**
     * Passes -1, so the tab is appended at the end of the folder.
     */
    public CTabItem addAggregationTab(AggregateQueryPanel panel, CTabFolder tabFolder, Shell shell) {
        return addAggregationTabAt(-1, panel, tabFolder, shell);
    }

    /**
     * A negative index appends the tab; any other index inserts it there. The hook asks about
     * unsaved changes only when the item's control is this panel.
     */
    public CTabItem addAggregationTabAt(int index, AggregateQueryPanel panel,
                                        CTabFolder tabFolder, Shell shell) {
        if (index < 0) {
            return SwtWidgetUtils.createHookedTabItem(tabFolder, SWT.NONE,
                    ImmutableList.<Function<CTabItem, Void>>of(item -> {
                        if (item.getControl() == panel) {
                            panel.confirmUnsavedChanges(shell);
                        }
                        return null;
                    }));
        } else {
            return SwtWidgetUtils.createHookedTabItemWithStyle(tabFolder, SWT.NONE,
                    index,
                    ImmutableList.<Function<CTabItem, Void>>of(item -> {
                        if (item.getControl() == panel) {
                            panel.confirmUnsavedChanges(shell);
                        }
                        return null;
                    }));
        }
    }

    /**
     * Finds the tree item holding server, expands it, scrolls to it and selects it, then
     * refreshes. Does nothing if the server is not in the tree.
     */
    public void selectServer(ServerNode server) {
        Tree tree = navigator.getTreeViewer().getTree();
        TreeItem treeItem = TreeItemSearch.findByData(tree.getItems(), server);
        if (treeItem != null) {
            treeItem.setExpanded(true);
            tree.showItem(treeItem);
            tree.setSelection(treeItem);
            navigator.getTreeViewer().refresh();
            navigator.updateActionStates();
        }
    }

    /**
     * Closes every tab whose panel belongs to the connection with conn's id, across document,
     * index, users, roles and GridFS panels. Other controls, and panels without a connection, keep
     * a null id and stay open. Exceptions are logged, not rethrown.
     */
    public void closeTabsForConnection(Connection2 conn) {
        if (shell.isDisposed()) {
            return;
        }
        UUID uuid = conn.getConnectionInfo().getId();
        if (uuid == null) {
            return;
        }
        try {
            CTabItem[] items = tabFolder.getItems();
            for (CTabItem item : items) {
                Control control = item.getControl();
                UUID tabUuid = null;
                if (control instanceof AbstractDocumentsPanel) {
                    AbstractDocumentsPanel panel
                            = (AbstractDocumentsPanel) control;
                    if (panel.getConnection() != null) {
                        tabUuid = panel.getConnection().getConnectionInfo().getId();
                    }
                } else if (control instanceof IndexEditor) {
                    IndexEditor panel = (IndexEditor) control;
                    if (panel.getIndexInfo() != null) {
                        tabUuid = panel.getIndexInfo().getConnectionInfo().getId();
                    }
                } else if (control instanceof UserPermissionsPanel) {
                    UserPermissionsPanel panel = (UserPermissionsPanel) control;
                    if (panel.getConnection() != null) {
                        tabUuid = panel.getConnection().getConnectionInfo().getId();
                    }
                } else if (control instanceof RoleManagerPanel) {
                    RoleManagerPanel panel = (RoleManagerPanel) control;
                    if (panel.getConnection() != null) {
                        tabUuid = panel.getConnection().getConnectionInfo().getId();
                    }
                } else if (control instanceof GridFsBrowser) {
                    GridFsBrowser panel = (GridFsBrowser) control;
                    if (panel.getConnection() != null) {
                        tabUuid = panel.getConnection().getConnectionInfo().getId();
                    }
                }

                if (uuid.equals(tabUuid)) {
                    item.dispose();
                }
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }
}
