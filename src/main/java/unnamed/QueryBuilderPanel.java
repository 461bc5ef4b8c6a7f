/*
 * Builds a scrollable query editor with three stacked sections: query, projection and sort. Each
 * section ends in a placeholder row that accepts a double-click or dropped text. Adding an item
 * disposes the current placeholder (and for queries the operator bar), appends the item row, and
 * recreates them so they stay last. Query items carry indent levels, and indentDepth is the level
 * for the next item. After each change the matching list is rendered to text and handed to the
 * owner, and updateLayout resizes the scrolled content.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class QueryBuilderPanel extends BaseSearchPanel implements FilterEditorCallbacks, ProjectionRowListener, TaskListener {

	/**
	 * Pixels of left margin per indent level; for example, level 3 gives a 30 pixel margin.
	 */
	protected static final int INDENT_WIDTH = 10;

	private final ScrolledComposite scrollPane;
	protected final Composite contentComposite;
	protected Button closeOperatorButton;
	protected Button reopenOperatorButton;

	protected final Composite queryComposite;
	protected final Composite projectionComposite;
	protected final Composite sortComposite;

	/**
	 * Current placeholder row of each section; it is replaced, not reused, whenever an item is
	 * added there.
	 */
	protected Composite queryRow = null;
	protected Composite projectionRow = null;
	protected Composite sortRow = null;

	/**
	 * Centered text labels of the placeholders; setActive rewrites their text.
	 */
	protected Label queryLabel = null;
	protected Label projectionLabel = null;
	protected Label sortLabel = null;

	/**
	 * Button bar shown under the query placeholder; it is disposed and recreated along with it.
	 */
	protected Composite operatorBar = null;

	/**
	 * Raw lists in display order, cast on read: query items are IndentedPanel rows, projection
	 * items are ProjectionRow and sort items are SortRow.
	 */
	protected List queryItems = new ArrayList();
	protected List projectionItems = new ArrayList();
	protected List sortItems = new ArrayList();

	/**
	 * Include state given to new projection rows; it changes only when an include change is
	 * propagated.
	 */
	protected boolean includeFlag = true;
	/**
	 * Indent level at which the next query item is created; the outdent button never takes it
	 * below zero.
	 */
	protected int indentDepth = 0;

	/**
	 * Builds, top to bottom: the title toolbar, the scrolled content with the Query, Projection
	 * and Sort headers and sections, and the footer buttons. Creation order matters because the
	 * grid layouts place children in the order they were created.
	 */
	public QueryBuilderPanel(Composite parent, PanelHost host) {
		super(parent, host);

		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginRight = 0;
		layout.marginLeft = 0;
		layout.marginHeight = 0;
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.verticalSpacing = 0;
		setLayout(layout);

		Composite toolbar = new Composite(this, SWT.NONE);
		toolbar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		layout = new GridLayout(2, false);
		layout.marginRight = 0;
		layout.marginLeft = 0;
		layout.marginWidth = 3;
		layout.marginHeight = 0;
		layout.marginBottom = 0;
		layout.marginTop = 0;
		toolbar.setLayout(layout);
		toolbar.setBackground(getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT));

		Label hideLabel = PopupHelper.createColorLabel(toolbar, toolbar.getBackground());
		hideLabel.setBackground(toolbar.getBackground());
		hideLabel.setImage(ImageCache.getImage("/t3/utils/fc/16x16/bullet_right_tz.png"));
		hideLabel.setToolTipText("Hides the search pane");
		hideLabel.setAlignment(SWT.CENTER);
		hideLabel.addMouseListener(new LabelClickListener(this, hideLabel, host));

		Label titleLabel = new Label(toolbar, SWT.NONE);
		titleLabel.setAlignment(SWT.CENTER);
		titleLabel.setText("Query Builder");
		titleLabel.setBackground(toolbar.getBackground());
		titleLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// The pane has only a vertical bar; the content width is set by hand in updateLayout.
		scrollPane = new ScrolledComposite(this, SWT.V_SCROLL);
		scrollPane.setLayout(GridLayoutFactory.fillDefaults().spacing(0, 0).create());
		scrollPane.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		scrollPane.setAlwaysShowScrollBars(true);

		contentComposite = new Composite(scrollPane, SWT.NONE);
		contentComposite.setLayout(GridLayoutFactory.fillDefaults().spacing(0, 0).create());
		contentComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		scrollPane.setContent(contentComposite);

		// Resizing the pane re-runs updateLayout so the content tracks the new width.
		scrollPane.addControlListener(new PanelResizeListener(this));

		Label queryHeader = new Label(contentComposite, SWT.NONE);
		queryHeader.setAlignment(SWT.CENTER);
		queryHeader.setText("Query");
		// Header shades are derived from the toolbar color with a saturation factor that depends
		// on the platform.
		queryHeader.setBackground(Colors.scaleSaturation(toolbar.getBackground(), OperatingSystem.isMac() ? 0.275f : 0.4f));
		queryHeader.setLayoutData(GridDataFactory
				.fillDefaults()
				.grab(true, false)
				.indent(0, OperatingSystem.isMac() ? 3 : 5)
				.create());

		queryComposite = new Composite(contentComposite, SWT.NONE);
		queryComposite.setLayout(GridLayoutFactory
				.fillDefaults()
				.margins(3, 3)
				.spacing(0, OperatingSystem.isMac() ? 0 : 1)
				.create());
		queryComposite.setLayoutData(GridDataFactory
				.fillDefaults()
				.grab(true, false)
				.create());
		queryComposite.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));

		// The placeholder is created first and the operator bar second, so the bar sits below it;
		// every later rebuild keeps this order.
		Tuple c = createRootRow(queryComposite);
		queryRow = (Composite) c.first;
		queryLabel = (Label) c.second;
		operatorBar = createOperatorBar(queryComposite);
		// Lays out once the query section exists.
		onSearch();

		Label projectionHeader = new Label(contentComposite, SWT.NONE);
		projectionHeader.setAlignment(SWT.CENTER);
		projectionHeader.setText("Projection");
		projectionHeader.setBackground(Colors.scaleSaturation(toolbar.getBackground(), OperatingSystem.isMac() ? 0.275f : 0.4f));
		projectionHeader.setLayoutData(GridDataFactory
				.fillDefaults()
				.align(SWT.FILL, SWT.CENTER)
				.grab(true, false)
				.indent(0, 6)
				.create());

		projectionComposite = new Composite(contentComposite, SWT.NONE);
		projectionComposite.setLayout(GridLayoutFactory
				.fillDefaults()
				.margins(3, 3)
				.spacing(0, OperatingSystem.isMac() ? 0 : 1)
				.create());
		projectionComposite.setLayoutData(GridDataFactory
				.fillDefaults()
				.grab(true, false)
				.create());

		c = createRootRow(projectionComposite);
		projectionRow = (Composite) c.first;
		projectionLabel = (Label) c.second;

		Label sortHeader = new Label(contentComposite, SWT.NONE);
		sortHeader.setAlignment(SWT.CENTER);
		sortHeader.setText("Sort");
		sortHeader.setBackground(Colors.scaleSaturation(toolbar.getBackground(), OperatingSystem.isMac() ? 0.275f : 0.4f));
		sortHeader.setLayoutData(GridDataFactory
				.fillDefaults()
				.align(SWT.FILL, SWT.CENTER)
				.grab(true, false)
				.indent(0, 8)
				.create());

		sortComposite = new Composite(contentComposite, SWT.NONE);
		sortComposite.setLayout(GridLayoutFactory
				.fillDefaults()
				.margins(3, 3)
				.spacing(0, 1)
				.create());
		sortComposite.setLayoutData(GridDataFactory
				.fillDefaults()
				.grab(true, false)
				.create());

		c = createRootRow(sortComposite);
		sortRow = (Composite) c.first;
		sortLabel = (Label) c.second;

		Composite footer = new Composite(this, SWT.NONE);
		layout = new GridLayout(4, false);
		layout.marginHeight = 0;
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.marginRight = 0;
		layout.marginLeft = 0;
		layout.horizontalSpacing = 5;
		footer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		footer.setLayout(layout);

		// This empty label takes the spare width of the four columns, which pushes the three
		// buttons to the right edge.
		new Label(footer, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Button clearButton = new Button(footer, SWT.PUSH);
		clearButton.setText("Clear");
		clearButton.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, false, false));
		clearButton.addSelectionListener(new ClearListener(this));

		Button applyButton = new Button(footer, SWT.PUSH);
		applyButton.setText("Apply");
		applyButton.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, false, false));
		applyButton.addSelectionListener(new ApplyListener3(this));

		Button runButton = new Button(footer, SWT.PUSH);
		runButton.setText("Run");
		runButton.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, false, false));
		runButton.addSelectionListener(new RunListener(this));
	}

	/**
	 * Returns the level the item after the last query item may take. An empty list gives 0. A
	 * logical operator as last item gives its level plus one; any other item gives its own level.
	 * Example: an operator at level 1 gives 2, a field at level 1 gives 1.
	 */
	final int getNextIndentLevel() {
		if (queryItems.size() == 0)
			return 0;
		IndentedPanel row = (IndentedPanel) queryItems.get(queryItems.size() - 1);
		if (row instanceof LogicalOperatorRow)
			return row.getIndentLevel() + 1;
		else
			return row.getIndentLevel();
	}

	/**
	 * Creates the four-button bar in the query section. It stores the two indent buttons in
	 * fields, so each recreation replaces the earlier references.
	 */
	private Composite createOperatorBar(Composite parent) {
		Composite bar = new Composite(parent, SWT.BORDER);
		bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout layout = new GridLayout(4, false);
		layout.marginRight = 0;
		layout.marginLeft = 0;
		layout.marginWidth = 3;
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.marginHeight = 3;
		bar.setLayout(layout);

		closeOperatorButton = new Button(bar, SWT.PUSH);
		closeOperatorButton.setText("\u21E4");
		closeOperatorButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		closeOperatorButton.setToolTipText("Close the logical operator at this level");
		closeOperatorButton.addSelectionListener(new OutdentListener(this));

		reopenOperatorButton = new Button(bar, SWT.PUSH);
		reopenOperatorButton.setText("\u21E5");
		reopenOperatorButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		reopenOperatorButton.setToolTipText("Reopen the corresponding logical operator");
		reopenOperatorButton.addSelectionListener(new IndentListener(this));
		// Reopen is allowed only while the current depth is below the level the last item permits.
		reopenOperatorButton.setEnabled(indentDepth < getNextIndentLevel());

		Button orButton = new Button(bar, SWT.PUSH);
		orButton.setText("$or");
		orButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		orButton.setToolTipText("Insert an $or operator");
		orButton.addSelectionListener(new InsertOrListener(this));

		Button andButton = new Button(bar, SWT.PUSH);
		andButton.setText("$and");
		andButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		andButton.setToolTipText("Insert an $and operator");
		andButton.addSelectionListener(new InsertAndListener(this));

		return bar;
	}

	/**
	 * Appends a logical operator row at the current depth and opens one level inside it. For
	 * example, at depth 0 the operator goes at level 0 and the new placeholder gets a 10 pixel
	 * margin. The old bar and placeholder are disposed first so that the operator row is created
	 * before their replacements and shows above them.
	 */
	final void addLogicalGroup(boolean and) {
		operatorBar.dispose();
		queryRow.dispose();
		queryItems.add(new LogicalOperatorRow(queryComposite, this, and, indentDepth));
		++indentDepth;
		Tuple c = createRow(queryComposite, indentDepth);
		queryRow = (Composite) c.first;
		queryLabel = (Label) c.second;
		operatorBar = createOperatorBar(queryComposite);

		onSearch();
		updateQueryText();
	}

	@Override
	public void setActive(boolean active) {
		// Keeps the placeholder wording in step with the active state. The labels are checked
		// first because placeholders are disposed and recreated.
		super.setActive(active);
		if (queryLabel != null && !queryLabel.isDisposed())
			queryLabel.setText(getPlaceholderText());
		if (projectionLabel != null && !projectionLabel.isDisposed())
			projectionLabel.setText(getPlaceholderText());
		if (sortLabel != null && !sortLabel.isDisposed())
			sortLabel.setText(getPlaceholderText());
	}

	private Tuple createRootRow(Composite parent) {
		return createRow(parent, 0);
	}

	/**
	 * Builds a placeholder row: an outer composite with a left margin of indent times INDENT_WIDTH
	 * and a 25 pixel height hint. Inside is a bordered three-column header whose center label
	 * shows the hint text. The side labels grow to center that text and are recolored during
	 * drags. Returns the row and the center label as a Tuple.
	 */
	private Tuple createRow(Composite parent, int indent) {
		Composite row = new Composite(parent, SWT.NONE);
		row.setLayout(GridLayoutFactory
				.fillDefaults()
				.extendedMargins(indent * INDENT_WIDTH, 0, 0, 0)
				.spacing(0, 0)
				.numColumns(1)
				.create());
		row.setLayoutData(GridDataFactory
				.fillDefaults()
				.grab(true, false)
				.hint(-1, 25)
				.create());
		row.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		Composite header = new Composite(row, SWT.BORDER);
		header.setLayout(GridLayoutFactory
				.swtDefaults()
				.numColumns(3)
				.create());
		header.setLayoutData(GridDataFactory
				.fillDefaults()
				.grab(true, false)
				.create());
		header.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		Label leftLabel = new Label(header, SWT.NONE);
		leftLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		leftLabel.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		Label textLabel = new Label(header, SWT.CENTER);
		textLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textLabel.setText(getPlaceholderText());
		textLabel.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		// The listener keeps the section composite, which later decides what kind of item a
		// double-click adds.
		textLabel.addMouseListener(new DoubleClickAddListener(this, parent));
		Label rightLabel = new Label(header, SWT.NONE);
		rightLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		rightLabel.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		// Only plain text can be dropped; TextDropListener has the owner turn the dropped string
		// into a node.
		DropTarget target = new DropTarget(header, DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_DEFAULT);
		TextTransfer transfer = TextTransfer.getInstance();
		target.setTransfer(new Transfer[] {transfer});
		target.addDropListener(new TextDropListener(this, transfer, header, leftLabel, textLabel, rightLabel, parent));
		return new Tuple(row, textLabel);
	}

	private String getPlaceholderText() {
		if (active)
			return "Drag field here or double-click to add field";
		else
			return "Double-click to add field";
	}

	/**
	 * Adds a query condition row for node at the current depth. A null node is ignored, and a
	 * DocumentNode is replaced by its child node. A true and flag puts focus on the field, false
	 * on the value; a double-click passes true and a drop passes false.
	 */
	void addField(BsonNode node, boolean and) {
		if (node == null)
			return;
		if (node instanceof DocumentNode)
			node = ((DocumentNode) node).getChildNode();
		// Disposing before the editor is created keeps the new placeholder and bar after the new
		// row.
		operatorBar.dispose();
		queryRow.dispose();
		FilterConditionEditor editor = new FilterConditionEditor(queryComposite, this,
				node, owner.getSettings(), owner.getResults(), indentDepth);
		queryItems.add(editor);
		if (and)
			editor.focusField();
		else
			editor.focusValue();
		Tuple c = createRow(queryComposite, indentDepth);
		queryRow = (Composite) c.first;
		queryLabel = (Label) c.second;
		operatorBar = createOperatorBar(queryComposite);

		onSearch();
		updateQueryText();
	}

	@Override
	public PanelHost getFilterModel() {
		return owner;
	}

	final void updateLayout() {
		// Lays out the parent first so getSize is current. It then sizes the scrolled content to
		// its preferred height and to the panel width minus 2, minus the vertical bar width when
		// that bar is shown outside macOS. Example: a width of 300 with a 15 pixel bar gives 283.
		int scrollBarWidth = 0;
		if (!OperatingSystem.isMac() && scrollPane.getVerticalBar().isVisible())
			scrollBarWidth = scrollPane.getVerticalBar().getSize().x;
		getParent().layout(true, true);
		int width = getSize().x;
		contentComposite.setSize(width - 2 - scrollBarWidth, contentComposite.computeSize(-1, -1).y);
		contentComposite.layout(true, true);
	}

	/**
	 * Uses the same replace-and-recreate order as addField, but projection rows always start at
	 * the root indent and take includeFlag; no operator bar is involved.
	 */
	final void addProjection(BsonNode node) {
		if (node == null)
			return;
		if (node instanceof DocumentNode)
			node = ((DocumentNode) node).getChildNode();
		projectionRow.dispose();
		ProjectionRow row = new ProjectionRow(projectionComposite, this, node.getPath(), includeFlag);
		row.focus();
		projectionItems.add(row);
		Tuple c = createRootRow(projectionComposite);
		projectionRow = (Composite) c.first;
		projectionLabel = (Label) c.second;
		updateLayout();
		updateProjectionText();
	}

	final void addSort(BsonNode node) {
		if (node == null)
			return;
		if (node instanceof DocumentNode)
			node = ((DocumentNode) node).getChildNode();
		sortRow.dispose();
		// New sort rows are created with true as their last argument.
		SortRow row = new SortRow(sortComposite, this, node.getPath(), true);
		row.focus();
		sortItems.add(row);
		Tuple c = createRootRow(sortComposite);
		sortRow = (Composite) c.first;
		sortLabel = (Label) c.second;
		updateLayout();
		updateSortText();
	}

	/**
	 * Renders the query items as text between braces and sends it through owner.showMessage. A
	 * comma separates items unless the level rises, so the first item inside an operator follows
	 * its title directly. When the level falls, one closing bracket is written, plus a brace if
	 * the previous level was above 1, and the open-operator count drops by one. An empty list
	 * gives {} instead of {  }.
	 */
	protected void updateQueryText() {
		StringBuilder builder = new StringBuilder();
		builder.append("{ ");
		int previousLevel = 0;
		int operatorCount = 0;
		// Example: levels 0, 0 (an operator), 1 and 1 put commas before the second and fourth
		// items only, and leave one operator to close after the loop.
		for (int i = 0, max = queryItems.size(); i < max; ++i) {
			IndentedPanel row = (IndentedPanel) queryItems.get(i);
			if (row instanceof LogicalOperatorRow)
				++operatorCount;
			if (i > 0) {
				if (row.getIndentLevel() < previousLevel) {
					builder.append(" ]");
					if (previousLevel > 1)
						builder.append(" }");
					--operatorCount;
				}
				if (row.getIndentLevel() <= previousLevel)
					builder.append(", ");
			}
			builder.append(row.getTitle());
			previousLevel = row.getIndentLevel();
		}
		// close the brackets of operators that are still open
		for (int i = operatorCount - 1; i >= 0; --i) {
			// Each operator still open gets a bracket, and every one except the final one written
			// also gets a brace.
			builder.append(" ]");
			if (i > 0)
				builder.append(" }");
		}
		builder.append(" }");
		String s = builder.toString();
		if (s.equals("{  }"))
			s = "{}";
		owner.showMessage(s);
	}

	/**
	 * Joins each row's projection JSON with commas inside braces and shows it through showStatus2.
	 * It sets the owner busy only when at least one row exists.
	 */
	protected void updateProjectionText() {
		boolean hasItems = false;
		StringBuilder builder = new StringBuilder();
		builder.append('{');
		for (int i = 0, max = projectionItems.size(); i < max; ++i) {
			if (i > 0)
				builder.append(", ");
			else
				hasItems = true;
			builder.append(((ProjectionRow) projectionItems.get(i)).toProjectionJson());
		}
		builder.append('}');
		owner.showStatus2(builder.toString());
		if (hasItems)
			owner.setBusy(true);
	}

	/**
	 * Works like the projection text, but is built from SortRow JSON and shown through showError.
	 */
	protected void updateSortText() {
		boolean hasItems = false;
		StringBuilder builder = new StringBuilder();
		builder.append('{');
		for (int i = 0, max = sortItems.size(); i < max; ++i) {
			if (i > 0)
				builder.append(", ");
			else
				hasItems = true;
			builder.append(((SortRow) sortItems.get(i)).toSortJson());
		}
		builder.append('}');
		owner.showError(builder.toString());
		if (hasItems)
			owner.setBusy(true);
	}

	final void clear() {
		clear(true);
	}

	@Override
	public void clear(boolean refresh) {
		indentDepth = 0;
		for (Iterator iter = queryItems.iterator(); iter.hasNext();) {
			IndentedPanel row = (IndentedPanel) iter.next();
			row.dispose();
		}
		queryItems.clear();
		operatorBar.dispose();
		queryRow.dispose();
		Tuple c = createRow(queryComposite, indentDepth);
		queryRow = (Composite) c.first;
		queryLabel = (Label) c.second;
		operatorBar = createOperatorBar(queryComposite);
		onSearch();
		for (Iterator iter = projectionItems.iterator(); iter.hasNext();) {
			ProjectionRow item = (ProjectionRow) iter.next();
			item.dispose();
		}
		projectionItems.clear();
		for (Iterator iter = sortItems.iterator(); iter.hasNext();) {
			SortRow row = (SortRow) iter.next();
			row.dispose();
		}
		sortItems.clear();
		contentComposite.layout(true, true);
		if (refresh) {
			updateQueryText();
			updateProjectionText();
			updateSortText();
		}
	}

	@Override
	public void onFilterChanged() {
		updateQueryText();
	}

	@Override
	public void clearFilter() {
		updateQueryText();
		updateProjectionText();
		updateSortText();
		owner.clearResults();
	}

	@Override
	public void addRow(IndentedPanel row) {
		int indexOf = queryItems.indexOf(row);
		if (indexOf < 0)
			return;
		int indentLevel = row.getIndentLevel();
		row.dispose();
		if (row instanceof LogicalOperatorRow) {
			queryItems.remove(indexOf);
			while (indexOf < queryItems.size()) {
				IndentedPanel next = (IndentedPanel) queryItems.get(indexOf);
				if (next.getIndentLevel() <= indentLevel)
					break;
				next.dispose();
				queryItems.remove(indexOf);
			}
			indentDepth = getNextIndentLevel();
			((GridLayout) queryRow.getLayout()).marginLeft = indentDepth * INDENT_WIDTH;
		} else {
			queryItems.remove(indexOf);
		}
		onSearch();
		updateQueryText();
	}

	@Override
	public void onSearch() {
		updateLayout();
	}

	@Override
	public void onRowRemoved(ProjectionRow row) {
		projectionItems.remove(row);
		updateLayout();
		updateProjectionText();
	}

	@Override
	public void onTextChanged(ProjectionRow row) {
		updateProjectionText();
	}

	@Override
	public void onIncludeChanged(ProjectionRow row, boolean included, boolean propagate) {
		if (propagate) {
			this.includeFlag = included;
			for (Iterator iter = projectionItems.iterator(); iter.hasNext();) {
				ProjectionRow item = (ProjectionRow) iter.next();
				item.setIncluded(included);
			}
		}
		updateProjectionText();
	}

	@Override
	public void onAdded(SortRow row) {
		sortItems.remove(row);
		updateLayout();
		updateSortText();
	}

	@Override
	public void onRemoved(SortRow row) {
		updateSortText();
	}

}
