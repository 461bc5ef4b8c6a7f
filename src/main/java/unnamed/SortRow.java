/*
 * Builds one sort entry with the same layout as a projection row: a field-name text box, an
 * ascending/descending drop-down and a remove icon, and the box accepts dragged text. Each widget
 * reports to a TaskListener through its own listener class. toSortJson renders the row as one sort
 * member.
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

public class SortRow extends Composite {

	protected final Text textField;
	protected final Combo orderCombo;

	/**
	 * Index 0 is ascending and index 1 is descending; toSortJson maps index 0 to 1 and any other
	 * selection to -1.
	 */
	protected static final String ASCENDING = "ascending";
	protected static final String DESCENDING = "descending";

	public SortRow(Composite parent, TaskListener callback, String text, boolean ascending) {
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
		// The modify listener is added after setText, so the starting text is not reported to the
		// callback.
		textField.addModifyListener(new SortRowTextListener(this, callback));

		orderCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		orderCombo.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, false, false));
		orderCombo.add(ASCENDING);
		orderCombo.add(DESCENDING);
		if (ascending) {
			orderCombo.select(0);
			orderCombo.setText(ASCENDING);
		} else {
			orderCombo.select(1);
			orderCombo.setText(DESCENDING);
		}
		orderCombo.addSelectionListener(new SortRowSelectionListener(this, callback));

		Label remove = PopupHelper.createPlainLabel(this);
		remove.setImage(ImageCache.getImage("/t3/utils/fc/16x16/bullet_delete.png"));
		remove.setLayoutData(new GridData(SWT.RIGHT, GridData.CENTER, false, false));
		remove.addMouseListener(new SortRowMouseListener(this, remove, callback));
		installDropTarget();
	}

	/**
	 * The background is read before any drag, so SortRowDropListener can put it back on dragLeave.
	 */
	protected void installDropTarget() {

		Color normalColor = textField.getBackground();
		DropTarget target = new DropTarget(textField, DND.DROP_COPY | DND.DROP_DEFAULT | DND.DROP_MOVE);

		TextTransfer textTransfer = TextTransfer.getInstance();
		Transfer[] types = new Transfer[] {textTransfer};
		target.setTransfer(types);

		target.addDropListener(new SortRowDropListener(this, textTransfer, normalColor));

	}

	public void focus() {
		textField.setFocus();
	}

	/**
	 * For example, field "name" with descending selected gives "name": -1. The text is used
	 * exactly as typed, spaces included.
	 */
	public String toSortJson() {
		StringBuilder json = new StringBuilder();
		json.append('"');
		json.append(textField.getText());
		json.append("\": ");
		if (orderCombo.getSelectionIndex() == 0) {
			json.append('1');
		} else {
			json.append("-1");
		}
		return json.toString();
	}

}
