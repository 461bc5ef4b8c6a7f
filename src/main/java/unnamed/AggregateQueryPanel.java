/*
 * Builds an SWT editor for a MongoDB aggregate pipeline. The `stages` list of StageEntry objects
 * feeds three views that are kept in step: the pipeline tree, one editor tab per stage in
 * `stageFolder`, and an optional preview tab that shows the shell text produced by buildQueryText.
 * Stage edits call markModified and refreshPreview, so the save flags and the preview track every
 * change. Running the whole pipeline or a leading part of it goes through executeAsync, which
 * admits one run at a time, shows a progress tab and passes result handlers to an
 * AggregateQueryThread. Scripts are read and written on background threads, and parseScript
 * applies a loaded script back on the UI thread by rebuilding the stages, the collection name and
 * the option flags.
 */
package unnamed;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;
import com.mongodb.BasicDBObject;
import com.mongodb.Cursor;
import com.mongodb.DBObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Function;

import org.bson.BasicBSONObject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
import org.pmw.tinylog.Logger;

/**
 * Panel used for editing and executing an aggregate query.
 */
public class AggregateQueryPanel extends Composite
{

    /**
     * Choices offered in each stage's operator combo. The combo is created with SWT.DROP_DOWN, so
     * the user can also type an operator that is not in this array.
     */
    public static final String[] STAGE_OPERATORS = new String[] {
        "$geoNear",
        "$group",
        "$limit",
        "$match",
        "$out",
        "$project",
        "$redact",
        "$skip",
        "$sort",
        "$unwind"
    };

    /**
     * Operators that get the empty-object template "{\n\n}" when the operator changes before the
     * user has edited the specification. Any other operator gets an empty string instead.
     */
    public static final Set STAGE_OPERATORS_WITH_TEMPLATE = Sets.newHashSet(
        "$geoNear",
        "$group",
        "$match",
        "$project",
        "$sort"
    );

    /**
     * Ordered pipeline stages, each a StageEntry. Insert, remove and swap keep the rule that the
     * element at index i has stageNum i + 1, and much of the class looks stages up by stageNum - 1
     * on that basis.
     */
    List stages;

    /**
     * Source of the server description shown in the connection bar and of the version check. It is
     * also handed to DocumentsPanel together with the database and collection names.
     */
    final Connection2 connection;

    final String databaseName;

    String collectionName;

    /**
     * True when the server is at least version 2.6.0. When false, the Options tab and its three
     * check buttons are never created, and buildQueryText leaves out the options document.
     */
    final boolean supportsOptions;

    /**
     * Its connection is passed to every result panel, and its shell is the parent for save-error
     * dialogs raised from the background writer.
     */
    MainWindow context;

    /**
     * Tab in an enclosing folder that shows this panel; it is set through setQueryTab. The
     * collection-name listener renames it only while the query is not file backed.
     */
    private CTabItem queryTab;
    /**
     * Index 0 is the Pipeline tab. Stage tabs are created at position stageNum, so index n is
     * treated as stage n by getSelectedStage, isStageSelected, the double-click handler and
     * focusStageError.
     */
    final CTabFolder stageFolder;
    private Text collectionNameText;
    /**
     * Its input is reset to a fresh array of `stages` after each structural change, so the tree
     * shows the current order and numbering.
     */
    TreeViewer pipelineViewer;
    Button cursorButton;
    Button allowDiskUseButton;
    Button explainButton;

    /**
     * Null while the preview is hidden. refreshPreview checks it, and showPreview uses null to
     * decide to build the tab.
     */
    private CTabItem previewTab;

    /**
     * Created together with previewTab and cleared together with it in hidePreview.
     */
    private SearchableEditor previewEditor;

    AbstractDocumentsPanel resultPanel;

    private final CTabFolder resultFolder;

    /**
     * Flipped by showPreview and hidePreview; togglePreview reads it to pick the direction.
     */
    boolean previewVisible;

    /**
     * Option flags mirrored into the check buttons by updateOptionButtons and read by
     * buildQueryText. parseScript sets them from a loaded script's options document.
     */
    boolean explainEnabled;
    boolean allowDiskUseEnabled;
    boolean cursorEnabled;
    String batchSize = "50";

    // Script file where the aggregate query will be saved, and where
    // it will be opened/saved from.
    private String scriptPath;

    // Keeps track whether the currently opened aggregate query has been saved
    // (becomes false when the user modifies the aggregate query).
    private boolean scriptSaved = true;

    // The user should be prompted when the aggregate query has to be saved, but
    // this flag helps ensure they'll be prompted only once. It becomes true
    // when the user is prompted whether they want to save the aggregate query,
    // and becomes false when the user modifies the aggregate query.
    private boolean promptShown;

    // Flag to track if aggregation query is file backed.
    // Used to decide how to prompt user if query is not saved.
    private boolean fileBacked;

    /**
     * Guards executeAsync: a compareAndSet from false to true lets only one run start, and any
     * call made while the flag is true is logged and dropped.
     */
    final AtomicBoolean executing;

    private ToolItem runItem;
    private ToolItem showInputItem;
    private ToolItem showOutputItem;

    public AggregateQueryPanel(final Composite parent, int style, final Connection2 connection,
        String databaseName, String collectionName, MainWindow context)
    {
        // Builds the UI from top to bottom: connection bar, toolbar, then a vertical sash with the
        // stage folder above the result folder.
        super(parent, style);

        stages = new ArrayList();

        executing = new AtomicBoolean();

        this.connection = connection;
        this.databaseName = databaseName;
        this.collectionName = collectionName;
        // For example, a 3.0 server yields true and a 2.4 server yields false.
        this.supportsOptions = connection.isVersionAtLeast(2, 6, 0);
        this.context = context;

        setLayout(GridLayoutFactory.fillDefaults().spacing(0, 0).create());

        createConnectionBar(this);

        createToolbar(this);

        Composite queryPanel = new Composite(this, SWT.NONE);
        queryPanel.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        queryPanel.setLayout(GridLayoutFactory.fillDefaults().spacing(0, 0).create());

        SashForm queryResultContainer
            = new SashForm(queryPanel, SWT.VERTICAL | SWT.SMOOTH);
        queryResultContainer.setLayoutData(
            GridDataFactory.fillDefaults().grab(true, true).create());
        queryResultContainer.setLayout(
            GridLayoutFactory.fillDefaults().spacing(0, 0).create());
        queryResultContainer.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));

        stageFolder = new CTabFolder(queryResultContainer, SWT.BORDER);
        stageFolder.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        stageFolder.setLayout(GridLayoutFactory.fillDefaults().spacing(0, 0).create());

        // Created before any stage tab so that it holds index 0, which the stage-index mapping
        // depends on.
        CTabItem pipelineTab = createPipelineTab(stageFolder);

        if (supportsOptions)
        {
            // When options are not supported, cursorButton, allowDiskUseButton and explainButton
            // stay null, which is why updateOptionButtons checks supportsOptions first.
            createOptionsTab(stageFolder);
        }

        stageFolder.setSelection(pipelineTab);

        // Created after the stage folder so that the sash places the results in the lower pane.
        resultFolder = createResultFolder(queryResultContainer);

        // Weights 2:3 give the stage folder two fifths of the height and the results three fifths.
        queryResultContainer.setWeights(new int[] { 2, 3 });

        // No preview tab exists yet, so this returns at once.
        refreshPreview();

        if (OperatingSystem.isWindows() || OperatingSystem.isMac())
        {
            // Give the pipeline tree the initial focus.
            pipelineViewer.getTree().setFocus();
        }

        // Added after the Pipeline tab's own StageTabFocusListener, so both run on each tab
        // change.
        stageFolder.addSelectionListener(new ItemFocusAdapter(this));
    }

    public void setQueryTab(CTabItem queryTab)
    {
        this.queryTab = queryTab;
    }

    public AbstractDocumentsPanel getResultPanel()
    {
        return resultPanel;
    }

    /**
     * Builds the Pipeline tab: a three-column tree of stages with a context menu, key handling and
     * double-click navigation. It returns the tab so the constructor can select it.
     */
    private CTabItem createPipelineTab(final CTabFolder stageFolder)
    {
        final CTabItem pipelineTab = SwtWidgetUtils.createTabItem(stageFolder, SWT.NONE);
        pipelineTab.setText("Pipeline");
        pipelineTab.setShowClose(false);

        Composite pipelineContainer = new Composite(stageFolder, SWT.NONE);
        pipelineContainer.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

        pipelineViewer = new TreeViewer(pipelineContainer,
            SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        pipelineViewer.getTree().setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        pipelineViewer.getTree().setHeaderVisible(true);
        pipelineViewer.getTree().setLinesVisible(!OperatingSystem.isWindows());

        // Double-clicking a row selects that stage's editor tab, using stageNum directly as the
        // tab index.
        pipelineViewer.addDoubleClickListener(event ->
        {
            StageEntry stageEntry = getSelectedStage();

            if (stageEntry != null) {
                stageFolder.setSelection(stageEntry.stageNum);
            }
        });

        Menu pipelineContextMenu = new Menu(pipelineViewer.getTree());
        pipelineViewer.getTree().setMenu(pipelineContextMenu);

        final TreeViewerColumn stageColumn = new TreeViewerColumn(pipelineViewer, SWT.NONE);
        stageColumn.getColumn().setText("Stage #");
        stageColumn.getColumn().setResizable(true);
        // The Stage # column takes its label from StageIndexLabelProvider.
        stageColumn.setLabelProvider(new StageIndexLabelProvider(this));

        final TreeViewerColumn operatorColumn = new TreeViewerColumn(pipelineViewer, SWT.NONE);
        operatorColumn.getColumn().setText("Operator");
        operatorColumn.getColumn().setResizable(true);
        operatorColumn.setLabelProvider(new EditorStageLabelProvider(this));

        final TreeViewerColumn specificationColumn = new TreeViewerColumn(pipelineViewer, SWT.NONE);
        specificationColumn.getColumn().setText("Specification");
        specificationColumn.getColumn().setResizable(true);
        specificationColumn.setLabelProvider(new StageNameLabelProvider(this));

        // Column weights 1:2:9 share the width out of 12 parts, so the specification column gets
        // about three quarters of it and the stage number about one twelfth.
        TreeColumnLayout layout = new TreeColumnLayout();
        layout.setColumnData(stageColumn.getColumn(), new ColumnWeightData(1, true));
        layout.setColumnData(operatorColumn.getColumn(), new ColumnWeightData(2, true));
        layout.setColumnData(specificationColumn.getColumn(), new ColumnWeightData(9, true));
        pipelineContainer.setLayout(layout);

        pipelineViewer.setContentProvider(new StageEntryContentProvider());
        // The first input is the list itself; later updates pass stages.toArray() instead.
        pipelineViewer.setInput(stages);

        pipelineContextMenu.addMenuListener(
                new StageMenuShownListener(this, pipelineContextMenu, stageFolder));

        // Key presses in the tree go to StageTreeKeyListener, which receives this panel.
        pipelineViewer.getTree().addKeyListener(new StageTreeKeyListener(this));

        // Lets the Pipeline tab react when the stage folder's selection changes.
        stageFolder.addSelectionListener(new StageTabFocusListener(this, pipelineTab));

        pipelineTab.setControl(pipelineContainer);
        return pipelineTab;
    }

    private CTabFolder createResultFolder(Composite queryResultContainer)
    {
        // Result tabs from every run accumulate in this folder until closed or removed by
        // clearResults.
        CTabFolder resultFolder = new CTabFolder(queryResultContainer, SWT.BORDER);
        resultFolder.addSelectionListener(new StageTabSelectionListener(this));
        return resultFolder;
    }

    /**
     * Six-column bar: server icon and label, database icon and label, collection icon and an
     * editable collection name.
     */
    private void createConnectionBar(Composite parent)
    {
        final Composite connectionBar = new Composite(parent, SWT.NONE);
        connectionBar.setLayout(
            GridLayoutFactory.swtDefaults().numColumns(6).spacing(2, 5).create());
        connectionBar.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());

        final Label serverIcon = new Label(connectionBar, SWT.NONE);
        serverIcon.setImage(
            ImageCache.getImage("/t3/utils/fc/connection/16x16/database_server.png"));

        // Server and database labels are shortened to 22 characters by TextUtils.abbreviate, and
        // the full text stays available in the tooltip.
        final int ellipsisLength = 22;

        final Label serverLabel = new Label(connectionBar, SWT.NONE);
        serverLabel.setLayoutData(GridDataFactory.fillDefaults().indent(0, 2).create());
        String serverDescription = connection.describeServer();
        serverLabel.setToolTipText(serverDescription);
        serverLabel.setText(TextUtils.abbreviate(serverDescription, ellipsisLength));

        final Label databaseIcon = new Label(connectionBar, SWT.NONE);
        databaseIcon.setImage(
            ImageCache.getImage("/t3/utils/fc/connection/16x16/database.png"));

        final Label databaseLabel = new Label(connectionBar, SWT.NONE);
        databaseLabel.setLayoutData(GridDataFactory.fillDefaults().indent(0, 2).create());
        databaseLabel.setToolTipText(databaseName);
        databaseLabel.setText(TextUtils.abbreviate(databaseName, ellipsisLength));

        final Label collectionIcon = new Label(connectionBar, SWT.NONE);
        collectionIcon.setImage(
            ImageCache.getImage("/t3/utils/fc/connection/16x16/collection.png"));

        collectionNameText = new Text(connectionBar, SWT.BORDER);
        collectionNameText.setLayoutData(
            GridDataFactory.fillDefaults().grab(true, false).indent(4, -1).create());
        collectionNameText.setText(collectionName);
        // Each edit stores the new name, which buildQueryText, the saved script and later runs all
        // use. A file-backed query keeps its file name as the tab title, so only unsaved queries
        // are retitled here. parseScript's setText also triggers this listener.
        collectionNameText.addModifyListener(e ->
        {
            collectionName = collectionNameText.getText();

            if (!fileBacked)
            {
                queryTab.setText("Aggregation: " + collectionName);
            }

            refreshPreview();
        });
    }

    /**
     * Toolbar with open/save, run/input/output/clear, add/edit/move/delete stage, and two help
     * links. Each button's action lives in a listener class that receives this panel.
     */
    private void createToolbar(Composite parent)
    {
        final Composite toolbarPanel = new Composite(parent, SWT.NONE);
        toolbarPanel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        toolbarPanel.setLayout(
            GridLayoutFactory.fillDefaults().numColumns(5).spacing(0, 0)
                .extendedMargins(0, 0, 0, 3).create());

        final ToolBar toolBar = new ToolBar(toolbarPanel, SWT.FLAT);
        toolBar.setLayoutData(GridDataFactory.fillDefaults().create());

        final ToolItem open = new ToolItem(toolBar, SWT.PUSH);
        open.setImage(ImageCache.getImage("/t3/utils/fc/16x16/open.png"));
        open.setToolTipText("&Open an aggregate query");
        open.addSelectionListener(new StageRefreshListener(this));

        final ToolItem save = new ToolItem(toolBar, SWT.PUSH);
        save.setImage(ImageCache.getImage("/t3/utils/fc/16x16/save.png"));
        save.setToolTipText("&Save the current aggregate query");
        save.addSelectionListener(new FirstOwnerAdapter(this));

        final ToolItem separator1 = new ToolItem(toolBar, SWT.SEPARATOR);
        separator1.setWidth(16);

        // A disabled zero-size label becomes the separator's control, leaving the 16-pixel gap set
        // on the separator.
        Label sep1 = new Label(toolBar, SWT.NONE);
        sep1.setEnabled(false);
        sep1.setSize(0, 0);
        separator1.setControl(sep1);

        runItem = new ToolItem(toolBar, SWT.PUSH);
        runItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/execute.png"));
        runItem.setToolTipText("Execute full pipeline (F5)");
        runItem.addSelectionListener(new SecondOwnerAdapter(this));

        showInputItem = new ToolItem(toolBar, SWT.PUSH);
        showInputItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/show_input_tn.png"));
        showInputItem.setToolTipText("Show the input to the selected stage (F6)");
        showInputItem.addSelectionListener(new ThirdOwnerAdapter(this));

        showOutputItem = new ToolItem(toolBar, SWT.PUSH);
        showOutputItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/show_output_tn.png"));
        showOutputItem.setToolTipText("Show the output from the selected stage (F7)");
        showOutputItem.addSelectionListener(new FourthOwnerAdapter(this));

        final ToolItem clearResults = new ToolItem(toolBar, SWT.PUSH);
        clearResults.setImage(ImageCache.getImage("/t3/utils/fc/16x16/draw_eraser.png"));
        clearResults.setToolTipText("Clear the results");
        clearResults.addSelectionListener(new FifthOwnerAdapter(this));

        final ToolItem separator2 = new ToolItem(toolBar, SWT.SEPARATOR);
        separator2.setWidth(16);

        Label sep2 = new Label(toolBar, SWT.NONE);
        sep2.setEnabled(false);
        sep2.setSize(0, 0);
        separator2.setControl(sep2);

        // Pop-up menu for the Add Stage drop-down. It belongs to the shell and is shown by
        // StageToolItemListener.
        final Menu addStageMenu = new Menu(getShell(), SWT.POP_UP);

        final MenuItem addStageAction = new MenuItem(addStageMenu, SWT.PUSH);
        addStageAction.setText("&Add New Stage");
        addStageAction.addSelectionListener(new SelectCurrentStageListener(this));

        final MenuItem addBeforeAction = new MenuItem(addStageMenu, SWT.PUSH);
        addBeforeAction.setText("Add New Stage &Before Selected Stage");
        addBeforeAction.addSelectionListener(new SelectPreviousStageListener(this));

        final MenuItem addAfterAction = new MenuItem(addStageMenu, SWT.PUSH);
        addAfterAction.setText("Add New Stage A&fter Selected Stage");
        addAfterAction.addSelectionListener(new SelectNextStageListener(this));

        // A drop-down tool item, so StageToolItemListener gets the toolbar and the menu along with
        // the item.
        final ToolItem addStage = new ToolItem(toolBar, SWT.DROP_DOWN);
        addStage.setImage(ImageCache.getImage("/t3/utils/fc/16x16/add_gt.png"));
        addStage.setToolTipText("Add a new stage to the pipeline");
        addStage.addSelectionListener(new StageToolItemListener(this, addStage, toolBar, addStageMenu));

        final ToolItem editStage = new ToolItem(toolBar, SWT.PUSH);
        editStage.setImage(ImageCache.getImage("/t3/utils/fc/16x16/edit_gt.png"));
        editStage.setToolTipText("Edit the selected stage");
        editStage.addSelectionListener(new ReselectStageListener(this));

        final ToolItem upStage = new ToolItem(toolBar, SWT.PUSH);
        upStage.setImage(ImageCache.getImage("/t3/utils/fc/16x16/arrow_up.png"));
        upStage.setToolTipText("Move the selected stage up to earlier in the pipeline");
        upStage.addSelectionListener(new ToggleStageListener(this));

        final ToolItem downStage = new ToolItem(toolBar, SWT.PUSH);
        downStage.setImage(ImageCache.getImage("/t3/utils/fc/16x16/arrow_down.png"));
        downStage.setToolTipText("Move the selected stage down to later in the pipeline");
        downStage.addSelectionListener(new StageActionListener(this));

        final ToolItem deleteStage = new ToolItem(toolBar, SWT.PUSH);
        deleteStage.setImage(ImageCache.getImage("/t3/utils/fc/16x16/delete_gt.png"));
        deleteStage.setToolTipText("Delete the selected stage from the pipeline");
        deleteStage.addSelectionListener(new DeleteToolbarStageListener(this));

        final Link aggregateDocsLink = new Link(toolbarPanel, SWT.NONE);

        aggregateDocsLink.setLayoutData(
            GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER)
                .indent(17, OperatingSystem.isMac() ? 4 : 2).create());

        aggregateDocsLink.setText("<a>Operator Quick Reference</a>");
        aggregateDocsLink.addSelectionListener(new OpenAggregationDocsListener(this));

        final Link aggregateTutorialLink = new Link(toolbarPanel, SWT.NONE);

        aggregateTutorialLink.setLayoutData(
            GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER)
                .indent(OperatingSystem.isMac() ? 0 : 6, OperatingSystem.isMac() ? 4 : 2).create());

        aggregateTutorialLink.setText("<a>Aggregation Tutorial</a>");
        aggregateTutorialLink.addSelectionListener(new OpenAggregationTutorialListener(this));
    }

    /**
     * Selects the tree row of the stage at 1-based position stageNum. Out-of-range numbers return
     * without effect: with 3 stages, 0 and 4 are ignored. A stage whose tree row cannot be found
     * is also ignored.
     */
    final void editStageAt(int stageNum)
    {
        if ((stageNum <= 0) || (stageNum > stages.size()))
        {
            return;
        }

        StageEntry selectedStage = (StageEntry) stages.get(stageNum - 1);

        if (selectedStage == null)
        {
            return;
        }

        // Finds the row by its data object, which is the StageEntry itself.
        TreeItem stageTreeItem = TreeItemSearch.findByData(
            pipelineViewer.getTree().getItems(), selectedStage);

        if (stageTreeItem == null)
        {
            return;
        }

        pipelineViewer.getTree().setSelection(stageTreeItem);
    }

    /**
     * Shows or hides the Query Preview tab depending on previewVisible.
     */
    public void togglePreview()
    {
        if (previewVisible)
        {
            hidePreview();
        }
        else
        {
            showPreview();
        }
    }

    /**
     * Builds the preview tab on first use; createPreviewTab already fills it, so this only needs
     * to select it.
     */
    private void showPreview()
    {
        if (previewTab == null)
        {
            createPreviewTab(stageFolder);
        }

        stageFolder.setSelection(previewTab);

        previewVisible = true;
    }

    /**
     * Disposes the preview tab. Focus goes back to the Pipeline tab only if the preview was the
     * selected tab.
     */
    private void hidePreview()
    {
        // Captured before disposal, because once the tab is disposed the selection no longer
        // refers to it.
        boolean focus = (stageFolder.getSelection() == previewTab);

        if ((previewTab != null) && !previewTab.isDisposed())
        {
            previewTab.dispose();
        }

        // Clearing both fields makes refreshPreview skip its work and makes showPreview build a
        // new tab next time.
        previewTab = null;
        previewEditor = null;

        previewVisible = false;

        if (focus)
        {
            stageFolder.setSelection(0);
            pipelineViewer.getTree().setFocus();
        }
    }



    /**
     * True when index 0, the Pipeline tab, is selected.
     */
    final boolean isPipelineSelected()
    {
        return (stageFolder.getSelectionIndex() == 0);
    }

    /**
     * True when the selected index maps to a stage tab. With 3 stages, indices 1 to 3 give true,
     * and index 0 or any index above 3 gives false.
     */
    final boolean isStageSelected()
    {
        int selectionIndex = stageFolder.getSelectionIndex();

        return ((selectionIndex > 0) && (selectionIndex <= stages.size()));
    }

    /**
     * Works out the stage the user means. On the Pipeline tab it reads the tree selection; on a
     * stage tab it maps tab index n to stages.get(n - 1); on any other tab it returns null.
     */
    final StageEntry getSelectedStage()
    {
        if (isPipelineSelected())
        {
            // Stage viewer.
            StageEntry selectedStage = null;

            final ISelection selection = pipelineViewer.getSelection();

            if (selection instanceof TreeSelection)
            {
                final TreeSelection treeSelection = (TreeSelection) selection;
                final TreePath[] treePaths = treeSelection.getPaths();

                if ((treePaths != null) && (treePaths.length > 0))
                {
                    // Only the first selected path is used, and its first segment is the top-level
                    // StageEntry row.
                    final TreePath treePath = treePaths[0];
                    final Object selectedElement = treePath.getFirstSegment();

                    if (selectedElement instanceof StageEntry)
                    {
                        selectedStage = (StageEntry) selectedElement;
                    }
                }
            }

            // Null when the tree has no selection or the selected element is not a StageEntry.
            return selectedStage;
        }
        else if (isStageSelected())
        {
            // Editor tab.
            int selectedIndex = stageFolder.getSelectionIndex();

            return (StageEntry) stages.get(selectedIndex - 1);
        }
        else
        {
            // Any other tab.
            return null;
        }
    }

    /**
     * Swaps the stage with its successor. Since the list is zero-based, stages.get(stageNum) is
     * the next stage: stage 2 of 3 swaps with index 2, which is stage 3. The last stage is left
     * alone.
     */
    final void moveStageDown(StageEntry selectedStage)
    {
        if (selectedStage.stageNum < stages.size())
        {
            StageEntry nextStage = (StageEntry) stages.get(selectedStage.stageNum);
            swapStages(selectedStage, nextStage);
            markModified();
        }
    }

    /**
     * Swaps the stage with its predecessor at index stageNum - 2: stage 3 swaps with index 1,
     * which is stage 2. Stage 1 is left alone.
     */
    final void moveStageUp(StageEntry selectedStage)
    {
        if (selectedStage.stageNum > 1)
        {
            StageEntry previousStage = (StageEntry) stages.get(selectedStage.stageNum - 2);
            swapStages(selectedStage, previousStage);
            markModified();
        }
    }

    /**
     * Disposes every result tab, including one currently showing "Executing...".
     */
    final void clearResults()
    {
        SwtWidgetUtils.disposeAllItems(resultFolder);
    }

    /**
     * Runs the first stage.stageNum stages. The documents handler returns null without building a
     * tab, so only the cursor and results handlers add a tab here.
     */
    private void executeUpToStage(final StageEntry stage)
    {
        executeAsync(
            // Up to
            stage.stageNum,
            // Documents
            (Function<List, Void>)
                xs -> null,
            // Cursor
            (Function<Cursor, Void>)
                cursor ->
                {
                    CTabItem stageResultTab
                        = SwtWidgetUtils.createTabItem(resultFolder, SWT.CLOSE);
                    stageResultTab.setText("Up to stage " + stage.stageNum);

                    final DocumentResultsPanel documentResultPanel
                        = new DocumentResultsPanel(resultFolder, cursor, context.connection,
                            AppPreferences.instance.getDefCollView());
                    stageResultTab.setControl(documentResultPanel);

                    // resultPanel always points at the panel created last, which getResultPanel
                    // returns.
                    resultPanel = documentResultPanel;

                    resultFolder.setSelection(stageResultTab);
                    return null;
                },
            // Results
            (Function<List, Void>)
                xs ->
                {
                    CTabItem stageResultTab
                        = SwtWidgetUtils.createTabItem(resultFolder, SWT.CLOSE);
                    stageResultTab.setText("Up to stage " + stage.stageNum + ", "
                        + xs.size() + " " + TextUtils.pluralize("result", xs.size()));

                    // The last argument is true only when there is more than one result, for
                    // example false for 1 result and true for 2.
                    ResultsPanel fullResultsPanel = new ResultsPanel(resultFolder, context.connection,
                        AppPreferences.instance.getDefCollView(), xs.size() > 1);
                    fullResultsPanel.setItems(xs);
                    stageResultTab.setControl(fullResultsPanel);

                    resultPanel = fullResultsPanel;

                    resultFolder.setSelection(stageResultTab);
                    return null;
                });
    }

    /**
     * Runs every stage and shows the outcome in a "Full pipeline" tab. The handler that fires
     * decides whether that tab holds a documents list, a cursor-backed panel or a results list.
     */
    final void executePipeline()
    {
        executeAsync(
            // All
            stages.size(),
            // Documents
            (Function<List, Void>)
                documents ->
                {
                    CTabItem pipelineResultTab
                        = SwtWidgetUtils.createTabItem(resultFolder, SWT.CLOSE);
                    pipelineResultTab.setText("Full pipeline");

                    final DocumentsPanel documentsPanel = new DocumentsPanel(
                        resultFolder, context.connection, AppPreferences.instance.getDefCollView());
                    // Unlike the cursor and results panels, this panel is bound to the connection,
                    // database and collection, so it knows where the documents came from.
                    documentsPanel.setDocuments(connection, databaseName, collectionName, documents);
                    pipelineResultTab.setControl(documentsPanel);

                    resultPanel = documentsPanel;

                    resultFolder.setSelection(pipelineResultTab);
                    return null;
                },
            // Cursor
            (Function<Cursor, Void>)
                cursor ->
                {
                    CTabItem pipelineResultTab
                        = SwtWidgetUtils.createTabItem(resultFolder, SWT.CLOSE);
                    pipelineResultTab.setText("Full pipeline");

                    final DocumentResultsPanel documentResultPanel
                        = new DocumentResultsPanel(resultFolder, cursor, context.connection,
                            AppPreferences.instance.getDefCollView());
                    pipelineResultTab.setControl(documentResultPanel);

                    resultPanel = documentResultPanel;

                    resultFolder.setSelection(pipelineResultTab);
                    return null;
                },
            // Results
            (Function<List, Void>)
                xs ->
                {
                    CTabItem pipelineResultTab
                        = SwtWidgetUtils.createTabItem(resultFolder, SWT.CLOSE);
                    pipelineResultTab.setText("Full pipeline, " + xs.size() + " "
                        + TextUtils.pluralize("result", xs.size()));

                    ResultsPanel fullResultsPanel = new ResultsPanel(resultFolder, context.connection,
                        AppPreferences.instance.getDefCollView(), xs.size() > 1);
                    fullResultsPanel.setItems(xs);
                    pipelineResultTab.setControl(fullResultsPanel);

                    resultPanel = fullResultsPanel;

                    resultFolder.setSelection(pipelineResultTab);
                    return null;
                });
    }

    /**
     * Loads a shell script into the panel. The first parsed command must be a collection call
     * chained to exactly one aggregate call. Each argument form is turned into pipeline documents
     * and option flags, and every stage must have exactly one operator key. Panel state changes
     * only after all checks pass, and any failure is shown in an error dialog and logged.
     */
    public void parseScript(String script)
    {
        try
        {
            // The script goes through the shell command parser with a detector for unsafe
            // commands; output is discarded because only the parse result is needed.
            final List parseResults = new ShellCommandParser(null, new UnsafeCommandDetector()).
                parseCommandList(
                    new ShellExecuteCommand(script, false, (Function<OutputPart, Void>) xs -> null),
                    false);

            if (parseResults.isEmpty())
            {
                throw new RuntimeException("Script does not contain a valid aggregate query.");
            }

            Object firstParseResult = parseResults.get(0);

            if (!(firstParseResult instanceof IntelliShellAggregateCommand))
            {
                throw new RuntimeException("Script does not contain a valid aggregate query.");
            }

            IntelliShellAggregateCommand aggregateCommand
                = (IntelliShellAggregateCommand) firstParseResult;

            List chainedCalls = aggregateCommand.getCollectionMethodCall().getMethodCallChain();
            // A missing chain, or one with zero calls or more than one, is rejected with the same
            // message as the other shape checks.
            if ((chainedCalls == null) || (chainedCalls.size() != 1))
            {
                throw new RuntimeException("Script does not contain a valid aggregate query.");
            }

            ShellMethodCall mc = (ShellMethodCall) chainedCalls.get(0);

            if (!("aggregate".equals(mc.getMethodName())))
            {
                throw new RuntimeException("Script does not contain a valid aggregate query.");
            }

            // Parameters to aggregate.
            boolean newCursorEnabled = false;
            boolean newAllowDiskUseEnabled = false;
            boolean newExplainEnabled = false;

            List pipelineList = new ArrayList();

            // Accepted forms: one array of documents; one document on its own, which adds no
            // stages; a document followed by more documents; or an array followed by an options
            // document.
            int pipelineArgCount = mc.getArgumentValues().size();
            if (pipelineArgCount >= 1)
            {
                if (pipelineArgCount == 1)
                {
                    Object o = mc.getArgumentValues().get(0);

                    if (o instanceof DBObject)
                    {
                        // A single document argument is not added to the pipeline.
                    }
                    else if (o instanceof List)
                    {
                        List oList = (List) o;

                        for (Object oo : oList)
                        {
                            if (oo instanceof BasicBSONObject)
                            {
                                pipelineList.add(
                                    new BasicDBObject((BasicBSONObject) oo));
                            }
                            else
                            {
                                throw new IllegalArgumentException("Unsupported pipeline type '"
                                    + o.getClass() + "', should be document.");
                            }
                        }
                    }
                    else
                    {
                        throw new IllegalArgumentException("Unsupported type '"
                            + o.getClass() + "' of aggregate pipeline parameter.");
                    }
                }
                else
                {
                    Object o0 = mc.getArgumentValues().get(0);

                    if (o0 instanceof DBObject)
                    {
                        // Starts at 1, so in the document-list form the first document is not
                        // added to the pipeline and the rest become stages in order.
                        for (int i = 1; i < mc.getArgumentValues().size(); ++i)
                        {
                            Object o = mc.getArgumentValues().get(i);

                            if (o instanceof BasicBSONObject)
                            {
                                pipelineList.add(
                                    new BasicDBObject((BasicBSONObject) o));
                            }
                            else
                            {
                                throw new IllegalArgumentException("Unsupported pipeline type '"
                                    + o.getClass() + "', should be document.");
                            }
                        }
                    }
                    else if (o0 instanceof List)
                    {
                        List oList = (List) o0;

                        for (Object oo : oList)
                        {
                            if (oo instanceof BasicBSONObject)
                            {
                                pipelineList.add(
                                    new BasicDBObject((BasicBSONObject) oo));
                            }
                            else
                            {
                                throw new IllegalArgumentException("Unsupported pipeline type '"
                                    + o0.getClass() + "', should be document.");
                            }
                        }

                        // Only the second argument is read as options; any further arguments are
                        // ignored.
                        Object o1 = mc.getArgumentValues().get(1);

                        if (o1 instanceof BasicBSONObject)
                        {
                            BasicBSONObject options = (BasicBSONObject) o1;

                            // The cursor flag is set only when cursor is a document holding
                            // batchSize: {cursor: {batchSize: 10}} enables it, while {cursor: {}}
                            // does not.
                            if (options.containsField("cursor")
                                && (options.get("cursor") instanceof BasicBSONObject)
                                && (((BasicBSONObject) options.get("cursor")).containsField("batchSize")))
                            {
                                newCursorEnabled = true;
                            }

                            // The Boolean cast throws ClassCastException for a non-boolean value
                            // such as allowDiskUse: 1, and the catch below reports that as a parse
                            // error.
                            if (options.containsField("allowDiskUse")
                                && (Boolean.TRUE.equals((Boolean) options.get("allowDiskUse"))))
                            {
                                newAllowDiskUseEnabled = true;
                            }

                            if (options.containsField("explain")
                                && (Boolean.TRUE.equals((Boolean) options.get("explain"))))
                            {
                                newExplainEnabled = true;
                            }
                        }
                    }
                }
            }

            // Collection name.
            String newCollectionName = aggregateCommand.getCollectionMethodCall().getCollectionName();

            // A null, empty or whitespace-only collection name is rejected.
            if (Strings.nullToEmpty(newCollectionName).trim().isEmpty())
            {
                throw new RuntimeException("Collection name is invalid.");
            }

            // Stages.
            List newStages = new ArrayList();

            ValueAdapter formatter = new BsonValueConverter();

            int stageNum = 1;
            for (Object stageObject : pipelineList)
            {
                final DBObject pipelineStage = (DBObject) stageObject;

                // A stage such as {$match: {}, $limit: 5} has two keys, so it is rejected as
                // "Stage 1 is invalid".
                if (pipelineStage.keySet().size() != 1)
                {
                    throw new RuntimeException("Stage " + stageNum + " is invalid, "
                        + "a pipeline stage specification object must contain exactly "
                        + "one field.");
                }

                String operator = (String) pipelineStage.keySet().iterator().next();
                Object specification0 = pipelineStage.get(operator);

                // The stage value is reformatted as multi-line JSON text, which becomes the
                // editable specification.
                String specification = formatter.getNodeFactory(ExportFormat.JSON_SIMPLE_MULTILINE).createNode(specification0).text;

                newStages.add(new StageEntry(stageNum, operator, specification));

                ++stageNum;
            }

            // Apply all settings
            replaceStages(newStages);

            collectionName = newCollectionName;
            // setText fires the collection-name listener, which refreshes the preview and may
            // retitle the tab.
            collectionNameText.setText(collectionName);

            cursorEnabled = newCursorEnabled;
            allowDiskUseEnabled = newAllowDiskUseEnabled;
            explainEnabled = newExplainEnabled;
            // Syncs the check buttons with the flags just loaded.
            updateOptionButtons();
        }
        catch (Exception ex)
        {
            MessageDialog.openError(
                getShell(),
                "Aggregate Query Parse Error",
                "Unable to parse the aggregate query script:\n\n" + ex.getMessage());

            Logger.error(ex, "Unable to parse script.");
        }
    }

    /**
     * Sets this panel's tab title to the last path segment: "queries/sales.js" becomes "sales.js".
     * Nothing happens if the tab cannot be found.
     */
    public void updateTabTitle(String pathFromScript)
    {
        String fileName = (new File(pathFromScript)).getName();

        CTabItem tabItem = SwtWidgetUtils.findTabItem(this);
        
        if (tabItem != null)
        {
            tabItem.setText(fileName);
        }
    }

    /**
     * Marks the query as unsaved and clears promptShown, so the next call to confirmUnsavedChanges
     * asks again.
     */
    final void markModified()
    {
        scriptSaved = false;
        promptShown = false;
    }

    /**
     * Offers to save unsaved changes in a file-backed query, at most once per modification.
     * Queries never opened from or saved to a file return without asking.
     */
    public void confirmUnsavedChanges(final Shell shell)
    {
        if (!fileBacked || promptShown)
        {
            return;
        }

        // Set before the disposed check, so a repeat call returns early even when this call asks
        // nothing.
        promptShown = true;

        if (isDisposed())
        {
            return;
        }

        if (!scriptSaved)
        {
            CTabItem aggregateTab = SwtWidgetUtils.findTabItem(this);
    
            if (aggregateTab == null) {
                return;
            }
            
            String tabTitle = aggregateTab.getText();
            
            // A blank tab title falls back to the generic wording "current aggregate query".
            String moreSpecificDescription =
                Strings.nullToEmpty(tabTitle).trim().isEmpty() ? 
                    "current aggregate query" :
                    "aggregate query '" + tabTitle + "'";

            // Brings this query's tab to the front so the user can see which query the question is
            // about.
            SwtWidgetUtils.selectTabOf(this);

            if (MessageDialog.openQuestion(
                shell,
                "Save Aggregate Query",
                "The " + moreSpecificDescription + " contains unsaved changes.\n\n"
                    + "Would you like to save the changes now?"))
            {
                // saveScript validates first, and it may end in a save-as dialog or a validation
                // error instead of a write.
                saveScript();
            }
        }
    }

    /**
     * Asks about unsaved changes, picks a file on the UI thread, reads it on a new thread, then
     * parses it and sets the tab title back on the UI thread through asyncExec.
     */
    public void openScript()
    {
      try {
        confirmUnsavedChanges(getShell());

        FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);
        fileDialog.setText("Open Aggregate Query Script");
        fileDialog.setOverwrite(true);
        fileDialog.setFilterExtensions(new String[] {"*.js", "*.txt", "*.*"});
        fileDialog.setFilterNames(new String[] {
            "JavaScript File (*.js)", "Text File (*.txt)", "All Files (*.*)"
        });

        final String path = fileDialog.open();

        // A cancelled dialog returns null, and then nothing is read.
        if (path == null) {
            return;
        }

        final Runnable backgroundTask = () ->
        {
            String script;

            try
            {
                // new String(bytes) decodes with the platform default charset; line endings are
                // normalized before parsing.
                script = TextUtils.normalizeNewlines(
                    new String(Files.readAllBytes(Paths.get(path))));
            }
            catch (Exception ex)
            {
                // A read failure is reported only if the panel still exists, and the dialog is
                // posted to the UI thread.
                if (isDisposed())
                {
                    return;
                }

                getDisplay().asyncExec(() -> MessageDialog.openError(
                    getShell(),
                    "Open Aggregate Query Script",
                    "Could not open aggregate query script:\n\n" + ex.getMessage()));

                return;
            }

            if (isDisposed())
            {
                return;
            }

            // Recorded before the text is handed to parseScript, so later saves go back to this
            // file.
            this.scriptPath = path;
            this.scriptSaved = true;
            this.fileBacked = true;

            // parseScript and updateTabTitle touch widgets, so they must run on the UI thread.
            getDisplay().asyncExec(() ->
                {
                    parseScript(script);
                    updateTabTitle(path);
                });
        };

        new Thread(backgroundTask).start();
      } catch (Throwable th) {
          MessageDialog.openError(getShell(), "Execution Error", "Could not execute the operation. Please try again.");
          Logger.error(th, "Could not execute the operation. Please try again.");
      }
    }

    /**
     * Writes in place when a script path is known and that file still exists; otherwise it falls
     * back to save-as. Validation runs first, and a failed check aborts the save.
     */
    public void saveScript()
    {
        if (!validateStages())
        {
            return;
        }

        if ((scriptPath == null) || !(new File(scriptPath)).exists())
        {
            saveScriptAs();
        }
        else
        {
            writeScript(scriptPath);
        }
    }

    /**
     * Validates, then asks for a target path and writes there. A cancelled dialog ends without
     * writing.
     */
    public void saveScriptAs()
    {
        if (!validateStages())
        {
            return;
        }

      try {
        FileDialog fileDialog = new FileDialog(getShell(), SWT.SAVE);
        fileDialog.setText("Save Aggregate Query Script");
        fileDialog.setOverwrite(true);
        fileDialog.setFilterExtensions(new String[] {"*.js", "*.txt", "*.*"});
        fileDialog.setFilterNames(new String[] {
            "JavaScript File (*.js)", "Text File (*.txt)", "All Files (*.*)"
        });

        final String path = fileDialog.open();

        if (path == null) {
            return;
        }

        writeScript(path);
      } catch (Throwable th) {
          MessageDialog.openError(getShell(), "Execution Error", "Could not execute the operation. Please try again.");
          Logger.error(th, "Could not execute the operation. Please try again.");
      }
    }

    /**
     * Builds the script text on the calling thread from the current stages, then writes that fixed
     * string on a new thread. PrintStream does not throw on write errors, so checkError is how a
     * failed write is detected and turned into an exception.
     */
    private void writeScript(final String path)
    {
        final String scriptText = buildQueryText(stages.size());

        final Runnable backgroundTask = () ->
        {
            try (PrintStream out = new PrintStream(new FileOutputStream(path)))
            {
                out.print(scriptText);

                if (out.checkError())
                {
                    throw new IOException("Could not write to file '" + path + "'.");
                }

                // The save flags change only after a successful write, and promptShown is cleared
                // so a later modification can prompt again.
                this.scriptPath = path;
                this.scriptSaved = true;
                this.promptShown = false;
                this.fileBacked = true;

                // The title update is posted to the UI thread and skipped if the panel has been
                // disposed by then.
                getDisplay().asyncExec(() ->
                {
                    if (!isDisposed())
                    {
                        updateTabTitle(path);
                    }
                });
            }
            catch (Exception ex)
            {
                if (isDisposed()) {
                    return;
                }

                getDisplay().asyncExec(() ->
                {
                    // The error dialog is skipped when the main window or its shell is gone.
                    if ((context == null)
                        || (context.getShell() == null)
                        || context.getShell().isDisposed())
                    {
                        return;
                    }

                    MessageDialog.openError(
                        context.getShell(),
                        "Save Aggregate Query Script",
                        "Could not save aggregate query script:\n\n" + ex.getMessage());
                });
            }
        };

        new Thread(backgroundTask).start();
    }

    private boolean validateStages()
    {
        JsonDocumentParser parser = new JsonDocumentParser();
        for (StageEntry stage : (List<StageEntry>) stages) {
            try {
                parser.parse2("{spec:\n" + stage.specification + "\n}");
            } catch (JsonParseException ex) {
               getDisplay().asyncExec(() ->
                  {
                      int response = MessageBox.openMessageDialogTwoButtons(
                         getShell(),
                         "Stage " + stage.stageNum + " specification contains errors",
                         "The aggregation query cannot be saved as the specification of Stage "
                            + stage.stageNum + " contains invalid JSON:\n"
                            + ex.getMessage() + " at line " + (ex.getLine() - 1) + ", col " + ex.getColumn()
                            + "\n\n"
                            + "Please correct any errors and then try saving again.",
                         MessageDialog.ERROR,
                         "Go To &Error",
                         "&Cancel",
                         true);

                      // Response 0 is the first button, "Go To Error", which jumps to the faulty
                      // spot in that stage's editor.
                      if (response == 0)
                      {
                         focusStageError(stage.stageNum, ex.getLine() - 1, ex.getColumn());
                      }
                  });

                return false;
            }
        }

        return true;
    }

    /**
     * Appends a stage and returns its 1-based position: with 2 stages it returns 3.
     */
    public int addStageAtEnd()
    {
        final int insertAt = stages.size() + 1;

        insertStage(insertAt);

        return insertAt;
    }

    /**
     * Inserts a blank $match stage at 1-based position insertAt, clamped to the valid range: 0 or
     * -5 becomes position 1, and 10 with 3 stages becomes position 4. Later stages are renumbered
     * before the new tab is created so that tab positions and titles line up with stageNum.
     */
    public void insertStage(int insertAt)
    {
        int insertIdx = insertAt - 1;

        insertIdx = Math.min(Math.max(insertIdx, 0), stages.size());

        StageEntry newStage = new StageEntry(
            insertIdx + 1,
            "$match",
            "{\n\n}");

        stages.add(insertIdx, newStage);

        // Update stage numbers.
        for (int i = insertIdx + 1, s = stages.size(); i < s; ++i)
        {
            StageEntry oldStage = (StageEntry) stages.get(i);
            ++oldStage.stageNum;
            refreshStageTitle(oldStage);
        }

        // Passes an array copy so the tree picks up the new order.
        pipelineViewer.setInput(stages.toArray());

        // Created after renumbering, at position insertIdx + 1, which pushes the later stage tabs
        // one place right.
        createStageTab(newStage);

        markModified();
        refreshPreview();
    }

    /**
     * Replaces every stage. It expects the incoming entries to be numbered 1 to n in list order,
     * as parseScript builds them. It does not call markModified, so a freshly loaded script stays
     * marked as saved.
     */
    public void replaceStages(List newStages)
    {
        clearStages();

        for (Iterator it = newStages.iterator(); it.hasNext();)
        {
            StageEntry newStage = (StageEntry) it.next();
            stages.add(newStage);
            createStageTab(newStage);
        }

        pipelineViewer.setInput(stages.toArray());

        refreshPreview();
    }

    /**
     * Exchanges two stages in the list and in their numbers, then rebuilds both tabs so each sits
     * at its new index. For stages A=2 and B=3: the list becomes [.., B, A], the numbers become
     * A=3 and B=2, and disposing and recreating A then B leaves the tab order matching.
     */
    public void swapStages(StageEntry stageEntry, StageEntry nextStage)
    {
         // Both slots are written using the old numbers, before the numbers are swapped below.
         stages.set(stageEntry.stageNum - 1, nextStage);
         stages.set(nextStage.stageNum - 1, stageEntry);

         int oldStageNum = stageEntry.stageNum;
         stageEntry.stageNum = nextStage.stageNum;
         nextStage.stageNum = oldStageNum;

         disposeStageTab(stageEntry);
         createStageTab(stageEntry);
         disposeStageTab(nextStage);
         createStageTab(nextStage);

         pipelineViewer.setInput(stages.toArray());

         refreshPreview();
    }

    /**
     * Asks for confirmation and removes the stage only if the user answers yes.
     */
    public void confirmDeleteStage(StageEntry selectedStage)
    {
        boolean delete = MessageDialog.openQuestion(
            getShell(),
            "Delete Stage " + selectedStage.stageNum + "?",
            "This will delete Stage " + selectedStage.stageNum + "."
                + "\n\nDo you wish to proceed?");

        if (delete)
        {
            removeStage(selectedStage);
        }
    }

    /**
     * Removes the stage at index stageNum - 1 along with its tab, then lowers the numbers of the
     * later stages. Removing stage 2 of 4 makes stages 3 and 4 become 2 and 3.
     */
    private void removeStage(StageEntry selectedStage)
    {
        stages.remove(selectedStage.stageNum - 1);

        disposeStageTab(selectedStage);

        // Adjust stage numbers.
        for (int i = selectedStage.stageNum - 1, s = stages.size(); i < s; ++i)
        {
            StageEntry oldStage = (StageEntry) stages.get(i);
            --oldStage.stageNum;
            refreshStageTitle(oldStage);
        }

        pipelineViewer.setInput(stages.toArray());

        markModified();
        refreshPreview();
    }

    /**
     * Disposes every stage tab before emptying the list, since disposeStageTab finds tabs by the
     * StageEntry objects still in the list.
     */
    private void clearStages()
    {
        stages.forEach((Consumer<StageEntry>) this::disposeStageTab);
        stages.clear();

        pipelineViewer.setInput(stages.toArray());

        refreshPreview();
    }

    /**
     * Finds the tab whose data is this exact StageEntry object, comparing by reference, and
     * disposes the first match. It does nothing when no tab matches.
     */
    public void disposeStageTab(StageEntry stage)
    {
        CTabItem[] tabItems = stageFolder.getItems();

        for (CTabItem tabItem : tabItems)
        {
            if (stage == tabItem.getData())
            {
                tabItem.dispose();
                break;
            }
        }
    }

    /**
     * Renames the matching tab to "Stage n" after its number changes; tabs are matched by
     * reference, as in disposeStageTab.
     */
    public void refreshStageTitle(StageEntry stage)
    {
        CTabItem[] tabItems = stageFolder.getItems();

        for (CTabItem tabItem : tabItems)
        {
            if (stage == tabItem.getData())
            {
                tabItem.setText("Stage " + stage.stageNum);
                break;
            }
        }
    }

    /**
     * Builds the editor tab for one stage at position stageNum: an operator combo above a
     * specification editor. Both write changes straight into the StageEntry and call markModified
     * and onStageChanged. The returned tab holds the stage as its data, which the tab lookups
     * compare against.
     */
    public CTabItem createStageTab(final StageEntry stage)
    {
        final CTabItem stageTab = SwtWidgetUtils.createTabItemWithStyle(stageFolder, SWT.NONE, stage.stageNum);
        stageTab.setData(stage);
        stageTab.setText("Stage " + stage.stageNum);
        stageTab.setShowClose(false);

        Composite stageComposite = new Composite(stageFolder, SWT.NONE);
        stageComposite.setLayoutData(
            GridDataFactory.fillDefaults().grab(true, true).create());
        stageComposite.setLayout(
            GridLayoutFactory.fillDefaults().spacing(0, 0).create());

        Composite operatorBar = new Composite(stageComposite, SWT.NONE);
        operatorBar.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        operatorBar.setLayout(GridLayoutFactory.fillDefaults()
            .extendedMargins(0, 0, 0, OperatingSystem.isMac() ? 1 : 3).spacing(0, 0).create());

        final Combo stageOperator = new Combo(operatorBar, SWT.DROP_DOWN);
        stageOperator.setLayoutData(
            GridDataFactory.fillDefaults().indent(OperatingSystem.isMac() ? 4 : 5, 3).create());
        
        stageOperator.setItems(STAGE_OPERATORS);
        stageOperator.setText(stage.operator);
        // False until the user types in the specification. While it stays false, changing the
        // operator replaces the specification with the operator's template.
        stageOperator.setData("specificationHasBeenModified", false);

        final SearchableEditor stageSpecification =
            new SearchableEditor(stageComposite, SWT.NONE, 13, null);
        stageSpecification.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        stageSpecification.getViewer().getTextWidget().setText(stage.specification);
        // Offset 2 is the blank line inside the default "{\n\n}", so typing starts inside the
        // braces.
        stageSpecification.getViewer().getTextWidget().setCaretOffset(2);

        stageSpecification.getViewer().addTextListener(
            new ITextListener()
            {
                @Override
                public void textChanged(TextEvent event)
                {
                    stageOperator.setData("specificationHasBeenModified", true);

                    // Copied into the stage so that buildQueryText, validateStages and the tree
                    // all see the edited text.
                    stage.specification = stageSpecification.getViewer().getTextWidget().getText();
                    markModified();

                    onStageChanged(stage);
                }
            });

        stageOperator.addModifyListener(new ModifyListener()
        {
            @Override
            public void modifyText(ModifyEvent event)
            {
                if (event.getSource() instanceof Combo)
                {
                    Combo sourceCombo = (Combo) event.getSource();
                    stage.operator = sourceCombo.getText();
                    markModified();

                    if (!((Boolean) stageOperator.getData("specificationHasBeenModified")))
                    {
                        // Switching to $group gives "{\n\n}", and switching to $limit gives an
                        // empty specification.
                        stage.specification = STAGE_OPERATORS_WITH_TEMPLATE.contains(stage.operator) ?
                            "{\n\n}"
                            : "";
                        // This setText also fires the text listener above, which sets the flag to
                        // true.
                        stageSpecification.getViewer().getTextWidget().setText(stage.specification);
                        // Restores the flag after the programmatic setText, so further operator
                        // changes keep replacing the template until the user really edits it.
                        stageOperator.setData("specificationHasBeenModified", false);
                    }

                    onStageChanged(stage);
                }
            }
        });

        stageTab.setControl(stageComposite);

        final Menu stageFieldContextMenu = stageSpecification.getContextMenu();

        stageFieldContextMenu.addMenuListener(
            new StageMenuPopulator(this, stageFieldContextMenu, stage));

        // Key releases in the editor go to KeyReleaseFocusHandler together with this stage and the
        // editor.
        stageSpecification.getViewer().getTextWidget().addKeyListener(
            new KeyReleaseFocusHandler(this, stage, stageSpecification));

        return stageTab;
    }

    /**
     * Handles the run shortcuts. MOD1+Enter, or F5 with no modifiers, runs the full pipeline; F6
     * alone shows the stage's input and F7 alone its output. Any added Shift, MOD3 or MOD4 means
     * the key is ignored. doit is cleared so the key does not also reach the widget.
     */
    final void handleStageKey(final KeyEvent event, StageEntry stage)
    {
        if (((event.keyCode == SWT.CR) && ((event.stateMask & SWT.MOD1) > 0)
                && ((event.stateMask & SWT.SHIFT) == 0)
                && ((event.stateMask & SWT.MOD3) == 0)
                && ((event.stateMask & SWT.MOD4) == 0))
            || ((event.keyCode == SWT.F5) 
                && ((event.stateMask & SWT.MOD1) == 0)
                && ((event.stateMask & SWT.SHIFT) == 0)
                && ((event.stateMask & SWT.MOD3) == 0)
                && ((event.stateMask & SWT.MOD4) == 0)))
        {
            // Run query.
            event.doit = false;
            executePipeline();
        }
        else if ((event.keyCode == SWT.F6) 
                && ((event.stateMask & SWT.MOD1) == 0)
                && ((event.stateMask & SWT.SHIFT) == 0)
                && ((event.stateMask & SWT.MOD3) == 0)
                && ((event.stateMask & SWT.MOD4) == 0))
        {
            // View stage input.
            event.doit = false;
            // The stage may be null, for example when nothing is selected, and then the key does
            // nothing more.
            if (stage != null)
            {
                showStageInput(stage);
            }
        }
        else if ((event.keyCode == SWT.F7)
                && ((event.stateMask & SWT.MOD1) == 0)
                && ((event.stateMask & SWT.SHIFT) == 0)
                && ((event.stateMask & SWT.MOD3) == 0)
                && ((event.stateMask & SWT.MOD4) == 0))
        {
            // View stage output.
            event.doit = false;
            if (stage != null)
            {
                showStageOutput(stage);
            }
        }
    }

    /**
     * Runs the stages before this one to show what this stage receives: stage 3 runs stages 1 and
     * 2. For stage 1 no stages are run. The documents handler's tab is titled as the full
     * collection.
     */
    final void showStageInput(final StageEntry stage)
    {
        executeAsync(
            // Up to
            stage.stageNum - 1,
            // Documents
            (Function<List, Void>)
                xs ->
                {
                    CTabItem stageInputTab
                        = SwtWidgetUtils.createTabItem(resultFolder, SWT.CLOSE);
                    stageInputTab.setText("Stage " + stage.stageNum + " input, full collection");

                    final DocumentsPanel documentsPanel = new DocumentsPanel(
                        resultFolder, context.connection, AppPreferences.instance.getDefCollView());
                    // Binds the list to the connection, database and collection so it is shown as
                    // collection documents.
                    documentsPanel.setDocuments(connection, databaseName, collectionName, xs);
                    stageInputTab.setControl(documentsPanel);

                    resultPanel = documentsPanel;

                    resultFolder.setSelection(stageInputTab);
                    return null;
                },
            // Cursor
            (Function<Cursor, Void>)
                cursor ->
                {
                    CTabItem stageInputTab
                        = SwtWidgetUtils.createTabItem(resultFolder, SWT.CLOSE);
                    stageInputTab.setText("Stage " + stage.stageNum + " input");

                    final DocumentResultsPanel documentResultPanel
                        = new DocumentResultsPanel(resultFolder, cursor, context.connection,
                            AppPreferences.instance.getDefCollView());
                    stageInputTab.setControl(documentResultPanel);

                    resultPanel = documentResultPanel;

                    resultFolder.setSelection(stageInputTab);
                    return null;
                },
            // Results
            (Function<List, Void>)
                xs ->
                {
                    CTabItem stageInputTab
                        = SwtWidgetUtils.createTabItem(resultFolder, SWT.CLOSE);
                    stageInputTab.setText("Stage "
                        + stage.stageNum + " input, " + xs.size() + " " + TextUtils.pluralize("result", xs.size()));

                    ResultsPanel fullResultsPanel = new ResultsPanel(resultFolder, context.connection,
                        AppPreferences.instance.getDefCollView(), xs.size() > 1);
                    fullResultsPanel.setItems(xs);
                    stageInputTab.setControl(fullResultsPanel);

                    resultPanel = fullResultsPanel;

                    resultFolder.setSelection(stageInputTab);
                    return null;
                });
    }

    /**
     * Runs the pipeline through this stage to show its output; the documents handler builds no
     * tab, as in executeUpToStage.
     */
    final void showStageOutput(final StageEntry stage)
    {
        executeAsync(
            // Up to
            stage.stageNum,
            // Documents
            (Function<List, Void>)
                xs -> null,
            // Cursor
            (Function<Cursor, Void>)
                cursor ->
                {
                    CTabItem stageOutputTab
                        = SwtWidgetUtils.createTabItem(resultFolder, SWT.CLOSE);
                    stageOutputTab.setText("Stage " + stage.stageNum + " output");

                    final DocumentResultsPanel documentResultPanel
                        = new DocumentResultsPanel(resultFolder, cursor, context.connection,
                            AppPreferences.instance.getDefCollView());
                    stageOutputTab.setControl(documentResultPanel);

                    resultPanel = documentResultPanel;

                    resultFolder.setSelection(stageOutputTab);
                    return null;
                },
            // Results
            (Function<List, Void>)
                xs ->
                {
                    CTabItem stageOutputTab
                        = SwtWidgetUtils.createTabItem(resultFolder, SWT.CLOSE);
                    stageOutputTab.setText("Stage "
                        + stage.stageNum + " output, " + xs.size() + " " + TextUtils.pluralize("result", xs.size()));

                    ResultsPanel fullResultsPanel = new ResultsPanel(resultFolder, context.connection,
                        AppPreferences.instance.getDefCollView(), xs.size() > 1);
                    fullResultsPanel.setItems(xs);
                    stageOutputTab.setControl(fullResultsPanel);

                    resultPanel = fullResultsPanel;

                    resultFolder.setSelection(stageOutputTab);
                    return null;
                });
    }

    /**
     * Redraws the stage's tree row and then regenerates the preview text.
     */
    public void onStageChanged(StageEntry stage)
    {
        refreshStageViewer(stage);
        refreshPreview();
    }

    /**
     * The true argument makes the tree re-query its label providers, so operator and specification
     * columns show the new text.
     */
    public void refreshStageViewer(StageEntry stage)
    {
        pipelineViewer.refresh(stage, true);
    }

    /**
     * Copies the option flags into the check buttons; it is skipped when the buttons were never
     * created.
     */
    public void updateOptionButtons()
    {
        if (supportsOptions)
        {
            cursorButton.setSelection(cursorEnabled);
            allowDiskUseButton.setSelection(allowDiskUseEnabled);
            explainButton.setSelection(explainEnabled);
        }
    }

    /**
     * Regenerates the preview text for all stages. It does nothing while the preview tab is
     * hidden.
     */
    public void refreshPreview()
    {
        if (previewTab == null)
        {
            return;
        }

        int numStages = stages.size();

        String queryText = buildQueryText(numStages);

        previewEditor.getViewer().getTextWidget().setText(queryText);
    }

    /**
     * Produces shell text of the form db.<collection>.aggregate([...], {options}) for the first
     * numStages stages. Each stage becomes a commented object whose first specification line
     * follows "operator: " and whose further lines are indented three levels. The options document
     * appears only when a flag is set and the server supports options.
     */
    public String buildQueryText(int numStages)
    {
        final StringBuilder sb = new StringBuilder();
        String tab = "  ";

        sb.append("db");

        // A name like "orders" uses dot access; "my-orders" fails the identifier check and becomes
        // db['my-orders'].
        if (JsStrings.isValidJavaIdentifier(collectionName))
        {
            sb.append('.').append(collectionName);
        }
        else
        {
            // Use a quote that's not in the collection name.
            final int quote = collectionName.contains("'") ? '"' : '\'';
            // A name that contains a single quote, such as "o'x", is wrapped in double quotes
            // instead: db["o'x"].
            sb.append('[').append((char) quote).append(collectionName).append((char) quote).append(']');
        }

        sb.append(".aggregate(\n\n"
            + tab + "// Pipeline\n"
            + tab + "[");

        for (int i = 0; i < numStages; ++i)
        {
            final StageEntry stage = (StageEntry) stages.get(i);

            sb.append("\n")
                .append(tab).append(tab).append("// Stage ").append(stage.stageNum).append("\n")
                .append(tab).append(tab).append("{").append("\n")
                .append(tab).append(tab).append(tab).append(stage.operator).append(": ");

            // With a "{\n\n}" specification this writes "$match: {", then an indented empty line,
            // then an indented "}".
            Iterator it = Splitter.on('\n').split(stage.specification).iterator();
            if (it.hasNext())
            {
                sb.append((String) it.next()).append('\n');
                while (it.hasNext())
                {
                    String line = (String) it.next();
                    sb.append(tab).append(tab).append(tab).append(line).append('\n');
                }
            }

            // A comma follows every stage except the last.
            sb.append(tab).append(tab).append("}").append(i < numStages - 1 ? ",\n" : "\n");
        }

        String signature = "// Created with Example Studio, the GUI for MongoDB - http://studio.example/app";

        if ((cursorEnabled || allowDiskUseEnabled || explainEnabled)
            && supportsOptions)
        {
            // Indents the closing bracket only when stages exist; otherwise "[" is followed
            // directly by "]".
            if (!stages.isEmpty())
            {
                sb.append(tab);
            }

            sb.append("],\n\n"
                + tab + "// Options\n"
                + tab + "{\n");

            List options = new ArrayList();

            // The cursor option is always written with batchSize 50.
            if (cursorEnabled)
            {
                options.add(tab + tab + "cursor: {\n"
                    + tab + tab + tab + "batchSize: 50\n"
                    + tab + tab + "}");
            }

            if (allowDiskUseEnabled)
            {
                options.add(tab + tab + "allowDiskUse: true");
            }

            if (explainEnabled)
            {
                options.add(tab + tab + "explain: true");
            }

            // Options are separated by a comma and a blank line; with only explain set the
            // document holds just "explain: true".
            sb.append(Joiner.on(",\n\n").join(options));

            sb.append("\n"
                + tab + "}\n\n"
                + tab + signature);
        }
        else
        {
            // With stages, this adds a newline and indent before "]", which matches the layout
            // used in the options branch.
            if (!stages.isEmpty())
            {
                sb.append("\n").append(tab);
            }

            sb.append("]\n\n"
                + tab + signature);
        }

        // Closes the aggregate call and ends the text with a newline.
        sb.append("\n\n);\n");
        return sb.toString();
    }

    /**
     * Turns back on the three run buttons that executeAsync disables.
     */
    final void enableRunButtons()
    {
        runItem.setEnabled(true);
        showInputItem.setEnabled(true);
        showOutputItem.setEnabled(true);
    }

    private void disableRunButtons()
    {
        runItem.setEnabled(false);
        showInputItem.setEnabled(false);
        showOutputItem.setEnabled(false);
    }

    /**
     * Starts a run of the first numStages stages: 0 runs none and stages.size() runs them all. It
     * disables the run buttons, adds an "Executing..." tab with an indeterminate progress bar, and
     * starts an AggregateQueryThread with the handlers. Note that the thread's constructor takes
     * resultsHandler before cursorHandler, the reverse of this method's parameter order.
     */
    final void executeAsync(int numStages, Function documentsHandler,
                               Function cursorHandler, Function resultsHandler)
    {
        // Ensure that only one query is run at a time.
        if (!(executing.compareAndSet(false, true)))
        {
            Logger.debug("Aggregate query is currently executing, this call ignored.");
            return;
        }

        disableRunButtons();

        // This placeholder tab goes to the query thread, which receives it along with the
        // handlers.
        CTabItem queryTab = SwtWidgetUtils.createTabItem(resultFolder, SWT.NONE);
        queryTab.setText("Executing...");

        Composite executingComposite = new Composite(resultFolder, SWT.NONE);
        // Eight equal columns: a padding label in each outer column keeps the bar, which spans the
        // middle six, centered.
        executingComposite.setLayout(
            GridLayoutFactory.fillDefaults().numColumns(8).equalWidth(true).create());

        queryTab.setControl(executingComposite);

        Label paddingLabel0 = new Label(executingComposite, SWT.NONE);

        ProgressBar executingProgress = new ProgressBar(executingComposite, SWT.HORIZONTAL | SWT.INDETERMINATE);
        executingProgress.setLayoutData(
            GridDataFactory.fillDefaults().grab(true, false).span(6, 1).indent(0, 9).create());

        Label paddingLabel1 = new Label(executingComposite, SWT.NONE);

        resultFolder.setSelection(queryTab);

        // Kick off query thread (executes the query).
        final AggregateQueryThread queryThread = new AggregateQueryThread(this, numStages, queryTab,
            documentsHandler, resultsHandler, cursorHandler
        );

        queryThread.start();
    }

    /**
     * Selects stage tab stageNum, finds the SearchableEditor inside that tab and moves its caret
     * to the given line and column. It does nothing further if no editor is found.
     */
    public void focusStageError(int stageNum, int errorLine, int errorColumn)
    {
        // Select stage.
        stageFolder.setSelection(stageNum);

        // Focus Stage specification.
        SearchableEditor stageSpecificationEditor = (SearchableEditor) SwtWidgetUtils.findDescendant(
            stageFolder.getSelection().getControl(), SearchableEditor.class);

        if (stageSpecificationEditor != null)
        {
            stageSpecificationEditor.setFocus();

            // Move caret.
            SwtWidgetUtils.moveCaretTo(errorLine, errorColumn,
                stageSpecificationEditor.getViewer().getTextWidget());
        }
    }

    /**
     * Builds the Options tab with three check buttons, each followed by a wrapped description. The
     * buttons' listener classes receive this panel. It is created only when supportsOptions is
     * true.
     */
    public CTabItem createOptionsTab(final CTabFolder stageFolder)
    {
        final CTabItem optionsTab = new CTabItem(stageFolder, SWT.NONE);
        optionsTab.setText("Options");
        optionsTab.setShowClose(false);

        Composite optionsPanel = new Composite(stageFolder, SWT.NONE);
        optionsPanel.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        optionsPanel.setLayout(
            GridLayoutFactory.fillDefaults().margins(10, 10).spacing(10, 5).create());

        optionsTab.setControl(optionsPanel);

        cursorButton = new Button(optionsPanel, SWT.CHECK);
        cursorButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        cursorButton.setText("Cursor");
        cursorButton.addSelectionListener(new CursorOptionSelectionListener(this));

        Label cursorDescription = new Label(optionsPanel, SWT.WRAP);
        cursorDescription.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        cursorDescription.setText("Results will be returned as a cursor. "
            + "Select this option if MongoDB complains that the aggregate results exceed "
            + "the document size limit.");

        allowDiskUseButton = new Button(optionsPanel, SWT.CHECK);
        allowDiskUseButton.setLayoutData(
            GridDataFactory.fillDefaults().grab(true, false).indent(0, 7).create());
        allowDiskUseButton.setText("Allow disk use");
        allowDiskUseButton.addSelectionListener(new PrimaryComboListener(this));

        Label allowDiskUseDescription = new Label(optionsPanel, SWT.WRAP);
        allowDiskUseDescription.setLayoutData(
            GridDataFactory.fillDefaults().grab(true, false).create());
        allowDiskUseDescription.setText("Enables writing to temporary files. When selected, "
            + "aggregation operations can write data to the _tmp subdirectory in "
            + "the dbPath directory. ");

        explainButton = new Button(optionsPanel, SWT.CHECK);
        explainButton.setLayoutData(
            GridDataFactory.fillDefaults().grab(true, false).indent(0, 7).create());
        explainButton.setText("Explain");
        explainButton.addSelectionListener(new SecondaryComboListener(this));

        Label explainDescription = new Label(optionsPanel, SWT.WRAP);
        explainDescription.setLayoutData(
            GridDataFactory.fillDefaults().grab(true, false).create());
        explainDescription.setText(
            "Select this option to return the information on the processing of the pipeline.");

        return optionsTab;
    }

    /**
     * Builds the read-only style preview tab with a SearchableEditor and a query context menu. It
     * ends by calling refreshPreview, which now finds previewTab set and fills in the generated
     * text.
     */
    public void createPreviewTab(CTabFolder stageFolder)
    {
        previewTab = SwtWidgetUtils.createTabItem(stageFolder, SWT.NONE);
        previewTab.setText("Query Preview");
        previewTab.setShowClose(false);

        Composite previewPanel = new Composite(stageFolder, SWT.NONE);
        previewPanel.setLayoutData(
            GridDataFactory.fillDefaults().grab(true, true).create());
        previewPanel.setLayout(
            GridLayoutFactory.fillDefaults().spacing(0, 0).create());

        previewEditor =
            new SearchableEditor(
                previewPanel,
                SWT.NONE,
                21,
                null);
            
        previewEditor.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

        final Menu queryMenu = previewEditor.getContextMenu();

        // QueryMenuShownListener receives this panel and the editor's context menu.
        queryMenu.addMenuListener(new QueryMenuShownListener(this, queryMenu));

        previewTab.setControl(previewPanel);
        // Fills the new editor at once, so the preview never appears empty.
        refreshPreview();
    }
}
