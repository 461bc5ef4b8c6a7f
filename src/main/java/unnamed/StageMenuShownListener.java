package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * This menu listener rebuilds a dropdown menu with stage options 
 * each time it is shown.
 */
final class StageMenuShownListener extends MenuAdapter {
	
	/** The editor this listener is attached to */
	final AggregateQueryPanel editor;
	
	/** The menu this listener populates */
	final Menu menu;
	
	/** The tab folder associated */
	final CTabFolder tabFolder;
	
	/**
	 * Creates a new menu shown listener for the given menu.
	 *
	 * @param editor The editor this listener is attached to
	 * @param menu The menu this listener is attached to
	 * @param tabFolder The folder of the menu
	 */
	StageMenuShownListener(final AggregateQueryPanel editor, final Menu menu, 
			final CTabFolder tabFolder) {
		
		this.editor = editor;
		this.menu = menu;
		this.tabFolder = tabFolder;
	}
	
	/**
	 * Rebuilds the whole menu on each showing, so the enabled states and the captured stage match
	 * the selection at that moment.
	 */
	@Override
	public void menuShown(MenuEvent e) {
		// Old items are disposed first; without this, every showing would add another full set.
		MenuItem[] menuItems = menu.getItems();
		for (MenuItem item : menuItems) {
			item.dispose();
		}
		// May be null when no stage is selected. Each stage action receives this value and keeps
		// it, so it acts on this stage even if the selection changes before the click.
		StageEntry stage = editor.getSelectedStage();
		
		// Action: Execute Full Pipeline
		AcceleratorMenuItem execItem;
		// Always enabled, even when the pipeline is empty.
		execItem = new AcceleratorMenuItem(menu, SWT.NONE);
		execItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/execute.png"));
		execItem.setText("&Execute Full Pipeline");
		execItem.setAccelerator(SWT.F5);
		execItem.setEnabled(true);
		execItem.addSelectionListener(new ExecutePipelineListener(this));
		
		// Action: Show input to the stage (pipeline)
		AcceleratorMenuItem showInputItem;
		// Show input and show output are never disabled here; their listeners skip the click when
		// no stage was selected.
		showInputItem = new AcceleratorMenuItem(menu, SWT.NONE);
		showInputItem.setImage(ImageCache.getImage(
				"/t3/utils/fc/16x16/show_input_tn.png"));
		showInputItem.setText("Show Input &To This Stage");
		showInputItem.setAccelerator(SWT.F6);
		showInputItem.addSelectionListener(
				new ShowInputToStageListener(this, stage));
		
		// Action: Show output of selected stage
		AcceleratorMenuItem showOutputItem;
		showOutputItem = new AcceleratorMenuItem(menu, SWT.NONE);
		showOutputItem.setImage(ImageCache.getImage(
				"/t3/utils/fc/16x16/show_output_tn.png"));
		showOutputItem.setText("Show Output &From This Stage");
		showOutputItem.setAccelerator(SWT.F7);
		showOutputItem.addSelectionListener(
				new ShowOutputFromStageListener(this, stage));
		
		// Action: Clear Results
		AcceleratorMenuItem clearResultsItem;
		clearResultsItem = new AcceleratorMenuItem(menu, SWT.NONE);
		clearResultsItem.setImage(ImageCache.getImage(
				"/t3/utils/fc/16x16/draw_eraser.png"));
		clearResultsItem.setText("&Clear Results");
		// Enabled only when the pipeline has at least one stage.
		clearResultsItem.setEnabled(!editor.stages.isEmpty());
		clearResultsItem.addSelectionListener(new ClearResultsListener(this));
		
		// Separator
		new MenuItem(menu, SWT.SEPARATOR);
		
		// Action: Add stage
		AcceleratorMenuItem addStageItem;
		addStageItem = new AcceleratorMenuItem(menu, SWT.NONE);
		addStageItem.setImage(ImageCache.getImage(
				"/t3/utils/fc/16x16/add_gt.png"));
		addStageItem.setText("&Add New Stage");
		addStageItem.setEnabled(true);
		addStageItem.addSelectionListener(new AddNewStageListener(this));
		
		// Action: Add stage before the selected stage
		AcceleratorMenuItem addBeforeItem;
		addBeforeItem = new AcceleratorMenuItem(menu, SWT.NONE);
		addBeforeItem.applyBlankImage();
		addBeforeItem.setText("Add New Stage &Before Selected Stage");
		// Every item that needs a stage is disabled when none is selected, and the listeners also
		// check for null.
		addBeforeItem.setEnabled(stage != null);
		addBeforeItem.addSelectionListener(
				new AddStageBeforeListener(this, stage));
		
		// Action: Add stage after the selected stage
		AcceleratorMenuItem addAfterItem;
		addAfterItem = new AcceleratorMenuItem(menu, SWT.NONE);
		addAfterItem.applyBlankImage();
		addAfterItem.setText("Add New Stage A&fter Selected Stage");
		addAfterItem.setEnabled(stage != null);
		addAfterItem.addSelectionListener(
				new AddStageAfterListener(this, stage));
		
		// Action: Edit the selected stage
		AcceleratorMenuItem editStageItem;
		editStageItem = new AcceleratorMenuItem(menu, SWT.NONE);
		editStageItem.setImage(ImageCache.getImage(
				"/t3/utils/fc/16x16/edit_gt.png"));
		editStageItem.setText("&Edit Selected Stage");
		editStageItem.setEnabled(stage != null);
		editStageItem.addSelectionListener(
				new StageSelectionListener(this, stage));
		
		// Action: Move selected stage up
		AcceleratorMenuItem moveUpItem;
		moveUpItem = new AcceleratorMenuItem(menu, SWT.NONE);
		moveUpItem.setImage(ImageCache.getImage(
				"/t3/utils/fc/16x16/arrow_up.png"));
		moveUpItem.setText("&Move Selected Stage Up");
		moveUpItem.setEnabled(stage != null);
		moveUpItem.addSelectionListener(
				new StageActionListener2(this, stage));
		
		// Action: Move selected stage down
		AcceleratorMenuItem moveDownItem;
		moveDownItem = new AcceleratorMenuItem(menu, SWT.NONE);
		moveDownItem.setImage(ImageCache.getImage(
				"/t3/utils/fc/16x16/arrow_down.png"));
		moveDownItem.setText("Move Selected Stage &Down");
		moveDownItem.setEnabled(stage != null);
		moveDownItem.addSelectionListener(new MoveStageDownListener(this, stage));
		
		// Action: Delete selected stage
		AcceleratorMenuItem deleteItem;
		deleteItem = new AcceleratorMenuItem(menu, SWT.NONE);
		deleteItem.setImage(ImageCache.getImage(
				"/t3/utils/fc/16x16/delete_gt.png"));
		deleteItem.setText("Dele&te Selected Stage");
		deleteItem.setAccelerator(SWT.DEL);
		deleteItem.setEnabled(stage != null);
		deleteItem.addSelectionListener(new DeleteStageListener(this, stage));
		
		// Separator
		new MenuItem(menu, SWT.SEPARATOR);
		
		// Item to toggle query preview
		AcceleratorMenuItem togglePreviewItem;
		togglePreviewItem = new AcceleratorMenuItem(menu, SWT.NONE);
		togglePreviewItem.applyBlankImage();
		// The label reflects the preview state at the time the menu is shown.
		togglePreviewItem.setText((editor.previewVisible ? "&Hide" : "Sho&w") + 
				" Query Preview");
		togglePreviewItem.addSelectionListener(
				new ToggleQueryPreviewMenuListener(this));
		
		// Separator
		new MenuItem(menu, SWT.SEPARATOR);
		
		// Item to open aggregate query
		AcceleratorMenuItem openItem = new AcceleratorMenuItem(menu, SWT.NONE);
		openItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/open.png"));
		openItem.setText("&Open Aggregate Query");
		// MOD1 is the platform's primary modifier: Ctrl, or Command on macOS.
		openItem.setAcceleratorAndLabel(SWT.MOD1 + 'O', true);
		openItem.setEnabled(true);
		openItem.addSelectionListener(new OpenQueryMenuListener(this));
		
		// Item to save aggregate query
		AcceleratorMenuItem saveItem = new AcceleratorMenuItem(menu, SWT.NONE);
		saveItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/save.png"));
		saveItem.setText("&Save Aggregate Query");
		saveItem.setAcceleratorAndLabel(SWT.MOD1 + 'S', true);
		saveItem.setEnabled(true);
		saveItem.addSelectionListener(new SaveQueryMenuListener(this));
		
		// Item to save aggregate query under a new name
		AcceleratorMenuItem saveAsItem = new AcceleratorMenuItem(menu, SWT.NONE);
		saveAsItem.applyBlankImage();
		saveAsItem.setText("Save Aggregate Query &As...");
		saveAsItem.setAcceleratorAndLabel(SWT.MOD1 + SWT.SHIFT + 'S', true);
		saveAsItem.setEnabled(true);
		saveAsItem.addSelectionListener(new SaveQueryAsMenuListener(this));
		
		// The edit item becomes the menu's default, so it is the one shown as the main action
		// where the platform marks a default.
		menu.setDefaultItem(editStageItem);
	}
}
