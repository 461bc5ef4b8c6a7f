/*
 * Frees a LicenseDialog's title image and every image in its images list once the widget this
 * listener is attached to is disposed. Each field is checked for null first, since either may
 * never have been set.
 */
package unnamed;

import java.util.ArrayList;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;

class DisposeImagesListener implements DisposeListener {
    final LicenseDialog owner;

    DisposeImagesListener(LicenseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetDisposed(DisposeEvent e) {
        if (null != owner.titleImage)
            owner.titleImage.dispose();
        if (null != owner.images) {
            // The cast treats each element as an SWT Image, whose dispose releases its native
            // resources.
            for (final Image image : (ArrayList<Image>) owner.images) {
                image.dispose();
            }
        }
    }
}
