package unnamed;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * Contains logic that ignores mouse click events that occur on widgets to which the mouse cursor
 * has exited, i.e. the mouse button is pressed, the cursor is moved off the widget, then the
 * button is released.
 *
 */
public abstract class ExitAwareMouseListener implements MouseListener {

    /**
     * An event is dropped whenever the widget's data equals "exited". Subclasses override only the
     * handlers they need; the rest do nothing.
     */
    @Override
    public final void mouseDoubleClick(final MouseEvent e) {
        if (!"exited".equals(e.widget.getData())) {
            handleDoubleClick(e);
        }
    }

    @Override
    public final void mouseDown(final MouseEvent e) {
        if (!"exited".equals(e.widget.getData())) {
            handleMouseDown(e);
        }
    }

    @Override
    public final void mouseUp(final MouseEvent e) {
        if (!"exited".equals(e.widget.getData())) {
            handleMouseUp(e);
        }
    }

    protected void handleDoubleClick(final MouseEvent e) {

    }

    protected void handleMouseDown(final MouseEvent e) {

    }

    protected void handleMouseUp(final MouseEvent e) {

    }
}
