/*
 * Builds one projection entry: a field-name text box, an include/exclude drop-down and a remove
 * icon in a three-column grid, and the box also accepts dragged text. Each edit, combo change or
 * icon release goes to the ProjectionRowListener through its own listener class. toProjectionJson
 * turns the current state into a single JSON member.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ProjectionRow extends Composite {

	protected final Text textField;
	protected final Combo includeCombo;

	/**
	 * Item order matters: index 0 is include and index 1 is exclude, and both setIncluded and
	 * toProjectionJson depend on those indexes.
	 */
	protected static final String INCLUDE = "include";
	protected static final String EXCLUDE = "exclude";

	public ProjectionRow(Composite parent, ProjectionRowListener callback, String text, boolean include) {
		super(parent, SWT.NONE);
		setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		GridLayout layout = new GridLayout(3, false);
		layout.marginRight = 0;
		layout.marginLeft = 0;
		layout.marginWidth = 5;
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.marginHeight = 0;
		setLayout(layout);

		textField = new Text(this, SWT.BORDER);
		textField.setText(text);
		textField.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
		// The modify listener is added after setText, so the starting text does not reach
		// onTextChanged.
		textField.addModifyListener(new ProjectionRowTextListener(this, callback));

		includeCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		includeCombo.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, false, false));
		includeCombo.add(INCLUDE);
		includeCombo.add(EXCLUDE);
		// Both the index and the shown text are set, so getSelectionIndex and the visible label
		// agree.
		if (include) {
			includeCombo.select(0);
			includeCombo.setText(INCLUDE);
		} else {
			includeCombo.select(1);
			includeCombo.setText(EXCLUDE);
		}
		includeCombo.addSelectionListener(new ProjectionRowSelectionListener(this, callback));

		Label remove = PopupHelper.createPlainLabel(this);
		remove.setImage(ImageCache.getImage("/t3/utils/fc/16x16/bullet_delete.png"));
		remove.setLayoutData(new GridData(SWT.RIGHT, GridData.CENTER, false, false));
		remove.addMouseListener(new ProjectionRowMouseListener(this, remove, callback));
		installDropTarget();
	}

	/**
	 * The starting background is read before any drag, so the drop listener can restore it on
	 * dragLeave. Only plain text transfers are accepted.
	 */
	protected void installDropTarget() {

		Color normalColor = textField.getBackground();
		DropTarget target = new DropTarget(textField, DND.DROP_COPY | DND.DROP_DEFAULT | DND.DROP_MOVE);

		TextTransfer textTransfer = TextTransfer.getInstance();
		Transfer[] types = new Transfer[] {textTransfer};
		target.setTransfer(types);

		target.addDropListener(new ProjectionRowDropListener(this, textTransfer, normalColor));

	}

	public void focus() {
		textField.setFocus();
	}

	/**
	 * A request to include is dropped when the trimmed text is "_id", and the combo keeps its
	 * current choice. Excluding always applies.
	 */
	public void setIncluded(boolean include) {
		if (include && textField.getText().trim().equals("_id")) {
			return;
		}
		if (include) {
			includeCombo.select(0);
			includeCombo.setText(INCLUDE);
		} else {
			includeCombo.select(1);
			includeCombo.setText(EXCLUDE);
		}
	}

	/**
	 * Builds, for example, "age": 1 for include or "age": 0 for exclude. The field text is
	 * inserted exactly as typed, without trimming.
	 */
	public String toProjectionJson() {
		StringBuilder json = new StringBuilder();
		json.append('"');
		json.append(textField.getText());
		json.append("\": ");
		if (includeCombo.getSelectionIndex() == 0) {
			json.append('1');
		} else {
			json.append('0');
		}
		return json.toString();
	}

}
