/*
 * Builds one clickable item of a BreadcrumbBar: a borderless composite holding an optional image
 * and a bold text label. The attached listeners share this row's state. MousePositionTracker
 * writes mouseX and mouseY, and RowClickListener reads them on release before reporting the index
 * and text to the bar's listener.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ClickableLabelRow {
	Composite container;
	String text;
	int index;
	/**
	 * The last pointer position relative to the label is written on every move; both values start
	 * at 0, which counts as inside the label.
	 */
	int mouseX = 0;
	int mouseY = 0;

	ClickableLabelRow(final BreadcrumbBar parent,
			final int index, final String text, final Image image) {
		this.text = text;
		this.index = index;
		this.container = new Composite(parent, SWT.NONE);
		final GridLayout layout = new GridLayout();
		// Two columns are used only when an image precedes the text, so the text label always sits
		// in the last column.
		layout.numColumns = ((image == null) ? 1 : 2);
		layout.makeColumnsEqualWidth = false;
		layout.marginHeight = 0;
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.marginWidth = 0;
		layout.marginRight = 0;
		layout.marginLeft = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 1;
		this.container.setLayout(layout);
		if (image != null) {
			final Label imageLabel = new Label(this.container, SWT.NONE);
			imageLabel.setImage(image);
			imageLabel.setLayoutData(new GridData(
					16777216, 1024, false, false, 1, 1));
		}
		final Label label = new Label(this.container, SWT.NONE);
		label.setText(text);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				true, false, 1, 1));
		label.addMouseTrackListener(
				new HoverHighlightListener(
						this, label));
		label.addMouseMoveListener(new MousePositionTracker(
				this));
		label.addMouseListener(
				new RowClickListener(this,
						label, parent, index, text));
		// Render the label text in bold
		final FontData[] fd = label.getFont().getFontData();
		for (int i = 0; i < fd.length; ++i) {
			fd[i].setStyle(1);
		}
		// The row owns this font, and FontDisposeListener frees it when the container is disposed.
		final Font f = new Font(label.getDisplay(), fd);
		label.setFont(f);
		this.container
				.addDisposeListener(new FontDisposeListener(
						this, f));
	}
}
