/*
 * Builds an indented filter row holding an $and/$or drop-down, a filler label and a remove icon in
 * a three-column grid, and renders its opening JSON text as the title. A change of operator
 * reaches the callbacks' onFilterChanged through LogicalOperatorSelectionListener. A release on
 * the icon reaches callback.addRow through LogicalOperatorMouseListener.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LogicalOperatorRow extends IndentedPanel {

	protected Combo operatorCombo;

	public LogicalOperatorRow(Composite parent, FilterEditorCallbacks callback, boolean and, int indent) {
		super(parent, callback, indent);

		// This local body hides the inherited field; this.body is the panel's area, and the new
		// composite goes inside it.
		Composite body = new Composite(this.body, SWT.NONE);
		body.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginRight = 0;
		layout.marginLeft = 0;
		layout.marginHeight = 0;
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.horizontalSpacing = 10;
		body.setLayout(layout);

		operatorCombo = new Combo(body, SWT.DROP_DOWN | SWT.READ_ONLY);
		operatorCombo.add("$and");
		operatorCombo.add("$or");
		operatorCombo.addSelectionListener(new LogicalOperatorSelectionListener(this, callback));
		if (and) {
			operatorCombo.setText("$and");
		} else {
			operatorCombo.setText("$or");
		}

		// This empty label takes the spare width, which pushes the remove icon to the right edge.
		Label expander = new Label(body, SWT.NONE);
		expander.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));

		Label remove = PopupHelper.createPlainLabel(body);
		remove.setImage(ImageCache.getImage("/t3/utils/fc/16x16/bullet_delete.png"));
		remove.setLayoutData(new GridData(SWT.RIGHT, GridData.CENTER, false, false));
		remove.addMouseListener(new LogicalOperatorMouseListener(this, remove, callback));
	}

	/**
	 * Returns only the opening of the clause. At indent 1 with $or selected it gives "{ $or: [ ",
	 * and at indent 0 with $and it gives "$and: [ " without the brace.
	 */
	@Override
	public String getTitle() {
		StringBuilder builder = new StringBuilder();
		if (indentLevel > 0) {
			builder.append("{ ");
		}
		builder.append(operatorCombo.getText());
		builder.append(": [ ");
		return builder.toString();
	}


}
