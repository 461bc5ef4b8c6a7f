/*
 * Loads images from class-relative resource paths once, caching them in a JFace image registry
 * keyed by the path, so repeated requests return the same image.
 */
package unnamed;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class ImageCache {
	private static final ImageCache INSTANCE = new ImageCache();
	private final ImageRegistry registry = new ImageRegistry();

	private ImageCache() {
	}

	public static Image getImage(String relativePath) {
		Image image = INSTANCE.registry.get(relativePath);
		if (null == image) {
			Class cls = INSTANCE.getClass();
			// The path resolves against this class, so a leading slash makes it relative to the
			// classpath root.
			ImageDescriptor desc = ImageDescriptor.createFromFile(cls, relativePath);
			INSTANCE.registry.put(relativePath, desc.createImage());
			image = INSTANCE.registry.get(relativePath);
		}
		return image;
	}
}
