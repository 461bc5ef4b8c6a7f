/*
 * Progress panel laid out as three stacked rows: a header showing server, database and collection
 * beside icons, a centered area holding a wrapping label and a progress bar, and a right-aligned
 * Cancel button. The constructor builds all of it once through buildContent. Afterwards
 * showConnection fills the header from a Connection2 plus database and collection names, and
 * setDescription overwrites the server label. Cancel goes through cancelOperation to the main
 * window, and the indeterminate flag, fixed at construction, only chooses the progress bar style.
 */
package unnamed;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Text;

public class ProgressDialog extends Composite {

	private final MainWindow owner;
	private final boolean indeterminate;
	protected IndexDefinition state = new IndexDefinition();
	
	protected Text nameText;
	
	protected Label serverLabel;
	protected Label databaseLabel;
	protected Label collectionLabel;
	
	protected Connection2 connection;
	protected String databaseName;
	protected String collectionName;
	
	protected Composite headerComposite;
	protected Composite buttonComposite;
	
	private Composite progressComposite;
	
	public ProgressDialog(Composite parent, MainWindow owner, boolean indeterminate) {
		super(parent, SWT.NONE);
		
		this.owner = owner;
		this.indeterminate = indeterminate;
		
		// Both fields are assigned before this call because createProgressArea reads
		// indeterminate; any subclass override of the create methods also runs here, before the
		// subclass's own field initializers.
		buildContent(this);
	}

	protected void buildContent(Composite parent) {
		
		// A single column stacks header, progress area and buttons vertically in the order they
		// are created below.
		GridLayout layout = PopupHelper.createZeroMarginLayout(1);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		parent.setLayout(layout);
		
		createHeaderArea(parent);
		createProgressArea(parent);
		createButtonArea(parent);
		
		// pack(true) sizes the panel to its preferred size once all three areas exist.
		parent.pack(true);
	}
		
	protected void createProgressArea(Composite parent) {
		
		Composite center = new Composite(parent, SWT.NONE);
		// The outer composite grabs all spare space while the inner one fills only the width and
		// is centered vertically, which keeps the label and bar in the middle of the panel.
		center.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		center.setLayout(new GridLayout(1, false));
		
		progressComposite = new Composite(center, SWT.NONE);
		progressComposite.setLayoutData(GridDataFactory.fillDefaults()
				.align(SWT.FILL, SWT.CENTER).grab(true, false).create());
		progressComposite.setLayout(PopupHelper.createZeroMarginLayout(1));
		
		Label label = new Label(progressComposite, SWT.WRAP);
		label.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		
		// With indeterminate set the bar gets SWT.INDETERMINATE, otherwise SWT.NONE adds no extra
		// style.
		ProgressBar bar = new ProgressBar(progressComposite, SWT.HORIZONTAL | (indeterminate ? SWT.INDETERMINATE : SWT.NONE));
		bar.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
	}
	
	protected void createHeaderArea(Composite parent) {
		
		headerComposite = new Composite(parent, SWT.NONE);
		headerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		
		// Six columns put three icon-and-label pairs (server, database, collection) on one row.
		GridLayout layout = new GridLayout(6, false);
		layout.marginBottom = 0;
		layout.marginTop = 5;
		layout.marginHeight = 0;
		layout.marginLeft = 3;
		layout.marginRight = 3;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 2;
		headerComposite.setLayout(layout);
		
		Label label = new Label(headerComposite, SWT.NONE);
		label.setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/database_server.png"));
		
		serverLabel = new Label(headerComposite, SWT.NONE);
		serverLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		
		label = new Label(headerComposite, SWT.NONE);
		label.setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/database.png"));
		
		databaseLabel = new Label(headerComposite, SWT.NONE);
		databaseLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));

		label = new Label(headerComposite, SWT.NONE);
		label.setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/collection.png"));
		
		collectionLabel = new Label(headerComposite, SWT.NONE);
		collectionLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
	}
	
	public void showConnection(Connection2 connection, String database, String collection) {
		
		this.connection = connection;
		this.databaseName = database;
		this.collectionName = collection;
		
		serverLabel.setText(connection.getConnectionInfo().toShortString());
		databaseLabel.setText(database);
		collectionLabel.setText(collection);
		
		// Relayout with changed and all set to true so the labels resize to the new text, since
		// the old widths could otherwise clip longer names.
		headerComposite.layout(true, true);
	}
	
	protected void createButtonArea(Composite parent) {
		
		buttonComposite = new Composite(parent, SWT.NONE);
		buttonComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		buttonComposite.setLayout(new GridLayout(1, false));
		
		Button button = new Button(buttonComposite, SWT.NONE);
		button.setText("Cancel");
		// SWT.END together with horizontal grab pushes the Cancel button to the right edge of its
		// row.
		button.setLayoutData(new GridData(SWT.END, SWT.FILL, true, false));
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				cancelOperation();
			}
		});
	}
	
	/**
	 * Cancelling delegates to setIndexState on the main window.
	 */
	protected void cancelOperation() {
		owner.setIndexState();
	}
	
	public void setDescription(String description) {
		// The description goes into serverLabel, replacing any server text from showConnection,
		// and then the whole panel is laid out again.
		serverLabel.setText(description);
		layout(true, true);
	}
}
