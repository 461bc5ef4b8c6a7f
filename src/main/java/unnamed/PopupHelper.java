/*
 * Builds small UI helpers: info-icon toolbar buttons that open a help popup, labels with hover and
 * press highlighting, an image swap on press, and a grid layout without margins. showPopupNear
 * creates the popup through createPopupShell, then tries four positions around the control and
 * keeps the first whose tested corner lies on the monitor holding the control. The popup's focus
 * listener hides it on focus loss and disposes it a second later, so callers must make it visible
 * and focus it.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class PopupHelper {
	/**
	 * Class-relative resource path of the information icon, read through the image cache;
	 * createHelpToolBarWithSize repeats the same literal instead of reading this field.
	 */
	public static String INFO_ICON_PATH = "/t3/utils/fi/16x16/information-3t.png"; //$NON-NLS-1$
	
	/**
	 * Adds a left-aligned flat toolbar with one info button, whose click opens a popup near the
	 * toolbar with the given width and a fixed starting height of 200.
	 */
	public static ToolBar createHelpToolBar(Composite parent, String message, int helpWidth) {
		ToolBar tb = new ToolBar(parent, SWT.FLAT);
		GridData tbData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		tb.setLayoutData(tbData);

		ToolItem ti = new ToolItem(tb, SWT.PUSH);
		ti.setImage(ImageCache.getImage(INFO_ICON_PATH));
		ti.addSelectionListener(new ToolBarPopupListener(parent, message, helpWidth, tb));
		return tb;
	}
	
	/**
	 * Same as createColorLabel with a null base color, so a hover exit restores the label's
	 * default background.
	 */
	public static Label createPlainLabel(Composite parent) {
		return createColorLabel(parent, null);
	}

	/**
	 * Attaches three listeners that share the label's data as state: a press marks "md", moving
	 * out while pressed marks "exited", and a release clears the mark only if it was not exited.
	 */
	public static Label createColorLabel(Composite parent, Color baseColor) {
		Label label = new Label(parent, SWT.NONE);
		label.addMouseTrackListener(new HoverColorListener(label, baseColor));
		label.addMouseListener(new LabelPressListener(label));
		label.addMouseMoveListener(new HoverExitListener(label, baseColor));
		label.setBackground(baseColor);
		return label;
	}

	/**
	 * Sets the released image first, so the label shows it before any press.
	 */
	public static void bindImageSwap(Label label, Image releaseImage, Image pressImage) {
		label.setImage(releaseImage);
		label.addMouseListener(new ImageSwapListener(label, pressImage, releaseImage));
	}

	/**
	 * The popup is created at the given location, but pack recomputes its size from the wrapped
	 * label, whose width hint is messageWidth. messageHeight is therefore not the final height.
	 */
	private static Shell createPopupShell(Shell popParent, int x, int y, int messageWidth,
			int messageHeight, String message) {
		Shell popup = new Shell(popParent, 4096);
		popup.setBackground(popParent.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		popup.setLayout(new GridLayout(1, false));
		popup.setSize(messageWidth, messageHeight);
		popup.setLocation(x, y);
		Label textLabel = new Label(popup, SWT.WRAP);
		textLabel.setText(message);
		textLabel.setBackground(popParent.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		GridData labelData = new GridData(SWT.LEFT, SWT.FILL, true, true, 1, 1);
		labelData.widthHint = messageWidth;
		textLabel.setLayoutData(labelData);
		// Without this listener a popup would stay open after losing focus.
		popup.addFocusListener(new PopupFocusListener(popup));
		popup.pack(true);
		return popup;
	}

	/**
	 * First places the popup to the right of the control's parent-relative bounds. It then looks
	 * for the monitor that contains the control's top-left corner in display coordinates.
	 */
	public static Shell showPopupNear(Shell parent, String message, int messageWidth,
			int messageHeight, Control control) {
		Rectangle controlBounds = control.getBounds();
		Point controlLoc = control.getParent().toDisplay(control.getLocation());
		Monitor validMonitor = null;
		Monitor[] monitors = parent.getDisplay().getMonitors();
		for (int i = 0; i < monitors.length; i++) {
			if (monitors[i].getBounds().contains(controlLoc)) {
				validMonitor = monitors[i];
				break;
			}
		}
		Point popupLoc = new Point(controlBounds.x + controlBounds.width, controlBounds.y);
		Shell popup = createPopupShell(parent, popupLoc.x, popupLoc.y, messageWidth, 
				messageHeight, message);
		// If no monitor contains the control's corner, the popup keeps its initial position.
		if (null == validMonitor) {
			return popup;
		}
		// Read after pack inside createPopupShell, so the placement tests below use the popup's
		// real size.
		int popupWidth = popup.getBounds().width;
		int popupHeight = popup.getBounds().height;
		//try to the right of the clicked element
		Point rightBegin = new Point(controlLoc.x + controlBounds.width, controlLoc.y);
		// Tests the bottom-right corner of a popup placed right of the control and top-aligned.
		// For example, a control at (100,50) that is 20 wide, with a 300x120 popup, tests
		// (420,170) and places the popup at (120,50).
		Point rightEnd = new Point(rightBegin.x + popupWidth, rightBegin.y + popupHeight);
		if (validMonitor.getBounds().contains(rightEnd)) {
			popup.setLocation(rightBegin);
			return popup;
		}
		//to the left of the clicked element, top-aligned
		Point bottomRightBegin = new Point(controlLoc.x, controlLoc.y + popupHeight);
		// The location works out to the control's x minus the popup width and the control's y,
		// with the popup's bottom-right corner as the tested point. For example, a control at
		// (500,50) with a 300x120 popup tests (500,170) and places the popup at (200,50).
		Point bottomRightEnd = new Point(bottomRightBegin.x - popupWidth,
				bottomRightBegin.y - popupHeight);
		if (validMonitor.getBounds().contains(bottomRightBegin)) {
			popup.setLocation(bottomRightEnd);
			return popup;
		}
		//to the right of the clicked element, bottom-aligned
		Point rightAlignedBegin = new Point(controlLoc.x + controlBounds.width, controlLoc.y
				- popupHeight + controlBounds.height);
		// Aligns the popup's bottom with the control's bottom and tests its top-right corner. For
		// example, a 20x16 control at (500,400) with a 300x120 popup begins at (520,296) and tests
		// (820,296).
		Point rightAlignedEnd = new Point(rightAlignedBegin.x + popupWidth, rightAlignedBegin.y);
		if (validMonitor.getBounds().contains(rightAlignedEnd)) {
			popup.setLocation(rightAlignedBegin);
			return popup;
		}
		//to the left of the clicked element, bottom-aligned
		Point bottomLeftBegin = new Point(controlLoc.x - popupWidth, controlLoc.y - popupHeight
				+ controlBounds.height);
		// Tests the top-left corner itself. For the same control and popup, this gives (200,296).
		Point bottomLeftEnd = new Point(bottomLeftBegin.x, bottomLeftBegin.y);
		if (validMonitor.getBounds().contains(bottomLeftEnd)) {
			popup.setLocation(bottomLeftBegin);
			return popup;
		}
		// If no candidate fits, the popup stays at the initial position set when it was created.
		return popup;
	}

	/**
	 * Zeroes every margin but keeps GridLayout's default spacing between cells.
	 */
	public static GridLayout createZeroMarginLayout(int cols) {
		GridLayout gl = new GridLayout(cols, false);
		gl.marginBottom = 0;
		gl.marginTop = 0;
		gl.marginHeight = 0;
		gl.marginRight = 0;
		gl.marginLeft = 0;
		gl.marginWidth = 0;
		return gl;
	}
	
	/**
	 * Like createHelpToolBar, but the toolbar is right-aligned, the caller gives both popup sizes,
	 * and nothing is returned.
	 */
	public static void createHelpToolBarWithSize(Composite parent, String helpText, int width, int height) {
		ToolBar tb = new ToolBar(parent, SWT.FLAT);
		GridData tbData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		tb.setLayoutData(tbData);

		ToolItem ti = new ToolItem(tb, SWT.PUSH);
		ti.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png")); //$NON-NLS-1$
		ti.addSelectionListener(new PopupWithSizeListener(parent, helpText, width, height, tb));
	}
}
