/*
 * Derives new SWT colours: the channel-wise average of a list, or a version of one colour with
 * scaled saturation; each call allocates a new Color.
 */
package unnamed;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.RGB;

public class Colors
{
	public static Color averageColor(Device device, List<Color> colors)
	{
		// A null or empty list falls back to a system colour of the device instead of dividing by
		// zero.
		if (null == colors || colors.isEmpty())
		{
			return device.getSystemColor(25);
		}

		double red = 0.0;
		double green = 0.0;
		double blue = 0.0;

		for (Color color : colors)
		{
			red += color.getRed();
			green += color.getGreen();
			blue += color.getBlue();
		}

		// Each channel is the rounded mean; for example, reds of 10 and 21 sum to 31, 31 / 2 =
		// 15.5, which rounds to 16.
		return new Color(device,
			(int)Math.round(red / colors.size()),
			(int)Math.round(green / colors.size()),
			(int)Math.round(blue / colors.size()));
	}

	public static Color desaturate(Color color)
	{
		// Keeps 10% of the original saturation.
		return scaleSaturation(color, 0.1f);
	}

	public static Color scaleSaturation(Color color, float scaleFactor)
	{
		float[] hsb = color.getRGB().getHSB();
		// Hue and brightness are kept; only the saturation component is multiplied.
		RGB rgb = new RGB(hsb[0], hsb[1] * scaleFactor, hsb[2]);

		return new Color(color.getDevice(), rgb);
	}
}
