/*
 * Shows a query whose result is held on the query object. The constructor renders the query as a
 * one-line shell-style call in a read-only text field. setResult pushes the query's result tree
 * into the document view and updates the connection bar. refresh simply re-applies the stored
 * query, so query must be set before it is called.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class CollectionQueryView extends BasePanel {

	// Query
	protected AbstractQuery query = null;

	// Controls
	protected Text queryText2;

	public CollectionQueryView(Composite parent, MainWindow parentWindow, AbstractQuery query) {
		// Passes a null connection. buildLayout has already run inside this call, so queryText2
		// exists below. queryText2 has no field initializer, which is what keeps that value;
		// query's '= null' initializer runs after super returns and is then overwritten.
		super(parent, parentWindow, null);
		this.query = query;

		// For collection users, query {a:1}, an empty explain plan, hint {b:1}, from 10 and limit
		// 0, the text is db.users.find({a:1}).sort({b:1}).skip(10). Zero or negative skip and
		// limit values are left out.
		StringBuilder queryString = new StringBuilder();
		queryString.append("db.");
		queryString.append(query.getCollection());
		queryString.append(".find(");
		queryString.append(query.getQueryString());
		if (!query.getExplainPlan().isEmpty()) {
			queryString.append(", ");
			queryString.append(query.getExplainPlan());
		}
		queryString.append(')');
		if (!query.getHint().isEmpty()) {
			queryString.append(".sort(");
			queryString.append(query.getHint());
			queryString.append(')');
		}
		if (query.getFrom() > 0) {
			queryString.append(".skip(");
			queryString.append(query.getFrom());
			queryString.append(')');
		}
		if (query.getLimit() > 0) {
			queryString.append(".limit(");
			queryString.append(query.getLimit());
			queryString.append(')');
		}
		// Runs of CR or LF are removed, so a multi-line query shows on the single-line field.
		queryText2.setText(queryString.toString().replaceAll("(\\r|\\n|\\r\\n)+", ""));
	}

	/**
	 * Puts the query text row where the base layout has the title row, so titleLabel stays
	 * unassigned in this panel.
	 */
	@Override
	protected void buildLayout() {
		// Layout
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginBottom = 0;
		gridLayout.marginTop = 0;
		gridLayout.marginRight = 0;
		gridLayout.marginLeft = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		this.setLayout(gridLayout);

		// Connection Bar
		createConnectionBar();

		// Container
		Composite queryContainer = new Composite(this, SWT.NONE);
		queryContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		GridLayout queryContainerLayout = new GridLayout(1, false);
		queryContainerLayout.marginLeft = 0;
		queryContainerLayout.marginWidth = 0;
		queryContainer.setLayout(queryContainerLayout);

		queryText2 = new Text(queryContainer, SWT.BORDER);
		queryText2.setEditable(false);
		GridData gd_queryText2 = new GridData(SWT.FILL, SWT.FILL, true, false);
		queryText2.setLayoutData(gd_queryText2);

		// Document View
		viewHost = new DocumentViewPanel(this, this, valueCodec, null, dbContext.connection.createSortComparator());
		viewHost.init(true);
		viewHost.setFocusListener(focusListener);
		viewHost.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Bind Events
		bindViewEvents();

		// Status Bar
		createStatusBar();
	}

	@Override
	public void refresh() {
		// Re-reads query.getResult rather than issuing a new load.
		setResult(query, false);
	}

	@Override
	public void setResult(AbstractQuery query, boolean modified) {
		// Check if widget is disposed
		if (isDisposed())
			return;

		// Handle result
		resultNode = query.getResult();
		resultNode.setName(query.getCollection());
		resultNode.setVisible(false);
		this.viewHost.setDocuments(resultNode);
		this.viewHost.getTreeView().getTreeViewer().expandAll();

		// Update connection
		serverLabel.setText(query.getOptions());
		databaseLabel.setText(query.getDatabase());
		// Update collection
		if (query.getCollection() != null && !query.getCollection().isEmpty()) {
			collectionIcon.setVisible(true);
			collectionLabel.setText(query.getCollection());
		} else {
			collectionIcon.setVisible(false);
			collectionLabel.setText("");
		}
		// Update layout
		connectionBar.layout(true, true);
	}
}
