package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * This menu listener populates the query menu of the aggregation 
 * editor with aggregation options when it is shown.
 */
final class QueryMenuShownListener extends MenuAdapter {
	
	/** The editor this listener is attached to */
	final AggregateQueryPanel editor;
	
	/** The menu this listener populates */
	final Menu menu;
	
	/**
	 * Creates a new menu shown listener for the given menu.
	 *
	 * @param editor The editor this listener is attached to
	 * @param menu The menu this listener is attached to
	 */
	QueryMenuShownListener(final AggregateQueryPanel editor, final Menu menu) {
		this.editor = editor;
		this.menu = menu;
	}
	
	/**
	 * Appends the preview, open and save items after whatever the menu already holds. The leading
	 * separator is added only when items exist, so the menu never starts with a separator.
	 */
	@Override
	public void menuShown(MenuEvent e) {
		// Add a separator if we have any items
		if (menu.getItems().length > 0) new MenuItem(menu, SWT.SEPARATOR);
		
		// Item to toggle query preview
		AcceleratorMenuItem toggleItem = new AcceleratorMenuItem(menu, SWT.NONE);
		toggleItem.applyBlankImage();
		// The label follows the current preview state each time the menu is shown.
		toggleItem.setText((editor.previewVisible ? "&Hide" : "Sho&w") + 
				" Query Preview");
		toggleItem.addSelectionListener(new ToggleQueryPreviewListener(this));
		
		// Separator
		new MenuItem(menu, SWT.SEPARATOR);
		
		// Item to open aggregate query
		AcceleratorMenuItem openItem = new AcceleratorMenuItem(menu, SWT.NONE);
		openItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/open.png"));
		openItem.setText("&Open Aggregate Query");
		// MOD1 is the platform's primary modifier: Ctrl, or Command on macOS.
		openItem.setAcceleratorAndLabel(SWT.MOD1 + 'O', true);
		openItem.setEnabled(true);
		openItem.addSelectionListener(new OpenQueryListener(this));
		
		// Item to save aggregate query
		AcceleratorMenuItem saveItem = new AcceleratorMenuItem(menu, SWT.NONE);
		saveItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/save.png"));
		saveItem.setText("&Save Aggregate Query");
		saveItem.setAcceleratorAndLabel(SWT.MOD1 + 'S', true);
		saveItem.setEnabled(true);
		saveItem.addSelectionListener(new SaveQueryListener(this));
		
		// Item to save aggregate query under a new name
		AcceleratorMenuItem saveAsItem = new AcceleratorMenuItem(menu, SWT.NONE);
		saveAsItem.applyBlankImage();
		saveAsItem.setText("Save Aggregate Query &As...");
		// MOD1 plus Shift plus S, which keeps it distinct from the plain save shortcut.
		saveAsItem.setAcceleratorAndLabel(SWT.MOD1 + SWT.SHIFT + 'S', true);
		saveAsItem.setEnabled(true);
		saveAsItem.addSelectionListener(new SaveQueryAsListener(this));
	}
}
