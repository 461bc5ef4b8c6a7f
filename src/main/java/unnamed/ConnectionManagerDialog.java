/*
 * Modal dialog that lists connections in a three-column table and routes toolbar, context-menu,
 * button, keyboard, mouse and drag-and-drop actions to a ConnectionController. The list arrives
 * through setConnections, which may run before the widgets exist; createContents then applies the
 * stored list and first selection. Item actions (edit, delete, clone, connect and the OK button)
 * are switched together by setItemActionsEnabled, and the New and Quick Connect items by
 * setNewActionsEnabled. Each item action reads the table's selection index and passes that index
 * to the controller.
 */
package unnamed;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.pmw.tinylog.Logger;

public class ConnectionManagerDialog extends BaseDialog {

    /**
     * Receives every row action, addressed by the row's position in the table.
     */
    final ConnectionController manager;

	/**
	 * Classpath image paths loaded through ImageCache for the toolbar; the MENU_ constants below
	 * are the 16x16 context-menu images.
	 */
	public static final String ADD_ICON = "/t3/utils/fc/connman/toolbar/24x24/database_add.png";
	
	public static final String LIGHTNING_ICON = "/t3/utils/fc/connman/toolbar/24x24/database_lightning.png";	
	public static final String EDIT_ICON = "/t3/utils/fc/connman/toolbar/24x24/page_white_edit.png";
	public static final String DELETE_ICON = "/t3/utils/fc/connman/toolbar/24x24/page_white_delete.png";
	public static final String CLONE_ICON = "/t3/utils/fc/connman/toolbar/24x24/page_white_copy.png";
	
	public static final String MENU_EDIT_ICON =
		"/t3/utils/fc/connman/menu/16x16/page_white_edit.png";
	public static final String MENU_DELETE_ICON =
		"/t3/utils/fc/connman/menu/16x16/page_white_delete.png";
	public static final String MENU_CLONE_ICON =
		"/t3/utils/fc/connman/menu/16x16/page_white_copy.png";
	public static final String MENU_CONNECT_ICON =
		"/t3/utils/fc/connman/menu/16x16/mini_connect.png";
	
	/**
	 * Created only by addShowOnStartupCheckbox, so it stays null for other apps.
	 */
	Button showOnStartup;
	
	private TableViewer tableViewer;
	/**
	 * Also read by ConnectionDragSource for the dragged row's index.
	 */
	Table table;
	
	private ToolItem newItem;
	private ToolItem quickConnectItem;
	private ToolItem editItem;
	private ToolItem deleteItem;
	private ToolItem cloneItem;
	
	private MenuItem connectMenuItem;
	private MenuItem editMenuItem;
	private MenuItem deleteMenuItem;
	private MenuItem cloneMenuItem;
		

    /**
     * Holds a list given before the viewer exists; null until setConnections is called.
     */
    private ArrayList connections = null;
	
	
	public ConnectionManagerDialog(Shell parentShell, ConnectionController manager) {
		super(parentShell);
		// With blocking open, open() returns only after the dialog closes.
		setBlockOnOpen(true);
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE
			| SWT.APPLICATION_MODAL);
		setTitle2("Connection Manager");
        this.manager = manager;
	}	
	
    
    @Override
    protected Control createContents(Composite parent)
    {
    	// super.createContents builds both the dialog area and the button bar, so table and the OK
    	// button exist from here on.
    	Composite area = (Composite) super.createContents(parent);
    	
        // Applies a list supplied before the widgets existed and selects its first row when it is
        // non-empty.
        if (null != connections)
        {
            tableViewer.setInput(connections);
            if (connections.size() > 0)
                table.setSelection(0);
        }
        
        // With no row selected the item actions and OK stay disabled.
        if (table.getSelectionIndex() >= 0)
        {
            setItemActionsEnabled(true);            
            table.setFocus();
        }        
        else
        {
            setItemActionsEnabled(false);
        }

    	return area;
    }
	
	
	@Override
	protected Control createDialogArea(Composite parent) {
		
		{
			Composite outer = (Composite) super.createDialogArea(parent);
			
			{
				// Hints give an initial 640x300 area; zero margins and spacing keep toolbar and
				// table flush.
				GridData gridData = new GridData(GridData.FILL_BOTH);
				gridData.widthHint = 640;
				gridData.heightHint = 300;
				outer.setLayoutData(gridData);
				GridLayout gridLayout = new GridLayout(1, false);
				gridLayout.marginHeight = 0;
				gridLayout.marginWidth = 0;
				gridLayout.horizontalSpacing = 0;
				gridLayout.verticalSpacing = 0;
				outer.setLayout(gridLayout);
			}

			{
				// Uses the shell's native toolbar where the platform provides one, otherwise adds
				// a flat toolbar at the top of the area.
				ToolBar toolBar = getShell().getToolBar();
				if (toolBar == null)
					toolBar = new ToolBar(outer, SWT.FLAT | SWT.RIGHT);
				toolBar.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
						true, false, 1, 1));
				// end create toolbar
				
				newItem = new ToolItem(toolBar, SWT.PUSH);
				newItem.setText("&New Connection");
				newItem.setImage(ImageCache.getImage(ADD_ICON));
				newItem.addSelectionListener(new NewConnectionListener(this));
				
				quickConnectItem = new ToolItem(toolBar, SWT.PUSH);
				quickConnectItem.setText("&Quick Connect");
				quickConnectItem.setImage(ImageCache.getImage(LIGHTNING_ICON));
				quickConnectItem.addSelectionListener(new QuickConnectListener(this));
				
				@SuppressWarnings("unused")
				ToolItem sep = new ToolItem(toolBar, SWT.SEPARATOR);
				
				editItem = new ToolItem(toolBar, SWT.PUSH);
				editItem.setText("&Edit");
				editItem.setImage(ImageCache.getImage(EDIT_ICON));
				editItem.setEnabled(false); // enabled once a row is selected
				editItem.addSelectionListener(new EditToolListener(this));

				deleteItem = new ToolItem(toolBar, SWT.PUSH);
				deleteItem.setText("&Delete");
				deleteItem.setImage(ImageCache.getImage(DELETE_ICON));
				deleteItem.setEnabled(false); // enabled once a row is selected
				deleteItem.addSelectionListener(new DeleteToolListener(this));

				cloneItem = new ToolItem(toolBar, SWT.PUSH);
				cloneItem.setText("&Clone");
				cloneItem.setImage(ImageCache.getImage(CLONE_ICON));
				cloneItem.setEnabled(false); // enabled once a row is selected
				cloneItem.addSelectionListener(new CloneToolListener(this));				
			}

			{
				Composite listArea = new Composite(outer, SWT.NONE);
				listArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
				table = new Table(listArea, SWT.BORDER | SWT.FULL_SELECTION 
						| SWT.V_SCROLL);
				
				table.setHeaderVisible(true);
				table.setLinesVisible(true);				
				
				TableColumn nameColumn = new TableColumn(table, SWT.NONE);
				nameColumn.setText("Name");
				TableColumn serverColumn = new TableColumn(table, SWT.NONE);
				serverColumn.setText("DB Server");
				TableColumn securityColumn = new TableColumn(table, SWT.NONE);
				securityColumn.setText("Security");				
								
				// TableColumnLayout is set on the table's parent composite; weights 20:10:20 make
				// Name and Security twice as wide as DB Server.
				final TableColumnLayout layout = new TableColumnLayout();
				
				layout.setColumnData(nameColumn, new ColumnWeightData(20));
				layout.setColumnData(serverColumn, new ColumnWeightData(10));
				layout.setColumnData(securityColumn, new ColumnWeightData(20));

				table.addSelectionListener(new TableSelectionListener(this));
				table.addMouseListener(new TableDoubleClickListener(this));
				table.addKeyListener(new TableKeyListener(this));
				
				tableViewer = new TableViewer(table);				
				TableViewerColumn nameLabelProvider = new TableViewerColumn(tableViewer, nameColumn);
				TableViewerColumn serverLabelProvider = new TableViewerColumn(tableViewer, serverColumn);
				TableViewerColumn securityLabelProvider = new TableViewerColumn(tableViewer, securityColumn);

				// ArrayContentProvider makes each list element a row; each label provider blanks
				// cells for elements that are not ConnectionInfo2.
				tableViewer.setContentProvider(new ArrayContentProvider());
				nameLabelProvider.setLabelProvider(new NameLabelProvider4(this));
				serverLabelProvider.setLabelProvider(new DbServerLabelProvider(this));
				securityLabelProvider.setLabelProvider(new SecurityLabelProvider(this));
				
				// Drag and drop both use text transfer, so the index string from
				// ConnectionDragSource is exactly what the drop adapter parses.
				Transfer[] dragTransfer = new Transfer[]{
		        	TextTransfer.getInstance()};			
				tableViewer.addDragSupport(DND.DROP_COPY | DND.DROP_MOVE, dragTransfer, new ConnectionDragSource(this));

				Transfer[] dropTransfer = new Transfer[]{
			        	TextTransfer.getInstance()};
				tableViewer.addDropSupport(DND.DROP_COPY | DND.DROP_MOVE, dropTransfer,
						new ConnectionDropAdapter(this, tableViewer));				
			
				listArea.setLayout(layout);
			}		
			
			{
				// Menu items start disabled and are later switched together with the toolbar items
				// by setItemActionsEnabled.
				Menu menu = new Menu(table);

				connectMenuItem = new MenuItem(menu, SWT.PUSH);
				
				@SuppressWarnings("unused")
				MenuItem sep = new MenuItem(menu, SWT.SEPARATOR);			
				
				editMenuItem = new MenuItem (menu, SWT.PUSH);
				deleteMenuItem = new MenuItem (menu, SWT.PUSH);
				cloneMenuItem = new MenuItem (menu, SWT.PUSH);

				connectMenuItem.setText("&Connect");
				editMenuItem.setText ("&Edit...");
				deleteMenuItem.setText ("&Delete...    ");
				cloneMenuItem.setText ("&Clone...");
				
				connectMenuItem.setImage(ImageCache.getImage(MENU_CONNECT_ICON));
				editMenuItem.setImage(ImageCache.getImage(MENU_EDIT_ICON));
				deleteMenuItem.setImage(ImageCache.getImage(MENU_DELETE_ICON));
				cloneMenuItem.setImage(ImageCache.getImage(MENU_CLONE_ICON));
				
				connectMenuItem.setEnabled(false);
				editMenuItem.setEnabled(false);
				deleteMenuItem.setEnabled(false);
				cloneMenuItem.setEnabled(false);
				
				menu.setDefaultItem(connectMenuItem);
				
				connectMenuItem.addSelectionListener(new ConnectMenuListener(this));
				editMenuItem.addSelectionListener(new EditMenuListener3(this));
				deleteMenuItem.addSelectionListener(new DeleteMenuListener(this));
				cloneMenuItem.addSelectionListener(new CloneMenuListener(this));
				table.setMenu(menu);
			}
			
			if (OperatingSystem.isMac())
			{
				// force the table to lay out again on macOS
				table.pack();
				table.getParent().redraw();
				// asyncExec defers a full recursive layout until after the current event is
				// processed.
				table.getDisplay().asyncExec(() -> table.getParent().layout(true, true));
			}
			
			return outer;
		}
	}	
	
	final void edit()
	{
		// Passes the selected index to closeConnection; with no selection it only disables the
		// item actions.
		int i = table.getSelectionIndex();
		if (i < 0)
		{
			setItemActionsEnabled(false);
			return;
		}
		
		manager.closeConnection(i);
	}
	
	final void delete()
	{
		int i = table.getSelectionIndex();
		if (i < 0)
		{
			setItemActionsEnabled(false);
			return;
		}
	
		// getText on a row returns its first column, the connection name, which is quoted in the
		// confirmation prompt.
		String name = table.getItem(i).getText();

		if (MessageDialog.openConfirm(getShell(), "Are you sure?",
				String.format("You are about to permanently delete:%n\"%s\"%n%nAre you sure?", name)))
		{
			// The controller removes the row only after the user confirms.
			manager.removeConnection(i);
		} 
	}

	final void cloneConnection()
	{
		int i = table.getSelectionIndex();
		if (i < 0)
		{
			setItemActionsEnabled(false);
			return;
		}
		
		// Passes the selected index to hideConnection.
		manager.hideConnection(i);
	}

	@Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // The show-on-startup checkbox is added only when the current app is DM.
        if (AppDirectories.getCurrentApp().equals(AppId.DM))
            addShowOnStartupCheckbox(parent);

		createButton(parent, IDialogConstants.OK_ID, "Connect", true);
        // OK starts disabled; from then on setItemActionsEnabled drives it together with the row
        // actions.
        getButton(IDialogConstants.OK_ID).setEnabled(false);
		createButton(parent, IDialogConstants.CANCEL_ID, "Close", false);
	}
	
    
	private void addShowOnStartupCheckbox(Composite parent)
    {
        parent.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        showOnStartup = new Button(parent, SWT.CHECK);        
        showOnStartup.setLayoutData(GridDataFactory.fillDefaults().create());
        showOnStartup.setText("Show on startup");
        showOnStartup.setSelection(AppPreferences.instance.getStartupWithCM());
        showOnStartup.addSelectionListener(new ShowOnStartupListener(this));        
        new Label(parent, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        // The checkbox and a spacer label join the button bar, so its grid gains two columns;
        // unequal widths let the spacer take the extra space.
        GridLayout grid = (GridLayout) parent.getLayout();
        grid.numColumns += 2;
        grid.makeColumnsEqualWidth = false;
    }

	
	@Override
	protected void okPressed()
	{
		// OK does not close the dialog; it runs connect on the selected row.
		connect();
	}
	
	@Override
	protected void cancelPressed()
	{
		// While the controller reports something active, Close calls closeActive and re-enables
		// all actions; only otherwise does it close the dialog.
		if (manager.hasActive())
		{
			manager.closeActive();
			setItemActionsEnabled(true);
			setNewActionsEnabled(true);
		}
		else
		{
			super.cancelPressed();
		}
	}
	
	final void connect()
	{
		int i = table.getSelectionIndex();
		if (i < 0)
		{
			// With no selection the table stays enabled so a row can still be picked.
			setItemActionsEnabled(false);
			table.setEnabled(true);
			return;
		}
		
		// Every action is disabled during the attempt and restored only if tryConnect returns
		// false or throws.
		setItemActionsEnabled(false);
		setNewActionsEnabled(false);
		
		boolean result = false;
		
		try
		{
			ConnectionInfo2 info = manager.getConnection(i);
			
			result = manager.tryConnect(info, ConnectionAction.CONNECT);
			
		}
		catch (Exception x)
		{
			// After an exception result stays false, so the failure path below re-enables the
			// actions.
			Logger.error(x, "Unexpected Exception while attempting to connect.");
		}
		
		if (false == result)
		{
			setItemActionsEnabled(true);
			table.setEnabled(true);
			setNewActionsEnabled(true);			
		}
	}
	
	/**
	 * Stores the list, then applies it if the viewer exists; a selection below 0 selects nothing
	 * new, e.g. setConnections(list, -1) enables item actions only if a row is still selected.
	 */
	void setConnections(ArrayList connections, int selection)
	{
		this.connections = connections;
		// Before the dialog area is built only the list is stored; createContents applies it
		// later.
		if (tableViewer == null)
		    return;
		tableViewer.setInput(connections);
		
		if (selection >= 0)
			table.setSelection(selection);		

		setItemActionsEnabled(table.getSelectionIndex() >= 0);
	}
	
	void setItemActionsEnabled(boolean t)
	{
		// Skips all updates once the shell is disposed, since its widgets can no longer be
		// changed.
		if (getShell().isDisposed())
		    return;
	    
		editItem.setEnabled(t);
		deleteItem.setEnabled(t);
		cloneItem.setEnabled(t);
		// OK follows the same flag, so Connect is enabled exactly when the row actions are.
		getButton(IDialogConstants.OK_ID).setEnabled(t);
		
		cloneMenuItem.setEnabled(t);
		deleteMenuItem.setEnabled(t);
		editMenuItem.setEnabled(t);
		connectMenuItem.setEnabled(t);		
	}
	
	void setNewActionsEnabled(boolean t)
	{
		newItem.setEnabled(t);
		quickConnectItem.setEnabled(t);
	}
}
