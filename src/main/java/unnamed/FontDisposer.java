/*
 * Dispose listener that frees a font when its widget is disposed. It does nothing for a null font
 * or one already disposed elsewhere.
 */
package unnamed;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;

final class FontDisposer implements DisposeListener {
    final Font font;

    FontDisposer(Font font) {
        this.font = font;
    }

    @Override
    public void widgetDisposed(DisposeEvent event) {
        if ((this.font != null) && (!this.font.isDisposed()))
            this.font.dispose();
    }
}
