/*
 * Builds a stage's context menu each time SWT reports it shown, in groups split by separators. The
 * groups are run, inspect and clear; add, move and delete stages; preview toggle; and open and
 * save. Each item's listener receives this populator and reads its stage and pipelinePanel fields
 * when clicked. Enabled states and the preview label are computed at show time from the current
 * stage number, stage count and preview flag.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

class StageMenuPopulator extends MenuAdapter {

    /**
     * Items are appended to this menu.
     */
    final Menu menu;
    /**
     * Fixed at construction; every stage listener acts on it.
     */
    final StageEntry stage;
    final AggregateQueryPanel pipelinePanel;

	/**
	 * Instantiate a new menu populator for the given menu.
	 */
	StageMenuPopulator(AggregateQueryPanel pipelinePanel, Menu menu, StageEntry stage) {
		this.pipelinePanel = pipelinePanel;
        this.menu = menu;
        this.stage = stage;
	}

	/**
	 * Appends the stage actions to the menu every time it is shown,
	 * separated from any items already in it.
	 */
	@Override
	public void menuShown(MenuEvent e) {

        // Adds a separator only when the menu already holds items, so an empty menu does not start
        // with one.
        if (menu.getItems().length > 0) {
            new MenuItem(menu, SWT.SEPARATOR);
        }

        // The ampersand in each label marks the SWT mnemonic letter; F5 is this item's
        // accelerator.
        AcceleratorMenuItem executePipelineItem = new AcceleratorMenuItem(menu, SWT.NONE);
        executePipelineItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/execute.png"));
        executePipelineItem.setText("&Execute Full Pipeline");
        executePipelineItem.setAccelerator(SWT.F5);
        executePipelineItem.setEnabled(true);
        executePipelineItem.addSelectionListener(new ExecutePipelineListener2(this));

        // F6 and F7 go to the show-input and show-output items; neither of them calls setEnabled.
        AcceleratorMenuItem showInputItem = new AcceleratorMenuItem(menu, SWT.NONE);
        showInputItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/show_input_tn.png"));
        showInputItem.setText("Show Input &To This Stage");
        showInputItem.setAccelerator(SWT.F6);
        showInputItem.addSelectionListener(new ShowInputListener(this));

        AcceleratorMenuItem showOutputItem = new AcceleratorMenuItem(menu, SWT.NONE);
        showOutputItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/show_output_tn.png"));
        showOutputItem.setText("Show Output &From This Stage");
        showOutputItem.setAccelerator(SWT.F7);
        showOutputItem.addSelectionListener(new ShowOutputListener(this));

        // The clear-results item has no accelerator and is not explicitly enabled.
        AcceleratorMenuItem clearResultsItem= new AcceleratorMenuItem(menu, SWT.NONE);
        clearResultsItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/draw_eraser.png"));
        clearResultsItem.setText("&Clear Results");
        clearResultsItem.addSelectionListener(new ClearResultsListener2(this));

        new MenuItem(menu, SWT.SEPARATOR);

        // The three add items differ only in position: end of the pipeline, before this stage, or
        // after it.
        AcceleratorMenuItem addStageItem = new AcceleratorMenuItem(menu, SWT.NONE);
        addStageItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/add_gt.png"));
        addStageItem.setText("&Add New Stage");
        addStageItem.setEnabled(true);
        addStageItem.addSelectionListener(new AddStageListener(this));

        AcceleratorMenuItem addStageBeforeItem = new AcceleratorMenuItem(menu, SWT.NONE);
        // Items without an icon call applyBlankImage instead of loading an image from ImageCache.
        addStageBeforeItem.applyBlankImage();
        addStageBeforeItem.setText("Add New Stage &Before This Stage");
        addStageBeforeItem.setEnabled(true);
        addStageBeforeItem.addSelectionListener(new AddStageBeforeListener2(this));

        AcceleratorMenuItem addStageAfterItem = new AcceleratorMenuItem(menu, SWT.NONE);
        addStageAfterItem.applyBlankImage();
        addStageAfterItem.setText("Add New Stage A&fter This Stage");
        addStageAfterItem.setEnabled(true);
        addStageAfterItem.addSelectionListener(new AddStageAfterListener2(this));

        AcceleratorMenuItem moveStageUpItem = new AcceleratorMenuItem(menu, SWT.NONE);
        moveStageUpItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/arrow_up.png"));
        moveStageUpItem.setText("&Move This Stage Up");
        // Disabled for stage 1; stage numbers here appear to start at 1, as move-down compares
        // against the stage count.
        moveStageUpItem.setEnabled(stage.stageNum > 1);
        moveStageUpItem.addSelectionListener(new MoveStageUpListener(this));

        AcceleratorMenuItem moveStageDownItem = new AcceleratorMenuItem(menu, SWT.NONE);
        moveStageDownItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/arrow_down.png"));
        moveStageDownItem.setText("Move This Stage &Down");
        // With 3 stages, stage 3 gets a disabled item and stages 1 and 2 get an enabled one.
        moveStageDownItem.setEnabled(stage.stageNum < pipelinePanel.stages.size());
        moveStageDownItem.addSelectionListener(new MoveStageDownListener2(this));

        AcceleratorMenuItem deleteStageItem = new AcceleratorMenuItem(menu, SWT.NONE);
        deleteStageItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/delete_gt.png"));
        deleteStageItem.setText("Dele&te This Stage");
        deleteStageItem.setEnabled(true);
        deleteStageItem.addSelectionListener(new DeleteStageListener2(this));

        new MenuItem(menu, SWT.SEPARATOR);

        AcceleratorMenuItem togglePreviewItem = new AcceleratorMenuItem(menu, SWT.NONE);
        togglePreviewItem.applyBlankImage();
        // When the preview is visible, the label reads "&Hide Query Preview"; otherwise it reads
        // "Sho&w Query Preview".
        togglePreviewItem.setText((pipelinePanel.previewVisible? "&Hide" : "Sho&w") + " Query Preview");
        togglePreviewItem.addSelectionListener(new ToggleQueryPreviewListener2(this));

        new MenuItem(menu, SWT.SEPARATOR);

        AcceleratorMenuItem openItem = new AcceleratorMenuItem(menu, SWT.NONE);
        openItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/open.png"));
        openItem.setText("&Open Aggregate Query");
        // SWT.MOD1 is Ctrl on most platforms and Command on macOS; the true argument is passed
        // alongside it here and on both save items.
        openItem.setAcceleratorAndLabel(SWT.MOD1 | 'O', true);
        openItem.setEnabled(true);
        openItem.addSelectionListener(new OpenQueryListener2(this));

        AcceleratorMenuItem saveMenuItem = new AcceleratorMenuItem(menu, SWT.NONE);
        saveMenuItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/save.png"));
        saveMenuItem.setText("&Save Aggregate Query");
        saveMenuItem.setAcceleratorAndLabel(SWT.MOD1 | 'S', true);
        saveMenuItem.setEnabled(true);
        saveMenuItem.addSelectionListener(new SaveQueryListener2(this));

        AcceleratorMenuItem saveAsMenuItem = new AcceleratorMenuItem(menu, SWT.NONE);
        saveAsMenuItem.applyBlankImage();
        saveAsMenuItem.setText("Save Aggregate Query &As...");
        // Adding SWT.SHIFT separates save-as from plain save, which shares the 'S' key.
        saveAsMenuItem.setAcceleratorAndLabel(SWT.MOD1 | SWT.SHIFT | 'S', true);
        saveAsMenuItem.setEnabled(true);
        saveAsMenuItem.addSelectionListener(new SaveQueryAsListener2(this));
	}

}
