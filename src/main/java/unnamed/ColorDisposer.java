/*
 * Dispose listener that frees two SWT colors when its widget is disposed, because colors hold
 * native resources. Neither color is checked for null.
 */
package unnamed;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;

final class ColorDisposer implements DisposeListener {
    final Color foreground;
    final Color background;

    ColorDisposer(Color foreground, Color background) {
        this.foreground = foreground;
        this.background = background;
    }

    @Override
    public void widgetDisposed(DisposeEvent event) {
        this.foreground.dispose();
        this.background.dispose();
    }
}
