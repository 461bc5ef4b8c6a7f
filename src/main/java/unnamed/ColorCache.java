/*
 * Hands out shared SWT colors keyed by their RGB values. Each color is created through a JFace
 * color registry on first request, and the same instance is returned afterwards.
 */
package unnamed;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class ColorCache {
	private static final ColorCache INSTANCE = new ColorCache();
	private final ColorRegistry registry = new ColorRegistry();

	private ColorCache() {
	}

	public static Color getColor(RGB rgb) {
		// The key is the decimal components joined by commas; for example, RGB(255, 0, 0) gives
		// "255,0,0".
		String key = Integer.toString(rgb.red) + "," + Integer.toString(rgb.green) //$NON-NLS-1$
				+ "," + Integer.toString(rgb.blue); //$NON-NLS-1$
		Color color = INSTANCE.registry.get(key);
		if (null == color) {
			INSTANCE.registry.put(key, rgb);
			color = INSTANCE.registry.get(key);
		}
		return color;
	}
}
