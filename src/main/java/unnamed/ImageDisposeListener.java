/*
 * On dispose, frees each image in the owner's window icon list and skips null entries. The list is
 * cast unchecked, so a non-image element throws inside the loop.
 */
package unnamed;

import java.util.List;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;

class ImageDisposeListener implements DisposeListener {
	ImageDisposeListener(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void widgetDisposed(DisposeEvent e) {
		for (Image image : (List<Image>) owner.windowIcons) {
			if (image != null) {
				image.dispose();
			}
		}
	}

	final MainWindow owner;
}
