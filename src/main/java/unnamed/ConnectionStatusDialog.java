/*
 * A modal dialog that reports the outcome of a series of connection operations. Callers queue
 * results with addResult before the dialog is opened. createDialogArea then builds a two-column
 * table of operation and OK or Failed status, and gathers every non-empty error message into a
 * read-only text box below it. Results added after the area is built are not shown.
 */
package unnamed;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class ConnectionStatusDialog extends BaseDialog {
	
	private Table resultTable;
	protected Text errorText;
	/**
	 * Pending results in insertion order, read once, when the dialog area is created.
	 */
	private ArrayList results = new ArrayList(5);
	
	protected ConnectionStatusDialog(final Shell parent) {
		super(parent);
		setBlockOnOpen(true);
		setShellStyle(
			SWT.CLOSE | SWT.TITLE | SWT.RESIZE | SWT.APPLICATION_MODAL);
		setTitle2("Connection Status");
	}
	
	@Override
	protected Control createDialogArea(final Composite parent) {
		Composite inner = (Composite) super.createDialogArea(parent);
		GridData cd = new GridData(GridData.FILL_BOTH);
		cd.widthHint = 400;
		inner.setLayoutData(cd);
		GridLayout gl = new GridLayout(1, false);
		gl.marginHeight = 10;
		gl.marginWidth = 10;
		gl.horizontalSpacing = 10;
		gl.verticalSpacing = 10;
		inner.setLayout(gl);
		
		Composite tableComposite = new Composite(inner, SWT.NONE);
		tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		resultTable = new Table(tableComposite, SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		resultTable.setHeaderVisible(true);
		resultTable.setLinesVisible(true);
		
		TableColumn column1 = new TableColumn(resultTable, SWT.NULL);
		column1.setText("Operation");
		TableColumn column2 = new TableColumn(resultTable, SWT.NULL);
		column2.setText("Status");
		// The columns share the width by weight, 80 to 20, so the operation column keeps four
		// fifths of the table width as the dialog resizes.
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		tableComposite.setLayout(tableColumnLayout);
		tableColumnLayout.setColumnData(column1, new ColumnWeightData(80));
		tableColumnLayout.setColumnData(column2, new ColumnWeightData(20));
		
		if (OperatingSystem.isMac()) {
			// on Mac the table is packed and laid out again once the dialog is shown
			resultTable.pack();
			resultTable.getParent().redraw();
			resultTable.getDisplay().asyncExec(() -> resultTable.getParent().layout(true, true));
		}
		
		errorText = new Text(inner, SWT.BORDER | SWT.WRAP | SWT.MULTI);
		errorText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		errorText.setEditable(false);
		
		for (Object resultObject : results) {
			OperationResult result = (OperationResult) resultObject;
			TableItem item = new TableItem(resultTable, SWT.NONE);
			item.setText(0, result.getOperation());
			if (result.isSuccess()) {
				// Only successful rows get a colored status; failed rows keep the default color.
				item.setForeground(1, getShell().getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
				item.setText(1, "OK");
			} else {
				item.setText(1, "Failed");
			}
			// Each new message goes above the earlier ones, so the box lists errors newest first:
			// messages A then B give B, a line break, then A.
			if (result.getErrorMessage() != null && !result.getErrorMessage().isEmpty()) {
				String oldText = errorText.getText();
				String newText = String
					.format("%s%s", result.getErrorMessage(),
						(oldText.length() > 0) ? String.format("%n%s", oldText) : "");
				errorText.setText(newText);
			}
		}
		return inner;
	}
	
	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		// The single OK button is also the default button, so it is the only button-bar way to
		// close the dialog.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
	
	public void addResult(final String operation, final boolean success, final String errorMessage) {
		results.add(new OperationResult(this, operation, success, errorMessage));
	}
}
