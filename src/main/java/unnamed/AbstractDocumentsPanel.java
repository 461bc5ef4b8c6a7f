/*
 * Shows the documents of one collection in a panel with tree, table and JSON views, and routes
 * every user action on them to an AbstractTaskManager. A subclass builds the UI by calling
 * createControls (skip/limit paging row, view combo, cog menu) and createStatusBar, and it
 * supplies loadPage and initView. User actions first refuse to run while busy, then open a
 * confirmation or editor dialog. Next they call a documentOperations method, and if that returns
 * true they call showStatus, which sets busy and schedules a progress display. Results and
 * failures come back through the ClientView callbacks (setResult, updateProgress, finishWithInfo,
 * finishWithError, resetStatus), and resetStatus clears busy again. The busy flag,
 * statusGeneration and delayedStatusThread are shared between these callbacks and the status
 * methods; each new status bumps statusGeneration so that an older, still pending progress display
 * is discarded.
 */
package unnamed;

import com.google.common.base.Strings;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.pmw.tinylog.Logger;

/**
 * Besides building widgets, the panel acts as its own ClientView, so the task manager reports
 * progress, results and errors straight back into it; it also satisfies JsonValidator by
 * delegating to documentOperations.
 */
public abstract class AbstractDocumentsPanel extends Composite implements JsonValidator, ViewCallbacks, ClientView
{
	/**
	 * The connection, database and collection are passed unchanged into every documentOperations
	 * call, so they must be set through the setters before any action is triggered.
	 */
	protected Connection2 connection;
	protected String database;
	protected String collection;

	/**
	 * Holds the last query handed to setResult; null stands for an empty result, and
	 * refreshDocument takes its session from here when one is present.
	 */
	protected AbstractQuery queryResults = null;
	/**
	 * Replaced on every setResult call, either with a hidden placeholder group named "empty" or
	 * with the query's result group renamed to the collection.
	 */
	protected NamedGroup resultNode; // root collection with all documents being added to the tree

	/**
	 * Remembers the database and collection last chosen in FollowReferenceDialog; an empty string
	 * means nothing has been chosen yet, so editObjectIdValue falls back to the panel's own
	 * database and collection.
	 */
	protected String savedDatabase = "";
	protected String savedCollection = "";
	
	protected Label statusLabel;
	protected Composite progressContainer;
	protected ProgressBar progressBar = null;
	protected Label errorIconLabel;
	protected Composite statusContainer;
	protected DocumentViewPanel viewHost;

	/**
	 * Performs every database operation; its boolean-returning methods tell the caller whether an
	 * operation was actually started, and only then does the caller show a status.
	 */
	protected AbstractTaskManager documentOperations;
	/**
	 * Set by createTask when a task runner exists and cleared by resetStatus.
	 */
	protected ProgressTask activeTask = null;
	
	/**
	 * When this is null, createTask hands back the panel itself, so progress and results go to
	 * this panel's own callbacks.
	 */
	protected TaskManager taskRunner = null;
	
	protected Image blankImage = null;
	protected Image copyImage = null;
	protected Image copyMultipleImage = null;
	protected Image pasteImage = null;
	protected Image findImage = null;
	protected Image cancelImage = null;
	
	protected Text skipText = null;
	protected Text limitText = null;
	protected Label skipLabel;
	protected Label limitLabel;
	
	protected Label firstPageButton = null;
	protected Label lastPageButton = null;
	protected Label nextPageButton = null;
	protected Label previousPageButton = null;
	protected Label extraButton = null;

	/**
	 * These two fields are written by setSkip and setLimit, but getSkip, getLimit and refresh read
	 * the text fields instead, so the text fields decide which page is loaded.
	 */
	protected int skip = 0;
	protected int limit = 50;
	protected Composite controlsComposite = null;

	protected Composite spacerComposite = null;
	protected Combo viewCombo = null;
	
	/**
	 * Set after showStatus in refreshDocument and onTextRangeSelected, because startStatus clears
	 * it; resetStatus clears it too.
	 */
	protected boolean updatePending = false; // documents are being updated
	/**
	 * Set to true by startStatus and back to false only by resetStatus; while true, most actions
	 * show a "Busy" dialog, the view switches refuse, and progress updates are accepted.
	 */
	protected boolean busy = false; // some operation is running
	/**
	 * When true, resetStatus leaves the status label text alone, so a result count shown by
	 * setResult survives the end of an operation.
	 */
	protected boolean showResultCount = false; // status text shows document count
	/**
	 * Kept equal to the first displayed document's offset plus the number of documents shown, so
	 * nextDocumentCounter continues numbering after the current page.
	 */
	protected int documentCount = 0;
	protected Thread delayedStatusThread = null;
	/**
	 * Incremented by startStatus and resetStatus; showProgress acts only when its generation
	 * argument still equals this value.
	 */
	protected int statusGeneration = 0;
	protected boolean resultsChanged = false;
	/**
	 * Read by showProgress and by updateProgress, which appends the "(current/max)" counter to it.
	 */
	protected String statusMessage = ""; // message displayed in status area: may display delayed
	protected FocusAdapter focusListener = new ViewFocusListener(this);
	
	MenuItem sortAlphaItem;
	MenuItem sortNaturalItem;

	MenuItem jsonMongoShellItem;
	MenuItem jsonSimpleItem;
	MenuItem jsonExportItem;
	
	protected ValueAdapter valueCodec;

	/**
	 * Only the cancel image is loaded here, because createStatusBar puts it on errorIconLabel and
	 * may run before buildControls; the other menu images stay null until buildControls runs, and
	 * buildContextMenu depends on them.
	 */
	public AbstractDocumentsPanel(Composite parent, int style, ValueAdapter codec)
	{
		super(parent, style);

		this.cancelImage = ImageCache.getImage("/t3/utils/fc/16x16/cancel.png");

		this.valueCodec = codec;
		addDisposeListener(new ViewDisposeListener(this));
	}

	/**
	 * Builds the paging row with every control visible.
	 */
	protected void createControls(Composite parent)
	{
		buildControls(parent, true);
	}
	
	/**
	 * Create Skip, Limit etc. controls
	 */
	protected void buildControls(Composite parent, boolean enabled)
	{
		String text;

		controlsComposite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(9, false);
		gridLayout.verticalSpacing = 0;
		gridLayout.marginTop = 5;
		gridLayout.marginBottom = 5;
		gridLayout.marginHeight = 0;
		gridLayout.marginLeft = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginRight = 5;
		controlsComposite.setLayout(gridLayout);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		controlsComposite.setLayoutData(gd);

		// The same layout instance is given to both skipComp and pageComp, so each holds its two
		// 24×24 image labels side by side with no gaps.
		GridLayout buttonLayout = PopupHelper.createZeroMarginLayout(2);
		buttonLayout.verticalSpacing = 0;
		buttonLayout.horizontalSpacing = 0;

		// 1 Skip
		
		Composite skipComp = new Composite(controlsComposite, SWT.NONE);
		skipComp.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		skipComp.setLayout(buttonLayout);

		firstPageButton = PopupHelper.createPlainLabel(skipComp);
		gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd.heightHint = 24;
		gd.widthHint = 24;
		firstPageButton.setVisible(enabled);
		firstPageButton.setLayoutData(gd);
		firstPageButton.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/rewind_tz.png"));
		firstPageButton.setAlignment(SWT.RIGHT);
		text = "Show first page of documents";
		firstPageButton.setToolTipText(text);
		firstPageButton.addMouseListener(new ResetMouseListener(this));

		previousPageButton = PopupHelper.createPlainLabel(skipComp);
		gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd.heightHint = 24;
		gd.widthHint = 24;
		previousPageButton.setLayoutData(gd);
		previousPageButton.setVisible(enabled);
		previousPageButton.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/arrow_left_tz.png"));
		previousPageButton.setAlignment(SWT.RIGHT);
		text = "Show previous page of documents";
		previousPageButton.setToolTipText(text);
		previousPageButton.addMouseListener(new PreviousPageListener(this));

		skipLabel = new Label(controlsComposite, SWT.NONE);
		skipLabel.setText("Skip");
		skipLabel.setVisible(enabled);
		skipLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		text = "Skip this number of documents";
		skipLabel.setToolTipText(text);

		// The field starts empty until setSkip fills it; getSkip turns an empty or unparsable
		// field into 0.
		skipText = new Text(controlsComposite, SWT.BORDER);
		GridDataFactory gdf = GridDataFactory.swtDefaults();
		gdf.align(SWT.RIGHT, SWT.CENTER);
		gdf.hint(50, SWT.DEFAULT);
		skipText.setLayoutData(gdf.create());
		text = "Skip this number of documents";
		skipText.setToolTipText(text);
		skipText.setVisible(enabled);
		skipText.addFocusListener(new SkipFocusListener(this));
		skipText.addKeyListener(new SkipKeyListener(this));
		skipText.addVerifyListener(new NonNegativeIntegerVerifier());

		// 2 PageUp PageDown

		Composite pageComp = new Composite(controlsComposite, SWT.NONE);
		pageComp.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		pageComp.setLayout(buttonLayout);

		nextPageButton = PopupHelper.createPlainLabel(pageComp);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd.heightHint = 24;
		gd.widthHint = 24;
		nextPageButton.setLayoutData(gd);
		nextPageButton.setVisible(enabled);
		nextPageButton.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/arrow_right_tz.png"));
		nextPageButton.setAlignment(SWT.LEFT);
		text = "Show next page of documents";
		nextPageButton.setToolTipText(text);
		nextPageButton.addMouseListener(new NextPageListener(this));

		lastPageButton = PopupHelper.createPlainLabel(pageComp);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd.heightHint = 24;
		gd.widthHint = 24;
		lastPageButton.setLayoutData(gd);
		lastPageButton.setVisible(enabled);
		lastPageButton.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/ff_tz.png"));
		lastPageButton.setAlignment(SWT.LEFT);
		text = "Show last page of documents";
		lastPageButton.setToolTipText(text);
		lastPageButton.addMouseListener(new LastPageListener2(this));

		// 3 Limit
		
		limitLabel = new Label(controlsComposite, SWT.NONE);
		limitLabel.setText("Limit");
		limitLabel.setVisible(enabled);
		limitLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		text = "Number of documents to display";
		limitLabel.setToolTipText(text);

		// An empty limit field makes getLimit fall back to the preference value, while
		// applySkipAndLimit loads nothing at all in that case.
		limitText = new Text(controlsComposite, SWT.BORDER);
		gdf = GridDataFactory.swtDefaults();
		gdf.align(SWT.RIGHT, SWT.CENTER);
		gdf.hint(40, SWT.DEFAULT);
		limitText.setLayoutData(gdf.create());
		text = "Number of documents to display";
		limitText.setToolTipText(text);
		limitText.setVisible(enabled);
		limitText.addFocusListener(new LimitFocusListener(this));
		limitText.addKeyListener(new EnterKeyListener3(this));
		limitText.addVerifyListener(new NonNegativeIntegerVerifier());

		// 4 Filler
		spacerComposite = new Composite(controlsComposite, SWT.NONE);
		spacerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		spacerComposite.setLayout(PopupHelper.createZeroMarginLayout(1));

		// 6 Combo
		createViewCombo();

		// Images
		blankImage = ImageCache.getImage("/t3/utils/blank-16x16.png");
		copyImage = ImageCache.getImage("/t3/utils/fc/16x16/copy.png");
		copyMultipleImage = ImageCache.getImage("/t3/utils/fc/16x16/copy_multiple.png");
		pasteImage = ImageCache.getImage("/t3/utils/fc/16x16/paste.png");
		findImage = ImageCache.getImage("/t3/utils/fc/16x16/find.png");
	}
	
	/**
	 * The combo's item order fixes the indices that selectViewMode, getViewType and setViewType
	 * rely on: 0 is tree, 1 is table, 2 is JSON.
	 */
	protected void createViewCombo()
	{
		Menu menu;

		viewCombo = new Combo(controlsComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		viewCombo.setItems(new String[] {
				"Tree View", "Table View", "JSON View"
		});
		viewCombo.select(0);
		viewCombo.addSelectionListener(new ViewTypeSelectionListener(this));
		
		// 7 Cog button
		menu = new Menu(getShell(), SWT.POP_UP);
		
		addSortMenuItems(menu);
		addFormatMenuItems(menu);
		menu.addMenuListener(new ViewMenuListener(this));
		
		Label cogLabel;
		
		cogLabel = PopupHelper.createPlainLabel(controlsComposite);
		GridData gd = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
		gd.heightHint = 24;
		gd.widthHint = 24;
		cogLabel.setLayoutData(gd);
		cogLabel.setImage(ImageCache.getImage("/t3/utils/fc/16x16/cog_with_bullet_arrow_down_edited.png"));
		cogLabel.setAlignment(SWT.CENTER);

		cogLabel.addMouseListener(new CogMenuListener(this, cogLabel, menu));
	}
	
	/**
	 * Exactly one of the two radio items starts selected, taken from the alphabetical-sort
	 * preference.
	 */
	protected void addSortMenuItems(Menu menu)
	{
		sortAlphaItem = new AcceleratorMenuItem(menu, SWT.RADIO);
		sortAlphaItem.setText("Show keys in alphabetical order");
		
		sortNaturalItem = new AcceleratorMenuItem(menu, SWT.RADIO);
		sortNaturalItem.setText("Show keys in natural order");
		
		if(AppPreferences.instance.isAlphaKeysSort())
			sortAlphaItem.setSelection(true);
		else
			sortNaturalItem.setSelection(true);
		
		sortAlphaItem.addSelectionListener(new SelectFirstModeListener(this));
		sortNaturalItem.addSelectionListener(new SelectSecondModeListener(this));
	}
	
	/**
	 * The separator splits the format radio group from the sort group. Any preferred format other
	 * than Mongo shell or simple multiline selects the mongoexport item.
	 */
	protected void addFormatMenuItems(Menu menu)
	{
		// sep
		new MenuItem(menu, SWT.SEPARATOR);

		jsonMongoShellItem = new AcceleratorMenuItem(menu, SWT.RADIO);
		jsonMongoShellItem.setText("JSON: Mongo Shell Format");
	
		jsonSimpleItem = new AcceleratorMenuItem(menu, SWT.RADIO);
		jsonSimpleItem.setText("JSON: Simple Format");
		
		jsonExportItem = new AcceleratorMenuItem(menu, SWT.RADIO);
		jsonExportItem.setText("JSON: Mongoexport Format");
		
		ExportFormat outputStyle = AppPreferences.instance.getJsonViewFormat();
		if(outputStyle == ExportFormat.JSON_MONGO_SHELL)
			jsonMongoShellItem.setSelection(true);
		else if(outputStyle == ExportFormat.JSON_SIMPLE_MULTILINE)
			jsonSimpleItem.setSelection(true);
		else
			jsonExportItem.setSelection(true);
		
		jsonMongoShellItem.addSelectionListener(new SelectMongoShellListener(this));
		jsonSimpleItem.addSelectionListener(new SelectJsonSimpleMultilineListener(this));
		jsonExportItem.addSelectionListener(new SelectMongoExportListener(this));
	}

	/**
	 * Maps a persisted default view onto the combo index; any other enum value leaves the combo as
	 * it is.
	 */
	protected void selectViewMode(DefaultCollectionView viewMode)
	{
		switch(viewMode)
		{
		case TREE_VIEW:
			viewCombo.select(0);
			break;
		case TABLE_VIEW:
			viewCombo.select(1);
			break;
		case JSON_VIEW:
			viewCombo.select(2);
			break;
		default:
			break;
		}
	}

	/**
	 * While an operation runs, the switch is refused and false is returned. Otherwise the tree is
	 * shown and the combo synced, and the default-view preference is written and saved only when
	 * the tree was not already visible, so repeated calls cause no repeated saves.
	 */
	@Override
	public boolean canShowTreeView()
	{
		if(busy)
			return false;
		
		boolean viewModeChanged = false;
		
		if(! viewHost.isTreeViewVisible())
			viewModeChanged = true;

		viewHost.showTreeView();

		setViewType(ViewType.TREE);

		if(viewModeChanged)
		{
			AppPreferences.instance.setDefCollView(DefaultCollectionView.TREE_VIEW);
			AppPreferences.instance.saveProperties();
		}

		return true;
	}

	/**
	 * Same sequence as canShowTreeView, applied to the table view and its preference value.
	 */
	@Override
	public boolean canShowTableView()
	{
		if(busy)
			return false;

		boolean viewModeChanged = false;

		if(! viewHost.isTableViewVisible())
			viewModeChanged = true;

		viewHost.showTableView();
		setViewType(ViewType.TABLE);

		if(viewModeChanged)
		{
			AppPreferences.instance.setDefCollView(DefaultCollectionView.TABLE_VIEW);
			AppPreferences.instance.saveProperties();
		}

		return true;
	}

	/**
	 * Same sequence as canShowTreeView, applied to the JSON view and its preference value.
	 */
	@Override
	public boolean canShowJsonView()
	{
		if(busy)
			return false;

		boolean viewModeChanged = false;

		if(! viewHost.isJsonViewVisible())
			viewModeChanged = true;

		viewHost.showJsonView();
		setViewType(ViewType.JSON);

		if(viewModeChanged)
		{
			AppPreferences.instance.setDefCollView(DefaultCollectionView.JSON_VIEW);
			AppPreferences.instance.saveProperties();
		}

		return true;
	}

	public boolean isTreeView()
	{
		return viewHost.isTreeViewVisible();
	}

	public boolean isTableView()
	{
		return viewHost.isTableViewVisible();
	}

	public boolean isJsonView()
	{
		return viewHost.isJsonViewVisible();
	}

	/**
	 * Each control is null-checked because buildControls may not have run yet for this panel.
	 */
	public void setControlsEnabled(boolean enabled)
	{
		if(skipText != null)
			skipText.setEnabled(enabled);
		if(limitText != null)
			limitText.setEnabled(enabled);
		if(nextPageButton != null)
			nextPageButton.setEnabled(enabled);
		if(previousPageButton != null)
			previousPageButton.setEnabled(enabled);
		if(extraButton != null)
			extraButton.setEnabled(enabled);
	}

	/**
	 * Both fields must parse; if either is empty, parseInt throws and the page request is dropped
	 * without any message.
	 */
	protected void applySkipAndLimit()
	{
		try
		{
			int skipCopy = Integer.parseInt(skipText.getText());
			int limitCopy = Integer.parseInt(limitText.getText());

			loadPage(skipCopy, limitCopy);
		}
		catch (NumberFormatException e)
		{
		}
	}

	abstract public void loadPage(int skip, int limit);
	
	/**
	 * Before the controls exist only the field is stored; afterwards the text field mirrors it,
	 * for example setSkip(100) shows "100".
	 */
	public void setSkip(int skip)
	{
		this.skip = skip;
		if (skipText == null)
			return;
		skipText.setText(String.valueOf(skip));
	}

	/**
	 * Reads the text field, not the skip field; an empty field gives 0.
	 */
	public int getSkip()
	{
		try
		{
			return Integer.parseInt(skipText.getText());
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}

	public void setLimit(int limit)
	{
		this.limit = limit;
		if (limitText == null)
			return;
		limitText.setText(String.valueOf(limit));
	}

	/**
	 * Reads the text field; when it is empty the application's initial document count preference
	 * is returned, not the limit field's value.
	 */
	public int getLimit()
	{
		try
		{
			return Integer.parseInt(limitText.getText());
		}
		catch(NumberFormatException e)
		{
			return AppPreferences.instance.getInitNumDocsInDocsView();
		}
	}

	/**
	 * Bind events for context menus.
	 */
	protected void bindViewEvents()
	{
		viewHost.getTreeView().attachMenuListener(new DropdownMenuListener(this));
		viewHost.getTableView().setMenuListener(new SecondDropdownMenuListener(this));
		viewHost.getJsonView().getContextMenu().addMenuListener(new ContextMenuListener(this));
	}

	/**
	 * Builds a three-column status row: a hidden cancel icon, an empty progress container and a
	 * label that grabs the remaining width. showProgress fills and reveals the first two, and
	 * resetStatus hides them again. The constructor must already have loaded cancelImage.
	 */
	protected Composite createStatusBar()
	{
		// Status label
		
		statusContainer = new Composite(this, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		statusContainer.setLayoutData(gd);

		GridLayout gl = new GridLayout(3, false);
		gl.marginTop = 2;
		gl.marginBottom = 2;
		gl.marginHeight = 0;
		gl.marginLeft = 3;
		gl.marginRight = 3;
		gl.marginWidth = 0;
		gl.verticalSpacing = 0;
		statusContainer.setLayout(gl);

		errorIconLabel = PopupHelper.createPlainLabel(statusContainer);
		errorIconLabel.setImage(cancelImage);
		errorIconLabel.setVisible(false);
		errorIconLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		errorIconLabel.addMouseListener(new CancelMouseListener(this));

		progressContainer = new Composite(statusContainer, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		progressContainer.setLayoutData(gd);
		GridLayout progressLayout = new GridLayout(1, false);
		progressLayout.marginLeft = 0;
		progressLayout.marginRight = 0;
		progressLayout.marginWidth = 0;
		progressLayout.marginBottom = 0;
		progressLayout.marginTop = 0;
		progressLayout.marginHeight = 0;
		progressLayout.verticalSpacing = 0;
		progressLayout.horizontalSpacing = 0;
		progressContainer.setLayout(progressLayout);

		statusLabel = new Label(statusContainer, SWT.NONE);
		statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		return statusContainer;
	}
	
	abstract protected void initView();

	/**
	 * Returns the ClientView that the operation should report to: a new task that is also
	 * remembered as activeTask when a runner exists, otherwise this panel.
	 */
	protected ClientView createTask(ClientView view, Function onDone, Function onCount, boolean showCount, String title, String... messageLines)
	{
		if(taskRunner != null)
		{
			activeTask = taskRunner.createTask(view, onDone, onCount, showCount, title, messageLines);
			return activeTask;
		}
		else
			return this;
	}
	
	/**
	 * Updates are ignored once the panel is disposed or no status is active, and also until
	 * showProgress has created a bar, so updates that arrive during the delay before a delayed
	 * status appears are dropped. A percentage is derived: 30 of 120 gives 25, a max of 0 gives 0,
	 * and 150 of 100 is capped at 100. A current value of 0 shows "Waiting for database..."; any
	 * other value shows the message with "(current/max)". A ProgressBar's style cannot be changed
	 * after creation, so switching between indeterminate and determinate disposes the bar and
	 * creates a new one.
	 */
	@Override
	public void updateProgress(final long current, final long max)
	{
		if(isDisposed())
			return;

		if(! busy)
			return;
		
		int progress = 0;

		if(max > 0)
			progress = (int)(100.0 * ((double)current / max));

		final int finalProgress = Math.min(100, progress);

		if(progressBar != null && ! progressBar.isDisposed())
		{
			progressBar.setSelection(finalProgress);
			
			if(current == 0)
			{
				statusLabel.setText("Waiting for database...");

				if((progressBar.getStyle() & SWT.INDETERMINATE) == 0)
				{
					progressBar.dispose();
					progressBar = new ProgressBar(progressContainer, SWT.HORIZONTAL | SWT.INDETERMINATE);
					progressBar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
					progressContainer.layout(true);
				}
			}
			else
			{
				if((progressBar.getStyle() & SWT.INDETERMINATE) != 0)
				{
					progressBar.dispose();
					progressBar = new ProgressBar(progressContainer, SWT.HORIZONTAL);
					progressBar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
					progressContainer.layout(true);
				}
				
				statusLabel.setText(String.format("%s (%d/%d)", statusMessage, current, max));
			}
		}
	}

	/**
	 * Show status message with indeterminate progress, starting with a delay.
	 * 
	 * @param message
	 */
	protected void showStatus(final String message)
	{
		showStatusWithProgress(message, true);
	}

	/**
	 * Show status message with progress bar, starting with a delay.
	 * 
	 * @param message
	 * @param indeterminate use indeterminate.
	 */
	protected void showStatusWithProgress(String message, boolean indeterminate)
	{
		startStatus(message, indeterminate, true);
	}

	/**
	 * Show status with progress and immediate progress feedback.
	 * 
	 * @param message  status message to show.
	 * @param indeterminate  show indeterminate or fixed progress.
	 * @param delayed  show immediately or with a delay (option time to avoid short operations flickering).
	 */
	protected void startStatus(final String message, final boolean indeterminate, boolean delayed)
	{
		if(delayedStatusThread != null)
			delayedStatusThread.interrupt();
		
		final Display display = getDisplay();

		final int myGeneration = ++statusGeneration;
		
		statusMessage = message;
		updatePending = false;
		busy = true;
		showResultCount = false;
		
		if(delayed)
		{
			Runnable delayedProgress = new DelayedRefreshRunnable(this, display, myGeneration, indeterminate);
			
			delayedStatusThread = new Thread(delayedProgress, "DelayedStatusPresenter " + myGeneration);
			delayedStatusThread.start();
		}
		else
		{
			delayedStatusThread = null;
			showProgress(myGeneration, indeterminate);
		}
	}
	
	/**
	 * Display text and progress bar in status bar on UI thread.
	 * 
	 * @param generation  generation to prevent UI from running on invalid status data.
	 * @param indeterminate indeterminate or fixed progress.
	 */
	protected void showProgress(int generation, boolean indeterminate)
	{
		if(isDisposed())
			return;

		// only proceed if generation matches current generation which ensures that a
		// previous status operation can't mess with a newer one
		
		if(statusGeneration != generation)
			return;

		if (progressBar != null && ! progressBar.isDisposed())
			progressBar.dispose();

		// update status label as it may have been adjusted
		statusLabel.setText(statusMessage);

		GridData layoutData = (GridData)progressContainer.getLayoutData();
		layoutData.widthHint = 250;
		progressContainer.setLayoutData(layoutData);
		progressContainer.setVisible(true);
			
		int style = SWT.HORIZONTAL;
		if(indeterminate)
		{
			// gray indeterminate progress bar
			style |= SWT.INDETERMINATE;
		}
		progressBar = new ProgressBar(progressContainer, style);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		progressBar.setLayoutData(data);
		
		layoutData = (GridData)errorIconLabel.getLayoutData();
		layoutData.widthHint = -1;
		errorIconLabel.setLayoutData(layoutData);
		errorIconLabel.setVisible(true);

		statusContainer.layout(true);
	}

	public Connection2 getConnection()
	{
		return connection;
	}

	public void setConnection(Connection2 connection)
	{
		this.connection = connection;
	}

	public String getDatabase()
	{
		return database;
	}

	public void setDatabase(String database)
	{
		this.database = database;
	}

	public String getCollection()
	{
		return collection;
	}

	public void setCollection(String collection)
	{
		this.collection = collection;
	}

	/**
	 * Initialize Context menu with render entries.
	 * 
	 * @param menu
	 *            menu to populate.
	 */
	public void addRowMenuItems(Menu menu)
	{
		MenuState state = new MenuState();
		
		if(! busy)
			state = viewHost.getMenuState();

		buildContextMenu(menu, state);
	}

	/**
	 * @return state of menu item selections.
	 */
	public MenuState getSelectionMenuFlags()
	{
		MenuState state = new MenuState();
		
		if(! busy)
			state = viewHost.getMenuState();
		
		return state;
	}

	/**
	 * copy to clipboard
	 */
	@Override
	public void setReadOnly(boolean valueOnly)
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		
		MenuState state = getSelectionMenuFlags();

		String textToCopy = null;

		if (isJsonView())
			viewHost.getJsonView().getTextViewer().copy();
		else if (state.selectAllEnabled)
		{
			BsonNode node = viewHost.getSelectedNode();

			textToCopy = documentOperations.describeNode(this, node, valueOnly);
		}
		else if (state.undoEnabled)
		{
			List selectedDocuments = viewHost.getSelectedDocumentsCopy();
			
			if(selectedDocuments == null || selectedDocuments.size() < 1)
				return;

			textToCopy = documentOperations.describeNodes(this, selectedDocuments);
		}

		if (textToCopy != null)
		{
			try
			{
				TextTransfer textTransfer = TextTransfer.getInstance();
				Clipboard clipboard = new Clipboard(getDisplay());
				try
				{
					clipboard.setContents(new Object[] { textToCopy }, new Transfer[] { textTransfer });
				}
				finally
				{
					clipboard.dispose();
				}
			}
			catch(Exception e)
			{
				Logger.error("Failed to serialize to clipboard from tree: " + e.getMessage());
			}
		}
	}

	/**
	 * Export selected documents in Mongo shell JSON format.
	 */
	@Override
	public void ensureVisible()
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		
		MenuState state = getSelectionMenuFlags();

		if (state.selectAllEnabled || state.undoEnabled)
		{
			List selectedDocuments = viewHost.getSelectedDocumentsCopy();
			
			if(selectedDocuments == null || selectedDocuments.size() < 1)
				return;

			documentOperations.exportNodes(this, selectedDocuments, ExportFormat.JSON_MONGO_SHELL, null, false, getShell());
		}
	}

	/**
	 * In the JSON view the clipboard goes into the text editor; in the other views it is imported
	 * as new documents.
	 */
	public void paste()
	{
		if(isJsonView())
			viewHost.getJsonView().getTextViewer().paste();
		else
			pasteSelection();
	}
	
	/**
	 * Import documents from the clipboard as new documents.
	 */
	@Override
	public void pasteSelection()
	{
		importFromClipboard(ExportFormat.JSON_MONGO_SHELL, DocumentCopyMode.INSERT_WITH_NEW_ID);
	}
	
	/**
	 * Asks for confirmation before reading the clipboard; non-text content is reported as an
	 * error. The task is titled and described with target and source lines, and the status is
	 * shown only when the import was actually started.
	 */
	public void importFromClipboard(ExportFormat format, DocumentCopyMode copyMode)
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		
		boolean confirmed = MessageDialog.openConfirm(getShell(), "Paste Documents", "Import documents from clipboard?");
		if(! confirmed)
			return;
		
		String content = readClipboardText(getDisplay());
		if(content == null)
		{
			showError("Import Documents", "Clipboard doesn't contain JSON text");
			return;
		}
		
		ClientView handler = createTask(this, null, null, false, "Import Documents",
				 String.format("Target: %s.%s @ %s", database, collection, connection.getConnectionInfo().toShortString()),
				 "Source: clipboard");
		if(documentOperations.importFromClipboard(connection, database, collection, content, handler, format, copyMode))
			showStatus("Importing documents from clipboard");
	}

	/**
	 * The clipboard is disposed straight after reading; null is returned for empty or non-string
	 * content.
	 */
	public static String readClipboardText(Display display)
	{
		TextTransfer textTransfer = TextTransfer.getInstance();
		Clipboard clipboard = new Clipboard(display);
		Object contents = clipboard.getContents(textTransfer);
		clipboard.dispose();

		if(contents == null || !(contents instanceof String))
			return null;
		
		return (String)contents;
	}

	/**
	 * Returns true when no document is selected, and false only when the selected document has no
	 * child node; buildContextMenu uses the result to enable or disable most items.
	 */
	public boolean hasDocumentId()
	{
		boolean idExists = true;
		
		DocumentNode docNode = viewHost.getSelectedDocument();
		if(docNode != null)
			idExists = docNode.getChildNode() != null;
		
		return idExists;
	}
	
	/**
	 * In the table view this adds an element to the table's current array (onViewClosed); in the
	 * other views it adds a field or element next to the selected node (onNodeExpanded).
	 */
	public void addElementOrField()
	{
		if(viewHost.isTableViewVisible())
			onViewClosed();
		else
			onNodeExpanded();
	}

	/**
	 * Create menu items.
	 * 
	 * @param parentMenu
	 *            parent to add new items to.
	 * @param state
	 *            selection state.
	 * @return last menu added.
	 */
	protected Menu buildContextMenu(Menu parentMenu, MenuState state)
	{
		Menu menu = parentMenu;
		MenuItem item;
		Menu menu2;
		
		boolean idExists = hasDocumentId();
		
		if(!state.copyRangeEnabled)
		{
			// "Edit Value / Type..." and "Add New Value..." exclude each other and share the
			// Ctrl+E accelerator.
			if(state.openEnabled)
			{
				item = new AcceleratorMenuItem(menu, SWT.PUSH);
				item.setText("Edit Value / Type...");
				item.setEnabled(idExists);
				item.setAccelerator(SWT.MOD1 + 'E');
				item.setImage(blankImage);
				item.addSelectionListener(new EditValueListener(this));
			}
			else
			{
				if(state.saveEnabled)
				{
					item = new AcceleratorMenuItem(menu, SWT.PUSH);
					item.setText("Add New Value...");
					item.setEnabled(idExists);
					item.setAccelerator(SWT.MOD1 + 'E');
					item.setImage(blankImage);
					item.addSelectionListener(new AddNewValueListener(this));
				}
			}
			
			if(state.moveEnabled)
			{
				item = new AcceleratorMenuItem(menu, SWT.PUSH);
				item.setText("Remove Field...");
				item.setAccelerator(SWT.DEL);
				item.setEnabled(idExists);
				item.setImage(blankImage);
				item.addSelectionListener(new RemoveElementListener(this));
			}
			else if(state.exportEnabled)
			{
				item = new AcceleratorMenuItem(menu, SWT.PUSH);
				item.setText("Remove Element...");
				item.setAccelerator(SWT.DEL);
				item.setEnabled(idExists);
				item.setImage(blankImage);
				item.addSelectionListener(new RemoveElementListener(this));
			}
			
			if(state.viewEnabled)
			{
				item = new AcceleratorMenuItem(menu, SWT.PUSH);
				item.setText("Rename Field...");
				item.setEnabled(idExists);
				item.setAccelerator(SWT.SHIFT + SWT.F2);
				item.setImage(blankImage);
				item.addSelectionListener(new CollapseNodeListener(this));
			}
			
			// Only the first true flag among duplicateEnabled, deleteEnabled and renameEnabled
			// adds its item, and all three share Ctrl+K.
			if(state.duplicateEnabled)
			{
				item = new AcceleratorMenuItem(menu, SWT.PUSH);
				item.setText("Add Element...");
				item.setEnabled(idExists);
				item.setAccelerator(SWT.MOD1 + 'K');
				item.setImage(blankImage);
				item.addSelectionListener(new AddElementListener(this));
			}
			else if(state.deleteEnabled)
			{
				item = new AcceleratorMenuItem(menu, SWT.PUSH);
				item.setText("Add Field/Value...");
				item.setEnabled(idExists);
				item.setAccelerator(SWT.MOD1 + 'K');
				item.setImage(blankImage);
				item.addSelectionListener(new AddFieldValueListener(this));
			}
			else if(state.renameEnabled)
			{
				item = new AcceleratorMenuItem(menu, SWT.PUSH);
				item.setText("Add Field (Column)...");
				item.setEnabled(idExists);
				item.setAccelerator(SWT.MOD1 + 'K');
				item.setImage(blankImage);
				item.addSelectionListener(new AddColumnListener(this));
			}

			new MenuItem(menu, SWT.SEPARATOR);
		}
		
		item = new AcceleratorMenuItem(menu, SWT.PUSH);
		item.setText("Add Document...");
		item.setAccelerator(SWT.MOD1 + 'D');
		item.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/page_white_add.png"));
		item.setEnabled(idExists);
		item.addSelectionListener(new AddDocumentListener(this));
		
		// A single-document remove takes priority over removing a multi-item selection; the JSON
		// view labels the latter with "Documents", the other views with "Items".
		if(state.expandEnabled)
		{
			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			item.setText("Remove Document...");
			item.setAccelerator(SWT.SHIFT + SWT.DEL);
			item.setEnabled(idExists);
			item.setImage(blankImage);
			item.addSelectionListener(new RemoveDocumentListener(this));
		}
		else if(state.copyRangeEnabled)
		{
			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			if(isJsonView())
				item.setText("Remove Selected Documents...");
			else
				item.setText("Remove Selected Items...");
			item.setAccelerator(SWT.DEL);
			item.setEnabled(idExists);
			item.setImage(blankImage);
			item.addSelectionListener(new RemoveSelectedItemsListener(this));
		}
		
		if(state.collapseEnabled)
		{
			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			item.setText("Edit JSON...");
			item.setAccelerator(SWT.MOD1 + 'J');
			item.setEnabled(idExists);
			item.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/page_white_edit.png"));
			item.addSelectionListener(new EditJsonListener(this));
		}

		new MenuItem(menu, SWT.SEPARATOR);
		
		// A single-node selection gets value, field and document copy items; a multi-item
		// selection gets the two multi-item copy items; both groups share Ctrl+C.
		if(state.selectAllEnabled)
		{
			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			item.setText("Copy Value to Clipboard");
			item.setAccelerator(SWT.MOD1 + 'C');
			item.setImage(copyImage);
			item.addSelectionListener(new ReadOnlyTrueListener(this));

			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			item.setText("Copy Field to Clipboard");
			item.setAccelerator(SWT.MOD1 + SWT.ALT + 'C');
			item.setImage(blankImage);
			item.addSelectionListener(new CopyFieldItemListener(this));
			
			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			item.setText("Copy Document to Clipboard");
			item.setAccelerator(SWT.SHIFT + SWT.MOD1 + 'C');
			item.setImage(blankImage);
			item.addSelectionListener(new EnsureVisibleListener(this));
		}
		else if(state.undoEnabled)
		{
			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			item.setText("Copy Selected Items to Clipboard");
			item.setAccelerator(SWT.MOD1 + 'C');
			item.setImage(copyImage);
			item.addSelectionListener(new ReadOnlyFalseListener2(this));

			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			item.setText("Copy Selected Documents to Clipboard");
			item.setAccelerator(SWT.SHIFT + SWT.MOD1 + 'C');
			item.setImage(copyMultipleImage);
			item.addSelectionListener(new EnsureVisibleListener2(this));
		}

		// Pasting is offered whatever the selection state.
		item = new AcceleratorMenuItem(menu, SWT.PUSH);
		item.setText("Paste Document(s)...");
		item.setAccelerator(SWT.MOD1 + 'V');
		item.setImage(pasteImage);
		item.addSelectionListener(new PasteDocumentsListener(this));

		// The separator is added only when at least one of the three expand/collapse items below
		// will follow it.
		if(state.filterEnabled || state.validateEnabled || state.formatEnabled)
			new MenuItem(menu, SWT.SEPARATOR);

		if(state.filterEnabled)
		{
			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			item.setText("Expand");
			item.setAccelerator(SWT.ARROW_RIGHT);
			item.setImage(blankImage);
			item.addSelectionListener(new ExpandListener(this));
		}

		if(state.formatEnabled)
		{
			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			item.setText("Expand Recursively");
			item.setAccelerator(SWT.ALT + SWT.ARROW_RIGHT);
			item.setImage(blankImage);
			item.addSelectionListener(new ExpandRecursivelyListener(this));
		}

		if(state.validateEnabled)
		{
			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			item.setText("Collapse");
			item.setAccelerator(SWT.ARROW_LEFT);
			item.setImage(blankImage);
			item.addSelectionListener(new CollapseListener(this));
		}

		if(state.sortEnabled)
		{
			new MenuItem(menu, SWT.SEPARATOR);
			
			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			item.setText("Follow Reference");
			item.setImage(blankImage);
			item.addSelectionListener(new FollowReferenceListener(this));
		}

		// Same rule: a separator only when at least one stepping item follows.
		if(state.closeEnabled || state.findEnabled || state.replaceEnabled)
			new MenuItem(menu, SWT.SEPARATOR);
		
		if(state.closeEnabled)
		{
			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			item.setText("Step Into");
			item.setAccelerator(SWT.CR);
			item.setImage(blankImage);
			item.addSelectionListener(new StepIntoListener(this));
			
			// Makes "Step Into" the menu's default item.
			menu.setDefaultItem(item);
		}
		
		if(state.findEnabled)
		{
			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			item.setText("Step Into Individually");
			item.setAccelerator(SWT.SHIFT | SWT.CR);
			item.setImage(blankImage);
			item.addSelectionListener(new StepIntoIndividuallyListener(this));
		}
		
		if(state.replaceEnabled)
		{
			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			item.setText("Step Out");
			item.setAccelerator(SWT.BS);
			item.setImage(blankImage);
			item.addSelectionListener(new StepOutListener(this));
		}

		if(state.redoEnabled)
		{
			new MenuItem(menu, SWT.SEPARATOR);

			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			item.setText("Query Builder...");
			// In the JSON view the Ctrl+F accelerator is not set on this item.
			if (!isJsonView())
				item.setAccelerator(SWT.MOD1 + 'F');
			item.setImage(findImage);
			item.addSelectionListener(new QueryBuilderListener(this));
		}

		new MenuItem(menu, SWT.SEPARATOR);

		item = new AcceleratorMenuItem(menu, SWT.PUSH);
		item.setText("Refresh View");
		item.setAccelerator(SWT.MOD1 + 'R');
		item.setImage(blankImage);
		// "Refresh View" is always added; copyEnabled only decides whether it is enabled.
		item.setEnabled(state.copyEnabled);
		item.addSelectionListener(new PanelRefreshListener(this));

		if(state.pasteEnabled)
		{
			item = new AcceleratorMenuItem(menu, SWT.PUSH);
			item.setText("Refresh Document");
			item.setEnabled(idExists);
			item.setAccelerator(SWT.MOD1 + SWT.SHIFT + 'R');
			item.setImage(blankImage);
			item.addSelectionListener(new RefreshDocumentListener(this));
		}

		new MenuItem(menu, SWT.SEPARATOR);
		
		// The cascade item owns a new submenu, and the next two items are placed into that submenu
		// instead of the main menu.
		item = new MenuItem(menu, SWT.CASCADE);
		item.setText("&Advanced");
		menu2 = new Menu(menu);
		item.setMenu(menu2);
		item.setImage(blankImage);
		
		item = new AcceleratorMenuItem(menu2, SWT.PUSH);
		item.setText("Update Dialog...");
		item.setEnabled(idExists);
		item.setAccelerator(SWT.MOD1 + 'U');
		item.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/update_tz.png"));
		item.addSelectionListener(new UpdateDialogListener(this));
		
		item = new AcceleratorMenuItem(menu2, SWT.PUSH);
		item.setText("Remove Dialog...");
		item.setEnabled(idExists);
		item.setAccelerator(SWT.F8);
		item.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/remove_tz.png"));
		item.addSelectionListener(new RemoveDialogListener(this));
	
		// Callers receive the submenu, so anything they append lands under "Advanced".
		menu = menu2;
		
		return menu;
	}

	public void onShow()
	{
	}

	/**
	 * Acts on the table view's browser, calling drillInto(false); nothing happens when the host
	 * has no table view.
	 */
	public void collapseTree()
	{
		TableBrowser browser = viewHost.getTableView();
		
		if(browser != null)
			browser.drillInto(false);
	}

	/**
	 * Calls drillInto(true) on the table view's browser.
	 */
	public void expandTree()
	{
		TableBrowser browser = viewHost.getTableView();
		
		if(browser != null)
			browser.drillInto(true);
	}

	/**
	 * Calls goBack on the table view's browser.
	 */
	public void collapseAllNodes()
	{
		TableBrowser browser = viewHost.getTableView();
		
		if(browser != null)
			browser.goBack();
	}

	/**
	 * These tree population and update callbacks do nothing in this class.
	 */
	@Override
	public void populateTree(DocumentNode node, TreeViewer viewer)
	{
	}

	@Override
	public void populateTree(ObjectValue node, TreeViewer treeViewer)
	{
	}

	@Override
	public void populateTree(ArrayValue field, TreeViewer viewer)
	{
	}

	@Override
	public void updateTree(DocumentNode node, TreeViewer treeViewer)
	{
	}

	@Override
	public void updateTree(ObjectValue treeNode, TreeViewer viewer)
	{
	}

	@Override
	public void updateTree(ArrayValue treeNode, TreeViewer viewer)
	{
	}
	
	/**
	 * Stores a value of the given type into the node through setTypedValue; the status text names
	 * the node's path.
	 */
	@Override
	public void handleNodeAction(BsonNode node, BsonType valueType, Object object)
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		
		if(documentOperations.setTypedValue(connection, database, collection, this, node, valueType, object))
			showStatus("Setting value of '" + node.getPath() + "'");
	}

	/**
	 * Wraps the column name, type and value in a new BsonNode and inserts it below treeNode. The
	 * current query text is passed along, and overwriteConfirmation is passed so the user can
	 * decide when a parent key would be overwritten.
	 */
	@Override
	public void loadChildren(BsonNode treeNode, List nodes, int selectionIndex, String columnName, BsonType valueType, Object value, SearchScope scope)
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		
		BsonNode child = new BsonNode(columnName, valueType, value);
		if(documentOperations.insertChildValue(connection, database, collection, this, treeNode, nodes, selectionIndex, child, scope, getQueryText(), overwriteConfirmation(getShell())))
			showStatus("Adding new key and value");
	}

	/**
	 * The returned function answers true only when the first button, "Overwrite", is chosen (index
	 * 0); "Cancel" or closing the dialog gives false.
	 */
	public static Function<BsonNode, Boolean> overwriteConfirmation(Shell shell)
	{
		return node ->
		{
			return MessageBox.openMessageDialogTwoButtons(shell, "Set Value", "Do you want to overwrite parent key\n'" + node.getPath() + "' of type " + node.getType().toString() + ":\n" + node.toString() + "\n?", MessageDialog.QUESTION, "&Overwrite", "&Cancel", true) == 0;
		};
	}
	
	/**
	 * Delegates the rename to setStringValue with the new key.
	 */
	@Override
	public void renameNode(BsonNode node, String newKey)
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		
		if(documentOperations.setStringValue(connection, database, collection, this, node, newKey))
			showStatus("Renaming field '" + node.getPath() + "'");
	}

	/**
	 * Selected nodes in tree changed.
	 */
	@Override
	public void selectionChanged()
	{
		if(busy)
			return;
		
		int selectionCount = viewHost.getSelectionCount();

		if(selectionCount == 0)
			statusLabel.setText("");
		else if(isJsonView())
			statusLabel.setText(selectionCount + TextUtils.pluralize(" document", selectionCount) + " selected");
		else
			statusLabel.setText(selectionCount + TextUtils.pluralize(" item", selectionCount) + " selected");
	}
	
	@Override
	public int nextDocumentCounter()
	{
		return ++documentCount;
	}
	
	/**
	 * A null result gets a hidden placeholder group so the views still have a root, and the
	 * counter is reset to 0. For a real result, the result group is renamed to its collection and
	 * hidden, and, when counts are requested, the skip and limit fields are reset to the query's
	 * range. documentCount becomes from plus size, for example 100 + 50 = 150. The count text uses
	 * locale grouping, and showResultCount protects it from the next resetStatus.
	 */
	@Override
	public void setResult(AbstractQuery queryResults, boolean showCount)
	{
		if(isDisposed())
			return;
		
		Logger.debug("Showing results in docs view ...");

		this.queryResults = queryResults;
		
		if(queryResults == null)
		{
			resultNode = new NamedGroup("empty");
			resultNode.setVisible(false);
			viewHost.setDocuments(resultNode);
			
			setControlsEnabled(true);

			if(showCount)
			{
				statusLabel.setText("0 documents in result");
				showResultCount = true;
			}

			documentCount = 0;
		}
		else
		{
			resultNode = queryResults.getResult();
			resultNode.setName(queryResults.getCollection());
			resultNode.setVisible(false); // make invisible
			viewHost.setDocuments(resultNode);
			
			if(showCount)
			{
				resultsChanged = false;
				
				setSkip(queryResults.getFrom());
				setLimit(queryResults.getLimit());
			}

			setControlsEnabled(true);

			documentCount = queryResults.getFrom() + resultNode.size();

			if(showCount)
			{
				NumberFormat nf = NumberFormat.getIntegerInstance();
				nf.setGroupingUsed(true);
				
				StringBuilder text = new StringBuilder();

				text.append("Displaying ");
				text.append(nf.format(resultNode.size()));
				text.append(TextUtils.pluralize(" document", resultNode.size()));

				statusLabel.setText(text.toString());
				showResultCount = true;
			}
		}
	}

	/**
	 * Marks the results as changed and moves the view's selection to the node.
	 */
	@Override
	public void onNodeSelected(BsonNode node)
	{
		if(isDisposed())
			return;
		
		resultsChanged = true;

		viewHost.setSelectedNode(node);
	}

	/**
	 * Only fields whose parent is an ObjectValue are handled; any other removal is ignored here.
	 * In the table and JSON views the previous sibling is selected after removal.
	 */
	@Override
	public void onFieldRemoved(BsonNode toRemove)
	{
		if(isDisposed())
			return;
		
		BsonNode parent = toRemove.getParent();
		
		if(parent != null && parent instanceof ObjectValue)
		{
			ObjectValue objValue = (ObjectValue)parent;
			BsonNode nextSibling;
			
			// get sibling of node to be removed
			if(viewHost.isTreeViewVisible())
			{
				// The sibling is looked up before removal because the removed node can no longer
				// be located among its parent's children afterwards. While the tree's autoExpand is
				// on (the default) the next sibling is picked, otherwise the previous one.
				if(viewHost.getTreeView().isAutoExpand())
					nextSibling = objValue.getNextSibling(toRemove);
				else
					nextSibling = objValue.getPreviousSibling(toRemove);
			}
			else
				nextSibling = objValue.getPreviousSibling(toRemove);
			
			objValue.removeChild(toRemove);

			onNodeChange(objValue, ChangeType.FIELD_REMOVED);

			// select sibling of removed node
			viewHost.selectNodeInView(nextSibling);
		}
	}
	
	/**
	 * Records that the results changed and forwards the node with the kind of change to the view
	 * host.
	 */
	@Override
	public void onNodeChange(BsonNode object, ChangeType changeType)
	{
		if(isDisposed())
			return;
		
		resultsChanged = true;
		
		viewHost.selectNode(object, changeType);
	}

	/**
	 * The document is reloaded using the current query's session when one exists. updatePending
	 * must be set after showStatus, because startStatus clears it.
	 */
	@Override
	public void refreshDocument(DocumentNode documentNode)
	{
		if(isDisposed())
			return;

		Object session = null;
		
		if(queryResults != null)
			session = queryResults.getSession();

		if(documentOperations.setRecordValue(connection, database, collection, this, documentNode, session))
		{
			showStatus("Refreshing document");
			updatePending = true;
		}
	}

	/**
	 * Work queued from other threads is dropped once the panel is disposed; otherwise it runs
	 * later on the display's UI thread.
	 */
	@Override
	public void asyncExecOnUiThread(Runnable runnable)
	{
		if(isDisposed())
			return;

		getDisplay().asyncExec(runnable);
	}
	
	/**
	 * The status is reset before the dialog opens, so busy is already false while the user reads
	 * it; an empty text ends the operation without a dialog.
	 */
	@Override
	public void finishWithInfo(String title, String text)
	{
		if(isDisposed())
			return;

		resetStatus();
		
		if(!Strings.isNullOrEmpty(text))
			MessageDialog.openInformation(getShell(), title, text);
	}

	/**
	 * Same order as finishWithInfo, with an error dialog instead.
	 */
	@Override
	public void finishWithError(String title, String text)
	{
		if(isDisposed())
			return;

		resetStatus();
		
		if(!Strings.isNullOrEmpty(text))
			MessageDialog.openError(getShell(), title, text);
	}

	/**
	 * Interrupting the delay thread and bumping the generation together ensure a delayed display
	 * still pending will not reappear after the reset. The label is cleared unless it shows a
	 * result count. The container's width hint is set to 0 so its cell collapses, and showProgress
	 * later restores 250. Clearing busy re-enables every guarded action.
	 */
	@Override
	public void resetStatus()
	{
		if(isDisposed())
			return;

		if(delayedStatusThread != null)
			delayedStatusThread.interrupt();
		
		// invalidate current generation
		++statusGeneration;
		
		if(!showResultCount)
			statusLabel.setText("");
		
		if (progressBar != null)
		{
			progressBar.dispose();
			progressBar = null;
	    }

		GridData layoutData;
		
		layoutData = (GridData)progressContainer.getLayoutData();
		layoutData.widthHint = 0;
		progressContainer.setLayoutData(layoutData);
		progressContainer.setVisible(false);

		errorIconLabel.setVisible(false);
		statusContainer.layout(true);
		
		updatePending = false;
		busy = false;
		activeTask = null;
	}

	@Override
	public void showError(String title, String text)
	{
		if(isDisposed())
			return;

		MessageDialog.openError(getShell(), title, text);
	}

	@Override
	public void showInfo(String title, String text)
	{
		if(isDisposed())
			return;

		MessageDialog.openInformation(getShell(), title, text);
	}

	/**
	 * The node's previous value is restored and reselected so the view stops showing the value
	 * that failed to store; then the status is reset.
	 */
	@Override
	public void onValueError(BsonNode node, Object objValue, String errMsg)
	{
		if(isDisposed())
			return;

		String outText = "Couldn't store value in field '" + node.getPath() + "'!\n" + errMsg;
		
		MessageDialog.openError(getShell(), "Update error", outText);

		node.setValue(objValue);
		viewHost.setSelectedNode(node);

		resetStatus();
	}

	/**
	 * The old name is put back on the node and the node reselected, so the view shows its state
	 * before the rename.
	 */
	@Override
	public void onRenameError(BsonNode node, String oldName, String errMsg)
	{
		if(isDisposed())
			return;

		String outText = "Couldn't rename field to '" + node.getPath() + "'!\n" + errMsg;

		MessageDialog.openError(getShell(), "Rename error", outText);

		node.setName(oldName);
		viewHost.setSelectedNode(node);
	}

	/**
	 * The new document takes the old document's name before the view host swaps them, so its label
	 * stays the same.
	 */
	@Override
	public void replaceDocument(DocumentNode oldDocument, DocumentNode newDocument)
	{
		if(isDisposed())
			return;
		
		newDocument.setName(oldDocument.getName());
		viewHost.replaceDocument(oldDocument, newDocument);
	}

	@Override
	public void revealDocument(DocumentNode documentNode)
	{
		if(isDisposed())
			return;

		resultsChanged = true;

		viewHost.revealDocument(documentNode);
	}

	@Override
	public NamedGroup getResultNode()
	{
		return this.resultNode;
	}

	/**
	 * No document filter is provided by this class.
	 */
	@Override
	public DocumentEditor getDocumentFilter()
	{
		return null;
	}

	/**
	 * Reloads using the skip and limit text fields, with getLimit's fallback to the preference
	 * when the limit field is empty.
	 */
	@Override
	public void refresh()
	{
		if(isDisposed())
			return;

		loadPage(getSkip(), getLimit());
	}

	/**
	 * Despite its name, this opens the add-document dialog, preset with an "_id" key of type
	 * ObjectId; a non-zero return means the user cancelled. A JSON parse error is reported with
	 * its line and column, and no status is shown in that case.
	 */
	@Override
	public void onDocumentMoved()
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		
		AddDocumentDialog dialog = new AddDocumentDialog(getShell(), valueCodec, documentOperations.getStore(), this);
		if(dialog.openAddDocument(database, collection, "_id", BsonType.OBJECT_ID, isJsonView()) != 0)
			return;

		String json = dialog.getDocumentText();

		try
		{
			if(documentOperations.insertDocument(connection, database, collection, this, json))
				showStatus("Adding document");
		}
		catch (JsonParseException e)
		{
	        MessageDialog.openInformation(getShell(), "JSON Parse Error", e.getMessage() + " at line " + e.getLine() + ", col " + e.getColumn());
		}
	}

	/**
	 * Despite its name, this reloads the document that contains the active node.
	 */
	@Override
	public void onDocumentInserted()
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		
		BsonNode node = viewHost.getActiveNode();
		
		if(node == null)
			return;

		refreshDocument(node.getDocument());
	}

	@Override
	public void onDocumentDeleted()
	{
	}

	/**
	 * Deletes the document that contains the active node after confirmation; the status appears
	 * only when the delete was started.
	 */
	@Override
	public void deleteDocument()
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		
		BsonNode node = viewHost.getActiveNode();
		
		if(node == null)
			return;

		if(confirmAndDeleteDocument(connection, database, collection, this, node.getDocument(), documentOperations, valueCodec, getShell()))
			showStatus("Deleting document");
	}

	/**
	 * The document's _id is read through acceptChild; null is treated as an _id excluded from the
	 * result, and nothing is deleted. Only the first button (index 0) continues to the delete.
	 */
	public static boolean confirmAndDeleteDocument(Connection2 connection, String databaseName, String collectionName, ClientView owner, DocumentNode docNode, AbstractTaskManager documentOperations, ValueAdapter valueCodec, Shell shell)
	{
		Object id = docNode.acceptChild(valueCodec);
		if(id == null)
		{
			owner.showError("Failed to delete document", "_id field is currently excluded.");
			return false;
		}

		int result = MessageBox.openMessageDialogTwoButtons(shell, "Delete document", "Delete document with _id '" + valueCodec.formatQuoted(id) + "' ?", MessageDialog.QUESTION, "&Delete Document", "&Cancel", true);
		
		if(result != 0)
			return false;

		return documentOperations.deleteDocument(connection, databaseName, collectionName, owner, docNode);
	}

	/**
	 * Edits the selected node through editValue, passing the current query text as the filter
	 * string.
	 */
	@Override
	public void editSelection()
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		
		BsonNode node = viewHost.getSelectedNode();
		
		if(node == null)
			return;
		
		if(editValue(connection, database, collection, this, node, getQueryText(), getShell(), documentOperations, valueCodec, documentOperations.getStore()))
			showStatus("Editing value of '" + node.getPath() + "'");
	}

	/**
	 * For an ObjectId value the reference dialog opens, preset with the formatted id and the last
	 * database and collection chosen, which are remembered for next time. Cancelling ends here.
	 * For any other node type the dialog is skipped and onValueEdited is called directly.
	 */
	public void editObjectIdValue()
	{
		BsonNode node = viewHost.getSelectedNode();
		
		if(node == null)
			return;
		
		if(node.getType() == BsonType.OBJECT_ID)
		{
			if(savedDatabase.isEmpty())
				savedDatabase = database;
			if(savedCollection.isEmpty())
				savedCollection = collection;

			ValueNodeFactory formatter = valueCodec.getDefaultNodeFactory();
			String v = formatter.createNode(node.getValue()).text;
			FollowReferenceDialog followRefDialog = new FollowReferenceDialog(getShell(), connection, v, savedDatabase, savedCollection);
			
			if(followRefDialog.open() != 0) // when cancelled
				return;

			savedDatabase = followRefDialog.getDatabase();
			savedCollection = followRefDialog.getCollection();
		}

		onValueEdited(node);
	}

	/**
	 * An empty hook in this class, called by editObjectIdValue.
	 */
	protected void onValueEdited(BsonNode node)
	{
	}

	/**
	 * Returns an empty query text in this class. Wherever it is passed as a filter string, the
	 * Strings.isNullOrEmpty checks turn an empty text into false for the scope-related dialog
	 * flag.
	 */
	protected String getQueryText()
	{
		return "";
	}

	protected String getUpdateQueryText()
	{
		return getQueryText();
	}
	
	/**
	 * Use custom handler for parse exceptions.
	 */
	protected void onParseError(JsonParseException ex)
	{
	}

	/**
	 * Prefills the update dialog from the selection. Several selected documents give a selection
	 * filter of the form { _id: { $in: [...] } }, one gives { _id: ... }, and none leaves it
	 * empty. The $set body lists the selected fields, skipping document nodes and fields matching
	 * the document child name. If none remain, the single selected node is used instead.
	 * entireCollection forces the search-query scope, a non-empty filter selects the selection
	 * scope, and otherwise the dialog's own default scope is kept. The same UpdateCallback object
	 * receives both outcomes.
	 */
	@Override
	public void expandSelected(boolean entireCollection)
	{
		List selectedDocuments = viewHost.getSelectedDocuments();

		String documentFilter = "";
		
		if(selectedDocuments.size() > 1)
		{
			StringBuilder text = new StringBuilder();
			
			text.append("{ _id: { $in: [");
			
			for(int i = 0; i < selectedDocuments.size(); ++i)
			{
				DocumentNode docNode = (DocumentNode)selectedDocuments.get(i);
				
				text.append(documentOperations.resolveNode(docNode.getChildNode(), FormatMode.FIELD_VALUE_ONLY));
				
				if(i < selectedDocuments.size() - 1)
					text.append(',');
			}

			text.append("] } }");

			documentFilter = text.toString();
		}
		else if(selectedDocuments.size() == 1)
		{
			DocumentNode node = (DocumentNode)selectedDocuments.get(0);
			
			documentFilter = "{ _id: " + documentOperations.resolveNode(node.getChildNode(), FormatMode.FIELD_VALUE_ONLY) + " }";
		}
		
		UpdateDocumentDialog dialog = new UpdateDocumentDialog(getShell(), this);
		dialog.setSearchQuery(getUpdateQueryText());
		dialog.setSelectionQuery(documentFilter);
		
		if(entireCollection)
			dialog.setScope(SearchScope2.SEARCH_QUERY);
		else if(!documentFilter.isEmpty())
			dialog.setScope(SearchScope2.SELECTION);
		
		StringBuilder text = new StringBuilder();

		int fieldCount = 0;
		
		List selectedFields = viewHost.getSelectedDocumentsCopy();

		if(selectedFields.size() == 0)
			dialog.setUpdateJson("{ $set: {} }");
		else
		{
			text.append("{ $set: {");

			boolean isFirst = true;
			
			// Commas are written between entries only, so two usable fields give exactly one
			// comma.
			for(Iterator iterator = selectedFields.iterator(); iterator.hasNext();)
			{
				BsonNode documentField = (BsonNode)iterator.next();
				
				if(documentField instanceof DocumentNode || documentField.matchesDocumentChildName())
					continue;
				
				if(! isFirst)
					text.append(",");

				text.append(documentOperations.resolveNode(documentField, FormatMode.FIELD_WITH_FULL_PATHNAME));
								
				isFirst = false;
				++fieldCount;
			}

			text.append(" } }");
		}

		// if no fields selected just add selected column to update field
		if(fieldCount == 0)
		{
			BsonNode node = viewHost.getSelectedNode();
			
			if(node != null && !(node instanceof DocumentNode) && !node.matchesDocumentChildName())
			{
				text = new StringBuilder();
				
				text.append("{ $set: { ");
				text.append(documentOperations.resolveNode(node, FormatMode.FIELD_WITH_FULL_PATHNAME));
				text.append(" } }");
			}
		}
		
		dialog.setUpdateJson(text.toString());
		
		int choice = dialog.open();
		
		if(choice != 0)
			return;
		
		UpdateCallback callback = new UpdateCallback(this);
		
		try
		{
			documentOperations.updateDocuments(connection, database, collection, dialog.getQueryJson(), dialog.getUpdateJson(), dialog.isUpsert(), dialog.isMulti(), this, callback, callback);
		}
		catch (JsonParseException e)
		{
	        MessageDialog.openInformation(getShell(), "Parse Error", "Invalid update JSON: " + e.getMessage() + " at line " + e.getLine() + ", col " + e.getColumn());
			return;
		}

		// The status is shown immediately rather than delayed, because the dialog has already
		// closed and the update is running.
		startStatus("Updating documents", true, false);
		updatePending = false;
	}

	/**
	 * Prefills the remove dialog. Several documents give an $in filter on their child nodes; a
	 * single document gives a filter built from its selected fields. In that filter a selected
	 * document is replaced by its child node, and only the first field matching the document child
	 * name is kept. With no usable field, the selected non-document node is used instead. The
	 * callback serves both success and failure: it resets the status, reloads the page and shows
	 * the message.
	 */
	@Override
	public void collapseSelected(boolean entireCollection)
	{
		List selectedDocuments = viewHost.getSelectedDocuments();

		String documentFilter = "";
		
		if(selectedDocuments.size() > 1)
		{
			StringBuilder text = new StringBuilder();
			
			text.append("{ _id: { $in: [");
			
			for(int i = 0; i < selectedDocuments.size(); ++i)
			{
				DocumentNode docNode = (DocumentNode)selectedDocuments.get(i);
				
				text.append(documentOperations.resolveNode(docNode.getChildNode(), FormatMode.FIELD_VALUE_ONLY));
				
				if(i < selectedDocuments.size() - 1)
					text.append(',');
			}

			text.append("] } }");

			documentFilter = text.toString();
		}
		else if(selectedDocuments.size() == 1)
		{
			List selectedFields = viewHost.getSelectedDocumentsCopy();

			if(selectedFields.size() == 0)
				documentFilter = "";
			else
			{
				int fieldCount = 0;
				StringBuilder text = new StringBuilder();

				text.append("{ ");

				boolean isFirst = true;
				boolean idField = false;
				
				for(Iterator iterator = selectedFields.iterator(); iterator.hasNext();)
				{
					BsonNode documentField = (BsonNode)iterator.next();
					
					if(documentField instanceof DocumentNode)
						documentField = ((DocumentNode)documentField).getChildNode();
					
					if(documentField == null)
						continue;

					if(documentField.matchesDocumentChildName())
					{
						if(idField)
							continue;
						idField = true;
					}

					if(!isFirst)
						text.append(",");

					text.append(documentOperations.resolveNode(documentField, FormatMode.FIELD_WITH_FULL_PATHNAME));

					isFirst = false;
					++fieldCount;
				}

				text.append(" }");

				// if no fields selected just add selected column to delete field
				if(fieldCount == 0)
				{
					BsonNode node = viewHost.getSelectedNode();

					if(node != null && !(node instanceof DocumentNode))
					{
						text = new StringBuilder();

						text.append("{ ");
						text.append(documentOperations.resolveNode(node, FormatMode.FIELD_WITH_FULL_PATHNAME));
						text.append(" }");
					}
				}

				documentFilter = text.toString();
			}
		}
		
		RemoveDocumentsDialog removeDocumentsDialog = new RemoveDocumentsDialog(getShell(), this);
		removeDocumentsDialog.setSearchQuery(getUpdateQueryText());
		removeDocumentsDialog.setSelectionQuery(documentFilter);
		
		if(entireCollection)
			removeDocumentsDialog.setScope(DocumentScope.SEARCH_QUERY);
		else if(!documentFilter.isEmpty())
			removeDocumentsDialog.setScope(DocumentScope.SELECTION);
		
		int choice = removeDocumentsDialog.open();
		if(choice != 0)
			return;
		
		Function<String, Void> callback = message ->
		{
			if(isDisposed())
				return null;

			resetStatus();
			refresh();

			MessageDialog.openInformation(getShell(), "Remove Documents", message);
			return null;
		};

		try
		{
			documentOperations.removeDocuments(connection, database, collection, removeDocumentsDialog.getQueryText(), this, callback, callback);
		}
		catch (JsonParseException e)
		{
	        MessageDialog.openInformation(getShell(), "Parse Error", "Invalid remove JSON: " + e.getMessage() + " at line " + e.getLine() + ", col " + e.getColumn());
			return;
		}

		startStatus("Removing documents", true, false);
		updatePending = false;
	}

	/**
	 * Despite its name, this renames the selected field through renameField.
	 */
	@Override
	public void onNodeCollapsed()
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}

		BsonNode node = viewHost.getSelectedNode();
		
		if(node == null)
			return;
		
		if(renameField(connection, database, collection, this, node, getQueryText(), getShell(), documentOperations, valueCodec, documentOperations.getStore()))
			showStatus("Renaming field '" + node.getPath() + "'");
	}

	/**
	 * The field needs an ObjectValue parent and a document id, or an error dialog ends the call.
	 * The dialog's two flags are derived from getChildSet and from whether filterString is
	 * non-empty. Cancelling returns false; otherwise setValueWithRef receives the new name and the
	 * chosen scope.
	 */
	public static boolean renameField(Connection2 connection, String databaseName, String collectionName, ClientView owner, BsonNode node, String filterString, Shell shell, AbstractTaskManager documentOperations, ValueAdapter valueCodec, ValueEditorFactory editorFactory)
	{
		String title = "Rename Field";
		BsonNode parent = node.getParent();
		
		if(parent == null || ! (parent instanceof ObjectValue))
		{
			MessageDialog.openError(shell, title, "Field has no Object parent");
			return false;
		}
		
		int choice;

		Object id = parent.acceptInDocument(valueCodec);
		if(id == null)
		{
			MessageDialog.openError(shell, title, "_id field is currently excluded.");
			return false;
		}

		boolean idField = node.getChildSet() != null;
		
		RenameFieldDialog renameDialog = new RenameFieldDialog(shell, valueCodec, editorFactory);
		choice = renameDialog.openRename((ObjectValue)parent, node.getName(), node.getValue(), node.getType(), !idField && !Strings.isNullOrEmpty(filterString), !idField);

		if(choice != 0)
			return false;
		
		return documentOperations.setValueWithRef(connection, databaseName, collectionName, owner, node, filterString, renameDialog.getFieldName(), renameDialog.getScope());
	}
	
	/**
	 * Returns the new field's name for the caller's status text, or null when the dialog is
	 * cancelled.
	 */
	public static String addField(Connection2 connection, String databaseName, String collectionName, ClientView owner, ObjectValue node, String filterString, Shell shell, AbstractTaskManager documentOperations, ValueAdapter valueCodec, ValueEditorFactory editorFactory)
	{
		AddFieldDialog addDialog = new AddFieldDialog(shell, valueCodec, editorFactory);

		boolean idField = node.getChildSet() == null;
		
		if(addDialog.openForField(node, idField && !Strings.isNullOrEmpty(filterString), idField) != 0)
			return null;

		return documentOperations.addField(connection, databaseName, collectionName, owner, node, filterString, addDialog.getType(), addDialog.getFieldName(), addDialog.getValue(), addDialog.getScope());
	}

	/**
	 * Despite its name, this adds a value. A selected leaf is replaced by its parent; an object
	 * gets a new field and an array gets a new element. A leaf whose parent is neither does
	 * nothing.
	 */
	@Override
	public void onNodeExpanded()
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		
		BsonNode node = viewHost.getSelectedNode();
		
		if(node == null)
			return;

		if(! (node instanceof ObjectValue) && !(node instanceof ArrayValue))
			node = node.getParent();

		String newName;
		
		if(node instanceof ObjectValue)
		{
			newName = addField(connection, database, collection, this, (ObjectValue)node, getQueryText(), getShell(), documentOperations, valueCodec, documentOperations.getStore());
			
			if(newName != null)
				showStatus("Adding field '" + newName + "'");
		}
		else if(node instanceof ArrayValue)
		{
			if(addElement(connection, database, collection, this, (ArrayValue)node, getShell(), documentOperations, valueCodec, documentOperations.getStore()))
				showStatus("Adding element to '" + node.getPath() + "'");
		}
	}

	/**
	 * Despite its name, this adds an element to the array currently open in the table view; with
	 * no array open it does nothing.
	 */
	@Override
	public void onViewClosed()
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		
		ArrayValue arrayField = viewHost.getTableView().getCurrentArray();
		
		if(arrayField == null)
			return;

		if(addElement(connection, database, collection, this, arrayField, getShell(), documentOperations, valueCodec, documentOperations.getStore()))
			showStatus("Adding element to '" + arrayField.getPath() + "'");
	}
	
	/**
	 * The dialog's default type copies the last element's type, for example a number when the
	 * array ends with a number, and is STRING for an empty array. A missing document id aborts
	 * with an error.
	 */
	public static boolean addElement(Connection2 connection, String databaseName, String collectionName, ClientView owner, ArrayValue node, Shell shell, AbstractTaskManager documentOperations, ValueAdapter valueCodec, ValueEditorFactory editorFactory)
	{
		String title = "Failed to add element";

		Object id = node.getDocumentValue();
		if(id == null)
		{
			owner.showError(title, "_id field is currently excluded.");
			return false;
		}
		
		List elements = node.getElements();
		
		BsonType elementType = BsonType.STRING;
		if(elements.size() > 0)
		{
			BsonNode lastElement = (BsonNode)elements.get(elements.size() - 1);
			elementType = lastElement.getType();
		}

		AddElementDialog addDialog = new AddElementDialog(shell, valueCodec, editorFactory, elementType);
		if(addDialog.openForElement(node) != 0)
			return false;
		
		return documentOperations.setTypedValue(connection, databaseName, collectionName, owner, node, addDialog.getType(), addDialog.getValue());
	}
	
	/**
	 * Despite its name, this removes the selected node. A document goes through deleteDocument. An
	 * array element at either end goes through setFlag, with the flag true when it is the last
	 * element; a middle element is removed by name. Any other node is removed as a field.
	 */
	@Override
	public void onNodeRenamed()
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		
		BsonNode node = viewHost.getSelectedNode();

		if(node == null)
			return;

		if(node instanceof DocumentNode)
		{
			deleteDocument();
			return;
		}
		else if(node.isArrayElement())
		{
			BsonNode parent = node.getParent();
			
			if(parent == null || !(parent instanceof ArrayValue))
				return;
			
			ArrayValue parentArray = (ArrayValue)parent;
			boolean success = false;
			
			// For a one-element array the node is both first and last, so first is true and the
			// prompt asks to remove the "last" element.
			if(parentArray.getFirstElement() == node || parentArray.getLastElement() == node)
			{
				boolean first = parentArray.getLastElement() == node;
				if(!confirmRemoveElementPosition(getShell(), first))
					return;
				success = documentOperations.setFlag(connection, database, collection, this, parentArray, first);
			}
			else
			{
				if (!confirmRemoveElement(getShell(), node.getName()))
					return;
				success = documentOperations.removeElement(connection, database, collection, this, parentArray, node.getName());
			}

			if(success)
				showStatus("Removing element " + node.getName() + " from '" + parentArray.getPath() + "'");
			return;
		}

		if(removeField(connection, database, collection, this, node, getShell(), documentOperations))
		{
			showStatus("Removing field '" + node.getPath() + "'");
		}
	}
	
	/**
	 * Requires an ObjectValue parent and a document id. Button 0 removes the field from this
	 * document, button 1 removes it from all documents, and any other result cancels with false.
	 */
	public static boolean removeField(Connection2 connection, String databaseName, String collectionName, ClientView owner, BsonNode node, Shell shell, AbstractTaskManager documentOperations)
	{
		String title = "Remove Field";
		BsonNode parent = node.getParent();
		
		if(parent == null || ! (parent instanceof ObjectValue))
		{
			owner.showError(title, "Removed field has no object parent");
			return false;
		}

		Object id = node.getDocumentValue();
		if(id == null)
		{
			owner.showError(title, "_id field is currently excluded.");
			return false;
		}
		
		int choice = MessageBox.openMessageDialogThreeButtons(shell, title, "Remove '" + node.getPath() + "' ?", MessageDialog.QUESTION, "&Remove", "Remove from &all documents", "&Cancel", true);

		boolean forAll;
		
		if(choice == 1)
			forAll = true;
		else
		{
			if(choice == 0)
				forAll = false;
			else
				return false;
		}
		
		return documentOperations.setFlag(connection, databaseName, collectionName, owner, node, forAll);
	}

	/**
	 * True only when "Remove Element" (index 0) is chosen.
	 */
	public static boolean confirmRemoveElement(Shell shell, String key)
	{
		return MessageBox.openMessageDialogTwoButtons(shell, "Remove element", "Remove element " + key + "?", MessageDialog.WARNING, "&Remove Element", "&Cancel", true) == 0;
	}

	/**
	 * A true argument produces the "last" wording and false the "first" wording.
	 */
	public static boolean confirmRemoveElementPosition(Shell shell, boolean first)
	{
		String text = first ? "last" : "first";
		return MessageBox.openMessageDialogTwoButtons(shell, "Remove element", "Remove " + text + " element?", MessageDialog.QUESTION, "&Remove Element", "&Cancel", true) == 0;
	}

	/**
	 * Confirmation happens inside the task manager through the callback, which receives a Triple
	 * of counts. For example, first = 2 and second = 0 gives "You are about to remove\n2 full
	 * document(s)\n". The status appears only when filterRows reports that the removal started.
	 */
	@Override
	public void deleteSelection()
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		
		List selectedDocuments = viewHost.getSelectedDocumentsCopy();
		
		if(selectedDocuments == null || selectedDocuments.size() < 1)
			return;
		
		Function<Triple, Boolean> callback = itemsDocsFields ->
		{
			int result = MessageBox.openMessageDialogTwoButtons(getShell(), "Remove Selected Items", "You are about to remove\n" + ((Integer)itemsDocsFields.first > 0 ? itemsDocsFields.first + " full document(s)\n" : "") + ((Integer)itemsDocsFields.second > 0 ? itemsDocsFields.second + " field(s) or element(s) from " + itemsDocsFields.third + " document(s)!" : ""), MessageDialog.QUESTION, "&Remove Items", "&Cancel", true);
			
			return result == 0;
		};
		
		if(documentOperations.filterRows(connection, database, collection, this, callback, selectedDocuments))
			showStatus("Removing selected items");
	}

	/**
	 * Acts only when a table cell with a focused column has no value yet. The field path joins
	 * node names from the current offset onward and then adds the column: nodes [a, b] with offset
	 * 0 and column c give "a.b.c", and offset 1 gives "b.c". The value is then inserted through
	 * loadChildren, which applies the busy check and the overwrite confirmation.
	 */
	@Override
	public void onViewOpened()
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		
		TableBrowser viewer = viewHost.getTableView();
		BsonNode childNode = viewer.getSelectedChild();
		BsonNode parent = viewer.getSelectedNode();
		String column = viewer.getFocusColumnName();

		if(childNode == null && parent != null && !column.isEmpty())
		{
			BsonType elementType = viewer.getColumnType(column);
			List nodes = viewer.getNodes();
			int selectionIndex = viewer.getCurrentOffset();

			StringBuilder columnPath = new StringBuilder();
			
			for(int i = selectionIndex, size = nodes.size(); i < size; ++i)
			{
				BsonNode node = (BsonNode)nodes.get(i);
				
				columnPath.append(node.getName()).append('.');
			}
			
			columnPath.append(column);
			
			EditValueDialog editDialog = new EditValueDialog(getShell(), valueCodec, documentOperations.getStore());
			
			boolean idField = parent.getChildSet() == null;
			
			if(editDialog.openForEdit(parent, columnPath.toString(), null, elementType, idField && !Strings.isNullOrEmpty(getQueryText()), idField) != 0)
				return;

			loadChildren(parent, nodes, selectionIndex, column, editDialog.getType(), editDialog.getValue(), editDialog.getScope());
		}
	}

	/**
	 * Adds a column only to the table view, not to the database. Cancelling returns, names
	 * containing '.' are rejected, and an empty name adds nothing.
	 */
	@Override
	public void onViewReloaded()
	{
		if(busy)
		{
	        MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		
		InputDialog inputDialog = new InputDialog(getShell(), "Add Table Column", "Column Name", "new_key", null);
		int code = inputDialog.open();
		if(code != 0)
			return;

		String value = inputDialog.getValue();
		
		if(value.indexOf('.') >= 0)
		{
			MessageDialog.openError(getShell(), "Add Table Column", "Field names cannot contain a '.'");
			return;
		}
		
		if(value != null && ! value.isEmpty())
			viewHost.getTableView().addColumn(value);
	}

	/**
	 * Opens the JSON editor with an empty selection at offset 0.
	 */
	@Override
    public void onTextSelectionChanged()
    {
		onTextRangeSelected(0, 0);
    }

	/**
	 * A fresh copy of the document is fetched by _id for editing, while the update later targets
	 * the displayed document node. updatePending is set after showStatus because startStatus
	 * clears it. The callback resets the status before reporting a fetch failure or opening the
	 * editor.
	 */
	@Override
	public void onTextRangeSelected(int start, int end)
	{
		BsonNode node = viewHost.getActiveNode();
		if(node == null || node.getDocument() == null)
			return;
		
		DocumentNode treeNodeToEdit = node.getDocument();
		if(treeNodeToEdit == null)
			return;

		Object id = treeNodeToEdit.acceptChild(valueCodec);
		if(id == null)
		{
			MessageDialog.openError(getShell(), "Edit Document JSON", "No document _id available.");
			return;
		}
		
		showStatus("Retrieving document...");
		updatePending = true;

		documentOperations.fetchDocument(connection, database, collection, this, id, (Function<Tuple, Void>) result ->
		{
			resetStatus();

			if(result.first == null)
			{
				MessageDialog.openError(getShell(), "Edit Document JSON", "Couldn't retrieve document to edit:\n\n" + result.second);
				return null;
			}
			
			openDocumentJsonEditor((DocumentNode)result.first, treeNodeToEdit, start, end);
			
			return null;
		});
	}

	/**
	 * The dialog reopens after each JSON parse error, keeping the edited text and placing the
	 * caret at the error offset. The loop ends on cancel or after one update attempt, whether or
	 * not the update started.
	 */
	private void  openDocumentJsonEditor(DocumentNode document, DocumentNode sourceDocument, int start, int end)
	{
		String content = documentOperations.resolveNode(document, FormatMode.NONE);
		int selStart = start;
		int selEnd = end;
		
		while(true)
		{
			JsonEditorDialog dialog = new JsonEditorDialog(getShell(), this, selStart, selEnd);
			
			dialog.setTitle("Document JSON Editor");
			dialog.setOkLabel("Update");
			dialog.setContent(content);
			
			int choice = dialog.open();
			if(choice != 0) // cancelled
				break;

			content = dialog.getContent();

			try
			{
				if(documentOperations.updateDocumentJson(connection, database, collection, this, sourceDocument, content))
					showStatus("Update document...");
				
				// done
				break;
			}
			catch (JsonParseException e)
			{
		        MessageDialog.openInformation(getShell(), "JSON Parse Error", e.getMessage() + " at line " + e.getLine() + ", col " + e.getColumn());
				selStart = selEnd = e.getOffset();
			}
		}
	}

	/**
	 * Checks are ordered: missing node, missing parent and top-level _id fail before any dialog
	 * opens, while the document id is checked only after the user confirms the edit. The dialog's
	 * flags come from getChildSet and from whether filterString is non-empty.
	 */
	public static boolean editValue(Connection2 connection, String databaseName, String collectionName, ClientView owner, BsonNode node, String filterString, Shell shell, AbstractTaskManager documentOperations, ValueAdapter valueCodec, ValueEditorFactory editorFactory)
	{
		String title = "Edit Value";
		
		if(node == null)
		{
			MessageDialog.openError(shell, title, "No field found to edit");
			Logger.error("No field found to edit");
			return false;
		}
		
		BsonNode parent = node.getParent();
		if(parent == null)
		{
			MessageDialog.openError(shell, title, "Field has no parent");
			Logger.error("edit value: field has no parent");
			return false;
		}
		
		if(node.isTopLevel() && node.getName().equals("_id"))
		{
			MessageDialog.openError(shell, title, "_id field cannot be changed");
			return false;
		}
		
		EditValueDialog editDialog = new EditValueDialog(shell, valueCodec, editorFactory);
		
		boolean idField = node.getChildSet() == null;
		
		if(editDialog.openForEdit(parent, node.getName(), node.getValue(), node.getType(), idField && !Strings.isNullOrEmpty(filterString), idField) != 0)
			return false;
		
		Object id = parent.acceptInDocument(valueCodec);
		if(id == null)
		{
			owner.showError(title, "_id field is currently excluded.");
			Logger.error("edit value: document has no ID");
			return false;
		}
		
		return documentOperations.updateEntry(connection, databaseName, collectionName, owner, node, filterString, editDialog.getValue(), editDialog.getScope());
	}
	
	@Override
	public boolean validateJson(String text)
	{
		return documentOperations.validateJson(text);
	}

	/**
	 * A missing combo, or an index outside 0–2 such as -1 for no selection, yields TREE.
	 */
	protected ViewType getViewType()
	{
		if(viewCombo == null)
			return ViewType.TREE;

		switch(viewCombo.getSelectionIndex())
		{
			case 0:
				return ViewType.TREE;
				
			case 1:
				return ViewType.TABLE;

			case 2:
				return ViewType.JSON;
		}
		
		return ViewType.TREE;
	}

	/**
	 * Does nothing before the combo exists; selecting an item programmatically keeps the combo in
	 * step with the visible view.
	 */
	protected void setViewType(ViewType viewType)
	{
		if(null == viewCombo)
			return;
		
		switch(viewType)
		{
			case TREE:
				viewCombo.select(0);
				break;

			case TABLE:
				viewCombo.select(1);
				break;
				
			case JSON:
				viewCombo.select(2);
				break;
		}
	}

	/**
	 * Expands every node of the tree view, whichever view is currently shown.
	 */
	public void expandAll()
	{
		viewHost.getTreeView().getTreeViewer().expandAll();
	}
}
