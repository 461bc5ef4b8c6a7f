/*
 * Shows a horizontal breadcrumb trail of clickable segments on an SWT composite. Names and images
 * sit in two parallel lists. push and pop change both lists and then call show. show disposes
 * every earlier segment and separator and rebuilds the whole row from the lists. setNameAt changes
 * only the list, so the new text appears after the next show.
 */
package unnamed;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class BreadcrumbBar extends Composite {
	/**
	 * Segment rows from the last show call, disposed and rebuilt on every show.
	 */
	protected ArrayList segmentItems = new ArrayList();
	protected BreadcrumbListener listener;
	/**
	 * The ">" labels from the last show call, one fewer than the segments.
	 */
	protected ArrayList separators = new ArrayList();
	/**
	 * Parallel to images: index i of each list describes the same segment, and push and pop keep
	 * them equal in length.
	 */
	protected ArrayList names = new ArrayList();
	protected ArrayList images = new ArrayList();

	/**
	 * An index past the end is ignored, and the new text is drawn only on the next show.
	 */
	public void setNameAt(int index, String text) {
		if (names.size() > index) {
			names.set(index, text);
		}
	}

	/**
	 * Disposes the widgets of the previous build first, so that rebuilding never leaves duplicate
	 * segments or separators.
	 */
	public void show() {
		for (ClickableLabelRow item : (ArrayList<ClickableLabelRow>) segmentItems) {
			item.container.dispose();
		}
		segmentItems.clear();
		for (Label separator : (ArrayList<Label>) separators) {
			separator.dispose();
		}
		separators.clear();
		// Two columns per name, although with n names only 2n-1 cells are filled. For example, 3
		// names give 6 columns: 3 segments and 2 separators.
		GridLayout gridLayout = new GridLayout(names.size() * 2, false);
		gridLayout.marginTop = 0;
		gridLayout.marginBottom = 5;
		gridLayout.marginLeft = 5;
		gridLayout.marginRight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		this.setLayout(gridLayout);
		int namesSize = this.names.size();
		for (int i = 0; i < namesSize; i++) {
			String name = (String) this.names.get(i);
			Image image = (Image) this.images.get(i);
			ClickableLabelRow label = new ClickableLabelRow(this, i, name, image);
			this.segmentItems.add(label);
			GridData labelData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			label.container.setLayoutData(labelData);
			// A separator follows every segment except the last.
			if (i + 1 < namesSize) {
				Label separator = new Label(this, SWT.NONE);
				separator.setText(">");
				GridData separatorData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
				separator.setLayoutData(separatorData);
				separators.add(separator);
			}
		}
		this.layout(true);
	}

	public void push(String name, Image image) {
		names.add(name);
		images.add(image);
		show();
	}

	/**
	 * Returns null on an empty trail without rebuilding. Otherwise it removes the last image and
	 * name together, so the lists stay aligned.
	 */
	public String pop() {
		if (names.size() == 0) {
			return null;
		}
		images.remove(images.size() - 1);
		String name = (String) names.remove(names.size() - 1);
		show();
		return name;
	}

	/**
	 * Stores the listener. The composite has no style bits and gets its layout on the first show.
	 */
	public BreadcrumbBar(Composite parent, BreadcrumbListener listener) {
		super(parent, SWT.NONE);
		this.listener = listener;
	}
}
