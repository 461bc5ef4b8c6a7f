/*
 * Shows the pressed image on a label while a mouse button is held, and the released image once it
 * is let go.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Label;

final class ImageSwapListener extends MouseAdapter {
	final Label label;
	final Image pressedImage;
	final Image releasedImage;

	/**
	 * Takes the pressed image before the released one, the reverse of the order bindImageSwap
	 * receives them in.
	 */
	ImageSwapListener(Label label, Image pressedImage, Image releasedImage) {
		this.label = label;
		this.pressedImage = pressedImage;
		this.releasedImage = releasedImage;
	}

	public void mouseDown(MouseEvent e) {
		label.setImage(pressedImage);
	}

	public void mouseUp(MouseEvent e) {
		label.setImage(releasedImage);
	}
}
